package com.prirenia.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirenia.yunxin.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebView3Activity extends BaseActivity {
    private static final String TAG = "WebView3Activity";
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebView mWebView;
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String mUrl;
    private String mType;
    private String mTitle;
    private ProgressBar mProgressBar;
    private TextView channel01, channel02, channel03, channel04, channel05, channel06,
            channel07, channel08, channel09, channel010, channel011, channel012;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview3);
        setTitle("视频播放",R.drawable.ic_back,0,this);
        mUrl = encodeQueryValue(getIntent().getStringExtra("url"));
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        channel01 = (TextView) findViewById(R.id.channel01);
        channel02 = (TextView) findViewById(R.id.channel02);
        channel03 = (TextView) findViewById(R.id.channel03);
        channel04 = (TextView) findViewById(R.id.channel04);
        channel05 = (TextView) findViewById(R.id.channel05);
        channel06 = (TextView) findViewById(R.id.channel06);
        channel07 = (TextView) findViewById(R.id.channel07);
        channel08 = (TextView) findViewById(R.id.channel08);
        channel09 = (TextView) findViewById(R.id.channel09);
        channel010 = (TextView) findViewById(R.id.channel010);
        channel011 = (TextView) findViewById(R.id.channel011);
        channel012 = (TextView) findViewById(R.id.channel012);
        channel01.setOnClickListener(this);
        channel02.setOnClickListener(this);
        channel03.setOnClickListener(this);
        channel04.setOnClickListener(this);
        channel05.setOnClickListener(this);
        channel06.setOnClickListener(this);
        channel07.setOnClickListener(this);
        channel08.setOnClickListener(this);
        channel09.setOnClickListener(this);
        channel010.setOnClickListener(this);
        channel011.setOnClickListener(this);
        channel012.setOnClickListener(this);
        initWebView();
        channel01.setSelected(true);
    }

    public void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        };
        mWebView.setWebViewClient(wvc);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 视频加载时显示的占位视图
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(WebView3Activity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            // 当WebChromeClient被定义，被设置WebView的进度发生变化的时候回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            // 播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            // 视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        mWebView.loadUrl("http://jiexi.071811.cc/jx.php?url=" + mUrl);
    }

    /** 视频播放全屏 **/
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // 1. Stash the current state
        customView = view;
        // 2. Stash the custom view callback
        customViewCallback = callback;
        // 3. Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // 4. Change the state of the window
        setStatusBarVisibility(false);
    }

    // 视图全屏设置
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 全屏容器界面
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    // 视图隐藏主要设置
    private void hideCustomView() {
        if (customView != null) {
            // 1. Restore the state
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.channel01:
                channelSelect(channel01);
                loadWeb("http://jiexi.071811.cc/jx.php?url=" + mUrl);
                break;
            case R.id.channel02:
                channelSelect(channel02);
                loadWeb("http://api.baiyug.cn/vip/index.php?url=" + mUrl);
                break;
            case R.id.channel03:
                channelSelect(channel03);
                loadWeb("http://www.sjzvip.com/jiexi1.php?url=" + mUrl);
                break;
            case R.id.channel04:
                channelSelect(channel04);
                loadWeb("http://www.sjzvip.com/jiexi2.php?url=" + mUrl);
                break;
            case R.id.channel05:
                channelSelect(channel05);
                loadWeb("http://www.sjzvip.com/jiexi3.php?url=" + mUrl);
                break;
            case R.id.channel06:
                channelSelect(channel06);
                loadWeb("http://www.sjzvip.com/jiexi4.php?url=" + mUrl);
                break;
            case R.id.channel07:
                channelSelect(channel07);
                loadWeb("http://www.sjzvip.com/jiexi5.php?url=" + mUrl);
                break;
            case R.id.channel08:
                channelSelect(channel08);
                loadWeb("http://www.sjzvip.com/jiexi6.php?url=" + mUrl);
                break;
            case R.id.channel09:
                channelSelect(channel09);
                loadWeb("http://www.sjzvip.com/jiexi7.php?url=" + mUrl);
                break;
            case R.id.channel010:
                channelSelect(channel010);
                loadWeb("http://www.sjzvip.com/jiexi8.php?url=" + mUrl);
                break;
            case R.id.channel011:
                channelSelect(channel011);
                loadWeb("http://www.sjzvip.com/jiexi9.php?url=" + mUrl);
                break;
            case R.id.channel012:
                channelSelect(channel012);
                loadWeb("http://www.sjzvip.com/jiexi10.php?url=" + mUrl);
                break;

        }
    }


    private void channelSelect(TextView view) {
        channel01.setSelected(false);
        channel02.setSelected(false);
        channel03.setSelected(false);
        channel04.setSelected(false);
        channel05.setSelected(false);
        channel06.setSelected(false);
        channel07.setSelected(false);
        channel08.setSelected(false);
        channel09.setSelected(false);
        channel010.setSelected(false);
        channel011.setSelected(false);
        channel012.setSelected(false);
        view.setSelected(true);
    }

    private void loadWeb(String url) {
        mWebView.loadUrl(url);
    }

    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 安全退出
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        System.exit(0);
    }
}
