/*
 * Keeps one Facebook interstitial ad for the app wall in a lazily created singleton that is also
 * its own listener. initInterstitialAd creates and loads an ad only when none is held. onAdLoaded
 * sets the loaded flag and showAd displays the ad and clears it. Dismissal or a load error
 * destroys and clears the ad, then asks AppWallInterstitialAdHandle.initAd to start the next
 * round.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.AppWallInterstitialAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

public class FaceBookInterstitialAdForAppWall implements InterstitialAdListener {

    private Context mContext;

    public InterstitialAd ad;

    private Handler mHandler;

    private static FaceBookInterstitialAdForAppWall mFaceBookNativeAd;

    private final String PLACEMENT_ID_NORMAL = "YOUR_FB_PLACEMENT_ID_APPWALL";
    private final int AD_NUMBER = 2;
    /**
     * Fixed by the first initInterstitialAd that creates an ad; later placeId values are ignored
     * while it is non-empty.
     */
    public String mPalcementId = "";
    private boolean isLoaded = false;
    private static final String TAG = "appwall";

    public static FaceBookInterstitialAdForAppWall getInstance() {
        if (mFaceBookNativeAd == null)
            mFaceBookNativeAd = new FaceBookInterstitialAdForAppWall();
        return mFaceBookNativeAd;
    }

    public void initInterstitialAd(final Context context, String placeId) {
        // Stored before the early return, so debug toasts use the latest context even when no new
        // ad is made.
        mContext = context;
        // While an ad object exists, repeated calls do nothing.
        if (ad != null)
            return;
        if (mPalcementId.equals(""))
            mPalcementId = getAdId(placeId, PLACEMENT_ID_NORMAL);

        ad = new InterstitialAd(context, mPalcementId);
        ad.setAdListener(this);
        ad.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Destroying and clearing the shown ad lets the next initInterstitialAd create a new one.
        this.ad.destroy();
        this.ad = null;
        // Asks the handle to start a new load once the ad is gone.
        AppWallInterstitialAdHandle.getInstance().initAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppLog.debug(TAG, "facebook--error:" + error.getErrorMessage());
        setLoaded(false);
        // On error the ad is destroyed and cleared, so initInterstitialAd can create a fresh one.
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
        AppWallInterstitialAdHandle.getInstance().initAd();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppLog.debug(TAG, "=facebook--adLoaded=");
        // The toast appears only in a debuggable build.
        if (MediaEnvironmentUtils.isDebuggable(mContext))
            ToastUtil.show("FaceBook插屏广告加载成功--AdId=" + mPalcementId, 1);
        setLoaded(true);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Does nothing when no ad is held; after showing, isLoaded is false until a later load
     * succeeds.
     */
    public void showAd() {
        if (ad != null) {
            ad.show();
            setLoaded(false);
            if (MediaEnvironmentUtils.isDebuggable(mContext))
                ToastUtil.show("Facebook插屏广告显示成功--AdId=" + mPalcementId, 1);
        }
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 获得广告id，为空时使用默认id
     */
    private String getAdId(String adId, String defAdId) {
        // Null and empty ids both fall back to defAdId.
        if (adId == null || adId.equals("")) {
            return defAdId;
        }
        return adId;
    }

}
