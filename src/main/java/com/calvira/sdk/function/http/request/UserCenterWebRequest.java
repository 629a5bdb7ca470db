/*
 * Request bean that adds two flags to CommonParams: whether a mobile number is bound and whether
 * certification is done.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class UserCenterWebRequest extends CommonParams {

    private static final long serialVersionUID = 3063832083600908904L;

    /**
     * Both flags are Strings, not booleans, so their encoding is whatever the caller sets.
     */
    private String isBindMobileNo;
    private String isCertification;

    public String getIsBindMobileNo() {
        return isBindMobileNo;
    }

    public String getIsCertification() {
        return isCertification;
    }

    public void setIsBindMobileNo(String isBindMobileNo) {
        this.isBindMobileNo = isBindMobileNo;
    }

    public void setIsCertification(String isCertification) {
        this.isCertification = isCertification;
    }
}
