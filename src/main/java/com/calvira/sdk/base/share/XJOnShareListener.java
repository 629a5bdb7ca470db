/*
 * Receives a share's outcome: success, cancellation, or an SDK exception.
 */
package com.calvira.sdk.base.share;

import com.calvira.sdk.base.exception.XJBaseException;

public interface XJOnShareListener {

    void onShareSuc();

    void onShareCancel();

    void onShareError(XJBaseException e);
}
