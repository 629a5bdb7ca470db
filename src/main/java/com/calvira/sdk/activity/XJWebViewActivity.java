/*
 * Web page with JavaScript on: initViews picks the URL, initData wires the back icon and loads the
 * page, and the back key walks the page history first.
 */
package com.calvira.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvira.sdk.resource.Inject;

/**
 * 网页页面：加载 createIntent 传入的地址，返回键关闭
 */
public class XJWebViewActivity extends BaseXJActivity {

    private static final String EXTRA_URL = "url";

    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("webView")
    private WebView webView;

    /**
     * Protected so subclasses can set it in initViews instead of reading the intent; null means
     * nothing is loaded.
     */
    protected String url;

    public static Intent createIntent(Context context, String url) {
        // The url extra is what initViews reads back.
        return new Intent(context, XJWebViewActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_web_view";
    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the history is empty does back close the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
