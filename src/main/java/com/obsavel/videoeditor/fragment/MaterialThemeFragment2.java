/*
 * Shows a paged two-column grid of downloadable materials and keeps each item's download icon and
 * progress in step with download callbacks. The first page comes from a stored response when its
 * cache code matches ApiClient.stickerCacheCode; otherwise pages are fetched over HTTP on a worker
 * thread. Worker threads and download callbacks do not touch views. They post numbered messages to
 * messageHandler, which parses the shared responseText with Gson and updates the adapter on the
 * main thread. Loading starts only once the view exists and the page is visible. Pull-to-refresh
 * replaces the list, and pull-up appends the next page.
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
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MaterialStickerDetailActivity;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.adapter.MaterialStoreAdapter;
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.network.ApiClient;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.MaterialResult;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadStorageUtils;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.util.UrlEncodeUtil;
import com.obsavel.videoeditor.view.ProgressPieView;
import com.obsavel.videoeditor.view.PullLoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

/**
 * After the system re-creates this fragment through the empty constructor, category and mode keep
 * their default 0, because only the two-argument constructor sets them.
 */
@SuppressLint("ValidFragment")
public class MaterialThemeFragment2 extends Fragment implements View.OnClickListener, VSApiInterFace, MaterialDownloadListener {
    private Context context;
    private Activity activity;


    private MaterialStoreAdapter adapter;

    private Button reloadButton;

    private PullLoadMoreRecyclerView materialList;
    private RelativeLayout emptyView;

    private LoadingDialog loadingDialog;

    private int itemOffset = 0;

    /**
     * One-based page index sent with each request; refresh, reload and message 10 set it back to
     * 1, and loadMore increments it.
     */
    private int page = 1;
    /**
     * Item count requested per page, sent as the item parameter.
     */
    private int pageSize = 50;
    /**
     * 0 after an initial load or refresh, 1 after load more; only VideoShowActionApiCallBake reads
     * it, to choose between message 10 (replace) and 11 (append).
     */
    private int loadType;
    /**
     * Message 10 compares every parsed material id with this value and opens the detail screen for
     * a match.
     */
    private int targetMaterialId;
    /**
     * The most recently appended page, set by message 11.
     */
    private ArrayList<Material> newMaterials;
    /**
     * Full list handed to the adapter, including any ad placeholder; message 11 appends to it, so
     * it must already be set by a message 10.
     */
    private ArrayList<Material> materials;
    /**
     * Latest raw JSON response, written by the worker thread, the cache path and the event path,
     * and read by messageHandler; null or empty means nothing has loaded, which message 2 uses to
     * decide whether to show the empty view.
     */
    private String responseText;
    /**
     * Set when a visible hint starts a load and cleared on attach and on view destruction, so the
     * first visible hint after either one loads again.
     */
    private boolean isLoadRequested;
    private boolean gridMode = false;
    /**
     * Passed to the adapter; messages 3 and 4 also use it to pick the item icon: 0 shows the
     * finished icon, anything else the add icon.
     */
    private int mode;

    private boolean isInitial = true;
    /**
     * Used by the system when it re-creates the fragment.
     */
    public MaterialThemeFragment2() {
    }

    public MaterialThemeFragment2(int category,int mode) {
        this.category = category;
        this.mode = mode;
    }

