/*
 * Feedback request parameters that add contact, order number and time strings to CommonParams,
 * each with a plain getter and setter.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class OrderFeedbackRequest extends CommonParams {
    private static final long serialVersionUID = 2854020254045260634L;
    private String contact;
    private String orderNo;
    /**
     * Kept as a string; no date parsing happens in this class.
     */
    private String time;

    public String getContact() {
        return contact;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTime() {
        return time;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
