package com.obsavel.enjoystatisticssdk.network;

/**
 * Result of one statistics request: the reply text, or the HTTP code (500 for an I/O failure) and a message.
 */
public interface IServerResponseCallback {
    void onSuccess(String response);

    /**
     * 500 means either an HTTP 500 or an I/O failure. The code alone doesn't tell them apart.
     */
    void onError(int code, String message);
}
