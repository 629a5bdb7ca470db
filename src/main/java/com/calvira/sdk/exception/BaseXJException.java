/*
 * Unchecked exception for SDK misuse, built from a message alone.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * SDK 使用错误（未调用生命周期、母包渠道为空、组件适配器缺失等），不受检
 */
public class BaseXJException extends XJBaseException {

    public BaseXJException(String msg) {
        super(msg);
    }
}
