/*
 * Shows a terms and privacy page in a WebView under a toolbar whose up arrow closes the screen.
 * onCreate sets the layout, keeps the activity as its context and calls initView. initView
 * installs the toolbar as the action bar and loads a fixed remote page with caching turned off.
 * The back key first steps back through the WebView's history and falls through to the normal back
 * behaviour only when there is no earlier page.
 */
package com.obsavel.collagemaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.activity.BaseActivity;

@SuppressLint("JavascriptInterface")
public class SettingTermsPrivacyActivity extends BaseActivity {

    private WebView webView;

    private Toolbar toolbar;
    private Context context;

    private Handler handler;

    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_terms_privacy_layout);
        context = this;
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow sends once initView enables it. Finishing and
        // returning true closes the screen and marks the event handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getText(R.string.setting_terms_privacy_info));
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar, so it refers to this
        // toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);

        handler = new Handler();
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // With LOAD_NO_CACHE each visit fetches the page from the network instead of showing a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("http://file.docs-host.example/privacy/Terms_of_Use_Agreement_and_Privacy_Policy_CollageMaker.html");
    }

    //屏蔽系统的返回键改用WebView自带的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
