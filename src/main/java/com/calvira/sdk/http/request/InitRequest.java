/*
 * Initialization request parameters that add full-screen, game name, platform type and remark
 * fields to CommonParams. toString renders the object as JSON through Gson.
 */
package com.calvira.sdk.http.request;

import com.google.gson.Gson;
import com.calvira.sdk.http.base.CommonParams;

public class InitRequest extends CommonParams {
    private static final long serialVersionUID = -5378867118514257258L;
    private String fullScreen;
    private String gameName;
    /**
     * An int that stays 0 until setPlatformType is called.
     */
    private int platformType;
    private String remark;

    public String getFullScreen() {
        return fullScreen;
    }

    public String getGameName() {
        return gameName;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getRemark() {
        return remark;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A new Gson is built on each call, and it serializes this object, including inherited
     * CommonParams fields. Static fields such as serialVersionUID are not included.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
