/*
 * Read-only view of an order's ids, product, price, payment and role fields, so components such as
 * tracking can read an order without the concrete order class.
 */
package com.calvira.sdk.base.entity;

/**
 * 订单信息（供埋点等组件读取）
 */
public interface IOrderInfo {

    String getThirdOrderId();

    String getSdkOrderId();

    String getCompanyOrderId();

    String getUserNo();

    String getProductId();

    String getProductName();

    /**
     * Price is a double, while getAmount returns a string; the two are separate accessors.
     */
    double getPrice();

    String getAmount();

    String getPayType();

    String getServerNum();

    String getServerName();

    String getRoleId();

    String getRoleName();

    String getPaymentMethodName();
}
