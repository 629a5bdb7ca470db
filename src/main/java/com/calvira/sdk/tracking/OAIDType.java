package com.calvira.sdk.tracking;

/**
 * MSA OAID SDK 的版本：1.0.0 的监听在 com.bun.supplier 下，1.0.26 起需先 InitCert，回调参数也不同
 */
public enum OAIDType {
    TYPE_1_0_0,
    TYPE_1_0_25,
    TYPE_1_0_26
}
