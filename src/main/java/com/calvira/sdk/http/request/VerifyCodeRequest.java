/*
 * Request for a verification code, addressed by phone with its areaCode, by bound email, or by
 * loginId. typeId and smsCodeStatus are passed through exactly as given. There is no validation
 * here. typeId is an int and is 0 if never set, while every string field defaults to null.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 获取验证码请求：发往 phone 或 bindEmail，异地登录时按 loginId。
 */
public class VerifyCodeRequest extends CommonParams {
    private static final long serialVersionUID = 574341116166232847L;
    private String phone;
    private String bindEmail;
    private int typeId;
    private String smsCodeStatus;
    private String areaCode;
    private String loginId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getSmsCodeStatus() {
        return smsCodeStatus;
    }

    public void setSmsCodeStatus(String smsCodeStatus) {
        this.smsCodeStatus = smsCodeStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
