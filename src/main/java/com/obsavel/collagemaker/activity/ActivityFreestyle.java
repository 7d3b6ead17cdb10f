/*
 * Runs a free-layout collage screen in which each image clip from the incoming media database
 * becomes a draggable bitmap sticker in a StickerView, placed by a bundled JSON template once the
 * layout has been measured. Three tabs switch between an aspect-ratio list, a background list and
 * a border panel. The aspect-ratio list resizes and centers the sticker area. The background list
 * offers a picked image, two fixed colors, palette colors, gradient assets or figure assets. The
 * border panel recolors or thickens the selected sticker. Deleting a sticker also deletes its clip
 * from the database, so the database handed onward matches the canvas. The done button locks the
 * stickers, renders the sticker view into a bitmap, saves it and opens the edit screen with the
 * database and the saved path.
 */
package com.obsavel.collagemaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obriro.sticker.BitmapSticker;
import com.obriro.sticker.DeleteIconEvent;
import com.obriro.sticker.FlipIconEvent;
import com.obriro.sticker.RotateIconEvent;
import com.obriro.sticker.Sticker;
import com.obriro.sticker.StickerIcon;
import com.obriro.sticker.StickerView;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.adapter.RatioImageAdapter;
import com.obsavel.collagemaker.decoration.SpacingItemDecoration;
import com.obsavel.collagemaker.util.BitmapUtils;
import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.CollageBgAdapter;
import com.obsavel.videoeditor.adapter.ColorAdapter;
import com.obsavel.videoeditor.adapter.EditLayoutColorAdapter;
import com.obsavel.videoeditor.bean.FreeStyleType;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.gsonentity.CollageBgItem;
import com.obsavel.videoeditor.listener.ItemClickListener;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.DensityUtil;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.view.RobotoMediumTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.dradelor.videoeditor.database.MediaDatabase;

public class ActivityFreestyle extends BaseActivity {
    final String tag = ActivityFreestyle.class.getSimpleName();
    int screenWidth;
    int screenHeight;
    private final int maxStickers = 6;
    /**
     * Size of the sticker area computed by setRatio, used there to derive the centering margins.
     */
    private int fittedWidth;
    private int fittedHeight;
    private final float fixedValue = 137F;
    private final int modeImage = 1;
    private final int modeColor = 2;
    private final int modeGradient = 3;
    private final int modeFigure = 4;
    /**
     * Last bitmap rendered from the sticker view; saveCollageImage writes it out again when no
     * stickers remain.
     */
    private Bitmap snapshot;
    /**
     * Background category last picked from a detail list: 1 for palette colors, 3 for gradients, 4
     * for figures. Each detail list restores its remembered selection only when this matches its
     * own category.
     */
    private int bgType = modeImage;
    @BindView(R.id.render_area)
    RelativeLayout renderArea;
    @BindView(R.id.render_images)
    StickerView renderImages;
    @BindView(R.id.render_background_image)
    ImageView renderBackgroundImage;
    @BindView(R.id.render_gpuimages)
    RelativeLayout renderGpuView;
    @BindView(R.id.render_gpuimage)
    GPUImageView renderGpuimage;
    @BindView(R.id.iv_close)
    ImageView close;
    @BindView(R.id.iv_done)
    ImageView saveNext;
    @BindView(R.id.root_btn_container)
    LinearLayout rootBtnContainer;

    //type
    @BindView(R.id.freestyle_type_ratio)
    RobotoMediumTextView typeRatio;
    @BindView(R.id.freestyle_type_background)
    RobotoMediumTextView typeBg;
    @BindView(R.id.freestyle_type_border)
    RobotoMediumTextView typeBorder;

