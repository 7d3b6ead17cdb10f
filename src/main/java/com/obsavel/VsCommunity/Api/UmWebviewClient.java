/*
 * WebView client that runs the page's setWebViewFlag JavaScript function each time a page finishes
 * loading, and that logs and URL-decodes each navigation request before letting the WebView load
 * it.
 */
package com.obsavel.VsCommunity.Api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavel.videoeditor.tool.AppLog;

import java.net.URLDecoder;

public class UmWebviewClient extends WebViewClient {

    public UmWebviewClient() {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:setWebViewFlag()");
        if (url != null && url.endsWith("/index.html")) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            AppLog.debug("UMHybrid", "shouldOverrideUrlLoading url:" + url);
            String decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the WebView to load the URL itself, so no navigation is blocked
        // or redirected here.
        return false;
    }
}
