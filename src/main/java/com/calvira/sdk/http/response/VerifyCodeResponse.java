/*
 * Response to requesting a verification code, with a VerifyCode entity in data. getData returns
 * whatever setData last stored, or null.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.http.base.BaseResponse;

/**
 * 验证码请求返回
 */
public class VerifyCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -2190507391688565390L;
    private VerifyCode data;

    public VerifyCode getData() {
        return data;
    }

    public void setData(VerifyCode data) {
        this.data = data;
    }
}
