/*
 * Payment failure built from an error code and a message, both passed straight to the base
 * exception.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 支付异常；SDK 侧的失败统一使用 10001，收银台页面失败使用页面给出的错误码
 */
public class XJPayException extends XJBaseException {

    public XJPayException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
