/*
 * Outcome of channel initialisation: success, or failure with its exception.
 */
package com.calvira.sdk.base.channel;

import com.calvira.sdk.base.exception.XJBaseException;

public interface ChannelInitCallback {

    void onInitSuccess();

    void onInitFailed(XJBaseException exception);
}
