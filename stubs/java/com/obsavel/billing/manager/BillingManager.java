// Stand-in for the billing service (com.obsavel.billing.manager, the in-app purchase library over Google Play
// billing), which can't be had here. It answers unpaid: a purchase reports "not bought" on the main looper and
// isPurchased() stays false, unless a test calls setTestPaid(true).
package com.obsavel.billing.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingManager {
    private static BillingManager instance;
    private static boolean paid;

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean purchased);
    }

    /** Test hook of this stand-in: the user has bought (true) or not (false). */
    public static void setTestPaid(boolean testPaid) {
        paid = testPaid;
    }

    public static boolean isAppReady() {
        return true;
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init(Context context, int type) {
    }

    public void dispose() {
    }

    public boolean isPurchased() {
        return paid;
    }

    public void purchase(Activity activity, final String productId, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(productId, paid);
            }
        });
    }
}
