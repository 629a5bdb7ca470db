/*
 * Request bean for confirming an activation code. On top of the shared CommonParams fields it
 * carries the code, the type and URL of the code-status interface, and the role and server the
 * code applies to. It is a plain bean with one getter and one setter per field and no validation,
 * so any field left unset stays null.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class ConfirmActCodeRequest  extends CommonParams {

    /**
     * Fixed serialization version identifier; changing it stops instances serialized under the old
     * value from being read back.
     */
    private static final long serialVersionUID = -3912845193581626451L;

    private String actCode;
    private String actCodeStatusInterfaceType;
    private String actCodeStatusInterfaceUrl;
    private String gamersRoleId;
    private String serverNum;

    public String getActCode() {
        return actCode;
    }

    public String getActCodeStatusInterfaceType() {
        return actCodeStatusInterfaceType;
    }

    public String getActCodeStatusInterfaceUrl() {
        return actCodeStatusInterfaceUrl;
    }

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setActCodeStatusInterfaceType(String actCodeStatusInterfaceType) {
        this.actCodeStatusInterfaceType = actCodeStatusInterfaceType;
    }

    public void setActCodeStatusInterfaceUrl(String actCodeStatusInterfaceUrl) {
        this.actCodeStatusInterfaceUrl = actCodeStatusInterfaceUrl;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }
}
