/*
 * Callbacks through which the full-screen presenter hands built ad views to its host.
 */
package com.obsavel.videoeditor.ads.adinterface;

import android.view.View;

public interface FullScreenInterface{
    void onShowAdView();
    void onShowDefView();
    void onScrollAdView(View view);
}
