/*
 * Shows a tips dialog offering an app update in order to use a theme, and opens the app's store
 * page on confirm. The confirm listener targets the Play Store app when it is installed, and
 * otherwise uses a market URI built from this package name. It falls back to the store details URL
 * when no activity can handle the intent. After DialogUtils builds the dialog, its OK button is
 * relabelled and its cancel button recoloured through their view ids.
 */
package com.obsavel.videoeditor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * ThemeUpdateDialog
 * providing methods to show dialog
 */
public class ThemeUpdateDialog {

    /**
     * show update dialog of theme
     * @param context the context of the current dialog
     */
	public static void showUpdateDialog(final Context context) {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToStore = new Intent();
				goToStore.setAction("android.intent.action.VIEW");
				if(VideoEditorApplication.hasPlayStoreInstalled()){
					goToStore.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
					goToStore.setData(Uri.parse(VideoEditorApplication.getStoreDetailsUrl()));
				} else {
					goToStore.setData(Uri.parse("market://details?id="
							+ VideoEditorApplication.getInstance().getApplicationContext().getPackageName()));
				}
				// resolveActivity returns null when nothing on the device handles the intent, so
				// the data is swapped for the store details URL before launching.
				if (goToStore.resolveActivity(context.getPackageManager()) == null) {
					goToStore.setData(Uri.parse(VideoEditorApplication.getStoreDetailsUrl()));
				}
				context.startActivity(goToStore);
			}
		};
		Dialog theme_update_dialog = DialogUtils.showTipsDialog(context, context.getString(R.string.material_updtae_state), context
				.getString(R.string.app_update_to_use_the_theme),
				true, positiveListener);
		Button dialog_ok = (Button) theme_update_dialog.findViewById(R.id.bt_dialog_ok);
		dialog_ok.setText(R.string.material_updtae_state);
		Button dialog_cancel = (Button) theme_update_dialog.findViewById(R.id.bt_dialog_cancel);
		dialog_cancel.setTextColor(context.getResources().getColor(R.color.bt_dialog_cancel_color));
	}
}
