/*
 * Keeps the single active login session in the static field current, holding the CP callback, the
 * attached login page, the logged-in user and its LoginFlow. start destroys any previous session
 * before replacing it. hasSession, which also requires a callback, gates the public entry points.
 * Static helpers find login activities on the stack, decide from SdkConstants.config whether
 * certification or phone binding is required, and recognise the request codes LoginFlow handles.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.PostLoginProxyActivity;
import com.calvira.sdk.function.login.view.LoginViewCallback;
import com.calvira.sdk.function.login.view.LoginViewTypeCallback;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.activity.ActivityUtils;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.List;

/**
 * 一次 CP 登录会话，持有 CP 回调、当前登录 Activity 与登录链路 {@link LoginFlow}。
 */
public final class LoginSession {
    /**
     * The only session reachable from static calls; it is null before start and after destroy of
     * the current session.
     */
    static LoginSession current;

    /**
     * Static, so it outlives any one session; finishLogin clears it through resetFlag.
     */
    private static boolean pendingFlag;

    /**
     * setLoginType maps null to AUTO, so a stored null falls back to AUTO in getLoginType.
     */
    private static LoginType loginType = LoginType.AUTO;

    private UserInfo userInfo;

    private final LoginCallBack callBack;
    private BaseLoginActivity loginActivity;
    private final LoginFlow flow;


    LoginSession(LoginCallBack callBack) {
        this.callBack = callBack;
        this.flow = new LoginFlow(this);
    }

    /**
     * The old session's page and user are cleared before the new session becomes current.
     */
    static LoginSession start(LoginCallBack callBack) {
        if (current != null) {
            current.destroy();
        }
        current = new LoginSession(callBack);
        return current;
    }

