/*
 * Shows two horizontal pickers for text styling, one of the 25 preset colors in colorIds and one
 * of font files listed from the "font" assets folder. The host must call loadFonts before the view
 * is created, because onViewCreated hands the FontAdapter whatever fontNames holds at that moment.
 * Clicks in either list first mark the item in its own adapter and then go to the single
 * ColorSelectListener, as onColorSelected or onFontSelected. selectColor and selectFont move the
 * highlight from outside without notifying, and the static getters give a default color and font
 * file name.
 */
package com.obsavel.collagemaker.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.adapter.ColorAdapter;
import com.obsavel.videoeditor.adapter.FontAdapter;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.IOException;

public class PanelTextColorFragment extends Fragment {


    private static final String logTag = PanelTextColorFragment.class.getSimpleName();
    @BindView(R.id.rl_panel_text_color_color)
    RecyclerView rlPanelTextColorColor;
    @BindView(R.id.rl_panel_text_color_font)
    RecyclerView rlPanelTextColorFont;
    /**
     * Color resource ids, not color values; the whole array goes to ColorAdapter as is.
     */
    int[] colorIds = new int[]{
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
            R.color.text_set_color_25
    };

    private ColorSelectListener colorListener;
    private ColorAdapter colorAdapter;

    // font
    private String[] fontNames = null;
    private FontAdapter fontAdapter;

    public PanelTextColorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_text_color, container, false);
        // The RecyclerView fields are set only by this call, so both lists are configured later,
        // in onViewCreated.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // color
        colorAdapter = new ColorAdapter(view.getContext(), colorIds);
        rlPanelTextColorColor.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelTextColorColor.setHasFixedSize(true);
        rlPanelTextColorColor.setItemAnimator(new DefaultItemAnimator());
        rlPanelTextColorColor.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(new ColorAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlight first, then notify, so a listener reading the adapter sees the new
                // selection.
                colorAdapter.setSelectedPosition(position);
                if (colorListener != null) {
                    colorListener.onColorSelected(position);
                }
            }
        });

        // font
        fontAdapter = new FontAdapter(view.getContext(), fontNames, false);
        rlPanelTextColorFont.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelTextColorFont.setHasFixedSize(true);
        rlPanelTextColorFont.setItemAnimator(new DefaultItemAnimator());
        rlPanelTextColorFont.setAdapter(fontAdapter);

        fontAdapter.setOnItemClickListener(new FontAdapter.FontClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // onFontSelected also receives the clicked item view, unlike onColorSelected,
                // which gets the position only.
                fontAdapter.setSelectedPosition(position);
                if (colorListener != null) {
                    colorListener.onFontSelected(view, position);
                }
            }
        });
    }

    public void setColorListener(ColorSelectListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Lists the "font" assets folder once and caches the names; later calls return at once while
     * fontNames is non-null. If listing throws, the error is logged and fontNames stays null, so
     * the next call tries again.
     */
    public void loadFonts(Context context) {
        if (fontNames == null) {
            AssetManager assetManager = context.getAssets();
            try {
                fontNames = assetManager.list("font");
            } catch (IOException e) {
                AppLog.error(logTag, e.toString());
            }
        }
    }

    /**
     * No-op before onViewCreated has built the adapter; the listener is not called.
     */
    public void selectColor(int position) {
        if (colorAdapter != null) {
            colorAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Same rules as selectColor, applied to the font list.
     */
    public void selectFont(int position) {
        if (fontAdapter != null) {
            fontAdapter.setSelectedPosition(position);
        }
    }

    public static int getDefaultColor() {
        return Color.WHITE;
    }

    /**
     * A bare file name, the same form AssetManager.list gives for the entries of the font folder.
     */
    public static String getDefaultFont() {
        return "Arimo-Regular.ttf";
    }

    /**
     * Both callbacks arrive through the one listener set by setColorListener, each only after the
     * matching adapter has marked the clicked item.
     */
    public interface ColorSelectListener {
        void onColorSelected(int position);

        void onFontSelected(View view, int position);
    }
}
