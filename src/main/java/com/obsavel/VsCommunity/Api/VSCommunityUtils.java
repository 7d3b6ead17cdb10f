package com.obsavel.VsCommunity.Api;

import android.content.Context;
import android.widget.Toast;

import com.obsavel.videoeditor.util.NetworkUtil;
import com.photocollageayoub.studiomaker.R;

import java.util.UUID;

public class VSCommunityUtils {

    /** A new id for one request (or one download log). */
    public static String getRequestID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRequestID(Context context) {
        return getRequestID();
    }

    /** Whether the device is online; when not and showTip is set, says so in a toast. */
    public static boolean isConnectNetWork(Context context, boolean showTip) {
        boolean connected = NetworkUtil.isNetworkAvailable(context);
        if (!connected && showTip) {
            Toast.makeText(context, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
