// Stand-in for AdMob's NativeAppInstallAd (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
