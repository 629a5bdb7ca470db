/*
 * An IOrderInfo implementation that carries only a user number, a price and a company order id in
 * public fields. Every other getter returns an empty string, so callers get "" for the product,
 * server, role and payment fields, and for both order ids other than the company one.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.base.entity.IOrderInfo;

public class HCOrderInfo implements IOrderInfo {
    public String userNo;
    /**
     * A long, which getPrice widens to double; for example 600 returns 600.0.
     */
    public long price;
    public String companyOrderId;

    @Override
    public String getThirdOrderId() {
        return "";
    }

    @Override
    public String getSdkOrderId() {
        return "";
    }

    @Override
    public String getCompanyOrderId() {
        return companyOrderId;
    }

    @Override
    public String getUserNo() {
        return userNo;
    }

    @Override
    public String getProductId() {
        return "";
    }

    @Override
    public String getProductName() {
        return "";
    }

    @Override
    public double getPrice() {
        return price;
    }

    /**
     * Returns "" and not price, so amount and price can differ for the same order.
     */
    @Override
    public String getAmount() {
        return "";
    }

    @Override
    public String getPayType() {
        return "";
    }

    @Override
    public String getServerNum() {
        return "";
    }

    @Override
    public String getServerName() {
        return "";
    }

    @Override
    public String getRoleId() {
        return "";
    }

    @Override
    public String getRoleName() {
        return "";
    }

    @Override
    public String getPaymentMethodName() {
        return "";
    }
}
