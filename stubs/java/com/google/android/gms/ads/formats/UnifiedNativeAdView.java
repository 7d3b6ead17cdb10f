// Stand-in for AdMob's UnifiedNativeAdView (see com.google.android.gms.ads.MobileAds): a frame that keeps its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headline, body, icon, callToAction;
    private MediaView media;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headline = view; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View view) { body = view; }
    public View getBodyView() { return body; }
    public void setIconView(View view) { icon = view; }
    public View getIconView() { return icon; }
    public void setCallToActionView(View view) { callToAction = view; }
    public View getCallToActionView() { return callToAction; }
    public void setMediaView(MediaView view) { media = view; }
    public MediaView getMediaView() { return media; }

    /**
     * Does nothing here; the real view registers the ad for click and impression tracking and
     * fills the media view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
