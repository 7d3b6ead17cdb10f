/*
 * Eagerly created singleton for ad SDK setup: initAdMob starts the Google Mobile Ads SDK with an
 * app id, and a private helper reads a file from the app's assets into a string.
 */
package com.obsavel.videoeditor.ads.initad;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class AdInitTool {


    final private static String TAG = "AdInitTool";

    private final static String ADMOB_ADVANCE_AD_MYVIDEO_UNIT_AD_RC = "YOUR_ADMOB_AD_UNIT_ID";

    private static AdInitTool mAdInitTool = new AdInitTool();


    public static AdInitTool getInstance() {
        return mAdInitTool;
    }

    /**
     * Reads the asset into memory in 4 KB chunks; on an IOException it logs and returns whatever
     * was read before the failure, which may be an empty string.
     */
    private String getConfigJSON(String configJSONUrl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            byte[] buffer = new byte[4096];
            int n = 0;
            bis = new BufferedInputStream(VideoEditorApplication.getInstance().
                    getAssets().open(configJSONUrl));
            // read returns -1 at end of stream, which ends the loop.
            while ((n = bis.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            AppLog.debug(TAG, " IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        return out.toString();
    }

    /**
     * Close failures are swallowed so the finally block in getConfigJSON cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     *  初始化AdMob
     * @param mContext 上下文
     */
    public void initAdMob(Context mContext) {
        // Passes the application id to the Mobile Ads SDK's initialize call.
        MobileAds.initialize(mContext, "YOUR_ADMOB_APP_ID");
    }

}
