/*
 * Request to check a verification code the user entered. It holds the code and its type, the phone
 * or bound email the code went to, and keyCode and loginId, on top of CommonParams. The getters
 * and setters store values unchanged with no validation, and any field left unset is null.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 校验验证码请求。
 */
public class ValidVerifyCodeRequest extends CommonParams {
    /**
     * Fixed version id for Java serialization of this request.
     */
    private static final long serialVersionUID = 2655904344063684046L;
    private String phone;
    private String bindEmail;
    private String code;
    private String codeType;
    private String keyCode;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
