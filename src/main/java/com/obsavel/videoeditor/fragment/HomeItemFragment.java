/*
 * Runs the app's home screen: a grid of tiles that open the editor chooser or the material store,
 * each followed by one attempt to show a home interstitial. When the view is created it sends four
 * remote requests (two at once, two after 500 ms) and writes their results into static fields of
 * ApiClient and VideoEditorApplication, AppSettings and shared preferences. When full-screen ads
 * are enabled, a FullScreenPresenter feeds ad views back through onScrollAdView, which swaps them
 * between two cards with slide animations; onPause, onResume and the EventBus event stop or
 * restart it. Listeners come from three sources: a broadcast receiver, EventCenter codes and
 * EventBus. onCreateView registers them and onDestroyView removes them, so the two lists must stay
 * in step.
 */
package com.obsavel.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.obsavel.videoeditor.activity.ActivityLauncher;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialStoreActivity;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForAppWall;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForAppWallDef;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForHome;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForHomeDef;
import com.obsavel.videoeditor.ads.AdsInitUtil;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForAppWall;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForAppWallDef;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForHome;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForHomeDef;
import com.obsavel.videoeditor.ads.adinterface.FullScreenInterface;
import com.obsavel.videoeditor.ads.adinterface.FullScreenPresenter;
import com.obsavel.videoeditor.network.ApiClient;
import com.obsavel.videoeditor.network.DataQuery;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.tool.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FullScreenInterface callbacks onScrollAdView, onShowAdView and onShowDefView are invoked by
 * the presenter created in initAdViews, which receives this fragment as its listener.
 */
