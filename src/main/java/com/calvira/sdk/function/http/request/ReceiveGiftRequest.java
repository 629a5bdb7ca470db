/*
 * Request bean for receiving a gift. On top of CommonParams it carries the game name, the role and
 * role id, the gift code and id, and the server id and name. Every field is a String with a plain
 * getter and setter, so unset fields stay null.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class ReceiveGiftRequest extends CommonParams {

    private static final long serialVersionUID = -3912845133581626451L;

    private String gameName;
    /**
     * The role and the role id are set separately, and neither is derived from the other.
     */
    private String gamersRole;
    private String gamersRoleId;
    /**
     * Both a gift code and a gift id are carried; nothing here checks that they agree or that
     * either one is set.
     */
    private String giftCode;
    private String giftId;
    private String serverId;
    private String serverName;

    public String getGameName() {
        return gameName;
    }

    public String getGamersRole() {
        return gamersRole;
    }

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamersRole(String gamersRole) {
        this.gamersRole = gamersRole;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
