package com.calvira.sdk.entity.type;

/**
 * 验证码类型，NetworkApi 据此选择发送与校验验证码的接口
 */
public enum ValidCodeType {
    /** 普通验证码（注册、绑定手机） */
    NORMAL,
    /** 校验已绑定手机（换绑、修改密码） */
    NEW,
    /** 异地登录校验 */
    REMOTE,
    /** 验证码登录 */
    LOGIN_REG
}
