/*
 * Static entry points for login. startLogin checks for a required SDK update, starts a
 * LoginSession bound to the caller's callback and opens LoginHomeActivity, while logout clears
 * that state. The remaining methods route onActivityResult into the current session's LoginFlow
 * and rebuild the login UI on return: the post-login flow when the session has user info,
 * otherwise the login home page.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.beforelogin.TapUpdateDialog;
import com.calvira.sdk.dialog.beforelogin.UpdateDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.AuthLoginException;
import com.calvira.sdk.function.channel.GameChannelRuntime;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.FloatViewManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class LoginFacade {

    /**
     * Passed as the event name when the logout callback event is tracked.
     */
    private static String actionTag = "a";

    public static void startLogin(final Activity activity, LoginCallBack callBack) {
        EventPoint.Holder.getInstance().startLoginFunnel("startLogin", EventPoint.ActionType.ACTION_TYPE_API, "登录流程路由-进入startLogin", "login_route_start", "activity = " + activity + " , callBack = " + callBack);
        // The callback is checked before the update check, so a null callback throws
        // AuthLoginException 20006 even when an update dialog would have shown.
        if (callBack == null) {
            LogManager.getDefaultLogger().e("startLogin: LoginCallBack 不能为空");
            throw new AuthLoginException(20006, "LoginCallBack 回调为空");
        }

        // When an update dialog is shown, no session is started and no login page opens.
        if (!checkSdkUpdate(activity)) {
            return;
        }

        LoginSession session = getLoginRecord(callBack);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API,
                "登录流程路由-启动登录首页", "login_route_home",
                "lastLoginType = " + session.loginTypeOrDefault() + " , lastIsCancelLogin = " + session.isFlagSet());
        activity.startActivity(LoginHomeActivity.getStartIntent(activity, 0));
    }

    /**
     * Returns true when login may proceed: when there is no config, or when neither status field
     * equals "100". Example: sdkVersionStatus "100" with an empty sdkVersionUrl skips
     * UpdateDialog, and if sdkVersionTapStatus is "100" TapUpdateDialog shows instead.
     */
    private static boolean checkSdkUpdate(Activity activity) {
        //判断是否强制更新
        Config config = SdkConstants.config;
        if (config != null) {
            if (!TextUtils.isEmpty(config.sdkVersionStatus)
                    && "100".equals(SdkConstants.config.sdkVersionStatus)
                    && !TextUtils.isEmpty(SdkConstants.config.sdkVersionUrl)) {
                UpdateDialog.newInstance()
                        .showSafely(activity.getFragmentManager());
                return false;
            } else if ("100".equals(SdkConstants.config.sdkVersionTapStatus)) {
                TapUpdateDialog.newInstance()
                        .showSafely(activity.getFragmentManager());
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the LoginSession flag to true; startLogin later logs this flag as lastIsCancelLogin.
     */
    public static void resetLoginState() {
        LoginSession.setFlag(true);
    }

    /**
     * Resets the flag and sets the login type to AUTO, clears user data, finishes stacked
     * activities and releases the float view, then notifies tracking and finally the auth
     * callback. The logout event is recorded only when that callback is registered.
     */
    public static void logout() {
        resetLoginState();
        setLoginType(LoginType.AUTO);
        UserSessionManager.clear();
        ActivityStackManager.getInstance().finishAll();
        FloatViewManager.getInstance().release();
        LogManager.getDefaultLogger().d(" 调用退出登录接口 ");
        TrackingManager.getInstance().onLogout();
        if (ConfigManager.getInstance().getAuthCallBack() != null) {
            ConfigManager.getInstance().getAuthCallBack().onLogout();
            EventPoint.Holder.getInstance().trackNamedEventSync(actionTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "回调cp退出登录成功", "login_logout", "");
        }
    }


    /**
     * Each call goes through LoginSession.start with the given callback; startLogin uses the
     * result only to log the previous login type and flag.
     */
    public static LoginSession getLoginRecord(LoginCallBack callBack) {
        return LoginSession.start(callBack);
    }

    public static void setLoginType(LoginType loginType) {
        LoginSession.setLoginType(loginType);
    }

    /**
     * 分发第三方页面的 onActivityResult，识别当前流程正在等待该结果时才进行消费
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false, leaving the result to other handlers, when there is no session or the
        // request code is not one the login flow awaits; otherwise the flow's handler decides the
        // return value.
        if (!LoginSession.hasSession() || !LoginSession.isLoginActivityResult(requestCode)) {
            return false;
        }
        return LoginSession.current().getFlow()
                .handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按当前 Session 恢复页面：有用户信息时恢复登录后流程，否则恢复登录首页。
     */
    public static void restoreLoginUi(Activity context) {
        // Restoring does nothing when there is no context or no session.
        if (context == null || !LoginSession.hasSession()) {
            return;
        }

        final LoginSession session = LoginSession.current;
        final LoginFlow flow = session.getFlow();

        // User info in the session means the login step finished, so only the post-login steps are
        // restored; without user info the login home page is restored.
        if (session.getUserInfo() != null) {
            restorePostLogin(context, session, flow);
            return;
        }
        restoreLoginHome(context, session);
    }

    /**
     * 登录后流程恢复：对应页面已打开时重新绑定登录 Activity，否则重新执行登录后流程。
     */
    private static void restorePostLogin(Activity context, LoginSession session,
                                         LoginFlow flow) {
        // While the step's page is still open, the live login activity is only rebound to the
        // session and the flow is not rerun; if no activity resolves, the binding is left
        // unchanged.
        if (flow.isStepActivityOpen()) {
            BaseLoginActivity activity =
                    LoginSession.resolveLoginActivity(session.getLoginActivity());
            if (activity != null) {
                LoginSession.attachActivity(activity);
            }
            return;
        }
        LogManager.getDefaultLogger().log("AuthFacade", "restore post-login ui, postStep = " + flow.getPostStep());
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "后台恢复post-login页", "login_restore_post", "postStep = " + flow.getPostStep());
        // Stops without running the post-login flow when no activity can be resolved for it from
        // this context.
        if (LoginSession.resolvePostLoginActivity(context) == null) {
            return;
        }
        flow.runPostLogin();
    }

    /** 登录首页进程被系统回收后恢复。 */
    private static void restoreLoginHome(Activity context, LoginSession session) {
        // A login activity that is still alive is reattached instead of opening a new home page.
        if (LoginFlow.hasActiveLoginActivity()) {
            BaseLoginActivity activity =
                    LoginSession.resolveLoginActivity(session.getLoginActivity());
            if (activity != null) {
                LoginSession.attachActivity(activity);
            }
            return;
        }
        // While a third-party channel login is active, the home page is not reopened.
        if (GameChannelRuntime.getInstance().isThirdPartyActive()) {
            LogManager.getDefaultLogger().log("AuthFacade",
                    "整包渠道登录中，跳过恢复 LoginHomeActivity");
            return;
        }
        LogManager.getDefaultLogger().log("AuthFacade", "restore LoginHomeActivity");
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "后台恢复登录首页", "login_restore_home", "");

        // Opens the same page as startLogin, but with start argument 1 instead of 0.
        context.startActivity(LoginHomeActivity.getStartIntent(context, 1));
    }
}
