/*
 * Plain dialog using the system's translucent, title-less, full-screen theme. It keeps the context
 * in mContext for subclasses.
 */
package com.calvira.sdk.dialog.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏弹窗基类
 */
public class BaseFullScreenDialog extends Dialog {

    protected Context mContext;

    public BaseFullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
    }
}
