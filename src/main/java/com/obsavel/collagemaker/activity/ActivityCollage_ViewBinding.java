/*
 * Connects the collage screen's layout to an ActivityCollage instance. The constructor looks up
 * each view by resource id inside `source` and stores it in the matching field of `target`. For
 * the clickable views it also attaches a debouncing listener that passes the clicked view to
 * `target.onViewClicked`. It keeps its own reference to each of those views so that `unbind()` can
 * later detach the listeners. `unbind()` clears every field it set and may run only once per
 * binding; a second call throws.
 */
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

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.view.DrawableTextView;
import com.obsavel.videoeditor.view.RobotoMediumTextView;

/**
 * Owns the link between one ActivityCollage and its inflated views from construction until
 * `unbind()`. All binding work happens in the constructor, so a new instance must be created for
 * each layout that is bound.
 */
public class ActivityCollage_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until `unbind()` sets it to null, which is how a repeated
     * `unbind()` is detected.
     */
    private ActivityCollage target;
    /**
     * Each `...View` field below keeps a clickable view, typed only as View, so `unbind()` can
     * remove its listener even after the typed field in `target` has been cleared.
     */
    private View tvCollageLayoutView;
    private View tvCollageRatioView;
    private View tvCollageFrameView;
    private View tvCollageBackgroundView;
    private View ivAddTemplateView;
    private View ivCloseView;
    private View llBottomLayoutBtnView;
    private View llBottomTemplateBtnView;
    private View ivDoneView;
    private View llEditSwapView;
    private View llEditRotateRightView;
    private View llEditFlipHorizontalView;
    private View llEditFlipVerticalView;
    private View llEditReplaceView;
    private View llEditDeleteView;
    private View llEditAddView;
    private View llEditHideView;
    private View ivBackBgSelectView;

    /**
     * Binds the fields in one pass over `source`. Each lookup is required: a missing id or a view
     * of the wrong class throws at once, and the quoted field name in the message identifies which
     * binding failed. Because of that, `source` must be the inflated root that contains every id
     * used here.
     */
    public ActivityCollage_ViewBinding(ActivityCollage target, View source) {
        this.target = target;

        // Lookup and cast happen in one step for views that get no click handling.
        target.squareFrameLayout = Utils.findRequiredViewAsType(source, R.id.squareFrameLayout, "field 'squareFrameLayout'", RelativeLayout.class);
        // Reused for each clickable view. It is first found as a plain View so the same instance
        // can be cast for the field, remembered for unbinding and given a listener.
        View view;
        // A failure for this id reports both the field and the click method, since both depend on
        // the view existing.
        view = Utils.findRequiredView(source, R.id.tv_collage_layout, "field 'tvCollageLayout' and method 'onViewClicked'");
        target.tvCollageLayout = Utils.castView(view, R.id.tv_collage_layout, "field 'tvCollageLayout'", RobotoMediumTextView.class);
        // Kept here so `unbind()` can detach the listener attached just below.
        tvCollageLayoutView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click from any such listener is still being handled, so a quick double tap calls
        // `onViewClicked` only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls the same handler and passes itself as
                // `v`, so the handler has to tell the buttons apart by the view it receives.
                target.onViewClicked(v);
            }
        });
        // The ratio, frame and background tabs follow the same four steps as the layout tab: find,
        // cast, remember, listen.
        view = Utils.findRequiredView(source, R.id.tv_collage_ratio, "field 'tvCollageRatio' and method 'onViewClicked'");
        target.tvCollageRatio = Utils.castView(view, R.id.tv_collage_ratio, "field 'tvCollageRatio'", RobotoMediumTextView.class);
        tvCollageRatioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collage_frame, "field 'tvCollageFrame' and method 'onViewClicked'");
        target.tvCollageFrame = Utils.castView(view, R.id.tv_collage_frame, "field 'tvCollageFrame'", RobotoMediumTextView.class);
        tvCollageFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collage_background, "field 'tvCollageBackground' and method 'onViewClicked'");
        target.tvCollageBackground = Utils.castView(view, R.id.tv_collage_background, "field 'tvCollageBackground'", RobotoMediumTextView.class);
        tvCollageBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and panel containers from here on are stored without listeners, so `unbind()`
        // only sets them to null.
        target.hlCollageLayout = Utils.findRequiredViewAsType(source, R.id.hl_collage_layout, "field 'hlCollageLayout'", RecyclerView.class);
        target.llCollageLayout = Utils.findRequiredViewAsType(source, R.id.ll_collage_layout, "field 'llCollageLayout'", LinearLayout.class);
        target.hlCollageRatio = Utils.findRequiredViewAsType(source, R.id.hl_collage_ratio, "field 'hlCollageRatio'", RecyclerView.class);
        target.llCollageRatio = Utils.findRequiredViewAsType(source, R.id.ll_collage_ratio, "field 'llCollageRatio'", LinearLayout.class);
        // The field is filled from the view with id `sb_filter`. The field name and the id differ,
        // so renaming either one on its own breaks the lookup or the assignment.
        target.sb_frame_border = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'sb_frame_border'", SeekBar.class);
        // The frame border and corner controls are each a SeekBar paired with a text view. All
        // four are looked up separately and must all be present.
        target.tvFrameBorder = Utils.findRequiredViewAsType(source, R.id.tv_frame_border, "field 'tvFrameBorder'", RobotoMediumTextView.class);
        target.sb_frame_corner = Utils.findRequiredViewAsType(source, R.id.sb_frame_corner, "field 'sb_frame_corner'", SeekBar.class);
        target.tvFrameCorner = Utils.findRequiredViewAsType(source, R.id.tv_frame_corner, "field 'tvFrameCorner'", RobotoMediumTextView.class);
        target.llCollageFrame = Utils.findRequiredViewAsType(source, R.id.ll_collage_frame, "field 'llCollageFrame'", LinearLayout.class);
        target.hlCollageBgDetail = Utils.findRequiredViewAsType(source, R.id.hl_collage_bg_detail, "field 'hlCollageBgDetail'", RecyclerView.class);
        target.llCollageBackground = Utils.findRequiredViewAsType(source, R.id.ll_collage_background, "field 'llCollageBackground'", LinearLayout.class);
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
        // The add-template button is clickable, so it gets a saved reference and a listener,
        // unlike the template list and container bound right after it.
        view = Utils.findRequiredView(source, R.id.iv_add_template, "field 'ivAddTemplate' and method 'onViewClicked'");
        target.ivAddTemplate = Utils.castView(view, R.id.iv_add_template, "field 'ivAddTemplate'", ImageView.class);
        ivAddTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
        target.llBottomTemplate = Utils.findRequiredViewAsType(source, R.id.ll_bottom_template, "field 'llBottomTemplate'", LinearLayout.class);
        // The close, bottom-layout, bottom-template and done buttons follow the same
        // remember-and-listen pattern, each leading to the shared click handler.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This binding casts the view to a LinearLayout rather than an image or text view, so the
        // layout must declare it as a LinearLayout or one of its subclasses.
        view = Utils.findRequiredView(source, R.id.ll_bottom_layout_btn, "field 'llBottomLayoutBtn' and method 'onViewClicked'");
        target.llBottomLayoutBtn = Utils.castView(view, R.id.ll_bottom_layout_btn, "field 'llBottomLayoutBtn'", LinearLayout.class);
        llBottomLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bottom_template_btn, "field 'llBottomTemplateBtn' and method 'onViewClicked'");
        target.llBottomTemplateBtn = Utils.castView(view, R.id.ll_bottom_template_btn, "field 'llBottomTemplateBtn'", LinearLayout.class);
        llBottomTemplateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
        ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The edit actions from swap to add are all cast to DrawableTextView. The layout must use
        // that class, or a subclass of it, for each of these ids.
        view = Utils.findRequiredView(source, R.id.ll_edit_swap, "field 'llEditSwap' and method 'onViewClicked'");
        target.llEditSwap = Utils.castView(view, R.id.ll_edit_swap, "field 'llEditSwap'", DrawableTextView.class);
        llEditSwapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_rotate_right, "field 'llEditRotateRight' and method 'onViewClicked'");
        target.llEditRotateRight = Utils.castView(view, R.id.ll_edit_rotate_right, "field 'llEditRotateRight'", DrawableTextView.class);
        llEditRotateRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_flip_horizontal, "field 'llEditFlipHorizontal' and method 'onViewClicked'");
        target.llEditFlipHorizontal = Utils.castView(view, R.id.ll_edit_flip_horizontal, "field 'llEditFlipHorizontal'", DrawableTextView.class);
        llEditFlipHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_flip_vertical, "field 'llEditFlipVertical' and method 'onViewClicked'");
        target.llEditFlipVertical = Utils.castView(view, R.id.ll_edit_flip_vertical, "field 'llEditFlipVertical'", DrawableTextView.class);
        llEditFlipVerticalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_replace, "field 'llEditReplace' and method 'onViewClicked'");
        target.llEditReplace = Utils.castView(view, R.id.ll_edit_replace, "field 'llEditReplace'", DrawableTextView.class);
        llEditReplaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_delete, "field 'llEditDelete' and method 'onViewClicked'");
        target.llEditDelete = Utils.castView(view, R.id.ll_edit_delete, "field 'llEditDelete'", DrawableTextView.class);
        llEditDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_add, "field 'llEditAdd' and method 'onViewClicked'");
        target.llEditAdd = Utils.castView(view, R.id.ll_edit_add, "field 'llEditAdd'", DrawableTextView.class);
        llEditAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the container of the edit actions. It has no listener; only the individual
        // actions inside it respond to clicks.
        target.editClipGroup = Utils.findRequiredViewAsType(source, R.id.edit_clip_group, "field 'editClipGroup'", LinearLayout.class);
        // Unlike the other edit actions, the hide action is cast to LinearLayout, so its layout
        // element type differs from its siblings.
        view = Utils.findRequiredView(source, R.id.ll_edit_hide, "field 'llEditHide' and method 'onViewClicked'");
        target.llEditHide = Utils.castView(view, R.id.ll_edit_hide, "field 'llEditHide'", LinearLayout.class);
        llEditHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The picture-operation panel is bound as a RelativeLayout, and the ad container is bound
        // as a LinearLayout without click handling.
        target.llBottomPictureOperation = Utils.findRequiredViewAsType(source, R.id.ll_bottom_picture_operation, "field 'llBottomPictureOperation'", RelativeLayout.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
        target.hlCollageBg = Utils.findRequiredViewAsType(source, R.id.hl_collage_bg, "field 'hlCollageBg'", RecyclerView.class);
        // The back button of the background picker is the last clickable view. It is wired in the
        // same way as the others and detached last in `unbind()`.
        view = Utils.findRequiredView(source, R.id.iv_back_bg_select, "field 'ivBackBgSelect' and method 'onViewClicked'");
        target.ivBackBgSelect = Utils.castView(view, R.id.iv_back_bg_select, "field 'ivBackBgSelect'", ImageView.class);
        ivBackBgSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the final required lookup. If any earlier lookup throws, this line is never
        // reached and `target` is left partly bound.
        target.llBgDetail = Utils.findRequiredViewAsType(source, R.id.ll_bg_detail, "field 'llBgDetail'", LinearLayout.class);
    }

    /**
     * Breaks the link set up by the constructor: it nulls all typed fields in `target`, then
     * removes each click listener and drops the saved view reference. Call it once, when the views
     * are no longer used. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        // A local copy is taken so the field can be cleared before the activity's fields are
        // reset.
        ActivityCollage target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first means any later call fails at the null check above instead of
        // repeating the cleanup.
        this.target = null;

        // Every typed view field set in the constructor is reset here, including the ones without
        // listeners. This lets the activity release the view hierarchy.
        target.squareFrameLayout = null;
        target.tvCollageLayout = null;
        target.tvCollageRatio = null;
        target.tvCollageFrame = null;
        target.tvCollageBackground = null;
        target.hlCollageLayout = null;
        target.llCollageLayout = null;
        target.hlCollageRatio = null;
        target.llCollageRatio = null;
        target.sb_frame_border = null;
        target.tvFrameBorder = null;
        target.sb_frame_corner = null;
        target.tvFrameCorner = null;
        target.llCollageFrame = null;
        target.hlCollageBgDetail = null;
        target.llCollageBackground = null;
        target.llBottomLayout = null;
        target.ivAddTemplate = null;
        target.rvTemplate = null;
        target.llBottomTemplate = null;
        target.ivClose = null;
        target.llBottomLayoutBtn = null;
        target.llBottomTemplateBtn = null;
        target.ivDone = null;
        target.llEditSwap = null;
        target.llEditRotateRight = null;
        target.llEditFlipHorizontal = null;
        target.llEditFlipVertical = null;
        target.llEditReplace = null;
        target.llEditDelete = null;
        target.llEditAdd = null;
        target.editClipGroup = null;
        target.llEditHide = null;
        target.llBottomPictureOperation = null;
        target.adLayout = null;
        target.hlCollageBg = null;
        target.ivBackBgSelect = null;
        target.llBgDetail = null;

        // Setting a null listener detaches the DebouncingOnClickListener, which holds the activity
        // through `target`. Nulling the saved reference afterwards drops this binding's own hold
        // on the view.
        tvCollageLayoutView.setOnClickListener(null);
        tvCollageLayoutView = null;
        tvCollageRatioView.setOnClickListener(null);
        tvCollageRatioView = null;
        tvCollageFrameView.setOnClickListener(null);
        tvCollageFrameView = null;
        tvCollageBackgroundView.setOnClickListener(null);
        tvCollageBackgroundView = null;
        ivAddTemplateView.setOnClickListener(null);
        ivAddTemplateView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        llBottomLayoutBtnView.setOnClickListener(null);
        llBottomLayoutBtnView = null;
        llBottomTemplateBtnView.setOnClickListener(null);
        llBottomTemplateBtnView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        llEditSwapView.setOnClickListener(null);
        llEditSwapView = null;
        llEditRotateRightView.setOnClickListener(null);
        llEditRotateRightView = null;
        llEditFlipHorizontalView.setOnClickListener(null);
        llEditFlipHorizontalView = null;
        llEditFlipVerticalView.setOnClickListener(null);
        llEditFlipVerticalView = null;
        llEditReplaceView.setOnClickListener(null);
        llEditReplaceView = null;
        llEditDeleteView.setOnClickListener(null);
        llEditDeleteView = null;
        llEditAddView.setOnClickListener(null);
        llEditAddView = null;
        llEditHideView.setOnClickListener(null);
        llEditHideView = null;
        // These saved views are never null at this point, because the constructor assigns them all
        // or throws. `unbind()` therefore needs no null checks here.
        ivBackBgSelectView.setOnClickListener(null);
        ivBackBgSelectView = null;
    }
}
