/*
 * Request parameters that add a game platform string and a validate string to CommonParams, with
 * plain accessors.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class CaptchaRequest extends CommonParams {
    private static final long serialVersionUID = -1345872301769035179L;

    private String gamePlatform;
    private String validate;

    public String getGamePlatform() {
        return gamePlatform;
    }

    public String getValidate() {
        return validate;
    }

    public void setGamePlatform(String gamePlatform) {
        this.gamePlatform = gamePlatform;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
