/*
 * Response to checking a verification code, carrying a ValidVerifyCode entity in data next to the
 * inherited BaseResponse fields.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.http.base.BaseResponse;

/**
 * 验证码校验返回
 */
public class ValidVerifyCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -2902853197724276201L;
    private ValidVerifyCode data;

    /**
     * Returns null until setData is called.
     */
    public ValidVerifyCode getData() {
        return data;
    }

    public void setData(ValidVerifyCode data) {
        this.data = data;
    }
}
