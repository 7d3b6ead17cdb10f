/*
 * Singleton that reads the app's package name once and reports which build flavor is running by
 * comparing that name, ignoring case, with fixed package names.
 */
package com.obsavel.videoeditor.tool;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.util.DeviceUtil;

public class AppVariant {
    public static boolean isDevBuild() {
        return false;
    }

    /**
     * Created eagerly during class initialization, so VideoEditorApplication.getInstance() must
     * already be usable when AppVariant is first touched.
     */
    private static AppVariant instance = new AppVariant();
    public String packageName = "com.example.app";

    public static AppVariant getInstance() {
        return instance;
    }

    private AppVariant() {
        packageName = DeviceUtil.getAppPackageName(VideoEditorApplication.getInstance());
    }

    public boolean isLite() {
        return packageName.equalsIgnoreCase("com.obsavel.videoeditorlite");
    }

    public boolean isPro() {
        return (packageName.equalsIgnoreCase("com.obsavel.videoeditorpro")
                || packageName.equalsIgnoreCase("com.obsavel.videoeditorpro.huawei"));
    }
}
