/*
 * Sends a string as a Triple DES encrypted POST body and returns the response stream. postData
 * builds the key bytes from a fixed string through KeyEncoder, encrypts the UTF-8 text, writes it
 * as an octet-stream body, and hands back the input stream only for HTTP 200. Any other status or
 * any exception yields null, so callers must check for null and close a returned stream.
 */
package com.obsavel.videoeditor.net;

import com.obsavel.enjoystatisticssdk.crypto.TripleDesCipher;
import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostClient {
    public HttpPostClient() {
    }

    private static byte[] emptyBytes = new byte[0];

    public static InputStream postData(String urlStr, String data) {
        InputStream result = null;
        try {
            URL url = new URL(urlStr);
            //加密
            byte[] key = KeyEncoder.encodeKey("ENCRYPTION_KEY_PLACEHOLDER", "UTF-8").getBytes("UTF-8");//密钥
            byte[] bytes = TripleDesCipher.encrypt(key, data.getBytes("UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here, at 15 000 ms; reading uses the connection's
            // default.
            conn.setConnectTimeout(15000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Uses the encrypted length, which can differ from the plain text's length, since the
            // body sent is the ciphertext.
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.connect();
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(bytes);
            out.flush();
            out.close();
            // For any status other than 200 the response body is not read and null is returned.
            if (conn.getResponseCode() == 200) {
                result = conn.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
