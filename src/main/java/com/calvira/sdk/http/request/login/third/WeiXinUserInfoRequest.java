/*
 * Mutable request bean for fetching a WeChat user's profile, holding an access token, an open id
 * and a language flag. All three start null and are filled through setters before the request goes
 * out with the inherited CommonParams fields.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.http.base.CommonParams;

import java.io.Serializable;

/**
 * 微信需要access_token和open_id才可以获取用户信息
 */
public class WeiXinUserInfoRequest extends CommonParams implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = -5422194617637343805L;
    private String accessToken;
    /**
     * 微信授权获取的语言标记
     */
    private String lang;
    private String openId;

    public WeiXinUserInfoRequest() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLang() {
        return lang;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
