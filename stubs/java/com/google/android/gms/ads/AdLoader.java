// Stand-in for AdMob's native AdLoader (see MobileAds): a load reports no fill unless a test set fill;
// then the first format asked for gets a plain test ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * This load ignores the request; the real loader requests ads for the unit.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.fill) {
                    if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (builder.unified != null) {
                    builder.unified.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                } else if (builder.appInstall != null) {
                    builder.appInstall.onAppInstallAdLoaded(new NativeAppInstallAd());
                } else if (builder.content != null) {
                    builder.content.onContentAdLoaded(new NativeContentAd());
                }
            }
        });
    }

    public static class Builder {
        AdListener adListener;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unified;
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        NativeContentAd.OnContentAdLoadedListener content;

        /**
         * Both arguments are ignored here; the real Builder requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unified = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstall = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            content = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
