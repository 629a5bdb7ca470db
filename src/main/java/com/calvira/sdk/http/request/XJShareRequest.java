/*
 * Public fields set directly by callers: a numeric share type and a share code.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 分享请求：分享配置、分享码上报与分享结果回调。
 */
public class XJShareRequest extends CommonParams {
    private static final long serialVersionUID = 1860429271122022455L;
    public int shareType;
    public String shareCode;
}
