/*
 * Eager singleton with a private constructor; it holds no state and has no methods beyond
 * getInstance.
 */
package com.calvira.sdk.manager;

/**
 * 弹窗管理（单例）
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }
}
