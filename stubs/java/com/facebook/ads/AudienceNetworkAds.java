// Stand-in for Facebook Audience Network (com.facebook.ads): the served SDK fails verification under Robolectric
// and reaches for public hosts. No ad service is reached; every load reports "no fill" on the main looper
// unless a test calls setTestFill(true).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    static boolean fill;

    /** Test hook of this stand-in: later loads fill (true) or report no fill (false). */
    public static void setTestFill(boolean testFill) {
        fill = testFill;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
