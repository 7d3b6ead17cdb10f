/*
 * Deprecated-style counterpart of the app-wall interstitial holder, with its own singleton,
 * default placement id and loaded flag. initInterstitialAd makes and loads an ad only when none
 * exists. A successful load sets the flag, and showAd displays the ad and clears it. Dismissal or
 * a load error destroys and clears the ad, then calls AppWallInterstitialAdHandle.initAd so the
 * handle can start another load.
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

public class FaceBookInterstitialAdForAppWallDef implements InterstitialAdListener {

    private Context mContext;

    public InterstitialAd ad;

    private Handler mHandler;

    private static FaceBookInterstitialAdForAppWallDef mFaceBookNativeAd;

    private final String PLACEMENT_ID_NORMAL = "YOUR_FB_PLACEMENT_ID_APPWALL_DEF";
    private final int AD_NUMBER = 2;
    /**
     * Chosen once: the first created ad fixes it, and later placeId arguments do not change it.
     */
    public String mPalcementId = "";
    private boolean isLoaded = false;
    private static final String TAG = "appwall";

    public static FaceBookInterstitialAdForAppWallDef getInstance() {
        if (mFaceBookNativeAd == null)
            mFaceBookNativeAd = new FaceBookInterstitialAdForAppWallDef();
        return mFaceBookNativeAd;
    }

    public void initInterstitialAd(final Context context, String placeId) {
        mContext = context;
        // Returns early whenever an ad object exists; dismissal or a failed load clears it.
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
        // Clearing the field after destroy is what lets initInterstitialAd build a replacement.
        this.ad.destroy();
        this.ad = null;
        // Requests the next load through the same handle used by the error path.
        AppWallInterstitialAdHandle.getInstance().initAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppLog.debug(TAG, "facebook--error:" + error.getErrorMessage());
        // Cleared before the ad is dropped, so isLoaded never reports a destroyed ad as ready.
        setLoaded(false);
        // The failed ad is destroyed and cleared so initInterstitialAd can request a new one.
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
        AppWallInterstitialAdHandle.getInstance().initAd();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppLog.debug(TAG, "=facebook--adLoaded=");
        if (MediaEnvironmentUtils.isDebuggable(mContext))
            ToastUtil.show("FaceBook插屏广告加载成功--AdId=" + mPalcementId, 1);
        // The flag is set without checking which ad object reported success.
        setLoaded(true);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * With no ad held this is a no-op; otherwise isLoaded becomes false right after show.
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
        // An empty or null adId selects defAdId.
        if (adId == null || adId.equals("")) {
            return defAdId;
        }
        return adId;
    }

}