public class HomeItemFragment extends BackHandledFragment implements FullScreenInterface {
    public static String currentUrl = "";
    /**
     * 第一次onResume之后才处理广告视图
     */
    private boolean hasResumed;
    /**
     * 保证广告关闭后的广告视图清理只做一次
     */
    private boolean adViewsCleared;
    @BindView(R.id.cv_home_poster)
    CardView cvHomePoster;
    @BindView(R.id.fl_home_pip)
    LinearLayout flHomePip;
    @BindView(R.id.fl_home_freestyle)
    LinearLayout flHomeFreestyle;
    @BindView(R.id.fl_home_template)
    LinearLayout flHomeTemplate;
    @BindView(R.id.fl_home_material)
    LinearLayout flHomeMaterial;
    @BindView(R.id.fl_home_collage)
    FrameLayout flHomeCollage;
    @BindView(R.id.fl_home_edit)
    FrameLayout flHomeEdit;
    @BindView(R.id.action_item_appwall)
    RelativeLayout action_item_appwall;
    @BindView(R.id.action_item_setting)
    RelativeLayout actionSetting;
    @BindView(R.id.iv_setting_read)
    ImageView ivSettingRead;
    @BindView(R.id.home_adv_view)
    FrameLayout home_adv_view;
    /**
     * Set in onAttach and never cleared here, so network callbacks that arrive after the view is
     * destroyed still write settings through it.
     */
    public Context context;
    /**
     * 广告广播接收器
     */
    private BroadcastReceiver adBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A switch on a null String throws NullPointerException, so an intent without an
                // action ends in the catch block below rather than crashing the receiver.
                switch (intent.getAction()) {
                    case "home_google_play_up":
                    case "ad_up":
                        AppLog.debug("googletest", "UP_NEW_IMG==AD_UP_LIST_ITEM");
                        // Only these two actions do anything; the other two actions in the filter
                        // fall to default. Message 4 asks callbackHandler to initialise all ad
                        // SDKs at most once.
                        callbackHandler.sendEmptyMessage(4);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Null when shouldShowFullScreenAd was false at view creation, or after an EventBus
     * TaggedValue with code 1; each use checks for null first.
     */
    private FullScreenPresenter fullScreenPresenter;
    /**
     * 事件处理器
     */
    private EventHandler eventListener = new EventHandler();
    private int adType = 0;
    private View rootView;
    private Unbinder unbinder;

    // 当前广告
    @BindView(R.id.re_stay_in_this_page)
    CardView mStayInThisPage;
    // 下一个广告视图
    @BindView(R.id.re_next_ad)
    CardView mNextAdView;
    // 底部信息
    @BindView(R.id.home_bottom)
    LinearLayout mHomeBottom;
    // 顶部信息
    @BindView(R.id.home_top)
    RelativeLayout mHomeTop;
    @BindView(R.id.home_edit)
    LinearLayout mHomeEdit;
    // 滑动动画
    private Animation slideOutAnimation;
    /**
     * Both slide animations are built only in the branch of initAdViews that also creates
     * fullScreenPresenter, so they stay null whenever the presenter was never made.
     */
    private Animation slideInAnimation;
    // 显示下一个广告
    private boolean showingNextAd = true;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    @SuppressLint("HandlerLeak")
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AdmobInterstitialAdForAppWall.getInstance().showAd();
                    break;
                case 2:
                    AdmobInterstitialAdForAppWallDef.getInstance().showAd();
                    break;
                case 3:
                    FaceBookInterstitialAdForAppWall.getInstance().showAd();
                    break;
                case 4:
                    FaceBookInterstitialAdForAppWallDef.getInstance().showAd();
                    break;
            }
        }
    };
    /**
     * Built without an explicit Looper, so it posts to the thread that constructs the fragment.
     * Returning false from the callback still lets Handler.handleMessage run, which by default
     * does nothing.
     */
    private Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Message 2 comes from checkMaterialUpdate when the server version code rises,
                    // and it shows the unread dot on the settings item.
                    if (ivSettingRead != null && ivSettingRead.getVisibility() != View.VISIBLE) {
                        ivSettingRead.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    // The static flag is set before initAllAds, so later "ad_up" or
                    // "home_google_play_up" broadcasts skip initialisation, even when it happens
                    // in another screen.
                    if (!AdsInitUtil.is_ads_init) {
                        AdsInitUtil.is_ads_init = true;
                        AdsInitUtil.initAllAds(HomeItemFragment.this.getActivity());
                    }
                    AppLog.debug("homeBanner", "updata UP_GOOGLE_PLAY_APPWALL");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so that the context is available to every later lifecycle
        // step, starting with onCreateView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_views, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Must run before initAdViews because initSlideAnimations reads screenWidth as the slide
        // distance; a width of 0 would make both animations move 0 pixels.
        screenWidth = VideoEditorApplication.getScreenSize(context, true);
        initAdViews();
        loadRemoteConfig();
        registerAdReceiver();
        registerEventListeners();
        // EventBus.register requires at least one @Subscribe method, here onMessageEvent, and it
        // is undone first in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Code 1 stops the presenter the same way onPause does, then drops it, so onBackPressed does
     * nothing from then until the view is recreated. Resetting adViewsCleared lets the next
     * onResume clear the ad cards again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue code) {
        if (code.getCode() == 1) {
            if (fullScreenPresenter != null) {
                fullScreenPresenter.setLoadedDef();
                fullScreenPresenter.setCloseThread(false);
            }
            fullScreenPresenter = null;
            adViewsCleared = false;
        }
    }

    /**
     * 全屏广告初始化
     */
    private void initAdViews() {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.home_margin);
        int margin1 = getResources().getDimensionPixelSize(R.dimen.home_adview_padding);
        int adHeight = (VideoEditorApplication.screenWidth - DensityUtil.dpToPx(context, 22.8f) * 2) * 540 / 960;
        // When this is false, the animations and presenter stay null, and onResume only ever takes
        // the card-clearing branch.
        if (ActivityStateUtil.shouldShowFullScreenAd(context)) {
            initSlideAnimations();
            //初始化全屏广告
            fullScreenPresenter = new FullScreenPresenter(getActivity(), adHandler, this);
        }
    }

    /**
     * 从服务器加载缓存码以及推荐配置
     */
    private void loadRemoteConfig() {
        // Both cache-code requests go out at once. The material update check and recommend lists
        // follow 500 ms later on callbackHandler's thread.
        loadAdCacheCodes();
        loadCacheCodes();
        //检测素材更新
        callbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMaterialUpdate();
                loadRecommendLists();
            }
        }, 500);
    }

    /**
     * 注册广播接收器
     */
    private void registerAdReceiver() {
        // The receiver is registered on the stored context rather than the fragment, so
        // onDestroyView must unregister it from that same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.photocollagesample.studiomaker.intent_broadcast_ad");
        filter.addAction("com.myself.ad.ACTION_INSTALL");
        filter.addAction("home_google_play_up");
        filter.addAction("ad_up");
        context.registerReceiver(adBroadcastReceiver, filter);
    }

    /**
     * 注册事件监听器
     */
    private void registerEventListeners() {
        // One listener serves codes 22, 23 and 34; the same three codes are unregistered in
        // onDestroyView.
        EventCenter.getInstance().register(Integer.valueOf(22), eventListener);
        EventCenter.getInstance().register(Integer.valueOf(23), eventListener);
        EventCenter.getInstance().register(Integer.valueOf(34), eventListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.info("HomeItemFragment", "isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        AppLog.info("HomeItemFragment", "onPause");
        super.onPause();
        //取消所有的广告任务
        if (fullScreenPresenter != null) {
            fullScreenPresenter.setLoadedDef();
            fullScreenPresenter.setCloseThread(false);
        }
    }

    @Override
    public void onResume() {
        AppLog.info("HomeItemFragment", "onResume");
        super.onResume();
        // The first resume after creation only sets the flag. For example, on launch hasResumed is
        // false, so nothing happens. Returning from an editor with ads disabled clears both cards
        // once and shows the poster, and a second return finds adViewsCleared true and skips the
        // clearing.
        if (hasResumed) {
            if (ActivityStateUtil.shouldShowFullScreenAd(context)) {
                // Here onBackPressed is not back navigation; it is the entry point that restarts
                // the full-screen ad thread if an ad is ready.
                onBackPressed();
            } else {
                if (!adViewsCleared) {
                    adViewsCleared = true;
                    mNextAdView.removeAllViews();
                    mStayInThisPage.removeAllViews();
                    mNextAdView.setVisibility(View.GONE);
                    mStayInThisPage.setVisibility(View.GONE);
                    cvHomePoster.setVisibility(View.VISIBLE);
                }
            }
        }
        hasResumed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the catch block absorbs.
            context.unregisterReceiver(adBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCenter.getInstance().unregister(Integer.valueOf(22), eventListener);
        EventCenter.getInstance().unregister(Integer.valueOf(23), eventListener);
        EventCenter.getInstance().unregister(Integer.valueOf(34), eventListener);
        // Runs last, because unbinding nulls every bound view; late events and animation callbacks
        // therefore null-check those views.
        unbinder.unbind();
    }

    private void loadRecommendLists() {
        // The result is converted with String.valueOf, so a null result becomes "null", which
        // JSONObject rejects with a JSONException that is caught below.
        ApiClient.requestRecommendConfig(VideoEditorApplication.getInstance(), new DataQuery.LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(result));
                    // A non-empty interface_url sets isDebugMode to true and an empty one sets it
                    // to false. If the key is absent, the flag keeps its previous value.
                    if (jsonObject.has("interface_url")) {
                        VideoEditorApplication.tempPath = jsonObject.getString("interface_url");
                        if (!TextUtils.isEmpty(VideoEditorApplication.tempPath)) {
                            VideoEditorApplication.isDebugMode = true;
                        } else {
                            VideoEditorApplication.isDebugMode = false;
                        }
                    }
                    if (jsonObject.has("collagePipRecommendList")) {
                        // getJSONArray throws when the key holds a non-array. The catch then skips
                        // the template list, but any debug flag change above is kept.
                        AppSettings.setCollagePipRecommendMaterialList(context, jsonObject.getJSONArray("collagePipRecommendList").toString());
                    }
                    if (jsonObject.has("collageTemplateRecommendList")) {
                        AppSettings.setCollageTemplateRecommendMaterialList(context, jsonObject.getJSONArray("collageTemplateRecommendList").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    private void loadCacheCodes() {
        // The whole body is logged at error level before parsing. A missing key resets its static
        // code to 0, and a failed request leaves both codes unchanged.
        ApiClient.requestCacheCodes(VideoEditorApplication.getInstance(), new DataQuery.LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = String.valueOf(result);
                    AppLog.error("HomeItemFragment", s);
                    JSONObject object = new JSONObject(s);
                    ApiClient.adCacheCode = object.has("adCacheCode") ? object.getInt("adCacheCode") : 0;
                    ApiClient.materialCollageCacheCode = object.has("materialCollageCacheCode") ? object.getInt("materialCollageCacheCode") : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                AppLog.debug("adMySelf", "onFailed");
            }
        });
    }

    private void checkMaterialUpdate() {
        final SharedPreferences sharedPreferences = VideoEditorApplication.getInstance().getSharedPreferences("material_update_info", Context.MODE_PRIVATE);
        // The preferences are fetched once outside the callback so that onSuccess and onFailed
        // write to the same "material_update_info" file.
        ApiClient.requestMaterialUpdateInfo(VideoEditorApplication.getInstance(), new DataQuery.LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                String result1 = (String) result;
                AppLog.debug("initMaterialUpdateInfo", result1);
                try {
                    JSONObject object = new JSONObject(result1);
                    // These three keys are required: if any is missing, getInt throws, nothing is
                    // committed, and need_update keeps its old value.
                    int materialType = object.getInt("material_type");
                    int verCode = object.getInt("ver_code");
                    int stickerCount = object.getInt("stickerCount");
                    if (object.has("interface_url")) {
                        VideoEditorApplication.tempName = object.getString("interface_url");
                        if (!TextUtils.isEmpty(VideoEditorApplication.tempName)) {
                            VideoEditorApplication.isTestMode = true;
                        } else {
                            VideoEditorApplication.isTestMode = false;
                        }
                    }
                    // Both keys must be present before either value is saved, so the sticker URL
                    // and list are always updated together.
                    if (object.has("resource_url") && object.has("materialRecommendlist")) {
                        AppSettings.setStickerRecommendResourceUrl(context, object.getString("resource_url").toString());
                        AppSettings.setStickerRecommendMaterialList(context, object.getJSONArray("materialRecommendlist").toString());
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("material_type", materialType);
                    editor.putInt("ver_code", verCode);
                    editor.putInt("stickerCount", stickerCount);
                    // Uncommitted editor changes are not visible to reads, so this compares the
                    // stored ver_code with the new one. When nothing is stored, the default equals
                    // verCode and the result is false. For example, stored 3 and server 5 gives
                    // true and shows the settings dot, and the commit then stores 5, so the next
                    // response of 5 gives false.
                    if (sharedPreferences.getInt("ver_code", verCode) < verCode) {
                        editor.putBoolean("need_update", true);
                        callbackHandler.sendEmptyMessage(2);
                    } else {
                        editor.putBoolean("need_update", false);
                    }
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // A failed request only clears need_update; the stored type, version and sticker
                // count are left as they were.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("need_update", false);
                editor.commit();
            }
        });
    }

    private void loadAdCacheCodes() {
        // Follows the same pattern as loadCacheCodes: a missing key resets its static code to 0,
        // and a failure changes nothing.
        ApiClient.requestAdvertCacheCodes(VideoEditorApplication.getInstance(), new DataQuery.LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(result));
                    ApiClient.advertCacheCode = object.has("advertCacheCode") ? object.getInt("advertCacheCode") : 0;
                    ApiClient.stickerCacheCode = object.has("stickerCacheCode") ? object.getInt("stickerCacheCode") : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    @OnClick({R.id.fl_home_pip, R.id.fl_home_freestyle, R.id.fl_home_template, R.id.fl_home_material,
            R.id.fl_home_collage, R.id.fl_home_edit, R.id.action_item_setting, R.id.action_item_appwall, R.id.ib_home_menu})
    public void onViewClicked(View view) {
        // This one Intent is filled by whichever editor tile was clicked; the material store case
        // builds its own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ib_home_menu:
                // Opens the drawer only when the host is MainActivity and the start drawer is
                // closed, so a second tap while it is open does nothing.
                if (getActivity() instanceof MainActivity && !((MainActivity) getActivity()).getDrawLayoutMain().isDrawerOpen(Gravity.START)) {
                    ((MainActivity) getActivity()).getDrawLayoutMain().openDrawer(Gravity.START);
                    EventLogger.getInstance(context).logEvent("HOME_CLICK_SETTINGS", "首页点击设置");
                }
                break;
            case R.id.fl_home_pip:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_PIP", "首页点击画中画");
                intent.setClass(context, EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                intent.putExtra("bottom_show", "false");
                intent.putExtra("editortype", "pip");
                startActivity(intent);
                // The interstitial is requested after startActivity, so it is shown over the
                // screen that has just been launched.
                showInterstitialAd();
                break;
            case R.id.fl_home_freestyle:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_FREESTYLE", "首页点击自由拼图");
                intent.setClass(context, EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                // Freestyle, template and collage pass bottom_show "true", while pip and edit pass
                // "false". The editortype value is what tells the chooser which editor to open.
                intent.putExtra("bottom_show", "true");
                intent.putExtra("editortype", "editor_freestyle");
                startActivity(intent);
                showInterstitialAd();
                break;
            case R.id.fl_home_template:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_TEMPLATE", "首页点击模板");
                intent.setClass(context, EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                intent.putExtra("bottom_show", "true");
                // Template and edit both send editortype "eidt"; template also sets bottom_show
                // "true" and entrance_is_classic 1, which is what tells the two apart.
                intent.putExtra("editortype", "eidt");
                intent.putExtra("entrance_is_classic", 1);
                startActivity(intent);
                showInterstitialAd();
                break;
            case R.id.fl_home_collage:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_COLLAGE", "首页点击拼图");
                intent.setClass(context, EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                intent.putExtra("bottom_show", "true");
                intent.putExtra("editortype", "editor_photo");
                startActivity(intent);
                showInterstitialAd();
                break;
            case R.id.fl_home_edit:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_EDIT", "首页点击图片编辑");
                intent.setClass(context, EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                intent.putExtra("bottom_show", "false");
                intent.putExtra("editortype", "eidt");
                startActivity(intent);
                showInterstitialAd();
                break;
            case R.id.fl_home_material:
                EventLogger.getInstance(context).logEvent("HOME_CLICK_MATERIALS", "首页点击素材商店");
                Intent intent1 = new Intent(context, MaterialStoreActivity.class);
                Bundle bundle = new Bundle();
                // The boolean reaches the store through the extras bundle, while is_show_add_type
                // 1 is put on the intent directly.
                bundle.putBoolean("is_from_edit_page", false);
                intent1.putExtra("is_show_add_type", 1);
                intent1.putExtras(bundle);
                startActivity(intent1);
                showInterstitialAd();
                break;
            case R.id.action_item_appwall:
                EventLogger.getInstance(context).logEvent("SUB_SHOW_HOME", "首页点击订阅");
                // This is the only tile that does not request an interstitial afterwards.
                AdCloseTracker.track(context, "home_pro");
                break;
            case R.id.action_item_setting:
                ActivityLauncher.launchSettings(getActivity());
                // Clicking while the dot shows hides it and clears the update flag for the version
                // code in "update_info" (0 when absent). This is a different preferences file from
                // the "material_update_info" written by checkMaterialUpdate.
                if (ivSettingRead.getVisibility() == View.VISIBLE) {
                    ivSettingRead.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences2 =
                            getActivity().getSharedPreferences("update_info",
                                    Context.MODE_PRIVATE);
                    int versionCode = sharedPreferences2.getInt("version_code", 0);
                    AppSettings.setUpdateVersionFlag(getActivity(), versionCode, false);
                }
                showInterstitialAd();
                break;
        }
    }

    private void showInterstitialAd() {
        //非高级版
        if (!ActivityStateUtil.isVip(context)) {
            if (!VideoEditorApplication.adFlag) {
                if (AdmobInterstitialAdForHome.getInstance().isLoaded()) {
                    AdmobInterstitialAdForHome.getInstance().showAd(context);
                } else if (AdmobInterstitialAdForHomeDef.getInstance().isLoaded()) {
                    AdmobInterstitialAdForHomeDef.getInstance().showAd(context);
                } else if (FaceBookInterstitialAdForHome.getInstance().isLoaded()) {
                    FaceBookInterstitialAdForHome.getInstance().showAd(context);
                } else if (FaceBookInterstitialAdForHomeDef.getInstance().isLoaded()) {
                    FaceBookInterstitialAdForHomeDef.getInstance().showAd(context);
                }
            }
        }
    }

    /**
     * 接口回调：切换到新的广告视图时调用
     */
    @Override
    public void onScrollAdView(View adView) {
        AppLog.info("FullScreenAD", "切换");
        // The two cards take turns. If the next card is GONE, the new ad goes into it and slides
        // in while the current card slides out. Otherwise the new ad goes into the current card
        // and the roles swap. For example, the first call fills mNextAdView, the second refills
        // mStayInThisPage, and the third refills mNextAdView again.
        if (adView != null && mNextAdView != null) {
            if (mNextAdView.getVisibility() == View.GONE) {
                AppLog.debug("ViewAD", "gone");
                // Must be set before startAnimation, because both animation listeners read
                // showingNextAd to decide which card to show and which to clear.
                showingNextAd = true;
                mNextAdView.removeAllViews();
                mNextAdView.addView(adView);
                mStayInThisPage.startAnimation(slideOutAnimation);
                mNextAdView.startAnimation(slideInAnimation);
            } else {
                AppLog.debug("ViewAD", "visible");
                showingNextAd = false;
                mStayInThisPage.removeAllViews();
                mStayInThisPage.addView(adView);
                mNextAdView.startAnimation(slideOutAnimation);
                mStayInThisPage.startAnimation(slideInAnimation);
            }
        }
    }

    @Override
    public void onShowAdView() {

    }

    @Override
    public void onShowDefView() {

    }

    /**
     * 滑动动画初始化
     */
    private void initSlideAnimations() {
        /**
         * 进入动画
         */
        slideInAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
        // Both animations last 3000 ms, and setFillAfter keeps each card at its end position. With
        // screenWidth 1080, the incoming card moves from x = 1080 to 0 and the outgoing card from
        // 0 to -1080.
        slideInAnimation.setDuration(3000L);
        slideInAnimation.setRepeatCount(0);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is switched at the start of the slide, so the incoming card is
                // visible for the whole 3 seconds rather than appearing only at the end.
                if (showingNextAd) {
                    if (mNextAdView != null) {
                        AppLog.debug("ViewAD", "gone-VISIBLE");
                        mNextAdView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mStayInThisPage != null) {
                        AppLog.debug("ViewAD", "visible-GONE");
                        mStayInThisPage.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        /**
         * 退出动画
         */
        slideOutAnimation = new TranslateAnimation(0, -screenWidth, 0, 0);
        slideOutAnimation.setDuration(3000L);
        slideOutAnimation.setRepeatCount(0);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card cleared here is always the one that was not made visible at the start
                // of the slide-in, so exactly one card holds an ad once both animations finish.
                if (showingNextAd) {
                    if (mStayInThisPage != null) {
                        mStayInThisPage.removeAllViews();
                        mStayInThisPage.setVisibility(View.GONE);
                    }
                } else {
                    if (mNextAdView != null) {
                        mNextAdView.removeAllViews();
                        mNextAdView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 检测到广告且线程未启动时显示全屏广告
     */
    @Override
    public void onBackPressed() {
        if (fullScreenPresenter == null) {
            return;
        }
        // An empty result means no ad is ready, and nothing happens.
        String ad = fullScreenPresenter.onDetectAdSuccess();
        if (TextUtils.isEmpty(ad)) {
        } else {
            // Only when the presenter reports its thread is not running: setCloseThread(true),
            // onStartThread and onShowAdView are called in that order. onPause and onMessageEvent
            // are the places that call setCloseThread(false).
            if (!fullScreenPresenter.isStartThread) {
                fullScreenPresenter.setCloseThread(true);
                fullScreenPresenter.onStartThread();
                fullScreenPresenter.onShowAdView();
            }
        }
    }

    /**
     * 事件处理器
     */
    private class EventHandler implements DataChangeListener {
        @Override
        public void onDataChanged(DataChangeEvent event) {
            // Events arrive from EventCenter and are handled by posting to callbackHandler, which
            // puts the view changes on that handler's thread.
            switch (event.getCode()) {
                case 22:
                    callbackHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 300);
                    break;
                case 23:
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The event can arrive after unbind has nulled the bound views, so the
                            // dot is only shown while the view still exists.
                            if (ivSettingRead != null) {
                                ivSettingRead.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    break;
            }
        }
    }
}
