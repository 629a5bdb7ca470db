/*
 * A single request type for several login paths and related account calls; each path sets only the
 * fields it uses and leaves the rest null or false. Three fields are public and set directly: the
 * remote-login flag, its verification code and the one-click login params. The others go through
 * plain getters and setters that store values unchanged. typeId here is a String, unlike the int
 * typeId in the registration and code requests, so callers pass it as text.
 */
package com.calvira.sdk.http.request.login;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 登录请求（/web/login、smsLogin、oneClickLogin、remoteLogin），也用于注销与设备查询。
 */
public class UserInfoRequest extends CommonParams {
    private static final long serialVersionUID = 4554440856806666465L;
    /**
     * Defaults to false; callers set this public flag directly, without a setter.
     */
    public boolean isValidRemoteCodeSuc;
    public String verificationCode;
    public String oneClickLoginParams;
    private String loginId;
    private String loginPwd;
    private String typeId;
    private String accessToken;
    private String thirdpartyNo;
    /**
     * Independent of verificationCode; setting one does not affect the other.
     */
    private String code;
    private String thirdpartyRemark;
    private String phone;
    private String inputMobileNo;
    private String inputBindEmail;
    private String areaCode;
    /**
     * Set by the caller; no default operating system value is filled in here.
     */
    private String os;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getThirdpartyNo() {
        return thirdpartyNo;
    }

    public void setThirdpartyNo(String thirdpartyNo) {
        this.thirdpartyNo = thirdpartyNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThirdpartyRemark() {
        return thirdpartyRemark;
    }

    public void setThirdpartyRemark(String thirdpartyRemark) {
        this.thirdpartyRemark = thirdpartyRemark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInputMobileNo() {
        return inputMobileNo;
    }

    public void setInputMobileNo(String inputMobileNo) {
        this.inputMobileNo = inputMobileNo;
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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
