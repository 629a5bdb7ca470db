/*
 * Response delivering share content as an XJShareInfo in data, alongside the inherited
 * BaseResponse fields. data is null until set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.http.base.BaseResponse;

public class ShareInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 431058117855379402L;
    private XJShareInfo data;

    public XJShareInfo getData() {
        return data;
    }

    public void setData(XJShareInfo data) {
        this.data = data;
    }
}
