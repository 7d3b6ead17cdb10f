/*
 * Loads one Facebook native ad for the material list and holds it in a lazily created singleton so
 * screens can pick it up later. onLoadAd resolves the placement id, clears the loaded flag and
 * starts a request whose result arrives in the shared listener. Success sets the flag; failure
 * clears it and hands control to MaterialListAdHandle. Callers check isLoaded before reading the
 * ad from getNextNativeAd, and a click starts AdsService.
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
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.service.AdsService;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

public class FaceBookAdMaterialList {

    private Context mContext;
    private static FaceBookAdMaterialList sFaceBookAdMaterialList;

    public final String PLACEMENT_ID_NORMAL = "YOUR_FB_PLACEMENT_ID_MATERIAL_LIST";
    /**
     * Resolved on the first onLoadAd and then kept, so later placeId arguments are ignored while
     * it is non-empty.
     */
    public String mPalcementId = "";
    private static final String TAG = "materialList";
    private boolean isLoaded = false;

    public static FaceBookAdMaterialList getInstace() {
        if (sFaceBookAdMaterialList == null) {
            sFaceBookAdMaterialList = new FaceBookAdMaterialList();
        }
        return sFaceBookAdMaterialList;
    }

    /**
     * Counts finished loads, success or failure alike, so debug toasts appear only from the second
     * result on.
     */
    private int loadAdNumber = 0;

    public void onLoadAd(final Context context, int showPosition, String placeId) {
        try {
            mContext = context;
            AppLog.info("video_show_ad_log", "facebook素材列表广告初始化并加载物料");
            // Example: a first call with placeId null stores the default id, and a later call with
            // "abc" still loads with the default id.
            if (mPalcementId.equals(""))
                mPalcementId = getAdId(placeId, PLACEMENT_ID_NORMAL);


            // Cleared before the new request so a reader never treats the previous ad as ready
            // while its replacement loads.
            setIsLoaded(false);
            mNativeAd = new NativeAd(context, mPalcementId);

            mNativeAd.setAdListener(mAdListener);
            mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NativeAd mNativeAd;


    private NativeAdListener mAdListener = new NativeAdListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            if(loadAdNumber > 0 ){
                if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                    ToastUtil.show("fb素材商店广告：失败");
                }
            }
            loadAdNumber++;
            AppLog.debug(TAG, "facebook素材列表广告加载失败"
                    + error.getErrorMessage());
            AppLog.info("video_show_ad_log", "facebook素材列表广告加载失败");
            setIsLoaded(false);
            AppLog.info(TAG, "Native ads manager failed to load" + error.getErrorMessage());
            // The failure is passed to MaterialListAdHandle, which decides what to load next.
            MaterialListAdHandle.getInstance().onLoadAdHandle();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            AppLog.info("video_show_ad_log", "facebook素材商店广告加载成功");
            // Each onLoadAd replaces mNativeAd, so a late success from an earlier request must not
            // mark the new one as loaded.
            if (mNativeAd == null || mNativeAd != ad) {
                // Ignore callbacks for an ad that is not the current one
                return;
            }
            if(loadAdNumber > 0 ){
                if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                    ToastUtil.show("fb素材商店广告：成功");
                }
            }
            loadAdNumber++;
            AppLog.debug(TAG, "Facebook init sucess");
            setIsLoaded(true);
        }

        @Override
        public void onAdClicked(Ad ad) {
            AppLog.info("video_show_ad_log", "facebook素材商店广告点击");
            AppLog.debug(TAG, " facebook click");
            // Reports the click to AdsService as a non-incentive ad without a progress name, using
            // the context from the latest onLoadAd.
            Intent service = new Intent(mContext, AdsService.class);
            service.putExtra("is_show_progress_name", false);
            service.putExtra("is_incentive_Ad", false);
            mContext.startService(service);
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };


    /**
     * Returns the ad of the latest request whether or not it has loaded.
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
