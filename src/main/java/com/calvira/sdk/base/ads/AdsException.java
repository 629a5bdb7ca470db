/*
 * Ad error passing its numeric code and message to XJBaseException.
 */
package com.calvira.sdk.base.ads;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 广告异常：40001 广告位未配置，40003/40004 加载失败，40005 展示失败
 */
public class AdsException extends XJBaseException {

    public AdsException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
