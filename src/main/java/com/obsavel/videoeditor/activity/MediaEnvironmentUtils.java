package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;

import com.obsavel.videoeditor.util.DeviceUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Facts about the build and the device's storage.
 */
public class MediaEnvironmentUtils {

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context) {
        String name = DeviceUtil.getVersionName(context);
        return name == null ? "" : name;
    }

    /** The removable card's root, or null when the device has none. */
    public static String getExternalSdCardPath() {
        String path = System.getenv("SECONDARY_STORAGE");
        return path != null && new File(path).isDirectory() ? path : null;
    }

    private static StatFs statFs(int storageType) {
        String card = getExternalSdCardPath();
        return new StatFs(storageType == 2 && card != null ? card : Environment.getExternalStorageDirectory().getPath());
    }

    public static long getSdCardFreeSize(int storageType) {
        try {
            return statFs(storageType).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSdCardTotalSize(int storageType) {
        try {
            return statFs(storageType).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The consent text shipped in assets/gdpr.txt. */
    public static String readGdprText(Context context) {
        try (InputStream in = context.getAssets().open("gdpr.txt"); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
