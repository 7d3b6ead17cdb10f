/*
 * Fetches a paged list of collage materials from a remote endpoint, shows it in a pull-to-refresh
 * two-column grid, and keeps each item's download icon and progress pie current. Loading starts in
 * loadData only once the view exists and the fragment is visible. It either replays the first page
 * stored in UserPrefs or calls requestMaterials. The API callback stores the raw JSON in
 * responseJson and posts message 10, which replaces the list, or message 11, which appends a page,
 * to messageHandler. Download callbacks post messages 3, 4 and 5 to the same handler. The shared
 * fields nextStartId and requestType decide which start id the next request sends and which
 * message its response takes.
 */
package com.obsavel.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.VsCommunity.Api.VSApiInterFace;
import com.obsavel.VsCommunity.Api.VSCommunityRequest;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter;
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.bean.ThemeRequestParam;
import com.obsavel.videoeditor.network.ApiClient;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.MaterialResult;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadStorageUtils;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.view.ProgressPieView;
import com.obsavel.videoeditor.view.PullLoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MaterialThemeFragment extends Fragment implements View.OnClickListener, VSApiInterFace, MaterialDownloadListener {
    /**
     * Raw JSON of the latest response, or the stored first page. Messages 2, 10 and 11 read it,
     * and even a failed request overwrites it.
     */
    private String responseJson;
    /**
     * Paging cursor sent as startId. Each parsed response sets it, and it is reset to 0 for a
     * first-page request. loadData only uses the stored page while it is 0.
     */
    private int nextStartId = 0;
    private Button reloadButton;
    private RelativeLayout noDataLayout;
    private int categoryId = 0;
    private VSCommunityRequest request;
    private ArrayList<Material> materials;
    private ArrayList<Material> newMaterials;
    private LoadingDialog progressDialog;
    /**
     * 0 means a first-page request, so the response is stored and sent as message 10. Any other
     * value means a further page, sent as message 11.
     */
    private int requestType;
    private PullLoadMoreRecyclerView materialList;
    private Context context;
    private Activity activity;
    private boolean isEditMode;
    private MaterialStoreAdapter adapter;
    public Handler handler;
    /**
     * Keeps setUserVisibleHint from starting more than one load. onAttach and onDestroyView reset
     * it to false.
     */
    private boolean isLoading;
    private boolean isViewCreated = false;
    private static final String TAG = "MaterialThemeFragment";
    private boolean isVisibleToUser = false;
    private int pageNumber = 1;
    private int pageSize = 50;// 每页多少个
    /**
     * loadData uses the stored first page only while this is 0.
     */
    private int cacheFlag = 0;// 0不需要请求，1.需要请求数据
    private int categoryTagId = -1;// 主题分类
    private boolean isRefreshEnabled = true;
    /**
     * Keeps scroll event 48 from being posted again for each non-idle state until the list is idle
     * once more.
     */
    private boolean isScrollIdle = true;
    /**
     * Passed to the adapter. In messages 3 and 4, 0 picks the finish icon and any other value
     * picks the add icon.
     */
    private int state;
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that built the
     * fragment. This lets download callbacks from other threads update views there. Every branch
     * returns false.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request or failed parse lands here. The empty page shows only if
                // nothing was received and the grid has no items. The toast shows in either case.
                case 2:
                    dismissProgress();
                    if ((responseJson == null || responseJson.equals(""))
                            && (adapter == null || adapter.getItemCount() == 0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.show(R.string.network_bad, -1, 0);
                    break;
                case 3: {
                    // The failed download's bean travels in the bundle under "item", put there by
                    // onDownloadFailed.
                    SiteInfoBean bean = (SiteInfoBean) msg.getData().getSerializable("item");
                    if (bean == null) {
                        return false;
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (materialList != null) {
                        // Rows are found by view tag, as "play" plus the material id. A row that
                        // is scrolled off or not bound yet gives null and is skipped.
                        ImageView ms_process_tx = (ImageView) materialList
                                .findViewWithTag("play" + bean.materialID);

                        if (ms_process_tx != null) {
                            if (state == 0) {
                                ms_process_tx
                                        .setImageResource(R.drawable.ic_store_finish);
                            } else {
                                ms_process_tx
                                        .setImageResource(R.drawable.ic_store_add);
                            }
                        }
                    }
                    // 剩余存储空间不足时提示
                    if (DownloadStorageUtils.getAvailableSize() < (bean.fileSize - bean.downloadLength)) {
                        ToastUtil.show(R.string.download_sd_full_fail, -1, 0);
                        return false;
                    }
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(R.string.network_bad, -1, 0);
                    }
                    break;
                }

                case 4: {
                    // getInt returns 0 when the key is absent, so a missing id looks up the tag
                    // "play0".
                    int materialID = msg.getData().getInt("materialID");
                    if (materialList != null) {
                        ImageView ms_process_tx = (ImageView) materialList
                                .findViewWithTag("play" + materialID);
                        if (ms_process_tx != null) {
                            if (state == 0) {
                                ms_process_tx
                                        .setImageResource(R.drawable.ic_store_finish);
                            } else {
                                ms_process_tx
                                        .setImageResource(R.drawable.ic_store_add);
                            }

                        }
                    } else {
                        AppLog.error(TAG, "gv_album_list为空");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        AppLog.error(TAG,
                                "albumGridViewAdapter为空");
                    }
                    break;
                }
                case 5: {
                    // Sent by onDownloadProgress after it has already divided the raw progress by
                    // 10. The clamp caps the pie at 100.
                    int materialID = msg.getData().getInt("materialID");
                    int process = msg.getData().getInt("process");
                    if (process > 100) {
                        process = 100;
                    }
                    if (materialList != null) {
                        // A progress of 0 leaves the pie untouched.
                        if (process == 0) {
                        } else {
                            ProgressPieView ms_process = (ProgressPieView) materialList
                                    .findViewWithTag("process" + materialID);
                            if (ms_process != null) {
                                ms_process.setProgress(process);
                            }

                        }

                    }
                    break;
                }

                // First-page result. It replaces the whole list, whether it came from a fresh
                // request or from the stored JSON.
                case 10:

                    dismissProgress();
                    if (responseJson != null && !responseJson.equals("")) {

                        noDataLayout.setVisibility(View.GONE);

                        JSONObject mJSONObject;
                        try {
                            mJSONObject = new JSONObject(responseJson);

                            // An optional interface_url updates the static tempPath, and
                            // isDebugMode is true only when that value is non-empty.
                            if (mJSONObject.has("interface_url")) {
                                VideoEditorApplication.tempPath = mJSONObject
                                        .getString("interface_url");
                                if (!TextUtils
                                        .isEmpty(VideoEditorApplication.tempPath)) {
                                    VideoEditorApplication.isDebugMode = true;
                                } else {
                                    VideoEditorApplication.isDebugMode = false;
                                }
                            }
                            // getInt throws when nextStartId is missing or not a number. That
                            // routes to message 2 and stops before the list changes.
                            nextStartId = mJSONObject.getInt("nextStartId");

                        } catch (JSONException mE) {
                            mE.printStackTrace();
                            messageHandler.sendEmptyMessage(2);
                            return false;
                        }

                        // 获得图片列表数据
                        MaterialResult materialResult = new Gson().fromJson(responseJson,
                                MaterialResult.class);

                        materials = new ArrayList<Material>();
                        materials = materialResult.getMateriallist();
                        // Icon and picture paths come back relative and are made absolute by
                        // prefixing the response's resource_url.
                        for (Material m : materials) {
                            m.setMaterial_icon(materialResult.getResource_url() + m.getMaterial_icon());
                            m.setMaterial_pic(materialResult.getResource_url() + m.getMaterial_pic());
                        }

                        // Marks each material with its local download state before the adapter
                        // binds it.
                        DownloadStorageUtils.updateDownloadStates(context,
                                materials);

                        if (MaterialListAdHandle.getInstance().isAdSuccess()) {
                            if (!ActivityStateUtil.isVip(activity)
                                    && materials.size() >= 2)// 在列表前几项中随机插入广告
                            {
                                // The ad goes in at index 1 to 3, never first. With 2 items,
                                // Math.random() * 2 gives 0 or 1, so the position is 1 or 2, and 2
                                // appends at the end. With 10 items the position is 1, 2 or 3.
                                int position = 0;
                                if (materials.size() <= 3) {
                                    position = (int) (Math.random() * materials.size()) + 1;
                                } else {
                                    position = (int) (Math.random() * 3) + 1;
                                }

                                // A placeholder whose only set field is adType 1. The adapter is
                                // left to render it as an ad row.
                                Material material = new Material();
                                material.setAdType(1);
                                materials.add(position, material);
                            }

                        }
                        // clearAndRefresh runs before addMaterials so a refresh replaces old rows
                        // instead of adding duplicates.
                        pageNumber = 1;
                        adapter.clearAndRefresh();
                        adapter.addMaterials(materials, true);
                        materialList.setPullLoadMoreCompleted();
                    } else {
                        if (adapter == null
                                || adapter.getItemCount() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);//如请求数据为空则显示为空的页面
                            ToastUtil.show(R.string.network_bad);
                        }
                    }
                    break;
                // Appends one further page. materials must already hold a first page from message
                // 10, because addAll runs on it.
                case 11: {

                    dismissProgress();
                    noDataLayout.setVisibility(View.GONE);
                    JSONObject mJSONObject;
                    try {
                        mJSONObject = new JSONObject(responseJson);

                        if (mJSONObject.has("interface_url")) {
                            VideoEditorApplication.tempPath = mJSONObject
                                    .getString("interface_url");
                            if (!TextUtils
                                    .isEmpty(VideoEditorApplication.tempPath)) {
                                VideoEditorApplication.isDebugMode = true;
                            } else {
                                VideoEditorApplication.isDebugMode = false;
                            }
                        }
                        nextStartId = mJSONObject.getInt("nextStartId");

                    } catch (JSONException mE) {
                        mE.printStackTrace();
                        messageHandler.sendEmptyMessage(2);
                        return false;
                    }
                    // 获得图片列表数据
                    MaterialResult materialResult;
                    materialResult = new Gson().fromJson(responseJson,
                            MaterialResult.class);
                    String resource_url = materialResult.getResource_url();
                    // The new ArrayList is replaced at once by Gson's list, so newMaterials is
                    // whatever the response holds.
                    newMaterials = new ArrayList<Material>();
                    newMaterials = materialResult.getMateriallist();

                    // Page responses carry relative icon and picture paths, and resource_url is
                    // prefixed to each one here, as for the first page in message 10.
                    for (int i = 0; i < newMaterials.size(); i++) {
                        newMaterials.get(i).setMaterial_icon(
                                resource_url
                                        + newMaterials.get(i)
                                        .getMaterial_icon());
                        newMaterials.get(i).setMaterial_pic(
                                resource_url
                                        + newMaterials.get(i)
                                        .getMaterial_pic());
                    }

                    DownloadStorageUtils.updateDownloadStates(context,
                            newMaterials);

                    // Both the fragment's own list and the adapter get the page, so the two stay
                    // in step.
                    materials.addAll(newMaterials);
                    adapter.addMaterials(newMaterials, true);
                    materialList.setPullLoadMoreCompleted();

                    break;
                }
            }
            return false;

        }
    });

    /**
     * A no-argument instance keeps categoryId and state at 0.
     */
    public MaterialThemeFragment() {
    }

    /**
     * @param categoryId 主题ID
     * @param state      列表的个性
     */
    @SuppressLint("ValidFragment")
    public MaterialThemeFragment(int categoryId, int state) {
        // Stores the category and list state that initViews later hands to the adapter.
        super();
        this.categoryId = categoryId;
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching. The fragment system adds the returned view to container.
        View mView = inflater.inflate(R.layout.fragment_material_template, container,
                false);

        // Falls back from the activity to the application, so context is non-null before the views
        // and dialog are built.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryTagId = bundle.getInt("category_material_tag_id",
                    -1);
        }
        // initViews must run before loadData, because loadData and the message handler touch
        // noDataLayout, materialList and adapter.
        initViews(inflater, mView);

        //EventBus注册
        EventBus.getDefault().register(this);

        // Built before loadData, which may show it right away.
        progressDialog = LoadingDialog.create(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // loadData checks this flag, so it must be set before the call below. Otherwise the first
        // load would be skipped.
        isViewCreated = true;
        loadData();

        return mView;
    }

    /**
     * Delivered on the main thread. Event codes other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        if (event.getCode() == 1) {

            // On event code 1, a fresh load happens when nothing has been received or stored yet.
            // Otherwise the stored first page is replayed through message 10.
            String firstPage = UserPrefs.getCollagePipList(activity);
            if (TextUtils.isEmpty(responseJson) || TextUtils.isEmpty(firstPage)) {
                loadData();
            } else {
                responseJson = firstPage;
                Message msg = new Message();
                msg.what = 10;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Does nothing until both the view is created and the fragment is visible. onCreateView and
     * setUserVisibleHint each call this method, so whichever comes second starts the load.
     */
    private void loadData() {
        if (isViewCreated && isVisibleToUser) {
            // The stored page is reused only if four things hold: its cache code matches
            // ApiClient's current code, no later page has been fetched, the stored JSON is
            // non-empty and cacheFlag is 0.
            if (ApiClient.materialCollageCacheCode == UserPrefs.getCollagePipCacheCode(activity)
                    && this.nextStartId == 0 && !UserPrefs.getCollagePipList(activity).isEmpty() && cacheFlag == 0) {
                // 缓存有效时直接读取保存在sp中的Json数据
                responseJson = UserPrefs.getCollagePipList(activity);
                AppLog.info(TAG, responseJson.toString());

                Message msg = new Message();
                msg.what = 10;
                messageHandler.sendMessage(msg);
            } else {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    noDataLayout.setVisibility(View.GONE);
                    // With network, a request is sent only when the grid is empty, so a list
                    // already shown is not fetched again here.
                    if (adapter == null || adapter.getItemCount() == 0) {

                        this.nextStartId = 0;
                        progressDialog.show();
                        this.pageNumber = 1;
                        this.requestType = 0;
                        this.isLoading = true;
                        requestMaterials();
                    }
                } else {
                    // Offline with an empty grid shows the no-data page. A filled grid stays as it
                    // is.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        ToastUtil.show(R.string.network_bad);
                    }
                    dismissProgress();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Clearing isLoading lets the next visible hint start a load for this attachment.
        this.isLoading = false;
        this.context = activity;
        this.activity = activity;
        handler = new Handler();

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            // Registers as the application's material listener only while visible, so download
            // callbacks reach the fragment the user is looking at.
            VideoEditorApplication.getInstance().setMaterialListener(this);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(LayoutInflater inflater, View mView) {
        materialList = (PullLoadMoreRecyclerView) mView
                .findViewById(R.id.lv_theme_list_material);

        // Two staggered columns.
        materialList.setStaggeredGridLayout(2);
        materialList.addItemDecoration(new MaterialItemDecoration());

        // The 20 is the same number that requestMaterials sends as materialType.
        adapter = new MaterialStoreAdapter(getActivity(), isEditMode, 20, categoryId, state);
        materialList.setAdapter(adapter);
        materialList.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        materialList.setOnPullLoadMoreListener(new RefreshLoadListener());

        materialList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posts event 48 once when scrolling leaves idle. Posts event 49 when the list
                // settles back to idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && isScrollIdle) {
                    isScrollIdle = false;
                    EventBus.getDefault().post(new TaggedValue(
                            48, null));
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                    EventBus.getDefault().post(new TaggedValue(
                            49, null));
                }
            }
        });

        noDataLayout = (RelativeLayout) mView.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) mView.findViewById(R.id.btn_reload_material_list);
        // The reload button is the way out of the no-data page.
        reloadButton.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.isLoading = false;

        //EventBus反注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        // Refreshes rows before super.onStart, so download states changed while stopped show when
        // the fragment comes back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    /**
     * 是否对用户可见控制interseted loading
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility also moves the material listener to this fragment, and hiding dismisses any
        // open dialog.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            VideoEditorApplication.getInstance().setMaterialListener(this);
        } else {
            this.isVisibleToUser = false;
            dismissProgress();
        }

        // Loads only on the first visible hint after attach, and only once a context exists.
        // Before onAttach, context is null and onCreateView's loadData call takes over.
        if (isVisibleToUser && !isLoading && context != null) {
            isLoading = true;
            if (activity == null) {
                if (getActivity() == null) {
                    return;
                }
                activity = getActivity();
            }

            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends one page request with startId from nextStartId. The reply comes back through
     * VideoShowActionApiCallBake.
     */
    private void requestMaterials() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline returns without a request. The empty UI, stopped spinner and toast appear
            // only if the grid is empty.
            if (adapter == null
                    || adapter.getItemCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (materialList != null) {
                    materialList.setRefreshing(false);
                }
                ToastUtil.show(R.string.network_bad);
                dismissProgress();
            }
            return;
        }
        try {
            ThemeRequestParam requestParam = new ThemeRequestParam();
            // Fixed type 0, material type 20 and OS type "1". Language, package and app version
            // come from VideoEditorApplication statics.
            requestParam.setTypeId(0);
            requestParam.setStartId(this.nextStartId);
            requestParam.setActionId("/collageClient/getCollages.htm");
            requestParam.setLang(VideoEditorApplication.languageCode);
            requestParam.setMaterialType(20);
            requestParam.setOsType("1");
            requestParam.setPkgName(VideoEditorApplication.packageName);
            requestParam.setVersionCode(VideoEditorApplication.versionCode
                    + "");
            requestParam.setVersionName(VideoEditorApplication.versionName);
            requestParam.setIsClientVer(1);
            request = VSCommunityRequest.getInstance();
            // This fragment is passed as the VSApiInterFace that receives the response.
            request.putParam(requestParam, getActivity(), this);
            request.sendRequest("/collageClient/getCollages.htm");
        } catch (Exception e) {
            e.printStackTrace();

            dismissProgress();

        }

    }

    /**
     * @param actionId 请求的接口地址
     * @param retCode 当retCode=1时表示成功，反之失败
     */
    @Override
    public void VideoShowActionApiCallBake(String actionId, int retCode, String response) {
        // Only the collage action is handled. Any other action id only closes the dialog.
        if (actionId.equals("/collageClient/getCollages.htm")) {
            try {
                responseJson = response;
                // retCode 1 means success, and anything else is sent as message 2.
                if (retCode == 1) {
                    AppLog.error(TAG, "result" + response);
                    if (requestType == 0) {
                        // Storing the JSON together with the current cache code lets a later
                        // loadData or event code 1 replay this page without a request.
                        UserPrefs.setCollagePipList(context, responseJson);
                        UserPrefs.setCollagePipCacheCode(context, ApiClient.materialCollageCacheCode);
                        messageHandler.sendEmptyMessage(10);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    AppLog.error(TAG, "获取失败,没有更新......");
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(2);
            }
        } else {

            dismissProgress();
        }
    }

    @Override
    public void onDownloadProgress(Object object) {
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean == null) {
            return;
        }

        // Raw progress is divided by 10 before it reaches the pie. For example, 730 becomes 73,
        // and anything past 1009 is clamped to 100 by message 5.
        int process = bean.getProgress() / 10;
        Message msg = messageHandler.obtainMessage();
        // materialID must be a numeric string, or parseInt throws NumberFormatException out of
        // this callback.
        msg.getData().putInt("materialID",
                Integer.parseInt(bean.materialID));
        msg.getData().putInt("process", process);
        msg.what = 5;
        messageHandler.sendMessage(msg);

    }

    @Override
    public synchronized void onDownloadFailed(Exception e, String msg, Object object) {
        AppLog.error(TAG,
                "updateProcess(Exception e, String msg,Object object)");
        AppLog.error(TAG, "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean == null) {
            return;
        }
        AppLog.error(TAG, "bean.materialID为" + bean.materialID);

        AppLog.error(TAG, "bean.state为" + bean.state);

        bean.state = 6;

        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putSerializable("item", bean);

        Message message = Message.obtain();
        message.setData(b);
        message.what = 3;

        messageHandler.sendMessage(message);

    }

    /**
     * 下载完成回调
     */
    @Override
    public void onDownloadFinished(Object object) {
        AppLog.error(TAG, "updateFinish");
        SiteInfoBean bean = (SiteInfoBean) object;
        AppLog.error(TAG, "materialID" + bean.materialID);
        AppLog.error(TAG, "bean.sFileName" + bean.sFileName);
        AppLog.error(TAG, "bean.sFilePath" + bean.sFilePath);
        AppLog.error(TAG,
                "bean.materialOldVerCode" + bean.materialOldVerCode);

        AppLog.error(TAG, "bean.materialVerCode" + bean.materialVerCode);

        AppLog.error(TAG, "bean.fileSize" + bean.fileSize);
        AppLog.error(TAG,
                "filePath" + bean.sFilePath + File.separator + bean.sFileName);

        // Builds the zip path from sFilePath and sFileName for logging only. The row update below
        // depends only on materialID.
        String zipName = bean.sFileName;
        String zipPath = bean.sFilePath;
        String tempfilePath = zipPath + File.separator + zipName;
        String tempPath = tempfilePath + ".size";
        AppLog.error(TAG, "filePath" + tempfilePath);
        AppLog.error(TAG, "zipPath" + zipPath);
        AppLog.error(TAG, "zipName" + zipName);
        AppLog.error(TAG, "解压完成状态");
        // 下载完成时，将下载长度归零
        bean.downloadLength = 0;
        Bundle b = new Bundle();
        b.putInt("materialID",
                Integer.parseInt(bean.materialID));
        // Message 4 sets the row icon and refreshes the adapter on the handler's thread.
        Message msg = Message.obtain();
        msg.setData(b);
        msg.what = 4;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload_material_list:
                // Reload resets the cursor and request type as refreshList does, and also shows
                // the loading dialog, so its result replaces the list.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    progressDialog.show();
                    this.pageNumber = 1;
                    this.nextStartId = 0;
                    this.requestType = 0;
                    requestMaterials();
                } else {
                    ToastUtil.show(R.string.network_bad, -1, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses only if the dialog is showing and its activity is still alive. This avoids
     * touching a window whose activity is finishing or dead.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()
                && activity != null && !activity.isFinishing()
                && !VideoEditorApplication.isActivityDead(activity)) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each pull-to-refresh or load-more gesture starts a request, and one second later it notifies
     * the adapter and ends the spinner, whether or not a reply has arrived.
     */
    class RefreshLoadListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
        @Override
        public void onRefresh() {
            refreshList();
            refreshAfterDelay();
        }

        @Override
        public void onLoadMore() {
            loadNextPage();
            refreshAfterDelay();
        }
    }

    /**
     * Keeps nextStartId from the last response, so the request fetches the following page.
     * requestType 1 sends the reply to message 11.
     */
    public void loadNextPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageNumber++;
            materialList.setPullRefreshEnable(true);
            this.requestType = 1;
            requestMaterials();
        } else {
            ToastUtil.show(R.string.network_bad, -1, 0);
            // Offline, this ends the load-more spinner without sending a request.
            materialList.setPullLoadMoreCompleted();
        }
    }

    /**
     * Resets to the first page. The reply goes through message 10, which replaces the list and
     * overwrites the stored first page.
     */
    public void refreshList() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            this.pageNumber = 1;
            this.nextStartId = 0;
            this.requestType = 0;
            requestMaterials();
        } else {
            if (materialList != null) {
                materialList.setPullLoadMoreCompleted();
            }
            ToastUtil.show(R.string.network_bad, -1, 0);
        }
    }

    private void refreshAfterDelay() {
        // The new Handler is bound to the calling thread's looper, which here is the thread the
        // pull listener runs on.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                materialList.setPullLoadMoreCompleted();
            }
        }, 1000);
    }
}
