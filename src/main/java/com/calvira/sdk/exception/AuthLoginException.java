/*
 * Login failure type with static checks that classify any XJNetworkException by its codes. Callers
 * use these checks to recognise the login failures that need an extra step instead of a plain
 * error.
 */
package com.calvira.sdk.exception;

/**
 * 登录鉴权异常。判断方法只看错误码，因为登录结果经 Intent 传回后会被还原成普通的 XJNetworkException。
 */
public class AuthLoginException extends XJNetworkException {

    /** 异地登录，需要验证 */
    public static final int CODE_REMOTE_LOGIN = 20004;
    /** 需要游戏激活码 */
    public static final int CODE_ACTIVATION = 20005;
    /**
     * 未成年限制：业务失败 20002 且服务端业务码 1001886，与在线时长上报踢出未成年玩家的业务码相同
     * （代码里登录没有单独的未成年编号，故沿用这一个）。
     */
    public static final int APP_CODE_UNDERAGE = 1001886;

    public AuthLoginException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    /**
     * True when any one of the three checks matches. Each check returns false for a null
     * exception.
     */
    public static boolean isHandledFailure(XJNetworkException e) {
        return isActivationCode(e) || isRemoteLogin(e) || isUnderage(e);
    }

    public static boolean isActivationCode(XJNetworkException e) {
        return e != null && e.getErrorCode() == CODE_ACTIVATION;
    }

    public static boolean isRemoteLogin(XJNetworkException e) {
        return e != null && e.getErrorCode() == CODE_REMOTE_LOGIN;
    }

    public static boolean isUnderage(XJNetworkException e) {
        // Both codes must match. An errorCode of 20002 with appNetworkCode 1001886 counts as
        // underage, while 20002 with any other business code does not.
        return e != null && e.getErrorCode() == 20002 && e.getAppNetworkCode() == APP_CODE_UNDERAGE;
    }
}
