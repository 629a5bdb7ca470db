/*
 * Reuses every RegisterRequest field unchanged; only the type differs, so callers fill it the same
 * way.
 */
package com.calvira.sdk.http.request.login;

/**
 * 注册限制检测请求（/web/checkRegisterLimit.jhtml），字段与注册请求相同。
 */
public class CheckRegisterLimitRequest extends RegisterRequest {
    private static final long serialVersionUID = 5106375981652205871L;
}
