/*
 * Deprecated twin of the material-list native ad loader, with its own singleton, default placement
 * id, counter and flag. onLoadAd fixes the placement id once, resets the flag and starts a
 * request. The listener sets the flag only for the current ad, clears it on failure and then
 * notifies MaterialListAdHandle. getNextNativeAd and isLoaded expose the result, and clicks start
 * AdsService.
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

@Deprecated
public class FaceBookAdMaterialListDef {

    private Context mContext;
    private static FaceBookAdMaterialListDef sFaceBookAdMaterialListDef;

    public final String PLACEMENT_ID_NORMAL = "YOUR_FB_PLACEMENT_ID_MATERIAL_LIST_DEF";
    /**
     * Empty until the first onLoadAd; after that, new placeId values have no effect.
     */
    public String mPalcementId = "";
    private static final String TAG = "materialList";
    private boolean isLoaded = false;

    public static FaceBookAdMaterialListDef getInstace() {
        if (sFaceBookAdMaterialListDef == null) {
            sFaceBookAdMaterialListDef = new FaceBookAdMaterialListDef();
        }
        return sFaceBookAdMaterialListDef;
    }

    /**
     * Shared by both result callbacks. Example: first failure shows no toast, then a success at
     * count 1 shows one in a debuggable build.
     */
    private int loadAdNumber = 0;

    public void onLoadAd(final Context context, int showPosition, String placeId) {
        try {
            mContext = context;
            AppLog.info("video_show_ad_log", "facebook素材列表广告初始化并加载物料");
            if (mPalcementId.equals(""))
                mPalcementId = getAdId(placeId, PLACEMENT_ID_NORMAL);


            // Reset first so isLoaded reflects only the request started here.
            setIsLoaded(false);
            mNativeAd = new NativeAd(context, mPalcementId);
            mNativeAd.setAdListener(mAdListener);
            mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Exception e) {
            // Failures while creating the ad are printed and swallowed, not thrown to the caller.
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
            // Control passes to MaterialListAdHandle after the flag is cleared, so it sees the
            // failed state.
            MaterialListAdHandle.getInstance().onLoadAdHandle();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            AppLog.info("video_show_ad_log", "facebook素材商店广告加载成功");
            // Callbacks for a replaced ad are dropped before the counter or flag change.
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
            // mContext is the context from the most recent onLoadAd call.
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
     * May return an ad still loading, or null before the first onLoadAd; check isLoaded first.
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
        // Both null and the empty string select defAdId.
        if (adId == null || adId.equals("")) {
            return defAdId;
        }
        return adId;
    }

}
