/*
 * Turns a set of photos into one collage image and passes the saved file to ActivityEdit. Clip
 * paths arrive in a MediaDatabase and are decoded into clipBitmaps in the same order. A
 * PhotoCollageView draws them, loading either a classic layout chosen by clip count or a template
 * folder holding config.json and layout.pip. The bottom panels change aspect ratio, border, corner
 * and background, and a pop-up bar acts on the clip last reported by the view's callbacks. Photo
 * picking runs through activities started for result, and template downloads report back through a
 * main-thread Handler and an EventCenter listener.
 */
package com.obsavel.collagemaker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.media.ExifInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvator.henry.niimageengine.ImageEditListener;
import com.syvator.henry.niimageengine.ImageOperation;
import com.syvator.henry.niimageengine.CollageEventListener;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialCategoryActivity;
import com.obsavel.videoeditor.activity.MaterialStoreActivity;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.CollageBgAdapter;
import com.obsavel.videoeditor.adapter.CollageItemAdapter;
import com.obsavel.videoeditor.adapter.CollageTemplateAdapter;
import com.obsavel.videoeditor.adapter.CropAdapter;
import com.obsavel.videoeditor.adapter.EditLayoutColorAdapter;
import com.obsavel.videoeditor.config.ProductIds;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.gsonentity.CollageBgItem;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadStorageUtils;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.tool.DensityUtil;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.view.DrawableTextView;
import com.obsavel.videoeditor.view.RobotoMediumTextView;
import niandroidapp.PhotoCollageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * The listener interfaces let the collage view report clip taps, drags and swaps here. They also
 * let the material downloader report progress while onResume has this screen registered with it.
 */
