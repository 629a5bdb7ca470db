/*
 * Read-only pair of an area's dialing code and display name. There are no setters, so the fields
 * are filled from outside this class.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;

/**
 * 国家/地区区号（/public/getAreaCode.jhtml 返回的列表项）
 */
public class DictArea implements Serializable {
    private static final long serialVersionUID = 1L;
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
