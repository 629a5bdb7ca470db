/*
 * Payload nested in GetServerGameRoleInfoResponse, holding a list of role entries plus a tips
 * string. It extends CommonParams rather than BaseResponse.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.CommonParams;

import java.util.List;

public class GetServerGameRoleInfoDataResponse extends CommonParams {

    private static final long serialVersionUID = -3998855198781626451L;

    /**
     * Stays null until it is set, so readers must handle null as well as an empty list.
     */
    private List<GetServerGameRoleInfoDataListResponse> list;
    private String tips;

    public List<GetServerGameRoleInfoDataListResponse> getList() {
        return list;
    }

    public String getTips() {
        return tips;
    }

    public void setList(List<GetServerGameRoleInfoDataListResponse> list) {
        this.list = list;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
