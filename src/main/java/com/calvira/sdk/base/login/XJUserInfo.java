package com.calvira.sdk.base.login;

import android.text.TextUtils;

/**
 * 三方登录或整包渠道登录返回的用户信息
 */
public class XJUserInfo {
    public String userNo;
    public String loginName;
    /** 登录类型编号，见 LoginType */
    public int typeId;
    /** 三方账号 id */
    public String thirdPartyNo;
    public String areaCode;
    public String token;
    /** 三方授权 code，需要向服务端换取三方账号 id */
    public String code;
    public String nickName;

    /**
     * 只有授权 code、还没有三方账号 id 时，需要先向服务端换取
     */
    public boolean needResolveThirdPartyNo() {
        return TextUtils.isEmpty(thirdPartyNo) && !TextUtils.isEmpty(code);
    }

    /**
     * 用来换取三方账号 id 的 code
     */
    public String resolveThirdPartyCode() {
        return code;
    }

    public String getXJToken() {
        return token;
    }

}
