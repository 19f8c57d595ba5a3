/*
 * init reads the "title" and "titleUrl" extras, sets the header and loads the URL into the WebView
 * held by MyWebView, while initEvent and initData do nothing.
 */
package com.lx.yundong.home1;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.view.MyWebView;

/**
 * 功能：公告 / 协议详情. Shows the web page of the "titleUrl" extra under the "title" extra.
 */
public class NoticeDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.noticedetail_activity);
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "title" extra leaves the header empty.
        titleName.setText(getIntent().getStringExtra("title"));

        MyWebView myWebView = (MyWebView) findViewById(R.id.myWebView);
        WebView webView = myWebView.getWebView();
        WebSettings settings = webView.getSettings();
        // Without this, scripts on the loaded page do not run.
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links of the page open here rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
