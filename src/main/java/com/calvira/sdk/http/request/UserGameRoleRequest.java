/*
 * Holds the player's role, server and game details for the role-report call, plus a bound mobile
 * number, on top of the shared CommonParams fields. All values are strings behind plain getters
 * and setters with no checks, so any field never set stays null. Callers fill only what they have
 * before the request is sent.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 上报游戏角色请求（/web/submitUserGameRole.jhtml）。
 */
public class UserGameRoleRequest extends CommonParams {
    /**
     * A fixed serialVersionUID lets serialized instances still load after fields are added, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = 2833674532355953408L;
    private String gamersRoleId;
    private String gamersRole;
    private String gamersGrade;
    private String serverNum;
    private String serverName;
    private String gameId;
    private String gameName;
    private String bindMobileNo;

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }

    public String getGamersRole() {
        return gamersRole;
    }

    public void setGamersRole(String gamersRole) {
        this.gamersRole = gamersRole;
    }

    public String getGamersGrade() {
        return gamersGrade;
    }

    public void setGamersGrade(String gamersGrade) {
        this.gamersGrade = gamersGrade;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getBindMobileNo() {
        return bindMobileNo;
    }

    public void setBindMobileNo(String bindMobileNo) {
        this.bindMobileNo = bindMobileNo;
    }
}