    /**
     * Passed unchanged to the adapter.
     */
    private int category = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_template, container, false);
        // The context normally comes from onAttach; when it is missing, this falls back to the
        // host activity and then to the application instance.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }

        // Stays -1 when no arguments are given or the key is absent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryTagId = arguments.getInt("category_material_tag_id", -1);
        }

        // Views must exist before loadData runs, because loadData touches emptyView and the
        // adapter.
        initViews(inflater, view);
        // Paired with the unregister call in onDestroyView, so each view lifetime holds one
        // registration.
        EventBus.getDefault().register(this);

        // Created before loadData because the network path shows this dialog at once.
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Must be set before loadData, or its gate returns early and nothing loads.
        isViewCreated = true;
        loadData();
        return view;
    }

    /**
     * Event code 1 either loads the list or, when a response is already held and a first page is
     * stored, re-renders that page through code 10 without going to the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        if (event.getCode() == 1) {
            String firstPage = UserPrefs.getStickerList(activity);
            if (TextUtils.isEmpty(responseText) || TextUtils.isEmpty(firstPage)) {
                loadData();
            } else {
                // The stored first page replaces the held response, so message 10 rebuilds the
                // list from page one and resets page to 1.
                responseText = firstPage;
                final Message message = new Message();
                message.what = 10;
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Sent as the typeId query parameter.
     */
    private int materialTypeId = 0;
    /**
     * Read from the fragment arguments in onCreateView.
     */
    private int categoryTagId = -1;
    /**
     * One half of the loadData gate; the other half is isVisibleToUser.
     */
    private boolean isViewCreated = false;

    /**
     * Loads only after the view exists and the page is visible, because either callback can fire
     * first. A cached first page is used when its cache code matches ApiClient.stickerCacheCode.
     * Otherwise a network request is made, but only while the adapter is empty, so returning to a
     * tab does not reload a list it already shows.
     */
    private void loadData() {
        if (!isViewCreated || !isVisibleToUser) {
            return;
        }
        // 缓存版本一致且是第一页时直接使用缓存的列表
        if (ApiClient.stickerCacheCode == UserPrefs.getStickerCacheCode(activity)
                && page == 1 && !UserPrefs.getStickerList(activity).isEmpty()) {
            // The cached path shows no dialog; message 10 dismisses one if it is showing.
            responseText = UserPrefs.getStickerList(activity);
            AppLog.info("MaterialThemeFragment", responseText.toString());
            final Message message = new Message();
            message.what = 10;
            messageHandler.sendMessage(message);
            return;
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            emptyView.setVisibility(View.GONE);
            // A list that is already filled stops here, so showing the tab again does not send a
            // second request.
            if (adapter != null && adapter.getItemCount() != 0) {
                return;
            }
            itemOffset = 0;
            loadingDialog.show();
            page = 1;
            loadType = 0;
            // Marks the load as started so a later visible hint does not start another one.
            isLoadRequested = true;

            // Action 0 stores the response in the cache with the current cache code and posts
            // message 10; typeId 1 goes out as materialType=1.
            requestMaterialList(page, pageSize, 1, 0);
        } else {
            // Without a network, the empty view and toast appear only when nothing is shown, so a
            // list that was already loaded stays on screen.
            if (adapter == null || adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.show(R.string.network_bad);
            }

            dismissLoading();
        }
    }


    /**
     * Clearing isLoadRequested here lets the first visible hint after attach start a load; context
     * and activity are set before the superclass call, so later callbacks can use them.
     */
    @Override
    public void onAttach(Activity activity) {
        isLoadRequested = false;
        context = activity;
        this.activity = activity;
        handler = new Handler();
        super.onAttach(activity);
    }

    /**
     * Last value given to setUserVisibleHint; the other half of the loadData gate.
     */
    private boolean isVisibleToUser = false;

    /**
     * When the page is visible, this registers the fragment with the application as the material
     * listener again and redraws the list, so download states changed while paused show up.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isVisibleToUser) {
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
     * Builds a two-column staggered grid. The adapter gets gridMode, category and mode; taps on
     * the reload button come back to onClick.
     */
    private void initViews(LayoutInflater inflater, View view) {
        materialList = (PullLoadMoreRecyclerView) view.findViewById(R.id.lv_theme_list_material);
        materialList.setStaggeredGridLayout(2);
        MaterialItemDecoration decoration = new MaterialItemDecoration();
        materialList.addItemDecoration(decoration);
        adapter = new MaterialStoreAdapter(getActivity(), gridMode,19,category,mode); //素材库列表
        materialList.setAdapter(adapter);
        materialList.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        materialList.setOnPullLoadMoreListener(new PullListener());

        /* 列表滚动刷新UI */
        materialList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Posts event 48 once when scrolling starts and event 49 when the list comes to rest
            // (state 0 is idle). For example, a drag (state 1) posts 48 and clears the flag, the
            // fling that follows (state 2) posts nothing, and idle (state 0) posts 49 and sets the
            // flag again.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != 0&&canSendScrollEvent) {
                    canSendScrollEvent = false;
                    EventBus.getDefault().post(new TaggedValue(48, null));
                } else if (newState == 0) {
                    canSendScrollEvent = true;
                    EventBus.getDefault().post(new TaggedValue(49, null));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });

        // Shown only when no list could be loaded; the reload button inside it retries.
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);
        reloadButton.setOnClickListener(this);
    }

    /**
     * Clearing isLoadRequested lets the next visible hint load again after the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoadRequested = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws any existing list before the fragment starts, so item states changed elsewhere
     * appear.
     */
    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    /**
     * Allows one scroll-start event per scroll; cleared when 48 is posted and set again at idle.
     */
    private boolean canSendScrollEvent = true;

    /**
     * This may run before onCreateView. A null context means onAttach has not run yet, so nothing
     * loads and isLoadRequested stays false. When the view does not exist yet, loadData returns at
     * its gate, and onCreateView's own loadData call performs the load later. Hiding the page
     * dismisses the loading dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            VideoEditorApplication.getInstance().setMaterialListener(this);
        } else {
            this.isVisibleToUser = false;
            dismissLoading();
        }

        if (isVisibleToUser && !isLoadRequested && context != null) {
            isLoadRequested = true;
            if (activity == null) {
                if (getActivity() == null) {
                    return;
                } else {
                    activity = getActivity();
                }
            }
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fetches one page on a new thread. The action value decides the reply: 0 and 1 cache the
     * response and post 10 (replace the list), 2 posts 11 (append), and any other value posts
     * nothing. A non-200 status or a null entity posts 2 (failure).
     */
    private void requestMaterialList(
            final int page,
            final int itemCount,
            final int typeId,
            final int action) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every parameter is appended with "&" after the method name; only versionName
                    // is URL-encoded (twice), and the other values are appended as they are.
                    String url = ConfigServer.getMaterialUrl(true) + "getMaterialList";
                    // The resolution goes out as width*height, for example 1080*1920.
                    String mUrl = url + "&typeId=" + materialTypeId + "&pkgname=" + VideoEditorApplication.packageName
                            + "&page=" + page + "&item=" + itemCount + "&lang=" + VideoEditorApplication.languageCode + "&osType=1&materialType=" + typeId + "&versionCode=" + VideoEditorApplication.versionCode + "&versionName=" + UrlEncodeUtil.urlEncodeTwice(VideoEditorApplication.versionName)
                            + "&screenResolution=" + VideoEditorApplication.screenWidth + "*" + VideoEditorApplication.screenHeight;
                    HttpGet get = new HttpGet(mUrl);
                    HttpClient client = new DefaultHttpClient();
                    // Only the 15000 ms connection timeout is set on this client.
                    client.getParams().setParameter(
                            "http.connection.timeout", 15000);
                    HttpResponse response = client.execute(get);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            // Assigned on the worker thread before any message is posted, so
                            // messageHandler reads the new text when it handles 10 or 11.
                            responseText = EntityUtils.toString(entity);
                            JSONObject json = new JSONObject(responseText);
                            // A non-empty interface_url switches the application into test mode
                            // and stores the value; an empty one switches test mode off; an absent
                            // key leaves both unchanged.
                            if (json.has("interface_url")) {
                                VideoEditorApplication.tempName = json.getString("interface_url");
                                if (!TextUtils.isEmpty(VideoEditorApplication.tempName)) {
                                    VideoEditorApplication.isTestMode = true;
                                } else {
                                    VideoEditorApplication.isTestMode = false;
                                }
                            }
                            // A missing ret key makes getInt throw, and the catch block below
                            // turns that into message 2.
                            if (json.getInt("ret") == 1) {
                                switch (action) {
                                    case 0:
                                    case 1:
                                        // Storing the response together with the current cache
                                        // code lets the next loadData use the cached path while
                                        // ApiClient.stickerCacheCode is unchanged.
                                        UserPrefs.setStickerList(context, responseText);
                                        UserPrefs.setStickerCacheCode(context, ApiClient.stickerCacheCode);
                                        messageHandler.sendEmptyMessage(10);
                                        break;
                                    case 2:
                                        messageHandler.sendEmptyMessage(11);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                AppLog.info("MaterialThemeFragment", "获取失败,没有更新......");
                                messageHandler.sendEmptyMessage(2);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.info("MaterialThemeFragment", "连接服务器失败.....");
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void VideoShowActionApiCallBake(String actionId, int retCode, String jsonStr) {
        if (actionId.equals("/collageClient/getCollages.htm")) {
            try {
                responseText = jsonStr;
                if (retCode == 1) {
                    AppLog.debug("MaterialThemeFragment", "result" + jsonStr);
                    if (loadType == 0) {//加载初始态

                        messageHandler.sendEmptyMessage(10);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    AppLog.debug("MaterialThemeFragment", "获取失败,没有更新......");
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(2);
            }
        } else {
            dismissLoading();
        }

    }

    /**
     * Runs on the looper of the thread that constructs the fragment. It handles these codes: 2
     * failure, 3 download failed, 4 download finished, 5 progress, 10 replace list, 11 append
     * page. Unknown codes are ignored.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dismissLoading();
                    // The empty view appears only when neither a response nor any list item
                    // exists; the toast shows in every case.
                    if ((responseText == null || responseText.equals(""))
                            && (adapter == null || adapter.getItemCount() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.show(R.string.network_bad, -1, 0);
                    break;
                case 3:
                    Bundle data = msg.getData();
                    // The bean and its state are set by onDownloadFailed before posting.
                    final SiteInfoBean bean = (SiteInfoBean) data.getSerializable("item");
                    if (bean == null) {
                        return false;
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    //更新下载图标状态
                    if (materialList != null) {
                        // Item views are tagged "play" plus the material id, so only the row for
                        // this material changes.
                        ImageView albumDownloadImageView = (ImageView) materialList
                                .findViewWithTag("play" + bean.materialID);
                        if (albumDownloadImageView != null) {
                            //0：主题已下载 其余都是下载
                            if (mode == 0) {
                                albumDownloadImageView.setImageResource(R.drawable.ic_store_finish);
                            } else {
                                albumDownloadImageView.setImageResource(R.drawable.ic_store_add);//下载图标
                            }
                        }
                    }

                    // Checks free storage against the bytes still missing; for example, fileSize
                    // 500 with downloadLength 200 needs 300 available, and less than that shows
                    // the storage-full toast and stops.
                    if (DownloadStorageUtils.getAvailableSize() < bean.fileSize - bean.downloadLength) {
                        ToastUtil.show(R.string.download_sd_full_fail, -1, 0);
                        return false;
                    }
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(R.string.network_bad, -1, 0);
                    }
                    break;
                case 4:
                    Bundle data4 = msg.getData();
                    // Posted by onDownloadFinished once a download completes.
                    int materialID = data4.getInt("materialID");
                    if (materialList != null) {
                        ImageView albumDownloadImageView = (ImageView) materialList
                                .findViewWithTag("play" + materialID);
                        if (albumDownloadImageView != null) {
                            //0：主题已下载 其余都是下载
                            if (mode == 0) {
                                albumDownloadImageView.setImageResource(R.drawable.ic_store_finish);
                            } else {
                                albumDownloadImageView.setImageResource(R.drawable.ic_store_add);//下载图标
                            }
                        }
                    } else {
                        AppLog.debug("MaterialThemeFragment", "gv_album_list为空");
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        AppLog.debug("MaterialThemeFragment", "albumGridViewAdapter为空");
                    }

                    break;
                case 5:
                    Bundle data5 = msg.getData();
                    int materialID_i = data5.getInt("materialID");
                    int process = data5.getInt("process");
                    // onDownloadProgress divides the raw progress by 10, so a raw 1005 arrives as
                    // 100 and a raw 1050 as 105, which is clamped here to 100.
                    if (process > 100) {
                        process = 100;
                    }
                    if (materialList != null) {
                        // A progress of 0 is skipped, so a raw value below 10 (9 / 10 = 0) never
                        // resets a pie already drawn.
                        if (process != 0) {
                            ProgressPieView progressPieView = (ProgressPieView) materialList
                                    .findViewWithTag("process" + materialID_i);
                            if (progressPieView != null) {
                                progressPieView.setProgress(process);
                            }
                        }
                    }
                    break;
                case 10:
                    dismissLoading();
                    // A held response replaces the whole list; without one, the empty view and
                    // toast appear only when the list is empty.
                    if (responseText != null && !responseText.equals("")) {
                        emptyView.setVisibility(View.GONE);

                        MaterialResult getMaterialInfo = new MaterialResult();
                        Gson gson = new Gson();
                        getMaterialInfo = gson.fromJson(responseText, MaterialResult.class);
                        String resourceUrl = getMaterialInfo.getResource_url();
                        materials = new ArrayList<>();
                        materials = getMaterialInfo.getMateriallist();
                        for (int i = 0; i < materials.size(); i++) {
                            // The icon and picture paths are relative to resource_url; for
                            // example, resource_url "R/" with icon "a.png" becomes "R/a.png".
                            materials.get(i).setMaterial_icon(resourceUrl + materials.get(i).getMaterial_icon());
                            materials.get(i).setMaterial_pic(resourceUrl + materials.get(i).getMaterial_pic());

                            Material localMaterial = materials.get(i);
                            // The detail screen opens for a matching material with request code
                            // 0x09.
                            if (localMaterial.getId() == targetMaterialId) {
                                Intent intentDetail = new Intent(context, MaterialStickerDetailActivity.class);
                                intentDetail.putExtra("material", localMaterial);
                                ((Activity) context).startActivityForResult(intentDetail, 0x09);
                            }
                        }
                        // Marks each material with its local download state before the adapter
                        // shows it.
                        DownloadStorageUtils.updateDownloadStates(context, materials);
                        // An ad placeholder (ad type 1) is inserted only when an ad has loaded,
                        // the activity is alive and there are at least two items. With 2 items the
                        // index is 1 or 2 (Math.random()*2 truncates to 0 or 1, plus 1). With 3
                        // items it is 1 to 3, and with more it is also 1 to 3, so the ad is never
                        // first.
                        if (MaterialListAdHandle.getInstance().isAdSuccess() && !VideoEditorApplication.isActivityDead(activity)) {
                            if (materials.size() >= 2) {
                                int adPosition;
                                if (materials.size() <= 3) {
                                    adPosition = (int)(Math.random() * materials.size()) + 1;
                                }else{
                                    adPosition = (int)(Math.random() * 3) + 1;
                                }
                                //需要加广告位
                                Material material= new Material();
                                material.setAdType(1);
                                materials.add(adPosition,material);
                            }
                        }
                        // Message 10 always shows page one, so the next load more requests page 2.
                        page = 1;//第一次获取和刷新都是1，只有上拉加载更多的时候页数加1
                        // Clearing before adding makes this a replacement rather than an append.
                        adapter.clearAndRefresh();
                        adapter.addMaterials(materials,true);
                        materialList.setPullLoadMoreCompleted();


                    } else {
                        //请求失败
                        if (adapter == null || adapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            ToastUtil.show(R.string.network_bad);
                        }
                    }
                    break;
                case 11:
                    dismissLoading();
                    emptyView.setVisibility(View.GONE);
                    // Unlike message 10, this does not check responseText for null or empty, and
                    // it inserts no ad placeholder.
                    MaterialResult getMaterialInfo = new MaterialResult();
                    Gson gson = new Gson();
                    getMaterialInfo = gson.fromJson(responseText, MaterialResult.class);
                    String resourceUrl = getMaterialInfo.getResource_url();
                    newMaterials = new ArrayList<>();
                    newMaterials = getMaterialInfo.getMateriallist();
                    for (int i = 0; i < newMaterials.size(); i++) {
                        newMaterials.get(i).setMaterial_icon(resourceUrl + newMaterials.get(i).getMaterial_icon());
                        newMaterials.get(i).setMaterial_pic(resourceUrl + newMaterials.get(i).getMaterial_pic());
                    }
                    DownloadStorageUtils.updateDownloadStates(context, newMaterials);
                    // Keeps materials as the full list, in step with what the adapter now holds.
                    materials.addAll(newMaterials);
                    adapter.addMaterials(newMaterials,true);

                    materialList.setPullLoadMoreCompleted();

                    break;

                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void onDownloadProgress(Object object) {
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean == null) {
            return;
        }
        int progress = bean.getProgress() / 10;
        Message message = messageHandler.obtainMessage();//获取handler中的Message对象
        Bundle data = message.getData();
        data.putInt("materialID", Integer.parseInt(bean.materialID));
        data.putInt("process", progress);
        message.what = 5;
        messageHandler.sendMessage(message);
    }


    @Override
    public synchronized void onDownloadFailed(Exception e, String msg,
                                              Object object) {
        AppLog.info("MaterialThemeFragment",
                "updateProcess(Exception e, String msg,Object object)");
        AppLog.info("MaterialThemeFragment", "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean == null) {
            return;
        }
        AppLog.info("MaterialThemeFragment", "bean.materialID为" + bean.materialID);
        AppLog.info("MaterialThemeFragment", "bean.state为" + bean.state);
        bean.state = 6;
        Bundle data = new Bundle();
        data.putString("msg", msg);
        data.putSerializable("item", bean);
        Message message = Message.obtain();//获取handler中的Message对象
        message.setData(data);
        message.what = 3;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onDownloadFinished(Object object) {

        AppLog.info("MaterialThemeFragment", "updateFinish");
        SiteInfoBean bean = (SiteInfoBean) object;
        AppLog.info("MaterialThemeFragment", "materialID" + bean.materialID);
        AppLog.info("MaterialThemeFragment", "bean.sFileName" + bean.sFileName);
        AppLog.info("MaterialThemeFragment", "bean.sFilePath" + bean.sFilePath);
        AppLog.info("MaterialThemeFragment", "bean.materialOldVerCode" + bean.materialOldVerCode);
        AppLog.info("MaterialThemeFragment", "bean.materialVerCode" + bean.materialVerCode);
        AppLog.info("MaterialThemeFragment", "bean.fileSize" + bean.fileSize);
        AppLog.info("MaterialThemeFragment", "filePath" + bean.sFilePath
                + File.separator + bean.sFileName);

        String zipName = bean.sFileName;
        String zipPath = bean.sFilePath;
        String filePath = zipPath + File.separator + zipName;

        String sizeFilePath = filePath + ".size";
        AppLog.info("MaterialThemeFragment", "filePath" + filePath);
        AppLog.info("MaterialThemeFragment", "zipPath" + zipPath);
        AppLog.info("MaterialThemeFragment", "zipName" + zipName);
        AppLog.info("MaterialThemeFragment", "解压完成状态");
        bean.downloadLength = 0;
        Bundle data = new Bundle();
        data.putInt("materialID", Integer.parseInt(bean.materialID));
        Message message = Message.obtain();//获取handler中的Message对象
        message.setData(data);
        message.what = 4;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reload_material_list) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadingDialog.show();
                page = 1;
                itemOffset = 0;
                loadType = 0;
                //获取素材
                requestMaterialList(page, pageSize, 1, 1);
            } else {
                ToastUtil.show(R.string.network_bad, -1, 0);
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, and only while the activity is neither finishing
     * nor dead.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (activity != null && !activity.isFinishing() && !VideoEditorApplication.isActivityDead(activity)) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Each pull also schedules a redraw one second later, whether or not the response has arrived
     * by then.
     */
    class PullListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            refresh();
            refreshAdapterDelayed();
        }

        @Override
        public void onLoadMore() {
            loadMore();
            refreshAdapterDelayed();
        }
    }

    private void refreshAdapterDelayed() {
        // This Handler uses the looper of the calling thread. After one second the runnable
        // redraws the list and ends the pull animation.
        new Handler().postDelayed(new Runnable() {//延时一秒刷新
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                materialList.setPullLoadMoreCompleted();
            }
        }, 1000);
    }

    /**
     * page is incremented before the request and is not rolled back when the request fails. Action
     * 2 posts message 11, which appends to the list.
     */
    public void loadMore() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            page++;
            materialList.setPullRefreshEnable(true);
            loadType = 1;

            requestMaterialList(page, pageSize, 1,
                    2);
        } else {
            ToastUtil.show(R.string.network_bad, -1, 0);
            materialList.setPullLoadMoreCompleted();
        }
    }

     /**
      * Resets to page one. Action 1 stores the response in the cache and posts message 10, which
      * replaces the list.
      */
     public void refresh(){
         if (NetworkUtil.isNetworkAvailable(context)) {
             page = 1;
             itemOffset = 0;
             loadType = 0;
             requestMaterialList(page, pageSize, 1, 1);
         } else {
             if (materialList != null) {
                 materialList.setPullLoadMoreCompleted();
             }
             ToastUtil.show(R.string.network_bad, -1, 0);
         }

     }

    /**
     * Created anew in each onAttach.
     */
    public Handler handler;


}
