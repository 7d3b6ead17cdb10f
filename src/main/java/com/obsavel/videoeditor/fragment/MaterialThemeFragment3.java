/*
 * Shows a two-column staggered list of collage templates (material type 19) fetched from the
 * community API, caches the first page in UserPrefs, and keeps rows in step with material
 * downloads. Lifecycle calls set viewCreated and userVisible, and loadIfReady acts only once both
 * are true, either replaying the cached first page or calling requestMaterials. The API reply
 * arrives in VideoShowActionApiCallBake, which stores the raw text in responseJson and posts what
 * 10 (first page) or 11 (next page) to messageHandler, where the JSON is parsed and handed to the
 * adapter. Download callbacks post messages 3, 4 and 5 so icons and progress pies change on the
 * handler's thread.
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
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter;
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.bean.ThemeRequestParam;
import com.obsavel.videoeditor.network.ApiClient;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.MaterialResult;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadStorageUtils;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.LoadingDialog;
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

/**
 * The lint suppression is needed because the class keeps a constructor with arguments besides the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class MaterialThemeFragment3 extends Fragment
        implements View.OnClickListener, VSApiInterFace, MaterialDownloadListener {
    /**
     * Shown only when there is neither reply text nor any adapter row; hidden again once a page is
     * rendered.
     */
    private RelativeLayout noDataLayout;
    private Button reloadButton;
    /**
     * Filled by message 10 from the first page; message 11 appends each later page to it, so it
     * relies on message 10 having run first.
     */
    private ArrayList<Material> materials;
    private ArrayList<Material> pageMaterials;

    private Context context;
    private LoadingDialog loadingDialog;
    private VSCommunityRequest communityRequest;
    /**
     * Paging cursor sent as the request's start id. It is reset to 0 for a first-page load and
     * replaced by the reply's nextStartId, and being 0 is one of the conditions for replaying the
     * cached list.
     */
    private int startId = 0;
    /**
     * Stops setUserVisibleHint from calling loadIfReady more than once; cleared in onAttach and
     * onDestroyView so a new attach or view loads again.
     */
    private boolean hasLoaded;
    private Activity activity;
    /**
     * Passed to the adapter only; the request itself always sends type id 0.
     */
    private int typeId = 0;
    /**
     * Raw JSON of the latest reply or of the cached first page; messages 2, 10 and 11 read it.
     */
    private String responseJson;
    /**
     * Set at the end of onCreateView; together with userVisible it gates loadIfReady.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    /**
     * Reset to 1 for first-page loads and incremented by loadMore; the request does not send it.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int fromCacheFlag = 0;//从缓存中加载的标志，如果是1，则有网的情况继续请求,如果是0，则有网情况下不处理
    private int categoryTagId = -1;
    /**
     * Read by the API callback to choose message 10 (replace the list) or 11 (append a page).
     */
    private int refreshMode;//1代表加载更多，0代表下拉刷新
    private boolean isFirstLoad = true;//是否是首次加载数据
    /**
     * Makes a scroll post event 48 once when it leaves the idle state, rather than on every state
     * change.
     */
    private boolean isScrollIdle = true;//是否列表滑动停止

    private boolean isPaid;
    private MaterialStoreAdapter adapter;
    private PullLoadMoreRecyclerView listView;
    private int viewMode;
    public Handler handler;

    /**
     * Leaves typeId and viewMode at 0.
     */
    public MaterialThemeFragment3() {

    }

    /**
     * The values are held only in fields, not in the arguments bundle, so a fragment recreated
     * through the no-argument constructor gets 0 for both.
     */
    public MaterialThemeFragment3(int typeId,int viewMode) {
        this.typeId = typeId;
        this.viewMode = viewMode;
    }

    /**
     * Builds the list, reads the category tag from the arguments (default -1), registers for
     * EventBus events and then tries to load. Because viewCreated is set just before loadIfReady,
     * a page that became visible before its view existed loads here instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_template, container, false);  //主布局文件
        // Falls back first to the host activity and then to the application context, so later
        // network checks and toasts always have a context.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryTagId = bundle.getInt("category_material_tag_id", -1);
        }


        initViews(inflater, view);
        // Paired with the unregister in onDestroyView, so each created view holds one
        // registration.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        viewCreated = true;
        loadIfReady();               //模板加载方法
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        // Code 1 reloads from scratch when no response is held or no first page is stored yet.
        // Otherwise it re-renders the stored first page through case 10.
        switch (event.getCode()) {
            case 1: {
                // UserPrefs holds the first-page text written by the API callback after each
                // successful first-page reply.
                String firstPage = UserPrefs.getCollageTemplateList(activity);
                if (TextUtils.isEmpty(responseJson) || TextUtils.isEmpty(firstPage))
                    loadIfReady();
                else {
                    responseJson = firstPage;
                    Message msg = new Message();
                    msg.what = 10;
                    messageHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Loads only when the view exists and the fragment is visible, since both flags are set from
     * separate lifecycle calls. The saved list is used only when its cache code matches
     * ApiClient.materialCollageCacheCode, paging is at the start, the saved text is non-empty and
     * fromCacheFlag is 0. Otherwise a network request runs only when the adapter is still empty.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible) {
            //采用缓存机制缓存模板列表
            if (ApiClient.materialCollageCacheCode == UserPrefs.getCollageTemplateCacheCode(activity) && startId == 0
                    && !UserPrefs.getCollageTemplateList(activity).isEmpty() && fromCacheFlag == 0) {
                responseJson = UserPrefs.getCollageTemplateList(activity);
                AppLog.info("MaterialThemeFragment", responseJson.toString());
                Message msg = new Message();
                msg.what = 10;
                messageHandler.sendMessage(msg);
                return;
            }
            if (NetworkUtil.isNetworkAvailable(context)) {
                noDataLayout.setVisibility(View.GONE);
                // Only an empty list starts a network request, so a page that already has rows is
                // not refetched. startId, pageIndex and refreshMode are reset so the reply is
                // handled as a first page by message 10.
                if (adapter == null || adapter.getItemCount() == 0) {
                    startId = 0;
                    loadingDialog.show();
                    pageIndex = 1;
                    refreshMode = 0;
                    // Marks the load as started so a later visibility change does not repeat it.
                    hasLoaded = true;
                    requestMaterials();
                }
            } else {
                // Offline with an empty list shows the no-data view and a toast; with rows already
                // shown it only closes the dialog.
                if (adapter == null || adapter.getItemCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.network_bad);//直接提示无网络
                }
                dismissDialog();
            }
            return;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        hasLoaded = false;
        context = activity;
        this.activity = activity;
        handler = new Handler();
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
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

    /**
     * Sets up a two-column staggered grid whose adapter is built for material type 19 with this
     * fragment's typeId and viewMode, wires pull-to-refresh and load-more, and posts scroll events
     * on the EventBus.
     */
    private void initViews(LayoutInflater inflater, View view) {
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.lv_theme_list_material);
        listView.setStaggeredGridLayout(2);
        listView.addItemDecoration(new MaterialItemDecoration());
        adapter = new MaterialStoreAdapter(getActivity(), isPaid,
                19, typeId, viewMode);
        listView.setAdapter(adapter);
        listView.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        listView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For a drag that settles and stops: DRAGGING posts 48 and clears isScrollIdle,
                // SETTLING posts nothing because the flag is already clear, and IDLE sets the flag
                // and posts 49.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrollIdle) {
                        isScrollIdle = false;
                        EventBus.getDefault().post(new TaggedValue(48, null));
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                    EventBus.getDefault().post(new TaggedValue(49, null));
                }
            }
        });
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasLoaded = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = true;
            VideoEditorApplication.getInstance().setMaterialListener(this);
        } else {
            userVisible = false;
            dismissDialog();
        }
        if (isVisibleToUser && !hasLoaded && context != null) {
            hasLoaded = true;
            // loadIfReady reads UserPrefs through activity, so it is recovered from the host when
            // still null, and the load is skipped if there is no host.
            if (activity == null) {
                if (getActivity() != null)
                    activity = getActivity();
                else {
                    return;
                }
            }
            loadIfReady();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取模板数据接口请求
     */
    private void requestMaterials() {
        // Offline with an empty list shows the no-data view, stops the pull spinner and closes the
        // dialog; with rows already shown it returns silently.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null == adapter || adapter.getItemCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (listView != null) {
                    listView.setRefreshing(false);
                }
                ToastUtil.show(R.string.network_bad);
                dismissDialog();
            }
            return;
        }
        // The action path is both the request key and the value the callback compares against to
        // find this reply. Paging depends only on startId; material type 19, OS "1" and the app's
        // language, package and version come from VideoEditorApplication. The reply comes back
        // through VideoShowActionApiCallBake.
        try {
            //联网状态下的加载和联网下拉刷新
            ThemeRequestParam requestParam = new ThemeRequestParam();
            requestParam.setTypeId(0);
            requestParam.setStartId(startId);
            requestParam.setActionId("/collageClient/getCollages.htm");
            requestParam.setLang(VideoEditorApplication.languageCode);
            requestParam.setMaterialType(19);
            requestParam.setOsType("1");
            requestParam.setPkgName(VideoEditorApplication.packageName);
            requestParam.setVersionCode("" + VideoEditorApplication.versionCode);
            requestParam.setVersionName(VideoEditorApplication.versionName);
            requestParam.setIsClientVer(1);
            communityRequest = VSCommunityRequest.getInstance();
            communityRequest.putParam(requestParam, getActivity(), this);
            communityRequest.sendRequest("/collageClient/getCollages.htm");
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * 模板商店获取模板回调
     */
    @Override
    public void VideoShowActionApiCallBake(String actionId, int retCode, String result) {
        if (actionId.equals("/collageClient/getCollages.htm")) {
            try {
                responseJson = result;
                if (retCode == 1) {
                    AppLog.error("MaterialThemeFragment", "result" + responseJson);
                    if (refreshMode == 0) {
                        UserPrefs.setCollageTemplateList(context, responseJson);
                        UserPrefs.setCollageTemplateCacheCode(context, ApiClient.materialCollageCacheCode);
                        messageHandler.sendEmptyMessage(10);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    AppLog.error("MaterialThemeFragment", "获取失败,没有更新......");
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(2);
                return;
            }
        } else {
            dismissDialog();

        }
    }

    @Override
    public void onDownloadProgress(Object object) {
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean == null) {
            return;
        }
        int process = bean.getProgress() / 10;
        Message msg = messageHandler.obtainMessage();
        msg.getData().putInt("materialID", Integer.parseInt(bean.materialID));
        msg.getData().putInt("process", process);
        msg.what = 5;
        messageHandler.sendMessage(msg);

    }

    @Override
    public synchronized void onDownloadFailed(Exception e, String msg, Object object) {
        AppLog.error("MaterialThemeFragment", "updateProcess(Exception e, String msg,Object object)");
        AppLog.error("MaterialThemeFragment", "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (null == bean)
            return;
        AppLog.error("MaterialThemeFragment", "bean.materialID为" + bean.materialID);
        AppLog.error("MaterialThemeFragment", "bean.state为" + bean.state);
        bean.state = 6;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putSerializable("item", bean);
        Message msgg = Message.obtain();
        msgg.setData(bundle);
        msgg.what = 3;
        messageHandler.sendMessage(msgg);
    }

    @Override
    public void onDownloadFinished(Object object) {
        AppLog.error("MaterialThemeFragment", "updateFinish");
        final SiteInfoBean bean = (SiteInfoBean) object;
        AppLog.error("MaterialThemeFragment", "materialID" + bean.materialID);
        AppLog.error("MaterialThemeFragment", "bean.sFileName" + bean.sFileName);
        AppLog.error("MaterialThemeFragment", "bean.sFilePath" + bean.sFilePath);
        AppLog.error("MaterialThemeFragment", "bean.materialOldVerCode" + bean.materialOldVerCode);
        AppLog.error("MaterialThemeFragment", "bean.materialVerCode" + bean.materialVerCode);
        AppLog.error("MaterialThemeFragment", "bean.fileSize" + bean.fileSize);
        AppLog.error("MaterialThemeFragment", "filePath" + bean.sFilePath + File.separator + bean.sFileName);

        String zipName = bean.sFileName;
        String zipPath = bean.sFilePath;
        String filePath = zipPath + File.separator + zipName;
        String fileSizePath = filePath + ".size";
        AppLog.error("MaterialThemeFragment", "filePath" + filePath);
        AppLog.error("MaterialThemeFragment", "zipPath" + zipPath);
        AppLog.error("MaterialThemeFragment", "zipName" + zipName);

        AppLog.error("MaterialThemeFragment", "解压完成状态");
        bean.downloadLength = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("materialID", Integer.parseInt(bean.materialID));
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 4;
        messageHandler.sendMessage(msg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload_material_list:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    pageIndex = 1;
                    startId = 0;
                    refreshMode = 0;
                    requestMaterials();
                } else {
                    ToastUtil.show(R.string.network_bad,-1,0);
                }
                break;
        }
    }

    /**
     * Dismisses only a showing dialog whose activity is neither finishing nor dead, so no dialog
     * is touched after its window's activity has gone.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing() && !VideoEditorApplication.isActivityDead(activity)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 更新模板
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dismissDialog();
                    // The no-data view appears only when there is neither reply text nor any row;
                    // the network toast is shown in every case.
                    if ((responseJson == null || responseJson.equals(""))
                            && (adapter == null || adapter.getItemCount() == 0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    ToastUtil.show(R.string.network_bad,-1,0);
                    break;
                case 3:
                    SiteInfoBean bean = (SiteInfoBean) msg.getData()
                            .getSerializable("item");
                    if (bean == null) {
                        return false;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (listView != null) {
                        // Rows are found by view tags of the form "play" plus the material id;
                        // rows not on screen are simply skipped.
                        ImageView mPlay = (ImageView) listView.findViewWithTag("play" + bean.materialID);
                        if (mPlay != null) {

                            if (viewMode == 0) {
                                mPlay.setImageResource(R.drawable.ic_store_finish);
                            } else {
                                mPlay.setImageResource(R.drawable.ic_store_add);
                            }

                        }
                    }

                    // Free space minus the bytes still to download. Example: 100 MB free, a 80 MB
                    // file with 30 MB already downloaded leaves 100 - (80 - 30) = 50, so no
                    // storage toast; only a negative result shows one.
                    long filesizeLeft = DownloadStorageUtils.getAvailableSize() - (bean.fileSize - bean.downloadLength);
                    if (filesizeLeft < 0) {
                        ToastUtil.show(R.string.download_sd_full_fail,-1,0);
                        return false;
                    }
                    // A storage toast takes priority; the network toast appears only when space
                    // was sufficient.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        //网络不可用提示网络超时
                        ToastUtil.show(R.string.network_bad,-1,0);
                        return false;
                    }
                    break;
                case 4:
                    // The icon chosen for a finished download depends on viewMode: 0 shows the
                    // finished mark, any other value shows the add mark.
                    int materialID_OK = msg.getData().getInt("materialID");
                    if (listView != null) {
                        ImageView mPlay = (ImageView) listView.findViewWithTag("play" + materialID_OK);
                        if (mPlay != null) {
                            if (viewMode == 0) {
                                mPlay.setImageResource(R.drawable.ic_store_finish);
                            } else {
                                mPlay.setImageResource(R.drawable.ic_store_add);
                            }
                        }
                    } else {
                        AppLog.error("MaterialThemeFragment", "gv_album_list为空");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        AppLog.error("MaterialThemeFragment", "albumGridViewAdapter为空");
                    }
                    break;
                case 5:
                    int materialID = msg.getData().getInt("materialID");
                    int process = msg.getData().getInt("process");
                    // Values above 100 are clamped to 100, and 0 leaves the pie untouched.
                    if (process > 100)
                        process = 100;
                    if (listView != null && process != 0) {
                        ProgressPieView pProcess = (ProgressPieView) listView.findViewWithTag("process" + materialID);
                        if (pProcess != null) {
                            pProcess.setProgress(process);
                        }
                    }
                    break;
                case 10:
                    dismissDialog();
                    // An empty reply shows the no-data view and toast only when the list has no
                    // rows; otherwise the current rows stay.
                    if (responseJson == null || responseJson.equals("")) {
                        if (adapter == null
                                || adapter.getItemCount() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            ToastUtil.show(R.string.network_bad);
                        }
                        return false;
                    }
                    noDataLayout.setVisibility(View.GONE);

                    try {
                        // A present interface_url sets VideoEditorApplication.tempPath and turns
                        // isDebugMode on when it is non-empty, off when empty. nextStartId becomes
                        // the cursor for the next page, and a JSON error is handed to message 2.
                        JSONObject object = new JSONObject(responseJson);
                        if (object.has("interface_url")) {
                            VideoEditorApplication.tempPath = object.getString("interface_url");
                            if (!TextUtils.isEmpty(VideoEditorApplication.tempPath)) {
                                VideoEditorApplication.isDebugMode = true;

                            } else {
                                VideoEditorApplication.isDebugMode = false;

                            }
                        }
                        startId = object.getInt("nextStartId");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        messageHandler.sendEmptyMessage(2);
                        return false;
                    }

                    // Gson maps the same text to MaterialResult. Icon and picture paths are
                    // relative, so the reply's resource_url is put in front of each: "R" and
                    // "a.png" give "Ra.png".
                    Gson gson = new Gson();
                    MaterialResult mResult = gson.fromJson(responseJson,
                            MaterialResult.class);


                    materials = new ArrayList<Material>();
                    materials = mResult.getMateriallist();
                    for (Material m : materials) {
                        m.setMaterial_icon(mResult.getResource_url() + m.getMaterial_icon());
                        m.setMaterial_pic(mResult.getResource_url() + m.getMaterial_pic());
                    }

                    // Marks each material with its local download state before it reaches the
                    // adapter.
                    DownloadStorageUtils.updateDownloadStates(context, materials);

                    //动态添加广告
                    if (MaterialListAdHandle.getInstance().isAdSuccess() && !ActivityStateUtil.isVip(activity)) {
                        if (materials.size() >= 2) {
                            int nAdPossible = 0;
                            if (materials.size() <= 3) {
                                nAdPossible = (int) (Math.random() * materials.size()) + 1;
                            } else {
                                nAdPossible = (int) (Math.random() * 3) + 1;
                            }
                            //创建广告数据
                            Material materialAD = new Material();
                            materialAD.setAdType(1);
                            materials.add(nAdPossible, materialAD);
                        }
                    }

                    pageIndex = 1;
                    // Clearing before adding makes a first page replace every existing row instead
                    // of appending.
                    adapter.clearAndRefresh();
                    adapter.addMaterials(materials, true);

                    //上拉刷新完毕，恢复上拉加载更多的状态
                    listView.setPullLoadMoreCompleted();

                    break;
                case 11://加载更多模板素材
                    // Appends a page: the cursor comes from nextStartId as in message 10, but the
                    // adapter is not cleared and no ad row is inserted.
                    dismissDialog();
                    noDataLayout.setVisibility(View.GONE);

                    try {
                        JSONObject object = new JSONObject(responseJson);
                        if (object.has("interface_url")) {
                            VideoEditorApplication.tempPath = object.getString("interface_url");
                            if (!TextUtils.isEmpty(VideoEditorApplication.tempPath)) {
                                VideoEditorApplication.isDebugMode = true;

                            } else {
                                VideoEditorApplication.isDebugMode = false;

                            }
                        }
                        startId = object.getInt("nextStartId");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        messageHandler.sendEmptyMessage(2);
                        return false;
                    }
                    Gson gsonMore = new Gson();
                    MaterialResult mResultMore = gsonMore.fromJson(responseJson,
                            MaterialResult.class);
                    String resource_url = mResultMore.getResource_url();

                    pageMaterials = new ArrayList<Material>();
                    pageMaterials = mResultMore.getMateriallist();
                    for (int i = 0; i < pageMaterials.size(); i++) {
                        // Next-page icon and picture paths are joined onto resource_url here, as in case 10.
                        pageMaterials.get(i).setMaterial_icon(resource_url + pageMaterials.get(i).getMaterial_icon());
                        pageMaterials.get(i).setMaterial_pic(resource_url + pageMaterials.get(i).getMaterial_pic());

                    }
                    DownloadStorageUtils.updateDownloadStates(context, pageMaterials);

                    // materials keeps the full list of every page shown, while the adapter only
                    // receives the new page.
                    materials.addAll(pageMaterials);

                    adapter.addMaterials(pageMaterials, true);
                    //加载更多完毕，恢复上拉加载更多的状态
                    listView.setPullLoadMoreCompleted();

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 列表加载更多
     */
    public void loadMore() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageIndex++;
            listView.setPullRefreshEnable(true);
            refreshMode = 1;
            requestMaterials();
        } else {
            ToastUtil.show(R.string.network_bad,-1,0);
            listView.setPullLoadMoreCompleted();
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageIndex = 1;
            startId = 0;
            refreshMode = 0;
            requestMaterials();
        } else {
            if (listView != null) {
                listView.setPullLoadMoreCompleted();
            }
            ToastUtil.show(R.string.network_bad,-1,0);//重新刷新无网络
        }
    }

    /**
     * Both gestures start their request and then schedule refreshAfterDelay, so the spinner ends
     * after about a second even if the reply has not yet arrived.
     */
    class PullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
        @Override
        public void onRefresh() {
            //刷新
            refresh();
            refreshAfterDelay();
        }

        @Override
        public void onLoadMore() {
            //加载更多
            loadMore();
            refreshAfterDelay();
        }
    }

    // 1秒后刷新适配器并结束列表的刷新状态
    private void refreshAfterDelay() {
        // The handler is created on the calling thread, the list's main thread, so the delayed
        // redraw and pull-state reset run there 1000 ms later, independent of the request's reply.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                listView.setPullLoadMoreCompleted();
            }
        }, 1000);
    }


}
