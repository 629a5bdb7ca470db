/*
 * Receives the outcome of an initialization: onSuccess with no data, or onFailed with an error
 * code, such as the negative constants below, and a message.
 */
package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * 初始化接口回调接口
 *
 */
public interface InitCallback {

    /**
     * 未知错误
     */
    int ERROR_UNKNOWN = -1;

    /**
     * 预初始化错误
     */
    int ERROR_PRE_INIT = -2;

    /**
     * 初始化错误
     */
    int ERROR_INIT = -3;

    /**
     * 访问被拒绝
     */
    int ERROR_FORBIDDEN = -4;

    /**
     * 组件添加错误
     */
    int ERROR_COMPONENT = -5;

    /**
     * 组件版本错误
     */
    int ERROR_COMPONENT_VERSION = -6;

    /**
     * 初始化被禁用
     */
    int ERROR_INIT_DISABLE = -13;


    void onSuccess();

    void onFailed(int errorCode, String message);
}
