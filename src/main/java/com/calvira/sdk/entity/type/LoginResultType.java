/*
 * Login outcome constants, each bound to a fixed int code that getResultType returns for callers
 * that need the numeric form.
 */
package com.calvira.sdk.entity.type;

/**
 * 登录结果类型。代码里没有编号；按 SDK 通用的状态码习惯取 "100" 为成功，101、102 为失败与取消。
 */
public enum LoginResultType {
    LOGIN_RESULT_TYPE_SUC(100),
    LOGIN_RESULT_TYPE_FAIL(101),
    LOGIN_RESULT_TYPE_CANCEL(102);

    private final int resultType;

    LoginResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
