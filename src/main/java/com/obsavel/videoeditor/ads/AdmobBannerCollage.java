/*
 * Loads one AdMob banner for the home slideshow and keeps it in a process-wide singleton.
 * initBannerAd creates the AdView once, resolves the placement ID, attaches a listener and starts
 * the load. The listener keeps isLoaded in step with the result; on failure, it calls
 * HomeBannerAdHandle.initAd so the handle can move on. Callers fetch the view with getNextBannerAd
 * and check isLoaded before using it.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obsavel.videoeditor.ads.handle.HomeBannerAdHandle;
import com.obsavel.videoeditor.tool.AppLog;

/**
 * 
 * 功能描述: 首页幻灯片广告
 * 广告渠道：admob
 */
public class AdmobBannerCollage {


    private static final String TAG = "homeBanner";

    private static AdmobBannerCollage instance;
    private Context mContext;
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
    private boolean isLoaded = false;
    /**
     * Resolved once from the caller's ID or PLACEMENT_ID_NORMAL, then reused for all later calls.
     */
    public String mPalcementId = "";

    public static AdmobBannerCollage getInstance() {
        if (instance==null) {
            instance=new AdmobBannerCollage();
		}
        return instance;
    }
    
    public AdView adView;
    public void initBannerAd(Context context,String placement_id){
        mContext = context;
        // Once an AdView exists, later calls only refresh mContext and return, even after a failed
        // load, because adView is never reset here.
        if (adView != null) {
			return;
		}
        // With mPalcementId empty and placement_id null or "", PLACEMENT_ID_NORMAL is used;
        // otherwise the caller's ID is used.
        mPalcementId = mPalcementId.equals("") ? getAdId(placement_id, PLACEMENT_ID_NORMAL) : mPalcementId;
        AppLog.debug(TAG, "==========palcement_id_version="+mPalcementId);
        adView = new AdView(mContext);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLog.debug(TAG, "=======onAdClosed=======");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The flag is cleared first, so isLoaded already reads false when
                // HomeBannerAdHandle.initAd runs.
                setIsLoaded(false);
                AppLog.debug(TAG, "=======onAdFailedToLoad======i="+i);
                //此处加载广告调用home界面广告轮播
                HomeBannerAdHandle.getInstance().initAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.debug(TAG, "=======onAdOpened=======");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setIsLoaded(true);
                AppLog.debug(TAG, "=======onAdLoaded=======");
            }
            });
    	AdRequest build = new AdRequest.Builder().build();
    	// Size and ad unit ID are both set before loadAd, since an AdView needs them before it can
    	// request an ad.
    	adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(mPalcementId);
    	adView.loadAd(build);
    }
        
    public AdView getNextBannerAd() {
        return adView;
    }
    public boolean isLoaded() {
        return isLoaded;
    }
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }
    
	private String getAdId(String placement_id, String defaultPalcementid) {
        return placement_id==null || placement_id.equals("") ? defaultPalcementid : placement_id;
    }
}
