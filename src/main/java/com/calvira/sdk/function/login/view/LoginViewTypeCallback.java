/*
 * Adds two login-screen events to LoginViewCallback: a switch being toggled, and an other-login
 * type being chosen along with an all-checked flag.
 */
package com.calvira.sdk.function.login.view;

public interface LoginViewTypeCallback extends LoginViewCallback{

    void onSwitchChanged(boolean on);

    void onTypeSelected(OtherLoginType type,boolean allChecked);
}
