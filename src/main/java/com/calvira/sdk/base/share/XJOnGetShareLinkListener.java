/*
 * Receives either the fetched share URL or a failure message.
 */
package com.calvira.sdk.base.share;

public interface XJOnGetShareLinkListener {

    void onGetShareUrlSuc(String url);

    void onGetShareUrlFail(String msg);
}
