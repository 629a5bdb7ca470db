/*
 * Declares the tracking contract the SDK calls, a lazily created shared instance and the action
 * types used by every event. Holder.getInstance creates an AnalysisPoint on its first call and
 * returns that same object afterwards. ActionType constants carry a lowercase string that
 * AnalysisPoint splices into named event names.
 */
package com.calvira.sdk.function.point;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.base.entity.IOrderInfo;
import com.calvira.sdk.base.entity.IUserInfo;
import com.calvira.sdk.entity.Config;

public interface EventPoint {

    /**
     * Expected to run before events are sent, giving the backend device and app identifiers from
     * the config.
     */
    void initDeviceInfo(Context context, Config config);

    void trackGameStart();
    
    void trackOrder(IOrderInfo orderInfo);

    void reportUserLogin(IUserInfo info, String extra);

    void trackNamedEvent(String eventName, ActionType type, String showName, String subEventName, String param);

    void setUserInfo2(IUserInfo info, String gameName);

    void trackGameEvent(ActionType type, String eventName, String eventTypeName, String param);

    /**
     * Starts a new login funnel session and reports its first login event.
     */
    void startLoginFunnel(String loginType, ActionType type, String eventName, String eventTypeName, String param);

    void trackRoleEvent(ActionType type, String eventName, String eventTypeName, String param);

    void trackPayEvent(ActionType type, String eventName, String eventTypeName, String param);

    /**
     * Besides sending, records the eventTypeName as the funnel's last stage while a funnel is
     * open.
     */
    void trackLoginEvent(ActionType type, String eventName, String eventTypeName, String param);

    void trackInitEvent(ActionType type, String eventName, String eventTypeName, String param);

    void trackBallEvent(ActionType type, String eventName, String eventTypeName, String param);

    /**
     * Ends the open login funnel with an exit type; an empty exit type or no open funnel leaves it
     * unreported.
     */
    void abortLoginFunnel(String exitType, String showName);

    void forwardFunnelEnd(String exitType, String showName, String eventName, String param);

    void trackAdEvent(ActionType actionType, String eventName, String param, String ext);

    void onAppCreate(Application application);

    void trackNamedEventSync(String eventName, ActionType type, String showName, String subEventName, String param);

    /**
     * Holds the shared instance; nothing but getInstance assigns it.
     */
    abstract class Holder {
        private static EventPoint instance;

        public static EventPoint getInstance() {
            if (null == instance) {
                instance = new AnalysisPoint();
            }
            return instance;
        }
    }

    /**
     * sendEvent maps each constant to a backend action type, and getType supplies the string used
     * inside named event names, e.g. "click".
     */
    enum ActionType {
        ACTION_TYPE_CLICK("click"),
        ACTION_TYPE_SHOW("show"),
        ACTION_TYPE_CLOSE("close"),
        ACTION_TYPE_REQ("request"),
        ACTION_TYPE_RESP("response"),
        ACTION_TYPE_API("api"),
        ACTION_TYPE_CALLBACK("callback"),
        ;
        

        private String type;

        ActionType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
