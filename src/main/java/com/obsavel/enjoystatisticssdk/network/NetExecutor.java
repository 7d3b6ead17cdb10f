/*
 * Sends HTTP GET and POST requests on a thread pool and passes each result to an optional
 * callback. The singleton needs init() before any request, and its base URL for relative paths.
 * Each request builds the URL, sends headers taken from CommonData, and for POST sends the params
 * as JSON encrypted with TripleDesCipher under a key derived once by KeyEncoder. Only a 200
 * response whose JSON has retCode 1 counts as success. Every other outcome goes to onError, and
 * StatLog logs along the way.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;
import com.obsavel.enjoystatisticssdk.crypto.TripleDesCipher;
import com.obsavel.enjoystatisticssdk.util.JsonUtils;
import com.obsavel.enjoystatisticssdk.util.StatLog;
import com.obsavel.enjoystatisticssdk.bean.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetExecutor {

    /**
     * Lazily created under double-checked locking in getInstance.
     */
    private static NetExecutor instance;

    public static final String CURRENT_PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    public static final int CURRENT_ENCRYPTION_MODE = 3;
    public static final String DEFAULT_CHARSET = "UTF-8";

    String baseUrl;
    int readTimeOut = 5 * 1000;
    int connectTimeOut = 10 * 1000;

    private Executor threadExecutor = null;
    /**
     * Computed once per instance; KeyEncoder's output is 24 ASCII characters, so its UTF-8 bytes
     * form a 24-byte DESede key.
     */
    String encryptionKey = KeyEncoder.encodeKey(CURRENT_PUBLIC_KEY, DEFAULT_CHARSET);

    public static NetExecutor getInstance() {
        if (instance == null) {
            synchronized (NetExecutor.class) {
                if (instance == null) {
                    instance = new NetExecutor();
                }
            }
        }

        return instance;
    }

    private NetExecutor() {
    }

    /**
     * Until this runs, threadExecutor is null and execute drops every request after a debug log,
     * without calling the callback.
     */
    public void init() {
        threadExecutor = Executors.newCachedThreadPool();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTime) {
        this.readTimeOut = readTime;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int timeOutVar) {
        this.connectTimeOut = timeOutVar;
    }

    public Executor getThreadExecutor() {
        return threadExecutor;
    }

    public void setThreadExecutor(Executor threadExecutor) {
        this.threadExecutor = threadExecutor;
    }

    public void requestPost(String url, HashMap<String, String> params, IServerResponseCallback callback) {
        execute(url, "POST", params, callback);
    }

    public void requestGet(String url, HashMap<String, String> params, IServerResponseCallback callback) {
        execute(url, "GET", params, callback);
    }

    private void execute(String url, String method, HashMap<String, String> params, IServerResponseCallback callback) {
        if (threadExecutor == null) {
            StatLog.debug("please init this sdk before send server request.");
            return;
        }

        // These checks run on the caller's thread; everything after them runs on a pool thread,
        // and the callbacks are invoked there too.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            StatLog.debug("server request info not correct, please check it.");
            return;
        }

        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream out;
                String requestUrl;
                try {
                    if (TextUtils.isEmpty(url)) {
                        throw new InvalidParameterException("request url is empty or not valid.");
                    }

                    // 计算请求地址
                    if (url.indexOf("http") == 0) {
                        requestUrl = url;
                    } else if (url.indexOf('/') < 0) {
                        requestUrl = baseUrl + '/' + url;
                    } else {
                        requestUrl = baseUrl + url;
                    }

                    // get参数的组装
                    if (method == "GET" && params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            String key = URLEncoder.encode(entry.getKey(), DEFAULT_CHARSET);
                            String value = URLEncoder.encode(entry.getValue(), DEFAULT_CHARSET);
                            if (!requestUrl.contains("?")) {
                                requestUrl = requestUrl + "?" + key + "=" + value;
                            } else {
                                requestUrl = requestUrl + "&" + key + "=" + value;
                            }
                        }
                    }

                    URL realUrl = new URL(requestUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setReadTimeout(readTimeOut);
                    urlConnection.setConnectTimeout(connectTimeOut);
                    urlConnection.setRequestMethod(method);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);

                    // 设置固定头部
                    urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    // Identity headers are read from CommonData on every request, so later changes
                    // to it apply to later requests.
                    urlConnection.setRequestProperty("User-Agent", CommonData.getInstance().getHttpUserAgent());
                    urlConnection.setRequestProperty("x-uuid", CommonData.getInstance().getDeviceUuid());
                    urlConnection.setRequestProperty("x-userid", CommonData.getInstance().getUserId());
                    urlConnection.setRequestProperty("x-openid", CommonData.getInstance().getOpenId());

                    StatLog.debug("request url：" + requestUrl + "  header:" + urlConnection.getRequestProperties().toString());
                    // The JSON body is encrypted and sent as raw octet-stream bytes.
                    // Content-Length is the ciphertext length, not the JSON length. When params is
                    // null, no body is written.
                    if (method.equals("POST")) {
                        urlConnection.setDoOutput(true);
                        if (null != params) {
                            String postData = JsonUtils.toJson(params);
                            byte[] encryptedData = TripleDesCipher.encrypt(encryptionKey.getBytes(DEFAULT_CHARSET), postData.getBytes(DEFAULT_CHARSET));
                            urlConnection.setRequestProperty("Content-Length", String.valueOf(encryptedData.length));
                            out = urlConnection.getOutputStream();
                            out.write(encryptedData);
                            StatLog.debug("post data：" + postData);
                        }
                    }

                    // Sends the request if it has not gone yet and blocks until the status
                    // arrives.
                    int code = urlConnection.getResponseCode();
                    if (code == 200 && callback != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        StatLog.debug("server response code：" + code + "  response data:" + builder.toString());

                        // fromJson returns null on malformed JSON, which leads to the onError
                        // branch.
                        Object obj = JsonUtils.fromJson(builder.toString(), Response.class);

                        if (null != obj && ((Response) obj).getRetCode() == 1) {
                            callback.onSuccess(builder.toString());
                        } else {
                            // A 200 response still reports an error, with code 200 and the raw
                            // body, when retCode is not 1 or the body does not parse.
                            callback.onError(code, builder.toString());
                        }

                        reader.close();
                    } else if (callback != null) {
                        callback.onError(code, urlConnection.getResponseMessage());
                        StatLog.error("server response code：" + code + "  error message:" + urlConnection.getResponseMessage());
                    } else if (StatLog.isEnabled()) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        StatLog.debug("server response code：" + code + "  response data:" + builder.toString());
                    } else {
                        StatLog.error("server response code：" + code);
                    }

                    // Reached only when nothing above threw.
                    urlConnection.disconnect();
                } catch (IOException e) {
                    StatLog.error("server request exception：" + e.getMessage());
                    if (callback != null) {
                        callback.onError(500, e.getMessage());
                    }
                }
            }
        });
    }
}
