package com.obsavel.videoeditor.util;

import java.security.MessageDigest;

/**
 * Hex digests of texts.
 */
public class HashUtil {

    /** The MD5 of the text in hex; the fallback when it can't be computed. */
    public static String md5(String text, String fallback) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // "%02x" keeps leading zeros, so the result is always 32 lower-case characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Also returned for a null text.
            return fallback;
        }
    }
}
