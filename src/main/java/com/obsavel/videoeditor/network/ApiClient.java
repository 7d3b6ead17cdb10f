package com.obsavel.videoeditor.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsavel.VsCommunity.Api.VSApiInterFace;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.net.HttpPostClient;
import com.obsavel.videoeditor.util.StreamUtil;

import org.dradelor.videoeditor.database.ConfigServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * The home screen's app-server requests (recommended materials, cache codes, material update info)
 * and the cache codes they bring, which tell the material lists whether their stored first page is
 * still current. Each request is an encrypted POST; the reply text reaches the callback on the main
 * thread.
 */
public class ApiClient {
    /**
     * Static and 0 until a reply sets them.
     */
    public static int adCacheCode;
    public static int materialCollageCacheCode;
    public static int advertCacheCode;
    public static int stickerCacheCode;

    /**
     * Tied to the main looper, so callbacks run on the UI thread whichever worker thread posts to
     * it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void requestRecommendConfig(Context context, DataQuery.LoadCallback callback) {
        post(VSApiInterFace.ACTION_ID_GET_OPERATION_MATERIAL_LIST, param(VSApiInterFace.ACTION_ID_GET_OPERATION_MATERIAL_LIST), callback);
    }

    public static void requestCacheCodes(Context context, DataQuery.LoadCallback callback) {
        post(VSApiInterFace.ACTION_ID_GET_MEMCCODE, param(VSApiInterFace.ACTION_ID_GET_MEMCCODE), callback);
    }

    public static void requestMaterialUpdateInfo(Context context, DataQuery.LoadCallback callback) {
        post(VSApiInterFace.ACTION_ID_GET_MATERIAL_UPDATE_INFO, param(VSApiInterFace.ACTION_ID_GET_MATERIAL_UPDATE_INFO), callback);
    }

    /** The advert cache code comes in the same reply as the others. */
    public static void requestAdvertCacheCodes(Context context, DataQuery.LoadCallback callback) {
        requestCacheCodes(context, callback);
    }

    /** The fields every home request sends. */
    private static String param(String actionId) {
        JSONObject param = new JSONObject();
        try {
            param.put("actionId", actionId);
            param.put("lang", VideoEditorApplication.languageCode);
            param.put("pkgName", VideoEditorApplication.packageName);
            param.put("versionCode", VideoEditorApplication.versionCode);
            param.put("versionName", VideoEditorApplication.versionName);
            param.put("osType", 1);
        } catch (JSONException e) {
            // A failed put is only logged, and the fields put so far are still sent.
            e.printStackTrace();
        }
        return param.toString();
    }

    /** Posts data to actionId on the app server; a null data or a failed post reaches onFailed. */
    static void post(final String actionId, final String data, final DataQuery.LoadCallback callback) {
        // Each request runs on a new thread of its own, so replies can come back in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                // Kept when the post returns no stream. An exception's message replaces it, and
                // that message may itself be null.
                String error = "no reply";
                try {
                    // No separator is added, so the URL is the app server, then "1.0.1", then the
                    // actionId, run together.
                    InputStream in = data == null ? null : HttpPostClient.postData(ConfigServer.getAppServer() + "1.0.1" + actionId, data);
                    if (in != null) {
                        // readStreamToString closes the stream.
                        reply = StreamUtil.readStreamToString(in);
                    }
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final String result = reply;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply still counts as success; only a null reply goes to
                        // onFailed.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(message);
                        }
                    }
                });
            }
        }).start();
    }
}
