/*
 * Extends BaseResponse with an UpdatePwd data payload, held in one field with a plain getter and
 * setter, plus a fixed serialVersionUID.
 */
package com.calvira.sdk.http.response.update;

import com.calvira.sdk.entity.UpdatePwd;
import com.calvira.sdk.http.base.BaseResponse;

public class UpdatePwdResponse extends BaseResponse {

    private static final long serialVersionUID = -6658882776490600957L;

    private UpdatePwd data;

    public UpdatePwd getData() {
        return data;
    }

    public void setData(UpdatePwd data) {
        this.data = data;
    }

}
