/*
 * Starts the app's ad setup in one call: AdMob initialisation through AdInitTool, then
 * AdTrafficControl's getShuffleAdType with the same context.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.obsavel.videoeditor.ads.initad.AdInitTool;

public class AdsInitUtil {
	public static final int PLACEMENT_ID_VERSION_NORMAL = 1;
	public static final int PLACEMENT_ID_VERSION_LABS = 2;
	public static final int PLACEMENT_ID_VERSION_LITE = 3;
	public static Boolean is_ads_init = false;
	public static void initAllAds(final Context context) {
		AdInitTool.getInstance().initAdMob(context);
		AdTrafficControl.getInstace().getShuffleAdType(context);
	}

}
