/*
 * Keeps a weak reference to the activity most recently created or resumed, in one shared instance
 * registered for the application's lifecycle callbacks. The reference is cleared only when that
 * same activity is destroyed.
 */
package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity on top. topActivityBackup keeps the last resumed activity until it is
 * destroyed, so dialogs still find an owner while it is paused.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    /**
     * Weak, so this holder does not keep a finished activity alive; each event replaces the
     * reference instead of changing it.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private Application registeredApp;

    public synchronized void init(Application app) {
        // Registering the same app again is skipped so callbacks are not doubled; a different app
        // is registered too, and the earlier one stays registered.
        if (app != null && app != registeredApp) {
            app.registerActivityLifecycleCallbacks(this);
            registeredApp = app;
        }
    }

    public Activity getTopActivityBackup() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation also updates it, so an activity counts as top before it resumes.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears it. For example, if A resumes and then B is created,
        // destroying A leaves B in place.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
