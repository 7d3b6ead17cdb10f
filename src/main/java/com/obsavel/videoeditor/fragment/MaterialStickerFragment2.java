/*
 * Shows a two-column staggered grid of materials of type 1, read from the material downloader's
 * local database. Loading starts the first time the fragment becomes visible while a context is
 * known. A background thread runs the query and reports to a callback, which posts to the
 * main-thread handler to fill the adapter and switch the empty-state layout. EventBus delivery
 * runs from onCreateView to onDestroyView, and a TaggedValue event with code 45 re-checks the
 * empty state. Pull-to-refresh and load-more stop their indicators at once without fetching
 * anything.
 */
package com.obsavel.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter;
import com.obsavel.videoeditor.network.DataQuery.LoadCallback;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression allows the extra constructor that takes a Context, which Android's fragment
 * lint check would otherwise flag.
 */
@SuppressLint("ValidFragment")
public class MaterialStickerFragment2 extends Fragment implements AdapterView.OnItemClickListener, DataChangeListener {
    private Activity activity;
    private MaterialStoreAdapter adapter;
    private Context context;
    /**
     * Makes setUserVisibleHint start the query only once per view; onDestroyView clears it so a
     * recreated view loads again.
     */
    private boolean loadStarted;
    /**
     * Not assigned anywhere in this class, so every log line built from it shows 0.
     */
    private int logIndex;
    private RelativeLayout noDataLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private LoadingDialog progressDialog = null;

    /**
     * Replaced by the list from each successful load before that list is handed to the adapter.
     */
    ArrayList<Material> materials = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * Runnables posted from the loader thread run there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
        }
    };

    public MaterialStickerFragment2() {
    }

    /**
     * The cast needs an Activity; any other Context type throws ClassCastException here.
     */
    public MaterialStickerFragment2(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        this.loadStarted = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue message) {
        boolean isUpdate = false;
        // Only code 45 leads to a refresh of the empty-state layout; every other code is ignored.
        if (message.getCode() == 45) {
            isUpdate = true;
        }
        if (isUpdate) {
            // Same visibility rule as after a load: an adapter with at least one item hides the
            // placeholder; otherwise the placeholder is shown.
            if (this.adapter != null && this.adapter.getItemCount() != 0) {
                this.noDataLayout.setVisibility(View.GONE);
            } else {
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Refreshes both references on every attach, which covers fragments built through the
        // no-argument constructor.
        this.context = context;
        this.activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop once the views they update
        // are gone.
        EventBus.getDefault().unregister(this);
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>onDestroyView");
        this.loadStarted = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>onCreateView");
        // The context falls back in order: the constructor value, then the hosting activity, then
        // the application instance.
        if (this.context == null) {
            this.context = getActivity();
        }
        if (this.context == null) {
            this.context = VideoEditorApplication.getInstance();
        }
        View view = inflater.inflate(R.layout.fragment_material_template_pip_setting, container, false);
        initView(view);
        // Registration comes after initView, so an event delivered from here on finds noDataLayout
        // already assigned.
        EventBus.getDefault().register(this);
        return view;
    }

    public void initView(View view) {
        recyclerView = view.findViewById(R.id.listview_material_setting);
        // Sets two columns.
        recyclerView.setStaggeredGridLayout(2);
        recyclerView.addItemDecoration(new MaterialItemDecoration());
        adapter = new MaterialStoreAdapter(context, false, 19, 1, 0);
        recyclerView.setAdapter(adapter);

        recyclerView.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        recyclerView.setOnPullLoadMoreListener(new LoadMoreListener());
        // All materials come from one local query, so there is no further page to request.
        recyclerView.setHasMore(false);
        //显示暂无更多下载
        noDataLayout = view.findViewById(R.id.rl_nodata_material_setting);
        // The dialog is set to close on back press but not on outside touches; the load callbacks
        // close it only if it is showing.
        progressDialog = LoadingDialog.create(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.info("MaterialStickerFragment", this.logIndex + "===>setUserVisibleHint=" + isVisibleToUser);
        // Skips loading when the fragment is hidden, when a load has already started, or when no
        // context is known yet; a later call that is visible with a context present can still
        // start the load.
        if (!isVisibleToUser || this.loadStarted || this.context == null) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        this.loadStarted = true;
        // The activity field is filled from getActivity when it is missing; without an activity
        // the method returns before the query and before calling super.
        if (this.activity == null) {
            if (getActivity() == null) {
                return;
            }
            this.activity = getActivity();
        }
        this.loadMaterials(new com.obsavel.videoeditor.network.DataQuery.LoadCallback() {
            @Override
            public void onSuccess(Object paramObject) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed only while the hosting activity is not
                        // finishing.
                        if (context != null && !((Activity) context).isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        materials = (ArrayList<Material>) paramObject;
                        if (materials != null && adapter != null) {
                            adapter.addMaterials(materials, true);
                        }
                        // For example, a query that returns an empty list leaves getItemCount at
                        // 0, so the "no data" layout is shown.
                        if (adapter != null && adapter.getItemCount() != 0) {
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String paramString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null && !((Activity) context).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (adapter != null && adapter.getItemCount() != 0) {
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        // The message shown is the text given to onFailed, which loadMaterials
                        // sets to "error" when the query returns null.
                        ToastUtil.show(paramString, -1, 1);
                    }
                });
            }
        });

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDataChanged(DataChangeEvent event) {

    }

    /**
     * Both callbacks only end the pull indicator, because all data arrives in the first load.
     */
    class LoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
        LoadMoreListener() {
        }

        @Override
        public void onRefresh() {
            recyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onLoadMore() {
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Starts a new thread on each call and invokes the callback on that thread, so callers must
     * move any UI work to the main thread. A null result goes to onFailed; an empty list still
     * counts as a success.
     */
    private void loadMaterials(final LoadCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Asks the downloader's database for materials of type 1.
                List<Material> list = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByType(1);
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailed("error");
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; the Intent is not read.
        AppLog.info("MaterialStickerFragment", "MaterialStickerFragment" + this.logIndex + "===>onActivityResult: requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
