/*
 * Notified when the game should exit.
 */
package com.calvira.sdk.callback;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {

    void onExit();
}
