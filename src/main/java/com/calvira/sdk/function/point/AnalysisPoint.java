/*
 * Maps the SDK's tracking calls onto the XJAnalysisManager analysis backend. Each track method
 * picks an EventSubType and a realtime flag, then goes through sendEvent, which converts the SDK
 * ActionType to the backend's EventActionType, wraps the param string as EventParam.ext, logs it
 * and forwards it. A login funnel is kept as instance state: startLoginFunnel opens a session with
 * a fresh UUID and start time, trackLoginEvent records the latest stage while it is open, and
 * abortLoginFunnel or forwardFunnelEnd report a single summary event. onAppCreate stores the
 * Application and sets the backend's debug mode from the logger switch.
 */
package com.calvira.sdk.function.point;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hcgame.sdk.analysis.XJAnalysisManager;
import com.hcgame.sdk.analysis.bean.EncryptionType;
import com.hcgame.sdk.analysis.bean.EventActionType;
import com.hcgame.sdk.analysis.bean.EventParam;
import com.hcgame.sdk.analysis.bean.EventSubType;
import com.hcgame.sdk.analysis.bean.CalviRaInitParam;
import com.calvira.sdk.base.entity.IOrderInfo;
import com.calvira.sdk.base.entity.IUserInfo;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.UUID;

public class AnalysisPoint implements EventPoint {

    /**
     * Log tag passed to every debugFormat call in this class.
     */
    private final String tag = this.getClass().getSimpleName();
    private Application application;
    /**
     * Regenerated by each startLoginFunnel; stays empty until the first one, and is copied into
     * the funnel end summary.
     */
    private String sessionId = "";
    /**
     * True from startLoginFunnel until the end summary is sent; setLastStage and endLoginFunnel do
     * nothing while it is false.
     */
    private boolean funnelActive;
    /**
     * Set once the summary is reported and cleared by the next start, so one funnel yields at most
     * one end event.
     */
    private boolean funnelEnded;
    /**
     * Wall-clock start in milliseconds, used for duration_ms in the summary.
     */
    private long funnelStartTime;
    /**
     * Reset to "route_start" by each start and replaced by each accepted login eventTypeName while
     * the funnel is open.
     */
    private String lastStage = "route_start";
    /**
     * Falls back to "UNKNOWN" when startLoginFunnel gets a null or empty type.
     */
    private String loginType = "UNKNOWN";

    /**
     * The backend is initialised in every case, but only when sdkCrashLogStatus is 100 does it get
     * a filled param built from SdkConstants and the crash URL; otherwise it receives null.
     */
    @Override
    public void initDeviceInfo(Context context, Config config) {
        CalviRaInitParam paramSerialize = null;
        if (config.sdkCrashLogStatus == 100) {
            paramSerialize = new CalviRaInitParam();
            paramSerialize.systemId = SdkConstants.systemId;
            paramSerialize.deviceId = SdkConstants.imei;
            paramSerialize.adId = SdkConstants.oaid;
            paramSerialize.appId = SdkConstants.appId;
            paramSerialize.channelId = SdkConstants.introduction;
            paramSerialize.apiUrl = config.sdkCrashUrl;
            paramSerialize.encryptionType = EncryptionType.DES3;
        }
        XJAnalysisManager.getAnalysis().onInitDeviceInfo(context, paramSerialize);
    }

