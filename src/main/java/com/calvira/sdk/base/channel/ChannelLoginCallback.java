/*
 * Outcome of a channel login: the channel's user, a cancel by the player, or a failure.
 */
package com.calvira.sdk.base.channel;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.XJUserInfo;

public interface ChannelLoginCallback {

    void onLoginSuccess(XJUserInfo channelUser);

    void onLoginCancel();

    void onLoginFailed(XJBaseException exception);
}
