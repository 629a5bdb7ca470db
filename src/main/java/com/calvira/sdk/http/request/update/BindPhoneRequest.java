package com.calvira.sdk.http.request.update;

import com.calvira.sdk.http.base.CommonParams;

/**
 * Request bean that binds a phone number with its area code to the account, or asks to unbind it.
 * All values are strings that start null.
 */
public class BindPhoneRequest extends CommonParams {
    private static final long serialVersionUID = 3849673087039652155L;
    private String areaCode;
    private String phone;
    /**
     * Held as a String rather than a boolean, so null, empty and any other text are all possible
     * values here.
     */
    private String unbind;// 是否解绑手机号

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnbind() {
        return unbind;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUnbind(String unbind) {
        this.unbind = unbind;
    }
}
