/*
 * AlertDialog subclass with the default theme that adds nothing; subclasses set their own content.
 */
package com.calvira.sdk.dialog.base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 无标题、无按钮的简单弹窗基类（加载框等），子类自行设置内容
 */
public class BaseNothingDialog extends AlertDialog {

    public BaseNothingDialog(Context context) {
        super(context);
    }
}
