/*
 * Response to a password reset whose data holds an UpdatePwd entity. getData returns null until
 * setData stores one.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.UpdatePwd;
import com.calvira.sdk.http.base.BaseResponse;

public class ResetPwdResponse extends BaseResponse {
    private static final long serialVersionUID = 5181118246093819416L;
    private UpdatePwd data;

    public UpdatePwd getData() {
        return data;
    }

    public void setData(UpdatePwd data) {
        this.data = data;
    }

}
