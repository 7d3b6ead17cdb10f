// Stand-in for AdMob's native ad base (see com.google.android.gms.ads.MobileAds): a test ad's texts, no images.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd {
    /**
     * Fixed here; the real ad returns its served headline.
     */
    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return null;
    }

    public Image getLogo() {
        return null;
    }

    public List<Image> getImages() {
        return new ArrayList<Image>();
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
