package com.obsavel.videoeditor.common;

import android.content.Context;

import com.obsavel.billing.manager.BillingManager;

/**
 * The user's purchase state, as the billing service answers it: VIP users get pro materials and no ads.
 */
public class ActivityStateUtil {

    /**
     * Reads BillingManager on each call, so a purchase takes effect without restarting.
     */
    public static boolean isVip(Context context) {
        return BillingManager.getInstance().isPurchased();
    }

    /** The home's full-screen (poster) ads are shown to users who are not VIP. */
    public static boolean shouldShowFullScreenAd(Context context) {
        return !isVip(context);
    }
}
