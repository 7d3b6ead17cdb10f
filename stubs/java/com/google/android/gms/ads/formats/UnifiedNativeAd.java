// Stand-in for AdMob's UnifiedNativeAd (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
