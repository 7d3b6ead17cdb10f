package com.obsavel.VsCommunity.Api;

/**
 * The community user of this run.
 */
public class VscUserinfoSession {
    private static String loginRequestId;

    public static void setLoginRequestId(String requestId) {
        loginRequestId = requestId;
    }
}
