/*
 * Lists the downloaded collage templates in a two-column staggered grid, with refresh and paging
 * turned off. The list is read once from the material downloader's database when the view is
 * created. An empty-state view shows whenever the adapter has no items. The fragment subscribes to
 * EventBus while its view exists and rechecks the empty state on event code 43.
 */
package com.obsavel.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.view.PullLoadMoreRecyclerView;
import com.photocollageayoub.studiomaker.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded collage templates (type 19), each deletable; event 43 tells of a deletion.
 */
@SuppressLint("ValidFragment")
public class MaterialTemplateFragment extends Fragment {
    private Context context;
    private MaterialStoreAdapter adapter;
    private View emptyView;

    public MaterialTemplateFragment() {
    }

    /**
     * The no-argument constructor leaves the context null, and onCreateView then takes the
     * activity instead.
     */
    public MaterialTemplateFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_material_template_pip_setting, container, false);
        PullLoadMoreRecyclerView listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.listview_material_setting);
        listView.setStaggeredGridLayout(2);
        listView.addItemDecoration(new MaterialItemDecoration());
        // Material type 19 matches the database query below, so the adapter and the loaded list
        // describe the same kind of material.
        adapter = new MaterialStoreAdapter(context, false, 19, 1, 0);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        // Everything is loaded at once below, so neither pull-to-refresh nor load-more is offered.
        listView.setHasMore(false);
        emptyView = view.findViewById(R.id.rl_nodata_material_setting);
        List<Material> materials = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByType(19);
        if (materials != null) {
            // The adapter gets a copy of the list; with a null result the grid stays empty and the
            // empty view shows.
            adapter.addMaterials(new ArrayList<Material>(materials), true);
        }
        showEmptyView();
        // Registered only after the adapter and empty view exist, since the handler uses both;
        // onDestroyView unregisters, which ties the subscription to the view's lifetime.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        // Other codes are ignored; the adapter's count is read again, so the empty view follows
        // whatever the adapter holds by then.
        if (event.getCode() == 43) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
