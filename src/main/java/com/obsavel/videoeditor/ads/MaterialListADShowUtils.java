/*
 * Fills one ad card of the material list from the first ready native ad and hides the card when
 * none is ready. A Facebook ad shows through the MediaView and registers the card for clicks. An
 * AdMob app-install ad shows its first image in the cover view instead and registers nothing here.
 * The shared instance holds no other state.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the material list's loaded native ad (Facebook first, then AdMob, then AdMob def, as
 * MaterialListAdHandle loads them) in the ad card of the material store.
 */
public class MaterialListADShowUtils {
    private static MaterialListADShowUtils instance;

    public static MaterialListADShowUtils getInstance() {
        if (instance == null) {
            instance = new MaterialListADShowUtils();
        }
        return instance;
    }

    public void onAdShow(CardView adCard, ImageView adCover, TextView adName, LinearLayout adChoices, TextView install, int position, MediaView adMedia) {
        Context context = adCard.getContext();
        FaceBookAdMaterialList facebook = FaceBookAdMaterialList.getInstace();
        // Facebook is used only when it reports loaded and also has a next ad; getNextNativeAd is
        // called again on the next line to fetch it.
        if (facebook.isLoaded() && facebook.getNextNativeAd() != null) {
            NativeAd nativeAd = facebook.getNextNativeAd();
            adName.setText(AdUtil.showAdNametitle(context, nativeAd.getAdvertiserName(), "facebook", facebook.mPalcementId));
            install.setText(nativeAd.getAdCallToAction());
            adChoices.removeAllViews();
            // Earlier views are removed first, so the container holds only this ad's AdChoices
            // view.
            adChoices.addView(new AdChoicesView(context, nativeAd, true));
            // A Facebook ad plays in the MediaView, so the cover image is hidden; the AdMob branch
            // swaps the two back.
            adCover.setVisibility(View.GONE);
            adMedia.setVisibility(View.VISIBLE);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adChoices);
            clickableViews.add(install);
            // The whole card is the ad view, but only the AdChoices container and the install
            // button are registered as clickable.
            nativeAd.registerViewForInteraction(adCard, adMedia, adCover, clickableViews);
            // Returns here so the AdMob fallback is not applied over the Facebook ad.
            return;
        }
        NativeAppInstallAd appInstallAd = AdMobMaterialListAd.getInstance().getNativeAppInstallAd();
        // The placement id is taken along with the ad, so the title names the id of whichever
        // source supplied it.
        String placementId = AdMobMaterialListAd.getInstance().mPalcementId;
        if (appInstallAd == null) {
            appInstallAd = AdMobMaterialListAdDef.getInstance().getNativeAppInstallAd();
            placementId = AdMobMaterialListAdDef.getInstance().mPalcementId;
        }
        if (appInstallAd == null) {
            // No source has an ad, so the card is hidden rather than left empty.
            adCard.setVisibility(View.GONE);
            return;
        }
        // Concatenating with "" turns a null headline or id into the text "null" instead of
        // passing null.
        adName.setText(AdUtil.showAdNametitle(context, appInstallAd.getHeadline() + "", "admob", placementId + ""));
        install.setText(appInstallAd.getCallToAction());
        adMedia.setVisibility(View.GONE);
        adCover.setVisibility(View.VISIBLE);
        // Only the first image is used; when there are none, the cover keeps whatever drawable it
        // had.
        if (!appInstallAd.getImages().isEmpty()) {
            adCover.setImageDrawable(appInstallAd.getImages().get(0).getDrawable());
        }
    }
}