    //ratio
    @BindView(R.id.freestyle_ratio)
    RecyclerView freestyleRatioList;
    //background
    @BindView(R.id.ll_freestyle_background)
    LinearLayout freestyleBackground;
    @BindView(R.id.hl_freestyle_bg)
    RecyclerView freestyleBg;
    @BindView(R.id.ll_freestyle_bg_detail)
    LinearLayout freestyleBgDetail;
    @BindView(R.id.ll_freestyle_bg_detail_back)
    ImageView freestyleBgDetailBack;
    @BindView(R.id.ll_freestyle_bg_detail_list)
    RecyclerView freestyleBgDetailList;
    @BindView(R.id.ll_freestyle_border)
    LinearLayout freestyleBorder;
    @BindView(R.id.freestyle_border_color)
    RecyclerView freestyleBorderColor;
    @BindView(R.id.sb_filter)
    SeekBar borderWidth;
    @BindView(R.id.border_width_tip)
    RobotoMediumTextView borderWidthTip;

    /**
     * Order here fixes the positions handled in initBackgroundList: 0 opens the image picker, 1
     * and 2 apply fixed colors, 3 to 5 open the color, gradient and figure detail lists.
     */
    private static int[] bgIconResIds = new int[]{R.drawable.ic_image_select,
            R.drawable.ic_white, R.drawable.ic_black, R.drawable.ic_color, R.drawable.ic_gradient, R.drawable.ic_figure};
    private CollageBgAdapter bgAdapter;


    /**
     * Shared by the border color list and the color background list, indexed by adapter position.
     * Entries 0 and 2 also supply the two fixed background colors.
     */
    private int[] colorPalette = new int[]{R.color.text_set_color_1,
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
            R.color.text_set_color_25};

    private int borderMode = 1;
    private int selectedIndex = 0;
    private int previousIndex = 0;
    private boolean ratioSelected = false;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Remembered picks in the gradient, palette and figure detail lists, so reopening a list can
     * highlight the previous choice.
     */
    private int gradientIndex;
    private int colorIndex;
    private int figureIndex;

    /**
     * Number of image clips in the database. It is read before the stickers are set up and is the
     * key into the freestyle template map.
     */
    private int imageClipCount = 0;
    private int widthLimit = 0;
    private int heightLimit = 0;
    private MediaDatabase mediaDatabase = null;
    private int materialId = 0;
    private boolean enabledFlag = true;
    private int spareCounter = 0;
    private int maxOptions = 5;
    private int unusedCount = 0;
    /**
     * Lets the first window focus build the template layout exactly once, after the render area
     * has a measured size.
     */
    private boolean needsInitialLayout = true;

