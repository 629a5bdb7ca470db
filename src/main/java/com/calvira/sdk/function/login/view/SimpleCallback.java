/*
 * Declares one no-argument confirm callback for callers to implement.
 */
package com.calvira.sdk.function.login.view;

public interface SimpleCallback {
    void onConfirm();
}
