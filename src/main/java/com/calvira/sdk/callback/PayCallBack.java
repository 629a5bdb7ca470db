/*
 * Payment outcome; only a failure carries an exception with details.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.exception.XJPayException;

/**
 * 支付回调
 */
public interface PayCallBack {

    void onSuccess();

    void onFailed(XJPayException e);

    void onCancel();
}
