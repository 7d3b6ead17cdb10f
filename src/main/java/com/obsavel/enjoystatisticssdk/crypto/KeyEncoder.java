/*
 * Pads or trims the Base64 text of a key string to exactly 24 characters, the key length that
 * NetExecutor hands to TripleDesCipher.
 */
package com.obsavel.enjoystatisticssdk.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class KeyEncoder {

    public static String encodeKey(String key, String charset) {
        String txtKey = "";
        try {
            byte[] encoded = Base64.encode(key.getBytes(charset), Base64.DEFAULT);
            txtKey = new String(encoded, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT adds line breaks, including a trailing one, which would otherwise count
        // toward the 24 characters.
        txtKey = txtKey.replace("\n", "");
        int length = txtKey.length();

        // 带密钥为24字节
        if (24 > length) {
            for (int i = length; i < 24; ++i) {
                txtKey += "X";
            }
        } else {
            // A longer text keeps its first 12 and last 12 characters: for a 32-character text,
            // indexes 0–11 plus 20–31.
            if (24 < length) {
                txtKey = txtKey.substring(0, 12) + txtKey.substring(length - 12);
            }
        }

        return txtKey;
    }
}
