/*
 * Does no work beyond one log line of the two extras, each read with false as its default, and
 * then stops itself.
 */
package com.obsavel.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obsavel.videoeditor.tool.AppLog;

/**
 * Started when a native ad is clicked or opened: notes the click (is_show_progress_name, is_incentive_Ad) and stops.
 */
public class AdsService extends Service {
    private static final String TAG = "AdsService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            AppLog.info(TAG, "ad clicked: is_show_progress_name=" + intent.getBooleanExtra("is_show_progress_name", false)
                    + " is_incentive_Ad=" + intent.getBooleanExtra("is_incentive_Ad", false));
        }
        // stopSelf(startId) stops only if no later start has arrived; START_NOT_STICKY keeps the
        // system from recreating the service after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
