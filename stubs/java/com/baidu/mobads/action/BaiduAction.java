// Stand-in for Baidu's OCPC action SDK, which no registry serves: keeps its settings and every action in
// memory and logs each; nothing is sent anywhere.
package com.baidu.mobads.action;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static boolean clipEnabled;
    private static boolean miitDisabled;
    private static boolean printLog;
    private static long appId;
    private static String oaid;
    private static int activateInterval;
    private static int privacyStatus;
    private static final List<String> actions = new ArrayList<>();

    private BaiduAction() {
    }

    public static synchronized void enableClip(boolean enable) {
        clipEnabled = enable;
    }

    public static synchronized void disenableMiit(boolean disable) {
        miitDisabled = disable;
    }

    public static synchronized void setPrintLog(boolean print) {
        printLog = print;
    }

    public static synchronized void init(Application application, long userActionSetId, String secretKey) {
        appId = userActionSetId;
        Log.i(TAG, "init appId=" + userActionSetId + " clip=" + clipEnabled + " miitDisabled=" + miitDisabled);
        System.out.println("[baidu] init appId=" + userActionSetId + " clip=" + clipEnabled + " miitDisabled=" + miitDisabled);
    }

    public static synchronized void setOaid(String value) {
        oaid = value;
    }

    public static synchronized void setActivateInterval(Application application, int interval) {
        activateInterval = interval;
    }

    public static synchronized void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static synchronized void logAction(String actionType, JSONObject params) {
        String action = params == null ? actionType : actionType + " " + params;
        actions.add(action);
        String line = "logAction " + action + " appId=" + appId + " oaid=" + oaid + " interval=" + activateInterval
                + " privacy=" + privacyStatus;
        Log.println(printLog ? Log.INFO : Log.DEBUG, TAG, line);
        System.out.println("[baidu] " + line);
    }

    /** The actions logged so far, oldest first. */
    public static synchronized List<String> getActions() {
        return Collections.unmodifiableList(new ArrayList<>(actions));
    }
}
