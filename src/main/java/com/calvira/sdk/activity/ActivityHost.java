package com.calvira.sdk.activity;

import android.app.Activity;

/**
 * 承载 H5 页面的 Activity，供 JsBridge 关闭页面
 */
public interface ActivityHost {

    void close();

    Activity getActivity();
}