    private static BaseLoginActivity findLoginActivity() {
        List<Activity> activities = ActivityUtils.getActivities();
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        // Walks backwards from the last entry, so the last unfinished BaseLoginActivity in the
        // list is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (isLoginActivity(activity)) {
                return (BaseLoginActivity) activity;
            }
        }
        return null;
    }

    public static LoginSession current() {
        return current;
    }

    public static LoginCallBack currentCallBack() {
        return hasSession() ? current.callBack() : null;
    }

    /**
     * A session whose callback is null counts as no session at all.
     */
    public static boolean hasSession() {
        return current != null && current.callBack != null;
    }

    /**
     * Certification is required when config exists, overseaIpStatus is not "100", and
     * isCertification is anything but "1", for example null or "0"; a null user or null config
     * returns false.
     */
    public static boolean isCertificationRequired(UserInfo userInfo) {
        if (userInfo == null
                || SdkConstants.config == null
                || "100".equals(SdkConstants.config.overseaIpStatus)) {
            return false;
        }
        return !"1".equals(userInfo.getIsCertification());
    }

    /**
     * All four conditions must hold: config is loaded, overseaIpStatus is not "100",
     * bindPhoneStatus is exactly "100", and the user has no bound mobile.
     */
    public static boolean needsPhoneBind(UserInfo userInfo) {
        return SdkConstants.config != null
                && !"100".equals(SdkConstants.config.overseaIpStatus)
                && "100".equals(SdkConstants.config.bindPhoneStatus)
                && userInfo != null
                && !userInfo.hasBindMobileNo();
    }

    /**
     * Reports the cancel to the CP but leaves the session and current in place.
     */
    public static void cancelLogin() {
        if (current == null) {
            return;
        }
        LoginCallBack callback = current.callBack();
        if (callback != null) {
            callback.onLoginCancel();
            EventPoint.Holder.getInstance().forwardFunnelEnd("cancel", "login_cancel", "登录结果回调cp取消", "");
        }
    }




    public static LoginViewTypeCallback getUi() {
        if (current == null) {
            return null;
        }
        BaseLoginActivity loginActivity = current.getLoginActivity();
        return loginActivity instanceof LoginViewTypeCallback ? (LoginViewTypeCallback) loginActivity : null;
    }


    static void resetFlag() {
        pendingFlag = false;
    }

    /**
     * Checking current == this means destroying an older session late does not drop a newer
     * current one.
     */
    void destroy() {
        clearSession();
        if (current == this) {
            current = null;
        }
    }


    public static void setLoginType(LoginType type) {
        loginType = type == null ? LoginType.AUTO : type;
    }

    LoginType loginTypeOrDefault() {
        return getLoginType();
    }

    public static LoginType getLoginType() {
        return loginType == null ? LoginType.AUTO : loginType;
    }

    /**
     * Ignored without a session or for a finishing page, so the page stored here was live when
     * attached.
     */
    public static void attachActivity(BaseLoginActivity loginActivity) {
        if (hasSession() && loginActivity != null && !loginActivity.isFinishing()) {
            current.loginActivity = loginActivity;
        }
    }

    /**
     * The fallback is returned only if it is an unfinished login activity; otherwise the stack is
     * searched.
     */
    public static BaseLoginActivity resolveLoginActivity(Activity fallback) {
        if (isLoginActivity(fallback)) {
            return (BaseLoginActivity) fallback;
        }
        return findLoginActivity();
    }

    private static boolean isLoginActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && activity instanceof BaseLoginActivity;
    }
    void clearSession() {
        flow.reset();
        loginActivity = null;
        userInfo = null;
    }


    static void setFlag(boolean flag) {
        pendingFlag = flag;
    }

    boolean isFlagSet() {
        return pendingFlag;
    }

    LoginCallBack callBack() {
        return callBack;
    }

    public LoginFlow getFlow() {
        return flow;
    }

    public static LoginFlow getLoginFlow() {
        if (!hasSession()) {
            LogManager.getDefaultLogger().e("login/register 拒绝：无 CP Session，请先调用 CP login 接口");
            return null;
        }
        return current.getFlow();
    }

    /**
     * Order of preference: the attached live login page (only while a session exists), then any
     * live login page on the stack, then the stack manager's top activity if it is not finishing;
     * otherwise null.
     */
    public static Activity getTopActivity() {
        if (hasSession() && current.loginActivity != null && !current.loginActivity.isFinishing()) {
            return current.loginActivity;
        } else {
            BaseLoginActivity loginActivity = LoginSession.resolveLoginActivity(null);
            if (loginActivity != null) {
                return loginActivity;
            }
        }
        Activity top = ActivityStackManager.getInstance().getActivity();
        return (top != null && !top.isFinishing()) ? top : null;
    }

    public static UserInfo getCurrentUser() {
        return current != null ? current.userInfo : null;
    }

    LoginViewCallback getAccountUi() {
        return loginActivity instanceof LoginViewCallback ? (LoginViewCallback) loginActivity : null;
    }

    public BaseLoginActivity getLoginActivity() {
        return loginActivity;
    }

    void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 绑定登录 Activity 后返回当前会话的 {@link LoginFlow}；无会话时返回 null。
     */
    public static LoginFlow getAuthFlow(BaseLoginActivity loginActivity) {
        // Attaching before fetching makes the calling page the session's UI for LoginFlow's
        // lookups.
        attachActivity(loginActivity);
        return getLoginFlow();
    }

    public static boolean isLoginRequestCode(int requestCode) {
        // 20741：登录加载页
        return requestCode == 20741
                || isLoginActivityResult(requestCode);
    }

    /**
     * 登录后各步骤页（实名认证、未成年提示、专属服务、绑定手机）的请求码。
     */
    public static boolean isLoginActivityResult(int requestCode) {
        return requestCode == 20737
                || requestCode == 20740
                || requestCode == 20738
                || requestCode == 20739;
    }

    /**
     * 登录后链路所需的登录 Activity；找不到时启动 {@link PostLoginProxyActivity} 并返回 null。
     */
    public static BaseLoginActivity resolvePostLoginActivity(Activity fallback) {
        // The search starts from the attached page, not the fallback; a page that is found is
        // attached again and returned.
        if (!hasSession()) {
            return null;
        }
        BaseLoginActivity loginActivity = resolveLoginActivity(current.loginActivity);
        if (loginActivity != null) {
            attachActivity(loginActivity);
            return loginActivity;
        }
        // 代理页已在栈中时不重复启动。
        if (isActivityOpen(PostLoginProxyActivity.class)) {
            return null;
        }
        // The fallback serves only to launch the proxy page; when it is null or finishing, the
        // stack manager's top activity is used, and if there is no starter at all nothing is
        // launched.
        Activity starter = fallback;
        if (starter == null || starter.isFinishing()) {
            starter = ActivityStackManager.getInstance().getActivity();
        }
        if (starter != null) {
            starter.startActivity(new Intent(starter, PostLoginProxyActivity.class));
        }
        return null;
    }

    private static boolean isActivityOpen(Class<?> clazz) {
        return ActivityStackManager.getInstance().containsActivity(clazz.getName());
    }

}
