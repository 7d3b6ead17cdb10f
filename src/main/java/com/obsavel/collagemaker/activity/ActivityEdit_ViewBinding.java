/*
 * Connects an ActivityEdit to the views of its inflated layout. The constructor looks up every
 * required id under a source view, casts it to the expected widget type and stores it in a field
 * of the activity. For fifteen of those views it also installs a click listener that forwards to
 * the activity's single onClick(View) method, and keeps each of those views in its own field
 * because unbind() needs them for teardown. The constructor must run after the layout holding
 * every id has been inflated, and unbind() once afterwards. After unbind() the activity's view
 * fields are null and the listeners are gone, so activity code must not use those fields after it.
 */
package com.obsavel.collagemaker.activity;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obriro.sticker.StickerView;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.customviews.StretchImageView;
import com.obsavel.collagemaker.customviews.StretchVerticalImageView;
import com.obsavel.videoeditor.tool.MyViewPager;
import com.obsavel.videoeditor.view.RobotoRegularTextView;
import com.obsavel.videoeditor.view.ScaleView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements Unbinder so the activity can hold this object and call unbind() when its views go
 * away; one instance serves one activity instance for one bind and unbind cycle, since a second
 * unbind() throws.
 */
public class ActivityEdit_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; unbind() sets it to null, and that null is what
     * the guard in unbind() checks on any later call.
     */
    private ActivityEdit target;

    // Views with click listeners, kept so unbind() can detach them
    private View viewBtnSave;
    private View viewClosePanelFilterAdjustCropRotate;
    private View viewDonePanelFilterAdjustCropRotate;
    private View viewFlipVertical;
    private View viewFlipHorizontal;
    private View viewRotateRight;
    private View viewPanelTilt;
    private View viewStretchWide;
    private View viewStretchLong;
    private View viewClosePanelTextDraw;
    private View viewDrawUndo;
    private View viewDrawRedo;
    private View viewDonePanelTextDraw;
    private View viewDrawEraser;
    /**
     * This view is assigned to no activity field, so this reference is the only way unbind() can
     * reach it to clear its listener.
     */
    private View viewRotateTilt;

    /**
     * Walks the layout ids in a fixed order, assigning each activity field as soon as its view is
     * found. Each required lookup throws if the id is absent under source or the view has another
     * type, with the quoted description in the message. A layout missing any one id therefore
     * makes binding fail partway, with the fields before it already set.
     */
    public ActivityEdit_ViewBinding(final ActivityEdit target, View source) {
        this.target = target;

        // Scratch variable reused for every view that needs both a field and a listener, so the
        // one found View can be cast into the field, remembered here and given a listener.
        View view;
        // The description names both the field and the onClick method because this one lookup
        // serves both; it is only used in the exception text when the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        // castView checks the already found view against Button, so the id is looked up once and
        // that one view serves the field, the stored reference and the listener.
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        // Kept in this binding rather than read back from target.btnSave, because unbind() nulls
        // the activity fields before it clears the listeners.
        viewBtnSave = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
        // quick double tap on a bound view reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same target.onClick, so the
                // activity must tell the clicked views apart from the View argument. The captured
                // target is the constructor parameter, not this.target, so clearing this.target
                // alone does not release the activity from the listener.
                target.onClick(v);
            }
        });
        // From here to the next clickable view, each binding is field only: looked up and cast in
        // one call, with no listener and nothing kept in this binding.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.editStickerImage = Utils.findRequiredViewAsType(source, R.id.edit_sticker_imageView, "field 'editStickerImage'", ImageView.class);
        target.editStickerImageBlur = Utils.findRequiredViewAsType(source, R.id.edit_sticker_imageView_blur, "field 'editStickerImageBlur'", SimpleDraweeView.class);
        target.rlEditStickerView = Utils.findRequiredViewAsType(source, R.id.rl_edit_stickerView, "field 'rlEditStickerView'", StickerView.class);
        target.editGpuImage = Utils.findRequiredViewAsType(source, R.id.edit_gpuimage, "field 'editGpuImage'", GPUImageView.class);
        target.rlEditGpuView = Utils.findRequiredViewAsType(source, R.id.rl_edit_gpuView, "field 'rlEditGpuView'", RelativeLayout.class);
        // CropImageView comes from the cropper library; the cast fails at bind time if the layout
        // declares another widget under this id.
        target.editCropImageView = Utils.findRequiredViewAsType(source, R.id.edit_cropImageView, "field 'editCropImageView'", CropImageView.class);
        target.rlEditCropView = Utils.findRequiredViewAsType(source, R.id.rl_edit_cropView, "field 'rlEditCropView'", RelativeLayout.class);
        target.rlEditDrawView = Utils.findRequiredViewAsType(source, R.id.rl_edit_drawView, "field 'rlEditDrawView'", RelativeLayout.class);
        target.editStretchable = Utils.findRequiredViewAsType(source, R.id.edit_stretchable, "field 'editStretchable'", StretchImageView.class);
        target.editStretchableVertical = Utils.findRequiredViewAsType(source, R.id.edit_stretchable_vertical, "field 'editStretchableVertical'", StretchVerticalImageView.class);
        target.rlEditStretch = Utils.findRequiredViewAsType(source, R.id.rl_edit_stretch, "field 'rlEditStretch'", RelativeLayout.class);
        target.rlEditContainer = Utils.findRequiredViewAsType(source, R.id.rl_edit_container, "field 'rlEditContainer'", RelativeLayout.class);
        target.advanceListView = Utils.findRequiredViewAsType(source, R.id.advanceListView, "field 'advanceListView'", RecyclerView.class);
        // Bound the same way as Save: field, stored view and forwarding listener, all from the one
        // lookup.
        view = Utils.findRequiredView(source, R.id.iv_close_panel_filter_adjust_crop_rotate, "field 'ivClosePanelFilterAdjustCropRotate' and method 'onClick'");
        target.ivClosePanelFilterAdjustCropRotate = Utils.castView(view, R.id.iv_close_panel_filter_adjust_crop_rotate, "field 'ivClosePanelFilterAdjustCropRotate'", ImageView.class);
        viewClosePanelFilterAdjustCropRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The filter seek bar and its progress label are bound as separate fields only; this
        // binding attaches no seek bar listener, so value changes are not routed through here.
        target.sbFilter = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'sbFilter'", SeekBar.class);
        target.tvFilterSeekBarProgress = Utils.findRequiredViewAsType(source, R.id.tv_filter_seek_bar_progress, "field 'tvFilterSeekBarProgress'", RobotoRegularTextView.class);
        target.rlEditSeekBarFilter = Utils.findRequiredViewAsType(source, R.id.rl_edit_seekBar_filter, "field 'rlEditSeekBarFilter'", RelativeLayout.class);
        target.sbAdjust = Utils.findRequiredViewAsType(source, R.id.sb_adjust, "field 'sbAdjust'", SeekBar.class);
        target.tvAdjustSeekBarProgress = Utils.findRequiredViewAsType(source, R.id.tv_adjust_seek_bar_progress, "field 'tvAdjustSeekBarProgress'", RobotoRegularTextView.class);
        target.rlEditSeekBarAdjust = Utils.findRequiredViewAsType(source, R.id.rl_edit_seekBar_adjust, "field 'rlEditSeekBarAdjust'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_done_panel_filter_adjust_crop_rotate, "field 'ivDonePanelFilterAdjustCropRotate' and method 'onClick'");
        target.ivDonePanelFilterAdjustCropRotate = Utils.castView(view, R.id.iv_done_panel_filter_adjust_crop_rotate, "field 'ivDonePanelFilterAdjustCropRotate'", ImageView.class);
        viewDonePanelFilterAdjustCropRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The flip and rotate options are LinearLayouts that become clickable through this
        // listener; the cast requires the layout to declare these ids as LinearLayout or a
        // subclass of it.
        view = Utils.findRequiredView(source, R.id.ll_edit_flip_vertical, "field 'llEditFlipVertical' and method 'onClick'");
        target.llEditFlipVertical = Utils.castView(view, R.id.ll_edit_flip_vertical, "field 'llEditFlipVertical'", LinearLayout.class);
        viewFlipVertical = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_flip_horizontal, "field 'llEditFlipHorizontal' and method 'onClick'");
        target.llEditFlipHorizontal = Utils.castView(view, R.id.ll_edit_flip_horizontal, "field 'llEditFlipHorizontal'", LinearLayout.class);
        viewFlipHorizontal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_rotate_right, "field 'llEditRotateRight' and method 'onClick'");
        target.llEditRotateRight = Utils.castView(view, R.id.ll_edit_rotate_right, "field 'llEditRotateRight'", LinearLayout.class);
        viewRotateRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rotate and tilt panels and the tilt number label are field only; showing or hiding
        // them is left to the activity.
        target.llEditPanelRotate = Utils.findRequiredViewAsType(source, R.id.ll_edit_panel_rotate, "field 'llEditPanelRotate'", LinearLayout.class);
        target.llEditPanelTilt = Utils.findRequiredViewAsType(source, R.id.ll_edit_panel_tilt, "field 'llEditPanelTilt'", LinearLayout.class);
        target.tvEditPanelTiltNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_panel_tilt_num, "field 'tvEditPanelTiltNum'", TextView.class);
        // The field name scvEditPanel does not match the id scv_edit_panel_tilt; the description
        // string follows the field, and that is what a lookup error would report.
        target.scvEditPanel = Utils.findRequiredViewAsType(source, R.id.scv_edit_panel_tilt, "field 'scvEditPanel'", ScaleView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_edit_panel_tilt, "field 'ibtnEditPanelTilt' and method 'onClick'");
        target.ibtnEditPanelTilt = Utils.castView(view, R.id.ibtn_edit_panel_tilt, "field 'ibtnEditPanelTilt'", ImageButton.class);
        viewPanelTilt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The stretch seek bar gets no listener here, in contrast to the wide and long options
        // bound with onClick just after it.
        target.sbAdjusterStretch = Utils.findRequiredViewAsType(source, R.id.sbAdjusterStretch, "field 'sbAdjusterStretch'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.ll_edit_stretch_wide, "field 'llEditStretchWide' and method 'onClick'");
        target.llEditStretchWide = Utils.castView(view, R.id.ll_edit_stretch_wide, "field 'llEditStretchWide'", LinearLayout.class);
        viewStretchWide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_stretch_long, "field 'llEditStretchLong' and method 'onClick'");
        target.llEditStretchLong = Utils.castView(view, R.id.ll_edit_stretch_long, "field 'llEditStretchLong'", LinearLayout.class);
        viewStretchLong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llEditStretchReset = Utils.findRequiredViewAsType(source, R.id.ll_edit_stretch_reset, "field 'llEditStretchReset'", LinearLayout.class);
        // Crop choices are shown in a RecyclerView; only the list itself is bound here, not its
        // items.
        target.hlEditCrop = Utils.findRequiredViewAsType(source, R.id.hl_edit_crop, "field 'hlEditCrop'", RecyclerView.class);
        target.llEditPanelCrop = Utils.findRequiredViewAsType(source, R.id.ll_edit_panel_crop, "field 'llEditPanelCrop'", LinearLayout.class);
        target.llPanelFilterAdjustCropRotate = Utils.findRequiredViewAsType(source, R.id.ll_panel_filter_adjust_crop_rotate, "field 'llPanelFilterAdjustCropRotate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_panel_text_draw, "field 'ivClosePanelTextDraw' and method 'onClick'");
        target.ivClosePanelTextDraw = Utils.castView(view, R.id.iv_close_panel_text_draw, "field 'ivClosePanelTextDraw'", ImageView.class);
        viewClosePanelTextDraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Undo and redo are separate clickable views with separate stored references, yet both
        // land in the same onClick as every other bound view.
        view = Utils.findRequiredView(source, R.id.iv_draw_undo, "field 'ivDrawUndo' and method 'onClick'");
        target.ivDrawUndo = Utils.castView(view, R.id.iv_draw_undo, "field 'ivDrawUndo'", ImageView.class);
        viewDrawUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_draw_redo, "field 'ivDrawRedo' and method 'onClick'");
        target.ivDrawRedo = Utils.castView(view, R.id.iv_draw_redo, "field 'ivDrawRedo'", ImageView.class);
        viewDrawRedo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Container of the undo and redo buttons, bound as a field only so the activity can
        // address the pair as one view.
        target.llDrawUndoRedo = Utils.findRequiredViewAsType(source, R.id.ll_draw_undo_redo, "field 'llDrawUndoRedo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_done_panel_text_draw, "field 'ivDonePanelTextDraw' and method 'onClick'");
        target.ivDonePanelTextDraw = Utils.castView(view, R.id.iv_done_panel_text_draw, "field 'ivDonePanelTextDraw'", ImageView.class);
        viewDonePanelTextDraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Text colour and font lists are RecyclerViews bound as fields; any item clicks come from
        // their adapters, not from this binding.
        target.hlEditTextColor = Utils.findRequiredViewAsType(source, R.id.hl_edit_text_color, "field 'hlEditTextColor'", RecyclerView.class);
        target.hlEditTextFont = Utils.findRequiredViewAsType(source, R.id.hl_edit_text_font, "field 'hlEditTextFont'", RecyclerView.class);
        target.llEditPanelText = Utils.findRequiredViewAsType(source, R.id.ll_edit_panel_text, "field 'llEditPanelText'", LinearLayout.class);
        // Despite the rl prefix this field is cast to RecyclerView, so the layout must declare
        // rl_edit_draw_size as a RecyclerView.
        target.rlEditDrawSize = Utils.findRequiredViewAsType(source, R.id.rl_edit_draw_size, "field 'rlEditDrawSize'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_edit_draw_eraser, "field 'ivEditDrawEraser' and method 'onClick'");
        target.ivEditDrawEraser = Utils.castView(view, R.id.iv_edit_draw_eraser, "field 'ivEditDrawEraser'", ImageView.class);
        viewDrawEraser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Also cast to RecyclerView, like rlEditDrawSize; a RelativeLayout under this id would
        // fail the bind.
        target.rlEditDrawColor = Utils.findRequiredViewAsType(source, R.id.rl_edit_draw_color, "field 'rlEditDrawColor'", RecyclerView.class);
        target.llEditPanelDraw = Utils.findRequiredViewAsType(source, R.id.ll_edit_panel_draw, "field 'llEditPanelDraw'", LinearLayout.class);
        target.llPanelTextDraw = Utils.findRequiredViewAsType(source, R.id.ll_panel_text_draw, "field 'llPanelTextDraw'", LinearLayout.class);
        // adLayout is a required id like the others, so the layout must contain it or binding
        // throws here.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
        target.rotateImageView = Utils.findRequiredViewAsType(source, R.id.rotate_imageView, "field 'rotateImageView'", ImageView.class);
        target.rlEditRotateView = Utils.findRequiredViewAsType(source, R.id.rl_edit_rotateView, "field 'rlEditRotateView'", RelativeLayout.class);
        // The three tabbed panels that follow each bind a container, a close image, a done image,
        // a TabLayout and a MyViewPager; none of these views gets a listener in this binding.
        target.clPanelBackgroundRatio = Utils.findRequiredViewAsType(source, R.id.cl_panel_background_ratio, "field 'clPanelBackgroundRatio'", ConstraintLayout.class);
        target.ivPanelBackgroundRatioClose = Utils.findRequiredViewAsType(source, R.id.iv_panel_background_ratio_close, "field 'ivPanelBackgroundRatioClose'", ImageView.class);
        target.ivPanelBackgroundRatioDone = Utils.findRequiredViewAsType(source, R.id.iv_panel_background_ratio_done, "field 'ivPanelBackgroundRatioDone'", ImageView.class);
        target.tlPanelBackgroundRatioTab = Utils.findRequiredViewAsType(source, R.id.tl_panel_background_ratio_tab, "field 'tlPanelBackgroundRatioTab'", TabLayout.class);
        // MyViewPager is the expected type, so a plain ViewPager under this id fails the cast.
        target.vpPanelBackgroundRatioViewpager = Utils.findRequiredViewAsType(source, R.id.vp_panel_background_ratio_viewpager, "field 'vpPanelBackgroundRatioViewpager'", MyViewPager.class);
        target.clPanelFilterAdjust = Utils.findRequiredViewAsType(source, R.id.cl_panel_filter_adjust, "field 'clPanelFilterAdjust'", ConstraintLayout.class);
        target.ivPanelFilterAdjustClose = Utils.findRequiredViewAsType(source, R.id.iv_panel_filter_adjust_close, "field 'ivPanelFilterAdjustClose'", ImageView.class);
        target.ivPanelFilterAdjustDone = Utils.findRequiredViewAsType(source, R.id.iv_panel_filter_adjust_done, "field 'ivPanelFilterAdjustDone'", ImageView.class);
        target.tlPanelFilterAdjustTab = Utils.findRequiredViewAsType(source, R.id.tl_panel_filter_adjust_tab, "field 'tlPanelFilterAdjustTab'", TabLayout.class);
        target.vpPanelFilterAdjustViewpager = Utils.findRequiredViewAsType(source, R.id.vp_panel_filter_adjust_viewpager, "field 'vpPanelFilterAdjustViewpager'", MyViewPager.class);
        target.clPanelText = Utils.findRequiredViewAsType(source, R.id.cl_panel_text, "field 'clPanelText'", ConstraintLayout.class);
        target.ivPanelTextClose = Utils.findRequiredViewAsType(source, R.id.iv_panel_text_close, "field 'ivPanelTextClose'", ImageView.class);
        target.ivPanelTextDone = Utils.findRequiredViewAsType(source, R.id.iv_panel_text_done, "field 'ivPanelTextDone'", ImageView.class);
        target.tlPanelTextTab = Utils.findRequiredViewAsType(source, R.id.tl_panel_text_tab, "field 'tlPanelTextTab'", TabLayout.class);
        target.vpPanelTextViewpager = Utils.findRequiredViewAsType(source, R.id.vp_panel_text_viewpager, "field 'vpPanelTextViewpager'", MyViewPager.class);
        // Contrast row and its image button are field only, bound last among the fields.
        target.rlEditFilterAdjustContrast = Utils.findRequiredViewAsType(source, R.id.rl_edit_filter_adjust_contrast, "field 'rlEditFilterAdjustContrast'", RelativeLayout.class);
        target.ibFilterAdjustContrast = Utils.findRequiredViewAsType(source, R.id.ib_filter_adjust_contrast, "field 'ibFilterAdjustContrast'", ImageButton.class);
        // Bound for its click only: the description names no field and the found view is never
        // cast, so any View type is accepted under this id.
        view = Utils.findRequiredView(source, R.id.ll_edit_rotate_tilt, "method 'onClick'");
        viewRotateTilt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Tears down in three steps: detach the activity, null every activity view field, then remove
     * each stored click listener and drop the stored view.
     */
    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared right away while the rest of the method
        // still reaches the activity.
        ActivityEdit target = this.target;
        // The constructor assigns target, so null here means unbind() already ran; failing here
        // stops a second call before it reaches the already null listener fields, which would
        // throw NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared at once, which arms the guard above for any later call.
        this.target = null;

        // Nulling the fields lets the activity drop its references to the view tree; activity code
        // that reads these fields after this point gets null.
        target.btnSave = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.editStickerImage = null;
        target.editStickerImageBlur = null;
        target.rlEditStickerView = null;
        target.editGpuImage = null;
        target.rlEditGpuView = null;
        target.editCropImageView = null;
        target.rlEditCropView = null;
        target.rlEditDrawView = null;
        target.editStretchable = null;
        target.editStretchableVertical = null;
        target.rlEditStretch = null;
        target.rlEditContainer = null;
        target.advanceListView = null;
        target.ivClosePanelFilterAdjustCropRotate = null;
        target.sbFilter = null;
        target.tvFilterSeekBarProgress = null;
        target.rlEditSeekBarFilter = null;
        target.sbAdjust = null;
        target.tvAdjustSeekBarProgress = null;
        target.rlEditSeekBarAdjust = null;
        target.ivDonePanelFilterAdjustCropRotate = null;
        target.llEditFlipVertical = null;
        target.llEditFlipHorizontal = null;
        target.llEditRotateRight = null;
        target.llEditPanelRotate = null;
        target.llEditPanelTilt = null;
        target.tvEditPanelTiltNum = null;
        target.scvEditPanel = null;
        target.ibtnEditPanelTilt = null;
        target.sbAdjusterStretch = null;
        target.llEditStretchWide = null;
        target.llEditStretchLong = null;
        target.llEditStretchReset = null;
        target.hlEditCrop = null;
        target.llEditPanelCrop = null;
        target.llPanelFilterAdjustCropRotate = null;
        target.ivClosePanelTextDraw = null;
        target.ivDrawUndo = null;
        target.ivDrawRedo = null;
        target.llDrawUndoRedo = null;
        target.ivDonePanelTextDraw = null;
        target.hlEditTextColor = null;
        target.hlEditTextFont = null;
        target.llEditPanelText = null;
        target.rlEditDrawSize = null;
        target.ivEditDrawEraser = null;
        target.rlEditDrawColor = null;
        target.llEditPanelDraw = null;
        target.llPanelTextDraw = null;
        target.adLayout = null;
        target.rotateImageView = null;
        target.rlEditRotateView = null;
        target.clPanelBackgroundRatio = null;
        target.ivPanelBackgroundRatioClose = null;
        target.ivPanelBackgroundRatioDone = null;
        target.tlPanelBackgroundRatioTab = null;
        target.vpPanelBackgroundRatioViewpager = null;
        target.clPanelFilterAdjust = null;
        target.ivPanelFilterAdjustClose = null;
        target.ivPanelFilterAdjustDone = null;
        target.tlPanelFilterAdjustTab = null;
        target.vpPanelFilterAdjustViewpager = null;
        target.clPanelText = null;
        target.ivPanelTextClose = null;
        target.ivPanelTextDone = null;
        target.tlPanelTextTab = null;
        target.vpPanelTextViewpager = null;
        target.rlEditFilterAdjustContrast = null;
        target.ibFilterAdjustContrast = null;

        // Listeners are removed after the fields because each anonymous listener captures the
        // activity; while attached it keeps the activity reachable from the view and would still
        // call target.onClick on a click.
        viewBtnSave.setOnClickListener(null);
        // The stored view is dropped right after its listener, so once this method ends the
        // binding holds neither the activity nor any view.
        viewBtnSave = null;
        viewClosePanelFilterAdjustCropRotate.setOnClickListener(null);
        viewClosePanelFilterAdjustCropRotate = null;
        viewDonePanelFilterAdjustCropRotate.setOnClickListener(null);
        viewDonePanelFilterAdjustCropRotate = null;
        viewFlipVertical.setOnClickListener(null);
        viewFlipVertical = null;
        viewFlipHorizontal.setOnClickListener(null);
        viewFlipHorizontal = null;
        viewRotateRight.setOnClickListener(null);
        viewRotateRight = null;
        viewPanelTilt.setOnClickListener(null);
        viewPanelTilt = null;
        viewStretchWide.setOnClickListener(null);
        viewStretchWide = null;
        viewStretchLong.setOnClickListener(null);
        viewStretchLong = null;
        viewClosePanelTextDraw.setOnClickListener(null);
        viewClosePanelTextDraw = null;
        viewDrawUndo.setOnClickListener(null);
        viewDrawUndo = null;
        viewDrawRedo.setOnClickListener(null);
        viewDrawRedo = null;
        viewDonePanelTextDraw.setOnClickListener(null);
        viewDonePanelTextDraw = null;
        viewDrawEraser.setOnClickListener(null);
        viewDrawEraser = null;
        // viewRotateTilt had no activity field to null above, so clearing its listener here is the
        // only teardown this view gets.
        viewRotateTilt.setOnClickListener(null);
        viewRotateTilt = null;
    }
}
