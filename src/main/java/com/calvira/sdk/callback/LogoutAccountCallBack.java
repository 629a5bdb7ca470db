package com.calvira.sdk.callback;

/**
 * 账号退出回调（已废弃，登出经由 AuthCallBack.onLogout 通知）
 */
@Deprecated
public interface LogoutAccountCallBack {
}
