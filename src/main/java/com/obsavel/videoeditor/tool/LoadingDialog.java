/*
 * Factory for a centered progress-wheel dialog in the CustomProgressDialog style.
 */
package com.obsavel.videoeditor.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.photocollageayoub.studiomaker.R;

public class LoadingDialog extends Dialog {
    private Context context = null;
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The content view is set here, so callers only need to call show().
     */
    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context,R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.view_custom_progress_wheel);
        // dimAmount is 0, so adding FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount =0.0f;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
