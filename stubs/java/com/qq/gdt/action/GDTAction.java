// Stand-in for Tencent's GDT action (user-action) SDK, which no registry serves: keeps the ids it is given
// and every action in memory and logs each; nothing is sent anywhere.
package com.qq.gdt.action;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GDTAction {
    private static final String TAG = "GDTAction";
    private static String actionSetId;
    private static boolean started;
    private static final List<String> actions = new ArrayList<>();

    private GDTAction() {
    }

    public static synchronized void init(Application application, String userActionSetId, String secretKey) {
        actionSetId = userActionSetId;
        Log.i(TAG, "init actionSetId=" + userActionSetId);
        System.out.println("[gdt] init actionSetId=" + userActionSetId);
    }

    public static synchronized void start() {
        started = true;
        Log.i(TAG, "start actionSetId=" + actionSetId);
        System.out.println("[gdt] start actionSetId=" + actionSetId);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static synchronized void logAction(String actionType, JSONObject params) {
        String action = params == null ? actionType : actionType + " " + params;
        actions.add(action);
        Log.i(TAG, "logAction " + action + (started ? "" : " (not started)"));
        System.out.println("[gdt] logAction " + action + (started ? "" : " (not started)"));
    }

    /** The actions logged so far, oldest first. */
    public static synchronized List<String> getActions() {
        return Collections.unmodifiableList(new ArrayList<>(actions));
    }
}
