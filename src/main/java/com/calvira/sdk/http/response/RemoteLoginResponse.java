/*
 * Response for remote login whose data carries a RemoteLogin entity, null until setData is called.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.RemoteLogin;
import com.calvira.sdk.http.base.BaseResponse;

/**
 * 远程登录
 */
public class RemoteLoginResponse extends BaseResponse {
    private static final long serialVersionUID = 431058117855379402L;
    private RemoteLogin data;

    public RemoteLogin getData() {
        return data;
    }

    public void setData(RemoteLogin data) {
        this.data = data;
    }

}
