package com.obsavel.videoeditor.network;

import com.obsavel.VsCommunity.Api.VSApiInterFace;

/**
 * Sends the statistics of one material download (the JSON SiteFileFetcher builds) to the app server.
 */
public class MaterialReporter {

    public static void reqDownMaterialDataReport(String json, DataQuery.LoadCallback callback) {
        // A null json goes to onFailed without any request being sent.
        ApiClient.post(VSApiInterFace.ACTION_ID_DOWN_MATERIAL_REPORT, json, callback);
    }
}
