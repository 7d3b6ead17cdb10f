package org.dradelor.videoeditor.database;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.photocollageayoub.studiomaker.R;

import android.text.TextUtils;

/**
 * Base URLs of the content server, read from the settings shipped in res/values/server.xml. An
 * interface_url sent by the server (VideoEditorApplication.tempPath with isDebugMode, tempName with
 * isTestMode) takes the place of the app server and of the material server.
 */
public class ConfigServer {

    private static String setting(int id) {
        // Needs the application instance to exist already.
        return VideoEditorApplication.getInstance().getString(id);
    }

    /** Ends with "/". */
    public static String getAppServer() {
        // The override applies only in debug mode and only when tempPath is non-empty. Otherwise
        // the shipped setting is used.
        if (VideoEditorApplication.isDebugMode && !TextUtils.isEmpty(VideoEditorApplication.tempPath)) {
            return VideoEditorApplication.tempPath;
        }
        return setting(R.string.server_app_url);
    }

    public static String getVSZoneUrl() {
        return setting(R.string.server_zone_url);
    }

    public static String getVSUploadZoneUrl() {
        return setting(R.string.server_upload_zone_url);
    }

    /** Ends with the query key that takes the method name, e.g. "getMaterialList". */
    public static String getMaterialUrl(boolean online) {
        // The override applies only in test mode and only when tempName is non-empty.
        if (VideoEditorApplication.isTestMode && !TextUtils.isEmpty(VideoEditorApplication.tempName)) {
            return VideoEditorApplication.tempName;
        }
        return setting(R.string.server_material_url);
    }
}
