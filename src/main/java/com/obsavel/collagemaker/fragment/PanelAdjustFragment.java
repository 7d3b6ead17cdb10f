/*
 * Shows a horizontal, single-selection strip of adjustment tools and reports which one the user
 * tapped. After the layout is inflated and bound, onViewCreated pairs each icon with the label at
 * the same index, builds the item list and gives it to the adapter. A tap highlights that row and
 * passes its index to the listener set through setListener. selectItem lets the host move the
 * highlight without calling the listener, and it does nothing before the view exists.
 */
package com.obsavel.collagemaker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.adapter.EditAdjustAdapter;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PanelAdjustFragment extends Fragment {
    /**
     * Icons for the strip. Each index lines up with labelResIds, and the length of this array sets
     * how many items onViewCreated builds, so the two arrays must stay the same length.
     */
    public static int[] iconResIds = {
            R.drawable.adjust_btn_brightness_selector,
            R.drawable.adjust_btn_contast_selector,
            R.drawable.adjust_btn_sharpness_selector,
            R.drawable.adjust_btn_saturaion_selector,
            R.drawable.adjust_btn_vignette_selector,
            R.drawable.adjust_btn_blur_selector
    };
    public static int[] labelResIds = {
            R.string.edit_adjust_brightness,
            R.string.edit_adjust_contrast,
            R.string.edit_adjust_sharpness,
            R.string.edit_adjust_saturation,
            R.string.edit_adjust_vignette,
            R.string.edit_adjust_blur
    };

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    @BindView(R.id.rl_panel_filter)
    RecyclerView rlPanelFilter;

    public PanelAdjustFragment() {
        // Required empty public constructor
    }

    /**
     * Reads two optional string arguments when a Bundle was supplied; if there is none, both
     * fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_filter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<EditItem> items = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            EditItem item = new EditItem();
            item.iconResId = iconResIds[i];
            item.title = getResources().getString(labelResIds[i]);
            items.add(item);
        }
        // Selection is switched on so that setSelectedIndex can mark a single row.
        adapter = new EditAdjustAdapter(view.getContext(), items);
        adapter.setSelectionEnabled(true);
        // A horizontal layout that is not reversed gives one scrolling row; fixed size tells the
        // RecyclerView that changes to items do not resize it.
        rlPanelFilter.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelFilter.setHasFixedSize(true);
        rlPanelFilter.setItemAnimator(new DefaultItemAnimator());
        rlPanelFilter.setAdapter(adapter);
        adapter.setItemClickListener(new EditAdjustAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View vew, int position) {
                // The row is highlighted before the host is told, so the host sees the position
                // already marked. The listener is optional and is skipped when it is unset.
                adapter.setSelectedIndex(position);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Stays null until onViewCreated runs, which is why selectItem checks it.
     */
    private EditAdjustAdapter adapter;
    private PanelAdjustListener listener;

    public void setListener(PanelAdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the highlight from code and never calls the listener, so a host can sync the strip
     * without a callback loop.
     */
    public void selectItem(int index) {
        if (adapter != null) {
            adapter.setSelectedIndex(index);
        }
    }

    public interface PanelAdjustListener {
        /**
         * index follows the order of iconResIds, so 0 is the entry using
         * adjust_btn_brightness_selector.
         */
        void onItemSelected(int index);
    }
}
