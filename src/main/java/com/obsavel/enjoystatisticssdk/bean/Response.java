package com.obsavel.enjoystatisticssdk.bean;

/**
 * Header of a statistics server reply; retCode 1 means taken.
 */
public class Response {
    private int retCode;
    private String retMsg;

    /**
     * Only 1 means the events were taken.
     */
    public int getRetCode() {
        return retCode;
    }
}
