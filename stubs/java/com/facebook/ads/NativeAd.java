// Stand-in for Audience Network's NativeAd (see AudienceNetworkAds): loads report no fill unless a test set fill;
// a filled ad carries plain test texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public enum MediaCacheFlag { NONE, ALL }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (AudienceNetworkAds.fill) listener.onAdLoaded(NativeAd.this);
                else listener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getAdBodyText() {
        return "Test ad body";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    /**
     * Empty in this stub, so no view gets click or impression tracking, unlike the SDK, which
     * registers the given views for both.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
