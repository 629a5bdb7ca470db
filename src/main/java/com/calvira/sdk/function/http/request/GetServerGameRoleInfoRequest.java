/*
 * Request bean that adds only a role id to the shared CommonParams fields, for querying a game
 * role's server info.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class GetServerGameRoleInfoRequest extends CommonParams {

    private static final long serialVersionUID = -3918845193581626451L;

    private String gamersRoleId;


    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }
}
