/*
 * One game role and its server, exposed through getters only; nothing in this class sets the four
 * fields.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.CommonParams;

/**
 * One role of the user in GetServerGameRoleInfoDataResponse's list.
 */
public class GetServerGameRoleInfoDataListResponse extends CommonParams {

    private static final long serialVersionUID = 4260043433685123874L;

    private String gamersRoleId;
    private String gamersRole;
    private String serverNum;
    private String serverName;

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public String getGamersRole() {
        return gamersRole;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getServerName() {
        return serverName;
    }
}