    /**
     * Path of the saved collage bitmap, passed to the edit screen under "IMAGEPATH".
     */
    private String imagePath = "";
    private boolean isSaved = false;
    private int lastBgPosition = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue taggedValue) {
        // Delivered on the main thread through EventBus; only code 42 closes this screen, and
        // every other code is ignored.
        if (taggedValue.getCode() == 42) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freestyle);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        screenWidth = VideoEditorApplication.getScreenSize(context, true);
        screenHeight = VideoEditorApplication.getScreenSize(context, false);
        // Must run before initStickers, which passes imageClipCount to the sticker view, and
        // before the template load, which reads clips from mediaDatabase.
        readIntentExtras();
        initStickers();
        initRatioTabs();
        initBackgroundList();
        initBorderList();
        initRatioList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the lock and the disabled done button left by the done click, so returning from
        // the edit screen allows further changes. With no stickers both stay as they were.
        if (renderImages.getStickerCount() > 0) {
            renderImages.setLocked(false);
            renderImages.refresh();
            saveNext.setEnabled(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no size in onCreate; by the first focus the render area is laid out, so the
        // template can scale centers by its real width and height. Later focus changes do not
        // reload and so keep the user's arrangement.
        if (needsInitialLayout) {
            loadFreestyleTemplate(true);
            needsInitialLayout = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 6 is the one used when background position 0 launches the image chooser;
        // other results are ignored.
        if (requestCode != 6) {
            return;
        }
        String imagePath = data.getStringExtra("IMAGEPATH");
        // Decodes the chosen image bounded by the render area's current size rather than at full
        // resolution.
        Bitmap decodeFile = BitmapUtils.loadOrientedBitmap(imagePath, renderArea.getWidth(), renderArea.getHeight());
        setBackgroundBitmap(decodeFile);
        // The image tile is marked selected only here, after a picture actually came back, because
        // tapping position 0 returns without changing the selection.
        bgAdapter.setSelectedPosition(0);
    }

    @OnClick({R.id.iv_close, R.id.iv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_done:
                EventLogger.getInstance(context).logEvent("FREESTYLE_CLICK_NEXT", "自由拼图点击下一步");
                // Disabled so repeated taps cannot save and launch twice; onResume enables it
                // again when stickers exist.
                saveNext.setEnabled(false);
                // Saving first fills imagePath, which the intent below carries to the edit screen.
                saveCollageImage();
                Intent intent = new Intent(this, ActivityEdit.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializableImgData", mediaDatabase);
                intent.putExtras(bundle);
                intent.putExtra("from_type", "freestyle");
                intent.putExtra("IMAGEPATH", imagePath);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        EventLogger.getInstance(context).logEvent("FREESTYLE_CLICK_BACK", "自由拼图点击返回");
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        renderImages.removeAllStickers();
        EventBus.getDefault().unregister(this);
    }

    private void showExitDialog() {
        // An unsaved collage asks before leaving. Discarding returns to the media chooser with the
        // current database and the freestyle editor type, then clears the stickers and finishes;
        // cancel only closes the dialog.
        if (!isSaved) {
            new AlertDialog.Builder(this).setTitle(R.string.save_operation).setPositiveButton(R.string.discard_operation, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(ActivityFreestyle.this, EditorChooseActivityTab.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("serializableImgData", mediaDatabase);
                    intent.putExtra("type", "input");
                    intent.putExtra("load_type", "image");
                    intent.putExtra("bottom_show", "true");
                    intent.putExtra("editortype", "editor_freestyle");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    renderImages.removeAllStickers();
                    finish();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        } else {
            renderImages.removeAllStickers();
            finish();
        }
    }

    private void saveCollageImage() {
        if (renderImages.getStickerCount() > 0) {
            // Locks the stickers during the capture; onResume unlocks them when the user comes
            // back.
            renderImages.setLocked(true);
            snapshot = captureView(renderImages);
            imagePath = FileUtil.saveBitmap(snapshot);
        } else {
            // With no stickers left, the previously captured snapshot is written again instead of
            // a fresh capture.
            imagePath = FileUtil.saveBitmap(snapshot);
        }
        isSaved = false;
    }

    private Bitmap captureView(View view) {
        // Clears the current selection first so the capture is taken with no sticker selected.
        renderImages.clearSelection();
        // The bitmap matches the view's size at 4 bytes per pixel, so a 1080 by 1080 view needs
        // about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void readIntentExtras() {
        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableImgData");
        materialId = getIntent().getIntExtra("make_materialId", 0);
        // Counts only the clips of type "image", and that count sizes the sticker view and selects
        // the template entry.
        imageClipCount = mediaDatabase.getClipsSize("image");
    }

    private void initStickers() {
        StickerIcon closeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close), 0);
        closeIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_rotate), 3);
        rotateIcon.setIconEvent(new RotateIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip), 2);
        flipIcon.setIconEvent(new FlipIconEvent());

        renderImages.setScreenSize(screenWidth, screenHeight);
        renderImages.setDrawableStickerIcons(Arrays.asList(closeIcon, rotateIcon, flipIcon));
        renderImages.setLocked(false);
        renderImages.refresh();
        // Passes the clip count so the sticker view knows how many images the collage holds.
        renderImages.setStickerSize(imageClipCount);

        renderImages.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(tag, "onStickerAdded");
                updateStickerControls();
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Only bitmap stickers map to clips; a non-empty path is used as the clip key so
                // the database drops the deleted image too.
                if (sticker instanceof BitmapSticker) {
                    String imgStickerId = ((BitmapSticker) sticker).getPath();
                    if (!TextUtils.isEmpty(imgStickerId)) {
                        mediaDatabase.deleteClip(imgStickerId);
                    }

                }
                updateStickerControls();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(tag, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(tag, "onStickerTouchedDown");
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(tag, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(tag, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(tag, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onInvalidateRequested() {
                renderImages.invalidate();
            }
        });
    }

    private void updateStickerControls() {
        // With one sticker or none, the delete icon is hidden, so the delete icon can never remove
        // the last image from the collage.
        if (renderImages.getStickerCount() <= 1) {
            renderImages.hideDeleteIcon();
        } else {
            renderImages.showDeleteIcon();
        }
    }


    private void initRatioTabs() {
        typeRatio.setSelected(true);

        // One listener serves the three tabs and the detail back button. Each tab shows exactly
        // one of the ratio, background and border panels and marks only its own label as selected.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.freestyle_type_ratio:
                        typeRatio.setSelected(true);
                        typeBg.setSelected(false);
                        typeBorder.setSelected(false);
                        freestyleRatioList.setVisibility(View.VISIBLE);
                        freestyleBackground.setVisibility(View.GONE);
                        freestyleBorder.setVisibility(View.GONE);
                        break;
                    case R.id.freestyle_type_background:
                        typeRatio.setSelected(false);
                        typeBg.setSelected(true);
                        typeBorder.setSelected(false);
                        freestyleRatioList.setVisibility(View.GONE);
                        freestyleBackground.setVisibility(View.VISIBLE);
                        freestyleBorder.setVisibility(View.GONE);
                        break;
                    case R.id.freestyle_type_border:
                        typeRatio.setSelected(false);
                        typeBg.setSelected(false);
                        typeBorder.setSelected(true);
                        freestyleRatioList.setVisibility(View.GONE);
                        freestyleBackground.setVisibility(View.GONE);
                        freestyleBorder.setVisibility(View.VISIBLE);
                        break;
                    // Leaves the background tab open but swaps the detail list back for the
                    // top-level background list.
                    case R.id.ll_freestyle_bg_detail_back:
                        freestyleBg.setVisibility(View.VISIBLE);
                        freestyleBgDetail.setVisibility(View.GONE);
                        break;
                }
            }
        };

        typeRatio.setOnClickListener(onClickListener);
        typeBg.setOnClickListener(onClickListener);
        typeBorder.setOnClickListener(onClickListener);
        freestyleBgDetailBack.setOnClickListener(onClickListener);
    }

    private void initRatioList() {
        List<EditItem> items = new ArrayList<>();
        // Position 0 is the full-area item, and positions 1 onward follow the icons of
        // ActivityCollage.cropRatioIcons. The switch below assumes that icon order.
        EditItem full = new EditItem(R.drawable.crop_btn_full_selector);
        items.add(full);
        int size = ActivityCollage.cropRatioIcons.length;
        for (int i = 0; i < size; i++) {
            EditItem item = new EditItem();
            item.iconResId = ActivityCollage.cropRatioIcons[i];
            items.add(item);
        }
        RatioImageAdapter adapter = new RatioImageAdapter(this, true, 0);
        freestyleRatioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtil.dpToPx(context, 5F);
        freestyleRatioList.addItemDecoration(new SpacingItemDecoration(spacing, spacing, true));
        adapter.addItems(items);
        freestyleRatioList.setAdapter(adapter);

        adapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Set for every tap and cleared only for the full-area item. Positions past 8 set
                // this flag but leave the layout unchanged.
                ratioSelected = true;
                switch (position) {
                    case 0:
                        ratioSelected = false;
                        // Passing false restores the full-area layout without rebuilding the
                        // stickers, so their positions are kept.
                        loadFreestyleTemplate(false);
                        break;
                    case 1:
                        setRatio(1, 1);
                        break;
                    case 2:
                        setRatio(4, 5);
                        break;
                    case 3:
                        setRatio(16, 9);
                        break;
                    case 4:
                        setRatio(9, 16);
                        break;
                    case 5:
                        setRatio(3, 4);
                        break;
                    case 6:
                        setRatio(4, 3);
                        break;
                    case 7:
                        setRatio(2, 3);
                        break;
                    case 8:
                        setRatio(3, 2);
                        break;
                }
            }
        });
    }

    private void loadFreestyleTemplate(boolean load) {

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) renderImages.getLayoutParams();
        // Stretches the sticker view over the whole render area with zero margins, undoing any
        // margins left by setRatio.
        params.width = renderArea.getWidth();
        params.height = renderArea.getHeight();
        params.bottomMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.leftMargin = 0;
        renderImages.setLayoutParams(params);

        if (load) {
            // Clears the stickers before rebuilding, so the template's stickers are not added on
            // top of existing ones.
            renderImages.removeAllStickers();
            String content = StoragePaths.readRawResource(this, R.raw.collage_freestyle);
            FreeStyleType freeStyleType = new Gson().fromJson(content, FreeStyleType.class);
            // Template entries are keyed by the image count as a string; with 3 images the entry
            // under "3" is used.
            FreeStyleType.FreeStyleItem freeStyleItem = freeStyleType.getMap().get("" + imageClipCount);
            addStickersFromTemplate(freeStyleItem, renderArea.getWidth(), renderArea.getHeight());

        }
    }

    private void addStickersFromTemplate(FreeStyleType.FreeStyleItem item, int width, int height) {
        int i = 0;
        for (FreeStyleType.FreeStyleItem.FreeStyleData data : item.getList()) {
            AppLog.debug("height", "width:" + width + " height:" + height);
            // The i-th template slot takes the i-th clip, so the template's list must have no more
            // slots than the database has clips.
            BitmapSticker sticker = new BitmapSticker(this, 1, mediaDatabase.getClip(i).path, 0, screenWidth, height, data.getSize());
            // Template centers are fractions of the area; a center x of 0.25 in a 1080-wide area
            // puts the sticker's origin at 270.
            sticker.setOrigin((int) (width * data.getCenter().getX()), (int) (height * data.getCenter().getY()));
            sticker.setRotation(data.getRotate());
            renderImages.addSticker(sticker, 32);
            i++;
        }
    }

    private void initBackgroundList() {
        freestyleBgDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        freestyleBg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgAdapter = new CollageBgAdapter(context, bgIconResIds);
        freestyleBg.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(new CollageBgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 launches the chooser for a result instead of changing the background;
                // onActivityResult applies the picked image.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityFreestyle.this, EditorChooseActivityTab.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("type", "input");
                    intent.putExtra("load_type", "image");
                    intent.putExtra("bottom_show", "false");
                    intent.putExtra("editortype", "bg_select");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);
                    return;
                }
                // Positions 1 and 2 apply palette entries 0 and 2 as solid colors directly, with
                // no detail list.
                if (position == 1) {
                    bgAdapter.setSelectedPosition(position);
                    borderMode = 1;
                    int white = getResources().getColor(colorPalette[0]);
                    setBackgroundColor(white);
                    return;
                }
                if (position == 2) {
                    bgAdapter.setSelectedPosition(position);
                    borderMode = 1;
                    int black = getResources().getColor(colorPalette[2]);
                    setBackgroundColor(black);
                    return;
                }

                // Each detail list receives the tapped position so its own clicks can mark this
                // top-level tile as selected.
                if (position == 3) {
                    showColorBackgrounds(freestyleBgDetailList, 3);
                } else if (position == 4) {
                    showGradientBackgrounds(freestyleBgDetailList, 4);
                } else if (position == 5) {
                    showFigureBackgrounds(freestyleBgDetailList, 5);
                }

                // Positions 3 to 5 replace the top-level list with the detail panel; its back
                // button reverses this.
                freestyleBg.setVisibility(View.GONE);
                freestyleBgDetail.setVisibility(View.VISIBLE);

            }
        });
    }

    private void initBorderList() {
        freestyleBorderColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter adapter = new ColorAdapter(this, colorPalette);
        freestyleBorderColor.setAdapter(adapter);
        // Highlights the first palette entry at start-up; this only marks the list, since no color
        // is applied until a tap.
        adapter.setSelectedPosition(0);
        adapter.setOnItemClickListener(new ColorAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
                // The palette holds color resource ids, resolved to a color here.
                setBorderColor(getResources().getColor(colorPalette[position]));
            }
        });
        borderWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to a width from 0 to 50, so progress 40 gives 20.
                int width = (int) progressToValue(i, 0, 50);
                setBorderWidth(width);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setBorderWidth(int width) {
        // Border changes affect only the currently selected sticker, and only a bitmap sticker.
        // With nothing selected, color and width taps do nothing.
        if (!(renderImages.getCurrentSticker() instanceof BitmapSticker)) {
            return;
        }
        BitmapSticker imageSticker = (BitmapSticker) renderImages.getCurrentSticker();
        imageSticker.setBorderWidth(width);
    }

    private void setBorderColor(int color) {
        if (!(renderImages.getCurrentSticker() instanceof BitmapSticker)) {
            return;
        }
        ((BitmapSticker) renderImages.getCurrentSticker()).setBorderColor(color);
    }

    // Fits the sticker area to the given aspect ratio inside the render area and centers it
    private void setRatio(int widthRatio, int heightRatio) {
        // All arithmetic is integer division. For 16:9 with screen width 1080 and area height
        // 1200, 1080 * 9 / 16 is 607 and fits under 1200, giving 1080 by 607; with height 500 the
        // first branch gives 500 by 281.
        int height = renderArea.getHeight();
        if (widthRatio > heightRatio) {
            if (height < screenWidth * heightRatio / widthRatio) {
                fittedWidth = height;
                fittedHeight = fittedWidth * heightRatio / widthRatio;
            } else {
                fittedWidth = screenWidth;
                fittedHeight = screenWidth * heightRatio / widthRatio;
            }
        } else {
            // Covers square and portrait ratios. For 9:16 with height 1200, h is 1200 * 9 / 16 =
            // 675, and since 1080 is not below 675 the area is 675 by 1200. For 1:1, h is 1200, so
            // the width wins at 1080 by 1080.
            int width = screenWidth;
            int h = height * widthRatio / heightRatio;
            if (width < h) {
                fittedWidth = screenWidth;
                fittedHeight = fittedWidth * heightRatio / widthRatio;
            } else {
                fittedHeight = height;
                fittedWidth = h;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) renderImages.getLayoutParams();
        // Equal margins on both sides center the fitted area; 1080 wide inside a 1080 render area
        // gives margins of 0.
        layoutParams.leftMargin = layoutParams.rightMargin = (renderArea.getWidth() - fittedWidth) / 2;
        layoutParams.topMargin = layoutParams.bottomMargin = (renderArea.getHeight() - fittedHeight) / 2;
        // -1 is the RelativeLayout value for a true rule, so the sticker view is centered in its
        // parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        renderImages.setLayoutParams(layoutParams);
    }

    private void showColorBackgrounds(RecyclerView recyclerView, final int position) {
        ArrayList<CollageBgItem> datas = new ArrayList<>();
        final int length = colorPalette.length;
        for (int i = 0; i < length; i++) {
            CollageBgItem collageBgItem = new CollageBgItem();
            collageBgItem.setType(1);
            collageBgItem.setColor(colorPalette[i]);
            datas.add(collageBgItem);
        }
        final EditLayoutColorAdapter adapter = new EditLayoutColorAdapter(context, datas, false);
        recyclerView.setAdapter(adapter);
        // Items hold color resource ids. The previous pick is highlighted only when the last
        // detail choice came from this palette list.
        if (bgType == 1) {
            adapter.setSelectedPosition(colorIndex);
        }
        adapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                bgType = 1;
                // Syncs the top-level list to the tile that opened this detail list, so the color
                // tile stays marked after a pick.
                if (bgAdapter.getSelectedPosition() != position)
                    bgAdapter.setSelectedPosition(position);

                colorIndex = pos;
                adapter.setSelectedPosition(pos);

                int color = (getResources().getColor(colorPalette[pos]));
                setBackgroundColor(color);
            }
        });
    }

    private void showGradientBackgrounds(RecyclerView recyclerView, final int position) {
        ArrayList<CollageBgItem> datas = new ArrayList<>();
        try {
            // File names in the "Gradient" assets folder become the items. If listing fails the
            // error is printed and the list stays empty.
            String[] gradientList = getAssets().list("Gradient");
            List<String> gradientListFiles = Arrays.asList(gradientList);
            for (int i = 0; i < gradientListFiles.size(); i++) {
                CollageBgItem collageBgItem = new CollageBgItem();
                collageBgItem.setType(3);
                collageBgItem.setBg_path(gradientListFiles.get(i));
                datas.add(collageBgItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final EditLayoutColorAdapter adapter = new EditLayoutColorAdapter(context, datas, false);
        recyclerView.setAdapter(adapter);
        if (bgType == 3) {
            adapter.setSelectedPosition(gradientIndex);
        }
        adapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                bgType = 3;
                if (bgAdapter.getSelectedPosition() != position)
                    bgAdapter.setSelectedPosition(position);

                gradientIndex = pos;
                adapter.setSelectedPosition(pos);

                // The tapped item comes from the view's tag, and its file name is joined to the
                // folder name to open the asset.
                CollageBgItem collageBgItem = (CollageBgItem) view.getTag();
                InputStream is = null;
                try {
                    is = getAssets().open("Gradient/" + collageBgItem.getBg_path());
                    // The decoded asset is resized before being shown as the background image.
                    Bitmap bitmap = BitmapUtils.resizeBitmap(BitmapFactory.decodeStream(is));
                    setBackgroundBitmap(bitmap);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFigureBackgrounds(RecyclerView recyclerView, final int position) {
        ArrayList<CollageBgItem> datas = new ArrayList<>();
        try {
            String[] figureList = getAssets().list("Figure");
            List<String> figureListFiles = Arrays.asList(figureList);
            for (int i = 0; i < figureListFiles.size(); i++) {
                CollageBgItem collageBgItem = new CollageBgItem();
                collageBgItem.setType(4);
                collageBgItem.setBg_path(figureListFiles.get(i));
                datas.add(collageBgItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final EditLayoutColorAdapter adapter = new EditLayoutColorAdapter(context, datas, false);
        recyclerView.setAdapter(adapter);
        if (bgType == 4) {
            adapter.setSelectedPosition(figureIndex);
        }
        adapter.setOnItemClickListener(new EditLayoutColorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                bgType = 4;
                if (bgAdapter.getSelectedPosition() != position)
                    bgAdapter.setSelectedPosition(position);

                figureIndex = pos;
                adapter.setSelectedPosition(pos);

                // Same flow as the gradient list, but reading from the "Figure" assets folder and
                // recording category 4.
                CollageBgItem collageBgItem = (CollageBgItem) view.getTag();
                InputStream is = null;
                try {
                    is = getAssets().open("Figure/" + collageBgItem.getBg_path());
                    Bitmap bitmap = BitmapUtils.resizeBitmap(BitmapFactory.decodeStream(is));
                    setBackgroundBitmap(bitmap);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An image background shows the separate background view and makes the sticker view
     * transparent so the image shows through.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        renderBackgroundImage.setImageBitmap(bitmap);
        renderBackgroundImage.setVisibility(View.VISIBLE);
        renderImages.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A color background hides and empties the background image view and paints the sticker view
     * itself; the two background kinds replace each other.
     */
    public void setBackgroundColor(int color) {
        renderBackgroundImage.setImageDrawable(null);
        renderBackgroundImage.setVisibility(View.GONE);
        renderImages.setBackgroundColor(color);
    }

    protected float progressToValue(int i, float originMin, float originMax) {
        // Linear map from a 0 to 100 progress scale: progress 50 in the range 0 to 50 gives 25,
        // and progress 100 gives originMax.
        return (originMax - originMin) * i / 100.0f + originMin;
    }

}