    /**
     * Game events go out with isReal true, while role, pay, init, ball, ad and ordinary login
     * events go out with false.
     */
    @Override
    public void trackGameEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_GAME, actionType, eventName, eventTypeName, param, true);
    }

    @Override
    public void trackRoleEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_ROLE, actionType, eventName, eventTypeName, param, false);
    }

    @Override
    public void trackPayEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_PAY, actionType, eventName, eventTypeName, param, false);
    }

    @Override
    public void trackInitEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_INIT, actionType, eventName, eventTypeName, param, false);
    }

    @Override
    public void trackBallEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_BALL, actionType, eventName, eventTypeName, param, false);
    }

    /**
     * The second argument to the backend's onAppCreate is always true here; the logger switch is
     * read once to log it and again to set the backend's debug mode.
     */
    @Override
    public void onAppCreate(Application application) {
        this.application = application;
        XJAnalysisManager.getAnalysis().onAppCreate(application, true);

//        控制是否打印埋点事件的日志
        boolean open = LogManager.getLogger(false).isOpen();
        LogManager.getDefaultLogger().debug("埋点日志开关：" + open);
        XJAnalysisManager.getAnalysis().setDebugMode(LogManager.getLogger(false).isOpen());
    }

    /**
     * Resets all funnel state before sending, so calling it again while a funnel is open starts a
     * new session and the earlier one never gets an end event. Because funnelActive is already
     * true when trackLoginEvent runs, a non-empty eventTypeName becomes the first lastStage; a
     * null loginType is stored as "UNKNOWN".
     */
    @Override
    public void startLoginFunnel(String loginType, ActionType type, String eventName, String eventTypeName, String param) {
        funnelEnded = false;
        funnelActive = true;
        funnelStartTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        lastStage = "route_start";
        this.loginType = TextUtils.isEmpty(loginType) ? "UNKNOWN" : loginType;
        trackLoginEvent(type, eventName, eventTypeName, param);
    }

    /**
     * Uses a fixed event name and an empty extra param, so the summary carries only the standard
     * fields.
     */
    @Override
    public void abortLoginFunnel(String exitType, String showName) {
        endLoginFunnel(exitType, showName, "登录漏斗会话结束", "");
    }

    /**
     * Like abortLoginFunnel, but the caller supplies the event name and extra key-value text
     * appended to the summary.
     */
    @Override
    public void forwardFunnelEnd(String exitType, String showName, String eventName, String param) {
        endLoginFunnel(exitType, showName, eventName, param);
    }

    /**
     * ACTION_TYPE_API and any constant not listed fall to EVENT_ACTION_TYPE_API; isReal is passed
     * through unchanged.
     */
    private void sendEvent(EventSubType subType, ActionType type, String eventName, String eventTypeName, String param, boolean isReal) {
        EventActionType actionType;
        switch (type) {
            case ACTION_TYPE_CLICK:
                actionType = EventActionType.EVENT_ACTION_TYPE_CLICK;
                break;
            case ACTION_TYPE_SHOW:
                actionType = EventActionType.EVENT_ACTION_TYPE_SHOW;
                break;
            case ACTION_TYPE_CLOSE:
                actionType = EventActionType.EVENT_ACTION_TYPE_CLOSE;
                break;
            case ACTION_TYPE_REQ:
                actionType = EventActionType.EVENT_ACTION_TYPE_REQUEST;
                break;
            case ACTION_TYPE_RESP:
                actionType = EventActionType.EVENT_ACTION_TYPE_RESP;
                break;
            case ACTION_TYPE_CALLBACK:
                actionType = EventActionType.EVENT_ACTION_TYPE_CALLBACK;
                break;
            case ACTION_TYPE_API:
            default:
                actionType = EventActionType.EVENT_ACTION_TYPE_API;
                break;
        }
        // Only ext is filled; the param string reaches the backend as-is.
        EventParam eventParam = new EventParam();
        eventParam.ext = param;
        LogManager.getLogger(false).debugFormat(tag, "subType = [{0}], actionType = [{1}], eventName = [{2}], eventTypeName = [{3}], param.ext = [{4}]", subType, actionType, eventName, eventTypeName, eventParam.ext);
        XJAnalysisManager.getAnalysis().onEvent(subType, actionType, eventName, eventTypeName, eventParam, isReal);
    }

    @Override
    public void trackAdEvent(EventPoint.ActionType actionType, String eventName, String eventTypeName, String param) {
        sendEvent(EventSubType.EVENT_SUB_TYPE_AD, actionType, eventName, eventTypeName, param, false);
    }

    /**
     * The backend event name is the plain concatenation of eventName, the ActionType string and
     * subEventName, e.g. "login", CLICK, "_btn" gives "loginclick_btn"; showName is passed
     * separately and the event is not realtime.
     */
    @Override
    public void trackNamedEvent(String eventName, ActionType type, String showName, String subEventName, String param) {
        EventParam eventParam = new EventParam();
        eventParam.ext = param;
        LogManager.getLogger(false).debugFormat(tag, "eventName + type.getType() + subEventName = [{0}], showName = [{1}], ext = [{2}]", eventName + type.getType() + subEventName, showName, eventParam.ext);
        XJAnalysisManager.getAnalysis().onEvent(eventName + type.getType() + subEventName, showName, eventParam, false);
    }

    /**
     * Registers user number and login name with the backend, then sends a realtime game callback
     * with empty names and the user number as ext; gameName is not read.
     */
    @Override
    public void reportUserLogin(IUserInfo info, String gameName) {
        XJAnalysisManager.getAnalysis().setUserInfo(info.getXJUserNo(), info.getXJLoginName());
        sendEvent(EventSubType.EVENT_SUB_TYPE_GAME, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "", info.getXJUserNo(), true);
    }

    /**
     * The stage is recorded before sending, so a funnel summary issued afterwards reports this
     * eventTypeName.
     */
    @Override
    public void trackLoginEvent(ActionType type, String eventName, String eventTypeName, String param) {
        setLastStage(eventTypeName);
        sendEvent(EventSubType.EVENT_SUB_TYPE_LOGIN, type, eventName, eventTypeName, param, false);
    }

    /**
     * Reports the end of the running login funnel once, with its last stage, login type, duration and session.
     */
    private void endLoginFunnel(String exitType, String showName, String eventName, String param) {
        // An empty exitType returns without changing any state, so the funnel stays open and can
        // still be ended later.
        if (TextUtils.isEmpty(exitType) || !funnelActive || funnelEnded) {
            return;
        }
        // Flags flip before building and sending, so any later end call for the same session
        // returns at the guard above.
        funnelEnded = true;
        funnelActive = false;
        // Clamped at 0 in case the wall clock moved backwards since the start.
        long duration = Math.max(0L, System.currentTimeMillis() - funnelStartTime);
        StringBuilder builder = new StringBuilder();
        // Example: stage "login_req", type "PHONE", 1500 ms, exit "success", param "code=0" gives
        // "last_stage=login_req&login_type=PHONE&duration_ms=1500&session_id=<uuid>&exit_type=success&code=0";
        // values are not URL-encoded.
        builder.append("last_stage=").append(lastStage)
                .append("&login_type=").append(loginType)
                .append("&duration_ms=").append(duration)
                .append("&session_id=").append(sessionId)
                .append("&exit_type=").append(exitType);
        if (!TextUtils.isEmpty(param)) {
            builder.append("&").append(param);
        }
        // With exit "success" and showName "sms" the event type becomes
        // "login_funnel_end_success_sms"; an empty showName leaves "login_funnel_end_success".
        String eventType = "login_funnel_end_" + exitType;
        if (!TextUtils.isEmpty(showName)) {
            eventType = eventType + "_" + showName;
        }
        sendEvent(EventSubType.EVENT_SUB_TYPE_LOGIN, ActionType.ACTION_TYPE_CALLBACK, eventName, eventType, builder.toString(), true);
    }

    private void setLastStage(String eventTypeName) {
        // Names starting with "login_funnel_end" are skipped so an end-type name sent through
        // trackLoginEvent cannot become the recorded stage; outside an open funnel nothing is
        // recorded.
        if (TextUtils.isEmpty(eventTypeName) || eventTypeName.startsWith("login_funnel_end") || !funnelActive || funnelEnded) {
            return;
        }
        lastStage = eventTypeName;
    }

    /**
     * Same name building as trackNamedEvent, but sent with isReal true.
     */
    @Override
    public void trackNamedEventSync(String eventName, ActionType type, String showName, String subEventName, String param) {
        EventParam eventParam = new EventParam();
        eventParam.ext = param;
        LogManager.getLogger(false).debugFormat(tag, "eventName + type.getType() + subEventName = [{0}], showName = [{1}], ext = [{2}]", eventName + type.getType() + subEventName, showName, eventParam.ext);
        (XJAnalysisManager.getAnalysis()).onEvent(eventName + type.getType() + subEventName, showName, eventParam, true);
    }

    /**
     * A realtime game callback with empty name, type and ext.
     */
    @Override
    public void trackGameStart() {
        sendEvent(EventSubType.EVENT_SUB_TYPE_GAME, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "", "", true);
    }

    @Override
    public void setUserInfo2(IUserInfo info, String name) {
        XJAnalysisManager.getAnalysis().setUserInfo(info.getXJUserNo(), info.getXJLoginName());
        sendEvent(EventSubType.EVENT_SUB_TYPE_GAME, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "", info.getXJUserNo(), true);
    }

    /**
     * The ext text is a fixed label followed by the company order id, the price, "   userNo:" and
     * the user number, sent as a realtime game callback.
     */
    @Override
    public void trackOrder(IOrderInfo orderInfo) {
        StringBuffer stringBuffer = new StringBuffer("厂家订单号：");
        stringBuffer.append(orderInfo.getCompanyOrderId())
                .append("")
                .append(orderInfo.getPrice()).append("   userNo:").append(orderInfo.getUserNo());
        sendEvent(EventSubType.EVENT_SUB_TYPE_GAME, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "", stringBuffer.toString(), true);
    }

}
