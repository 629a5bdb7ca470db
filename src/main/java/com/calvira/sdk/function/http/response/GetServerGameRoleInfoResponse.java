/*
 * Response envelope whose data field holds the role-info payload alongside the BaseResponse
 * fields. The data field stays null until setData is called.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.BaseResponse;

public class GetServerGameRoleInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -3916145198781626451L;

    private GetServerGameRoleInfoDataResponse data;


    public GetServerGameRoleInfoDataResponse getData() {
        return data;
    }

    public void setData(GetServerGameRoleInfoDataResponse data) {
        this.data = data;
    }
}
