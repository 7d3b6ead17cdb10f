package com.obsavel.VsCommunity.Api;

import android.content.Context;

import com.obsavel.videoeditor.util.NetworkUtil;

import java.util.UUID;

public class VSCommunityUtils {

    /** A new id for one request (or one download log). */
    public static String getRequestID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRequestID(Context context) {
        return getRequestID();
    }

    /** Whether the device is online (its one caller asks for no tip). */
    public static boolean isConnectNetWork(Context context, boolean showTip) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
