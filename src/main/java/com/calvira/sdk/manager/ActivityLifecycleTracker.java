/*
 * Registers a single set of activity lifecycle callbacks that count started activities in
 * SdkConstants.retryCount and flip SdkConstants.cacheEnabled as the app enters and leaves the
 * foreground. A start raises the count and, if cacheEnabled is false, sets it true through
 * backToApp, while a stop lowers it and clears the flag at 0. Created and resumed activities are
 * recorded in ActivityStackManager, and every callback writes a debug line. Each call to register
 * adds another listener, so registering twice would count every start twice.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.activity.ActivityUtils;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 *activity生命周期监听
 */
public abstract class ActivityLifecycleTracker {

    /**
     * The activity argument is only received; the flag change is the whole effect.
     */
    private static void backToApp(Activity activity) {
        LogUtil.i("back2App(Activity activity)");
        SdkConstants.cacheEnabled=true;
    }

    private static void leaveApp(Activity activity) {
        LogUtil.i("leaveApp(Activity activity)");
        SdkConstants.cacheEnabled = false;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A newly created activity is recorded as resumed at once, and onActivityResumed
                // records it again later.
                ActivityUtils.dismissDialogFragments(activity);
                ActivityStackManager.getInstance().setResumedActivity(activity);
                LogManager.getDefaultLogger().d("onActivityCreated:" + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The counter rises on every start; the flag check lets backToApp run only on the
                // first start after cacheEnabled was cleared.
                SdkConstants.retryCount++;
                if (!SdkConstants.cacheEnabled) {
                    backToApp(activity);
                }
                LogManager.getDefaultLogger().d("onActivityStarted:" + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStackManager.getInstance().setResumedActivity(activity);
                LogManager.getDefaultLogger().d("onActivityResumed:" + activity.getClass().getName());
            }

            // Paused, save-state and destroyed events only log; paused does not update
            // ActivityStackManager.
            @Override
            public void onActivityPaused(Activity activity) {
                LogManager.getDefaultLogger().d("onActivityPaused:" + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SdkConstants.retryCount--;
                // Only the drop to exactly 0 means the app left the foreground. For example, A
                // starts (1), B starts (2), A stops (1), B stops (0), and leaveApp runs.
                if (SdkConstants.retryCount == 0) {
                    leaveApp(activity);
                }
                LogManager.getDefaultLogger().d("onActivityStopped:" + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogManager.getDefaultLogger().d("onActivitySaveInstanceState:" + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogManager.getDefaultLogger().d("onActivityDestroyed:" + activity.getClass().getName());
            }
        });

    }
}
