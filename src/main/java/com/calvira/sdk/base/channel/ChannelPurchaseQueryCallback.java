/*
 * Result of the pending-purchase query: the receipts found, or a failure.
 */
package com.calvira.sdk.base.channel;

import com.calvira.sdk.base.exception.XJBaseException;

import java.util.List;

public interface ChannelPurchaseQueryCallback {

    void onPurchases(List<ChannelPayReceipt> receipts);

    void onFailed(XJBaseException e);
}
