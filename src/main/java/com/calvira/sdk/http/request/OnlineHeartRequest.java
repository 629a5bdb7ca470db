/*
 * Heartbeat request parameters on top of CommonParams, with one onlineType string that starts as
 * ONLINE_TYPE_WELFARE ("1").
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class OnlineHeartRequest extends CommonParams {

    public static final String ONLINE_TYPE_WELFARE = "1";
    /**
     * Starts as "1" unless setOnlineType replaces it.
     */
    private String onlineType = ONLINE_TYPE_WELFARE; //1-福利中心

    public String getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }
}
