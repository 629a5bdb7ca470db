/*
 * Request body carrying a third-party authorization code and a login type identifier, on top of
 * the shared parameters inherited from CommonParams.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.http.base.CommonParams;

public class GetThirdUserInfoRequest extends CommonParams {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -1345872301769035179L;
    private String code;// 第三方授权码校验的凭证
    private String typeId;// 第三方登录类别标识

    public String getCode() {
        return code;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
