/*
 * Runs one server request off the main thread and hands the response text back on the main thread.
 * A caller builds the task with a ResponseListener and, optionally, a VSCommunityUI, then executes
 * it with a VsCommunityRequestParam. doInBackground passes the parameter to doPost, which encrypts
 * its JSON with Triple DES and posts the ciphertext to the URL built from its action ID. AsyncTask
 * then calls onPostExecute, which passes the response body, an empty string or a fixed error text
 * to the listener, while the optional UI is told when the request starts and when progress is
 * reported.
 */
package com.obsavel.VsCommunity.Api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.obsavel.VsCommunity.entity.VsCommunityRequestParam;
import com.obsavel.videoeditor.tool.AppLog;

import com.obsavel.enjoystatisticssdk.crypto.TripleDesCipher;
import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VSAsyncRequestEntity extends AsyncTask<VsCommunityRequestParam, Integer, String> {
    private static final String        TAG                 = "VideoShowAsyncRequestEntity";
    public static final String         METHOD_POST         = "POST";
    public static final int            HTTP_OK             = 200;
    public static final int            TIME_OUT            = 30000;
    /**
     * Optional: when null, onPreExecute does nothing and progress updates are only logged.
     */
    private VSCommunityUI              _VideoShowUpdateUI;
    /**
     * Receives the final result on the main thread; when null, the result is dropped after a log
     * line.
     */
    private ResponseListener           _responseListener;

    /**
     * Leaves the UI hooks unset, so only the listener learns anything about this task.
     */
    public VSAsyncRequestEntity(ResponseListener responselistener) {
        _responseListener = responselistener;
    }

    public VSAsyncRequestEntity(VSCommunityUI VideoShowupdateui, ResponseListener responselistener) {
        _VideoShowUpdateUI = VideoShowupdateui;
        _responseListener = responselistener;
    }

    public VSCommunityUI get_VideoShowUpdateUI() {
        return _VideoShowUpdateUI;
    }

    /**
     * Has to be called before execute to affect onPreExecute, because that hook runs once before
     * the background work begins.
     */
    public void set_VideoShowUpdateUI(VSCommunityUI _VideoShowUpdateUI) {
        this._VideoShowUpdateUI = _VideoShowUpdateUI;
    }

    /*
     * 任务取消后回调
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the listener
     * gets no callback for a cancelled request.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    /**
     * 当处理结束后，在主线程会执行此处
     */
    @Override
    protected void onPostExecute(String s) {
        // s is whatever doInBackground returned: the response body, an empty string for a non-POST
        // method, or doPost's fixed error text.
        super.onPostExecute(s);
        if (_responseListener != null) {
            _responseListener.ResponseCallBack(s);
        } else {
            AppLog.error("VideoShowAsyncRequestEntity", "_ActionApiInterFace OnVideoShowInitUI error by not init");
        }
    }

    /**
     * 初始化异步加载前
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the UI can enter its loading state
        // before the network call starts.
        if (_VideoShowUpdateUI != null) {
            _VideoShowUpdateUI.OnVideoShowInitUI();
            AppLog.error("VideoShowAsyncRequestEntity", "VSCommunityUI OnVideoShowInitUI error by  callback");
        }
    }

    /**
     * 当在异步处理进度回写，将在主线程会被调用
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (_VideoShowUpdateUI != null) {
            // Only the first value is forwarded, so each progress report must carry at least one
            // value or this index fails.
            _VideoShowUpdateUI.OnVideoShowUpdateUI(values[0]);
        } else {
            AppLog.error("VideoShowAsyncRequestEntity", "VSCommunityUI _VideoShowUpdateUI  error by  not init");
        }
    }

    /**
     * 后台处理的方法
     */
    @Override
    protected String doInBackground(VsCommunityRequestParam... params) {
        // Only the first parameter is used, and executing with no parameters fails here with an
        // index error.
        VsCommunityRequestParam reqmod = params[0];
        String strreturn = "";
        // method 0 is sent as POST; any other method returns an empty result
        if (reqmod.getHttpMothod() == 0) {
            strreturn = doPost(reqmod);
        }
        return strreturn;
    }

    private String doPost(VsCommunityRequestParam reqMod) {
        String strRet = null;
        // SERVE_URL and the action ID are joined with no separator, so SERVE_URL has to be
        // assigned first; otherwise the URL below cannot be built and the catch returns the error
        // text.
        String url = VSCommunityConfig.getserveurlByActionID(reqMod.getActionID());
        AppLog.error("VideoShowAsyncRequestEntity", "post =====>" + url);
        try {
            // This key derivation is the same one VSCommunityConfig.getSignUrl uses, so both
            // depend only on CURRENT_PUBLIC_KEY.
            String privateKey = KeyEncoder.encodeKey(VSCommunityConfig.CURRENT_PUBLIC_KEY, "UTF-8");

            String paraJson = reqMod.getDataToString();

            // Key and plaintext are both UTF-8 bytes, and the ciphertext becomes the entire
            // request body.
            byte[] threeDesValue = TripleDesCipher.encrypt(privateKey.getBytes("UTF-8"), paraJson.getBytes("UTF-8"));
            System.out.println("threeDesValue[" + new String(threeDesValue, "utf-8") + "]");

            URL urla = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urla.openConnection();
            // 设置连接超时为30秒
            conn.setConnectTimeout(TIME_OUT);

            // Post请求必须设置允许输出
            conn.setDoOutput(true);
            // Post请求不能使用缓存
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // 设置为Post请求
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            // The length is that of the ciphertext because the encrypted bytes are written raw
            // rather than as text.
            conn.setRequestProperty("Content-Length", String.valueOf(threeDesValue.length));
            conn.setRequestProperty("Content-Type", "application/octet-stream");

            conn.connect();

            // The body is written, flushed and closed before getResponseCode, which completes the
            // exchange and waits for the server's reply.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.write(threeDesValue);
            os.flush();
            os.close();

            // Both branches read the body in the same way and only the log line differs, so the
            // returned text does not carry the status code.
            int resCode = conn.getResponseCode();
            if (resCode == HTTP_OK) {
                strRet = getResponse(conn.getInputStream());
                System.out.println("连接成功，response[" + strRet + "]");
            } else {
                strRet = getResponse(conn.getInputStream());
                System.out.println("连接失败，response[" + strRet + "]");
            }
            return strRet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, such as a malformed URL, a failed connection or an I/O
        // error while reading, so callers get this fixed text instead of a body.
        return "Exception error post is my";
    }

    /**
     * Reads the stream to its end into memory, at most 1024 bytes per read, then decodes
     * everything once with the platform default charset; a 2500-byte body takes at least three
     * reads (1024, 1024, 452). Decoding only at the end keeps a multi-byte character that spans
     * two reads intact, and the stream is left open for the caller.
     */
    private String getResponse(InputStream inStream) throws IOException {
        String jsonString = "";
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();

        jsonString = new String(data);

        return jsonString;
    }

    private void doGet(VsCommunityRequestParam reqMod) {
        String url = VSCommunityConfig.getserveurlByActionID(reqMod.getActionID());
        AppLog.error("VideoShowAsyncRequestEntity", "get =====>" + url);
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClent = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClent.execute(httpGet);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        makeCallBack(httpResponse);
    }

    private void makeCallBack(HttpResponse httpResponse) {
        if (httpResponse == null) {
            AppLog.error("VideoShowAsyncRequestEntity", "httpResponse is null");
            return;
        }

        String result = "";
        HttpEntity entity = httpResponse.getEntity();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = entity.getContent();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
        } catch (Exception e) {

        } finally {
            closeInput(inputStream, reader);
        }
        if (_responseListener != null) {
            _responseListener.ResponseCallBack(result);
        } else {
            AppLog.error("VideoShowAsyncRequestEntity", "_ActionApiInterFace OnVideoShowInitUI error by not init");
            return;
        }

        AppLog.error("VideoShowAsyncRequestEntity", "result ============>" + result);
    }

    private void closeInput(InputStream inputStream, BufferedReader reader) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion callback, invoked on the main thread from onPostExecute with the body, an empty
     * string or doPost's error text.
     */
    public static interface ResponseListener {
        void ResponseCallBack(String result);
    }
}
