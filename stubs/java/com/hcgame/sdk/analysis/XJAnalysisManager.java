// Stand-in for the publisher's private analysis SDK, which no registry serves: keeps the device info, user
// and every event it is given in memory and logs each; nothing is uploaded.
package com.hcgame.sdk.analysis;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.hcgame.sdk.analysis.bean.CalviRaInitParam;
import com.hcgame.sdk.analysis.bean.EventActionType;
import com.hcgame.sdk.analysis.bean.EventParam;
import com.hcgame.sdk.analysis.bean.EventSubType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XJAnalysisManager {
    private static final String TAG = "XJAnalysis";
    private static final XJAnalysisManager INSTANCE = new XJAnalysisManager();

    private Application application;
    private CalviRaInitParam initParam;
    private boolean debugMode;
    private String userNo;
    private String loginName;
    private final List<String> events = new ArrayList<>();

    public static XJAnalysisManager getAnalysis() {
        return INSTANCE;
    }

    public synchronized void onAppCreate(Application app, boolean mainProcess) {
        application = app;
        log("onAppCreate mainProcess=" + mainProcess);
    }

    /** A null param means reporting is off; events are still kept. */
    public synchronized void onInitDeviceInfo(Context context, CalviRaInitParam param) {
        initParam = param;
        log("onInitDeviceInfo " + param);
    }

    public synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
        log("setDebugMode " + debug);
    }

    public synchronized void setUserInfo(String userNo, String loginName) {
        this.userNo = userNo;
        this.loginName = loginName;
        log("setUserInfo userNo=" + userNo + ", loginName=" + loginName);
    }

    public void onEvent(EventSubType subType, EventActionType actionType, String eventName, String eventTypeName,
                        EventParam param, boolean isReal) {
        record(subType + "/" + actionType + " " + eventName + " " + eventTypeName, param, isReal);
    }

    public void onEvent(String eventType, String showName, EventParam param, boolean isReal) {
        record(eventType + " " + showName, param, isReal);
    }

    private synchronized void record(String head, EventParam param, boolean isReal) {
        String event = head + " ext=" + (param == null ? null : param.ext) + " real=" + isReal + " user=" + userNo;
        events.add(event);
        log("event " + event + (initParam == null ? " (reporting off)" : ""));
    }

    /** The events kept so far, oldest first. */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private void log(String message) {
        Log.println(debugMode ? Log.INFO : Log.DEBUG, TAG, message);
        System.out.println("[analysis] " + message);
    }
}
