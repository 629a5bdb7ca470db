/*
 * Finds the name of the running process and caches it in a static field. getCurProcessName tries
 * four sources in order: Application.getProcessName, ActivityThread.currentProcessName by
 * reflection, the ActivityManager list of running processes, and /proc/<pid>/cmdline. It moves to
 * the next source only when one returns null. Every source logs and returns null on failure
 * instead of throwing.
 */
package com.bytedance.ttgame.tob.gradle.compliance;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * volatile so a name cached by one thread is seen by others; null or empty counts as not
     * cached.
     */
    private static volatile String sCurrentProcessName;

    public static String getCurProcessName(Context context) {
        // If every source fails, null is cached and the whole lookup runs again next call; an
        // empty name is likewise never a hit.
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }

        String processName = getFromApplication();

        if (processName == null) {
            processName = getFromActivityThread();
        }

        if (processName == null) {
            processName = getFromAMS(context);
        }

        if (processName == null) {
            processName = getFromProc();
        }
        sCurrentProcessName = processName;
        return processName;
    }

    private static String getFromAMS(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
                if (proc.pid == pid) {
                    // Also fills the cache here; the caller then stores the same value again.
                    return sCurrentProcessName = proc.processName;
                }
            }
        } catch (Throwable throwable) {
            Log.w(TAG, "Failed to get current process name from AMS", throwable);
        }

        return null;
    }

    private static String getFromActivityThread() {
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = clz.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            return (String) method.invoke(null, new Object[0]);
        } catch (Throwable throwable) {
            Log.w(TAG, "Failed to get current process name from ActivityThread", throwable);
            return null;
        }
    }

    private static String getFromApplication() {
        // Application.getProcessName exists from API 28 (P) and is static, hence the null
        // receiver; older releases fall through to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Method method = Application.class.getMethod("getProcessName", new Class[0]);
                return (String) method.invoke(null, new Object[0]);
            } catch (Throwable throwable) {
                Log.w(TAG, "Failed to get current process name from Application", throwable);
            }
        }

        return null;
    }

    private static String getFromProc() {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                "iso-8859-1"
        ))) {
            int chat = 0;
            StringBuilder processName = new StringBuilder();
            // read gives -1 at end of file and 0 at the NUL after the first argument, so only the
            // first NUL-terminated string is kept; ISO-8859-1 maps each byte to one char.
            while ((chat = reader.read()) > 0) {
                processName.append((char) chat);
            }
            return processName.toString();
        } catch (Throwable throwable) {
            Log.w(TAG, "Failed to get current process name from proc", throwable);
            return null;
        }
    }
}
