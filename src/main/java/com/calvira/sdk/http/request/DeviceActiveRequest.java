/*
 * Request parameters with the same IP, message, phone, system version and time fields as
 * ActivationNumRequest, plus game name, game pid and game version, each with a plain getter and
 * setter on top of CommonParams.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class DeviceActiveRequest extends CommonParams {

    /**
     * Holds the same value as ActivationNumRequest; each class checks its own serialized form
     * separately.
     */
    private static final long serialVersionUID = 4845865293500471335L;
    private String gameName;
    private String gamePid;
    private String gameVersion;
    private String ip;
    private String message;
    private String phone;
    private String systemversion;
    /**
     * Stored as a free-form string; no parsing or formatting happens here.
     */
    private String time;

    public String getGameName() {
        return gameName;
    }

    public String getGamePid() {
        return gamePid;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getIp() {
        return ip;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public String getTime() {
        return time;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePid(String gamePid) {
        this.gamePid = gamePid;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
