/*
 * Guesses whether the app runs on an emulator by matching lower-cased Build fields against known
 * emulator markers.
 */
package com.calvira.sdk.baseutil.jni;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：根据系统构建信息中模拟器的特征判断
 */
public class EmulatorDetectUtil {

    /**
     * Only Build fields are checked, so the result does not depend on the context passed in. Any
     * single match returns true; for example, hardware "ranchu" or a product starting with "sdk".
     */
    public static boolean isEmulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String manufacturer = lower(Build.MANUFACTURER);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox")
                || product.startsWith("sdk")
                || product.contains("emulator")
                || manufacturer.contains("genymotion")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"));
    }

    private static String lower(String value) {
        // Null Build fields become empty strings, which fail every startsWith and contains test,
        // so a missing field never counts as an emulator sign.
        return value == null ? "" : value.toLowerCase();
    }
}
