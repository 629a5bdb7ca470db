/*
 * Contract each third-party login adapter follows. init registers the result callback, signIn
 * starts the flow, and the remaining methods handle unbinding, sign-out and activity lifecycle
 * events.
 */
package com.calvira.sdk.base.login;

import android.app.Activity;
import android.content.Intent;

/**
 * 三方登录适配器（微信、TapTap、抖音、一键登录），实现类提供 (Context, Map) 构造方法
 */
public interface IThirdLogin {

    void init(XJThirdPartLoginCallback callback);

    /**
     * @return 是否已拉起登录
     */
    boolean signIn(Activity activity);

    void unbind();

    void signOut();

    boolean isEnableStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onResume();

    void onStop();

    void registerOrBinding();
}
