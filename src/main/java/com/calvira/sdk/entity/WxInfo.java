/*
 * Write-only holder for a WeChat user's profile and identifiers. The fields are private and the
 * class offers setters only, so nothing in this class reads the values back.
 */
package com.calvira.sdk.entity;

/**
 * 微信用户信息，以 JSON 存入 UserInfo.extra
 */
public class WxInfo {
    private String sex;
    private String city;
    private String country;
    private String province;
    private String headImg;
    private String nickName;
    private String openId;
    private String sessionKey;
    private String unionId;

    /**
     * Each setter stores its argument unchanged, with no null or format check, so empty or missing
     * values are kept as given.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
