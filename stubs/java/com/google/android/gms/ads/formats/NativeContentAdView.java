// Stand-in for AdMob's NativeContentAdView (see com.google.android.gms.ads.MobileAds): a frame that keeps its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headline, body, logo, image;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headline = view; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View view) { body = view; }
    public View getBodyView() { return body; }
    public void setLogoView(View view) { logo = view; }
    public View getLogoView() { return logo; }
    public void setImageView(View view) { image = view; }
    public View getImageView() { return image; }

    /**
     * Does nothing here; the real view registers the ad for impression and click tracking.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
