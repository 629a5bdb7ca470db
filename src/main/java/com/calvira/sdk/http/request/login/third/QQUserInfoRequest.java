/*
 * Mutable request bean for fetching a QQ user's profile. The caller fills the access token,
 * consumer key and open id from a QQ login through the setters, in any order. The object is then
 * sent with the inherited CommonParams fields.
 */
package com.calvira.sdk.http.request.login.third;

import com.calvira.sdk.http.base.CommonParams;

import java.io.Serializable;

/**
 * QQ接口用户信息
 */
public class QQUserInfoRequest extends CommonParams implements Serializable {
    /**
     * Keep this value stable, because deserializing data written under a different value fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -7173461108193653358L;
    /**
     * qq登陆登陆成功后获取的授权凭证
     */
    private String accessToken;
    /**
     * Has no default and stays null unless setOauthConsumerKey is called.
     */
    private String oauthConsumerKey;
    /**
     * qq登陆登陆成功后获取的用户id
     */
    private String openId;

    public QQUserInfoRequest() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOauthConsumerKey() {
        return oauthConsumerKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOauthConsumerKey(String oauthConsumerKey) {
        this.oauthConsumerKey = oauthConsumerKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
