package com.obsavel.videoeditor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsavel.videoeditor.activity.ActivityLauncher;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.VipGate;

/**
 * Offers the VIP page at a placement (first_in, home_pro, pro_materials, ads). At first_in the splash finishes right
 * after, so the home opens beneath the page.
 */
public class AdCloseTracker {

    public static void track(Context context, String placement) {
        // At first_in the context must be an Activity. The home is launched before the VIP page so
        // that it lies beneath it.
        if ("first_in".equals(placement)) {
            ActivityLauncher.launch((Activity) context, MainActivity.class);
        }
        VipGate.startVipBuyIfNeeded(context);
    }
}
