/*
 * Loads one AdMob unified native ad for the export result page and keeps it in a singleton.
 * onLoadAd registers only the unified format. On success it stores the ad and sets isLoaded. On
 * failure it clears isLoaded and calls ExportShareAdHandle.onLoadAdHandle. When the user opens the
 * ad, it starts AdsService. Toasts report success or failure only when UserPrefs.isAdShowName is
 * true. Callers check isLoaded and read the ad with getNativeAppInstallAd, which, unlike the home
 * poster loaders, changes no state.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.obsavel.videoeditor.ads.handle.ExportShareAdHandle;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.service.AdsService;
import com.obsavel.videoeditor.tool.CustomToast;
import com.obsavel.videoeditor.tool.AppLog;

public class AdMobForShareInstallAd {
    private static final String TAG = "ShareAd";
    private Context mContext;
    public UnifiedNativeAd mUnifiedNativeAd;
    private static AdMobForShareInstallAd sAdMobForShare;

    public String mPalcementId = "";
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private boolean isLoaded = false;

    /**
     * Creates the shared instance on first use and returns it afterwards.
     */
    public static AdMobForShareInstallAd getInstance() {
        if (sAdMobForShare == null) {
            sAdMobForShare = new AdMobForShareInstallAd();
        }
        return sAdMobForShare;
    }

    /**
     * 加载广告
     *
     * @param context
     * @param palcement_id
     */
    public void onLoadAd(final Context context, final String palcement_id) {

        mContext = context;
        String defAdId = PLACEMENT_ID_NORMAL;//默认的Id
        //广告id
        mPalcementId = mPalcementId.equals("") ? getAdId(palcement_id, defAdId) : mPalcementId;

        AppLog.debug(TAG, "==========palcement_id_version=" + mPalcementId);
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPalcementId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // A null ad clears the flag and returns early, so any earlier ad stays in
                        // mUnifiedNativeAd.
                        if (ad == null) {
                            setIsLoaded(false);
                            return;
                        }
                        // This toast appears only when the name-display preference is on. Its text
                        // marks the result as this AdMob export-page load.
                        if (UserPrefs.isAdShowName(context)) {
                            CustomToast.make(context, "am=导出结果页广告：成功").show();
                        }
                        AppLog.debug(TAG, "=========onAppInstallAdLoaded========");
                        setIsLoaded(true);
                        mUnifiedNativeAd = ad;
                    }
                });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (UserPrefs.isAdShowName(context)) {
                    CustomToast.make(context, "am=导出结果页广告：失败").show();
                }
                AppLog.debug(TAG, "=========onAdFailedToLoad=======i=" + i);
                setIsLoaded(false);
                // After a failure, control moves to ExportShareAdHandle.onLoadAdHandle.
                ExportShareAdHandle.getInstance().onLoadAdHandle();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.debug(TAG, "=========onAdOpened========");
                // Opening the ad starts AdsService with both boolean extras false, using the
                // context saved by the latest onLoadAd call.
                Intent intent_ad = new Intent(mContext, AdsService.class);
                intent_ad.putExtra("is_show_progress_name", false);
                intent_ad.putExtra("is_incentive_Ad", false);
                mContext.startService(intent_ad);
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Reading does not reset isLoaded, so the same ad stays marked loaded until a later load fails
     * or returns null.
     */
    public UnifiedNativeAd getNativeAppInstallAd() {
        return mUnifiedNativeAd;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns def for null or "", otherwise other. For example, null becomes PLACEMENT_ID_NORMAL
     * and "x" stays "x".
     */
    private String getAdId(String other, String def) {
        if (other == null || other.equals("")) {
            other = def;
        }
        return other;
    }
}
