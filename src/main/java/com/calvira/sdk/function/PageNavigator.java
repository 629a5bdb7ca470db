/*
 * Every navigation opens the one CalviRaActivity and passes page type, target page type, a string
 * parameter and the keep-screen-on flag as extras. Shorter overloads default the target to -1, the
 * string to "", and both flags to true. A static map from page type to activity, filled by
 * putActivity, lets a launch first finish the open page of that type. The same map lets finishAll
 * close every tracked page.
 */
package com.calvira.sdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.function.base.CalviRaActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PageNavigator {

    /**
     * Holds at most one activity per page type. putActivity on a type already present replaces the
     * old entry without finishing it.
     */
    private static Map activities = new HashMap();

    public static void startActivity(Context context, int pageType) {
        startActivity(context, pageType, true);
    }

    public static void startActivity(Context context, int pageType, boolean finishPrevious) {
        startActivity(context, pageType, -1, "", finishPrevious, true);
    }

    public static void startActivity(Context context, int fromPageType, boolean finishPrevious, boolean keepScreenOn) {
        startActivity(context, fromPageType, -1, "", finishPrevious, keepScreenOn);
    }

    public static void startActivity(Context context, int fromPageType, int toPageType, boolean finishPrevious) {
        startActivity(context, fromPageType, toPageType, "", finishPrevious, true);
    }

    public static void startActivity(Context context, int fromPageType, int toPageType, boolean finishPrevious, boolean keepScreenOn) {
        startActivity(context, fromPageType, toPageType, "", finishPrevious, keepScreenOn);
    }

    public static void startActivity(Context context, int fromPageType, int toPageType, String paramString, boolean finishPrevious, boolean keepScreenOn) {
        if (finishPrevious) {
            // Closes the activity stored under fromPageType, the type being launched, so opening
            // page 3 again first finishes the earlier page-3 activity.
            finishActivity(fromPageType);
        }
        Intent intent = new Intent(context, CalviRaActivity.class);
        intent.putExtra("page_type", fromPageType);
        intent.putExtra("to_page_type", toPageType);
        intent.putExtra("param_string", paramString);
        intent.putExtra("param_boolean", keepScreenOn);

        context.startActivity(intent);
    }

    private static void finishActivity(int pageType) {
        if (activities.containsKey(pageType)) {
            Activity activity = (Activity) activities.get(pageType);
            if (activity != null) {
                activity.finish();
            }
            activities.remove(pageType);
        }
    }

    public static void putActivity(Activity activity, int pageType) {
        activities.put(pageType, activity);
    }

    public static void removeActivity(int pageType) {
        if (!activities.containsKey(pageType)) {
            return;
        }
        activities.remove(pageType);
    }

    public static void finishAll() {
        if (activities.isEmpty()) {
            return;
        }
        //关闭所有Activity
        Set set = activities.keySet();
        for (Object aSet : set) {
            Activity activity = (Activity) activities.get(aSet);
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop, because removing HashMap entries while iterating its key set
        // would break the iteration.
        activities.clear();
    }
}
