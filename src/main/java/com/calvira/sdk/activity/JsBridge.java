/*
 * Base object exposed to page scripts, whose close lets a page shut the hosting activity.
 */
package com.calvira.sdk.activity;

import android.webkit.JavascriptInterface;

/**
 * H5 页面的公共 js 接口，子类补充各页面自己的方法
 */
public class JsBridge {

    /**
     * Protected so subclasses' page methods reach the same host.
     */
    protected final ActivityHost host;

    public JsBridge(ActivityHost host) {
        this.host = host;
    }

    /**
     * 关闭页面；js 在后台线程调用，所以切回主线程
     */
    @JavascriptInterface
    public void close() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }
}
