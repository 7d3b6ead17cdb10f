/*
 * Runs the single-photo editor. It loads the image named by the IMAGEPATH extra into currentBitmap
 * and shows it in a stack of same-sized overlay views: plain image, GPU filter, crop, rotate,
 * draw, sticker and stretch views. Tools are picked from a horizontal list; each one hides that
 * list and the toolbar and shows its own panel and view. A panel's close button goes to
 * closePanels, which drops the pending change, while its done button goes to confirmEdit, which
 * takes the result from whichever panel is visible, makes it the new currentBitmap and then closes
 * the panels. Stickers, text and backgrounds stay live on the sticker view until saving, when
 * confirmEdit draws that view into a bitmap and writes it to storage before the share screen
 * opens. Emoji and sticker choices arrive through EmojiView callbacks, activity results and
 * EventCenter codes, and fitImageToContainer re-sizes every overlay to currentBitmap's aspect
 * ratio after each change.
 */
package com.obsavel.collagemaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.edmodo.cropper.CropImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obriro.sticker.StickerView;
import com.obriro.sticker.BitmapSticker;
import com.obriro.sticker.CopyIconEvent;
import com.obriro.sticker.DeleteIconEvent;
import com.obriro.sticker.FlipIconEvent;
import com.obriro.sticker.RotateIconEvent;
import com.obriro.sticker.Sticker;
import com.obriro.sticker.StickerIcon;
import com.obriro.sticker.StickerTouchListener;
import com.obriro.sticker.TextSticker;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.adapter.FragmentListPagerAdapter;
import com.obsavel.collagemaker.customviews.StretchImageView;
import com.obsavel.collagemaker.customviews.StretchVerticalImageView;
import com.obsavel.collagemaker.edit.EditMenu;
import com.obsavel.collagemaker.fragment.PanelAdjustFragment;
import com.obsavel.collagemaker.fragment.PanelBackgroundFragment;
import com.obsavel.collagemaker.fragment.PanelFilterFragment;
import com.obsavel.collagemaker.fragment.PanelRatioFragment;
import com.obsavel.collagemaker.fragment.PanelTextColorFragment;
import com.obsavel.collagemaker.fragment.PanelTextSetFragment;
import com.obsavel.collagemaker.util.BitmapUtils;
import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.collagemaker.utils.FilterTools;
import com.obsavel.collagemaker.utils.KeyboardUtils;
import com.obsavel.collagemaker.utils.RotateUtils;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.activity.ShareResultActivity;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.ColorAdapter;
import com.obsavel.videoeditor.adapter.CropAdapter;
import com.obsavel.videoeditor.adapter.EditAdvanceAdapter;
import com.obsavel.videoeditor.adapter.MosaicAdapter;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.emoji.EmojiView;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.gifdecoder.GifView;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.paint.PaintView;
import com.obsavel.videoeditor.shape.Resettable;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.MyViewPager;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.DialogUtils;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.view.RobotoRegularTextView;
import com.obsavel.videoeditor.view.ScaleView;

