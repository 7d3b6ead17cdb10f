package com.obsavel.videoeditor.ads;

/**
 * Facebook interstitial of the home screen with its own default placement id; a failure or a dismissal hands over to HomeInterstitialAdHandle.
 */
public class FaceBookInterstitialAdForHomeDef extends FaceBookInterstitialAdForHome {

    /**
     * This static field hides the parent's, so this getInstance and
     * FaceBookInterstitialAdForHome.getInstance() give separate objects.
     */
    private static FaceBookInterstitialAdForHomeDef mFaceBookNativeAd;

    private FaceBookInterstitialAdForHomeDef() {
        super("YOUR_FB_PLACEMENT_ID_HOME_DEF");
    }

    public static FaceBookInterstitialAdForHomeDef getInstance() {
        if (mFaceBookNativeAd == null)
            mFaceBookNativeAd = new FaceBookInterstitialAdForHomeDef();
        return mFaceBookNativeAd;
    }
}
