/*
 * Loads one Facebook native ad for the export share page and holds it in a lazily created
 * singleton. initNativeAd fixes the placement id on first use, resets the loaded flag and starts a
 * request. The listener marks the flag only for the current ad, and on failure clears it and calls
 * ExportShareAdHandle to choose the next step. Readers use isLoaded and getNextNativeAd, and
 * clicks start AdsService.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.ExportShareAdHandle;
import com.obsavel.videoeditor.service.AdsService;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.CustomToast;

public class FaceBookAdShare {

    private Context mContext;

    public NativeAd ad;

    private static FaceBookAdShare mFaceBookNativeAd;

    private final String PLACEMENT_ID_NORMAL = "YOUR_FB_PLACEMENT_ID_SHARE";

    /**
     * Set on the first initNativeAd and reused afterwards, even if a different placeId is passed.
     */
    public String mPalcementId = "";
    private static final String TAG = "Share_Ad";

    private boolean isLoaded = false;
    private NativeAd mNativeAd;

    public static FaceBookAdShare getInstace() {
        if (mFaceBookNativeAd == null)
            mFaceBookNativeAd = new FaceBookAdShare();
        return mFaceBookNativeAd;
    }

    /**
     * Incremented only in onError. Example: the first failure makes it 1 with no toast, and the
     * second failure shows the debug toast.
     */
    private int loadAdNumber = 0;

    /**
     * 初始化NativeAd(并添加监听)
     */
    public void initNativeAd(final Context context, int showPosition, String placeId) {
        mContext = context;
        int widthPx = context.getResources().getDisplayMetrics().widthPixels;
        AppLog.debug(TAG, "FaceBookNativeAdForShare.initNativeAd mPlacementId:" + PLACEMENT_ID_NORMAL);
        // The log above prints the default id, not this resolved one.
        if (mPalcementId.equals(""))
            mPalcementId = getAdId(placeId, PLACEMENT_ID_NORMAL);

        // Cleared before each new request so the previous ad is not reported as ready.
        setIsLoaded(false);
        // There is no try/catch here, so exceptions from creating or loading the ad reach the
        // caller.
        mNativeAd = new NativeAd(context, mPalcementId);
        mNativeAd.setAdListener(mAdListener);
        // Initiate a request to load an ad.
        mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private NativeAdListener mAdListener = new NativeAdListener() {

        @Override
        public void onError(Ad arg0, AdError arg1) {

            if(loadAdNumber > 0 ){
                if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                    CustomToast.make(mContext, "fb退出广告：失败").show();
                }
            }
            loadAdNumber++;


            setIsLoaded(false);
            AppLog.debug(TAG,
                    "FaceBookNativeAdForShare.onAdError " + "errorCode:"
                            + arg1.getErrorCode() + " errorMsg:"
                            + arg1.getErrorMessage());
            // Called after the flag is cleared so ExportShareAdHandle sees the failed state.
            ExportShareAdHandle.getInstance().onLoadAdHandle();
        }

        @Override
        public void onAdLoaded(Ad arg0) {

            // A success for an ad that has since been replaced leaves the flag unchanged.
            if (mNativeAd == null || mNativeAd != arg0) {
                // Ignore callbacks for an ad that is not the current one
                return;
            }
            AppLog.debug(TAG, "facebook导出结果页广告加载成功");

            setIsLoaded(true);
        }

        @Override
        public void onAdClicked(Ad arg0) {
            AppLog.debug(TAG, "facebook导出结果页广告点击");
            // Reports the click to AdsService as a non-incentive ad without a progress name.
            Intent service = new Intent(mContext, AdsService.class);
            service.putExtra("is_show_progress_name", false);
            service.putExtra("is_incentive_Ad", false);
            mContext.startService(service);
        }

        @Override
        public void onMediaDownloaded(Ad arg0) {
        }

        @Override
        public void onLoggingImpression(Ad arg0) {
        }
    };

    /**
     * Returns the latest requested ad, loaded or not.
     */
    public NativeAd getNextNativeAd() {
        return mNativeAd;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * 获得广告id，为空时使用默认id
     */
    private String getAdId(String adId, String defAdId) {
        if (adId == null || adId.equals("")) {
            return defAdId;
        }
        return adId;
    }

}
