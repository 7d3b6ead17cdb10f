/*
 * Shows materials of type 20 in a two-column staggered list, loading them once, the first time the
 * fragment becomes visible to the user. onCreateView inflates the layout, builds the list,
 * adapter, empty view and loading dialog in initViews, and registers on EventBus.
 * setUserVisibleHint then runs loadMaterials on a background thread, and its callback posts back
 * through handler to fill the adapter and toggle the empty view. onDestroyView unregisters from
 * EventBus and clears loaded, so a newly created view loads again when next shown.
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
import com.obsavel.videoeditor.network.DataQuery;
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
 * The lint suppression is needed because of the extra constructor taking a Context; when the
 * system recreates the fragment it uses the empty constructor, and context then comes from
 * onAttach or the fallbacks in onCreateView.
 */
@SuppressLint("ValidFragment")
public class MaterialStickerFragment extends Fragment
        implements AdapterView.OnItemClickListener, DataChangeListener {
    private int materialType;
    private PullLoadMoreRecyclerView listView;
    private MaterialStoreAdapter adapter;
    private Context context;
    private Activity activity = null;
    private RelativeLayout emptyView;
    private LoadingDialog loadingDialog = null;
    /**
     * Replaced by the list delivered to onSuccess, then handed to the adapter.
     */
    ArrayList<Material> materials = new ArrayList<>();
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; the load
     * callbacks use post() to move UI work from the worker thread back onto it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * fragment是否已经加载完成
     */
    private boolean loaded;

    public MaterialStickerFragment() {
        // Required empty public constructor
    }

    public MaterialStickerFragment(Context c) {
        context = c;
        activity = (Activity) c;
        loaded = false;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it may touch emptyView directly; for
     * code 44 it recomputes empty-view visibility from the adapter's item count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        if (event.getCode() == 44) {
            if (adapter != null && adapter.getItemCount() != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Replaces whatever the Context constructor stored with the context the fragment is really
        // attached to.
        this.context = context;
        this.activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.info("MaterialStickerFragment", materialType + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view lifetime holds exactly one
        // subscription.
        EventBus.getDefault().unregister(this);
        AppLog.info("MaterialStickerFragment", materialType + "===>onDestroyView");
        loaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.info("MaterialStickerFragment", materialType + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info("MaterialStickerFragment", materialType + "===>onCreateView");
        // Fallback order: the constructor or onAttach context, then the host activity, then the
        // application instance.
        if (context == null) {
            context = this.getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.fragment_material_template_pip_setting, container, false);
        initViews(view);
        // Registration comes after initViews, so an event handled right away finds adapter and
        // emptyView already assigned.
        EventBus.getDefault().register(this);
        return view;
    }

    public void initViews(View v) {
        listView = (PullLoadMoreRecyclerView) v.findViewById(R.id.listview_material_setting);
        listView.setStaggeredGridLayout(2);
        listView.addItemDecoration(new MaterialItemDecoration());
        // The 20 here matches the type passed to getMaterialsByType in loadMaterials.
        adapter = new MaterialStoreAdapter(context, false, 20, 1, 0);
        listView.setAdapter(adapter);
        listView.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        listView.setOnPullLoadMoreListener(new PullRefreshListener());
        // Turns off load-more paging; the list only ever holds what a single query returns.
        listView.setHasMore(false);
        emptyView = (RelativeLayout) v.findViewById(R.id.rl_nodata_material_setting);
        loadingDialog = LoadingDialog.create(context);
        // The back key can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.info("MaterialStickerFragment", materialType + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.info("MaterialStickerFragment", materialType + "===>setUserVisibleHint=" + isVisibleToUser);
        // Loads only when the page becomes visible, has not loaded yet, and has a context; a pager
        // can call this before onCreateView, which is why the callbacks check adapter for null.
        if (isVisibleToUser && !loaded && context != null) {
            // Set before the activity check, so the flag is already true if the method returns
            // early.
            loaded = true;
            if (activity == null) {
                if (getActivity() == null)
                    return;
                else
                    activity = getActivity();
            }
            loadMaterials(new DataQuery.LoadCallback() {
                @Override
                public void onSuccess(final Object data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips dismissing when the activity is finishing, since dismissing a
                            // dialog whose window is going away can fail.
                            if (context != null && !((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            materials = (ArrayList<Material>) data;
                            if (materials != null && adapter != null) {
                                adapter.addMaterials(materials, true);
                            }
                            // An empty list reaches onSuccess rather than onFailed, so a query
                            // returning zero items ends here with the empty view shown.
                            if (adapter != null && adapter.getItemCount() != 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final String message) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // On failure the adapter keeps any earlier items, and the empty view
                            // reflects whatever is still shown.
                            if (adapter != null && adapter.getItemCount() != 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                            ToastUtil.show(message, -1, 1);
                        }
                    });
                }
            });
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs the query on a new thread so it stays off the main thread; callback methods are
     * therefore called on that worker thread, not the UI thread.
     */
    private void loadMaterials(final DataQuery.LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Material> materails = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByType(20);
                // Only a null result counts as failure and reports the message "error"; any list,
                // even an empty one, goes to onSuccess.
                if (materails != null) {
                    callback.onSuccess(materails);
                } else {
                    callback.onFailed("error");
                }
            }
        }).start();
    }

    @Override
    public void onDataChanged(DataChangeEvent event) {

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
        // Only logs the request and result codes; nothing is acted on.
        AppLog.info("MaterialStickerFragment", "MaterialStickerFragment" + materialType + "===>onActivityResult: "
                + "requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    /**
     * Both gestures just end the refresh or load-more indicator at once; neither triggers a new
     * query.
     */
    class PullRefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
        @Override
        public void onRefresh() {
            listView.setPullLoadMoreCompleted();
        }

        @Override
        public void onLoadMore() {
            listView.setPullLoadMoreCompleted();
        }
    }
}