public class ActivityCollage extends BaseActivity implements ImageEditListener, CollageEventListener, MaterialDownloadListener {
    //ui控件
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_done)
    ImageView ivDone;
    @BindView(R.id.iv_add_template)
    ImageView ivAddTemplate;
    @BindView(R.id.tv_collage_layout)
    RobotoMediumTextView tvCollageLayout;
    @BindView(R.id.hl_collage_layout)
    RecyclerView hlCollageLayout;
    @BindView(R.id.ll_collage_layout)
    LinearLayout llCollageLayout;
    @BindView(R.id.hl_collage_ratio)
    RecyclerView hlCollageRatio;
    @BindView(R.id.ll_collage_ratio)
    LinearLayout llCollageRatio;
    @BindView(R.id.hl_collage_bg)
    RecyclerView hlCollageBg;
    @BindView(R.id.ll_bg_detail)
    LinearLayout llBgDetail;
    @BindView(R.id.iv_back_bg_select)
    ImageView ivBackBgSelect;
    @BindView(R.id.hl_collage_bg_detail)
    RecyclerView hlCollageBgDetail;
    @BindView(R.id.ll_collage_background)
    LinearLayout llCollageBackground;
    @BindView(R.id.tv_frame_border)
    RobotoMediumTextView tvFrameBorder;
    @BindView(R.id.tv_frame_corner)
    RobotoMediumTextView tvFrameCorner;
    @BindView(R.id.ll_collage_frame)
    LinearLayout llCollageFrame;

    @BindView(R.id.tv_collage_ratio)
    RobotoMediumTextView tvCollageRatio;
    @BindView(R.id.tv_collage_frame)
    RobotoMediumTextView tvCollageFrame;
    @BindView(R.id.tv_collage_background)
    RobotoMediumTextView tvCollageBackground;
    //底部编辑操作选择
    @BindView(R.id.ll_bottom_picture_operation)
    RelativeLayout llBottomPictureOperation;
    @BindView(R.id.edit_clip_group)
    LinearLayout editClipGroup;
    @BindView(R.id.ll_edit_swap)
    DrawableTextView llEditSwap;
    @BindView(R.id.ll_edit_rotate_right)
    DrawableTextView llEditRotateRight;
    @BindView(R.id.ll_edit_flip_vertical)
    DrawableTextView llEditFlipVertical;
    @BindView(R.id.ll_edit_flip_horizontal)
    DrawableTextView llEditFlipHorizontal;
    @BindView(R.id.ll_edit_replace)
    DrawableTextView llEditReplace;
    @BindView(R.id.ll_edit_delete)
    DrawableTextView llEditDelete;
    @BindView(R.id.ll_edit_add)
    DrawableTextView llEditAdd;
    @BindView(R.id.ll_edit_hide)
    LinearLayout llEditHide;

    /**
     * Set to this in onCreate and used as the Context for adapters, intents and utility calls; it
     * is null until then.
     */
    ActivityCollage activity;

    //拼图控件
    private PhotoCollageView photoCollageView;//拼图view
    /**
     * Holds the collage view, which fills it. Its size is set to outputWidth by outputHeight each
     * time a layout, template or ratio is applied, and that is how the collage gets its shape on
     * screen.
     */
    @BindView(R.id.squareFrameLayout)
    RelativeLayout squareFrameLayout;//拼图父布局
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕屏幕高度
    /**
     * Computed together by the fitting code in the layout, template and ratio paths. Besides
     * sizing the frame, they are the pixel size of the saved collage and the target size for
     * decoding a background photo.
     */
    private int outputWidth;//输出图片拼图宽度
    private int outputHeight;//输出图片拼图高度

    //布局中部图片
    private ArrayList<Bitmap> clipBitmaps;//当前拼图顺序图片
    /**
     * Number of clips that decoded. After each reload it equals the clip list size, and it picks
     * the layout group, the template folder, the sampling size and whether swap, delete and add
     * are enabled.
     */
    private int clipCount;//拼图图片数目
    private MediaDatabase mediaData = null;//数据传递格式
    /**
     * Group ids for the current clip count from ProductIds. Index 0 is the default layout loaded
     * by loadLayout, and a list position picks the folder under the collage layout directory.
     */
    private String[] layoutNames;//单图布局名称
    /**
     * Entries shown in the template list, in the order buildTemplateList makes them; adapter
     * positions index this list directly.
     */
    private List<EditItem> templateItems;//素材模板列表

    //布局适配器
    private CollageItemAdapter layoutAdapter;//单图布局适配器
    private CollageTemplateAdapter templateAdapter;//模板布局适配器

    //比例
    public static int[] cropRatioIcons = new int[]{
            //1:1,4:5,16:9,9:16,3:4,4:3,2:3,3:2
            R.drawable.crop_btn_11_selector,
            R.drawable.crop_btn_45_selector,
            R.drawable.crop_btn_169_selector,
            R.drawable.crop_btn_916_selector,
            R.drawable.crop_btn_34_selector,
            R.drawable.crop_btn_43_selector,
            R.drawable.crop_btn_23_selector,
            R.drawable.crop_btn_32_selector,
    };
    private CropAdapter ratioAdapter;//比例适配
    /**
     * Aspect ratio picked in the ratio list, as integer parts with 1:1 as the default.
     * setupRatioList maps list positions to these pairs in the same order as cropRatioIcons.
     */
    private int ratioWidth = 1;
    private int ratioHeight = 1;
    private boolean ratioChanged = false;//比例是否改变
    @BindView(R.id.rv_template)
    RecyclerView rvTemplate;


    //创建背景类型，决定拼图背景色的变化
    private int bgTypeColor = 1;
    /**
     * Values for bgType. The colour type draws a flat colour with background mode 0, and the other
     * three draw bgBitmap with mode 1 and a white border in applyLayoutImage.
     */
    private int bgTypeImage = 2;
    private int bgTypeGradient = 3;
    private int bgTypeFigure = 4;

    //间距，圆角,调节参数
    @BindView(R.id.sb_filter)
    SeekBar sb_frame_border;
    @BindView(R.id.sb_frame_corner)
    SeekBar sb_frame_corner;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;
    @BindView(R.id.ll_bottom_template)
    LinearLayout llBottomTemplate;
    @BindView(R.id.ll_bottom_layout_btn)
    LinearLayout llBottomLayoutBtn;
    @BindView(R.id.ll_bottom_template_btn)
    LinearLayout llBottomTemplateBtn;

    //背景
    private CollageBgAdapter bgAdapter;
    private EditLayoutColorAdapter bgColorAdapter;
    /**
     * Current background kind, one of the values above. It decides what applyLayoutImage restores
     * when a layout is reloaded, and which detail list shows a saved highlight.
     */
    private int bgType = 1;
    /**
     * Last background image set on the view, already flipped vertically; kept so that
     * applyLayoutImage can set it again after a reload.
     */
    private Bitmap bgBitmap;
    /**
     * Scratch slot for each decode in the clip reload loops; recycleBitmaps clears it.
     */
    private Bitmap tempBitmap;
    @BindView(R.id.adLayout)
    LinearLayout adLayout;
    private ArrayList<CollageBgItem> gradientItems;
    private ArrayList<CollageBgItem> figureItems;
    /**
     * Positions last picked in the gradient and figure lists. They are restored as highlights when
     * those lists reopen while their type is the active background.
     */
    private int gradientIndex;
    private int figureIndex;

    /**
     * Height in dp kept for the bottom panels. The fitting code subtracts its pixel size from the
     * screen height to get the room left for the collage.
     */
    private final float bottomPanelHeight = 197f;

    private int entranceType;
    /**
     * Set only while the user drags the matching seek bar.
     */
    private boolean borderTracking;
    private boolean cornerTracking;
    /**
     * Durations in milliseconds for the operation bar animation. The long one is used for taps on
     * the collage and for back, the short one when the bar is hidden on the way to another action.
     */
    private final int animDurationLong = 220;
    private final int animDurationShort = 80;
    /**
     * Listens for event code 36 (37 for PIP frames) from EventCenter, posted when the material
     * list changes.
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ActivityCollage.MaterialEventHandler materialEventHandler = new ActivityCollage.MaterialEventHandler();
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them after it has
     * dropped any result that is not RESULT_OK or carries no data.
     */
    private final int requestFillPhoto = 3;
    private final int requestReplacePhoto = 4;
    private final int requestEditClips = 5;
    private final int requestBackgroundImage = 6;
    private final int requestCancel = 99;
    /**
     * Set back to true whenever a result comes back to onActivityResult.
     */
    boolean ready = true;
    /**
     * Colour resources shared by the colour list and the two fixed colour buttons. bgColorIndex
     * and selectedBgColor index into this array, so its order matters.
     */
    private int[] textColors = new int[]{
            R.color.text_set_color_1,
            R.color.text_set_color_2,
            R.color.text_set_color_3,
            R.color.text_set_color_4,
            R.color.text_set_color_5,
            R.color.text_set_color_6,
            R.color.text_set_color_7,
            R.color.text_set_color_8,
            R.color.text_set_color_9,
            R.color.text_set_color_10,
            R.color.text_set_color_11,
            R.color.text_set_color_12,
            R.color.text_set_color_13,
            R.color.text_set_color_14,
            R.color.text_set_color_15,
            R.color.text_set_color_16,
            R.color.text_set_color_17,
            R.color.text_set_color_18,
            R.color.text_set_color_19,
            R.color.text_set_color_20,
            R.color.text_set_color_21,
            R.color.text_set_color_22,
            R.color.text_set_color_23,
            R.color.text_set_color_24,
            R.color.text_set_color_25,
    };
    /**
     * Highlighted row in the colour list, set only by picks made in that list; -1 means no row is
     * highlighted.
     */
    private int selectedBgColor = -1;
    private boolean cornerChanged;
    private boolean borderChanged = false;
    private String logTag = ActivityCollage.class.getSimpleName();
    /**
     * Which kind of layout is showing. A classic layout pick and selectTemplate always flip these
     * two together.
     */
    private boolean isClassicLayout = true;
    private boolean isTemplateLayout = false;
    /**
     * Path of the last replacement image returned by the chooser, kept even if it fails to decode.
     */
    private String imagePath = "";
    /**
     * Clip last reported by onClipClicked, onClipTouched or onClipReleased. Delete removes this
     * clip, and a replace result writes into it.
     */
    private int selectedClipIndex = 0;
    /**
     * Template material id last picked or last finished downloading. refreshTemplates looks it up
     * again after the list is rebuilt.
     */
    private int selectedMaterialId = 0;
    /**
     * Guard for the operation bar. It is false from the start of a show or hide animation until
     * that animation's end, so taps in between do not start a second one.
     */
    private boolean isPopAnimationEnd = true;
    /**
     * Index into textColors used when a colour background is applied. setupBackgroundList
     * highlights position bgColorIndex + 1 at start, which is the first colour button.
     */
    private int bgColorIndex = 0;
    /**
     * Border and corner values from the seek bars, applied again by applyLayoutImage. The start
     * values match the seek bar progress set in initViews.
     */
    private int borderWidth = 5;
    private int cornerRadius = 0;
    //是否需要重新加载布局图片
    private Boolean layoutPending = true;
    //入口ID
    private int makeMaterialId = 0;
    // Material type of the template list: 19 collage templates, 20 picture-in-picture frames
    // (editortype "pip").
    private int templateType = 19;

    //处理素材下载消息
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 3 comes from onDownloadFailed, 4 from onDownloadFinished and 5 from
            // onDownloadProgress. The handler is built on the main thread together with the
            // activity, so these cases can touch views whichever thread the download callbacks run
            // on. Returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                case 3: {
                    SiteInfoBean siteInfoBean = (SiteInfoBean) msg.getData().getSerializable("item");
                    if (siteInfoBean == null) {
                        return false;
                    }
                    if (templateAdapter != null) {
                        templateAdapter.notifyDataSetChanged();
                    }
                    // Free space is compared with the bytes still to fetch. For a 5,000,000-byte
                    // file with 2,000,000 already loaded, at least 3,000,000 bytes must be free;
                    // otherwise the storage toast is shown and the network check is skipped.
                    if (DownloadStorageUtils.getAvailableSize() < siteInfoBean.fileSize - siteInfoBean.downloadLength) {
                        ToastUtil.show(R.string.download_sd_full_fail, -1, 0);
                        return false;
                    }
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show(R.string.network_bad, -1, 0);
                    }
                    break;
                }
                case 4: {
                    int materialId = msg.getData().getInt("materialID");
                    selectedMaterialId = materialId;
                    if (rvTemplate != null) {
                        // Row views are found by tag inside the template list, so only rows
                        // currently bound to views are updated; a null result is ignored.
                        ImageView ivDown = (ImageView) rvTemplate.findViewWithTag("iv_down" + materialId);
                        if (ivDown != null && ivDown.getVisibility() != View.INVISIBLE) {
                            ivDown.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                }
                case 5: {
                    int materialId = msg.getData().getInt("materialID");
                    int process = msg.getData().getInt("process");
                    // A progress of 0 changes nothing, so the download icon stays until some
                    // progress arrives.
                    if (rvTemplate != null && process != 0) {
                        ImageView ivDown = (ImageView) rvTemplate.findViewWithTag("iv_down" + materialId);
                        if (ivDown != null && ivDown.getVisibility() != View.INVISIBLE) {
                            ivDown.setVisibility(View.INVISIBLE);
                        }
                        TextView tvProcess = (TextView) rvTemplate.findViewWithTag("tv_process" + materialId);
                        if (tvProcess != null) {
                            if (tvProcess.getVisibility() != View.VISIBLE) {
                                tvProcess.setVisibility(View.VISIBLE);
                            }
                            tvProcess.setText(process + "%");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue taggedValue) {
        // TaggedValue posts on the EventBus arrive here on the main thread; only code 42 closes
        // this screen.
        if (taggedValue.getCode() == 42) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // Views must be bound before initViews configures them.
        ButterKnife.bind(this);
        // Registers onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        activity = this;
        //获取屏幕宽度高度
        screenWidth = VideoEditorApplication.getScreenSize(activity, true);
        screenHeight = VideoEditorApplication.getScreenSize(activity, false);
        //接收入口类型
        Intent intent = getIntent();
        // 0 opens with the classic layout panel, and any other value opens the template panel.
        // make_materialId names the template that loadLayout(true) should open, with 0 meaning
        // none.
        entranceType = intent.getIntExtra("entrance_is_classic", 0);
        makeMaterialId = intent.getIntExtra("make_materialId", 0);
        // Any editortype other than pip gives collage templates (19). The type chooses the
        // template folder, the material query, the recommendation list and the event code.
        templateType = "pip".equals(intent.getStringExtra("editortype")) ? 20 : 19;
        // initViews must run before any layout is loaded, because it creates photoCollageView,
        // which the later steps call.
        initViews(entranceType);
        //参数接收，点击数据的初始化mediadata
        clipBitmaps = new ArrayList<Bitmap>();
        mediaData = (MediaDatabase) intent.getSerializableExtra("serializableImgData");
        if (mediaData != null && mediaData.getClipArray() != null) {
            clipCount = mediaData.getClipArray().size();
            // Clips whose bitmap fails to decode are left out of the clip data too, so clip i stays
            // the photo of cell i, and clipCount drops by one for each of them. Layout and template
            // lookups then use the smaller count.
            for (int i = 0; i < mediaData.getClipArray().size(); ++i) {

                tempBitmap = decodeBitmap(mediaData.getClipArray().get(i).path);
                if (tempBitmap != null) {
                    clipBitmaps.add(tempBitmap);
                } else {
                    mediaData.getClipArray().remove(i--);
                    clipCount--;
                }
            }
            //初始化各种适配器
            setupBackgroundList();
            setupLayoutList();
            setupTemplateList();
            loadLayout(true);
            setupRatioList();
            registerEvents();
            return;
        }
        finish();
    }

    private void initViews(int entranceType) {
        // For any entrance other than 0, the template panel replaces the layout panel and the clip
        // operation bar starts hidden.
        if (entranceType == 0) {
            llBottomLayoutBtn.setSelected(true);
        } else {
            llBottomTemplateBtn.setSelected(true);
            llBottomLayout.setVisibility(View.GONE);
            llBottomTemplate.setVisibility(View.VISIBLE);
            llBottomPictureOperation.setVisibility(View.GONE);
        }
        rvTemplate.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Adds a fixed left margin before each template item.
        rvTemplate.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int horMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.collage_item_hor_margin);
                outRect.left = horMargin;
            }
        });
        tvCollageLayout.setSelected(true);
        hlCollageLayout.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        hlCollageRatio.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        hlCollageBgDetail.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Progress is set before each listener is attached. With a listener in place, the change
        // would call photoCollageView, which this method creates only at its end.
        sb_frame_border.setProgress(5);
        tvFrameBorder.setText("5");
        sb_frame_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, from the user or not, updates the value that applyLayoutImage
                // reuses, marks the border as changed and redraws the border at once.
                borderWidth = progress;
                boolean wasBorderTracking = borderTracking;
                borderChanged = true;
                photoCollageView.setBorderWidth((float) progress);
                tvFrameBorder.setText("" + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                borderTracking = true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                borderTracking = false;
            }
        });
        sb_frame_corner.setProgress(0);
        tvFrameCorner.setText("0");
        sb_frame_corner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cornerRadius = progress;
                boolean wasCornerTracking = cornerTracking;
                cornerChanged = true;
                photoCollageView.setCornerRadius(progress);
                tvFrameCorner.setText("" + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                cornerTracking = true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                cornerTracking = false;
            }
        });
        // Seven operation buttons each take the screen width divided by 5.5, so about five and a
        // half fit across. On a 1080-pixel screen, each is round(196.36) = 196 pixels wide.
        int llW = Math.round(VideoEditorApplication.getScreenSize(activity, true) / 5.5f);
        //底部编辑操作控件的布局大小
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(llW, LinearLayout.LayoutParams.WRAP_CONTENT);
        llEditSwap.setLayoutParams(param);
        llEditRotateRight.setLayoutParams(param);
        llEditFlipVertical.setLayoutParams(param);
        llEditFlipHorizontal.setLayoutParams(param);
        llEditReplace.setLayoutParams(param);
        llEditDelete.setLayoutParams(param);
        llEditAdd.setLayoutParams(param);
        RelativeLayout.LayoutParams collageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The collage view is created in code and fills squareFrameLayout. Its visible size
        // follows whatever size the fitting code later gives that frame.
        photoCollageView = new PhotoCollageView(this);
        squareFrameLayout.addView(photoCollageView, collageParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ivDone != null) {
            ivDone.setEnabled(true);
        }
        // From here on the material downloader reports to this activity, so download progress
        // reaches the template list while the screen is shown.
        VideoEditorApplication.getInstance().setMaterialListener((MaterialDownloadListener) this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back, so the same bar and save-dialog handling applies.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.iv_add_template, R.id.iv_back_bg_select, R.id.iv_close, R.id.iv_done, R.id.ll_bottom_layout_btn,
            R.id.ll_bottom_template_btn, R.id.ll_edit_add, R.id.ll_edit_delete, R.id.ll_edit_flip_horizontal,
            R.id.ll_edit_flip_vertical, R.id.ll_edit_hide, R.id.ll_edit_replace, R.id.ll_edit_rotate_right, R.id.ll_edit_swap,
            R.id.tv_collage_background, R.id.tv_collage_frame, R.id.tv_collage_layout, R.id.tv_collage_ratio,})
    public void onViewClicked(View view) {
        // One handler for all the bound buttons, dispatched on the view id.
        switch (view.getId()) {
            case R.id.iv_add_template:
                Intent templateIntent = new Intent(activity, MaterialStoreActivity.class);
                templateIntent.putExtra("categoryIndex", 0);
                templateIntent.putExtra("is_from_edit_page", true);
                templateIntent.putExtra("is_show_add_type", 0);
                activity.startActivityForResult(templateIntent, MaterialCategoryActivity.requestCode);
                break;
            case R.id.iv_back_bg_select:
                llBgDetail.setVisibility(View.GONE);
                hlCollageBg.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_done://输出拼图并跳转ActivityEdit
                // Stays disabled until onResume enables it again, so a second tap cannot save and
                // open the editor twice.
                ivDone.setEnabled(false);
                if (entranceType == 0) {
                    EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_NEXT", "拼图点击下一步");
                } else {
                    EventLogger.getInstance(activity).logEvent("TEMPLATE_CLICK_NEXT", "模板点击下一步");
                }

                if (clipCount == 1 || clipCount == 2 || clipCount == 3 || clipCount == 4
                        || clipCount == 5 || clipCount == 6 || clipCount == 7 || clipCount == 8) {


                } else {
                    if (clipCount > 8) {
                    }
                }
                boolean borderChanged1 = borderChanged;
                boolean cornerChanged1 = cornerChanged;
                int selectedBgColor1 = selectedBgColor;
                boolean ratioChanged = ActivityCollage.this.ratioChanged;
                if (isClassicLayout) {

                } else if (isTemplateLayout) {

                }

                if (bgType == bgTypeImage || bgType == bgTypeGradient) {
                }

                String path = StoragePaths.createPhotoFilePath();
                //输出图片
                photoCollageView.saveImage(outputWidth, outputHeight, path);
                Intent intent = new Intent(ActivityCollage.this, ActivityEdit.class);
                Bundle b = new Bundle();
                b.putSerializable("serializableImgData", mediaData);
                intent.putExtras(b);
                intent.putExtra("from_type", "collage");
                intent.putExtra("IMAGEPATH", path);
                startActivity(intent);
                break;

            case R.id.ll_bottom_layout_btn:
                llBottomLayoutBtn.setSelected(true);
                llBottomTemplateBtn.setSelected(false);
                llBottomLayout.setVisibility(View.VISIBLE);
                llBottomTemplate.setVisibility(View.GONE);
                llBottomPictureOperation.setVisibility(View.GONE);
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_CLASSIC", "拼图点击经典");
                break;

            case R.id.ll_bottom_template_btn:
                llBottomLayoutBtn.setSelected(false);
                llBottomTemplateBtn.setSelected(true);
                llBottomLayout.setVisibility(View.GONE);
                llBottomTemplate.setVisibility(View.VISIBLE);
                llBottomPictureOperation.setVisibility(View.GONE);
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_TEMPLATE", "拼图点击模板");
                break;

            case R.id.ll_edit_add:
                if (mediaData == null || mediaData.getClipArray() == null) {
                    return;
                }
                // Nine clips is the limit. setupLayoutList disables this button at 9, and this
                // check stops the tap as well.
                if (mediaData.getClipArray().size() == 9) {
                    return;
                }
                if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
                    llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationShort));
                    isPopAnimationEnd = false;
                }
                // When the shared load type is not image, the flag records that it changes, since
                // the chooser opens in image mode.
                if (MainActivity.loadType != null && !MainActivity.loadType.equals("image")) {
                    MainActivity.loadTypeChanged = true;
                }
                EventBus.getDefault().post(new TaggedValue(39, null));
                Intent addIntent = new Intent();
                addIntent.setClass(activity, EditorChooseActivityTab.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializableImgData", mediaData);

                addIntent.putExtra("type", "output");
                addIntent.putExtra("load_type", "image");
                addIntent.putExtra("bottom_show", "true");
                addIntent.putExtra("editortype", "editor_photo");
                addIntent.putExtras(bundle);
                // The chooser returns the edited clip list, which the requestEditClips case
                // decodes and lays out from scratch.
                startActivityForResult(addIntent, requestEditClips);
                break;
            case R.id.ll_edit_delete:
                showDeleteDialog();
                break;


            case R.id.ll_edit_flip_horizontal://水平翻转
                photoCollageView.flipHorizontal();
                break;
            case R.id.ll_edit_flip_vertical://垂直翻转
                photoCollageView.flipVertical();
                break;
            case R.id.ll_edit_hide:
                if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
                    llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
                    photoCollageView.cancelSelection();
                    isPopAnimationEnd = false;
                }
                break;
            case R.id.ll_edit_replace:
                EventBus.getDefault().post(new TaggedValue(39, null));
                Intent replaceIntent = new Intent();
                replaceIntent.setClass(activity, EditorChooseActivityTab.class);
                // Only the single chosen image comes back, and onActivityResult puts it into the
                // clip at selectedClipIndex.
                bundle = new Bundle();
                replaceIntent.putExtra("type", "output");
                replaceIntent.putExtra("load_type", "image");
                replaceIntent.putExtra("bottom_show", "false");
                replaceIntent.putExtra("editortype", "photo_change");
                replaceIntent.putExtras(bundle);
                startActivityForResult(replaceIntent, requestReplacePhoto);
                break;
            case R.id.ll_edit_rotate_right://右旋转
                photoCollageView.rotateRight();
                break;
            case R.id.ll_edit_swap:
                ToastUtil.show(R.string.select_swap);
                // The swap target is picked in the view. onImageMoved then keeps the clip paths
                // in the same order.
                photoCollageView.startSwap();
                break;
            // The four tab cases keep exactly one tab selected and show only that tab's panel.
            case R.id.tv_collage_background:
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_BACKGROUND", "拼图点击背景");
                tvCollageLayout.setSelected(false);
                tvCollageRatio.setSelected(false);
                tvCollageFrame.setSelected(false);
                tvCollageBackground.setSelected(true);

                llCollageLayout.setVisibility(View.GONE);
                llCollageRatio.setVisibility(View.GONE);
                llCollageFrame.setVisibility(View.GONE);
                llCollageBackground.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_collage_frame:
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_FRAME", "拼图点击结构");
                tvCollageLayout.setSelected(false);
                tvCollageRatio.setSelected(false);
                tvCollageFrame.setSelected(true);
                tvCollageBackground.setSelected(false);

                llCollageLayout.setVisibility(View.GONE);
                llCollageRatio.setVisibility(View.GONE);
                llCollageFrame.setVisibility(View.VISIBLE);
                llCollageBackground.setVisibility(View.GONE);
                break;
            case R.id.tv_collage_layout:
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_LAYOUT", "拼图点击布局");
                tvCollageLayout.setSelected(true);
                tvCollageRatio.setSelected(false);
                tvCollageFrame.setSelected(false);
                tvCollageBackground.setSelected(false);

                llCollageLayout.setVisibility(View.VISIBLE);
                llCollageRatio.setVisibility(View.GONE);
                llCollageFrame.setVisibility(View.GONE);
                llCollageBackground.setVisibility(View.GONE);
                break;
            case R.id.tv_collage_ratio:
                EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_RATIO", "拼图点击比例");
                tvCollageLayout.setSelected(false);
                tvCollageRatio.setSelected(true);
                tvCollageFrame.setSelected(false);
                tvCollageBackground.setSelected(false);

                llCollageLayout.setVisibility(View.GONE);
                llCollageRatio.setVisibility(View.VISIBLE);
                llCollageFrame.setVisibility(View.GONE);
                llCollageBackground.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 显示一个对话框，它允许用户确认他们打算删除片段。
    private void showDeleteDialog() {
        // On confirm, the selected clip is removed and the remaining clips are decoded again, then
        // the lists and the current layout or template are rebuilt for the new count. With a
        // single clip, nothing is deleted. layoutPending is set first so that the reload reapplies
        // background, border and bitmaps.
        new AlertDialog.Builder(this).setTitle(R.string.select_delete)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        layoutPending = true;
                        if (mediaData != null && mediaData.getClipArray() != null) {
                            if (mediaData.getClipArray().size() == 1) {
                                return;
                            }
                        } else {
                            return;
                        }
                        // Old bitmap references are dropped before decoding again, so the list is
                        // rebuilt in the new clip order.
                        recycleBitmaps();
                        clipBitmaps = new ArrayList<Bitmap>();

                        //删除对应片段
                        if (selectedClipIndex >= 0 && selectedClipIndex < mediaData.getClipArray().size())
                            mediaData.getClipArray().remove(selectedClipIndex);
                        if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
                            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationShort));
                            isPopAnimationEnd = false;
                        }

                        // clipCount drops by one for each failed decode here, and afterwards it is
                        // set to the number of bitmaps that decoded.
                        for (int i = 0; i < mediaData.getClipArray().size(); ++i) {
                            tempBitmap = decodeBitmap(mediaData.getClipArray().get(i).path);
                            if (tempBitmap != null) {
                                clipBitmaps.add(tempBitmap);
                            } else {
                                mediaData.getClipArray().remove(i--);
                                clipCount--;
                            }
                        }

                        clipCount = clipBitmaps.size();

                        setupLayoutList();
                        setupTemplateList();

                        // The reload follows whichever bottom tab is selected: the classic layout,
                        // or the current template list.
                        if (llBottomLayoutBtn.isSelected()) {
                            loadLayout(false);
                        } else {
                            applyTemplateLayout(false);
                        }
                        // A second refresh is posted through the handler 100 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                photoCollageView.refresh();
                            }
                        }, 100);

                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //布局适配
    private void setupLayoutList() {

        // Swap and delete need at least two clips; add stops at nine.
        if (clipCount <= 1) {
            llEditSwap.setEnabled(false);
            llEditDelete.setEnabled(false);
        } else {
            llEditSwap.setEnabled(true);
            llEditDelete.setEnabled(true);
        }
        if (clipCount == 9) {
            llEditAdd.setEnabled(false);
        } else {
            llEditAdd.setEnabled(true);
        }

        // Layout group ids depend only on the clip count, so this list is rebuilt whenever the
        // count changes.
        layoutNames = ProductIds.getGroupIds(clipCount);

        layoutAdapter = new CollageItemAdapter(activity, layoutNames, clipCount, false);
        hlCollageLayout.setAdapter(layoutAdapter);
        layoutAdapter.setOnItemClickListener(new CollageItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a classic layout enables the ratio, frame and background tabs that
                // selectTemplate disables.
                tvCollageRatio.setEnabled(true);
                tvCollageFrame.setEnabled(true);
                tvCollageBackground.setEnabled(true);

                isClassicLayout = true;
                isTemplateLayout = false;

                if (clipCount == 1 || clipCount == 2 || clipCount == 3 || clipCount == 4
                        || clipCount == 5 || clipCount == 6 || clipCount == 7 || clipCount == 8) {
                } else {
                    if (clipCount > 8) {
                    }
                }

                // Fits the chosen ratio into the screen width and the height left above the bottom
                // panel. On a 1080 by 1920 screen whose panel takes 591 pixels, minus is 1329.
                // Then 16:9 gives 1080 by 607, 9:16 gives 747 by 1329, and 1:1 gives 1080 by 1080.
                int minus = screenHeight - (DensityUtil.dpToPx(activity, bottomPanelHeight));

                if (ratioWidth > ratioHeight) {
                    if (minus < (screenWidth * ratioHeight) / ratioWidth) {
                        outputWidth = minus;
                        outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                    } else {
                        outputWidth = screenWidth;
                        outputHeight = (screenWidth * ratioHeight) / ratioWidth;
                    }

                } else {
                    if (screenWidth < (minus * ratioWidth) / ratioHeight) {
                        outputWidth = screenWidth;
                        outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                    } else {
                        outputHeight = minus;
                        outputWidth = (minus * ratioWidth) / ratioHeight;
                    }
                }

                squareFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(outputWidth, outputHeight));
                // The path is the layout directory, then the clip count, then the group id at this
                // position, as in 3/groupId/layout.ClassicalLayout for three clips.
                photoCollageView.loadClassicalLayout(StoragePaths.getCollageLayoutDir() + clipCount + File.separator + layoutNames[position] + File.separator + "layout.ClassicalLayout");

                // The layout is loaded just above, so null is passed here. Styling and bitmaps are
                // reapplied only if layoutPending is still true, and clearing it afterwards makes
                // later layout picks skip that work.
                applyLayoutImage(null);
                layoutPending = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoCollageView.refresh();
                    }
                }, 100);
                if (layoutAdapter != null) {
                    layoutAdapter.setSelectedPosition(position);
                }
                // The highlight moves to this layout and off any template, since only one of the
                // two lists is active.
                if (templateAdapter != null) {
                    templateAdapter.setSelectedPosition(-1);
                }

            }
        });
    }

    private void setupTemplateList() {
        // Replaces the adapter on each call, so the template list follows the current clip count.
        templateItems = buildTemplateList();
        // buildTemplateList queries with the same material type.
        templateAdapter = new CollageTemplateAdapter(activity, templateItems, clipCount, false, templateType);
        rvTemplate.setAdapter(templateAdapter);
        //对每一项进行监听进行选择布局
        templateAdapter.setOnItemClickListener(new CollageTemplateAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                selectTemplate(position);
            }
        });
    }

    //获取模板图层，创建拼图
    private void selectTemplate(final int position) {

        // Templates carry their own size and frame. The layout tab is forced open, and the ratio,
        // frame and background tabs stay disabled until a classic layout is picked again.
        tvCollageLayout.setSelected(true);
        tvCollageRatio.setSelected(false);
        tvCollageFrame.setSelected(false);
        tvCollageBackground.setSelected(false);

        tvCollageRatio.setEnabled(false);
        tvCollageFrame.setEnabled(false);
        tvCollageBackground.setEnabled(false);

        llCollageLayout.setVisibility(View.VISIBLE);
        llCollageRatio.setVisibility(View.GONE);
        llCollageFrame.setVisibility(View.GONE);
        llCollageBackground.setVisibility(View.GONE);

        isClassicLayout = false;
        isTemplateLayout = true;
        selectedMaterialId = templateItems.get(position).getId();
        if (clipCount == 1 || clipCount == 2 || clipCount == 3 || clipCount == 4
                || clipCount == 5 || clipCount == 6 || clipCount == 7 || clipCount == 8) {

        } else {
            if (clipCount > 8) {
            }
        }
        // Defaults of 1 by 1 stay in force when config.json is missing, lacks a key or fails to
        // parse, which gives a square frame.
        int resolutionW = 1;
        int resolutionH = 1;
        String jsonContent = null;

        jsonContent = FileUtil.readText(templateFolder(templateItems.get(position)) + "config.json");

        if (jsonContent != null) {
            try {
                JSONObject config = new JSONObject(jsonContent);
                if (config.has("resolutionW")) {
                    resolutionW = config.getInt("resolutionW");
                }
                if (config.has("resolutionH")) {
                    resolutionH = config.getInt("resolutionH");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same fitting as for ratios, using the template's pixel resolution. With minus at 1329
        // and a 1080-wide screen, a 1080 by 1350 template gives 1329 * 1080 / 1350 = 1063, which
        // is not above 1080, so the frame is 1063 by 1329.
        int minus = screenHeight - (DensityUtil.dpToPx(activity, bottomPanelHeight));

        if (resolutionW > resolutionH) {
            if (minus < (screenWidth * resolutionH) / resolutionW) {
                outputWidth = minus;
                outputHeight = (outputWidth * resolutionH) / resolutionW;
            } else {
                outputWidth = screenWidth;
                outputHeight = (screenWidth * resolutionH) / resolutionW;
            }
        } else {
            if (screenWidth < (minus * resolutionW) / resolutionH) {
                outputWidth = screenWidth;
                outputHeight = (outputWidth * resolutionH) / resolutionW;
            } else {
                outputHeight = minus;
                outputWidth = (minus * resolutionW) / resolutionH;
            }
        }

        squareFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(outputWidth, outputHeight));

        //设置拼图背景等格式
        photoCollageView.setBorderRgb(1, 1, 1);

        //加载对应模板的布局
        photoCollageView.loadTemplateLayout(templateFolder(templateItems.get(position)) + "layout.pip");

        // Set so that picking a classic layout afterwards goes through applyLayoutImage again and
        // restores background, border and clip bitmaps.
        layoutPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoCollageView.refresh();
            }
        }, 100);
        if (layoutAdapter != null) {
            layoutAdapter.setSelectedPosition(-1);
        }
        if (templateAdapter != null) {
            templateAdapter.setSelectedPosition(position);
        }
    }

    private void loadLayout(Boolean isTemplate) {
        // With isTemplate true and a template id from the intent, the screen starts on that
        // template. Otherwise the first classic layout for the clip count is shown at the current
        // ratio. layoutNames must already be filled by setupLayoutList.
        if (isTemplate && makeMaterialId != 0) {
            applyTemplateLayout(isTemplate);
        } else {
            int minus = screenHeight - (DensityUtil.dpToPx(activity, bottomPanelHeight));

            if (ratioWidth > ratioHeight) {
                if (minus < (screenWidth * ratioHeight) / ratioWidth) {
                    outputWidth = minus;
                    outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                } else {
                    outputWidth = screenWidth;
                    outputHeight = (screenWidth * ratioHeight) / ratioWidth;
                }
            } else {
                if (screenWidth < (minus * ratioWidth) / ratioHeight) {
                    outputWidth = screenWidth;
                    outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                } else {
                    outputHeight = minus;
                    outputWidth = (minus * ratioWidth) / ratioHeight;
                }
            }
            squareFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(outputWidth, outputHeight));
            //根据分组id和图片数量，寻找到对应的布局文件
            applyLayoutImage(StoragePaths.getCollageLayoutDir() + clipCount + File.separator + layoutNames[0] + File.separator + "layout.ClassicalLayout");
            layoutPending = false;
        }
    }

    //加载模板布局
    private void applyTemplateLayout(Boolean isTemplate) {
        // While layoutPending is true, styling and clip bitmaps are applied first, and the
        // template layout then replaces the layout.
        applyLayoutImage(null);
        int selectedTemplateId = 0;
        if (isTemplate) {
            //得到海报制作的模板id
            for (int i = 0; i < templateItems.size(); i++) {
                if (templateItems.get(i).getId() == makeMaterialId) {
                    selectedTemplateId = i;
                }
            }
            llBottomLayoutBtn.setSelected(false);
            llBottomTemplateBtn.setSelected(true);
            llBottomLayout.setVisibility(View.GONE);
            llBottomTemplate.setVisibility(View.VISIBLE);
        }
        // The PIP list has no built-in frame: with none on the device for this many photos, the
        // classic layout is used.
        if (templateItems.isEmpty() || templateItems.get(selectedTemplateId).downloadFlag == 1) {
            // Entries built from the recommendation list carry downloadFlag 1 and also end here.
            // loadLayout(false) takes the classic branch, so it never comes back to this method.
            loadLayout(false);
            return;
        }
        int resolutionW = 1;
        int resolutionH = 1;
        String jsonContent = null;

        jsonContent = FileUtil.readText(templateFolder(templateItems.get(selectedTemplateId)) + "config.json");
        if (jsonContent != null) {
            try {
                JSONObject config = new JSONObject(jsonContent);
                if (config.has("resolutionW")) {
                    resolutionW = config.getInt("resolutionW");
                }
                if (config.has("resolutionH")) {
                    resolutionH = config.getInt("resolutionH");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int minus = screenHeight - (DensityUtil.dpToPx(activity, bottomPanelHeight));

        if (resolutionW > resolutionH) {
            if (minus < (screenWidth * resolutionH) / resolutionW) {
                outputWidth = minus;
                outputHeight = (outputWidth * resolutionH) / resolutionW;
            } else {
                outputWidth = screenWidth;
                outputHeight = (screenWidth * resolutionH) / resolutionW;
            }
        } else {
            if (screenWidth < (minus * resolutionW) / resolutionH) {
                outputWidth = screenWidth;
                outputHeight = (outputWidth * resolutionH) / resolutionW;
            } else {
                outputHeight = minus;
                outputWidth = (minus * resolutionW) / resolutionH;
            }
        }
        squareFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(outputWidth, outputHeight));
        //设置拼图背景等格式
        photoCollageView.setBorderRgb(1, 1, 1);
        photoCollageView.loadTemplateLayout(templateFolder(templateItems.get(selectedTemplateId)) + "layout.pip");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoCollageView.refresh();
            }
        }, 100);
        if (templateAdapter != null) {
            templateAdapter.setSelectedPosition(selectedTemplateId);
        }
        // Scrolls so the chosen template is on screen.
        rvTemplate.scrollToPosition(selectedTemplateId);
    }

    /**
     * Folder of a listed template: built-in ones under their clip count, downloaded ones with a
     * "material" suffix; picture-in-picture frames (type 20) in their own folder.
     */
    private String templateFolder(EditItem item) {
        String dir = templateType == 20 ? StoragePaths.getCollagePipDir() : StoragePaths.getCollageTemplateDir() + clipCount + File.separator;
        // For four clips, built-in template 12 resolves to the template directory plus 4/12/, and
        // a downloaded one to 4/12material/.
        return dir + item.getId() + (item.isDownloadedMaterial() ? "material" : "") + File.separator;
    }

    //模板选择，底部列表中数据构建
    private List<EditItem> buildTemplateList() {
        // Builds the list in display order: built-in collage templates, then materials in the
        // download database for this type and clip count, then saved recommendations not yet in
        // the database.
        List<EditItem> list = new ArrayList<EditItem>();
        // The built-in templates are collage templates; the PIP list holds materials only.
        for (int i = 0; templateType == 19 && i < ProductIds.getPremiumGroupIds(clipCount).length; i++) {
            EditItem mItem = new EditItem();
            mItem.id = Integer.parseInt(ProductIds.getPremiumGroupIds(clipCount)[i]);
            mItem.downloadable = false;
            mItem.status = 0;
            mItem.downloadFlag = 0;
            list.add(mItem);
        }

        // Downloaded items are keyed by id, so a recommendation with the same id is skipped below.
        List<Material> qaMaterials = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByTypeAndNumber(templateType, clipCount);
        Map<Integer, EditItem> useItemMap = new HashMap<Integer, EditItem>();
        List<Material> materials = new ArrayList<Material>();
        if (qaMaterials != null) {
            for (int i = 0; i < qaMaterials.size(); i++) {
                Material item = qaMaterials.get(i);
                EditItem mItem = new EditItem();
                mItem.id = item.getId();
                mItem.path = item.getSave_path();
                mItem.downloadable = true;
                mItem.status = 0;
                mItem.downloadFlag = 0;
                mItem.verCode = item.getVer_code();
                list.add(mItem);
                useItemMap.put(mItem.id, mItem);
            }
        }

        String siteArray = templateType == 20 ? AppSettings.getCollagePipRecommendMaterialList(activity) : AppSettings.getCollageTemplateRecommendMaterialList(activity);
        if (!TextUtils.isEmpty(siteArray)) {
            try {
                JSONArray array = new JSONArray(siteArray);
                // An entry without an id is read as id 0, and only entries whose picture_number
                // equals the clip count are listed. A parse error stops the loop but keeps every
                // item added before it.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObject = array.getJSONObject(i);
                    int materialId = 0;
                    if (itemObject.has("id")) {
                        materialId = itemObject.getInt("id");
                    }
                    if (useItemMap.containsKey(materialId)) {
                        continue;
                    }
                    if (itemObject.has("picture_number") && itemObject.getInt("picture_number") == clipCount) {
                        EditItem item = new EditItem();
                        item.id = materialId;
                        item.resourceId = 0;
                        item.downloadable = true;
                        item.path = itemObject.has("material_icon") ? (itemObject.getString("material_icon")) : "";
                        item.verCode = itemObject.has("ver_code") ? itemObject.getInt("ver_code") : 0;
                        item.isPro = itemObject.has("is_pro") ? itemObject.getInt("is_pro") : 0;
                        item.name = itemObject.has("material_name") ? (itemObject.getString("material_name")) : "";
                        item.setZipUrl((itemObject.has("down_zip_url") ? itemObject.getString("down_zip_url") : ""));
                        item.downloadFlag = 1;

                        // Each recommended entry also gets a Material record, with 1 as the
                        // default picture count and icon size. These records are passed to
                        // updateDownloadStates below.
                        Material materialItem = new Material();//当前配置文件读取信息
                        materialItem.setId(item.id);
                        materialItem.setPicture_number(itemObject.has("picture_number") ? itemObject.getInt("picture_number") : 1);
                        materialItem.setMaterial_name(item.name);
                        materialItem.setMaterial_icon(item.path);
                        materialItem.setIcon_w(itemObject.has("icon_w") ? itemObject.getInt("icon_w") : 1);
                        materialItem.setIcon_h(itemObject.has("icon_h") ? itemObject.getInt("icon_h") : 1);
                        materialItem.setMaterial_type(templateType);
                        materialItem.setIs_pro(item.isPro);
                        materialItem.setDown_zip_url(item.getZipUrl());
                        materialItem.setVer_update_lmt(itemObject.has("ver_update_lmt") ? itemObject.getString("ver_update_lmt") : "");

                        materials.add(materialItem);

                        item.setMaterial(materialItem);
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DownloadStorageUtils.updateDownloadStates(activity, materials);


        return list;
    }

    //加载布局的图片
    private void applyLayoutImage(String path) {

        // Does nothing unless layoutPending is set. A non-null path loads a classic layout first.
        // Then background mode and colour or image, border width, selection border, corner radius,
        // both listeners and each clip bitmap are set, and the view is refreshed.
        if (layoutPending) {
            if (path != null) {
                photoCollageView.loadClassicalLayout(path);
            }
            if (bgType == bgTypeColor) {
                photoCollageView.setBackgroundMode(0);
            } else if (bgType == bgTypeImage) {
                photoCollageView.setBackgroundMode(1);
            } else if (bgType == bgTypeGradient) {
                photoCollageView.setBackgroundMode(1);
            } else if (bgType == bgTypeFigure) {
                photoCollageView.setBackgroundMode(1);
            }

            // Splits the ARGB colour int into red, green and blue scaled to 0..1, the form the
            // view takes. For 0xFF336699, red is 0x33 = 51, which gives 0.2.
            int color = getResources().getColor(textColors[bgColorIndex]);
            float red = (0x00ff0000 & color) >> 16;
            float green = (0x0000ff00 & color) >> 8;
            float blue = (0x000000ff & color);
            red /= 255;
            green /= 255;
            blue /= 255;
            if (bgType == bgTypeColor) {
                photoCollageView.setBackgroundRgb(red, green, blue);
                photoCollageView.setBorderRgb(red, green, blue);
            } else if (bgType == bgTypeImage) {
                photoCollageView.setBackgroundBitmap(bgBitmap);
                photoCollageView.setBorderRgb(1, 1, 1);
            } else if (bgType == bgTypeGradient) {
                photoCollageView.setBackgroundBitmap(bgBitmap);
                photoCollageView.setBorderRgb(1, 1, 1);
            } else if (bgType == bgTypeFigure) {
                photoCollageView.setBackgroundBitmap(bgBitmap);
                photoCollageView.setBorderRgb(1, 1, 1);
            }
            photoCollageView.setBorderWidth((float) borderWidth);

            // Selection outline colour as 0..1 components, with a width argument of 3.5 * 2 = 7.
            photoCollageView.setSelectionBorder(11f / 255, 205f / 255, 171f / 255, 1f, 3.5f * 2);


            photoCollageView.setCornerRadius(cornerRadius);

            //添加回调接口
            photoCollageView.setNIPhotoCollageEvent(this);
            photoCollageView.setUserGesture(this);

            // Cell i gets the i-th decoded bitmap. The reload loops drop clips that fail to
            // decode, so this index still matches the clip list.
            for (int i = 0; i < clipBitmaps.size(); ++i) {
                photoCollageView.setClipBitmap(i, clipBitmaps.get(i));
            }

            photoCollageView.refresh();


        }
    }


    //设置比例,布局尺寸大小
    public void setupRatioList() {
        // List positions match cropRatioIcons. The adapter is created once, but the click listener
        // is set again on each call.
        List<EditItem> list = new ArrayList<EditItem>();
        // 添加剪裁率按钮
        for (int i = 0; i < cropRatioIcons.length; i++) {
            EditItem mItem = new EditItem();
            mItem.resourceId = cropRatioIcons[i];
            list.add(mItem);
        }
        //加载，并添加监听器
        if (ratioAdapter == null) {
            ratioAdapter = new CropAdapter(activity, list, false);
            ratioAdapter.setShowSelection(true);
            hlCollageRatio.setAdapter(ratioAdapter);
        }
        ratioAdapter.setOnItemClickListener(new CropAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                ratioAdapter.setSelectedPosition(position);
                if (position != 0) {
                    ratioChanged = true;
                } else {
                    ratioChanged = false;
                }
                // Positions 0 to 7 give 1:1, 4:5, 16:9, 9:16, 3:4, 4:3, 2:3 and 3:2; any other
                // position keeps the previous ratio.
                switch (position) {
                    case 0:
                        ratioWidth = 1;
                        ratioHeight = 1;
                        break;
                    case 1://4:5
                        ratioWidth = 4;
                        ratioHeight = 5;
                        break;
                    case 2:
                        ratioWidth = 16;
                        ratioHeight = 9;
                        break;
                    case 3:
                        ratioWidth = 9;
                        ratioHeight = 16;
                        break;
                    case 4:
                        ratioWidth = 3;
                        ratioHeight = 4;
                        break;
                    case 5:
                        ratioWidth = 4;
                        ratioHeight = 3;
                        break;
                    case 6:
                        ratioWidth = 2;
                        ratioHeight = 3;
                        break;
                    case 7:
                        ratioWidth = 3;
                        ratioHeight = 2;
                        break;
                }
                int minus = (int) (screenHeight - (DensityUtil.dpToPx(activity, bottomPanelHeight)));


                if (ratioWidth > ratioHeight) {
                    if (minus < (screenWidth * ratioHeight) / ratioWidth) {
                        outputWidth = minus;
                        outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                    } else {
                        outputWidth = screenWidth;
                        outputHeight = (screenWidth * ratioHeight) / ratioWidth;
                    }
                } else {
                    if (screenWidth < (minus * ratioWidth) / ratioHeight) {
                        outputWidth = screenWidth;
                        outputHeight = (outputWidth * ratioHeight) / ratioWidth;
                    } else {
                        outputHeight = minus;
                        outputWidth = (minus * ratioWidth) / ratioHeight;
                    }
                }

                // A ratio change only resizes the frame and refreshes; the loaded layout and
                // bitmaps stay as they are.
                squareFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(outputWidth, outputHeight));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoCollageView.refresh();
                    }
                }, 100);
            }
        });
    }

    //按目标尺寸采样解码图片，并按EXIF方向旋转
    public Bitmap decodeSampledBitmap(String pathName, int width, int height) {
        // Reads the bounds first, then decodes with a sample size from calculateSampleSize for the
        // requested size, returning null if the file cannot be decoded. EXIF orientations of 90,
        // 180 or 270 degrees are undone by rotating around the centre. Other orientation values,
        // and an IOException while reading EXIF, leave the pixels as decoded.
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(pathName, options);
        if (bmp == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(pathName);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = orientString != null ? Integer.parseInt(orientString)
                    : ExifInterface.ORIENTATION_NORMAL;

            int rotateAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotateAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotateAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotateAngle = 270;

            if (rotateAngle != 0) {
                Matrix matrix = new Matrix();

                matrix.setRotate(rotateAngle, bmp.getWidth() / 2.0f, bmp.getHeight() / 2.0f);
                bmp = Bitmap.createBitmap(bmp, 0, 0, options.outWidth, options.outHeight, matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    //图片垂直翻转
    public Bitmap flipBitmapVertically(Bitmap bmp) {
        // Returns a new bitmap mirrored top to bottom around its centre. Each background image
        // passes through this before it reaches the view: the picked photo, gradients and figures.
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1, bmp.getWidth() / 2.0f, bmp.getHeight() / 2.0f);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    //图片解码
    public Bitmap decodeBitmap(String pathName) {
        // Same two-pass decode and EXIF rotation as decodeSampledBitmap, but the sample size comes
        // from computeSampleSize, which depends on screen size and clip count. Clip bitmaps are
        // decoded here; on null, the reload loops drop that clip and a replace keeps the old
        // image.
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = computeSampleSize(options);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(pathName, options);
        if (bmp == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(pathName);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = orientString != null ? Integer.parseInt(orientString)
                    : ExifInterface.ORIENTATION_NORMAL;
            int rotateAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotateAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotateAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotateAngle = 270;

            if (rotateAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotateAngle, bmp.getWidth() / 2.0f, bmp.getHeight() / 2.0f);
                bmp = Bitmap.createBitmap(bmp, 0, 0, options.outWidth, options.outHeight, matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    //计算采样率
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Uses the smaller of the rounded height and width ratios, so one side stays about the
        // requested size. For 4000 by 3000 against 1080 by 1080, this gives round(2.78) = 3 and
        // round(3.70) = 4, so the result is 3. Images no larger than the target keep 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    //加载图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, or one without data, only re-arms ready. Nothing else changes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            ready = true;
            return;
        }
        if (requestCode == requestCancel) {
            ready = true;
            return;
        }
        switch (requestCode) {
            case requestFillPhoto:
            case requestReplacePhoto:
                if (data != null) {
                    // Only a decoded image replaces anything: the view's selected cell, the bitmap
                    // entry and the clip path, each at selectedClipIndex.
                    String path = imagePath = data.getStringExtra("IMAGEPATH");
                    Bitmap newBitmap = decodeBitmap(path);
                    if (newBitmap != null) {
                        photoCollageView.replaceSelectedImage(newBitmap);
                        if (selectedClipIndex < clipBitmaps.size()) clipBitmaps.set(selectedClipIndex, newBitmap);
                        if (mediaData != null && mediaData.getClipArray() != null) {
                            if (selectedClipIndex < mediaData.getClipArray().size())
                                mediaData.getClipArray().get(selectedClipIndex).path = imagePath;
                        }
                    }
                }
                break;
            case requestEditClips:
                // An edited clip list replaces everything. layoutPending is set so the reload
                // reapplies styling, the old bitmaps are dropped, and the returned list is decoded
                // clip by clip.
                layoutPending = true;
                recycleBitmaps();
                clipBitmaps = new ArrayList<Bitmap>();
                mediaData = (MediaDatabase) data.getSerializableExtra("serializableImgData");
                if (mediaData != null && mediaData.getClipArray() != null) {
                    clipCount = mediaData.getClipArray().size();
                    for (int i = 0; i < mediaData.getClipArray().size(); ++i) {
                        tempBitmap = decodeBitmap(mediaData.getClipArray().get(i).path);
                        if (tempBitmap != null) {
                            clipBitmaps.add(tempBitmap);
                        } else {
                            mediaData.getClipArray().remove(i--);
                            clipCount--;
                        }
                    }
                } else {
                    finish();
                }
                setupLayoutList();
                setupTemplateList();
                if (llBottomLayoutBtn.isSelected()) {
                    loadLayout(false);
                } else {
                    applyTemplateLayout(false);
                }
                break;
            case requestBackgroundImage:
                String path = data.getStringExtra("IMAGEPATH");
                // The picked photo is decoded for the current output size, flipped and set as an
                // image background. If it cannot be decoded, the background is left unchanged.
                Bitmap picked = decodeSampledBitmap(path, outputWidth, outputHeight);
                if (picked == null) {
                    break;
                }
                bgType = bgTypeImage;
                photoCollageView.setBackgroundMode(1);
                bgBitmap = flipBitmapVertically(picked);
                photoCollageView.setBackgroundBitmap(bgBitmap);
                photoCollageView.setBorderRgb(1, 1, 1);
                break;
            default:
                break;
        }
        ready = true;
    }

    /**
     * The target width is half the screen width for six or more clips and two thirds of it
     * otherwise, and the target height is half or two thirds of that width. The sample doubles
     * while both halved sides still exceed the target. With four clips on a 1080-wide portrait
     * screen, a 4000 by 3000 photo targets 720 by 480 and gets 4, since 1500 / 4 = 375 is not
     * above 480.
     */
    private int computeSampleSize(BitmapFactory.Options options) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth;
        int screenHeight;

        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        }

        int w;
        int h;
        if (clipCount >= 6) {
            w = screenWidth / 2;
            h = w / 2;
        } else {
            w = (int) (screenWidth / 1.5);
            h = (int) (w / 1.5);
        }


        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > h || width > w) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > h && (halfWidth / inSampleSize) > w) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //保存对话框
    private void showSaveDialog() {
        // The positive button reopens the photo chooser with the current clips as input, releases
        // the collage view and finishes this screen; without clip data it only releases and
        // finishes. The negative button only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.save_operation)
                .setPositiveButton(R.string.discard_operation, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mediaData == null || mediaData.getClipArray() == null) {
                            photoCollageView.release();
                            finish();
                            return;
                        }

                        if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
                            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationShort));
                            isPopAnimationEnd = false;
                        }
                        if (MainActivity.loadType != null && !MainActivity.loadType.equals("image")) {
                            MainActivity.loadTypeChanged = true;
                        }
                        EventBus.getDefault().post(new TaggedValue(39, null));
                        Intent openintent = new Intent();
                        openintent.setClass(ActivityCollage.this, EditorChooseActivityTab.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serializableImgData", mediaData);
                        openintent.putExtra("type", "input");
                        openintent.putExtra("load_type", "image");
                        openintent.putExtra("bottom_show", "true");
                        openintent.putExtra("editortype", "editor_photo");
                        openintent.putExtras(bundle);
                        startActivity(openintent);
                        photoCollageView.release();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        if (entranceType == 0) {
            EventLogger.getInstance(activity).logEvent("COLLAGE_CLICK_BACK", "拼图点击返回");
        } else {
            EventLogger.getInstance(activity).logEvent("TEMPLATE_CLICK_BACK", "模板点击返回");
        }
        // Back first closes the clip operation bar and clears the selection. Only when the bar is
        // gone does it ask about leaving.
        if (llBottomPictureOperation.getVisibility() == View.VISIBLE) {
            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
            photoCollageView.cancelSelection();
        } else {
            showSaveDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate and drops bitmap references before asking for
        // a garbage collection.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterEvents();
        recycleBitmaps();
        System.gc();
    }

    /**
     * Only drops references: the list is cleared and the fields are nulled, without calling
     * Bitmap.recycle.
     */
    public void recycleBitmaps() {

        if (clipBitmaps != null) {
            clipBitmaps.clear();
            tempBitmap = null;
        }
        if (bgBitmap != null) {
            bgBitmap = null;
        }
    }

    @Override
    public void onImageMoved(int index1, int index2) {
        // Called after the view swaps two cells. Swapping the two clip paths and the two bitmaps
        // keeps the clip data and clipBitmaps in the view's order, which later reloads and the
        // editor hand-off read.
        if (mediaData != null && mediaData.getClipArray() != null) {
            if (index1 < mediaData.getClipArray().size() && index2 < mediaData.getClipArray().size()) {
                String indexValue = mediaData.getClipArray().get(index2).path;
                mediaData.getClipArray().get(index2).path = mediaData.getClipArray().get(index1).path;
                mediaData.getClipArray().get(index1).path = indexValue;
                Collections.swap(clipBitmaps, index1, index2);
            }
        }
        AppLog.info(logTag, "SwapCompleted oldvalue=" + index1 + " newvalue=" + index2);
        if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
            isPopAnimationEnd = false;
        }
    }

    @Override
    public void onImageSelected(int index1, int index2) {
        AppLog.info(logTag, "SelectionChanged oldvalue=" + index1 + " newvalue=" + index2);
    }

    @Override
    public void onClipClicked(boolean sameIndex, int index) {
        // A second tap on the same clip toggles the operation bar, but only while no bar animation
        // is running; a tap on another clip just records the index.
        selectedClipIndex = index;
        AppLog.debug(logTag, "isPopAnimationEnd: " + isPopAnimationEnd + " isClickSameIndex: " + sameIndex);
        if (isPopAnimationEnd && sameIndex) {
            if (llBottomPictureOperation.getVisibility() == View.VISIBLE) {
                llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
                photoCollageView.cancelSelection();
            } else {
                // Made visible before the slide-in starts, because a GONE view would not show the
                // animation.
                llBottomPictureOperation.setVisibility(View.VISIBLE);
                llBottomPictureOperation.startAnimation(createPopAnimation(true, animDurationLong));
            }
            isPopAnimationEnd = false;
        }
    }

    @Override
    public void onClipTouched(int index) {
        // Touching or releasing a clip, as during a drag, records the clip and hides the bar if it
        // is showing.
        selectedClipIndex = index;
        if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
            isPopAnimationEnd = false;
        }
    }

    @Override
    public void onClipReleased(boolean sameIndex, int index) {
        selectedClipIndex = index;
        if (llBottomPictureOperation.getVisibility() == View.VISIBLE && isPopAnimationEnd) {
            llBottomPictureOperation.startAnimation(createPopAnimation(false, animDurationLong));
            isPopAnimationEnd = false;
        }
    }

    @Override
    public void onImageOperation(ImageOperation operation, String path) {

    }



    private class MaterialEventHandler implements DataChangeListener {
        @Override
        public void onDataChanged(DataChangeEvent dataChangeEvent) {
            int code = dataChangeEvent.getCode();
            // Code 36 (37 for PIP frames) rebuilds the template list. A Boolean true payload also
            // reopens the last selected material. Any other payload only restores the highlight.
            if (code == 36 || code == 37) {
                if (dataChangeEvent.getPayload() != null && dataChangeEvent.getPayload() instanceof Boolean) {
                    Boolean isRecommendMaterial = (Boolean) dataChangeEvent.getPayload();
                    ActivityCollage.this.refreshTemplates(isRecommendMaterial);
                } else {
                    ActivityCollage.this.refreshTemplates(false);
                }
            }
        }
    }

    private void registerEvents() {
        // templateType is fixed in onCreate before this runs, so unregisterEvents removes the same
        // registration.
        EventCenter.getInstance().register(Integer.valueOf(templateType == 20 ? 37 : 36), materialEventHandler);
    }

    private void unregisterEvents() {
        EventCenter.getInstance().unregister(templateType == 20 ? 37 : 36, materialEventHandler);
    }

    private void refreshTemplates(Boolean isRecommendMaterial) {
        // Acts only once setupTemplateList has created the adapter. The list is rebuilt from the
        // database and saved recommendations, then the entry with selectedMaterialId is either
        // opened through selectTemplate and scrolled to, or only highlighted.
        if (templateAdapter != null) {
            //从新绘制模板相关布局
            templateItems = buildTemplateList();
            templateAdapter.setData(templateItems);
            if (isRecommendMaterial) {
                for (int i = 0; i < templateItems.size(); i++) {
                    if (selectedMaterialId == templateItems.get(i).getId()) {
                        selectTemplate(i);
                        rvTemplate.scrollToPosition(i);
                    }
                }
            } else {
                for (int i = 0; i < templateItems.size(); i++) {
                    if (selectedMaterialId == templateItems.get(i).getId()) {
                        templateAdapter.setSelectedPosition(i);
                    }
                }
            }

        }
    }



    @Override
    public synchronized void onDownloadFailed(final Exception e, String strErrMsg, final Object extData) {
        SiteInfoBean siteInfoBean = (SiteInfoBean) extData;
        if (siteInfoBean == null) {
            return;
        }
        siteInfoBean.state = 6;
        Bundle bundle = new Bundle();
        bundle.putString("msg", strErrMsg);
        bundle.putSerializable("item", siteInfoBean);
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * 下载进度回调
     */
    @Override
    public void onDownloadProgress(Object extData) {
        //更新进度
        SiteInfoBean siteInfoBean = (SiteInfoBean) extData;
        if (siteInfoBean == null) {
            return;
        }
        // getProgress() is divided by ten in integer steps before it is shown with a percent sign.
        int process = siteInfoBean.getProgress() / 10;
        Message msg = handler.obtainMessage();
        msg.getData().putInt("materialID", Integer.parseInt(siteInfoBean.materialID));
        msg.getData().putInt("process", process);
        msg.what = 5;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadFinished(Object extData) {
        SiteInfoBean siteInfoBean = (SiteInfoBean) extData;
        // Resets the downloaded length and sends the material id, parsed from its string form, as
        // message 4.
        siteInfoBean.downloadLength = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("materialID", Integer.parseInt(siteInfoBean.materialID));
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 4;
        handler.sendMessage(msg);
    }


    /**
     * 底部操作栏显示或隐藏的动画
     */
    private Animation createPopAnimation(boolean show, int dur) {
        float startY;
        float toY;
        float alphaStart;
        float alphaTo;


        // Builds a slide plus fade for the operation bar. A hide moves the bar down by one parent
        // height while fading to 0.8, and a show runs the reverse. Neither keeps its end state:
        // after a hide, the end listener sets the bar GONE, and after either it sets
        // isPopAnimationEnd again. Hiding a bar that is already GONE returns null.
        if (!show) {
            if (llBottomPictureOperation.getVisibility() == View.GONE) {
                return null;
            }
            startY = 0f;
            toY = 1f;
            alphaStart = 1f;
            alphaTo = 0.8f;
        } else {
            startY = 1f;
            toY = 0f;
            alphaStart = 0.8f;
            alphaTo = 1f;
        }

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, startY, Animation.RELATIVE_TO_PARENT, toY);
        translate.setDuration(dur);
        translate.setFillAfter(false);
        AlphaAnimation alpha = new AlphaAnimation(alphaStart, alphaTo);
        alpha.setDuration(dur);
        alpha.setFillAfter(false);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        animationSet.setInterpolator(new AccelerateInterpolator());


        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    llBottomPictureOperation.setVisibility(View.GONE);
                }
                isPopAnimationEnd = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };


        animationSet.setAnimationListener(animationListener);

        return animationSet;
    }

    /**
     * Positions follow bgTypeIcons. Position 0 picks a photo, 1 and 2 apply textColors[0] and
     * textColors[2] at once, and 3 to 5 open the colour, gradient and figure lists in the detail
     * panel, which iv_back_bg_select closes again.
     */
    private void setupBackgroundList() {
        hlCollageBg.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgAdapter = new CollageBgAdapter(activity, bgTypeIcons);
        hlCollageBg.setAdapter(bgAdapter);
        // bgColorIndex starts at 0, so the first colour button starts highlighted.
        bgAdapter.setSelectedPosition(bgColorIndex + 1);
        bgAdapter.setOnItemClickListener(new CollageBgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Picks a background photo for result; the requestBackgroundImage case decodes
                    // and applies it.
                    EventBus.getDefault().post(new TaggedValue(39, null));
                    Intent intent = new Intent();
                    intent.setClass(activity, EditorChooseActivityTab.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("type", "input");
                    intent.putExtra("load_type", "image");
                    intent.putExtra("bottom_show", "false");
                    intent.putExtra("editortype", "bg_select");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestBackgroundImage);
                    return;
                } else if (position == 1) {
                    bgAdapter.setSelectedPosition(position);

                    bgType = bgTypeColor;
                    photoCollageView.setBackgroundMode(0);
                    bgColorIndex = 0;

                    int color = getResources().getColor(textColors[bgColorIndex]);
                    float red = (0x00ff0000 & color) >> 16;
                    float green = (0x0000ff00 & color) >> 8;
                    float blue = (0x000000ff & color);
                    red /= 255;
                    green /= 255;
                    blue /= 255;

                    photoCollageView.setBackgroundRgb(red, green, blue);
                    photoCollageView.setBorderRgb(red, green, blue);
                    return;
                } else if (position == 2) {
                    bgAdapter.setSelectedPosition(position);

                    bgType = bgTypeColor;
                    photoCollageView.setBackgroundMode(0);
                    bgColorIndex = 2;

                    int color = getResources().getColor(textColors[bgColorIndex]);
                    float red = (0x00ff0000 & color) >> 16;
                    float green = (0x0000ff00 & color) >> 8;
                    float blue = (0x000000ff & color);
                    red /= 255;
                    green /= 255;
                    blue /= 255;
                    photoCollageView.setBackgroundRgb(red, green, blue);
                    photoCollageView.setBorderRgb(red, green, blue);
                    return;
                } else if (position == 3) {
                    showColorBackgrounds(position);
                } else if (position == 4) {
                    showGradientBackgrounds(position);
                } else if (position == 5) {
                    showFigureBackgrounds(position);
                }
                hlCollageBg.setVisibility(View.GONE);
                llBgDetail.setVisibility(View.VISIBLE);
            }
        });
    }




    /**
     * Shows one row per textColors entry. A pick sets both bgColorIndex and selectedBgColor, gives
     * background and border that colour, and keeps the colour button highlighted in the type list.
     */
    private void showColorBackgrounds(final int bgPosition) {
        ArrayList<CollageBgItem> items = new ArrayList<>();
        for (int i = 0; i < textColors.length; i++) {
            CollageBgItem item = new CollageBgItem();
            item.setType(1);
            item.setColor(textColors[i]);
            items.add(item);
        }
        bgColorAdapter = new EditLayoutColorAdapter(activity, items, false);
        hlCollageBgDetail.setAdapter(bgColorAdapter);
        if (bgType == bgTypeColor) {
            bgColorAdapter.setSelectedPosition(selectedBgColor);
        }
        bgColorAdapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bgType = bgTypeColor;
                if (bgAdapter.getSelectedPosition() != bgPosition) {
                    bgAdapter.setSelectedPosition(bgPosition);
                }
                bgColorAdapter.setSelectedPosition(position);
                selectedBgColor = position;
                bgColorIndex = position;
                int color = getResources().getColor(textColors[position]);
                float red = (0x00ff0000 & color) >> 16;
                float green = (0x0000ff00 & color) >> 8;
                float blue = (0x000000ff & color);
                red /= 255;
                green /= 255;
                blue /= 255;
                photoCollageView.setBackgroundRgb(red, green, blue);
                photoCollageView.setBorderRgb(red, green, blue);
            }
        });
    }

    private void showGradientBackgrounds(final int bgPosition) {
        // The list of files in the Gradient asset folder is built on first use and reused after
        // that.
        if (gradientItems == null) {
            gradientItems = new ArrayList<>();
            try {
                final String[] paths = getAssets().list("Gradient");
                List<String> list = Arrays.asList(paths);
                for (int i = 0; i < list.size(); i++) {
                    CollageBgItem item = new CollageBgItem();
                    item.setType(3);
                    item.setBg_path(list.get(i));
                    gradientItems.add(item);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bgColorAdapter = new EditLayoutColorAdapter(activity, gradientItems, false);
        hlCollageBgDetail.setAdapter(bgColorAdapter);
        if (bgType == bgTypeGradient) {
            bgColorAdapter.setSelectedPosition(gradientIndex);
        }
        bgColorAdapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bgType = bgTypeGradient;
                if (bgAdapter.getSelectedPosition() != bgPosition) {
                    bgAdapter.setSelectedPosition(bgPosition);
                }
                gradientIndex = position;
                bgColorAdapter.setSelectedPosition(position);
                // The row view's tag must hold its CollageBgItem. Its file name is opened from the
                // Gradient asset folder, decoded, flipped and set as an image background with a
                // white border.
                CollageBgItem item = (CollageBgItem) view.getTag();

                photoCollageView.setBackgroundMode(1);
                try {
                    InputStream is = getAssets().open("Gradient/" + item.getBg_path());
                    bgBitmap = BitmapFactory.decodeStream(is);
                    bgBitmap = flipBitmapVertically(bgBitmap);
                    photoCollageView.setBackgroundBitmap(bgBitmap);
                    is.close();
                    photoCollageView.setBorderRgb(1, 1, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as the gradient list, over the Figure asset folder and figureIndex.
     */
    private void showFigureBackgrounds(final int bgPosition) {
        if (figureItems == null) {
            figureItems = new ArrayList<>();
            try {
                final String[] paths = getAssets().list("Figure");
                List<String> list = Arrays.asList(paths);
                for (int i = 0; i < list.size(); i++) {
                    CollageBgItem item = new CollageBgItem();
                    item.setType(4);
                    item.setBg_path(list.get(i));
                    figureItems.add(item);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bgColorAdapter = new EditLayoutColorAdapter(activity, figureItems, false);
        hlCollageBgDetail.setAdapter(bgColorAdapter);
        if (bgType == bgTypeFigure) {
            bgColorAdapter.setSelectedPosition(figureIndex);
        }
        bgColorAdapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bgType = bgTypeFigure;
                if (bgAdapter.getSelectedPosition() != bgPosition) {
                    bgAdapter.setSelectedPosition(bgPosition);
                }
                figureIndex = position;
                bgColorAdapter.setSelectedPosition(position);
                CollageBgItem item = (CollageBgItem) view.getTag();

                photoCollageView.setBackgroundMode(1);
                try {
                    InputStream is = getAssets().open("Figure/" + item.getBg_path());
                    bgBitmap = BitmapFactory.decodeStream(is);
                    bgBitmap = flipBitmapVertically(bgBitmap);
                    photoCollageView.setBackgroundBitmap(bgBitmap);
                    photoCollageView.setBorderRgb(1, 1, 1);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The order must match the positions handled in setupBackgroundList.
     */
    public static int[] bgTypeIcons = new int[]{  //背景类型图标
            R.drawable.ic_image_select,
            R.drawable.ic_white,
            R.drawable.ic_black,
            R.drawable.ic_color,
            R.drawable.ic_gradient,
            R.drawable.ic_figure
    };


}
