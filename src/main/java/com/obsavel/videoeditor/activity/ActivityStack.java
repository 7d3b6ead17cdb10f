/*
 * Keeps one shared static list of open activities, without duplicates: callers register an
 * activity with addActivity and later remove it with finishActivity, which can also finish it.
 */
package com.obsavel.videoeditor.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.obsavel.videoeditor.util.DeviceUtil;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    /**
     * Public and static, so any code may read or change it directly; insertion order is kept.
     */
    public static List<Activity> activities = new LinkedList<Activity>();

    public static void addActivity(Activity activity) {
        // The contains scan keeps each activity listed at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes the activity from the stack and, if requested, finishes it unless it is already finishing or destroyed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void finishActivity(Activity activity, boolean needFinish) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            if (needFinish && !activity.isFinishing()) {
                // Activity.isDestroyed exists only from API 17, so older devices finish without
                // that check.
                if (DeviceUtil.getSdkVersion() >= 17) {
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }

}
