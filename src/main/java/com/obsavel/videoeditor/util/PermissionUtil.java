/*
 * Compares ContextCompat's self-check of one runtime permission with PERMISSION_GRANTED; it never
 * asks the user, so requesting the permission is left to the caller.
 */
package com.obsavel.videoeditor.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    /** Whether the permission is granted. */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
