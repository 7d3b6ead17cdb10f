/*
 * Same loading flow as AdMobForHomePoster, with its own singleton, log tag and default placement
 * id. onLoadAd accepts a unified native ad or a content ad, stores it, sets the flag and sends the
 * same AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER broadcast, so a receiver cannot tell which of the
 * two loaders succeeded. A failure clears the flag and calls HomePosterAdHandle.initAd, and
 * getNativeAppInstallAd also calls it after clearing the flag. State lives on the shared instance
 * between calls.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.obsavel.videoeditor.ads.handle.HomePosterAdHandle;
import com.obsavel.videoeditor.tool.AppLog;

public class AdMobForHomePosterDef {
    private static final String TAG = "HomePosterDef";
    private Context mContext;
    public UnifiedNativeAd mNativeAppInstallAd;
    public NativeContentAd mNativeContentAd;
    private static AdMobForHomePosterDef sAdMobForShare;

    private String PLACEMENT_ID_NORMAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private boolean isLoaded = false;

    public String mPalcementId = "";
    public String mPalcementId_show = "YOUR_PLACEMENT_ID";

    /**
     * Returns the single shared instance, creating it the first time.
     */
    public static AdMobForHomePosterDef getInstance() {
        if (sAdMobForShare == null) {
            sAdMobForShare = new AdMobForHomePosterDef();
        }
        return sAdMobForShare;
    }

    public void onLoadAd(Context mContext, String palcement_id) {
        this.mContext = mContext;

        // 默认的Id
        String defAdId = PLACEMENT_ID_NORMAL;

        //广告id
        mPalcementId = TextUtils.isEmpty(mPalcementId) ? getAdId(palcement_id, defAdId) : mPalcementId;

        AppLog.info(TAG, "====admob======palcement_id_version=" + mPalcementId);
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPalcementId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        AppLog.info(TAG, "====admobdef=====onAppInstallAdLoaded========");
                        // The flag is set before the broadcast so a receiver can check isLoaded
                        // and read the stored ad right away.
                        setIsLoaded(true);
                        mNativeAppInstallAd = ad;
                        // The broadcast is sent through the context saved by the latest onLoadAd
                        // call.
                        AdMobForHomePosterDef.this.mContext.sendBroadcast(new Intent(AdConfig.AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER));
                    }
                });
        builder.forContentAd(
                new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        AppLog.info(TAG, "=====admobdef====onContentAdLoaded========");
                        setIsLoaded(true);
                        mNativeContentAd = ad;
                        AdMobForHomePosterDef.this.mContext.sendBroadcast(new Intent(AdConfig.AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER));
                    }
                });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AppLog.info(TAG, "====admobdef====onAdFailedToLoad=======i=" + i);
                setIsLoaded(false);
                // The failure path returns control to the same handle the primary home poster
                // loader uses.
                HomePosterAdHandle.getInstance().initAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.info(TAG, "=====admob====onAdOpened========");
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Getting the unified ad clears isLoaded and calls initAd. The returned reference stays in the
     * field and can be null when only the content ad loaded.
     */
    public UnifiedNativeAd getNativeAppInstallAd() {
        setIsLoaded(false);
        HomePosterAdHandle.getInstance().initAd();
        return mNativeAppInstallAd;
    }

    /**
     * Plain read with no side effects, unlike getNativeAppInstallAd.
     */
    public NativeContentAd getNativeContentAd() {
        return mNativeContentAd;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Gives def for null or "", otherwise the argument itself. For example, "" becomes
     * PLACEMENT_ID_NORMAL.
     */
    private String getAdId(String other, String def) {
        if (other == null || other.equals("")) {
            other = def;
        }
        return other;
    }
}
