/*
 * Loads one AdMob native ad for the home poster spot and keeps it in a lazily created singleton.
 * onLoadAd builds an AdLoader that accepts either a unified native ad or a content ad. On success
 * it stores the ad, sets the loaded flag and broadcasts AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER
 * through the stored context. On failure it clears the flag and calls HomePosterAdHandle.initAd.
 * getNativeAppInstallAd returns the stored unified ad, and reading it clears the flag and calls
 * initAd again. The context, the placement id and both ad references stay on the shared instance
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

public class AdMobForHomePoster {
    private static final String TAG = "HomePoster";
    private Context mContext;
    public UnifiedNativeAd mNativeAppInstallAd;
    public NativeContentAd mNativeContentAd;
    private static AdMobForHomePoster sAdMobForShare;

    private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";

    private boolean isLoaded = false;

    public String mPalcementId = "";
    public String mPalcementId_show = "YOUR_PLACEMENT_ID";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdMobForHomePoster getInstance() {
        if (sAdMobForShare == null) {
            sAdMobForShare = new AdMobForHomePoster();
        }
        return sAdMobForShare;
    }

    /**
     * 加载广告
     *
     * @param mContext
     * @param palcement_id
     */
    public void onLoadAd(Context mContext, String palcement_id) {
        this.mContext = mContext;

        String defAdId = PLACEMENT_ID_NORMAL;//默认的Id

        //广告id
        mPalcementId = TextUtils.isEmpty(mPalcementId) ? getAdId(palcement_id, defAdId) : mPalcementId;

        AppLog.info(TAG, "====admob======palcement_id_version=" + mPalcementId);
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPalcementId);
        // Both formats are registered on one loader. Whichever format arrives is stored in its own
        // field, and the other field keeps whatever it held before.
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        AppLog.info(TAG, "====admob=====onAppInstallAdLoaded========");
                        // The flag and the field are set before the broadcast goes out, so a
                        // receiver reacting to it sees isLoaded true and the ad already stored.
                        setIsLoaded(true);
                        mNativeAppInstallAd = ad;
                        // This uses the context from the most recent onLoadAd call, which may
                        // differ from the one that started this request.
                        AdMobForHomePoster.this.mContext.sendBroadcast(new Intent(AdConfig.AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER));
                    }
                });
        builder.forContentAd(
                new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        AppLog.info(TAG, "=====admob====onContentAdLoaded========");
                        setIsLoaded(true);
                        mNativeContentAd = ad;
                        AdMobForHomePoster.this.mContext.sendBroadcast(new Intent(AdConfig.AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER));
                    }
                });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AppLog.info(TAG, "====admob====onAdFailedToLoad=======i=" + i);
                setIsLoaded(false);
                // A failed load clears the flag and hands control back to
                // HomePosterAdHandle.initAd.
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
     * Reading the unified ad also clears the loaded flag and calls initAd, so each read marks the
     * ad as used and starts the handle again. The stored reference is not cleared. It can still be
     * null if only a content ad has arrived.
     */
    public UnifiedNativeAd getNativeAppInstallAd() {
        setIsLoaded(false);
        HomePosterAdHandle.getInstance().initAd();
        return mNativeAppInstallAd;
    }

    /**
     * Unlike getNativeAppInstallAd, this read leaves the flag and the handle untouched.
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
     * Returns def when other is null or empty, and otherwise returns other unchanged. For example,
     * "abc" gives "abc" and null gives def.
     */
    private String getAdId(String other, String def) {
        if (other == null || other.equals("")) {
            other = def;
        }
        return other;
    }
}
