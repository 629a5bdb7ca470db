/*
 * Singleton that tracks SDK activities in two ways: a string-keyed map filled by putActivity,
 * which finishAll and remove close, and weak references to recent activities, read by getActivity
 * and getCurrentActivity. Weak references let a closed activity be collected, so the getters fall
 * through to the next reference whose target is still alive and return null when none is.
 * finishLoginActivities instead walks ActivityUtils's list and finishes only the activities
 * isSpecialActivity matches. Map entries hold strong references until finishAll or remove takes
 * them out.
 */
package com.calvira.sdk.manager;

import android.app.Activity;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.function.agreen.RequestPermissionsActivity;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.function.pay.XJPayActivity;
import com.calvira.sdk.util.activity.ActivityUtils;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity的管理类
 */
public class ActivityStackManager {
    /**
     * Raw map from a caller-chosen String key to an Activity; values are cast back to Activity on
     * read.
     */
    private HashMap activityMap = null;

    private WeakReference pausedActivityRef;

    private WeakReference startedActivityRef;

    private WeakReference resumedActivityRef;


    private int activityCount = 0;

    /**
     * 私有化构造方法
     */
    private ActivityStackManager() {
        activityMap = new HashMap();
    }

    /**
     * Putting an existing key replaces the earlier activity without finishing it; the key is
     * returned unchanged.
     */
    public String putActivity(String strMD5, Activity activity) {
        activityMap.put(strMD5, activity);
        return strMD5;
    }

    /**
     * Checks started, then paused, and never the resumed reference, unlike getActivity.
     */
    public Activity getCurrentActivity() {
        if (startedActivityRef != null && startedActivityRef.get() != null) {
            return (Activity) startedActivityRef.get();
        }
        if (pausedActivityRef != null && pausedActivityRef.get() != null) {
            return (Activity) pausedActivityRef.get();
        }
        return null;
    }

    /**
     * A null argument is ignored, so the previous reference stays.
     */
    public void setResumedActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        resumedActivityRef = new WeakReference<>(activity);
        LogManager.getDefaultLogger().d("当前activity页面:" + activity.getClass().getName());
    }

    public void setPausedActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        pausedActivityRef = new WeakReference<>(activity);
    }


    /**
     * The first live reference wins in the order resumed, started, paused; for example, if the
     * resumed activity was collected, the started one is returned.
     */
    public Activity getActivity() {
        if (resumedActivityRef != null && resumedActivityRef.get() != null) {
            return (Activity) resumedActivityRef.get();
        }
        if (startedActivityRef != null && startedActivityRef.get() != null) {
            return (Activity) startedActivityRef.get();
        }
        if (pausedActivityRef != null && pausedActivityRef.get() != null) {
            return (Activity) pausedActivityRef.get();
        }
        return null;
    }

    /**
     * Static and independent of the map and weak references; it finishes matches from
     * ActivityUtils's list.
     */
    public static void finishLoginActivities() {
        List<Activity> activities = ActivityUtils.getActivities();
        for (Activity activity : activities) {
            if (isSpecialActivity(activity)) {
                activity.finish();
            }
        }
    }

    public boolean containsActivity(String name) {
        return activityMap.containsKey(name);
    }

    // 获取单例
    public static synchronized ActivityStackManager getInstance() {

        // The method is synchronized so two threads cannot both see null and build two instances.
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    // 遍历所有Activity并finish
    public void finishAll() {
        // Each mapped activity is finished, then the map is emptied in one step rather than
        // removing entries during iteration.
        Iterator iterator = activityMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            finishActivity((Activity) activityMap.get(key));

        }
        activityMap.clear();
    }

    public void remove(String name) {
        // An unknown name removes nothing and yields null, which finishActivity ignores.
        finishActivity((Activity) activityMap.remove(name));
    }

    private final void finishActivity(Activity activity) {// 判断给定的activity是否为空
        if (activity != null) {// 判断activity是否处于finish状态（即是否正在执行销毁）
            if (activity.isFinishing()) {
                return;
            }// 没有正在执行销毁，则销毁它
            activity.finish();
        }

    }


    private static ActivityStackManager instance;

    /**
     * 判断是否为SDK登录、支付等相关界面
     *
     * @param activity
     * @return
     */
    private static boolean isSpecialActivity(Activity activity) {
        // The class name string matches one screen by name rather than by instanceof.
        String clzName = activity.getClass().getName();
        return activity instanceof LoginHomeActivity
                || activity instanceof XJPayActivity
                || activity instanceof RequestPermissionsActivity
                || activity instanceof CustomServiceActivity
                || activity instanceof LoginAuthActivity
                || activity instanceof CalviRaActivity
                || "com.cmic.gen.sdk.view.GenLoginAuthActivity".equals(clzName);
    }

    /**
     * Unknown keys return null; reading does not remove the entry.
     */
    public Activity getActivity(String s) {
        return (Activity) activityMap.get(s);
    }


}
