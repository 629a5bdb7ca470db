/*
 * Request parameters that add an activation code, a check type and a game pid to CommonParams,
 * each with a plain getter and setter.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class GameActivationCodeRequest extends CommonParams {
    private static final long serialVersionUID = -1715469317680828670L;
    private String activationCode;
    private String checkType;
    private String gamePid;

    public String getActivationCode() {
        return activationCode;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getGamePid() {
        return gamePid;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setGamePid(String gamePid) {
        this.gamePid = gamePid;
    }
}
