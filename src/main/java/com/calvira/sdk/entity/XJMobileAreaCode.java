package com.calvira.sdk.entity;

/**
 * 配置下发的手机区号（Config.mobileAreaCodes 为其 JSON 数组）
 */
public class XJMobileAreaCode {
    public String areaCode;
    public String areaName;
}
