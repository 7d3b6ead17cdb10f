/*
 * Builds a toast from the app's custom toast layout, but only when UserPrefs.isShowAdToast allows
 * it. Otherwise mToast stays null and show() does nothing. The preference is checked once, when
 * make is called, not again at show time.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.UserPrefs;

public class CustomToast {
    private Toast mToast;

    private CustomToast(Context context, CharSequence text, int duration) {
				if (UserPrefs.isShowAdToast(context)) {
						View toastRoot = LayoutInflater.from(context).inflate(
										R.layout.layout_toast_style, null);
						TextView toastText = (TextView) toastRoot
										.findViewById(R.id.tv_toast_content);
						toastText.setText(text);

						mToast = new Toast(context);
						mToast.setDuration(duration);
						mToast.setView(toastRoot);
				}
    }

    public static CustomToast make(Context context, CharSequence text) {
        CustomToast result = new CustomToast(context, text, 500);
        return result;
    }

    public void show() {
				if (mToast != null) {
						mToast.show();
				}
    }
}
