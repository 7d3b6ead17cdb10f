/*
 * Fetches the server's ad strategy and uses it to set up the ad placement handles.
 * getShuffleAdType sends, for each placement, the comma-joined list of channels the app supports
 * from AdConfig, plus the app version and package name. The response is cached as JSON in
 * UserPrefs and passed to onInitAd; if the request fails or returns null, the last cached JSON is
 * used instead. onInitAd parses that JSON into mAdResponse, sets the application's appState and
 * displayMode, gives each handle its channel list and starts its loading. With no JSON at all, it
 * starts the handles with fixed defaults.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.obsavel.VsCommunity.Api.VSCommunityRequest;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.adbean.AdRequestParam;
import com.obsavel.videoeditor.ads.adbean.AdResponse;
import com.obsavel.videoeditor.ads.handle.AppWallInterstitialAdHandle;
import com.obsavel.videoeditor.ads.handle.ExitInterstitialAdHandle;
import com.obsavel.videoeditor.ads.handle.ExportShareAdHandle;
import com.obsavel.videoeditor.ads.handle.HomeBannerAdHandle;
import com.obsavel.videoeditor.ads.handle.HomeInterstitialAdHandle;
import com.obsavel.videoeditor.ads.handle.HomePosterAdHandle;
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.network.RetrofitClient;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.DeviceUtil;

public class AdTrafficControl {

    /**
     * Shared instance, created on the first getInstace call.
     */
    private static AdTrafficControl adTrafficControl;

    public static AdTrafficControl getInstace(){
        if (adTrafficControl==null) {
            adTrafficControl=new AdTrafficControl();
        }
        return adTrafficControl;
    }

    /**
     * Starts as an empty AdResponse and is replaced only when onInitAd parses non-empty JSON, so
     * getmAdResponse never returns null.
     */
    private AdResponse mAdResponse=new AdResponse();
    private VSCommunityRequest mCommunityRequest;
    /**
     * Only stored and returned by its accessors; nothing in this class reads it.
     */
    private int MaterialTime =0;

    public int getMaterialTime() {
        return MaterialTime;
    }
    public void setMaterialTime(int materialTime) {
        MaterialTime = materialTime;
    }

	/**
	 * 获取服务器广告控制策略相关物料
	 * @param mContext
	 */
	public void getShuffleAdType(final Context mContext) {

		AppLog.info("video_show_ad_log",
				"获取全局广告配置开始");

		AdRequestParam request = new AdRequestParam();
		request.setActionId("/shuffleClient/getShuffleInfo.htm");
		String mainBannerSuportAdChannels = "";
		// Each loop joins an AdConfig array with commas and no trailing separator. For example,
		// {A, B} gives "A,B", a one-item array gives that item alone, and an empty array gives "".
		for (int i = 0; i < AdConfig.HOME_AD_BANNER.length; i++) {
			mainBannerSuportAdChannels += AdConfig.HOME_AD_BANNER[i];
			if (i != AdConfig.HOME_AD_BANNER.length - 1) {
				mainBannerSuportAdChannels += ",";
			}
		}
		request.setMainBannerSuportAdChannels(mainBannerSuportAdChannels);
		String homeScreenSuportAdChannels = "";
		for (int i = 0; i < AdConfig.MAIN_SCREEN_ADS.length; i++) {
			homeScreenSuportAdChannels += AdConfig.MAIN_SCREEN_ADS[i];
			if (i != AdConfig.MAIN_SCREEN_ADS.length- 1) {
				homeScreenSuportAdChannels += ",";
			}
		}
		request.setHomeScreenSuportAdChannels(homeScreenSuportAdChannels);
		String exitappSuportedChannels = "";
		for (int i = 0; i < AdConfig.EXIT_SCREEN_ADS.length; i++) {
			exitappSuportedChannels += AdConfig.EXIT_SCREEN_ADS[i];
			if (i != AdConfig.EXIT_SCREEN_ADS.length- 1) {
				exitappSuportedChannels += ",";
			}
		}
		request.setExitappSuportedChannels(exitappSuportedChannels);
		String materiallistSupportedChannels = "";
		for (int i = 0; i < AdConfig.MATERIAL_LIST_ADS.length; i++) {
			materiallistSupportedChannels += AdConfig.MATERIAL_LIST_ADS[i];
			if (i != AdConfig.MATERIAL_LIST_ADS.length- 1) {
				materiallistSupportedChannels += ",";
			}
		}
		request.setMateriallistSupportedChannels(materiallistSupportedChannels);
		String homePosterAccSuportAdChannels = "";
		for (int i = 0; i < AdConfig.HOME_POSTER_ADS.length; i++) {
			homePosterAccSuportAdChannels += AdConfig.HOME_POSTER_ADS[i];
			if (i != AdConfig.HOME_POSTER_ADS.length- 1) {
				homePosterAccSuportAdChannels += ",";
			}
		}
		request.setHomePosterAccSuportAdChannels(homePosterAccSuportAdChannels);
		String shareSuportedChannels = "";
		for (int i = 0; i < AdConfig.SHARE_ADS.length; i++) {
			shareSuportedChannels += AdConfig.SHARE_ADS[i];
			if (i != AdConfig.SHARE_ADS.length- 1) {
				shareSuportedChannels += ",";
			}
		}
		request.setShareSuportedChannels(shareSuportedChannels);
		// TextUtils.join produces the same comma-separated form as the loops above.
		request.setAppFeaturedSuportAdChannels(TextUtils.join(",", AdConfig.APPWALL_SCREEN_ADS));
		request.setIsNeedZonecode(0);
		request.setIsNotShuffle(0);
		request.setAppVerName(DeviceUtil.getVersionName(VideoEditorApplication.getInstance()));
		request.setAppVerCode(DeviceUtil.getVersionCode(VideoEditorApplication.getInstance()));
		{
			// The package name comes from the passed Context, while the version fields above come
			// from the application instance.
			String pkgName = DeviceUtil.getAppPackageName(mContext);
			AppLog.debug("AdTrafficControl","packageName"+pkgName);
			request.setPkgName(pkgName);
		}
		request.setModule("1");
		// The request runs on an IO thread and both callbacks run on the main thread, so every
		// handle below is initialized on the UI thread.
		RetrofitClient.getService().fetchShuffleInfo(request)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<AdResponse>() {
							@Override
							public void accept(AdResponse response) throws Exception{
								AppLog.info("video_show_ad_log",
										"获取全局广告配置成功");
								if (response!=null){
									// The response is serialized back to JSON so that the same
									// string is both cached and parsed, giving the fallback paths
									// the same input format.
									String adsJson = new Gson().toJson(response);
									UserPrefs.setAppAdChannel(mContext,adsJson);
									onInitAd(mContext,adsJson);
								}else {
									AppLog.info("video_show_ad_log",
											"获取全局广告配置失败");
									// A null response falls back to the last cached strategy; if
									// that is empty, onInitAd takes its default branch.
									String adsJson= UserPrefs.getAppAdChannel(mContext);
									onInitAd(mContext,adsJson);
								}

							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								AppLog.info("video_show_ad_log",
										"获取全局广告配置失败");

								// A network or parsing error takes the same cached fallback as a
								// null response.
								String adsJson= UserPrefs.getAppAdChannel(mContext);
								onInitAd(mContext,adsJson);
							}
						});


	}


    public AdResponse getmAdResponse() {
        return mAdResponse;
    }



    /**
     * Sets up every placement handle from the given strategy JSON; it is called only from the
     * getShuffleAdType callbacks.
     */
    private void onInitAd(Context mContext,String adsJson) {
        if (!TextUtils.isEmpty(adsJson)) {
            // Parsing replaces the whole mAdResponse, so getmAdResponse reflects this strategy
            // from here on.
            mAdResponse = new Gson().fromJson(adsJson, AdResponse.class);
            AppLog.info("video_show_ad_log",
                    "获取pro素材激励广告物料");
            //获取后台返回广告策略：是否需要展示pro应用内购买
            VideoEditorApplication.appState = getmAdResponse().getMaterialpro_status();
            AppLog.info("video_show_ad_log",
                    "获取应用墙加载广告渠道开关");
            VideoEditorApplication.displayMode = getmAdResponse().getApp_featured_status();
            //获取主页插屏广告配置信息
            // 初始化插屏广告控制
            HomeInterstitialAdHandle.getInstance().setAdChannel(getmAdResponse().getHomeScreenSuportAdChannelsList());
            HomeInterstitialAdHandle.getInstance().initAd();

    		//初始化退出插屏广告
    		ExitInterstitialAdHandle.getInstance().setAdChannel(getmAdResponse().getExitappchannellist());
    		ExitInterstitialAdHandle.getInstance().initAd();

    		//初始化素材列表广告
	    	AppLog.info("video_show_ad_log",
					"获取素材商店列表广告物料");
			MaterialListAdHandle.getInstance().setAdChannel(getmAdResponse().getMateriallistchannellist());
			MaterialListAdHandle.getInstance().onLoadAdHandle();

			//初始化分享结果页广告
	    	AppLog.info("video_show_ad_log",
					"获取分享结果页广告物料");
			ExportShareAdHandle.getInstance().setAdChannel(getmAdResponse().getSharechannellist());
			ExportShareAdHandle.getInstance().onLoadAdHandle();

			//初始化首页海报广告
	    	AppLog.info("video_show_ad_log",
					"获取首页海报广告物料");
			HomePosterAdHandle.getInstance().setAdChannel(getmAdResponse().getHomePosterAccSuportAdChannelsList());
			HomePosterAdHandle.getInstance().initAd();

			AppWallInterstitialAdHandle.getInstance().setAdChannel(getmAdResponse().getAppFeaturedSuportAdChannelsList());
			AppWallInterstitialAdHandle.getInstance().initAd();
			// HomeBannerAdHandle is started without any channel list from the response, in both
			// branches.
			HomeBannerAdHandle.getInstance().initAd();

	    	//设置贴纸点击流量阀值
	    	UserPrefs.setStickerClickFlowVal(
					mContext,
					getmAdResponse().getStickerClickSuportAdChannelsFlowVal());

		} else {
			//没获取到后台广告策略，默认保持pro素材列表状态、pro应用状态
			AppLog.info("video_show_ad_log",
					"默认获取pro素材购买proApp");
			// Without any strategy, the handles below are started without setAdChannel, so each
			// keeps whatever channel list it already had.
			VideoEditorApplication.appState =1;
            AppLog.info("video_show_ad_log",
                    "默认获取应用墙加载广告渠道为");
            VideoEditorApplication.displayMode = 1;
            //初始化插屏广告
            HomeInterstitialAdHandle.getInstance().initAd();

            //初始化退出插屏广告
            ExitInterstitialAdHandle.getInstance().initAd();

            //初始化素材列表广告
            AppLog.info("video_show_ad_log",
                    "默认获取素材商店列表广告物料");
            MaterialListAdHandle.getInstance().onLoadAdHandle();
			//初始化首页海报广告
	    	AppLog.info("video_show_ad_log",
					"默认获取首页海报广告物料");
			HomePosterAdHandle.getInstance().initAd();

			//初始化分享结果页广告
	    	AppLog.info("video_show_ad_log",
					"默认获取分享结果页广告物料");
			ExportShareAdHandle.getInstance().onLoadAdHandle();

			AppWallInterstitialAdHandle.getInstance().initAd();
			HomeBannerAdHandle.getInstance().initAd();
		}
    }

    /**
     * 获取广告平台的版本号
     * @return
     */
    public int getPlacementIdVersion() {
        // Always returns 1, whatever the server response.
        return 1;
    }
}
