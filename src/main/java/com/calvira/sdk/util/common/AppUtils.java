/*
 * Static Android helpers that share no state. They cover clipboard read and write, dp/px/sp
 * conversion, screen size in pixels, walking a context chain to its activity, mapping a star
 * rating to a label, and checking, launching or opening the store page of another app. launchapp
 * ties the app helpers together: it checks isAppInstalled, tries the package's launch intent and
 * falls back to goToMarket.
 */
package com.calvira.sdk.util.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class AppUtils {
    public static final String WX_APP_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Always returns true. API 11+ uses the content ClipboardManager with a null clip label, and
     * older versions use the text ClipboardManager.
     */
    public static boolean copy(Context content, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) content
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) content
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        return true;
    }

    /**
     * Unlike copy, this checks the clipboard service for null, has no version branch and labels
     * the clip "label".
     */
    public static void copyTextToClipboard(Context context, String summary) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("label", summary);
            cm.setPrimaryClip(mClipData);
        }
    }

    /**
     * dp转成px
     */
    public static int dp2px(Context context, int dpVal) {
        // The cast truncates instead of rounding. For example, 10 dp at density 2.75 is 27.5,
        // which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    @SuppressLint("ServiceCast")
    public static String getClipboardContent(Context context) {
        // Only the first clip item is read. An empty string is returned when there is no clip or
        // that item carries no text.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager.hasPrimaryClip()) {
            ClipData primaryClip = manager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                CharSequence cs = primaryClip.getItemAt(0).getText();
                if (cs != null) {
                    return cs.toString();
                }
            }
        }
        return "";
    }

    public static Context getContextV7(Context ctx) {
        try {
            // Unwraps base contexts until an Activity is found. If no Activity wraps the context,
            // it returns the first non-wrapper context reached, and a null input comes back as
            // null.
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof android.app.Activity) {
                    return ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctx;
    }

    /**
     * 获得手机高度
     */
    public static int getPhoneHeightPixels(Context context) {
        // Stays 0 when the window service is unavailable; the same holds for the width below.
        int heightPixels = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            heightPixels = dm.heightPixels;
        }
        return heightPixels;
    }

    /**
     * 获得手机宽度
     */
    public static int getPhoneWidthPixels(Context context) {
        int widthPixels = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
        }
        return widthPixels;
    }

    public static String getStateByXLHRatingBarNum(float xLHRatingBarNum) {
        // The float comparisons are exact, so only whole ratings 1 to 5 get a label; 4.5 gives an
        // empty string.
        if (xLHRatingBarNum == 5) {
            return "非常好";
        } else if (xLHRatingBarNum == 4) {
            return "好";
        } else if (xLHRatingBarNum == 3) {
            return "一般";
        } else if (xLHRatingBarNum == 2) {
            return "差";
        } else if (xLHRatingBarNum == 1) {
            return "非常差";
        } else {
            return "";
        }
    }

    /**
     * 该方法用于跳转到某应用市场中应用详情界面，可指定包名
     *
     * @param context     上下文
     * @param packageName 该应用包名
     */
    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app able to open the market URI, the exception is swallowed and nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可用的应用市场，忽略
        }
    }

    /**
     * 查看应用是否安装
     */
    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Flags 0 request only basic info; a NameNotFoundException is taken to mean the app is
            // not installed.
            pm.getPackageInfo(appPackageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 启动应用
     */
    public static void launchapp(Context context, String packageName) {
        Intent launchIntent = isAppInstalled(context, packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        // A null intent, whether the app is missing or has no launch entry, falls back to the
        // store page.
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        } else {
            goToMarket(context, packageName);
        }
    }

    /**
     * px转成dp
     */
    public static int px2dp(Context context, int pxVal) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer. For example,
        // 50 px at density 3 gives 16.67 + 0.5 = 17.17, which becomes 17.
        return (int) (pxVal / density + 0.5f);
    }

    /**
     * px转成sp
     */
    public static int px2sp(Context context, float pxVal) {
        // scaledDensity includes the user's font scale, so sp results change with the system text
        // size setting.
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * sp转成px
     */
    public static int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
