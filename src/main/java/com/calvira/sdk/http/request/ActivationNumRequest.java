/*
 * Request parameters that add IP, message, phone, system version and time string fields to the
 * shared CommonParams, each with a plain getter and setter.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class ActivationNumRequest extends CommonParams {
    /**
     * Holds the same value as DeviceActiveRequest; each class checks its own serialized form, so
     * the two do not interact.
     */
    private static final long serialVersionUID = 4845865293500471335L;
    private String ip;
    private String message;
    private String phone;
    private String systemversion;
    private String time;

    public String getIp() {
        return ip;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public String getTime() {
        return time;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
