/*
 * Carries no payload, so the outcome comes only from inherited BaseResponse fields.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.http.base.BaseResponse;

/**
 * 订单反馈接口 上报数据
 */
public class OrderFeedbackResponse extends BaseResponse {
    private static final long serialVersionUID = 2130139520054208631L;

}
