/*
 * Second export result page loader with the same flow as AdMobForShareInstallAd but its own
 * singleton and default id. It loads a unified native ad, stores it and sets isLoaded on success.
 * On failure it clears the flag and calls ExportShareAdHandle.onLoadAdHandle, the same handle the
 * primary loader reports to. Opening the ad starts AdsService. Its toasts carry "(d)" to tell them
 * apart, but its log tag matches the primary loader's tag.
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

/**
 * admob分享结果页的默认广告
 *
 */
public class AdMobForShareInstallAdDef {
    private static final String TAG = "ShareAd";
    private Context mContext;
    public UnifiedNativeAd mUnifiedNativeAd;
    private static AdMobForShareInstallAdDef sAdMobForShare;

    public String mPalcementId = "";
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";

    private boolean isLoaded = false;

    /**
     * Lazily creates and then reuses the one shared instance.
     */
    public static AdMobForShareInstallAdDef getInstance() {
        if (sAdMobForShare == null) {
            sAdMobForShare = new AdMobForShareInstallAdDef();
        }
        return sAdMobForShare;
    }

    /**
     * 加载广告
     *
     * @param context
     * @param palcement_id
     */
    public void onLoadAd(final Context context, String palcement_id) {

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
                        // A null ad only clears the flag. The previously stored ad, if any, is
                        // kept.
                        if (ad == null) {
                            setIsLoaded(false);
                            return;
                        }
                        // The "(d)" in the toast text is what separates this loader's messages
                        // from the primary one's.
                        if (UserPrefs.isAdShowName(context)) {
                            CustomToast.make(context, "am(d)=导出结果页广告：成功").show();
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
                    CustomToast.make(context, "am(d)=导出结果页广告：失败").show();
                }
                AppLog.debug(TAG, "=========onAdFailedToLoad=======i=" + i);
                setIsLoaded(false);
                // Both export page loaders send failures to this one handle method.
                ExportShareAdHandle.getInstance().onLoadAdHandle();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.debug(TAG, "=========onAdOpened========");
                // The service is started with the context from the latest onLoadAd call. The two
                // extras are both false.
                Intent intent_ad = new Intent(mContext, AdsService.class);
                intent_ad.putExtra("is_show_progress_name", false);
                intent_ad.putExtra("is_incentive_Ad", false);
                mContext.startService(intent_ad);
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Plain read with no side effects. The loaded flag stays true after reading.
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
     * null or "" gives def, and any other value passes through unchanged.
     */
    private String getAdId(String other, String def) {
        if (other == null || other.equals("")) {
            other = def;
        }
        return other;
    }
}
