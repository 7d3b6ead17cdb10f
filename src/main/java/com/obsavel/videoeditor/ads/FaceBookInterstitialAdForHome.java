/*
 * Loads and shows a Facebook interstitial for the home screen, with one shared instance per class
 * through getInstance. initInterstitialAd creates the ad and starts its load only when no ad
 * object exists. onAdLoaded sets the loaded flag, and showAd shows the ad and clears that flag. An
 * error or a dismissal destroys the ad, clears the field and calls
 * HomeInterstitialAdHandle.initAd.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.handle.HomeInterstitialAdHandle;
import com.obsavel.videoeditor.tool.AppLog;

/**
 * Facebook interstitial of the home screen; a failure or a dismissal hands over to HomeInterstitialAdHandle.
 */
public class FaceBookInterstitialAdForHome implements InterstitialAdListener {

    private Context mContext;

    public InterstitialAd ad;

    /**
     * Filled by getInstance; the Def subclass declares its own static field, so the two classes
     * hold separate instances.
     */
    private static FaceBookInterstitialAdForHome mFaceBookNativeAd;

    private final String PLACEMENT_ID_NORMAL;
    /**
     * Resolved on the first initInterstitialAd that finds it empty; once it is set, a later
     * placeId argument does not replace it.
     */
    public String mPalcementId = "";
    /**
     * True from onAdLoaded until showAd or onError clears it.
     */
    private boolean isLoaded = false;
    private static final String TAG = "homeInterstitial";

    public FaceBookInterstitialAdForHome() {
        this("YOUR_FB_PLACEMENT_ID_HOME");
    }

    /** The default placement id is used when the server gives none. */
    protected FaceBookInterstitialAdForHome(String defaultPlacementId) {
        PLACEMENT_ID_NORMAL = defaultPlacementId;
    }

    public static FaceBookInterstitialAdForHome getInstance() {
        if (mFaceBookNativeAd == null)
            mFaceBookNativeAd = new FaceBookInterstitialAdForHome();
        return mFaceBookNativeAd;
    }

    public void initInterstitialAd(final Context context, int placementIdVersion, String placeId) {
        mContext = context;
        // An ad that already exists is reused, whether it is loading, loaded or shown and not yet
        // dismissed, so repeated calls start no second load.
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
        // The field, not the callback's parameter, is destroyed and dropped before the handle is
        // asked to set up the next ad.
        this.ad.destroy();
        this.ad = null;
        HomeInterstitialAdHandle.getInstance().initAd();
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
        HomeInterstitialAdHandle.getInstance().initAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppLog.debug(TAG, "=facebook--adLoaded=");
        setLoaded(true);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public void showAd(Context context) {
        if (ad != null) {
            ad.show();
            // Cleared at once, so isLoaded() reports false for an ad that has already been shown.
            setLoaded(false);
            // Records in the application that an interstitial was shown.
            VideoEditorApplication.adFlag = true;
        }
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * getAdId(null, d) and getAdId("", d) both give d; getAdId("x", d) gives "x".
     */
    private String getAdId(String adId, String defAdId) {
        if (adId == null || adId.equals("")) {
            return defAdId;
        }
        return adId;
    }

}
