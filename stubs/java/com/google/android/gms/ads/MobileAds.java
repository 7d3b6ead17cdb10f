// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here:
// no ad service is reached; every load reports "no fill" on the main looper unless a test calls setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    static boolean fill;

    /**
     * Initializes nothing, unlike AdMob.
     */
    public static void initialize(Context context, String appId) {
    }

    /** Test hook of this stand-in: later loads fill (true) or report no fill (false). */
    public static void setTestFill(boolean testFill) {
        fill = testFill;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
