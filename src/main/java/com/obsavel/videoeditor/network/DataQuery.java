package com.obsavel.videoeditor.network;

/** TEMP (server's) */
public class DataQuery {
    public interface LoadCallback {
        void onSuccess(Object result);
        void onFailed(String error);
    }
}
