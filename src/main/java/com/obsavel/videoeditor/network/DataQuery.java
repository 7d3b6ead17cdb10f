package com.obsavel.videoeditor.network;

/**
 * Answer of an asynchronous load: the result, or why it failed.
 */
public class DataQuery {
    public interface LoadCallback {
        void onSuccess(Object result);

        void onFailed(String error);
    }
}
