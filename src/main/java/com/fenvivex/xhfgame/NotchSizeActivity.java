/*
 * Measures the screen's notch or cutout insets and reports them to the Unity side as JSON, through
 * PlatManager.SendMessageToUnity under the name getNotchSize. On Android 9 and later the system
 * DisplayCutout is read on the UI thread of UnityPlayer.currentActivity; older releases fall back
 * to sending zeros. Separate vendor checks probe vendor classes, system features or properties.
 * When a notch is shown, they report either the vendor size or the status bar height as the top
 * inset. Reporting goes through setAndSendNotchSize, which also keeps the last values in static
 * fields shared by the class.
 */
package com.fenvivex.xhfgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotchSizeActivity {
    // 刘海高度
    private static int notchSizeTop = 0;

    // 底部安全区域
    private static int notchSizeBottom = 0;

    // 刘海左边安全区域
    private static int notchSizeLeft = 0;
    // 刘海右边安全区域
    private static int notchSizeRight = 0;


    /**
     * 外部调用:设置并发送刘海高
     * @param newNotchSizeTop
     * @param newNotchSizeBottom
     * @param newNotchSizeLeft
     * @param newNotchSizeRight
     */
    public static void setAndSendNotchSize(int newNotchSizeTop,int newNotchSizeBottom,int newNotchSizeLeft,int newNotchSizeRight){
        // Stores the four insets in the static fields, then sends them as one JSON object. For
        // example, (80, 0, 0, 0) goes out as {"_Top":80,"_Bottom":0,"_Left":0,"_Right":0}.
        notchSizeTop = newNotchSizeTop;
        notchSizeBottom = newNotchSizeBottom;
        notchSizeLeft = newNotchSizeLeft;
        notchSizeRight = newNotchSizeRight;
        Log.d("Unity", "设置notchSize："+newNotchSizeTop + "," + newNotchSizeBottom + "," + newNotchSizeLeft + "," + newNotchSizeRight + "!");

        JSONObject json = new JSONObject();
        // The keys are fixed non-null literals, so the checked JSONException is declared but not
        // expected here. The object is sent after the catch in any case.
        try {
            json.put("_Top", notchSizeTop);
            json.put("_Bottom", notchSizeBottom);
            json.put("_Left", notchSizeLeft);
            json.put("_Right", notchSizeRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatManager.SendMessageToUnity("getNotchSize",json);
    }

    /**
     * 外部调用:获取刘海屏高度
     */
    public static void getNotchSize() {


        Log.d("Unity","getNotchSize开始!");

        // DisplayCutout exists only from Android 9. The read is posted to the UI thread of
        // UnityPlayer.currentActivity, so the message may reach Unity after this method returns;
        // if the caller is already on the UI thread, it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowInsets rootWindowInsets = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets();
                    // Root insets are null when the decor view is not yet attached to a window.
                    // That case sends zeros through getNotSystemNotchSize instead of retrying
                    // later.
                    if (rootWindowInsets == null) {
                        Log.d("Unity","rootWindowInsets为空了!");
                        getNotSystemNotchSize();
                        return;
                    }
                    DisplayCutout  displayCutout = rootWindowInsets.getDisplayCutout();
                    // A null cutout is reported as all four insets being 0.
                    if (displayCutout == null) {
                        Log.d("Unity","displayCutout为空了!");
                        setAndSendNotchSize(0,0,0,0);
                        return;
                    }

                    Log.d("Unity","安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    Log.d("Unity","安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    Log.d("Unity","安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    Log.d("Unity","安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // An empty or null list of bounding rectangles counts as no notch, and zeros
                    // are sent even if the safe insets are nonzero. With one or more rectangles,
                    // the rectangles are only logged and the four safe insets are sent; for
                    // example, top 96 and the rest 0 gives (96, 0, 0, 0).
                    if (rects == null || rects.size() == 0) {
                        Log.d("Unity","不是刘海屏！");
                        setAndSendNotchSize(0,0,0,0);

                    } else {
                        Log.d("Unity","是刘海屏！刘海屏数量:" + rects.size());
                        Iterator<Rect> iterator = rects.iterator();
                        while (iterator.hasNext()) {
                            Log.d("Unity","刘海屏区域：" + iterator.next());
                        }
                        setAndSendNotchSize(displayCutout.getSafeInsetTop(),displayCutout.getSafeInsetBottom(),displayCutout.getSafeInsetLeft(),displayCutout.getSafeInsetRight());


                    }

                }
            });
        } else {
            // Before Android 9 this path only logs the device model and maker and reports zeros.
            // The vendor checks below are not called from here.
            getNotSystemNotchSize();
        }
    }

    /**
     * 无法通过系统接口获取刘海时：记录机型信息并发送 0
     */
    public static void getNotSystemNotchSize() {
        Log.d("Unity","getNotSystemNotchSize开始!");

        String model = Build.MODEL;// 手机型号
        String manufacturer = Build.MANUFACTURER;// 手机厂商
        Log.d("Unity","手机型号型号:" + model + " 手机厂商:" + manufacturer);
        setAndSendNotchSize(0,0,0,0);
    }

    /**
     * A notch is reported from the vendor size only when the vendor utility confirms one and the
     * display_notch_status secure setting (0 when absent) is not 1. With value 1 no message is
     * sent at all; without a notch, zeros are sent.
     */
    static void checkHuaweiDisplayNotchStatus() {
        boolean result = hasNotchInHuawei(UnityPlayer.currentActivity);
        Log.d("Unity","这个华为是刘海屏吗" + result);
        if (result) {
            int isShowNotch = Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "display_notch_status", 0);
            Log.d("Unity","刘海开启状态=" + isShowNotch);
            // isShowNotch = 0 默认状态
            // isShowNotch = 1 隐藏状态
            if (isShowNotch != 1) {
                // The vendor answers {width, height}; the notch's height is the top inset. A failed
                // lookup yields {0,0,0,0}.
                int[] p = getNotchSize(UnityPlayer.currentActivity);
                Log.d("Unity","刘海长度=" + p);
                setAndSendNotchSize(p[1],0,0,0);
            }
        }
        else{
            setAndSendNotchSize(0,0,0,0);
        }
    }

    /**
     * Loads the vendor's notch utility class through the context's class loader and invokes its
     * hasNotchInScreen method. A missing class or method, or any failure during the call, leaves
     * the result false.
     */
    public static boolean hasNotchInHuawei(Context context){
        boolean ret = false;
        try{
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null){
                ret = (Boolean) get.invoke(hwNotchSizeUtil);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Starts from four zeros and replaces them with the array the vendor's getNotchSize returns.
     * On failure the zeros are returned, and the return inside finally also swallows exceptions
     * not caught above.
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[] { 0, 0, 0, 0 };
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        }
        catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Follows the same flow as the Huawei check, but detection uses a package-manager system
     * feature. The reported top inset is the framework status bar height, not a measured notch.
     */
    static void checkOPPODisplayNotchStatus() {
        boolean result = hasNotchInOppo(UnityPlayer.currentActivity);
        Log.d("Unity","这个OPPO是刘海屏吗" + result);
        if (result) {
            int isShowNotch = Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "display_notch_status", 0);
            Log.d("Unity","刘海开启状态=" + isShowNotch);
            // isShowNotch = 0 默认状态
            // isShowNotch = 1 隐藏状态


            if (isShowNotch != 1) {
                int statusbar = getTopStatusBarHeight(UnityPlayer.currentActivity);
                Log.d("Unity","刘海长度=" + statusbar);
                setAndSendNotchSize(statusbar,0,0,0);

            }
        }
        else{
            setAndSendNotchSize(0,0,0,0);
        }
    }
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Follows the same flow again, with detection by reflection on a vendor feature class and the
     * status bar height as the top inset.
     */
    static void checkVIVOisplayNotchStatus() {
        boolean result = hasNotchInVivo(UnityPlayer.currentActivity);
        Log.d("Unity","这个vivo是刘海屏吗" + result);
        if (result) {
            int isShowNotch = Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "display_notch_status", 0);
            Log.d("Unity","刘海开启状态=" + isShowNotch);
            // isShowNotch = 0 默认状态
            // isShowNotch = 1 隐藏状态

            if (isShowNotch != 1) {
                int statusbar = getTopStatusBarHeight(UnityPlayer.currentActivity);
                Log.d("Unity","刘海长度=" + statusbar);
                setAndSendNotchSize(statusbar,0,0,0);
            }
        }
        else{
            setAndSendNotchSize(0,0,0,0);
        }
    }

    /**
     * Scans the feature class's declared methods for one named isFeatureSupport, ignoring case,
     * and invokes the first match with the flag 0x00000020. Its Boolean answer is the result. If
     * no such method exists, or any reflection step fails, the result is false.
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method!=null &&  method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (Boolean) method.invoke(ftFeature, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        return ret;
    }

    /**
     * Follows the same flow as the other vendor checks, with detection from a system property and
     * the status bar height as the top inset.
     */
    static void checkXiaoMiisplayNotchStatus() {
        boolean result = hasNotchXiaoMi(UnityPlayer.currentActivity);
        Log.d("Unity","这个小米是刘海屏吗" + result);
        if (result) {
            int isShowNotch = Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "display_notch_status", 0);
            Log.d("Unity","刘海开启状态=" + isShowNotch);
            // isShowNotch = 0 默认状态
            // isShowNotch = 1 隐藏状态

            if (isShowNotch != 1) {
                int statusbar = getTopStatusBarHeight(UnityPlayer.currentActivity);
                Log.d("Unity","刘海长度=" + statusbar);
                setAndSendNotchSize(statusbar,0,0,0);
            }
        }
        else{
            setAndSendNotchSize(0,0,0,0);
        }
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        int result = 0;
        // SystemProperties is reached by reflection because the class is hidden from apps. Any
        // failure to load or invoke it counts as no notch.
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);

            //参数1：表示需要获取的项，参数2：表示当获取不到参数1时返回的默认值
            result = (Integer) get.invoke(SystemProperties, "ro.miui.notch", 0);

            //result = 1表示该设备有刘海
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取底部虚拟状态栏高度
     */
    public static int getBottomNavigatorHeight(Context context) {
        int result = 0;
        //判断是否存在虚拟按键配置项
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int id = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
            result = context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    /** 获取顶部状态栏高度 **/
    public static int getTopStatusBarHeight(Context context) {
        // Stays 0 when the framework defines no status_bar_height dimension. Otherwise the value
        // is in pixels as converted by getDimensionPixelSize; for example, 24dp at density 3 gives
        // 72.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        //参数1:表示资源名，参数2：表示资源类型，参数3:表示资源所在的包名
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId >0) {
            //根据上面的资源ID（resourceId）来获取资源的高度
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
