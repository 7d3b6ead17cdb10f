package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's pages.
 */
public class ActivityLauncher {

    public static void launch(Activity activity, Class<?> target) {
        // The activity is the context, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, target));
    }

    /** The settings page: the terms and privacy page. */
    public static void launchSettings(Activity activity) {
        // Named by string, so a renamed class fails only at run time when started.
        activity.startActivity(new Intent().setClassName(activity,
                "com.obsavel.collagemaker.activity.SettingTermsPrivacyActivity"));
    }
}
