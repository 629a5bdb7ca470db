/*
 * One entry of the list in GetUserDeviceResponse. It holds the creation time, login IP, phone and
 * remark as plain Strings.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.CommonParams;

public class GetUserDeviceDataResponse extends CommonParams {

    private static final long serialVersionUID = -3918855198781626451L;

    /**
     * The creation time is kept as a preformatted String, so nothing here parses or sorts it as a
     * date.
     */
    private String createTimeStr;
    private String loginIp;
    private String phone;
    private String remark;

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
