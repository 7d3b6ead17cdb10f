/*
 * Performs one encrypted POST for a community request on its own thread and passes the reply text
 * to a listener. The target URL is picked from the param type and action ID, the param data is
 * serialized, triple-DES encrypted with an encoded key and sent as an octet stream. A 200 reply is
 * read fully, optionally reporting each chunk to a UI; a non-200 status or any exception yields an
 * empty string instead.
 */
package com.obsavel.VsCommunity.Api;

import com.obsavel.VsCommunity.entity.VsCommunityRequestParam;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.AppLog;

import com.obsavel.enjoystatisticssdk.crypto.TripleDesCipher;
import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dradelor.videoeditor.database.ConfigServer;

public class VsCommunityHttpRequestThread extends Thread {
	public static final int HTTP_OK  = 200;
	public static final String METHOD_POST = "POST"; 
	/**
	 * In milliseconds; it is used only as the connect timeout, no read timeout is set.
	 */
	public static final int TIME_OUT = 15000; // 请求超时 
    public VsCommunityHttpRequestThread(VsCommunityRequestParam param, VSAsyncRequestEntity.ResponseListener listener) {
		this.param = param;
		_responseListener = listener;
	}
    public VsCommunityHttpRequestThread(VsCommunityRequestParam param,VSCommunityUI mVideoShowUpdateUI ,VSAsyncRequestEntity.ResponseListener listener) {
        this.param = param;
        _responseListener = listener;
        _VideoShowUpdateUI = mVideoShowUpdateUI;
    }

    private static final String TAG = "VsCommunityHttpRequestThread";
    private VsCommunityRequestParam param = null;  
    /**
     * Set just before the listener is called so the catch block can tell whether a callback
     * already happened.
     */
    private boolean isResponseCallBack = false;
    private VSAsyncRequestEntity.ResponseListener _responseListener;
    private VSCommunityUI _VideoShowUpdateUI;
    public void run() {
        super.run();
        String url;

        // Type 0 uses the app server with a "1.0.1" prefix, e.g. action "/user/login.htm" becomes
        // appServer + "1.0.1/user/login.htm"; other types append the action ID to the zone URL.
        if(param.getParam_type()==0) {
            if(param.getActionID().equals("/shuffleClient/getShuffleInfo.htm")) {
                // For shuffle info the ad-URL preference switches to a fixed test host, and the
                // chosen URL is saved back through setAdUrlPath.
                if(!UserPrefs.isAdUrl(VideoEditorApplication.getInstance())) {
                    url = ConfigServer.getAppServer() + "1.0.1" + param.getActionID();
                }else{
                    url = "http://ads.test-server.example:88/zone/1.0.1" + param.getActionID();
                }
                UserPrefs.setAdUrlPath(VideoEditorApplication.getInstance(),url);

            }else if(param.getActionID().equals("/content/locker/video.htm")){
                url = ConfigServer.getVSZoneUrl() + "/content/locker/video.htm";
            }else {
                url = ConfigServer.getAppServer() + "1.0.1" + param.getActionID();
            }
        }else {
            url = ConfigServer.getVSZoneUrl() + param.getActionID();
        }


		try {  
			// The encoded key string's UTF-8 bytes serve as the triple-DES key for the request
			// body.
			String  markNum = KeyEncoder.encodeKey("REQUEST_KEY_PLACEHOLDER", "UTF-8");
			
			String dataString = param.getDataToString();
			
			// The body is the cipher text, so Content-Length below is taken from the encrypted
			// length, not the plain data.
			byte[] content = TripleDesCipher.encrypt(markNum.getBytes("UTF-8"), dataString.getBytes("UTF-8"));
			URL url2 = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection) url2.openConnection();
	
			httpConn.setConnectTimeout(TIME_OUT); // 请求超时时间 
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true); // 设置接受数据  
			httpConn.setUseCaches(false); // 设置不用缓存 
			httpConn.setRequestMethod(METHOD_POST);// 设置请求方式   
			
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("Charset", "UTF-8");
			httpConn.setRequestProperty("Content-Length",String.valueOf(content.length));
			httpConn.setRequestProperty("Content-Type", "application/octet-stream");
			
			httpConn.connect();
			
			// The encrypted body is written after connect; reading the response code afterwards
			// waits for the server's answer.
			DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
			out.write(content);
			out.flush();
			out.close();
			
			String response;
			// A non-200 status goes through getResponse(null) and yields "", which callers treat
			// the same as a failure.
			if (httpConn.getResponseCode() == HTTP_OK  ) {

                InputStream inStream = httpConn.getInputStream();
                // available() reports only bytes readable without blocking, not the full response
                // size.
                AppLog.debug("VsCommunityHttpRequestThread filesize size",String.valueOf(inStream.available()));

				response = getResponse(inStream);
                AppLog.debug("input url",response);
				System.out.println("连接成功，response[" + response + "]");
			} else {
				response = getResponse(null);
                AppLog.debug("input url", response);
				System.out.println("连接失败，response[" + response + "]");
			}

            // The param is dropped once sent, since this thread cannot run again.
            param = null;

            if(_responseListener!=null) {
                isResponseCallBack = true;
                _responseListener.ResponseCallBack(response);
            }else {
                AppLog.warn(TAG, "VsCommunityHttpRequestThread _responseListener error by not init");
            }
		} catch (Exception e) {
            param = null;
            AppLog.warn("ShuffleAdTest","thread Exception");
            // The flag prevents a second callback if the listener itself throws after being
            // called. If no listener was given, no callback is made.
            if(!isResponseCallBack && _responseListener!=null) {
                AppLog.warn("ShuffleAdTest","thread Exception ResponseCallBack");
                _responseListener.ResponseCallBack("");
            }
            // Reset after the exception path so the flag only reflects the current call.
            isResponseCallBack = false;
            e.printStackTrace();
            AppLog.warn(TAG, "VsCommunityHttpRequestThread Exception");
		}
	}


	/**
	 * 读取响应内容
	 */
	private String getResponse(InputStream inStream) throws IOException {

        // A null stream stands for a failed request and returns "" rather than throwing.
        if(inStream==null){
            AppLog.debug("error","inStream is null");
            return "";
        }
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		int downloadSize = 0;
		// Reads in 1024-byte chunks; the UI receives each chunk's length, not the running total.
		while ((len = inStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
            if(_VideoShowUpdateUI!=null){
                _VideoShowUpdateUI.OnVideoShowUpdateUI(len);
            }
			downloadSize = downloadSize + len;
            AppLog.debug("VsCommunityHttpRequestThread downLoad size",String.valueOf(downloadSize));
		}
		byte[] data = bout.toByteArray();

		// Bytes are decoded with the platform default charset.
		return new String(data);
	}
    
}