import org.greenrobot.eventbus.EventBus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class ActivityEdit extends BaseActivity implements EmojiView.EmojiEventListener {

    /**
     * Views injected by ButterKnife.bind in onCreate; every one is null until that call, so no
     * setup code may touch them earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sbAdjusterStretch)
    SeekBar sbAdjusterStretch;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.edit_gpuimage)
    GPUImageView editGpuImage;
    @BindView(R.id.edit_stretchable)
    StretchImageView editStretchable;
    @BindView(R.id.edit_stretchable_vertical)
    StretchVerticalImageView editStretchableVertical;
    @BindView(R.id.scv_edit_panel_tilt)
    ScaleView scvEditPanel;
    @BindView(R.id.rotate_imageView)
    ImageView rotateImageView;
    @BindView(R.id.iv_draw_undo)
    ImageView ivDrawUndo;
    @BindView(R.id.iv_draw_redo)
    ImageView ivDrawRedo;
    @BindView(R.id.rl_edit_rotateView)
    RelativeLayout rlEditRotateView;
    @BindView(R.id.rl_edit_gpuView)
    RelativeLayout rlEditGpuView;
    /**
     * Sticker layer that holds text and bitmap stickers; confirmEdit draws it into a bitmap, which
     * is how stickers, text and backgrounds end up in the saved image.
     */
    @BindView(R.id.rl_edit_stickerView)
    StickerView rlEditStickerView;
    /**
     * Plain preview of currentBitmap shown when no tool is open; in background mode it also serves
     * as the colour or picture layer behind the image sticker.
     */
    @BindView(R.id.edit_sticker_imageView)
    ImageView editStickerImage;
    /**
     * Blurred background view, shown in place of editStickerImage only after a blurred background
     * is picked in the background panel.
     */
    @BindView(R.id.edit_sticker_imageView_blur)
    SimpleDraweeView editStickerImageBlur;
    @BindView(R.id.rl_edit_cropView)
    RelativeLayout rlEditCropView;
    @BindView(R.id.rl_edit_seekBar_filter)
    RelativeLayout rlEditSeekBarFilter;
    @BindView(R.id.rl_edit_seekBar_adjust)
    RelativeLayout rlEditSeekBarAdjust;
    @BindView(R.id.rl_edit_container)
    RelativeLayout rlEditContainer;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_edit_panel_text)
    LinearLayout llEditPanelText;
    @BindView(R.id.ll_edit_panel_draw)
    LinearLayout llEditPanelDraw;
    @BindView(R.id.ll_edit_panel_crop)
    LinearLayout llEditPanelCrop;
    @BindView(R.id.ll_edit_panel_rotate)
    LinearLayout llEditPanelRotate;
    @BindView(R.id.ll_edit_panel_tilt)
    LinearLayout llEditPanelTilt;
    @BindView(R.id.tv_edit_panel_tilt_num)
    TextView tvEditPanelTiltNum;
    @BindView(R.id.cl_panel_text)
    ConstraintLayout clPanelText;
    @BindView(R.id.tl_panel_text_tab)
    TabLayout tlPanelTextTab;
    @BindView(R.id.vp_panel_text_viewpager)
    MyViewPager vpPanelTextViewpager;
    @BindView(R.id.iv_panel_text_close)
    ImageView ivPanelTextClose;
    @BindView(R.id.iv_panel_text_done)
    ImageView ivPanelTextDone;
    @BindView(R.id.hl_edit_text_color)
    RecyclerView hlEditTextColor;
    @BindView(R.id.cl_panel_filter_adjust)
    ConstraintLayout clPanelFilterAdjust;
    @BindView(R.id.tl_panel_filter_adjust_tab)
    TabLayout tlPanelFilterAdjustTab;
    @BindView(R.id.vp_panel_filter_adjust_viewpager)
    MyViewPager vpPanelFilterAdjustViewpager;
    @BindView(R.id.iv_panel_filter_adjust_close)
    ImageView ivPanelFilterAdjustClose;
    @BindView(R.id.iv_panel_filter_adjust_done)
    ImageView ivPanelFilterAdjustDone;
    /**
     * Crop overlay; confirmEdit reads its cropped result when the crop sub-panel is visible.
     */
    @BindView(R.id.edit_cropImageView)
    CropImageView editCropImageView;
    @BindView(R.id.sb_filter)
    SeekBar sbFilter;
    @BindView(R.id.sb_adjust)
    SeekBar sbAdjust;
    @BindView(R.id.ll_edit_flip_horizontal)
    LinearLayout llEditFlipHorizontal;
    @BindView(R.id.ll_edit_flip_vertical)
    LinearLayout llEditFlipVertical;
    @BindView(R.id.ll_edit_rotate_right)
    LinearLayout llEditRotateRight;
    @BindView(R.id.hl_edit_crop)
    RecyclerView hlEditCrop;
    @BindView(R.id.rl_edit_drawView)
    RelativeLayout rlEditDrawView;
    @BindView(R.id.cl_panel_background_ratio)
    ConstraintLayout clPanelBackgroundRatio;
    @BindView(R.id.iv_panel_background_ratio_close)
    ImageView ivPanelBackgroundRatioClose;
    @BindView(R.id.iv_panel_background_ratio_done)
    ImageView ivPanelBackgroundRatioDone;
    @BindView(R.id.tl_panel_background_ratio_tab)
    TabLayout tlPanelBackgroundRatioTab;
    @BindView(R.id.vp_panel_background_ratio_viewpager)
    MyViewPager vpPanelBackgroundRatioViewpager;
    @BindView(R.id.rl_edit_draw_size)
    RecyclerView rlEditDrawSize;
    @BindView(R.id.rl_edit_draw_color)
    RecyclerView rlEditDrawColor;
    @BindView(R.id.iv_edit_draw_eraser)
    ImageView ivEditDrawEraser;
    @BindView(R.id.ll_draw_undo_redo)
    LinearLayout llDrawUndoRedo;
    @BindView(R.id.iv_close_panel_text_draw)
    ImageView ivClosePanelTextDraw;
    @BindView(R.id.iv_done_panel_text_draw)
    ImageView ivDonePanelTextDraw;
    @BindView(R.id.ll_panel_text_draw)
    LinearLayout llPanelTextDraw;
    @BindView(R.id.ll_panel_filter_adjust_crop_rotate)
    LinearLayout llPanelFilterAdjustCropRotate;
    @BindView(R.id.iv_close_panel_filter_adjust_crop_rotate)
    ImageView ivClosePanelFilterAdjustCropRotate;
    @BindView(R.id.iv_done_panel_filter_adjust_crop_rotate)
    ImageView ivDonePanelFilterAdjustCropRotate;
    @BindView(R.id.tv_filter_seek_bar_progress)
    RobotoRegularTextView tvFilterSeekBarProgress;
    @BindView(R.id.tv_adjust_seek_bar_progress)
    RobotoRegularTextView tvAdjustSeekBarProgress;
    @BindView(R.id.ll_edit_stretch_reset)
    LinearLayout llEditStretchReset;
    @BindView(R.id.ll_edit_stretch_wide)
    LinearLayout llEditStretchWide;
    @BindView(R.id.rl_edit_filter_adjust_contrast)
    RelativeLayout rlEditFilterAdjustContrast;
    @BindView(R.id.ibtn_edit_panel_tilt)
    ImageButton ibtnEditPanelTilt;
    @BindView(R.id.ll_edit_stretch_long)
    LinearLayout llEditStretchLong;
    @BindView(R.id.rl_edit_stretch)
    RelativeLayout rlEditStretch;
    @BindView(R.id.ib_filter_adjust_contrast)
    ImageButton ibFilterAdjustContrast;
    @BindView(R.id.adLayout)
    LinearLayout adLayout;
    @BindView(R.id.advanceListView)
    RecyclerView advanceListView;

    @BindView(R.id.hl_edit_text_font)
    RecyclerView hlEditTextFont;
    /**
     * True only right after confirmEdit has written the image to storage; every confirmed change
     * sets it back to false, and exitEditor asks before discarding while it is false.
     */
    private boolean hasSavedImage;
    /**
     * Width-to-height ratios of the container and of currentBitmap, recomputed by
     * fitImageToContainer to decide which side of the image fills the container.
     */
    private float containerAspect;
    private float imageAspect;
    /**
     * Per-tool "done was pressed" flags, set by the done handlers and read only in the save branch
     * of onClick.
     */
    private boolean filterConfirmed = false;
    /**
     * Index of the lookup filter chosen in the filter panel; -1 means nothing is chosen and 0
     * means the neutral opacity filter.
     */
    private int selectedFilterIndex = -1;
    private boolean textConfirmed = false;
    private boolean extraConfirmed = false;
    private boolean adjustConfirmed = false;
    private boolean drawConfirmed = false;
    private boolean cropConfirmed = false;
    private boolean rotateConfirmed = false;
    /**
     * Emoji/sticker picker shown inside the bottom popup dialog; null until showStickerPopup first
     * runs, and refreshed by the EventReceiver.
     */
    private EmojiView emojiPanel;
    /**
     * Stream feeding a GIF preview in the long-press popup; hideStickerPopup closes it.
     */
    private InputStream gifStream = null;

    /**
     * Raw screen coordinates of the last grid touch event, so each move event can shift the
     * preview popup by the distance moved since the previous event.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;

    /**
     * Floating preview view added to the window manager on long press; while it is non-null,
     * onEmojiSelected ignores picks, and hideStickerPopup removes it and sets it back to null.
     */
    private View popupView;
    private WindowManager windowManager;
    /**
     * Window placement of the preview popup; moveStickerPopup edits x and y in place and
     * re-applies it.
     */
    private WindowManager.LayoutParams popupParams;
    private Dialog popupDialog;
    /**
     * Working bitmap of the rotate panel: it starts as currentBitmap, every quarter turn or flip
     * replaces it, and confirming the rotate panel copies it to currentBitmap.
     */
    private Bitmap rotateSource;
    /**
     * Result of the small-angle tilt, always rebuilt from rotateSource so tilts never stack;
     * confirming the tilt panel promotes it to rotateSource and currentBitmap.
     */
    private Bitmap rotatedBitmap;

    /**
     * Drawing surface, created once on the first entry into draw mode and reused afterwards; it
     * keeps the undo/redo history until cleared.
     */
    private PaintView paintView;

    private int screenHeight;

    VideoEditorApplication mApp;
    /**
     * Filter most recently installed on the GPU view (or the group built by applyAdjustFilters);
     * progressHelper is always built around it.
     */
    private GPUImageFilter activeFilter;
    /**
     * Pager adapter of the filter/adjust panel; null means the panel and its listeners have not
     * been built yet.
     */
    private FragmentListPagerAdapter filterPagerAdapter;
    /**
     * Size of a sticker control icon, taken from the delete icon in setupStickers and subtracted
     * from imageWidth to get the wrap width of new text stickers.
     */
    private int iconSize;

    /**
     * Displayed image size in pixels after fitting into the container; the crop view, the paint
     * view and text stickers use these sizes.
     */
    private float imageWidth;

    private float imageHeight;

    /**
     * Sub-panels that closePanels hides one by one through findViewById.
     */
    private int[] panelIds = new int[]{
            R.id.ll_edit_panel_text,
            R.id.ll_edit_panel_draw,
            R.id.ll_edit_panel_crop,
            R.id.ll_edit_panel_rotate,
            R.id.ll_edit_panel_tilt
    };
    /**
     * Current adjust values: 50 is neutral for brightness, contrast, saturation and sharpness, 0
     * for blur, and resetAdjust uses 75 as the neutral vignette value, which hasAdjustChanges also
     * tests against.
     */
    private int brightness = 50, contrast = 50, saturation = 50, sharpness = 50, vignette = 0, blur = 0;
    private List<Fragment> textFragments;
    private FragmentListPagerAdapter textPagerAdapter;
    private boolean dragging = false;
    /**
     * Snapshot of the filter page's filter and slider position, taken by updateFilterToggle and
     * the compare long press and restored when the compare button is released.
     */
    private GPUImageFilter savedFilter;
    private int savedFilterProgress;
    /**
     * Adjust values saved while the compare button is held on the adjust page; a non-empty map is
     * what tells the release handler to restore them.
     */
    private HashMap<String, Integer> adjustBackup = new HashMap<>(9);
    /**
     * Slider position last chosen for each adjust type, keyed by names such as "brightProgress";
     * showAdjustProgress reads it back with a default when a key is missing.
     */
    private HashMap<String, Integer> adjustProgressMap = new HashMap<>(9);
    private int unusedSize = 20;
    private boolean unusedFlag = false;
    private FragmentListPagerAdapter backgroundPagerAdapter;
    /**
     * Which adjust value sbAdjust currently edits, 0 brightness to 5 blur, set by
     * showAdjustProgress.
     */
    private int adjustType = 0;
    /**
     * Set to true by onBackPressed and cleared by closePanels whenever it hides anything, so it
     * remains true only when no panel was open.
     */
    private boolean panelsClosed = true;
    /**
     * Single listener registered with EventCenter for codes 1 to 4 and 38 and removed in
     * onDestroy.
     */
    private EventReceiver eventReceiver = new EventReceiver();
    /**
     * Image-loader options with no memory or disk cache, EXIF orientation applied and ARGB_8888
     * bitmaps.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).showImageOnLoading(R.drawable.icon_loading).cacheOnDisk(false).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    /**
     * Screen the editor was opened from; onCreate replaces this default with the "from_type"
     * extra, and the value changes which tool each list position opens.
     */
    private String fromType = "eidt";
    /**
     * Adjuster for activeFilter that receives slider values; each call site recreates it whenever
     * activeFilter changes.
     */
    private FilterTools.FilterAdjuster progressHelper;
    private ColorAdapter drawColorAdapter;
    private MosaicAdapter drawSizeAdapter;
    private String imagePath;
    /**
     * The working image that every tool reads and every confirmed edit replaces; it is the bitmap
     * finally saved.
     */
    private Bitmap currentBitmap;
    /**
     * Main-thread handler used for delayed UI work; onDestroy clears its queue and sets it to
     * null.
     */
    private Handler mainHandler = new Handler();
    /**
     * Makes onWindowFocusChanged open the sticker popup only on the first focus.
     */
    private boolean firstFocus = true;
    /**
     * Material id from the intent; when it is non-zero the sticker popup opens as soon as the
     * window gains focus.
     */
    private int materialId;
    /**
     * Reference to this activity, used inside anonymous listeners.
     */
    private ActivityEdit hostActivity;
    private EditAdvanceAdapter advanceAdapter;
    /**
     * Supplies the tool, crop, size and colour lists, colour and lookup resources, and the save
     * prompt.
     */
    private EditMenu dataProvider;
    /**
     * Path of the last saved image; stays empty until confirmEdit saves, and the save button only
     * moves on to the share screen when it is non-empty.
     */
    private String savedPath = "";
    private CropAdapter cropAdapter;
    private ProgressDialog progressDialog;
    /**
     * True while the compare button is held on the adjust page, so slider callbacks fired by the
     * temporary reset are not recorded in adjustProgressMap.
     */
    private boolean comparing = false;
    /**
     * Adjust type last picked in the adjust list, used to reopen the right slider when the compare
     * button is released.
     */
    private int lastAdjustType = 0;
    /**
     * Display size in pixels, read once in onCreate and used for sticker limits, background ratio
     * fitting and popup sizing.
     */
    private int screenWidth;

    /**
     * Binds views first, then reads the display size, then builds the UI; initViews and the
     * sticker setup rely on both steps having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit);
        // Must run before anything below touches a bound view.
        ButterKnife.bind(this);
        hostActivity = this;
        dataProvider = new EditMenu();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Replaces the field default; the value decides what tool-list positions 6 to 8 open.
        fromType = getIntent().getStringExtra("from_type");
        materialId = getIntent().getIntExtra("make_materialId", 0);
        initViews();
        // Registers the EventCenter codes that onDestroy later unregisters one for one.
        registerEventListeners();

    }

    /**
     * The toolbar's up arrow behaves like the back key: both stretch buttons are re-enabled and
     * onBackPressed decides whether to close panels or leave.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            llEditStretchLong.setEnabled(true);
            llEditStretchWide.setEnabled(true);
            EventLogger.getInstance(context).logEvent("PHOTO_CLICK_BACK", "图片点击返回");
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first window focus and only when a material id was passed, putting the
        // sticker view into sticker mode before opening the picker.
        if (hasFocus && firstFocus && materialId != 0) {
            firstFocus = false;
            setupStickers(1, false);
            showStickerPopup();
        }
    }

    /**
     * Sets up the toolbar, starts loading the image and builds the tool, crop, draw and stretch
     * controls; the image arrives later through the loader callback.
     */
    private void initViews() {

        mApp = (VideoEditorApplication) getApplication();
        mToolbar.setTitle(getString(R.string.edit_edit));
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        Bundle bundle = getIntent().getExtras();
        imagePath = bundle.getString("IMAGEPATH");
        // Asynchronous; currentBitmap stays null until onLoadingComplete, so nothing here may read
        // it.
        loadImage(imagePath);
        // A fresh editor has no strokes, so both undo and redo start disabled.
        setDrawUndoRedoEnabled(false, false);
        invalidateOptionsMenu();
        setupAdvanceList();
        setupCropList();
        setupDrawPanel();
        // Mode 0 also marks the "long" stretch button as selected.
        setupStretch(0);

        // The tilt scale reports degrees; comparing with the label text skips repeated callbacks
        // for the same value. For example 15 sets "15°", icon level 1 and the selected state, and
        // returning to 0 sets level 0 and clears the selection, which the tilt button's click
        // handler relies on.
        scvEditPanel.setOnValueChangeListener(new ScaleView.OnValueChangeListener() {

            @Override
            public void onValueChange(int value) {
                if (!tvEditPanelTiltNum.getText().equals(value + "°")) {
                    tvEditPanelTiltNum.setText(value + "°");
                    ibtnEditPanelTilt.setImageLevel(value == 0 ? 0 : 1);
                    ibtnEditPanelTilt.setSelected(value == 0 ? false : true);
                    // Each call re-rotates from rotateSource, so moving from 10 to 15 gives a
                    // 15-degree result, not 25.
                    applyTilt(value);
                }
            }
        });
    }

    /**
     * Used both for the first load and for the liquefy result, so a reload also replaces
     * currentBitmap and refits every view.
     */
    private void loadImage(String path) {
        ImageLoader.getInstance().loadImage("file://" + path, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // Modal wait dialog that dismissProgress closes once loading ends.
                progressDialog = ProgressDialog
                        .show(ActivityEdit.this,
                                "",
                                getResources().getString(
                                        R.string.alt_please_wait), false);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {
                // A failure is routed through the completion path with a null bitmap, which
                // finishes the activity.
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap means the image could not be decoded, and the editor closes
                // instead of showing an empty canvas.
                currentBitmap = bitmap;
                if (currentBitmap == null) {
                    finish();
                } else {
                    // Pushes the new bitmap into every overlay view and fits them to its aspect
                    // ratio.
                    showEditedImage(currentBitmap, false);
                    fitImageToContainer(false);
                }
                // Runs on both the success and the failure path.
                dismissProgress();
            }

            // Nothing is done on cancellation.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Builds the tool list only once; the items depend on fromType, and each click goes to
     * handleToolSelected with its position.
     */
    private void setupAdvanceList() {
        List<EditItem> list = dataProvider.getEditItems(this, fromType);
        if (advanceAdapter == null) {
            advanceAdapter = new EditAdvanceAdapter(hostActivity, list);
            advanceAdapter.setSelectionEnabled(false);
            advanceListView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            advanceListView.setHasFixedSize(true);
            advanceListView.setItemAnimator(new DefaultItemAnimator());
            advanceListView.setAdapter(advanceAdapter);
            advanceAdapter.setItemClickListener(new EditAdvanceAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    handleToolSelected(view, position);
                }
            });
        }
    }

    /**
     * Crop ratio list; a tapped position goes straight to setCropRatio, which also moves the
     * selection highlight.
     */
    private void setupCropList() {
        hlEditCrop.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        List<EditItem> list = dataProvider.getCropItems(this);
        if (cropAdapter == null) {
            cropAdapter = new CropAdapter(hostActivity, list, true);
            cropAdapter.setShowSelection(true);
            hlEditCrop.setAdapter(cropAdapter);
            cropAdapter.setOnItemClickListener(new CropAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    setCropRatio(position);
                }
            });
        }
    }

    /**
     * Builds the brush-size and colour lists of the draw panel; these listeners write to
     * paintView, which exists only after draw mode was entered once.
     */
    private void setupDrawPanel() {
        rlEditDrawSize.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        // Removes all spacing between brush-size items.
        rlEditDrawSize.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 0);
            }
        });
        List<EditItem> sizeItems = dataProvider.getMosaicItems(this);
        if (drawSizeAdapter == null) {
            drawSizeAdapter = new MosaicAdapter(hostActivity, sizeItems);
            drawSizeAdapter.setShowSelection(true);
            rlEditDrawSize.setAdapter(drawSizeAdapter);
            // Position 1 is preselected, matching the 30 px pen that fitImageToContainer gives a
            // new paint view.
            drawSizeAdapter.setSelectedPosition(1);
        }
        // A size tap moves the highlight and applies the size to both pen and eraser through
        // setDrawSize.
        drawSizeAdapter.setOnItemClickListener(new MosaicAdapter.MosaicClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                drawSizeAdapter.setSelectedPosition(position);
                setDrawSize(position);
            }
        });
        rlEditDrawColor.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        if (drawColorAdapter == null) {
            drawColorAdapter = new ColorAdapter(hostActivity, dataProvider.getTextColors());
            rlEditDrawColor.setAdapter(drawColorAdapter);
            drawColorAdapter.setSelectedPosition(0);
        }
        // Picking a colour also switches the painter back from eraser to pen and clears the eraser
        // highlight.
        drawColorAdapter.setOnItemClickListener(new ColorAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Painter type 1 is the pen; the eraser handler in onClick uses type 2.
                paintView.setCurrentPainterType(1);
                drawColorAdapter.setSelectedPosition(position);
                // The colour list holds resource ids, so the id at the position is resolved to a
                // colour value.
                paintView.setPenColor(hostActivity.getResources().getColor(dataProvider.getTextColor(position)));
                setEraserSelected(false);
            }
        });
    }

    /**
     * Codes 1 to 4 refresh the emoji panel and 38 closes the sticker popup, as handled by
     * EventReceiver.
     */
    private void registerEventListeners() {
        EventCenter.getInstance().register(Integer.valueOf(1), eventReceiver);
        EventCenter.getInstance().register(Integer.valueOf(2), eventReceiver);
        EventCenter.getInstance().register(Integer.valueOf(3), eventReceiver);
        EventCenter.getInstance().register(Integer.valueOf(4), eventReceiver);
        EventCenter.getInstance().register(Integer.valueOf(38), eventReceiver);
    }

    /**
     * Must mirror registerEventListeners exactly so no listener stays registered after destroy.
     */
    private void unregisterEventListeners() {
        EventCenter.getInstance().unregister(1, eventReceiver);
        EventCenter.getInstance().unregister(2, eventReceiver);
        EventCenter.getInstance().unregister(3, eventReceiver);
        EventCenter.getInstance().unregister(4, eventReceiver);
        EventCenter.getInstance().unregister(38, eventReceiver);
    }

    // type 0: text, 1: stickers, 2: background; clearStickers removes the existing stickers first
    private void setupStickers(int type, boolean clearStickers) {
        // Every call builds fresh icon objects; the icon handlers only add logging on top of the
        // library behaviour, and that logging happens for type 1 only.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.selector_text_ic_close), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent() {
            @Override
            public void onUp(StickerView stickerView, MotionEvent event) {
                super.onUp(stickerView, event);
                if (type == 1) {
                    EventLogger.getInstance(BaseActivity.context).logEvent("STICKER_CLICK_DELETE", "贴图点击删除");
                }
            }
        });
        // Read from the delete icon before the other icons are created; text sticker width uses
        // it.
        iconSize = deleteIcon.getIconSize();
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.selector_text_ic_rotate), 3);
        zoomIcon.setIconEvent(new RotateIconEvent() {
            @Override
            public void onUp(StickerView stickerView, MotionEvent event) {
                super.onUp(stickerView, event);
                if (type == 1) {
                    EventLogger.getInstance(BaseActivity.context).logEvent("STICKER_CLICK_FLEX", "贴图点击伸缩");
                }
            }
        });
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.selector_text_ic_flip), 2);
        flipIcon.setIconEvent(new FlipIconEvent() {
            @Override
            public void onUp(StickerView stickerView, MotionEvent event) {
                super.onUp(stickerView, event);
                if (type == 1) {
                    EventLogger.getInstance(BaseActivity.context).logEvent("STICKER_CLICK_OVERTURN", "贴图点击翻转");
                }
            }
        });
        // The edit icon reopens the input dialog in edit mode for the selected text sticker.
        StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.selector_text_ic_edit), 2);
        editIcon.setIconEvent(new StickerTouchListener() {
            @Override
            public void onUp(StickerView stickerView, MotionEvent event) {
                showTextInputDialog(false);
            }

            @Override
            public void onDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onMove(StickerView stickerView, MotionEvent event) {
            }
        });
        StickerIcon copyIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.selector_text_ic_copy), 1);
        // Copy receives the screen size, presumably to keep the copy on screen; the library
        // decides how it is used.
        copyIcon.setIconEvent(new CopyIconEvent(this, screenWidth, screenHeight) {
            @Override
            public void onUp(StickerView stickerView, MotionEvent event) {
                super.onUp(stickerView, event);
                if (type == 1) {
                    EventLogger.getInstance(BaseActivity.context).logEvent("STICKER_CLICK_COPY", "贴图点击复制");
                }
            }
        });
        // Background mode passes true so the image sticker it adds is the only one present.
        if (clearStickers) {
            rlEditStickerView.removeAllStickers();
        }
        // Done on every call, before the type-specific set-up below.
        rlEditStickerView.setScreenSize(screenWidth, screenHeight);
        // Text and sticker modes unlock the view, show borders and icons, give bitmap stickers
        // delete, zoom, flip and copy, and give text stickers zoom, delete and edit.
        if (type == 0 || type == 1) {
            rlEditStickerView.setLocked(false);
            rlEditStickerView.setShowIcons(true);
            rlEditStickerView.setShowBorder(true);
            rlEditStickerView.setDrawableStickerIcons(Arrays.asList(new StickerIcon[]{deleteIcon, zoomIcon, flipIcon, copyIcon}));
            rlEditStickerView.setTextStickerIcons(Arrays.asList(new StickerIcon[]{zoomIcon, deleteIcon, editIcon}));
            rlEditStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerAdded");
                }

                @Override
                public void onStickerClicked(Sticker sticker) {
                    // A tap on a text sticker opens the text style panel for it; a tap on any
                    // other sticker returns to the main tool list.
                    if (sticker instanceof TextSticker) {
                        showTextPanel(0);
                    } else {
                        restoreMainPanel();
                    }
                }

                @Override
                public void onStickerDeleted(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerDeleted");
                    // Deleting a text sticker also leaves the text style panel.
                    if (sticker instanceof TextSticker) {
                        restoreMainPanel();
                    }
                }

                @Override
                public void onStickerDragFinished(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerDragFinished");
                }

                @Override
                public void onStickerTouchedDown(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerTouchedDown");
                }

                @Override
                public void onStickerZoomFinished(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerZoomFinished");
                }

                @Override
                public void onStickerFlipped(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerFlipped");
                }

                @Override
                public void onStickerDoubleTapped(Sticker sticker) {
                    Log.d("ActivityEdit", "onDoubleTapped: double tap will be with two click");
                    // A double tap on text opens the edit dialog for it.
                    if (sticker instanceof TextSticker) {
                        showTextInputDialog(false);
                    }
                }

                // Redraws the sticker view and returns to the main tool list when the view asks to
                // be refreshed.
                @Override
                public void onInvalidateRequested() {
                    rlEditStickerView.invalidate();
                    restoreMainPanel();
                }

                @Override
                public void onStickerMoved(Sticker sticker) {
                }
            });
        }
        // Background mode sets no icon lists and hides the delete icon, so the single image
        // sticker can be moved and scaled but not removed; its listener only logs and redraws.
        if (type == 2) {
            rlEditStickerView.setLocked(false);
            rlEditStickerView.refresh();
            rlEditStickerView.hideDeleteIcon();
            rlEditStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerAdded");
                }

                @Override
                public void onStickerDeleted(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerDeleted");
                }

                @Override
                public void onStickerDragFinished(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerDragFinished");
                }

                @Override
                public void onStickerTouchedDown(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerTouchedDown");
                }

                @Override
                public void onStickerZoomFinished(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerZoomFinished");
                }

                @Override
                public void onStickerFlipped(Sticker sticker) {
                    Log.d("ActivityEdit", "onStickerFlipped");
                }

                @Override
                public void onStickerDoubleTapped(Sticker sticker) {
                    Log.d("ActivityEdit", "onDoubleTapped: double tap will be with two click");
                }

                @Override
                public void onInvalidateRequested() {
                    rlEditStickerView.invalidate();
                }

                @Override
                public void onStickerClicked(Sticker sticker) {
                }

                @Override
                public void onStickerMoved(Sticker sticker) {
                }
            });
        }
    }

    /**
     * Maps a tool-list position to an editing mode. Positions 0 to 5 are crop, background, filter,
     * adjust, text and sticker; with fromType "eidt" 6 to 8 are liquefy, draw and rotate,
     * otherwise 6 is draw and 7 is rotate.
     */
    private void handleToolSelected(View v, int position) {
        switch (position) {
            //裁剪
            case 0:
                enterCropMode();
                break;
            // Background mode shows the sticker view alone, clears its stickers and reopens it in
            // background mode before showing the ratio tab.
            case 1:
                advanceListView.setVisibility(View.GONE);
                mAppBarLayout.setVisibility(View.GONE);
                llPanelFilterAdjustCropRotate.setVisibility(View.GONE);
                llEditPanelCrop.setVisibility(View.GONE);
                llEditPanelRotate.setVisibility(View.GONE);
                llEditPanelTilt.setVisibility(View.GONE);
                llPanelTextDraw.setVisibility(View.GONE);
                llDrawUndoRedo.setVisibility(View.GONE);
                setStickerVisibility(View.VISIBLE);
                rlEditGpuView.setVisibility(View.GONE);
                setupStickers(2, true);
                showBackgroundPanel(0);
                break;
            // The filter and adjust values are reset before the panel opens, so each visit starts
            // from the unfiltered image.
            case 2:
                EventLogger.getInstance(context).logEvent("PHOTO_CLICK_FILTER", "图片点击滤镜");
                advanceListView.setVisibility(View.GONE);
                mAppBarLayout.setVisibility(View.GONE);
                // Resets are done before showFilterAdjustPanel, which snapshots the current filter
                // for the compare button.
                resetAdjust();
                resetFilter();
                showFilterAdjustPanel(0);
                llPanelFilterAdjustCropRotate.setVisibility(View.GONE);
                llEditPanelCrop.setVisibility(View.GONE);
                llEditPanelRotate.setVisibility(View.GONE);
                llEditPanelTilt.setVisibility(View.GONE);
                tvEditPanelTiltNum.setVisibility(View.GONE);
                llPanelTextDraw.setVisibility(View.GONE);
                llDrawUndoRedo.setVisibility(View.GONE);
                setStickerVisibility(View.GONE);
                rlEditGpuView.setVisibility(View.VISIBLE);
                fitImageToContainer(false);
                break;
            // Same preparation as the filter tool, but the panel opens on the adjust page with the
            // brightness slider showing.
            case 3:
                EventLogger.getInstance(context).logEvent("PHOTO_CLICK_ADJUST", "图片点击调节");
                advanceListView.setVisibility(View.GONE);
                mAppBarLayout.setVisibility(View.GONE);
                llEditPanelCrop.setVisibility(View.GONE);
                llEditPanelRotate.setVisibility(View.GONE);
                llEditPanelTilt.setVisibility(View.GONE);
                tvEditPanelTiltNum.setVisibility(View.GONE);
                llPanelTextDraw.setVisibility(View.GONE);
                llDrawUndoRedo.setVisibility(View.GONE);
                setStickerVisibility(View.GONE);
                rlEditGpuView.setVisibility(View.VISIBLE);
                rlEditSeekBarAdjust.setVisibility(View.VISIBLE);
                resetAdjust();
                resetFilter();
                showFilterAdjustPanel(1);
                fitImageToContainer(false);
                break;
            case 4:
                EventLogger.getInstance(context).logEvent("PHOTO_CLICK_TEXT", "图片点击字体");
                // Opens the input dialog for a new text sticker; the sticker itself is added only
                // when the dialog is confirmed.
                showTextInputDialog(true);
                KeyboardUtils.toggleSoftInput((Context) hostActivity);
                // Does not clear the view, so existing stickers stay.
                setupStickers(0, false);
                break;
            // The tool list stays visible while the sticker popup is open; dismissing the popup
            // runs closePanels.
            case 5:
                mAppBarLayout.setVisibility(View.GONE);
                llPanelFilterAdjustCropRotate.setVisibility(View.GONE);
                llPanelTextDraw.setVisibility(View.GONE);
                llDrawUndoRedo.setVisibility(View.GONE);
                setupStickers(1, false);
                showStickerPopup();
                EventLogger.getInstance(context).logEvent("PHOTO_CLICK_STICKER", "图片点击贴图");
                break;
            // With fromType "eidt" position 6 is liquefy and otherwise it is draw, which shifts
            // positions 7 and 8 by one.
            case 6:
                if (fromType.equals("eidt")) {
                    startLiquefy(v);
                    EventLogger.getInstance(context).logEvent("PHOTO_CLICK_LIQUEFY", "图片点击溶解");
                    break;
                }
                enterDrawMode();
                break;
            // With fromType "eidt" position 7 is draw and otherwise rotate.
            case 7:
                if (fromType.equals("eidt")) {
                    enterDrawMode();
                    break;
                }
                enterRotateMode();
                break;
            case 8:
                enterRotateMode();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current image and opens the liquefy screen.
     */
    private void startLiquefy(final View view) {
        // Disabled so a second tap cannot start another save; both outcomes re-enable it on the
        // main thread.
        view.setEnabled(false);
        new Thread(() -> {
            // Writes the image at quality 100 to a fixed file in the liquefy temp folder off the
            // main thread; the liquefy screen reads that same path.
            if (FileUtil.saveBitmap(currentBitmap, StoragePaths.getLiquefyTempDir() + "temp.png", 100)) {
                // After destroy nothing is posted, since the handler is gone and the activity
                // cannot start another.
                if (isDestroyed()) {
                    return;
                }
                mainHandler.post(() -> {
                    Intent intent = new Intent(hostActivity, ActivityLiquefy.class);
                    intent.putExtra("imagePath", StoragePaths.getLiquefyTempDir() + "temp.png");
                    // Request code 101; onActivityResult reloads the returned image path through
                    // loadImage.
                    startActivityForResult(intent, 101);
                    view.setEnabled(true);
                });
            } else {
                if (isDestroyed()) {
                    return;
                }
                // On a failed save the tool simply becomes tappable again.
                mainHandler.post(() -> view.setEnabled(true));
            }
        }).start();
    }

    /**
     * Shows the draw panel and the paint overlay; the paint view is created or refreshed in
     * fitImageToContainer's posted runnable, so it appears after the next layout pass.
     */
    private void enterDrawMode() {
        EventLogger.getInstance(context).logEvent("PHOTO_CLICK_DRAW", "图片点击涂鸦");
        advanceListView.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
        llPanelFilterAdjustCropRotate.setVisibility(View.GONE);
        llPanelTextDraw.setVisibility(View.VISIBLE);
        llDrawUndoRedo.setVisibility(View.VISIBLE);
        llEditPanelText.setVisibility(View.GONE);
        llEditPanelDraw.setVisibility(View.VISIBLE);
        setStickerVisibility(View.GONE);
        // Passing true makes fitImageToContainer set up the paint view with currentBitmap.
        showEditedImage(currentBitmap, true);
        rlEditDrawView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the rotate panel with currentBitmap loaded into the rotate preview.
     */
    private void enterRotateMode() {
        EventLogger.getInstance(context).logEvent("PHOTO_CLICK_ROTAT", "图片点击旋转");
        advanceListView.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
        llPanelFilterAdjustCropRotate.setVisibility(View.VISIBLE);
        setFilterAdjustVisible(false);
        llEditPanelCrop.setVisibility(View.GONE);
        llEditPanelRotate.setVisibility(View.VISIBLE);
        llEditPanelTilt.setVisibility(View.GONE);
        tvEditPanelTiltNum.setVisibility(View.GONE);
        llPanelTextDraw.setVisibility(View.GONE);
        llDrawUndoRedo.setVisibility(View.GONE);
        setStickerVisibility(View.GONE);
        rlEditRotateView.setVisibility(View.VISIBLE);
        // rotateSource starts from currentBitmap; quarter turns and flips then replace only
        // rotateSource until the rotate panel is confirmed.
        rotateImageView.setImageBitmap(currentBitmap);
        rotateSource = currentBitmap;
    }

    /**
     * Tilt is entered from the rotate panel, so rotateSource already holds the image with any
     * quarter turns or flips applied.
     */
    private void enterTiltMode() {
        advanceListView.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
        llPanelFilterAdjustCropRotate.setVisibility(View.VISIBLE);
        setFilterAdjustVisible(false);
        llEditPanelCrop.setVisibility(View.GONE);
        llEditPanelRotate.setVisibility(View.GONE);
        llEditPanelTilt.setVisibility(View.VISIBLE);
        tvEditPanelTiltNum.setVisibility(View.VISIBLE);
        llPanelTextDraw.setVisibility(View.GONE);
        llDrawUndoRedo.setVisibility(View.GONE);
        setStickerVisibility(View.GONE);
        rlEditRotateView.setVisibility(View.VISIBLE);
        // Sets the scale to 0 and builds rotatedBitmap from rotateSource, so the preview shows the
        // untilted image.
        resetTilt();
    }

    /**
     * Opens the crop panel with the crop view sized to the fitted image and the free ratio
     * selected.
     */
    private void enterCropMode() {
        advanceListView.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
        EventLogger.getInstance(context).logEvent("PHOTO_CLICK_CROP", "图片点击裁切");
        llPanelFilterAdjustCropRotate.setVisibility(View.VISIBLE);
        setFilterAdjustVisible(false);
        llEditPanelCrop.setVisibility(View.VISIBLE);
        llEditPanelRotate.setVisibility(View.GONE);
        llEditPanelTilt.setVisibility(View.GONE);
        tvEditPanelTiltNum.setVisibility(View.GONE);

        llPanelTextDraw.setVisibility(View.GONE);
        llDrawUndoRedo.setVisibility(View.GONE);
        setStickerVisibility(View.GONE);
        // Refreshes every overlay from currentBitmap before the crop view is given its own size.
        showEditedImage(currentBitmap, false);
        // Uses the size from the most recent fit, since the refit requested just above only runs
        // after layout.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) imageWidth, (int) imageHeight);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        editCropImageView.setLayoutParams(lp2);
        rlEditCropView.setVisibility(View.VISIBLE);
        editCropImageView.setImageBitmap(currentBitmap);
        // Each crop session starts with the free ratio.
        setCropRatio(0);
    }

    /**
     * Opens the background/ratio panel. The current image is saved to a temp file and loaded back
     * as the single image sticker on a white base, which the user can place on a canvas of the
     * chosen ratio and background.
     */
    private void showBackgroundPanel(int openFromFunction) {
        EventLogger.getInstance(context).logEvent("PHOTO_CLICK_BACKGROUND", "图片点击背景");
        clPanelBackgroundRatio.setVisibility(View.VISIBLE);
        // Clears the picture so the white background colour shows behind the image sticker.
        editStickerImage.setImageBitmap(null);
        editStickerImage.setBackgroundResource(R.color.white);
        editStickerImageBlur.setVisibility(View.INVISIBLE);
        editStickerImage.setVisibility(View.VISIBLE);
        editStickerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // fitStickerLayout later creates the image sticker from this exact file, so the save must
        // happen first.
        FileUtil.saveBitmap(currentBitmap, StoragePaths.getLiquefyTempDir() + "background.png", 100);
        // The starting ratio is the container's own, so the canvas fills the editing area.
        fitStickerLayout(rlEditContainer.getWidth(), rlEditContainer.getHeight());

        // Panel fragments, tabs and button listeners are built once; later calls only reattach the
        // adapter and pick the tab.
        if (backgroundPagerAdapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            PanelRatioFragment ratioFragment = new PanelRatioFragment();
            // Position 0 uses the container's own size; the others give fixed ratios.
            ratioFragment.setRatioListener(new PanelRatioFragment.RatioSelectListener() {
                @Override
                public void onRatioSelected(int position) {
                    switch (position) {
                        case 0:
                            fitStickerLayout(rlEditContainer.getWidth(), rlEditContainer.getHeight());
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "none");
                            break;
                        case 1:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "1:1");
                            fitStickerLayout(1, 1);
                            break;
                        case 2:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "4:5");
                            fitStickerLayout(4, 5);
                            break;
                        case 3:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "16:9");
                            fitStickerLayout(16, 9);
                            break;
                        case 4:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "9:16");
                            fitStickerLayout(9, 16);
                            break;
                        case 5:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "3:4");
                            fitStickerLayout(3, 4);
                            break;
                        case 6:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "4:3");
                            fitStickerLayout(4, 3);
                            break;
                        case 7:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "5:4");
                            fitStickerLayout(5, 4);
                            break;
                        case 8:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "FacebookCover");
                            // The last five presets pass pixel sizes, and fitStickerLayout uses
                            // only their ratio, about 2.64 to 1 here.
                            fitStickerLayout(2301, 870);
                            break;
                        case 9:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "FacebookPost");
                            fitStickerLayout(2301, 1726);
                            break;
                        case 10:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "TwitterHeader");
                            fitStickerLayout(2301, 767);
                            break;
                        case 11:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "TwitterPost");
                            fitStickerLayout(2301, 1151);
                            break;
                        case 12:
                            EventLogger.getInstance(BaseActivity.context).logEvent("BACKGROUND_RATIO", "YoutubeCover");
                            fitStickerLayout(2301, 1294);
                            break;
                        default:
                            break;
                    }
                }
            });
            // The background fragment receives the image path, presumably for its blurred option.
            PanelBackgroundFragment bgFragment = PanelBackgroundFragment.newInstance(imagePath);
            bgFragment.setListener(new PanelBackgroundFragment.PanelBackgroundListener() {
                @Override
                public void onImageSelected(String path) {
                    // A picked picture is decoded at the base view's current size with its
                    // orientation applied.
                    Bitmap bitmap = BitmapUtils.loadOrientedBitmap(path, editStickerImage.getWidth(), editStickerImage.getHeight());
                    setStickerBitmap(bitmap);
                }

                @Override
                public void onColorSelected(int color) {
                    // The fragment passes a colour resource id, which setBackgroundColor resolves.
                    setBackgroundColor(color);
                }

                @Override
                public void onBitmapSelected(Bitmap bitmap) {
                    setStickerBitmap(bitmap);
                }

                @Override
                public void onDetailSelected(String imagePath, final int degree) {
                    // The blur degree is passed to the blurred request builder together with the
                    // sticker view's size.
                    setStickerBlurImage(imagePath, degree);
                }
            });
            fragments.add(ratioFragment);
            fragments.add(bgFragment);
            backgroundPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

            TabLayout.Tab ratioTab = tlPanelBackgroundRatioTab.newTab().setText(R.string.ratio);
            TabLayout.Tab bgTab = tlPanelBackgroundRatioTab.newTab().setText(R.string.background);
            tlPanelBackgroundRatioTab.addTab(ratioTab);
            tlPanelBackgroundRatioTab.addTab(bgTab);

            tlPanelBackgroundRatioTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpPanelBackgroundRatioViewpager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    switch (tab.getPosition()) {
                        case 0:
                            break;
                        case 1:
                            break;
                    }
                }
            });

            vpPanelBackgroundRatioViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlPanelBackgroundRatioTab) {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            // Closing drops the canvas: closePanels removes the image sticker and shows
            // currentBitmap again.
            ivPanelBackgroundRatioClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanels();
                }
            });

            // confirmEdit has no branch for this panel, so it reaches the sticker-view capture
            // when that view has child views, which flattens the canvas into the image.
            ivPanelBackgroundRatioDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmEdit();
                    EventLogger.getInstance(hostActivity).logEvent("BACKGROUND_CLICK_CONFIRM", "背景点击确认");
                }
            });
            // Tabs are the only way to switch pages; swiping is disabled.
            vpPanelBackgroundRatioViewpager.setCanScroll(false);
        }
        vpPanelBackgroundRatioViewpager.setAdapter(backgroundPagerAdapter);
        // Argument 1 opens the background tab; any other value opens the ratio tab.
        if (openFromFunction == 1) {
            vpPanelBackgroundRatioViewpager.setCurrentItem(1, true);
        } else {
            vpPanelBackgroundRatioViewpager.setCurrentItem(0, true);
        }
    }

    /**
     * Resizes the sticker canvas to a ratio within the screen width and container height. With a
     * 1080 px screen and a 1200 px container, 16:9 gives 1080 by 607, 9:16 gives 675 by 1200, and
     * 1:1 gives 1080 by 1080; integer division truncates.
     */
    private void fitStickerLayout(int ratioWidth, int ratioHeight) {
        int height = rlEditContainer.getHeight();
        int width;
        // Landscape ratios start from the full screen width and fall back to the full container
        // height when the derived height would be taller.
        if (ratioWidth > ratioHeight) {
            if (height < screenWidth * ratioHeight / ratioWidth) {
                width = ratioWidth * height / ratioHeight;
            } else {
                width = screenWidth;
                height = screenWidth * ratioHeight / ratioWidth;
            }
        } else {
            // Portrait and square ratios start from the full container height and clamp to the
            // screen width when the derived width would be wider.
            int maxWidth = screenWidth;
            width = height * ratioWidth / ratioHeight;
            if (maxWidth < width) {
                width = screenWidth;
                height = ratioHeight * width / ratioWidth;
            }
        }
        // Edits the view's existing layout parameters so its other rules are kept.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlEditStickerView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rlEditStickerView.setLayoutParams(lp);
        rlEditStickerView.invalidate();
        // Hidden while it is re-laid out; the sticker is rebuilt after a short delay so the base
        // image reports its new size.
        rlEditStickerView.setVisibility(View.INVISIBLE);
        // 300 ms delay before the sticker is rebuilt.
        rlEditStickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the image sticker from the background.png file saved in
                // showBackgroundPanel at the base image's current size, replacing any earlier
                // sticker so a ratio change never stacks copies.
                BitmapSticker sticker = new BitmapSticker(hostActivity, 1, StoragePaths.getLiquefyTempDir() + "background.png", 0,
                        editStickerImage.getWidth(), editStickerImage.getHeight(), 1.0f);
                rlEditStickerView.removeAllStickers();
                rlEditStickerView.addSticker(sticker, 1);
                rlEditStickerView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * color is a resource id; the base picture is cleared so only the colour shows.
     */
    private void setBackgroundColor(int color) {
        editStickerImage.setImageBitmap(null);
        editStickerImage.setBackgroundColor(ContextCompat.getColor(hostActivity, color));
        editStickerImageBlur.setVisibility(View.INVISIBLE);
        editStickerImage.setVisibility(View.VISIBLE);
    }

    /**
     * A transparent background lets the picked picture show without the previous colour behind it.
     */
    private void setStickerBitmap(Bitmap bitmap) {
        editStickerImage.setImageBitmap(bitmap);
        editStickerImage.setBackgroundColor(Color.TRANSPARENT);
        editStickerImageBlur.setVisibility(View.INVISIBLE);
        editStickerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a blurred copy of the picked image, requested at the sticker view's size, in place of
     * the plain base view.
     */
    private void setStickerBlurImage(String imagePath, int degree) {
        ImageRequest imageRequest = BitmapUtils.createBlurredRequest(imagePath, degree, rlEditStickerView.getWidth(), rlEditStickerView.getHeight());
        editStickerImageBlur.setImageRequest(imageRequest);
        editStickerImage.setVisibility(View.INVISIBLE);
        editStickerImageBlur.setVisibility(View.VISIBLE);
    }

    /**
     * The same dialog creates a new text sticker or replaces the current one. For an edit, the
     * sticker is removed and a new one with the same style (paint, stroke, alignment) and stored
     * style tags is added, and then the old matrix is copied. The placeholder hint text is shown as
     * empty so it is not edited.
     */
    private void showTextInputDialog(final Boolean isNew) {
        // Dialog with its own layout; the ids looked up below belong to it.
        final Dialog dialog = DialogUtils.showInputDialogCancelOutside(hostActivity, null, null);
        final EditText et = (EditText) dialog.findViewById(R.id.dialog_edit);
        et.setHint(hostActivity.getResources().getString(R.string.type_text));
        et.setHintTextColor(hostActivity.getResources().getColor(R.color.gray_light_tip));

        // Edit mode pre-fills the field with the current text and puts the cursor at its end.
        if (!isNew) {
            if (rlEditStickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                String text = sticker.getText();
                // The placeholder text is turned into an empty field so the user does not have to
                // delete it first.
                if (text.equals(hostActivity.getResources().getString(R.string.txt_double_tap_to_edit))) {
                    et.setText("");
                } else {
                    et.setText(text);
                    et.setSelection(text.length());
                }
            }
        }

        Button yes = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast.
                if (et.getText() == null || TextUtils.isEmpty(et.getText().toString())) {
                    ToastUtil.show(R.string.input_cannot_empty, -1, 1);
                    return;
                }
                dialog.dismiss();
                // New text gets default colour and font, full opacity (255), centre alignment and
                // no bold, skew or shadow, with matching tags that restoreTextPanelState reads
                // back.
                if (isNew) {
                    // Wrap width is the displayed image width minus one icon, keeping text inside
                    // the image with room for the corner icons.
                    TextSticker sticker = new TextSticker(hostActivity, et.getText().toString(), (int) (imageWidth - iconSize));
                    sticker.setColor(PanelTextColorFragment.getDefaultColor());
                    sticker.setTag(R.id.select_text_color_key, 0);
                    sticker.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + PanelTextColorFragment.getDefaultFont()));
                    sticker.setTag(R.id.select_text_font_key, 0);
                    sticker.setTag(R.id.select_text_alpha_key, 255);
                    sticker.setTag(R.id.select_text_bold_key, false);
                    sticker.setTag(R.id.select_text_skew_key, false);
                    sticker.setTag(R.id.select_text_shadow_key, false);
                    sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    sticker.setShadowEnabled(false);
                    sticker.rebuildLayout();
                    rlEditStickerView.addSticker(sticker);
                } else {
                    // Editing swaps in a new sticker with the new text because the layout is built
                    // from the text; style and tags are copied so the panel still shows the same
                    // settings.
                    if (rlEditStickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker current = (TextSticker) rlEditStickerView.getCurrentSticker();
                        TextSticker sticker = new TextSticker(hostActivity, et.getText().toString(), (int) (imageWidth - iconSize));
                        sticker.copyStyle(current);
                        sticker.rebuildLayout();
                        sticker.setTag(R.id.select_text_color_key, current.getTag(R.id.select_text_color_key));
                        sticker.setTag(R.id.select_text_font_key, current.getTag(R.id.select_text_font_key));
                        sticker.setTag(R.id.select_text_alpha_key, current.getTag(R.id.select_text_alpha_key));
                        sticker.setTag(R.id.select_text_bold_key, current.getTag(R.id.select_text_bold_key));
                        sticker.setTag(R.id.select_text_skew_key, current.getTag(R.id.select_text_skew_key));
                        sticker.setTag(R.id.select_text_shadow_key, current.getTag(R.id.select_text_shadow_key));

                        // The old sticker is removed before the new one is added, so only one copy
                        // stays.
                        rlEditStickerView.remove(current);
                        rlEditStickerView.addSticker(sticker);
                        // Copied after adding, so the new sticker takes the old one's position,
                        // scale and rotation.
                        sticker.setMatrix(current.getMatrix());
                        rlEditStickerView.invalidate();
                    }
                }
                showTextPanel(0);
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancel.setTextColor(getResources().getColor(R.color.bt_dialog_cancel_color));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every dismissal, by OK, cancel or outside tap, toggles the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.toggleSoftInput(hostActivity);
            }
        });
        // Focus and keyboard are requested after a 200 ms delay, once the dialog has been shown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 200);
    }

    /**
     * Opens the text style panel for the selected text sticker; fragments and listeners are built
     * once, and every call resyncs the controls from the sticker's tags.
     */
    private void showTextPanel(int openFromFunction) {
        clPanelText.setVisibility(View.VISIBLE);
        advanceListView.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
        // textFragments and textPagerAdapter are created together, and restoreTextPanelState reads
        // the fragments by index 0 and 1.
        if (textPagerAdapter == null) {
            textFragments = new ArrayList<>();
            PanelTextColorFragment colorFragment = new PanelTextColorFragment();
            colorFragment.loadFonts(hostActivity);
            // Colour and font changes only apply when the current sticker is text; the tags record
            // the chosen positions.
            colorFragment.setColorListener(new PanelTextColorFragment.ColorSelectListener() {
                @Override
                public void onColorSelected(int color) {
                    // color is an index into the colour list; the resolved colour goes to the
                    // sticker and the index into its tag.
                    if (rlEditStickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                        sticker.setColor(getResources().getColor(dataProvider.getTextColor(color)));
                        sticker.setTag(R.id.select_text_color_key, color);
                        rlEditStickerView.invalidate();
                    }
                }

                @Override
                public void onFontSelected(final View v, final int position) {
                    if (rlEditStickerView.getCurrentSticker() instanceof TextSticker) {
                        // The font file name is stored as the tag of the item's text view and
                        // loaded from the assets "font/" folder.
                        String fontName = v.findViewById(R.id.itemText).getTag().toString();
                        Typeface font = Typeface.createFromAsset(getAssets(), "font/" + fontName);
                        TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                        sticker.setTypeface(font);
                        sticker.setTag(R.id.select_text_font_key, position);
                        sticker.rebuildLayout();
                        rlEditStickerView.invalidate();
                    }
                }
            });
            PanelTextSetFragment setFragment = new PanelTextSetFragment();
            setFragment.setTextSetListener(new PanelTextSetFragment.TextSetListener() {
                @Override
                public void onBoldToggled(boolean selected) {
                    // These style callbacks cast the current sticker directly, so they require a
                    // text sticker to be selected while the panel is open.
                    TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                    sticker.setFakeBold(selected);
                    sticker.setTag(R.id.select_text_bold_key, selected);
                    sticker.rebuildLayout();
                    rlEditStickerView.invalidate();
                }

                @Override
                public void onSkewToggled(boolean selected) {
                    TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                    if (selected) {
                        // Skew of -0.25 slants the text; 0 restores upright text.
                        sticker.setTextSkewX(-0.25f);
                    } else {
                        sticker.setTextSkewX(0.0f);
                    }
                    sticker.setTag(R.id.select_text_skew_key, selected);
                    sticker.rebuildLayout();
                    rlEditStickerView.invalidate();
                }

                @Override
                public void onShadowToggled(boolean selected) {
                    TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                    // Shadow uses a fixed grey.
                    sticker.setShadow(selected, ContextCompat.getColor(hostActivity, R.color.gray_585858));
                    sticker.setTag(R.id.select_text_shadow_key, selected);
                    sticker.rebuildLayout();
                    rlEditStickerView.invalidate();
                }

                @Override
                public void onOpacityChanged(int opacity) {
                    TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                    // opacity is stored as the alpha tag; new stickers start at 255.
                    sticker.setAlpha(opacity);
                    sticker.setTag(R.id.select_text_alpha_key, opacity);
                    rlEditStickerView.invalidate();
                }

                @Override
                public void onStrokeChanged(int strokeSize, int selectItem) {
                    TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
                    // selectItem 0 saves the sticker's colours, 1 applies a blue stroke of the
                    // given size, and 2 restores the saved colours.
                    if (selectItem == 0) {
                        sticker.saveColor();
                    } else if (selectItem == 1) {
                        sticker.setStroke((float) strokeSize, ContextCompat.getColor(hostActivity, R.color.blue));
                        sticker.setTag(R.id.select_text_stroke_key, strokeSize);
                        sticker.rebuildLayout();
                        rlEditStickerView.invalidate();
                    } else if (selectItem == 2) {
                        sticker.restoreColor();
                        rlEditStickerView.invalidate();
                    }
                }
            });
            // Order matters: index 0 is the colour fragment and 1 is the settings fragment.
            textFragments.add(colorFragment);
            textFragments.add(setFragment);
            textPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), textFragments);

            TabLayout.Tab tabColor = tlPanelTextTab.newTab().setText(R.string.edit_text_color);
            TabLayout.Tab tabSet = tlPanelTextTab.newTab().setText(R.string.edit_text_set);
            tlPanelTextTab.addTab(tabColor);
            tlPanelTextTab.addTab(tabSet);
            tlPanelTextTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpPanelTextViewpager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    if (tab.getPosition() == 0) {
                        EventLogger.getInstance(BaseActivity.context).logEvent("TEXT_CLICK_COLOR", "字体点击颜色");
                    } else {
                        EventLogger.getInstance(BaseActivity.context).logEvent("TEXT_CLICK_SET", "字体点击设置");
                    }
                }
            });

            vpPanelTextViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlPanelTextTab) {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            ivPanelTextClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanels();
                }
            });

            ivPanelTextDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming text leaves the stickers live; confirmEdit's text branch only
                    // closes the panel and deselects them.
                    textConfirmed = true;
                    confirmEdit();
                    EventLogger.getInstance(BaseActivity.context).logEvent("TEXT_CLICK_CONFIRM", "字体点击确认");
                }
            });
            vpPanelTextViewpager.setCanScroll(false);
        }
        // Reattached on every call; openFromFunction 1 opens the settings page.
        vpPanelTextViewpager.setAdapter(textPagerAdapter);
        if (openFromFunction == 1) {
            vpPanelTextViewpager.setCurrentItem(1, true);
        } else {
            vpPanelTextViewpager.setCurrentItem(0, true);
        }
        // Pushes the selected sticker's colour, font, opacity and flags back into the panel
        // controls.
        restoreTextPanelState();
    }

    /**
     * Returns to the tool list only when it is hidden; closing the filter panel this way also
     * drops its compare snapshot.
     */
    private void restoreMainPanel() {
        if (advanceListView.getVisibility() == View.GONE) {
            advanceListView.setVisibility(View.VISIBLE);
            mAppBarLayout.setVisibility(View.VISIBLE);
            setFilterAdjustVisible(false);
            clPanelText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the filter/adjust panel; openFromFunction 1 opens the adjust page with its slider.
     * Fragments, tabs, sliders and compare button listeners are created once, on the first call.
     */
    private void showFilterAdjustPanel(int openFromFunction) {
        // Shown before updateFilterToggle, which returns early while the compare button is hidden.
        setFilterAdjustVisible(true);
        updateFilterToggle();

        // Compare button listeners are attached here, once, together with the panel.
        if (filterPagerAdapter == null) {
            setupFilterToggleListeners();
            List<Fragment> fragments = new ArrayList<>();
            PanelFilterFragment filterFragment = new PanelFilterFragment();
            // Records the pick, then either resets to the neutral filter or installs that lookup
            // filter at 50%.
            filterFragment.setSelectListener(new PanelFilterFragment.FilterSelectListener() {
                @Override
                public void onFilterSelected(int position) {
                    selectedFilterIndex = position;
                    // Position 0 is "no filter": the opacity filter is installed and the strength
                    // slider hidden.
                    if (position == 0) {
                        resetFilter();
                    } else {
                        rlEditSeekBarFilter.setVisibility(View.VISIBLE);
                        // Other positions load the lookup table bitmap for that position and
                        // install it.
                        GPUImageLookupFilter af = new GPUImageLookupFilter();
                        af.setBitmap(BitmapFactory.decodeResource(getResources(), dataProvider.getLookupIcon(position)));
                        editGpuImage.setFilter(af);
                        editGpuImage.requestRender();
                        activeFilter = af;
                        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
                        // Every new filter starts at 50%, with slider, label and adjuster kept in
                        // step.
                        sbFilter.setProgress(50);
                        tvFilterSeekBarProgress.setText(50 + "%");
                        progressHelper.adjust(50);
                    }
                    updateFilterToggle();
                }
            });
            PanelAdjustFragment adjustFragment = new PanelAdjustFragment();
            // Moves the adjust slider to the picked value and remembers the type for the compare
            // release.
            adjustFragment.setListener(new PanelAdjustFragment.PanelAdjustListener() {
                @Override
                public void onItemSelected(int position) {
                    showAdjustProgress(position);
                    lastAdjustType = position;
                }
            });
            fragments.add(filterFragment);
            fragments.add(adjustFragment);
            filterPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

            TabLayout.Tab tabFilter = tlPanelFilterAdjustTab.newTab().setText(R.string.edit_filter);
            TabLayout.Tab tabAdjust = tlPanelFilterAdjustTab.newTab().setText(R.string.edit_adjust);
            tlPanelFilterAdjustTab.addTab(tabFilter);
            tlPanelFilterAdjustTab.addTab(tabAdjust);
            // Switching pages discards the other page's work: the filter page resets the filter
            // and selection, and the adjust page resets all values, forgets stored slider
            // positions and shows brightness.
            tlPanelFilterAdjustTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpPanelFilterAdjustViewpager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    if (tab.getPosition() == 0) {
                        selectedFilterIndex = -1;
                        resetFilter();
                        rlEditSeekBarAdjust.setVisibility(View.GONE);
                        PanelFilterFragment fragment = (PanelFilterFragment) filterPagerAdapter.getItem(0);
                        fragment.selectFilter(-1);
                    } else if (tab.getPosition() == 1) {
                        resetAdjust();
                        lastAdjustType = 0;
                        // Cleared after resetAdjust so the brightness slider shows its default of
                        // 50.
                        adjustProgressMap.clear();
                        showAdjustProgress(lastAdjustType);
                        rlEditSeekBarFilter.setVisibility(View.GONE);
                        rlEditSeekBarAdjust.setVisibility(View.VISIBLE);
                        PanelAdjustFragment fragment = (PanelAdjustFragment) filterPagerAdapter.getItem(1);
                        fragment.selectItem(0);
                    }
                    updateFilterToggle();
                }
            });

            vpPanelFilterAdjustViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlPanelFilterAdjustTab) {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            ivPanelFilterAdjustClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanels();
                }
            });

            // Records which page was confirmed; confirmEdit's filter branch captures the GPU view
            // either way.
            ivPanelFilterAdjustDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vpPanelFilterAdjustViewpager.getCurrentItem() == 0) {
                        filterConfirmed = true;
                    } else if (vpPanelFilterAdjustViewpager.getCurrentItem() == 1) {
                        adjustConfirmed = true;
                        EventLogger.getInstance(BaseActivity.context).logEvent("ADJUST_CLICK_CONFIRM", "调节点击确认");
                    }
                    confirmEdit();
                }
            });

            // Moves the strength of the current filter; the adjuster is built on demand when none
            // exists.
            sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progressHelper != null) {
                        progressHelper.adjust(progress);
                    } else {
                        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
                        progressHelper.adjust(progress);
                    }
                    editGpuImage.requestRender();
                    tvFilterSeekBarProgress.setText(progress + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Maps slider progress to the selected adjust value and rebuilds the filter chain on
            // every change.
            sbAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tvAdjustSeekBarProgress.setText(progress + "%");
                    switch (adjustType) {
                        case 0:
                            if (dragging) {
                                dragging = false;
                            }
                            // Brightness and contrast use 20 to 80: progress 25 gives 35 and 50
                            // gives the neutral 50.
                            brightness = (int) interpolate(progress, 20, 80);
                            // Progress set by the compare reset is not recorded, so releasing the
                            // button restores the user's own positions.
                            if (!comparing) {
                                adjustProgressMap.put("brightProgress", progress);
                            }
                            break;
                        case 1:
                            if (dragging) {
                                dragging = false;
                            }
                            contrast = (int) interpolate(progress, 20, 80);
                            if (!comparing) {
                                adjustProgressMap.put("contrastProgress", progress);
                            }
                            break;
                        case 2:
                            if (dragging) {
                                dragging = false;
                            }
                            // Sharpness and saturation take progress as it is.
                            sharpness = progress;
                            if (!comparing) {
                                adjustProgressMap.put("sharpnessProgress", progress);
                            }
                            break;
                        case 3:
                            if (dragging) {
                                dragging = false;
                            }
                            saturation = progress;
                            if (!comparing) {
                                adjustProgressMap.put("saturationProgress", progress);
                            }
                            break;
                        case 4:
                            if (dragging) {
                                dragging = false;
                            }
                            // Vignette runs backwards from 75 to 1: progress 0 gives the neutral
                            // 75 and 50 gives 38 after truncation.
                            vignette = (int) interpolate(progress, 75, 1);
                            if (!comparing) {
                                adjustProgressMap.put("vignetteProgress", progress);
                            }
                            break;
                        case 5:
                            if (dragging) {
                                dragging = false;
                            }
                            // Blur takes progress directly; applyAdjustFilters triples it.
                            blur = progress;
                            if (!comparing) {
                                adjustProgressMap.put("blurProgress", progress);
                            }
                            break;
                    }
                    // The whole chain is rebuilt from all six values, so changing one keeps the
                    // others.
                    applyAdjustFilters();
                    updateFilterToggle();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    dragging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    dragging = false;
                }
            });
            vpPanelFilterAdjustViewpager.setCanScroll(false);
        }

        vpPanelFilterAdjustViewpager.setAdapter(filterPagerAdapter);
        // Page 1 also shows the adjust slider, which closePanels hid.
        if (openFromFunction == 1) {
            vpPanelFilterAdjustViewpager.setCurrentItem(1, true);
            rlEditSeekBarAdjust.setVisibility(View.VISIBLE);
        } else {
            vpPanelFilterAdjustViewpager.setCurrentItem(0, true);
        }
    }

    /**
     * Hiding also forgets the compare snapshot and backup, so a later session cannot restore stale
     * values.
     */
    private void setFilterAdjustVisible(boolean visible) {
        if (visible) {
            clPanelFilterAdjust.setVisibility(View.VISIBLE);
            ibFilterAdjustContrast.setVisibility(View.VISIBLE);
            rlEditFilterAdjustContrast.setVisibility(View.VISIBLE);
        } else {
            savedFilter = null;
            adjustBackup.clear();
            clPanelFilterAdjust.setVisibility(View.GONE);
            ibFilterAdjustContrast.setVisibility(View.GONE);
            rlEditFilterAdjustContrast.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the compare button as active when there is something to compare and, on the filter
     * page, saves the current filter and strength as the restore point.
     */
    private void updateFilterToggle() {
        // Nothing happens while the compare button is hidden, which is the case whenever the panel
        // is closed.
        if (ibFilterAdjustContrast.getVisibility() != View.VISIBLE || vpPanelFilterAdjustViewpager == null) {
            return;
        }
        switch (vpPanelFilterAdjustViewpager.getCurrentItem()) {
            case 0:
                // The restore point is taken on every update, so it follows the latest pick.
                savedFilter = editGpuImage.getFilter();
                savedFilterProgress = sbFilter.getProgress();
                // The opacity filter counts as "no filter", like null.
                if (savedFilter == null || savedFilter instanceof GPUImageOpacityFilter) {
                    ibFilterAdjustContrast.setSelected(false);
                } else {
                    ibFilterAdjustContrast.setSelected(true);
                }
                break;
            case 1:
                if (hasAdjustChanges()) {
                    ibFilterAdjustContrast.setSelected(true);
                } else {
                    ibFilterAdjustContrast.setSelected(false);
                }
                break;
        }
    }

    /**
     * Hold-to-compare button: a long press shows the unedited look, and lifting the finger brings
     * the edit back.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupFilterToggleListeners() {
        // On the filter page the current filter is saved and replaced by the neutral one;
        // returning false when none is set leaves the touch unconsumed.
        ibFilterAdjustContrast.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vpPanelFilterAdjustViewpager == null) {
                    return false;
                }
                switch (vpPanelFilterAdjustViewpager.getCurrentItem()) {
                    case 0:
                        savedFilter = editGpuImage.getFilter();
                        savedFilterProgress = sbFilter.getProgress();
                        if (savedFilter == null) {
                            return false;
                        }
                        // Swaps in the neutral opacity filter for as long as the button is held.
                        resetFilter();
                        return true;
                    case 1:
                        // On the adjust page all six values are backed up, then reset to neutral
                        // with comparing set so the reset does not overwrite stored slider
                        // positions.
                        if (hasAdjustChanges()) {
                            EventLogger.getInstance(BaseActivity.context).logEvent("ADJUST_CLICK_COMPARISON", "调节点击对比按钮");
                            adjustBackup.clear();
                            adjustBackup.put("brightValue", brightness);
                            adjustBackup.put("contrastValue", contrast);
                            adjustBackup.put("satuValue", saturation);
                            adjustBackup.put("sharpValue", sharpness);
                            adjustBackup.put("lomoValue", vignette);
                            adjustBackup.put("blurValue", blur);
                            comparing = true;
                            resetAdjust();
                            resetFilter();
                            // The slider is hidden while the neutral values are shown.
                            rlEditSeekBarAdjust.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                }
                return false;
            }
        });
        // Handles the finger lift that ends a compare; returning false lets the long-click
        // detection still see the gesture.
        ibFilterAdjustContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && vpPanelFilterAdjustViewpager != null) {
                    switch (vpPanelFilterAdjustViewpager.getCurrentItem()) {
                        case 0:
                            // Reinstalls the saved filter and strength; a plain tap reinstalls the
                            // filter already shown, since updateFilterToggle keeps savedFilter
                            // current.
                            if (savedFilter != null) {
                                editGpuImage.setFilter(savedFilter);
                                editGpuImage.requestRender();
                                activeFilter = savedFilter;
                                progressHelper = new FilterTools.FilterAdjuster(activeFilter);
                                sbFilter.setProgress(savedFilterProgress);
                                tvFilterSeekBarProgress.setText(savedFilterProgress + "%");
                                progressHelper.adjust(savedFilterProgress);
                                if (savedFilter instanceof GPUImageLookupFilter) {
                                    rlEditSeekBarFilter.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 1:
                            // Only a backup made by the long press is restored; a short tap leaves
                            // the values alone.
                            if (adjustBackup != null && adjustBackup.size() > 0) {
                                comparing = false;
                                brightness = adjustBackup.get("brightValue");
                                contrast = adjustBackup.get("contrastValue");
                                saturation = adjustBackup.get("satuValue");
                                sharpness = adjustBackup.get("sharpValue");
                                vignette = adjustBackup.get("lomoValue");
                                blur = adjustBackup.get("blurValue");
                                adjustBackup.clear();
                                rlEditSeekBarAdjust.setVisibility(View.VISIBLE);
                                applyAdjustFilters();
                                updateFilterToggle();
                                // Returns the slider to the adjust type last picked, reading its
                                // stored position.
                                showAdjustProgress(lastAdjustType);
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Handles ButterKnife-bound clicks for done/close buttons, rotate and tilt controls, draw
     * undo/redo/eraser, save and the stretch mode switches.
     */
    @OnClick({R.id.btn_save,
            R.id.iv_close_panel_filter_adjust_crop_rotate,
            R.id.iv_close_panel_text_draw,
            R.id.iv_done_panel_filter_adjust_crop_rotate,
            R.id.iv_done_panel_text_draw,
            R.id.iv_draw_redo,
            R.id.iv_draw_undo,
            R.id.iv_edit_draw_eraser,
            R.id.ll_edit_flip_horizontal,
            R.id.ll_edit_flip_vertical,
            R.id.ll_edit_stretch_long,
            R.id.ll_edit_stretch_wide,
            R.id.ibtn_edit_panel_tilt,
            R.id.ll_edit_rotate_tilt,
            R.id.ll_edit_rotate_right})
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag depends on which sub-panel is showing; confirmEdit itself chooses its
            // branch from what is visible.
            case R.id.iv_done_panel_filter_adjust_crop_rotate:
                if (llEditPanelCrop.getVisibility() == View.VISIBLE) {
                    cropConfirmed = true;
                    EventLogger.getInstance(context).logEvent("PHOTO_CROP_CONFIRM", "图片裁切确认");
                } else if (llEditPanelRotate.getVisibility() == View.VISIBLE) {
                    rotateConfirmed = true;
                }
                confirmEdit();
                break;
            case R.id.iv_close_panel_filter_adjust_crop_rotate:
                if (llEditPanelCrop.getVisibility() == View.VISIBLE) {
                } else if (llEditPanelRotate.getVisibility() == View.VISIBLE) {
                }
                // Closing without confirming leaves currentBitmap untouched, so quarter turns,
                // flips or crops are dropped.
                closePanels();
                break;
            // Draw done with nothing to undo or redo means no strokes were made, so the panel just
            // closes without capturing a snapshot.
            case R.id.iv_done_panel_text_draw:
                if (llEditPanelText.getVisibility() == View.VISIBLE) {
                    textConfirmed = true;
                } else if (llEditPanelDraw.getVisibility() == View.VISIBLE) {
                    drawConfirmed = true;
                    if (!paintView.canUndo() && !paintView.canRedo()) {
                        closePanels();
                        return;
                    }
                }
                confirmEdit();
                break;
            // Closing draw mode wipes the strokes and their history and disables undo/redo.
            case R.id.iv_close_panel_text_draw:
                if (llEditPanelText.getVisibility() == View.VISIBLE) {

                } else if (llEditPanelDraw.getVisibility() == View.VISIBLE) {
                    setDrawUndoRedoEnabled(false, false);
                    paintView.clear(true);
                    EventLogger.getInstance(context).logEvent("DRAW_CLICK_CONFIRM", "涂鸦点击确认");
                }
                closePanels();
                // Also deselects stickers so borders and icons disappear.
                rlEditStickerView.clearSelection();
                break;
            case R.id.ll_edit_flip_horizontal:
                flipHorizontal();
                EventLogger.getInstance(context).logEvent("ROTAT_CLICK_HORIZONTAL", "旋转点击横向翻转");
                break;
            case R.id.ll_edit_flip_vertical:
                flipVertical();
                EventLogger.getInstance(context).logEvent("ROTAT_CLICK_VERTICAL", "旋转点击垂直翻转");
                break;

            // Quarter turns and flips work on rotateSource and accumulate until the rotate panel
            // is confirmed.
            case R.id.ll_edit_rotate_right:
                rotateRight();
                EventLogger.getInstance(context).logEvent("ROTAT_CLICK_RIGHT", "旋转点击直角旋转");
                break;
            // Switches from the rotate panel to the tilt panel, starting at 0 degrees.
            case R.id.ll_edit_rotate_tilt:
                enterTiltMode();
                EventLogger.getInstance(context).logEvent("ROTAT_CLICK_TILT", "旋转点击小角度旋转");
                break;
            // The button is selected only when the tilt is not 0, so tapping it then resets the
            // tilt.
            case R.id.ibtn_edit_panel_tilt:
                if (v.isSelected()) {
                    resetTilt();
                }
                break;
            // Undo and redo refresh both buttons from the paint view's history afterwards.
            case R.id.iv_draw_undo:
                paintView.undo();
                setDrawUndoRedoEnabled(paintView.canUndo(), paintView.canRedo());
                break;
            case R.id.iv_draw_redo:
                paintView.redo();
                setDrawUndoRedoEnabled(paintView.canUndo(), paintView.canRedo());
                break;
            // Painter type 2 is the eraser; the colour highlight is cleared until a colour is
            // tapped again.
            case R.id.iv_edit_draw_eraser:
                paintView.setCurrentPainterType(2);
                setEraserSelected(true);
                drawColorAdapter.setSelectedPosition(-1);
                break;
            // Save flattens and writes the image through confirmEdit, then opens the share screen
            // with the saved path.
            case R.id.btn_save:
                // Disabled against repeated taps and re-enabled only when nothing was saved.
                v.setEnabled(false);
                if (!fromType.equals("collage")) {
                    "freestyle".equals(fromType);
                }
                EventLogger.getInstance(context).logEvent("PHOTO_CLICK_SAVE", "图片点击保存");

                if (filterConfirmed && selectedFilterIndex != -1) {
                    fromType.equals("collage");
                }
                if (textConfirmed) {
                    fromType.equals("collage");
                }
                if (extraConfirmed) {
                    fromType.equals("collage");
                }

                // Logs the count the sticker view reports for the argument 256 when it is above
                // zero.
                int count = rlEditStickerView.getStickerCount(256);
                if (count > 0) {
                    EventLogger.getInstance(hostActivity).logEvent("保存图片添加了自定义贴图", "参数" + count);
                }

                if (adjustConfirmed) {
                    fromType.equals("collage");
                }
                if (drawConfirmed) {
                    fromType.equals("collage");
                }
                if (cropConfirmed) {
                    fromType.equals("collage");
                }
                if (rotateConfirmed) {
                    fromType.equals("collage");
                }

                llEditStretchLong.setEnabled(true);
                llEditStretchWide.setEnabled(true);
                // Broadcasts a TaggedValue with code 42 and no payload on the default EventBus
                // before saving.
                EventBus.getDefault().post(new TaggedValue(42, null));

                // With no panel open this reaches the sticker-view capture or the plain save
                // branch; an exception inside leaves savedPath as it was.
                confirmEdit();
                // An empty path means nothing was ever saved, so the editor stays open and the
                // button works again.
                if (TextUtils.isEmpty(savedPath)) {
                    v.setEnabled(true);
                    break;
                }
                Intent intent = new Intent(hostActivity, ShareResultActivity.class);
                intent.putExtra("IMAGEPATH", savedPath);
                startActivity(intent);
                finish();
                break;
            // Switches stretch mode: the bitmap is taken from the other mode's view, the container
            // is emptied, and a fresh view of the other class is created and filled with it.
            case R.id.ll_edit_stretch_long:
                Log.e("ActivityEdit", "Verticle");
                // Read before removeAllViews so the current stretched image carries over.
                Bitmap bitmap = editStretchableVertical.getBitmap();
                rlEditStretch.removeAllViews();
                llEditStretchLong.setSelected(true);
                llEditStretchWide.setSelected(false);
                editStretchable = null;
                editStretchable = new StretchImageView(this);
                editStretchable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                rlEditStretch.addView(editStretchable);
                // Re-run because the stretch listeners must be attached to the newly created view.
                setupStretch(1);
                editStretchable.setStretchImage(bitmap);
                updateStretchVisibility(v.getId());
                // The button of the active mode is disabled so it cannot rebuild the same view
                // again.
                llEditStretchLong.setEnabled(false);
                llEditStretchWide.setEnabled(true);
                break;
            // Mirror of the long case: the bitmap comes from the horizontal view and goes into a
            // new vertical view.
            case R.id.ll_edit_stretch_wide:
                Log.e("ActivityEdit", "Horizontal");
                Bitmap bitmapX = editStretchable.getBitmap();
                rlEditStretch.removeAllViews();
                llEditStretchLong.setSelected(false);
                llEditStretchWide.setSelected(true);
                editStretchableVertical = null;
                editStretchableVertical = new StretchVerticalImageView(this);
                editStretchableVertical.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                rlEditStretch.addView(editStretchableVertical);
                setupStretch(1);
                editStretchableVertical.setStretchImage(bitmapX);
                updateStretchVisibility(v.getId());
                llEditStretchLong.setEnabled(true);
                llEditStretchWide.setEnabled(false);
                break;
        }
    }

    /**
     * Puts the scale, label and tilt button back to 0 and rebuilds the preview from rotateSource
     * without rotation.
     */
    private void resetTilt() {
        scvEditPanel.setCurrentValue(0);
        tvEditPanelTiltNum.setText("0°");
        ibtnEditPanelTilt.setImageLevel(0);
        ibtnEditPanelTilt.setSelected(false);
        applyTilt(0);
    }

    /**
     * Undo/redo buttons are enabled only as far as the paint history allows.
     */
    private void setDrawUndoRedoEnabled(boolean canUndo, boolean canRedo) {
        ivDrawUndo.setEnabled(canUndo);
        ivDrawRedo.setEnabled(canRedo);
    }

    /**
     * Returns the editor to its idle state. Every visible panel is hidden and each hide clears
     * panelsClosed, which tells onBackPressed the key closed something; then the overlay stack is
     * reset to show currentBitmap.
     */
    private void closePanels() {

        // The rotate panel's pending rotateSource is left as it is; only confirmEdit copies it.
        if (llPanelFilterAdjustCropRotate.getVisibility() == View.VISIBLE) {
            llPanelFilterAdjustCropRotate.setVisibility(View.GONE);
            panelsClosed = false;
        }
        if (llPanelTextDraw.getVisibility() == View.VISIBLE) {
            llPanelTextDraw.setVisibility(View.GONE);
            // Delete icons come back after text or draw mode.
            rlEditStickerView.showDeleteIcon();
            panelsClosed = false;
        }
        // Each sub-panel is looked up by id and hidden only when visible.
        for (int i = 0; i < panelIds.length; i++) {
            if (findViewById(panelIds[i]).getVisibility() == View.VISIBLE) {
                findViewById(panelIds[i]).setVisibility(View.GONE);
                panelsClosed = false;
            }
        }
        if (clPanelFilterAdjust.getVisibility() == View.VISIBLE) {
            setFilterAdjustVisible(false);
            panelsClosed = false;
            // Stored slider positions are forgotten, so the next adjust session starts from
            // defaults.
            adjustProgressMap.clear();
        }
        if (clPanelText.getVisibility() == View.VISIBLE) {
            clPanelText.setVisibility(View.GONE);
            panelsClosed = false;
        }
        if (clPanelBackgroundRatio.getVisibility() == View.VISIBLE) {
            clPanelBackgroundRatio.setVisibility(View.GONE);
            // Leaving background mode removes the image sticker and restores the preview's normal
            // scaling.
            rlEditStickerView.removeAllStickers();
            editStickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            panelsClosed = false;
        }
        // The tool list counts as a panel that was closed when it had been hidden.
        if (advanceListView.getVisibility() == View.GONE) {
            advanceListView.setVisibility(View.VISIBLE);
            panelsClosed = false;
        }
        // Toolbar and title are always restored.
        mAppBarLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
        mToolbar.setTitle(getString(R.string.edit_edit));

        // The sticker view stays visible so live stickers keep showing; tool overlays become
        // invisible rather than gone, so they keep their layout space.
        rlEditStickerView.setVisibility(View.VISIBLE);
        rlEditGpuView.setVisibility(View.INVISIBLE);
        rlEditCropView.setVisibility(View.INVISIBLE);
        rlEditRotateView.setVisibility(View.INVISIBLE);
        rlEditSeekBarFilter.setVisibility(View.INVISIBLE);
        rlEditSeekBarAdjust.setVisibility(View.INVISIBLE);
        rlEditDrawView.setVisibility(View.INVISIBLE);
        rlEditStretch.setVisibility(View.INVISIBLE);
        // The preview always returns to currentBitmap, dropping any unconfirmed change.
        editStickerImage.setImageBitmap(currentBitmap);
        editStickerImageBlur.setVisibility(View.INVISIBLE);
        editStickerImage.setVisibility(View.VISIBLE);
        // Refits because currentBitmap may have changed size after a crop or rotate.
        fitImageToContainer(false);
    }

    /**
     * Commits the active tool's result into currentBitmap. The first visible panel in the order
     * filter, text, rotate, tilt, draw, crop decides the branch; with none of them open, a sticker
     * view with child views is flattened and saved, and otherwise an unsaved image is saved.
     */
    private void confirmEdit() {
        try {
            // Rotate, tilt and crop modes hide this panel when they open, so it is visible only
            // during filter/adjust.
            if (clPanelFilterAdjust.getVisibility() == View.VISIBLE) {
                // Captures the filtered image from the GPU view.
                currentBitmap = editGpuImage.capture();
                hasSavedImage = false;
            } else if (clPanelText.getVisibility() == View.VISIBLE) {
                hasSavedImage = false;
                closePanels();
                fitImageToContainer(false);
                rlEditStickerView.clearSelection();
                return;
            } else if (llEditPanelRotate.getVisibility() == View.VISIBLE) {
                currentBitmap = rotateSource;
                hasSavedImage = false;
            } else if (llEditPanelTilt.getVisibility() == View.VISIBLE) {
                rotateSource = rotatedBitmap;
                currentBitmap = rotateSource;
                hasSavedImage = false;
            } else if (llEditPanelDraw.getVisibility() == View.VISIBLE) {
                setDrawUndoRedoEnabled(false, false);
                currentBitmap = paintView.getSnapShoot();
                paintView.clear(true);
                hasSavedImage = false;
                rlEditStickerView.clearSelection();
            } else if (llEditPanelCrop.getVisibility() == View.VISIBLE) {
                currentBitmap = editCropImageView.getCroppedImage();
                hasSavedImage = false;
            } else if (rlEditStickerView.getChildCount() > 0) {
                rlEditStickerView.setLocked(true);
                currentBitmap = captureView(rlEditStickerView);
                hasSavedImage = false;
                savedPath = FileUtil.saveImage(hostActivity, currentBitmap);
                hasSavedImage = true;
            } else if (!hasSavedImage) {
                savedPath = FileUtil.saveImage(hostActivity, currentBitmap);
                hasSavedImage = true;
            }
            // Pushes the result into every overlay view before the panels close.
            showEditedImage(currentBitmap, false);
            closePanels();
            fitImageToContainer(false);
            EventLogger.getInstance(context).logEvent("EXPORT_SUC", "导出成功");
        } catch (Exception e) {
            EventLogger.getInstance(context).logEvent("EXPORT_FAILED", "导出失败");
        }
    }

    /**
     * The first back press closes whatever panel is open; only when nothing was open does the
     * editor exit.
     */
    @Override
    public void onBackPressed() {
        "freestyle".equals(fromType);
        // closePanels clears this flag if it hides anything.
        panelsClosed = true;
        closePanels();
        if (panelsClosed) {
            exitEditor();
        }
    }

    /**
     * Sets the new bitmap into the preview, GPU and crop views; draw true also prepares the paint
     * view.
     */
    private void showEditedImage(Bitmap bm, Boolean draw) {
        // Called before the assignment, but the fit is posted and runs later, so it measures the
        // new bitmap.
        fitImageToContainer(draw);
        currentBitmap = bm;
        editStickerImage.setImageBitmap(bm);
        editStickerImageBlur.setVisibility(View.INVISIBLE);
        editStickerImage.setVisibility(View.VISIBLE);
        editGpuImage.setImage(bm);
        editCropImageView.setImageBitmap(bm);
    }

    /**
     * Fits currentBitmap into the container and gives the GPU, crop, sticker and draw overlays
     * that exact centred size; posted so the container has been measured.
     */
    private void fitImageToContainer(Boolean draw) {
        rlEditContainer.post(new Runnable() {
            @Override
            public void run() {
                containerAspect = rlEditContainer.getWidth() * 1.0f / rlEditContainer.getHeight();
                imageAspect = currentBitmap.getWidth() * 1.0f / currentBitmap.getHeight();
                // A container wider than the image fills its height. With a 1080×1400 container, a
                // 4000×3000 image becomes 1080×810 and a 3000×4000 image 1050×1400.
                if (containerAspect > imageAspect) {
                    imageHeight = rlEditContainer.getHeight();
                    imageWidth = imageHeight * currentBitmap.getWidth() / currentBitmap.getHeight();
                } else {
                    imageWidth = rlEditContainer.getWidth();
                    imageHeight = imageWidth * currentBitmap.getHeight() / currentBitmap.getWidth();
                }
                // One params object is shared by the four overlays so they line up exactly.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) imageWidth, (int) imageHeight);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rlEditGpuView.setLayoutParams(lp);
                rlEditCropView.setLayoutParams(lp);
                rlEditStickerView.setLayoutParams(lp);
                rlEditDrawView.setLayoutParams(lp);
                // Draw mode creates the paint view once at the first fitted size with a white 30
                // px pen; later visits only reload the image.
                if (draw) {
                    if (paintView == null) {
                        paintView = new PaintView(hostActivity, (int) imageWidth, (int) imageHeight);
                        rlEditDrawView.addView(paintView);
                        paintView.setPenColor(getResources().getColor(R.color.white));
                        paintView.setPenSize(30);
                        paintView.setBackGroundColor(getResources().getColor(R.color.edit_bg_color));
                        // The first stroke enables undo and disables redo.
                        paintView.setCallBack(new Resettable() {
                            @Override
                            public void start() {
                                setDrawUndoRedoEnabled(true, false);
                            }

                            @Override
                            public void finish() {

                            }
                        });
                    }
                    // The paint view gets the current image and fitted size every time draw mode
                    // opens.
                    paintView.setImage(currentBitmap, (int) imageWidth, (int) imageHeight);
                    // Re-applies the highlighted brush size to the pen and eraser.
                    setDrawSize(drawSizeAdapter.getSelectedPosition());
                }
            }
        });
    }

    /**
     * The opacity filter serves as "no filter"; updateFilterToggle and the compare button treat it
     * that way.
     */
    private void resetFilter() {
        GPUImageOpacityFilter af = new GPUImageOpacityFilter();
        editGpuImage.setFilter(af);
        editGpuImage.requestRender();
        activeFilter = af;
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        rlEditSeekBarFilter.setVisibility(View.GONE);
    }

    /**
     * Sets every adjust value to neutral, rebuilds the chain and shows the brightness slider.
     */
    private void resetAdjust() {
        brightness = 50;
        contrast = 50;
        saturation = 50;
        sharpness = 50;
        // 75 is the neutral vignette, matching progress 0 on the slider.
        vignette = 75;
        blur = 0;
        applyAdjustFilters();
        showAdjustProgress(0);
    }

    /**
     * True when any value differs from its neutral setting.
     */
    private boolean hasAdjustChanges() {
        return brightness != 50 ||
                contrast != 50 ||
                saturation != 50 ||
                sharpness != 50 ||
                vignette != 75 ||
                blur != 0;
    }

    /**
     * Rebuilds the adjust chain on every call from the six current values, in the order
     * brightness, contrast, sharpen, saturation, vignette, blur; each filter gets its value
     * through its own adjuster.
     */
    private void applyAdjustFilters() {
        List<GPUImageFilter> filters = new LinkedList<>();
        activeFilter = new jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter(1.5f);
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        // Each filter is wrapped in a fresh adjuster that receives the current 0 to 100 based
        // value.
        progressHelper.adjust(brightness);
        filters.add(activeFilter);

        activeFilter = new GPUImageContrastFilter(2.0f);
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        progressHelper.adjust(contrast);
        filters.add(activeFilter);

        GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
        sharpen.setSharpness(2.0f);
        activeFilter = sharpen;
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        progressHelper.adjust(sharpness);
        filters.add(activeFilter);


        activeFilter = new GPUImageSaturationFilter(1.5f);
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        progressHelper.adjust(saturation);
        filters.add(activeFilter);


        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        activeFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        progressHelper.adjust(vignette);
        filters.add(activeFilter);


        activeFilter = new GPUImageGaussianBlurFilter();
        progressHelper = new FilterTools.FilterAdjuster(activeFilter);
        // The blur value is tripled, so progress 10 passes 30.
        progressHelper.adjust(3 * blur);
        filters.add(activeFilter);

        // The group is installed as the GPU view's single filter.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
        editGpuImage.setFilter(filterGroup);
        editGpuImage.requestRender();
        // activeFilter ends as the group, while progressHelper still wraps the last filter built.
        activeFilter = filterGroup;
    }

    /**
     * Selects the adjust type, logs it, and moves the slider and label to the stored progress for
     * that type; setProgress fires the slider listener when the value changes.
     */
    private void showAdjustProgress(int adjustType) {
        this.adjustType = adjustType;
        int progress = 0;
        String eventName;
        String eventDescription;
        switch (adjustType) {
            case 0:
                // The defaults match neutral: 50 for the first four types and 0 for vignette and
                // blur, where 0 maps to the neutral values.
                progress = adjustProgressMap.getOrDefault("brightProgress", 50);
                eventName = "ADJUST_CLICK_BRIGHTNESS";
                eventDescription = "调节点击亮度";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            case 1:
                progress = adjustProgressMap.getOrDefault("contrastProgress", 50);
                eventName = "ADJUST_CLICK_CONTRAST";
                eventDescription = "调节点击对比度";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            case 2:
                progress = adjustProgressMap.getOrDefault("sharpnessProgress", 50);
                eventName = "ADJUST_CLICK_SHARPNESS";
                eventDescription = "调节点击锐化";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            case 3:
                progress = adjustProgressMap.getOrDefault("saturationProgress", 50);
                eventName = "ADJUST_CLICK_SATURATION";
                eventDescription = "调节点击饱和度";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            case 4:
                progress = adjustProgressMap.getOrDefault("vignetteProgress", 0);
                eventName = "ADJUST_CLICK_VIGNETTE";
                eventDescription = "调节点击暗角";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            case 5:
                progress = adjustProgressMap.getOrDefault("blurProgress", 0);
                eventName = "ADJUST_CLICK_BLUR";
                eventDescription = "调节点击虚化";
                EventLogger.getInstance(context).logEvent(eventName, eventDescription);
                break;
            default:
                break;
        }
        // Negative stored values are shown as 0.
        if (progress < 0) {
            progress = 0;
        }
        sbAdjust.setProgress(progress);
        tvAdjustSeekBarProgress.setText(progress + "%");
    }


    /**
     * Highlights the picked crop ratio and applies it; position 0 is free-form and 1 to 8 lock the
     * crop box to fixed ratios.
     */
    private void setCropRatio(int position) {

        cropAdapter.setSelectedPosition(position);

        switch (position) {
            case 0://自由裁切
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "free");
                editCropImageView.setFixedAspectRatio(false);
                break;
            case 1:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "1:1");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(1, 1);
                break;
            case 2:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "4:5");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(4, 5);
                break;
            case 3:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "16:9");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(16, 9);
                break;
            case 4:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "9:16");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(9, 16);
                break;
            case 5:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "3:4");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(3, 4);
                break;
            case 6:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "4:3");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(4, 3);
                break;
            case 7:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "2:3");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(2, 3);
                break;
            case 8:
                EventLogger.getInstance(context).logEvent("PHOTO_CROP_RATIO", "3:2");
                editCropImageView.setFixedAspectRatio(true);
                editCropImageView.setAspectRatio(3, 2);
                break;
            default:
                break;
        }
    }

    private void setEraserSelected(boolean selected) {
        ivEditDrawEraser.setSelected(selected);
    }

    /**
     * Positions 0 to 4 give pen and eraser 20 + 10 × position px; other positions leave the size
     * unchanged.
     */
    private void setDrawSize(int position) {
        switch (position) {
            case 0:
                paintView.setPenSize(20);
                paintView.setEraserSize(20);
                break;
            case 1:
                paintView.setPenSize(30);
                paintView.setEraserSize(30);
                break;
            case 2:
                paintView.setPenSize(40);
                paintView.setEraserSize(40);
                break;
            case 3:
                paintView.setPenSize(50);
                paintView.setEraserSize(50);
                break;
            case 4:
                paintView.setPenSize(60);
                paintView.setEraserSize(60);
                break;
        }
    }

    /**
     * Renders a view at its on-screen size into a new ARGB bitmap; the view must have been laid
     * out, since createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        // Deselects first so sticker borders and icons are not drawn into the image.
        this.rlEditStickerView.clearSelection();
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    private void setStickerVisibility(int visibility) {
        rlEditStickerView.setVisibility(visibility);
    }

    /**
     * Wires the stretch slider and both stretch views; mode 0 is the initial set-up, which also
     * marks the "long" button selected.
     */
    private void setupStretch(int variable) {
        sbAdjusterStretch.setProgress(0);
        if (variable == 0) {
            llEditStretchLong.setSelected(true);
            llEditStretchWide.setSelected(false);
        }
        // While a stretch gesture runs on the view, the slider is reset to 0 and disabled, and it
        // is re-enabled when the gesture ends.
        editStretchable.setCustomEventListener(new StretchImageView.CustomEventListener() {
            @Override
            public void onStretchStart() {
                sbAdjusterStretch.setProgress(0);
                sbAdjusterStretch.setEnabled(false);
            }

            @Override
            public void onStretchEnd() {
                sbAdjusterStretch.setEnabled(true);
            }
        });
        editStretchableVertical.setCustomEventListener(new StretchVerticalImageView.CustomEventListener() {
            @Override
            public void onStretchStart() {
                sbAdjusterStretch.setProgress(0);
                sbAdjusterStretch.setEnabled(false);
            }

            @Override
            public void onStretchEnd() {
                sbAdjusterStretch.setEnabled(true);
            }
        });
        // The slider drives only the visible stretch view and passes progress + 1, so position 0
        // becomes 1.
        sbAdjusterStretch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (editStretchable.getVisibility() == View.VISIBLE) {
                    editStretchable.setStretchProgress(progress + 1);
                }
                if (editStretchableVertical.getVisibility() == View.VISIBLE) {
                    editStretchableVertical.setStretchProgress(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the stretch view of the chosen mode and hides the other.
     */
    private void updateStretchVisibility(int id) {
        switch (id) {
            case R.id.ll_edit_stretch_long:
                editStretchable.setVisibility(View.VISIBLE);
                editStretchableVertical.setVisibility(View.GONE);
                break;
            case R.id.ll_edit_stretch_wide:
                editStretchable.setVisibility(View.GONE);
                editStretchableVertical.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Each turn replaces rotateSource, so four turns return to the start orientation.
     */
    private void rotateRight() {
        rotateSource = RotateUtils.rotateRight(rotateSource);
        rotateImageView.setImageBitmap(rotateSource);
    }

    /**
     * Rotates from rotateSource into a separate bitmap, so angles never stack.
     */
    private void applyTilt(int degree) {
        rotatedBitmap = RotateUtils.rotate(rotateSource, degree);
        rotateImageView.setImageBitmap(rotatedBitmap);
    }

    /**
     * Flips replace rotateSource like quarter turns.
     */
    private void flipHorizontal() {
        rotateSource = RotateUtils.flipHorizontal(rotateSource);
        rotateImageView.setImageBitmap(rotateSource);
    }

    private void flipVertical() {
        rotateSource = BitmapUtils.flipVertical(rotateSource);
        rotateImageView.setImageBitmap(rotateSource);
    }

    /**
     * Bottom sheet with the emoji/sticker picker; dismissing it releases the picker and runs
     * closePanels.
     */
    private void showStickerPopup() {
        // Only one popup at a time.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.layout_sticker_popupwindow, null);

        popupDialog = null;
        popupDialog = new Dialog(this, R.style.fade_dialog_style);
        popupDialog.setContentView(relativeLayout);
        Window dialogWindow = popupDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is half the screen width plus the tab strip; a 1080 px screen gives 540 px plus
        // the tab height.
        lp.height = screenWidth / 2 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.sticker_popup_animation);

        // Touching outside or pressing back dismisses it.
        popupDialog.setCanceledOnTouchOutside(true);
        emojiPanel = new EmojiView(this);
        relativeLayout.addView(emojiPanel);
        emojiPanel.setEventListener(this);
        emojiPanel.setScreenWidth(screenWidth);
        popupDialog.setCancelable(true);
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (emojiPanel != null) {
                    emojiPanel.release();
                }
                invalidateOptionsMenu();
                closePanels();
            }
        });
        popupDialog.show();
    }

    /**
     * Dismisses only while the activity is still alive and the popup is showing.
     */
    public void dismissStickerPopup() {
        if (this != null &&
                !isFinishing() &&
                !VideoEditorApplication.isActivityDead(this) &&
                popupDialog != null &&
                popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * The picker's settings action closes the popup.
     */
    @Override
    public void onSettingsClick() {
        dismissStickerPopup();
    }

    /**
     * Drag handling for the long-press preview: down records the start, move shifts the preview by
     * the change since the last event, and up or cancel removes it.
     */
    @Override
    public void onGridTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLog.info("ActivityEdit", "ACTION_CANCEL");
                hideStickerPopup();
                break;
            case MotionEvent.ACTION_MOVE:
                int differX = (int) event.getRawX() - touchDownX;
                int differY = (int) event.getRawY() - touchDownY;
                moveStickerPopup(differX, differY);
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            // Lifting the finger or cancelling removes the preview.
            case MotionEvent.ACTION_UP:
                AppLog.info("ActivityEdit", "ACTION_UP");
                hideStickerPopup();
                break;
        }
    }

    // mtype 0: emoji, 1: sticker, 2: gif, 3: camera
    @Override
    public void onEmojiSelected(final String res, final int mtype, final int materialId) {
        // Runs on the main thread and does nothing while a long-press preview is up; otherwise
        // closes the popup and adds the pick. Type 0 maps the name to a drawable id, 2 with a "t0"
        // prefix is passed on as type 2, and other GIFs, stickers and camera images go in as
        // file-based type 1.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (popupView != null) {
                    return;
                }
                dismissStickerPopup();
                if (mtype == 0) {
                    addSticker(mtype, null, VideoEditorApplication.getEmojiResId(res));
                } else if (mtype == 1) {
                    // The file name is only logged.
                    String[] resV = res.split("/");
                    String sticker_name = resV[resV.length - 1];
                    if (sticker_name.contains(".") && sticker_name.indexOf(".") > -1) {
                        AppLog.debug("sticker_name", sticker_name.substring(0, sticker_name.indexOf(".")));
                    }
                    addSticker(1, res, 0);
                } else if (mtype == 2) {

                    AppLog.debug("res.substring(0, 2)", res.substring(0, 2));
                    AppLog.debug("res.substring(2)", res.substring(2));
                    if (res.substring(0, 2).equals("t0")) {
                        res.substring(2);
                        addSticker(2, res, 0);
                    } else {
                        String[] resV = res.split("/");
                        String sticker_name = resV[resV.length - 1];
                        if (sticker_name.contains(".")) {
                            AppLog.debug("sticker_name", sticker_name.substring(0, sticker_name.indexOf(".")));
                        }
                        addSticker(1, res, 0);
                    }
                } else if (mtype == 3) {
                    addSticker(1, res, 0);
                }
            }
        });
    }

    /**
     * Adds a bitmap sticker of the given type, limited to the screen size.
     */
    private void addSticker(int type, String res, int resId) {
        rlEditStickerView.addSticker(new BitmapSticker(this, type, res, resId, this.screenWidth, this.screenHeight));
    }

    /**
     * Places the preview centred above the long-pressed item. With a 1080×1920 screen and a 120 px
     * tab strip the estimated keyboard height is 648 + 120 = 768 and stop is 1152; an item at
     * (200, 300), 100 px wide, with a 300×300 preview gives x 100 and y 1152.
     */
    @Override
    public void onEmojiLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppLog.info("ActivityEdit", "onLong===>" + position);
        // The item's data map is stored as the view's tag under its own id.
        Map<String, Object> data = (Map<String, Object>) view.getTag(view.getId());
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_emoji_item);

        int[] locs = new int[2];
        imageView.getLocationInWindow(locs);
        int keyboardHeight = screenWidth * 3 / 5 + getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
        int stop = screenHeight - keyboardHeight;
        int w = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizew);
        int h = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizeh);
        AppLog.info("ActivityEdit", "1-locs===>" + locs[0]
                + "===" + locs[1] + "---" + imageView.getWidth() + "--" + w);
        showPopupSticker(data, locs[0] - w / 2 + imageView.getWidth() / 2, locs[1] - h + stop);
    }

    /**
     * Shows a non-touchable, non-focusable window so touches keep going to the grid underneath
     * while the preview follows the finger.
     */
    private void showPopupSticker(Map<String, Object> data, int x, int y) {
        // Removes any earlier preview first, so only one floats at a time.
        hideStickerPopup();
        popupParams = new WindowManager.LayoutParams();
        popupParams.gravity = Gravity.LEFT | Gravity.TOP;
        popupParams.x = x;
        popupParams.y = y;
        int w = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizew);
        int h = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizeh);
        popupParams.width = w;
        popupParams.height = h;
        popupParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        popupParams.format = PixelFormat.TRANSLUCENT;
        popupParams.windowAnimations = 0;
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_sticker_tips, null);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.popup_sticker_view);
        GifView gifView = (GifView) popupView.findViewById(R.id.popup_sticker_gif_view);
        int size = getResources().getDimensionPixelSize(R.dimen.pop_sticker_size);
        gifView.setShowDimension(size, size);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        int type = (Integer) data.get("type");
        String emoj = (String) data.get("emoji");

        // Display kind: 0 drawable resource, 1 decoded bitmap file, 2 animated GIF.
        int emojiType = 1;// 0:res;1:bmp;2:gif
        try {
            // Data type 0 is a built-in emoji; type 1 files are GIFs when the extension says so,
            // and other files are decoded bitmaps.
            if (type == 0) {
                emojiType = 0;
            } else if (type == 1) {
                if ("gif".equalsIgnoreCase(emoj.substring(emoj.lastIndexOf(".") + 1))) {
                    emojiType = 2;
                    gifStream = new FileInputStream(emoj);
                }
            } else if (type == 2) {
                // For type 2 a "t0" prefix marks a resource name, which is stripped; otherwise a
                // GIF is detected by extension.
                if ("t0".equals(emoj.substring(0, 2))) {
                    emoj = emoj.substring(2);
                    emojiType = 0;
                } else if ("gif".equalsIgnoreCase(emoj.substring(emoj.lastIndexOf(".") + 1))) {
                    emojiType = 2;
                    gifStream = new FileInputStream(emoj);
                }
            } else {
                emojiType = 0;
            }
            // Kinds 0 and 1 use the still image view; built-in emoji resources are named "emoji"
            // plus the name.
            if (emojiType < 2) {
                imageView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
                if (emojiType == 0) {
                    imageView.setImageResource(getEmojiResourceId("emoji" + emoj));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(emoj));
                }
            } else {// 动画贴图
                // GIFs play in the GIF view from a file stream.
                imageView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                gifStream = new FileInputStream(emoj);
                gifView.setGifImage(gifStream);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        windowManager.addView(popupView, popupParams);
    }

    /**
     * Looks a drawable up by name in the app package; getIdentifier returns 0 when there is none.
     */
    private int getEmojiResourceId(String name) {
        return getResources().getIdentifier(name, "drawable", getApplicationContext().getPackageName());
    }

    /**
     * Removes the preview window if present and closes the GIF stream.
     */
    private void hideStickerPopup() {
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
        if (gifStream != null) {
            try {
                gifStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shifts the preview by the finger's movement; nothing happens when no preview is shown.
     */
    private void moveStickerPopup(int differX, int differY) {
        if (popupView == null) {
            return;
        }
        popupParams.alpha = 1;
        popupParams.x = popupParams.x + differX;
        popupParams.y = popupParams.y + differY;
        windowManager.updateViewLayout(popupView, popupParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            // 24 returns a chosen sticker material, whose page (its list index after the two built-in
            // emoji pages) is saved as the emoji panel's last tab. 101 returns the liquefied image, and 102 returns an image added as a
            // camera sticker.
            if (requestCode == 24) {
                if (data != null) {
                    // Looks the returned id up among downloaded type-1 materials; index i is saved
                    // as tab i + 2, so the third material becomes tab 4.
                    int apply_new_material_id = data.getIntExtra("apply_new_material_id", 0);
                    List<Material> stickerList = VideoEditorApplication.getInstance()
                            .getMaterialDownloader().downloadDb.getMaterialsByType(1);
                    for (int i = 0; i < stickerList.size(); i++) {
                        if (stickerList.get(i).getId() == apply_new_material_id) {
                            SharedPreferences sp = getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
                            // commit writes synchronously so restoreLastTab below reads the new
                            // value.
                            sp.edit().putInt("last_tab", i + 2).commit();
                            break;
                        }
                    }
                    // The picker jumps to the saved tab only when it exists and the id is
                    // non-zero.
                    if (this.emojiPanel != null && 0 != apply_new_material_id)
                        this.emojiPanel.restoreLastTab();
                    return;
                }
            } else if (requestCode == 101) {
                // The liquefied image replaces the working image through the normal load path.
                if (data != null) {
                    String path = data.getStringExtra("imagePath");
                    loadImage(path);
                }
            } else if (requestCode == 102) {
                if (data != null) {
                    String path = data.getStringExtra("IMAGEPATH");
                    // A camera image becomes a sticker through the same path as picker choices,
                    // with type 3.
                    onEmojiSelected(path, 3, data.getIntExtra("make_materialId", 0));
                }
            }
        }
    }

    /**
     * Reacts to EventCenter codes: 1 refreshes the picker, using a Boolean payload as the
     * update-title flag and false otherwise, 2 to 4 refresh it plainly, and 38 closes the popup.
     */
    private class EventReceiver implements DataChangeListener {

        @Override
        public void onDataChanged(DataChangeEvent event) {
            int eventType = event.getCode();
            switch (eventType) {
                case 1:
                    if (emojiPanel != null) {
                        if (event.getPayload() != null && event.getPayload() instanceof Boolean) {
                            Boolean updateTitle = (Boolean) event.getPayload();
                            emojiPanel.refresh(updateTitle);
                        } else {
                            emojiPanel.refresh(false);
                        }
                    }
                    break;
                case 2:
                    if (emojiPanel != null) {
                        emojiPanel.refresh(false);
                    }
                    break;
                case 3:
                    if (emojiPanel != null) {
                        emojiPanel.refresh(false);
                    }
                    break;
                case 4:
                    if (emojiPanel != null) {
                        emojiPanel.refresh(false);
                    }
                    break;
                case 38:
                    dismissStickerPopup();
                    break;
            }
        }
    }

    /**
     * Copies the selected text sticker's stored tags into the colour and settings fragments; tags
     * that are missing leave the controls unchanged.
     */
    private void restoreTextPanelState() {
        if (rlEditStickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) rlEditStickerView.getCurrentSticker();
            // Runs only after showTextPanel has created the fragments.
            if (textFragments != null && textFragments.size() > 0) {
                PanelTextColorFragment colorFragment = (PanelTextColorFragment) textFragments.get(0);
                if (sticker.getTag(R.id.select_text_color_key) != null) {
                    colorFragment.selectColor((int) sticker.getTag(R.id.select_text_color_key));
                }
                if (sticker.getTag(R.id.select_text_font_key) != null) {
                    colorFragment.selectFont((int) sticker.getTag(R.id.select_text_font_key));
                }
                PanelTextSetFragment setFragment = (PanelTextSetFragment) textFragments.get(1);
                if (sticker.getTag(R.id.select_text_alpha_key) != null) {
                    setFragment.setOpacity((int) sticker.getTag(R.id.select_text_alpha_key));
                }
                if (sticker.getTag(R.id.select_text_bold_key) != null) {
                    setFragment.setBoldSelected((boolean) sticker.getTag(R.id.select_text_bold_key));
                }
                if (sticker.getTag(R.id.select_text_skew_key) != null) {
                    setFragment.setSkewSelected((Boolean) sticker.getTag(R.id.select_text_skew_key));
                }
                if (sticker.getTag(R.id.select_text_shadow_key) != null) {
                    setFragment.setShadowSelected((Boolean) sticker.getTag(R.id.select_text_shadow_key));
                }
            }
        }
    }

    /**
     * Stops pending handler work, drops the EventCenter listener and frees the working bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Removes all posted callbacks so none run on a destroyed activity; later posts are
            // not possible once the handler is null.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        unregisterEventListeners();
        // Runs after unregistering so no event handler touches the freed bitmaps.
        recycleBitmaps();
        System.gc();
    }

    /**
     * Frees the working bitmaps; rotateSource can be the same object as currentBitmap, and the
     * isRecycled check prevents recycling it twice.
     */
    public void recycleBitmaps() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (rotateSource != null && !rotateSource.isRecycled()) {
            rotateSource.recycle();
            rotateSource = null;
        }
    }

    /**
     * Asks before discarding unsaved work; discarding finishes the activity and cancelling keeps
     * the editor open.
     */
    private void exitEditor() {
        if (!hasSavedImage) {
            dataProvider.showSaveDialog(this, new EditMenu.ConfirmCallback() {
                @Override
                public void onDiscard() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * dismiss progress
     */
    public void dismissProgress() {
        // Dismisses the wait dialog only while its host activity is neither finishing nor
        // destroyed; the destroyed check needs API 17 and older systems skip it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // The dialog's context is a wrapper; its base context is the activity that owns
                // the window.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (android.os.Build.VERSION.SDK_INT >= 17) {
                            if (!((Activity) context).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            // The field is cleared in every case, so a later call does nothing.
            progressDialog = null;
        }
    }

    /**
     * Linear map from 0 to 100 onto oldMin to oldMax; the range may run backwards, so (20, 80)
     * turns 25 into 35 and (75, 1) turns 50 into 38.
     */
    protected float interpolate(int progress, float oldMin, float oldMax) {
        return (oldMax - oldMin) * progress / 100 + oldMin;
    }

}
