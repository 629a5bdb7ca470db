/*
 * Shuts the app down in a fixed order. It finishes the stacked activities and lets the host
 * release its resources through the optional exit callback. It then clears the user, releases the
 * core manager, and kills background processes and this process.
 */
package com.calvira.sdk.function;

import android.app.ActivityManager;
import android.content.Context;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.UserSessionManager;

public abstract class AppExitHelper {

    public static void exitApp(Context context) {
        //关闭所有Activity
        ActivityStackManager.getInstance().finishAll();

        //释放外部资源
        if (CoreManager.getInstance().getExitCallback() != null) {
            CoreManager.getInstance().getExitCallback().onExit();
        }

        UserSessionManager.setCurrentUserInfo(null);
        // 释放核心管理器
        CoreManager.getInstance().release();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(context.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        // A zero status, unlike the crash handler's 1, marks a normal exit.
        System.exit(0);
    }
}
