/*
 * Plain holder for a third-party login app id and secret, with public fields filled from server
 * config.
 */
package com.calvira.sdk.base.login;

/**
 * 三方登录配置（服务端开关中的 JSON，如 wxLoginInfo）
 */
public class CalviRaLoginConfigInfo {
    public String setupAppId;
    public String setupAppSecrect;
}
