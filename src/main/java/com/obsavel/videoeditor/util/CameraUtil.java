package com.obsavel.videoeditor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * CameraUtil
 * providing methods to get information of camera
 */
public class CameraUtil {

    /**
     * check whether phone has camera
     * @param context
     * @return
     */
    public static boolean hasCamera(Context context) {
        // The feature flag only covers a back camera, so the camera count is checked too to catch
        // front-only devices.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || getCameraCount() > 0;
    }

    /**
     * get camera count
     * @return
     */
    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Never assigned in this class.
     */
    private static CameraUtil instance;
}
