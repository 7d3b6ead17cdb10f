package com.obsavel.videoeditor.network;

/** TEMP (server's): reports a material download's statistics; sends nothing until the server helper's version. */
public class MaterialReporter {
    public static void reqDownMaterialDataReport(String json, DataQuery.LoadCallback callback) {
        callback.onFailed("not sent");
    }
}
