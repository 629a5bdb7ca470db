// Stand-in for the MSA OAID SDK, which no registry serves; the project reaches it by reflection. The
// device has the device-id service: the certificate is not checked, and InitSdk answers that the result
// comes in the callback, then hands the listener, on the main thread, an OAID made from the device's
// Android id (never limited).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {
    /** Result code of InitSdk: the result comes in the listener's callback. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        return true;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(new Supplier(oaid)));
        return INIT_INFO_RESULT_DELAY;
    }

    /** The device's ids; public, as the project reads them by reflection. */
    public static final class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public boolean isLimited() {
            return false;
        }
    }
}
