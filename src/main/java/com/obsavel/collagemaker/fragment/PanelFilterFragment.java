/*
 * Shows a horizontal strip of filters built from the file names under the "Filter" assets folder
 * and the labels in the filter_name_list string array. onCreateView inflates the layout and binds
 * the RecyclerView, then onViewCreated builds the FilterAdapter and wires item clicks. A click
 * first highlights the item in the adapter and then reports its position to the
 * FilterSelectListener, if one is set. selectFilter lets the host move the highlight from outside
 * without calling that listener.
 */
package com.obsavel.collagemaker.fragment;

import android.content.res.AssetManager;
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
import com.obsavel.videoeditor.adapter.FilterAdapter;
import com.obsavel.videoeditor.tool.AppLog;

import java.util.Arrays;
import java.util.List;

public class PanelFilterFragment extends Fragment {

    @BindView(R.id.rl_panel_filter)
    RecyclerView rlPanelFilter;

    /**
     * Tag for AppLog entries, taken from the class's simple name.
     */
    private final String logTag = PanelFilterFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    private FilterAdapter filterAdapter;
    private FilterSelectListener selectListener;

    public PanelFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with no Bundle both parameters stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_filter, container, false);
        // Fills rlPanelFilter through Butter Knife's generated binding; the field is null until
        // this runs, so all list setup waits for onViewCreated.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AssetManager assetManager = view.getContext().getAssets();
        List<String> filterNames = null;
        // AssetManager.list throws IOException when the folder cannot be read; the catch logs it
        // and filterNames stays null, and that null is still handed to the adapter below.
        try {
            filterNames = Arrays.asList(assetManager.list("Filter"));
        } catch (Exception e) {
            AppLog.error(logTag, e.toString());

        }
        String[] filterLabels = view.getContext().getResources().getStringArray(R.array.filter_name_list);
        List<String> filterLabel = Arrays.asList(filterLabels);

        filterAdapter = new FilterAdapter(view.getContext(), filterNames, filterLabel,false);
        rlPanelFilter.setLayoutManager(new LinearLayoutManager(view.getContext(),LinearLayoutManager.HORIZONTAL,false));
        rlPanelFilter.setHasFixedSize(true);
        rlPanelFilter.setItemAnimator(new DefaultItemAnimator());
        rlPanelFilter.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new FilterAdapter.FilterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is set before the listener runs, so a listener that reads the adapter
                // already sees the new highlight.
                filterAdapter.setSelectedPosition(position);
                if (selectListener != null) {
                    selectListener.onFilterSelected(position);
                }
            }
        });
    }

    public void setSelectListener(FilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Does nothing before onViewCreated has created the adapter, and never calls the listener.
     */
    public void selectFilter(int position) {
        if (filterAdapter != null) {
            filterAdapter.setSelectedPosition(position);
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(int position);
    }
}
