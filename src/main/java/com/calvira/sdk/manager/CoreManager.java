/*
 * Eagerly created singleton that holds the exit callback set by the game. release clears that
 * callback, then releases the float view and clears the current user session.
 */
package com.calvira.sdk.manager;

import com.calvira.sdk.callback.ExitCallBack;

/**
 * 核心管理：保存 CP 的退出回调；进程结束前 release 释放 SDK 状态
 */
public class CoreManager {

    private static final CoreManager instance = new CoreManager();

    private ExitCallBack exitCallBack;

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        return instance;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public ExitCallBack getExitCallback() {
        return exitCallBack;
    }

    /**
     * 释放退出回调、浮窗和当前用户
     */
    public void release() {
        // Cleared first, so getExitCallback returns null even if a later release step throws.
        exitCallBack = null;
        FloatViewManager.getInstance().release();
        UserSessionManager.clear();
    }
}
