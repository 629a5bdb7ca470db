/*
 * Subclass of XJUpdatePasswordActivity with no behavior of its own; it is started as a separate
 * activity class through its own Intent.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.function.login.page.XJUpdatePasswordActivity;

/**
 * 用户中心网页的"修改密码"：验证绑定手机后修改密码，即 XJUpdatePasswordActivity 的页面
 */
public class ValidPhoneUserCenterActivity extends XJUpdatePasswordActivity {

    /**
     * Builds an explicit intent for this class; the caller starts it.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ValidPhoneUserCenterActivity.class);
    }
}
