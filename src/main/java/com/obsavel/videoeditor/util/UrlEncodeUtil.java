package com.obsavel.videoeditor.util;

import codec.UrlCodec;

/**
 * URL-encodes a value twice, for a value that the server decodes once more after the query.
 */
public class UrlEncodeUtil {

    public static String urlEncodeTwice(String value) {
        // The second pass encodes the '%' signs of the first, so each becomes "%25".
        return UrlCodec.encode(UrlCodec.encode(value, "UTF-8"), "UTF-8");
    }
}
