package com.calvira.sdk.http.request.update;

import com.calvira.sdk.http.base.CommonParams;

/**
 * Real-name verification request carrying the person's real name and ID number, the login account
 * and a check type. All are strings that start null and are set through setters before sending
 * with the inherited CommonParams fields.
 */
public class CertificationRequest extends CommonParams {
    private static final long serialVersionUID = -1715469317680878670L;
    /**
     * A plain String, so nothing in this class limits which check types can be sent.
     */
    private String checkType;// 校验类型
    private String idCode;// 真实身份证号
    private String loginNames;// 登录账号
    private String realName;// 真实姓名

    public String getCheckType() {
        return checkType;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getLoginNames() {
        return loginNames;
    }

    public String getRealName() {
        return realName;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setLoginNames(String loginNames) {
        this.loginNames = loginNames;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
