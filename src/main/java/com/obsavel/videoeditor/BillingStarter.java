/*
 * Starts billing setup on a background thread only when BillingManager reports the app ready and
 * VideoEditorApplication flags a first run; stopBillingCheck disposes the manager under the same
 * readiness check.
 */
package com.obsavel.videoeditor;

import android.content.Context;

import com.obsavel.billing.manager.BillingManager;

public class BillingStarter {
    public static boolean enabled = true;

    public static void startBillingCheck(final Context context) {
        // 在后台线程中初始化计费
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BillingManager.isAppReady()) {
                    // On runs where isFirstRun is false nothing is initialised, so no billing work
                    // starts.
                    if (VideoEditorApplication.isFirstRun) {
                        BillingManager.getInstance().init(context, 4);
                    }
                }
            }
        }).start();
    }

    public static void stopBillingCheck() {
        if (BillingManager.isAppReady()) {
            BillingManager.getInstance().dispose();
        }
    }

}
