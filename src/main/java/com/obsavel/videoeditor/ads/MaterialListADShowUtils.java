package com.obsavel.videoeditor.ads;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the ad card of the material list with the loaded native ad; without one the card is hidden.
 */
public class MaterialListADShowUtils {
    private static MaterialListADShowUtils instance;

    public static MaterialListADShowUtils getInstance() {
        if (instance == null) {
            instance = new MaterialListADShowUtils();
        }
        return instance;
    }

    public void onAdShow(CardView adCard, ImageView cover, TextView name, LinearLayout adChoices, TextView install,
                         int position, MediaView mediaView) {
        FaceBookAdMaterialList provider = FaceBookAdMaterialList.getInstace();
        NativeAd nativeAd = provider.getNextNativeAd();
        if (!provider.isLoaded() || nativeAd == null) {
            adCard.setVisibility(View.GONE);
            return;
        }
        name.setText(nativeAd.getAdvertiserName());
        install.setText(nativeAd.getAdCallToAction());
        adChoices.removeAllViews();
        adChoices.addView(new AdChoicesView(adCard.getContext(), nativeAd, true));
        List<View> clickable = new ArrayList<>();
        clickable.add(install);
        clickable.add(mediaView);
        nativeAd.registerViewForInteraction(adCard, mediaView, cover, clickable);
    }
}
