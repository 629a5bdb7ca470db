/*
 * Carries the company order number whose payment status is queried, on top of the CommonParams
 * fields.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 订单支付状态查询请求。
 */
public class OrderNoRequest extends CommonParams {
    private static final long serialVersionUID = 1377989635637497937L;
    public String companyOrderNo;
}
