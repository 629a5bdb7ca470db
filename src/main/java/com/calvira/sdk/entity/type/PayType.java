/*
 * Payment methods, each bound to a fixed int code that getPayType returns unchanged.
 */
package com.calvira.sdk.entity.type;

/**
 * 支付方式。代码里没有编号，按声明顺序取 0..4（DEFAULT 为收银台未选定方式）。
 */
public enum PayType {
    DEFAULT(0),
    WX(1),
    ALIPAY(2),
    PP(3),
    MY_CARD(4);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
