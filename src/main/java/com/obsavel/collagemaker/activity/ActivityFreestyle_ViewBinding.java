package com.obsavel.collagemaker.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obriro.sticker.StickerView;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.view.RobotoMediumTextView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Connects the views of activity_freestyle to ActivityFreestyle's fields and sends the close and
 * done clicks to onClick. Every id is required.
 */
public class ActivityFreestyle_ViewBinding implements Unbinder {
    private ActivityFreestyle target;
    private View ivCloseView;
    private View ivDoneView;

    public ActivityFreestyle_ViewBinding(final ActivityFreestyle target, View source) {
        this.target = target;

        View view;
        target.renderArea = Utils.findRequiredViewAsType(source, R.id.render_area, "field 'renderArea'", RelativeLayout.class);
        target.renderImages = Utils.findRequiredViewAsType(source, R.id.render_images, "field 'renderImages'", StickerView.class);
        target.renderBackgroundImage = Utils.findRequiredViewAsType(source, R.id.render_background_image, "field 'renderBackgroundImage'", ImageView.class);
        target.renderGpuView = Utils.findRequiredViewAsType(source, R.id.render_gpuimages, "field 'renderGpuView'", RelativeLayout.class);
        target.renderGpuimage = Utils.findRequiredViewAsType(source, R.id.render_gpuimage, "field 'renderGpuimage'", GPUImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'saveNext' and method 'onClick'");
        target.saveNext = Utils.castView(view, R.id.iv_done, "field 'saveNext'", ImageView.class);
        ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootBtnContainer = Utils.findRequiredViewAsType(source, R.id.root_btn_container, "field 'rootBtnContainer'", LinearLayout.class);
        target.typeRatio = Utils.findRequiredViewAsType(source, R.id.freestyle_type_ratio, "field 'typeRatio'", RobotoMediumTextView.class);
        target.typeBg = Utils.findRequiredViewAsType(source, R.id.freestyle_type_background, "field 'typeBg'", RobotoMediumTextView.class);
        target.typeBorder = Utils.findRequiredViewAsType(source, R.id.freestyle_type_border, "field 'typeBorder'", RobotoMediumTextView.class);
        target.freestyleRatioList = Utils.findRequiredViewAsType(source, R.id.freestyle_ratio, "field 'freestyleRatioList'", RecyclerView.class);
        target.freestyleBackground = Utils.findRequiredViewAsType(source, R.id.ll_freestyle_background, "field 'freestyleBackground'", LinearLayout.class);
        target.freestyleBg = Utils.findRequiredViewAsType(source, R.id.hl_freestyle_bg, "field 'freestyleBg'", RecyclerView.class);
        target.freestyleBgDetail = Utils.findRequiredViewAsType(source, R.id.ll_freestyle_bg_detail, "field 'freestyleBgDetail'", LinearLayout.class);
        target.freestyleBgDetailBack = Utils.findRequiredViewAsType(source, R.id.ll_freestyle_bg_detail_back, "field 'freestyleBgDetailBack'", ImageView.class);
        target.freestyleBgDetailList = Utils.findRequiredViewAsType(source, R.id.ll_freestyle_bg_detail_list, "field 'freestyleBgDetailList'", RecyclerView.class);
        target.freestyleBorder = Utils.findRequiredViewAsType(source, R.id.ll_freestyle_border, "field 'freestyleBorder'", LinearLayout.class);
        target.freestyleBorderColor = Utils.findRequiredViewAsType(source, R.id.freestyle_border_color, "field 'freestyleBorderColor'", RecyclerView.class);
        target.borderWidth = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'borderWidth'", SeekBar.class);
        target.borderWidthTip = Utils.findRequiredViewAsType(source, R.id.border_width_tip, "field 'borderWidthTip'", RobotoMediumTextView.class);
    }

    @Override
    public void unbind() {
        ActivityFreestyle target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.renderArea = null;
        target.renderImages = null;
        target.renderBackgroundImage = null;
        target.renderGpuView = null;
        target.renderGpuimage = null;
        target.close = null;
        target.saveNext = null;
        target.rootBtnContainer = null;
        target.typeRatio = null;
        target.typeBg = null;
        target.typeBorder = null;
        target.freestyleRatioList = null;
        target.freestyleBackground = null;
        target.freestyleBg = null;
        target.freestyleBgDetail = null;
        target.freestyleBgDetailBack = null;
        target.freestyleBgDetailList = null;
        target.freestyleBorder = null;
        target.freestyleBorderColor = null;
        target.borderWidth = null;
        target.borderWidthTip = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
    }
}
