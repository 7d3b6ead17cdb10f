// Stand-in for AdMob's NativeContentAd (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
