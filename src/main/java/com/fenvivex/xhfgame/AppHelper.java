/*
 * Reads the running app's own version code and name from its package record, and builds a device
 * identifier from the telephony device ID or, failing that, the ANDROID_ID setting. Every method
 * is static and keeps no state. A failed lookup is logged and the default (0 or an empty string)
 * is returned.
 */
package com.fenvivex.xhfgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AppHelper {
    private static final String TAG ="AppHelper";
    /**
     * On Android 9 and later the 64-bit long version code is read. Older releases expose only the
     * int versionCode field, which widens to long. The result is 0 if the package can't be found.
     */
    public static long getAppVersionCode(Context context) {
        long code = 0;
        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                code = pi.getLongVersionCode();
            } else {
                code = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return code;
    }

    public static String getAppVersionName(Context context) {
        String versionName ="";
        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }

    public static String GetIMEI(Context context){
        String imei ="";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device ID is requested only below Android 9. A missing permission surfaces
        // as SecurityException, and the empty default is kept.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }else{
            // Android 9 及以上不读取 IMEI，返回空字符串
            imei = "";
        }

        return imei;
    }

    // 获取设备唯一标识符ID
    public static String GetDeviceId(Context context){
        String result ="";
        result = GetIMEI(context);
        Log.d(TAG,"AppHelper.GetDeviceId:"+ result);
        // A null or empty result from GetIMEI, which includes every call on Android 9 and later,
        // switches to reading ANDROID_ID through the content resolver.
        if(result==null || result.equals("") || result.length() <=0)
        {
            result = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(TAG,"AppHelper.GetDeviceId ANDROID_ID:"+ result);
        }
        return result;
    }

}
