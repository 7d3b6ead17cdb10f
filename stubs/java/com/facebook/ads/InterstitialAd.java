// Stand-in for Audience Network's InterstitialAd (see AudienceNetworkAds): loads report no fill unless a test set
// fill; show() of a loaded ad displays it and dismisses it again at once (there is no ad screen here).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The placement id is ignored, unlike Audience Network, which requests that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = AudienceNetworkAds.fill;
                if (listener == null) return;
                if (loaded) listener.onAdLoaded(InterstitialAd.this);
                else listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            AudienceNetworkAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
