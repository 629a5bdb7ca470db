/*
 * Lists the alternative login entries that OtherLoginView reports on click, each given a fixed
 * numeric code.
 */
package com.calvira.sdk.function.login.view;

public enum OtherLoginType {
    /**
     * 其他登录方式-其他登录
     */
    TYPE_OTHER_LOGIN_HOME(100),
    /**
     * 其他登录方式-微信登录
     */
    TYPE_OTHER_LOGIN__WECHAT(101),
    /**
     * 其他登录方式-抖音登录
     */
    TYPE_OTHER_LOGIN_DOUYIN(102),
    /**
     * 其他登录方式-客服
     */
    TYPE_OTHER_LOGIN__CUSTOM(103),
    /**
     * 其他登录方式-TapTap登录
     */
    TYPE_OTHER_LOGIN_TAPTAP(104),
    /**
     * 其他登录方式-账号登录
     */
    TYPE_OTHER_LOGIN_ACCOUNT(105),
    /**
     * 其他登录方式-试玩登录
     */
    TYPE_OTHER_LOGIN_TEST_ACCOUNT(107),
    /**
     * 其他登录方式-境外登录
     */
    TYPE_OTHER_LOGIN_OVERSEA(106);


    /**
     * Codes run from 100 to 107, but the oversea entry (106) is declared after the trial entry
     * (107), so ordinal order and code order differ.
     */
    private int code;

    OtherLoginType(int code) {
        this.code = code;
    }
}
