/*
 * Response wrapping a single Config entity in data alongside the inherited BaseResponse fields.
 * getData returns null until setData runs.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.http.base.BaseResponse;

public class ConfigResponse extends BaseResponse {
    private static final long serialVersionUID = 431058117855379402L;
    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

}
