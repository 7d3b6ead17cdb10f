/*
 * Dialog that recomputes its window width each time content is set through any of the three
 * setContentView overloads. applyWidth takes the display width minus a margin on each side and
 * halves the result on tablets unless withTablet is false.
 */
package com.obsavel.videoeditor.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.util.DeviceUtil;

public class WidthFitDialog extends Dialog {
    public WidthFitDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyWidth(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWidth(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWidth(this);
    }

    public void applyWidth(Dialog dialog) {
        applyWidth(dialog, true);
    }

    public void applyWidth(Dialog dialog, boolean withTablet) {
        Context context = dialog.getContext();
        // The margin is counted twice, once per side. For example, a 1080 px wide screen with a 24
        // px dialog_margin_size gives 1080 - 48 = 1032 px, or 516 px on a tablet.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_size) * 2;
        int contentWidth = context.getResources().getDisplayMetrics().widthPixels - margin;
        if (DeviceUtil.isTablet(context)&&withTablet) contentWidth = contentWidth / 2;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = contentWidth;
        dialog.getWindow().setAttributes(layoutParams);
    }
}
