/*
 * Static fields shared across the process; they hold values only after another component assigns
 * them.
 */
package com.calvira.sdk.weixin.base;

import com.calvira.sdk.base.login.XJThirdPartLoginCallback;

/**
 * 微信登录共享状态：WeiXinLoginImp 写入 appId 与回调，微信回调页写入授权 code
 */
public class XJWXBaseConfig {
    public static String mAppId;
    public static String mCode;
    public static XJThirdPartLoginCallback xjThirdPartLoginCallback;
}
