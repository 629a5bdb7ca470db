/*
 * Static getters for device and app identifiers, with fallbacks so callers get a value instead of
 * an exception. The Android ID is the root of the derived identifiers. getVirtualIMEI hashes it
 * into a 15-digit number, getGuid turns it into a name-based UUID, and getIMEI falls back to the
 * virtual IMEI when the real one is unavailable.
 */
package com.calvira.sdk.util.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class TelephoneUtil {

    /**
     * 虚拟IMEI：由 Android ID 派生的 15 位数字，同一设备上不变
     */
    public static String getVirtualIMEI(Context context) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("imei" + getAndroidId(context)).getBytes("UTF-8"));
            // Signum 1 reads the digest as a non-negative number, so the decimal string has no
            // minus sign. The substring below keeps its first 13 digits, and two fixed leading
            // digits make 15.
            String digits = new BigInteger(1, md5).toString(10);
            return "86" + digits.substring(0, 13);
        } catch (Exception e) {
            // Any failure, including a digit string shorter than 13, returns this fixed 15-digit
            // value.
            return "860000000000000";
        }
    }

    /**
     * 设备+应用唯一标识
     */
    public static String getGuid(Context context, String appId) {
        // nameUUIDFromBytes is deterministic, so the same app id and Android ID always give the
        // same UUID; getBytes uses the platform default charset.
        return UUID.nameUUIDFromBytes((appId + "_" + getAndroidId(context)).getBytes()).toString();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null is mapped to an empty string, so callers never get null.
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // Null, or any exception such as a missing Wi-Fi service, becomes an empty string.
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getGameName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * 应用版本号 versionCode
     */
    public static String getGameVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is returned as text; a failed package lookup gives an empty string.
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 真实IMEI；无权限或系统不允许时使用虚拟IMEI
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // 无 READ_PHONE_STATE 或 Android 10 以上
        }
        // TextUtils.isEmpty treats both null and empty as missing, so the exception path also
        // falls through to the virtual IMEI.
        return TextUtils.isEmpty(imei) ? getVirtualIMEI(context) : imei;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getProcessId(Context context) {
        return String.valueOf(android.os.Process.myPid());
    }
}
