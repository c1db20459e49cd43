/*
 * Loads a single page in an embedded WebView with JavaScript enabled. The address is read from the
 * intent once, in onCreate.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.yunxin.R;

/**
 * Loads the "url" extra. The "type" extra ("video") needs nothing beyond loading the page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(R.string.webview_title, R.drawable.ic_back, 0, this);
        WebView webView = (WebView) findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The "url" extra must be present, because getStringExtra returns null when it is absent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
