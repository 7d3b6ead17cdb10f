/*
 * Buffers all the bytes in memory 4 KB at a time, then decodes them once as UTF-8, so a multibyte
 * character split across reads stays whole.
 */
package com.obsavel.videoeditor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class StreamUtil {

    public static String readStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when a read or the decoding fails.
            in.close();
        }
    }
}
