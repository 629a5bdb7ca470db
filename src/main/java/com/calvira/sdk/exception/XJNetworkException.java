/*
 * Network failure that carries two codes: the SDK error code, passed to the base exception, and
 * the server business code, held here. The shorter constructors delegate to the three-argument one
 * and fill missing codes with 0. toString prints both codes and the short message.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 网络请求异常。errorCode 为 SDK 的错误码（20002 业务失败、20003 解析失败，或 HTTP 状态码），
 * appNetworkCode 为服务端返回的业务码。不受检，可在 CompletableFuture 的函数中抛出。
 */
public class XJNetworkException extends XJBaseException {

    private final int appNetworkCode;

    public XJNetworkException(String msg) {
        this(0, 0, msg);
    }

    public XJNetworkException(int errorCode, String msg) {
        this(errorCode, 0, msg);
    }

    public XJNetworkException(int errorCode, int appNetworkCode, String msg) {
        super(errorCode, msg);
        this.appNetworkCode = appNetworkCode;
    }

    public int getAppNetworkCode() {
        return appNetworkCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + getErrorCode() + ", appNetworkCode=" + appNetworkCode
                + ", msg=" + getSimpleMsg() + "}";
    }
}
