/*
 * Single-field response holding the remote-login flag as a string.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;

/**
 * 异地登录检测结果；isRemoteLogin 为 "100" 时需先校验验证码
 */
public class RemoteLogin implements Serializable {
    private static final long serialVersionUID = 1L;
    public String isRemoteLogin;
}
