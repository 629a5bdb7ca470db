package com.calvira.sdk.entity.type;

/**
 * 登录方式与服务端 typeId 的对应关系。
 * <p>
 * 代码中能看到的编号只有：向手机号发验证码时 typeId 为 1（XJUpdatePasswordActivity，
 * 注册页同一请求用 PHONE），修改密码时 "1" 为手机号、"2" 为邮箱（UpdatePasswordDialog），
 * 所以 PHONE = 1、EMAIL = 2。用户名账号 NORMAL 取 3，与 CheckUtil.checkAccountType 的
 * 三种账号编号同在 1..3 内。其余方式代码里没有编号，按声明顺序从 4 往后排；
 * AUTO 与 VISITOR 只在客户端使用（自动登录沿用缓存用户的 typeId，游客以 NORMAL 注册），排在最后。
 */
public enum LoginType {
    PHONE(1),
    EMAIL(2),
    NORMAL(3),
    VALID_CODE(4),
    WEIXIN(5),
    TAPTAP(6),
    DOUYIN(7),
    ALI(8),
    TEST_ACCOUNT(9),
    BtBox(10),
    VISITOR(11),
    AUTO(12);

    private final int loginType;

    LoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * 由 typeId 找回登录方式；未知的编号返回 NORMAL（账号密码登录）。
     */
    public static LoginType getLoginTypeForType(int type) {
        for (LoginType loginType : values()) {
            if (loginType.loginType == type) {
                return loginType;
            }
        }
        return NORMAL;
    }
}
