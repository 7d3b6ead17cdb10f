// Stand-in for Audience Network's NativeAdListener (see AudienceNetworkAds).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
