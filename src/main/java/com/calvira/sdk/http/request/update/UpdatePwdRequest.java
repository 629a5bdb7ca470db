/*
 * Password-change request holding the old and new login passwords along with the bound email and
 * phone. It only stores strings. Nothing here compares the old and new passwords or checks any
 * format.
 */
package com.calvira.sdk.http.request.update;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 修改密码
 */
public class UpdatePwdRequest extends CommonParams {

    private static final long serialVersionUID = -5015394163661776199L;

    /**
     * 绑定的邮箱
     */
    private String bindEmail;
    /**
     * 原登录密码
     */
    private String loginPwd;
    /**
     * 新登录密码
     */
    private String newLoginPwd;
    /**
     * 绑定手机号
     */
    private String phone;

    public String getBindEmail() {
        return bindEmail;
    }

    /**
     * Returns the stored value as is, since the password is held as plain text in this object.
     */
    public String getLoginPwd() {
        return loginPwd;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    /**
     * Accepts null or empty values without complaint.
     */
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
