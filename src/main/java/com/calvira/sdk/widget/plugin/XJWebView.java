/*
 * WebView subclass with the three standard view constructors and one helper that builds a
 * JavaScript call expression.
 */
package com.calvira.sdk.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * SDK 网页控件，提供调用页面 JS 函数的方法
 */
public class XJWebView extends WebView {

    public XJWebView(Context context) {
        super(context);
    }

    public XJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 调用页面函数 method(params)；params 为 null 时不带参数，callback 可为 null
     */
    public void callJsMethod(String method, String params, ValueCallback<String> callback) {
        // Params are inserted verbatim, so string arguments must carry their own quotes. Method
        // "show" with params "'a', 1" runs show('a', 1), and null params run show().
        evaluateJavascript(method + "(" + (params == null ? "" : params) + ")", callback);
    }
}
