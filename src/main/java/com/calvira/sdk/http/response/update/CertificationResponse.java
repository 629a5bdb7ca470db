/*
 * Extends BaseResponse with a GetAuthenticationInfo data payload and a fixed serialVersionUID; the
 * getter returns whatever was last set, or null before any set.
 */
package com.calvira.sdk.http.response.update;

import com.calvira.sdk.entity.GetAuthenticationInfo;
import com.calvira.sdk.http.base.BaseResponse;

public class CertificationResponse extends BaseResponse {
    private static final long serialVersionUID = 2361923053508062493L;

    private GetAuthenticationInfo data;

    public GetAuthenticationInfo getData() {
        return data;
    }

    public void setData(GetAuthenticationInfo data) {
        this.data = data;
    }
}
