// Stand-in for the OAID helper library, which no registry serves. No device-id (OAID) service exists here,
// so init always answers through the listener's onFailure.
package com.mai.oaid.helper;

import android.content.Context;

public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();

    private boolean useSdk;

    public interface InitListener {
        void onSuccess(String oaid);

        void onFailure(OAIDError error);
    }

    public static OAIDHelper get() {
        return INSTANCE;
    }

    public OAIDHelper useSdk(boolean use) {
        useSdk = use;
        return this;
    }

    public void init(Context context, InitListener listener) {
        listener.onFailure(new OAIDError(OAIDError.UNSUPPORTED,
                "no OAID service on this device" + (useSdk ? " (vendor SDK requested)" : "")));
    }
}
