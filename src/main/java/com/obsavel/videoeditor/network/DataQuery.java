package com.obsavel.videoeditor.network;

/**
 * Callback of the app-server requests of ApiClient and MaterialReporter (also named ApiRequest.LoadCallback).
 */
public class DataQuery {
    public interface LoadCallback {
        /**
         * From ApiClient.post, result is always the reply text as a String.
         */
        void onSuccess(Object result);

        void onFailed(String error);
    }
}
