/*
 * Checks, on its own thread, whether a video play URL answers, with the method chosen by the
 * platform string. For "facebook" it sends a GET and, on status 200, hands the response body to
 * the listener. For "instagram" it only opens and closes a stream, reporting the OK tag on success
 * or the error tag on FileNotFoundException. Any other platform, status or exception leads to no
 * callback.
 */
package com.obsavel.VsCommunity.Api;

import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VsCommunityCheckVideoPlayUrl extends Thread {
    public interface  OnCheckURLListener {
        void CheckCallBake(String CheckResult);
    }


    private OnCheckURLListener mCheckURLListener;
    private String Url;
    private String platfrom;
    public VsCommunityCheckVideoPlayUrl(String m_Url,String m_platfrom, OnCheckURLListener mOnCheckURLListener) {
        Url=m_Url;
        platfrom=m_platfrom;
        mCheckURLListener = mOnCheckURLListener;

    }
    public void run() {
        super.run();
        try {
            AppLog.debug("VsCommunityCheckVideoPlayUrl ============>", String.format("URL=%s;platfrom=%s", Url, platfrom));
            // The match is exact and case-sensitive, so "Facebook" falls through both branches.
            if (platfrom.equals("facebook")) {
                URL downloadUrl = new URL(Url);
                HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                conn.setConnectTimeout(VSCommunityConfig.TIME_OUT);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                int code = conn.getResponseCode();
                AppLog.debug("VsCommunityCheckVideoPlayUrl ============>responseCode", String.valueOf(code));
                // On any other status the listener is not called at all.
                if (code == VSCommunityConfig.HTTP_OK) {
                    InputStream inStream = conn.getInputStream();
                    String result = StreamUtil.readStreamToString(inStream);
                    mCheckURLListener.CheckCallBake(result);
                }
            } else if(platfrom.equals("instagram")){
                try {
                    URL downloadUrl = new URL(Url);
                    // The stream is opened only to prove the URL is reachable and is closed
                    // without reading any data.
                    BufferedInputStream mBufferedInputStream = new BufferedInputStream(downloadUrl.openStream());
                    mBufferedInputStream.close();

                    mCheckURLListener.CheckCallBake(VSCommunityConfig.CheckInstagramVideoPlayUrlOKTag);

                }catch (FileNotFoundException e){
                    mCheckURLListener.CheckCallBake(VSCommunityConfig.CheckInstagramVideoPlayUrlErrorTag);

                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }
}
