// Stand-in for the TapTap update SDK's com.taptap.services.update.TapUpdateCallback.
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
