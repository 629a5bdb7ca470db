/*
 * Recharge request parameters that add a coin value, company game pid, pay mode, product name and
 * recharge price to CommonParams, each with a plain getter and setter.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class RechargeRequest extends CommonParams {
    private static final long serialVersionUID = 277092427879952118L;
    /**
     * Both coin and recharge_price are double, so decimal amounts keep floating-point rounding,
     * for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double coin;
    private String companyGamePid;
    private String payMode;
    private String productName;
    /**
     * The underscore stays in the accessor names too: getRecharge_price and setRecharge_price.
     */
    private double recharge_price;

    public double getCoin() {
        return coin;
    }

    public String getCompanyGamePid() {
        return companyGamePid;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getProductName() {
        return productName;
    }

    public double getRecharge_price() {
        return recharge_price;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setCompanyGamePid(String companyGamePid) {
        this.companyGamePid = companyGamePid;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecharge_price(double recharge_price) {
        this.recharge_price = recharge_price;
    }
}
