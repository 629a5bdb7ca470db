/*
 * Registration request on top of CommonParams. It holds the password fields, bound and entered
 * phone and email with an area code, a message, a source id and an integer typeId. Paired fields
 * such as bindMobileNo and inputMobileNo are stored separately, and neither is derived from the
 * other. Setters store values as given with no checks; typeId defaults to 0 and strings to null.
 * CheckRegisterLimitRequest extends this class, so a field added here is also sent by that
 * request.
 */
package com.calvira.sdk.http.request.login;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 注册请求（/web/reg.jhtml）；visitor 为 "100" 表示游客。
 */
public class RegisterRequest extends CommonParams {
    /**
     * Fixed serialVersionUID for this class; the subclass declares its own.
     */
    private static final long serialVersionUID = 1763473043886100175L;
    private int typeId;
    private String loginPwd;
    private String ywPwd;
    private String bindMobileNo;
    private String inputMobileNo;
    private String bindEmail;
    private String inputBindEmail;
    private String areaCode;
    private String message;
    private String sourceid;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getYwPwd() {
        return ywPwd;
    }

    public void setYwPwd(String ywPwd) {
        this.ywPwd = ywPwd;
    }

    public String getBindMobileNo() {
        return bindMobileNo;
    }

    public void setBindMobileNo(String bindMobileNo) {
        this.bindMobileNo = bindMobileNo;
    }

    public String getInputMobileNo() {
        return inputMobileNo;
    }

    public void setInputMobileNo(String inputMobileNo) {
        this.inputMobileNo = inputMobileNo;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getInputBindEmail() {
        return inputBindEmail;
    }

    public void setInputBindEmail(String inputBindEmail) {
        this.inputBindEmail = inputBindEmail;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }
}
