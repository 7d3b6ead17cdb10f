/*
 * Background picker for a collage, made of a top-level strip with seven choices and a detail row.
 * The detail row swaps between a blur-strength list and one shared list that holds solid colors,
 * gradient images or pattern images. Tapping a top-level entry does one of three things: it opens
 * an image picker activity, shows the detail row with the right adapter, or sends a color straight
 * to the listener. Tapping a detail entry reports the chosen value. Three pieces of shared state
 * tie this together: mode tells the color adapter's click handler how to read a tapped item,
 * customImagePath replaces the creation path after the user picks an image, and three per-mode
 * indexes remember the highlighted detail entry. setListener must be called before the detail rows
 * are used, because their handlers call the listener directly.
 */
package com.obsavel.collagemaker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.adapter.BlurBackgroundAdapter;
import com.obsavel.collagemaker.adapter.EditBackgroundAdapter;
import com.obsavel.collagemaker.adapter.EditBackgroundColorAdapter;
import com.obsavel.collagemaker.util.BackgroundMode;
import com.obsavel.collagemaker.util.BitmapUtils;
import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.gsonentity.CollageBgItem;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PanelBackgroundFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PanelBackgroundFragment extends Fragment {
    /**
     * Seven top-level entries. Their positions are the cases in the click handler below: 0 custom
     * image, 1 blur, 3 a fixed color, 4 color list, 5 gradients, 6 patterns, and any other
     * position a fixed color.
     */
    public static int[] iconResIds = {
            R.drawable.selector_btn_background_custom,
            R.drawable.selector_btn_background_vague,
            R.drawable.ic_white,
            R.drawable.ic_black,
            R.drawable.ic_color,
            R.drawable.ic_gradient,
            R.drawable.ic_figure
    };
    /**
     * Only the first two entries have text; onViewCreated reads this array only for i < 2, so the
     * other icons get no title.
     */
    public static int[] labelResIds = {
            R.string.str_panel_background_custom,
            R.string.str_panel_background_vague,
    };
    @BindView(R.id.rl_panel_background)
    RecyclerView rlPanelBackground;
    /**
     * Argument key for the path passed to newInstance; onCreate reads it back.
     */
    private static final String ARG_BITMAP_PATH = "imagePath";
    private final String tag = PanelBackgroundFragment.class.getSimpleName();
    /**
     * Request code for the picker started from entry 0; onActivityResult acts only on results that
     * carry it.
     */
    private final int requestCode = 6;
    @BindView(R.id.ll_panel_background_detail)
    LinearLayout llPanelBackgroundDetail;
    @BindView(R.id.ib_panel_background_detail_back)
    ImageButton ibPanelBackgroundDetailBack;
    @BindView(R.id.rl_panel_background_detail)
    RecyclerView rlPanelBackgroundDetail;
    /**
     * Blur-strength list for entry 1; it renders from the current image path.
     */
    private BlurBackgroundAdapter detailAdapter;
    private EditBackgroundAdapter parentAdapter;
    private PanelBackgroundListener listener;

    /**
     * The path given at creation; it is used whenever customImagePath is unset.
     */
    private String imagePath;
    /**
     * Set after the picker returns and cleared to null whenever a color, gradient or pattern is
     * chosen, so later blur choices go back to imagePath.
     */
    private String customImagePath;
    /**
     * One adapter serves the color, gradient and pattern lists; its backing list is refilled in
     * place for each of them.
     */
    private EditBackgroundColorAdapter adapter;
    /**
     * Kind of data the shared color adapter holds now; its click handler switches on this to
     * decide how to read the tapped item.
     */
    private BackgroundMode mode = BackgroundMode.BG_COLOR_MODE;

    public PanelBackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param imagePath Parameter 1.
     * @return A new instance of fragment PanelBackgroundFragment.
     */
    public static PanelBackgroundFragment newInstance(String imagePath) {
        PanelBackgroundFragment fragment = new PanelBackgroundFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so the path survives when the system recreates the fragment.
        args.putString(ARG_BITMAP_PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePath = getArguments().getString(ARG_BITMAP_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_background, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Starts with the top strip visible and the detail row hidden, then builds three adapters and
     * wires their clicks. The detail RecyclerView starts on the color adapter and switches to the
     * blur adapter only when entry 1 is tapped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlPanelBackground.setVisibility(View.VISIBLE);
        llPanelBackgroundDetail.setVisibility(View.GONE);

        // 背景主菜单
        List<EditItem> mainItems = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            EditItem item = new EditItem();
            item.iconResId = iconResIds[i];
            if (i < 2) {
                item.title = getResources().getString(labelResIds[i]);
            }
            mainItems.add(item);
        }
        parentAdapter = new EditBackgroundAdapter(view.getContext(), mainItems);
        parentAdapter.setSelectionEnabled(true);
        rlPanelBackground.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelBackground.setHasFixedSize(true);
        rlPanelBackground.setItemAnimator(new DefaultItemAnimator());
        rlPanelBackground.setAdapter(parentAdapter);

        // 模糊值
        detailAdapter = new BlurBackgroundAdapter(view.getContext(), getCurrentImagePath());
        detailAdapter.setSelectionEnabled(true);
        // Position 0 is preselected, so the first time the blur row opens it reports
        // getBlurRadius(0).
        detailAdapter.setSelectedPosition(0);
        detailAdapter.setItemClickListener(new BlurBackgroundAdapter.BlurItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (detailAdapter != null) {
                    detailAdapter.setSelectedPosition(position);
                    // The path is read again on every tap so that a custom image picked after
                    // creation is the one blurred.
                    listener.onDetailSelected(getCurrentImagePath(), detailAdapter.getBlurRadius(position));
                }
            }
        });

        // 背景颜色(色卡/渐变/图案)
        final ArrayList<CollageBgItem> colorItems = new ArrayList<>();
        adapter = new EditBackgroundColorAdapter(view.getContext(), colorItems, false);
        rlPanelBackgroundDetail.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelBackgroundDetail.setHasFixedSize(true);
        rlPanelBackgroundDetail.setItemAnimator(new DefaultItemAnimator());
        rlPanelBackgroundDetail.setAdapter(adapter);

        adapter.setItemClickListener(new EditBackgroundColorAdapter.EditBackgroundClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mode was set by the top-level entry that filled the list, so each branch reads
                // the tapped item in the same way it was built.
                switch (mode) {
                    case BG_COLOR_MODE: {// 色卡
                        updateModeIndex(BackgroundMode.BG_COLOR_MODE, position);
                        // The position indexes colorResIds directly because entry 4 built the list
                        // in that order; the listener receives a color resource id, not a resolved
                        // color.
                        listener.onColorSelected(colorResIds[position]);
                        customImagePath = null;
                        break;
                    }
                    case BG_GRADIENT_MODE: {// 渐变
                        // The row's tag is cast to a CollageBgItem, and its file name is joined to
                        // the assets folder the name was listed from.
                        CollageBgItem item = (CollageBgItem) view.getTag();
                        try {
                            String gradient = "Gradient/" + item.getBg_path();
                            InputStream inputStream = view.getContext().getAssets().open(gradient);
                            Bitmap input = BitmapFactory.decodeStream(inputStream);
                            // The decoded image is flipped top to bottom before it is sent. If
                            // opening the asset throws, the error is logged and neither the
                            // highlight nor the listener changes.
                            Bitmap reverse = BitmapUtils.flipVertical(input);
                            inputStream.close();

                            updateModeIndex(BackgroundMode.BG_GRADIENT_MODE, position);
                            listener.onBitmapSelected(reverse);
                            customImagePath = null;
                        } catch (IOException e) {
                            AppLog.error(tag, e.toString());
                        }
                        break;
                    }
                    case BG_FIGURE_MODE: {// 图案
                        // Same steps as for gradients, but the file is read from the Figure
                        // folder.
                        CollageBgItem item = (CollageBgItem) view.getTag();
                        try {
                            String figure = "Figure/" + item.getBg_path();
                            InputStream inputStream = view.getContext().getAssets().open(figure);
                            Bitmap reverse = BitmapUtils.flipVertical(BitmapFactory.decodeStream(inputStream));
                            inputStream.close();

                            updateModeIndex(BackgroundMode.BG_FIGURE_MODE, position);
                            listener.onBitmapSelected(reverse);
                            customImagePath = null;
                        } catch (IOException e) {
                            AppLog.error(tag, e.toString());
                        }
                        break;
                    }
                }
            }
        });

        parentAdapter.setItemClickListener(new EditBackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The entry is highlighted even when no listener is set; everything else is
                // skipped in that case.
                parentAdapter.setSelectedPosition(position);
                if (listener != null) {
                    switch (position) {
                        case 0:
                            // Starts the picker with extras that request an image input for
                            // background selection; the result comes back in onActivityResult.
                            Intent intent = new Intent();
                            intent.setClass(v.getContext(), EditorChooseActivityTab.class);
                            Bundle b = new Bundle();
                            intent.putExtra("type", "input");
                            intent.putExtra("load_type", "image");
                            intent.putExtra("bottom_show", "false");
                            intent.putExtra("editortype", "bg_select");
                            intent.putExtras(b);
                            startActivityForResult(intent, requestCode);
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_CUSTOM", "背景点击图片");
                            break;
                        case 1:
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_VAGUE", "背景点击模糊");

                            // Shows the detail row and points the blur adapter at the current
                            // path, custom or original.
                            rlPanelBackground.setVisibility(View.GONE);
                            llPanelBackgroundDetail.setVisibility(View.VISIBLE);
                            detailAdapter.setImagePath(getCurrentImagePath());
                            // If the blur adapter is already attached, only a redraw is needed and
                            // its earlier selection is kept; otherwise the selection resets to 0
                            // before attaching. In both cases the listener gets the radius for the
                            // selected position right away, which is position 0 on first open.
                            if (rlPanelBackgroundDetail.getAdapter() instanceof BlurBackgroundAdapter) {
                                detailAdapter.notifyDataSetChanged();
                            } else {
                                detailAdapter.setSelectedPosition(0);
                                rlPanelBackgroundDetail.setAdapter(detailAdapter);
                            }
                            listener.onDetailSelected(getCurrentImagePath(),
                                    detailAdapter.getBlurRadius(detailAdapter.getSelectedPosition()));
                            break;
                        case 3:
                            // Sends a fixed color without opening the detail row: position 3 sends
                            // colorResIds[2].
                            int color = colorResIds[2];
                            listener.onColorSelected(color);
                            customImagePath = null;
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_COLOR", "背景点击颜色");
                            break;
                        case 4:
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_COLOR", "背景点击颜色");

                            // mode is set before refilling so the color handler reads taps as
                            // palette positions.
                            mode = BackgroundMode.BG_COLOR_MODE;
                            rlPanelBackground.setVisibility(View.GONE);
                            llPanelBackgroundDetail.setVisibility(View.VISIBLE);
                            // Builds one type-1 item per palette entry in colorResIds order, so a
                            // row position equals an index into colorResIds.
                            colorItems.clear();
                            for (int i = 0; i < colorResIds.length; i++) {
                                CollageBgItem item = new CollageBgItem();
                                item.setType(1);
                                item.setColor(colorResIds[i]);
                                colorItems.add(item);
                            }
                            // Attaches the color adapter again if the blur list was showing;
                            // otherwise it only redraws.
                            if (rlPanelBackgroundDetail.getAdapter() instanceof EditBackgroundColorAdapter) {
                                adapter.notifyDataSetChanged();
                            } else {
                                rlPanelBackgroundDetail.setAdapter(adapter);
                            }
                            // Restores the highlight remembered for this mode, or clears it when
                            // the index is -1 or past the end of the new list.
                            applySelection(mode);
                            break;
                        case 5:
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_COLOR", "背景点击颜色");

                            mode = BackgroundMode.BG_GRADIENT_MODE;
                            rlPanelBackground.setVisibility(View.GONE);
                            llPanelBackgroundDetail.setVisibility(View.VISIBLE);
                            try {
                                colorItems.clear();
                                // File names under the Gradient assets folder become type-3 items.
                                // If listing throws after the clear, the row is left empty.
                                String[] gradients = v.getContext().getAssets().list("Gradient");
                                for (String gradient : Arrays.asList(gradients)) {
                                    CollageBgItem item = new CollageBgItem();
                                    item.setType(3);
                                    item.setBg_path(gradient);
                                    colorItems.add(item);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (rlPanelBackgroundDetail.getAdapter() instanceof EditBackgroundColorAdapter) {
                                adapter.notifyDataSetChanged();
                            } else {
                                rlPanelBackgroundDetail.setAdapter(adapter);
                            }
                            applySelection(mode);
                            break;
                        case 6:
                            EventLogger.getInstance(getContext()).logEvent("BACKGROUND_COLOR", "背景点击颜色");

                            mode = BackgroundMode.BG_FIGURE_MODE;
                            rlPanelBackground.setVisibility(View.GONE);
                            llPanelBackgroundDetail.setVisibility(View.VISIBLE);
                            try {
                                colorItems.clear();
                                // Pattern file names under the Figure folder become type-4 items,
                                // handled the same way as gradients.
                                String[] figures = v.getContext().getAssets().list("Figure");
                                for (String figure : Arrays.asList(figures)) {
                                    CollageBgItem item = new CollageBgItem();
                                    item.setType(4);
                                    item.setBg_path(figure);
                                    colorItems.add(item);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (rlPanelBackgroundDetail.getAdapter() instanceof EditBackgroundColorAdapter) {
                                adapter.notifyDataSetChanged();
                            } else {
                                rlPanelBackgroundDetail.setAdapter(adapter);
                            }
                            applySelection(mode);
                            break;
                        default:
                            // Position 2, and any position not listed above, sends colorResIds[0].
                            int bgColor = colorResIds[0];
                            listener.onColorSelected(bgColor);
                            customImagePath = null;
                            break;
                    }
                }
            }
        });
        ibPanelBackgroundDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only swaps which row is visible; mode, the adapters and the remembered
                // indexes stay as they were.
                rlPanelBackground.setVisibility(View.VISIBLE);
                llPanelBackgroundDetail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ignores results that are not RESULT_OK. For the picker, the returned path becomes
     * customImagePath only when a listener exists to receive it; then the custom entry is
     * highlighted and all three remembered detail indexes are reset.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == this.requestCode) {
            final String path = data.getStringExtra("IMAGEPATH");
            if (listener != null) {
                listener.onImageSelected(path);
                customImagePath = path;
            }
            if (parentAdapter != null) {
                parentAdapter.setSelectedPosition(0);
            }
            updateModeIndex(BackgroundMode.BG_CUSTOM_MODE, 0);
        }
    }

    /**
     * Returns the original path when customImagePath is null or empty.
     */
    public String getCurrentImagePath() {
        return TextUtils.isEmpty(customImagePath) ? imagePath : customImagePath;
    }

    /**
     * Remembered highlight for each detail list, where -1 means none. At most one of them is
     * non-negative, because updateModeIndex resets the other two.
     */
    private int colorIndex = -1;
    private int gradientIndex = -1;
    private int figureIndex = -1;

    /**
     * Records the chosen position for one mode, forgets the others, then refreshes the adapter
     * highlight. For example, picking gradient 2 gives gradientIndex 2, colorIndex -1 and
     * figureIndex -1, so reopening the palette shows nothing highlighted.
     */
    private void updateModeIndex(BackgroundMode mode, int position) {
        switch (mode) {
            case BG_COLOR_MODE:
                colorIndex = position;
                gradientIndex = -1;
                figureIndex = -1;
                break;
            case BG_GRADIENT_MODE:
                gradientIndex = position;
                colorIndex = -1;
                figureIndex = -1;
                break;
            case BG_FIGURE_MODE:
                figureIndex = position;
                colorIndex = -1;
                gradientIndex = -1;
                break;
            case BG_CUSTOM_MODE:
                colorIndex = -1;
                gradientIndex = -1;
                figureIndex = -1;
                break;
        }
        applySelection(mode);
    }

    /**
     * Applies the remembered index for a mode to the shared adapter, checked against its current
     * item count. For example, gradientIndex 7 with only five gradient items selects -1.
     * BG_CUSTOM_MODE matches no case and leaves the adapter as it is.
     */
    private void applySelection(BackgroundMode mode) {
        switch (mode) {
            case BG_COLOR_MODE:
                if (colorIndex >= 0 && colorIndex < adapter.getItemCount()) {
                    adapter.setSelectedPosition(colorIndex);
                } else {
                    adapter.setSelectedPosition(-1);
                }
                break;
            case BG_GRADIENT_MODE:
                if (gradientIndex >= 0 && gradientIndex < adapter.getItemCount()) {
                    adapter.setSelectedPosition(gradientIndex);
                } else {
                    adapter.setSelectedPosition(-1);
                }
                break;
            case BG_FIGURE_MODE:
                if (figureIndex >= 0 && figureIndex < adapter.getItemCount()) {
                    adapter.setSelectedPosition(figureIndex);
                } else {
                    adapter.setSelectedPosition(-1);
                }
                break;
        }
    }

    public void setListener(PanelBackgroundFragment.PanelBackgroundListener listener) {
        this.listener = listener;
    }

    /**
     * Palette for the color list and for the fixed-color entries; its length (25) sets how many
     * rows entry 4 builds.
     */
    int[] colorResIds = {
            // 纯色颜色列表
            R.color.text_set_color_1, R.color.text_set_color_2,
            R.color.text_set_color_3, R.color.text_set_color_4,
            R.color.text_set_color_5, R.color.text_set_color_6,
            R.color.text_set_color_7, R.color.text_set_color_8,
            R.color.text_set_color_9, R.color.text_set_color_10,
            R.color.text_set_color_11, R.color.text_set_color_12,
            R.color.text_set_color_13, R.color.text_set_color_14,
            R.color.text_set_color_15, R.color.text_set_color_16,
            R.color.text_set_color_17, R.color.text_set_color_18,
            R.color.text_set_color_19, R.color.text_set_color_20,
            R.color.text_set_color_21, R.color.text_set_color_22,
            R.color.text_set_color_23, R.color.text_set_color_24,
            R.color.text_set_color_25
    };

    /**
     * Fragment和Activity通信的接口
     */
    public interface PanelBackgroundListener {
        /**
         * color is a resource id taken from colorResIds.
         */
        void onColorSelected(int color);

        /**
         * A gradient or pattern image decoded from assets and flipped vertically.
         */
        void onBitmapSelected(Bitmap bitmap);

        /**
         * The path returned by the image picker.
         */
        void onImageSelected(String path);

        /**
         * The image path to blur and the radius the blur adapter gives for the chosen position.
         */
        void onDetailSelected(String path, int radius);
    }
}
