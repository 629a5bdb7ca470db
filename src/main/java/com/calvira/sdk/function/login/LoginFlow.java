/*
 * Runs one login session from submission to the final success callback. Submissions go to the
 * account UI, which starts the loading page. Its Activity result comes back through
 * handleActivityResult, which rebuilds a payload from intent extras and routes it: success goes to
 * applyLoginState, cancel goes to the UI's back action, and failure goes to auth-failure handling
 * or a generic retry. applyLoginState saves the user and sets postStep. runPostLogin then advances
 * postStep until a step needs a page, and that page's Activity result moves postStep on and
 * re-enters runPostLogin. When postStep reaches DONE, finishLogin calls the CP callback and
 * destroys the session.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.activity.OnlineHeartQrActivity;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ImmaturityRemainingAvailableTipsActivity;
import com.calvira.sdk.entity.HCUserInfo;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.AuthLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.exclusive.ExclusiveService;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.XJBindPhoneActivity;
import com.calvira.sdk.function.login.view.LoginViewCallback;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.activity.ActivityUtils;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.List;

/**
 * 登录链路（认证 / 加载页 / 结果分发）：
 * <ul>
 *   <li>登录结果：{@link #handleActivityResult} → {@link #dispatchLoginResult} →
 *       {@link #resumeFromPersist}</li>
 *   <li>登录后状态机：{@link #runPostLogin} 保留在本类；业务判断与 UI 编排由
 *       {@link LoginSession}（{@code resolvePostLoginActivity} / {@code isCertificationRequired} /
 *       {@code needsPhoneBind}）提供</li>
 * </ul>
 */
public final class LoginFlow {
    /**
     * The three codes are LoginResultType values turned into strings, because the loading page
     * returns its result action as a string extra; calling equals on the constant means a null
     * result code matches none of them.
     */
    private static final String resultSuccessCode = String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType());
    private static final String resultFailCode = String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType());
    private static final String resultCancelCode = String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType());

    private final LoginSession session;
    /**
     * Tag for every log call in this class; notifyCpLoginFail also uses it as a prefix of the
     * event name.
     */
    private String logTag = "b";

    /**
     * 登录后步骤：登录成功后校验/回调/弹窗流水线。
     */
    enum PostLoginStep {
        /**
         * runPostLogin walks these steps in declaration order, and DONE ends its loop; PERSIST
         * does no check and moves straight to CERT.
         */
        PERSIST,
        CERT,
        BIND_PHONE,
        MINOR_TIPS,
        EXCLUSIVE,
        DONE
    }

    /**
     * Shared by handleActivityResult and runPostLogin: a step page's result is ignored unless
     * postStep still equals that page's step, and runPostLogin resumes from whatever value is
     * stored here.
     */
    private PostLoginStep postStep = PostLoginStep.PERSIST;
    /** 实名结果中的未成年提示（暂存） */
    private String pendingMinorTips;
    /** 当前提交的登录信息（认证失败处理时使用） */
    private UserInfo pendingUserInfo;

    LoginFlow(LoginSession session) {
        this.session = session;
    }

    PostLoginStep getPostStep() {
        return postStep;
    }

    void reset() {
    }

    /* ============================= 登录提交 ============================= */

    /**
     * 登录提交入口：以自动模式提交服务端登录。
     */
    public void login(final UserInfo userInfo) {
        submitServerLogin(userInfo, true);
    }

    /**
     * pendingUserInfo is recorded before the session check, so even a submission rejected for lack
     * of a session replaces it. onClose is called before onUserVerified starts the loading page; a
     * false return from onUserVerified is only logged.
     */
    public void submitServerLogin(UserInfo userInfo, boolean isAuto) {
        this.pendingUserInfo = userInfo;
        if (!LoginSession.hasSession()) {
            LogManager.getDefaultLogger().e(logTag, "submitServerLogin: Session 未激活");
            return;
        }
        LoginViewCallback ui = resolveAccountUi();
        if (ui == null) {
            LogManager.getDefaultLogger().e(logTag, "submitServerLogin: 无 AuthAccountLoginUi");
            return;
        }
        ui.onClose();
        if (!ui.onUserVerified(userInfo, isAuto)) {
            LogManager.getDefaultLogger().e(logTag, "submitServerLogin: 无法启动 LoginLoadingActivity");
        }
    }

    /**
     * Because PERSIST only moves to CERT, starting a registration at CERT behaves like a login
     * success; the difference is the tracked event.
     */
    private void onRegisterSuccess(UserInfo userInfo) {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "注册成功", "register_suc", "");
        applyLoginState(userInfo, PostLoginStep.CERT);
    }

    /**
     * The message is shown only when the exception and its message are non-null, and onRetry is
     * called in either case; without an account UI only the event is tracked.
     */
    private void onRegisterFailure(XJNetworkException e) {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "注册失败", "register_fail", e != null ? e.getMessage() : "");
        LoginViewCallback ui = getAccountUi();
        if (ui == null) {
            return;
        }
        if (e != null && e.getMessage() != null) {
            ui.showMessage(e.getMessage());
        }
        ui.onRetry();
    }

    /**
     * Feeds a result straight into the login dispatch, without the response logging that
     * handleLoginResult adds and without the registration routing used for loading mode 1.
     */
    public void dispatchResult(String resultCode, Object data) {
        dispatchLoginResult(resultCode, data);
    }

    /**
     * Only three combinations are routed: success with a UserInfo payload, cancel, and failure
     * with an XJNetworkException. Anything else, such as success with a null payload, is dropped
     * without a log.
     */
    private void dispatchLoadingResult(String resultCode, Object data) {
        if (resultSuccessCode.equals(resultCode) && data instanceof UserInfo) {
            onRegisterSuccess((UserInfo) data);
            return;
        }
        if (resultCancelCode.equals(resultCode)) {
            onLoginCancel();
            return;
        }
        if (resultFailCode.equals(resultCode) && data instanceof XJNetworkException) {
            onRegisterFailure((XJNetworkException) data);
        }
    }

    public void submitRegister(RegisterRequest request) {
        submitRegisterRequest(request, true);
    }

    /**
     * Unlike submitServerLogin, a null request returns before the UI lookup and nothing is logged;
     * the request event is tracked only once an account UI has been found.
     */
    public void submitRegisterRequest(RegisterRequest request, boolean isAuto) {
        if (!LoginSession.hasSession()) {
            LogManager.getDefaultLogger().e(logTag, "submitRegister: Session 未激活");
            return;
        }
        if (request == null) {
            return;
        }
        LoginViewCallback ui = resolveAccountUi();
        if (ui == null) {
            LogManager.getDefaultLogger().e(logTag, "submitRegister: 无 AuthAccountLoginUi");
            return;
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "调用注册接口", "register_req", "");
        if (!ui.onRegisterResult(request, isAuto)) {
            LogManager.getDefaultLogger().e(logTag, "submitRegister: 无法启动 LoginLoadingActivity");
        }
    }

    /**
     * Login type and type id both carry the VALID_CODE value as a string. The area code is
     * normalised, so "+86" becomes "86" and an empty code becomes "86".
     */
    public void loginByCode(String areaCode, String inputMobileNo, String verifyCode) {
        UserInfo userInfo = new UserInfo();
        userInfo.setInputMobileNo(inputMobileNo);
        userInfo.setVerifyCode(verifyCode);
        userInfo.setLoginType(LoginType.VALID_CODE.getLoginType() + "");
        userInfo.setAreaCode(normalizeAreaCode(areaCode));
        userInfo.setTypeId(LoginType.VALID_CODE.getLoginType() + "");
        submitServerLogin(userInfo, true);
    }

    /**
     * 统一处理登录链路 Activity 返回结果；各阶段的结果仅在当前阶段生效。
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for every request code this class owns, even when the result is ignored,
        // and false for any other code so the caller can handle it.
        LogManager.getDefaultLogger().logFormat(logTag, " handleActivityResult : requestCode [{0}],  resultCode [{1}]", requestCode, resultCode);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "统一处理登录链路 Activity Result", "handleActivityResult", " requestCode = " + requestCode + ",  resultCode = " + resultCode);

        // 登录加载页
        if (requestCode == 20741) {
            return handleLoginIntent(data);
        }
        // 实名认证
        if (requestCode == 20737) {
            // The certification page may return minor tips in "extra_minor_tips"; a non-OK or
            // stale result leaves the state machine where it is.
            if (postStep == PostLoginStep.CERT && resultCode == android.app.Activity.RESULT_OK) {
                onCertPassed(data != null ? data.getStringExtra("extra_minor_tips") : null);
            }
            return true;
        }
        // 绑定手机
        if (requestCode == 20740) {
            if (postStep == PostLoginStep.BIND_PHONE && resultCode == android.app.Activity.RESULT_OK) {
                enterMinorTips();
            }
            return true;
        }
        // 未成年提示
        if (requestCode == 20738) {
            if (postStep == PostLoginStep.MINOR_TIPS && resultCode == android.app.Activity.RESULT_OK) {
                // A confirmed minor-tips page moves on to EXCLUSIVE, while a confirmed exclusive
                // page ends the chain with DONE.
                onTipsResult(TipsResult.MINOR);
            }
            return true;
        }
        // 专属服务
        if (requestCode == 20739) {
            if (postStep == PostLoginStep.EXCLUSIVE && resultCode == android.app.Activity.RESULT_OK) {
                onTipsResult(TipsResult.EXCLUSIVE);
            }
            return true;
        }
        return false;
    }

    /**
     * onClose is called as soon as there is any data, before the result action is checked. A mode
     * extra of 1 sends the result to the registration handlers; a missing mode defaults to 0 and
     * is treated as a login.
     */
    private boolean handleLoginIntent(Intent data) {
        if (data == null) {
            return true;
        }
        LoginViewCallback ui = resolveAccountUi();
        if (ui != null) {
            ui.onClose();
        }

        String resultCode = data.getStringExtra("extra_result_action");
        if (resultCode == null) {
            return true;
        }

        Object payload = extractResult(data, resultCode);
        int mode = data.getIntExtra("extra_loading_mode", 0);
        if (mode == 1) {
            dispatchLoadingResult(resultCode, payload);
        } else {
            handleLoginResult(resultCode, payload);
        }
        return true;
    }

    /**
     * On success the payload is the serialized user. On failure it is an XJNetworkException
     * rebuilt from the error code, app code and message, with both codes defaulting to 0 when
     * absent. For any other code, such as cancel, it is the result message string.
     */
    private static Object extractResult(Intent data, String resultCode) {
        if (String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType()).equals(resultCode)) {
            return data.getSerializableExtra("extra_result_user");
        }
        if (String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType()).equals(resultCode)) {
            int bizCode = data.getIntExtra("extra_error_code", 0);
            int appCode = data.getIntExtra("extra_error_app_code", 0);
            String msg = data.getStringExtra("extra_error_message");
            return new XJNetworkException(bizCode, appCode, msg);
        }
        return data.getStringExtra("extra_result_message");
    }

    private void handleLoginResult(String resultCode, Object data) {
        logLoginResponse(resultCode);
        dispatchLoginResult(resultCode, data);
    }

    private static void logLoginResponse(String resultCode) {
        LogManager.getDefaultLogger().d("登录接口返回结果：" + resultCode);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "登录接口返回", "login_result", "actionCode = " + resultCode);
    }

    /**
     * A success whose payload is not a UserInfo, for example when the user extra is missing,
     * matches no branch and is ignored; a failure is handled whatever its payload type.
     */
    private void dispatchLoginResult(String resultCode, Object data) {
        if (resultSuccessCode.equals(resultCode) && data instanceof UserInfo) {
            resumeFromPersist((UserInfo) data);
            return;
        }
        if (resultCancelCode.equals(resultCode)) {
            onLoginCancel();
            return;
        }
        if (resultFailCode.equals(resultCode)) {
            handleLoginFailure(data);
        }
    }

    /**
     * onRetry via dismissLoading follows a recognised auth failure; every other failure goes to
     * reportLoginFailure, which also notifies the CP.
     */
    private void handleLoginFailure(Object data) {
        if (handleAuthFailure(data, pendingUserInfo)) {
            dismissLoading();
            return;
        }
        reportLoginFailure(data);
    }

    /**
     * Returns true for every failure that AuthLoginException treats as handled; if none of the
     * three branches matches, nothing is shown. The activation-code case does not notify the CP,
     * so the confirm dialog can resubmit, while the remote-login and underage cases report failure
     * to the CP.
     */
    private boolean handleAuthFailure(Object data, UserInfo userInfo) {
        if (!(data instanceof XJNetworkException)) {
            return false;
        }
        XJNetworkException e = (XJNetworkException) data;
        if (!AuthLoginException.isHandledFailure(e)) {
            return false;
        }
        LoginViewCallback ui = getAccountUi();
        if (AuthLoginException.isActivationCode(e)) {
            if (ui != null) {
                showNameConfirm(ui, userInfo);
            }
        } else if (AuthLoginException.isRemoteLogin(e)) {
            if (ui != null) {
                ui.onLoginSuccess(userInfo, e.getMessage());
            }
            notifyCpLoginFail();
        } else if (AuthLoginException.isUnderage(e)) {
            if (ui != null) {
                ui.onFailed(e.getMessage());
            }
            notifyCpLoginFail();
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败,未成年限制", "login_fail", "msg = " + e.getMessage());
        }
        return true;
    }

    /**
     * Only onBack is called here; the CP callback is not told about the cancel on this path.
     */
    private void onLoginCancel() {
        LoginViewCallback ui = getAccountUi();
        if (ui != null) {
            ui.onBack();
        }
    }

    /**
     * The CP is notified first, whether or not a UI is found. An empty message skips showMessage
     * and its event, but onRetry is still called.
     */
    private void reportLoginFailure(Object data) {
        notifyCpLoginFail();
        String errorMsg = describeError(data);
        LoginViewCallback ui = getAccountUi();
        if (ui != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                ui.showMessage(errorMsg);
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败", "login_fail", "message = " + errorMsg);
            }
            ui.onRetry();
        }
        if (data instanceof XJBaseException) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败1", "login_fail", "msg = " + ((XJBaseException) data).getMessage());
        }
    }

    /**
     * Any other non-null payload, such as a result message string, is used through String.valueOf;
     * null yields null, which the caller treats as empty.
     */
    private static String describeError(Object data) {
        if (data instanceof XJBaseException) {
            return ((XJBaseException) data).getMessage();
        }
        return data != null ? String.valueOf(data) : null;
    }

    /**
     * A null user shows an empty name and makes the action a no-op; otherwise the action resubmits
     * the same info through login in auto mode.
     */
    private void showNameConfirm(LoginViewCallback ui, final UserInfo userInfo) {
        String showName = userInfo != null ? userInfo.getLoginName() : "";
        ui.showActionDialog(showName, new Runnable() {
            @Override
            public void run() {
                if (userInfo != null) {
                    login(userInfo);
                }
            }
        });
    }

    /**
     * onLoginFail fires only while the session still holds a CP callback; without one the failure
     * is reported nowhere.
     */
    private void notifyCpLoginFail() {
        LoginCallBack callback = session.callBack();
        if (callback != null) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败", logTag + "notifyCpLoginFail", "");
            callback.onLoginFail();
        }
    }

    /* ============================= 状态机 ============================= */

    /**
     * 复杂登录步骤：以 postStep 为准，仅在对应子页展示时视为"流程仍在进行"。
     */
    boolean isStepActivityOpen() {
        // PERSIST and DONE have no step page, so in those states the flow counts as in progress
        // whenever any unfinished BaseLoginActivity exists.
        switch (postStep) {
            case CERT:
                return isActivityOpen(XJCertificationActivity.class);
            case BIND_PHONE:
                return isActivityOpen(XJBindPhoneActivity.class);
            case MINOR_TIPS:
                return isActivityOpen(ImmaturityRemainingAvailableTipsActivity.class);
            case EXCLUSIVE:
                return isActivityOpen(OnlineHeartQrActivity.class);
            default:
                return hasActiveLoginActivity();
        }
    }

    private static boolean isActivityOpen(Class<?> clazz) {
        return ActivityStackManager.getInstance().containsActivity(clazz.getName());
    }

    /**
     * Finishing activities are skipped, so a login page that is already closing does not count.
     */
    static boolean hasActiveLoginActivity() {
        List<Activity> activities = ActivityUtils.getActivities();
        if (activities == null || activities.isEmpty()) {
            return false;
        }
        for (Activity activity : activities) {
            if (activity instanceof BaseLoginActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * runPostLogin returns early without a UI or a stored user and leaves postStep unchanged, so
     * calling this later restarts from the same step; a DONE flow is not re-run.
     */
    public void resumePostLogin() {
        if (postStep != PostLoginStep.DONE) {
            runPostLogin();
        }
    }

    private void resumeFromPersist(UserInfo userInfo) {
        applyLoginState(userInfo, PostLoginStep.PERSIST);
    }

    /**
     * The tips are stored before the step changes, so the MINOR_TIPS step in the same run can
     * prefer them over the user's reminder.
     */
    void onCertPassed(String minorTips) {
        pendingMinorTips = minorTips;
        postStep = PostLoginStep.BIND_PHONE;
        runPostLogin();
    }

    void enterMinorTips() {
        postStep = PostLoginStep.MINOR_TIPS;
        runPostLogin();
    }

    /**
     * MINOR means the minor-tips page was confirmed, so the exclusive-service step runs next;
     * EXCLUSIVE means that popup was confirmed and the chain is complete.
     */
    void onTipsResult(TipsResult result) {
        if (result == TipsResult.MINOR) {
            postStep = PostLoginStep.EXCLUSIVE;
        } else {
            postStep = PostLoginStep.DONE;
        }
        runPostLogin();
    }

    enum TipsResult {
        MINOR,
        EXCLUSIVE
    }

    /**
     * 登录后链路状态机：实名认证 → 绑手机 → 未成年提示 → 专属服务 → 完成。
     */
    void runPostLogin() {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "登录状态机", "runPostLogin", "postStep = " + postStep);

        // resolveLoginUi may launch the proxy page and return null; the machine then stops here
        // until it is resumed.
        LoginViewCallback ui = resolveLoginUi();
        if (ui == null) {
            return;
        }

        UserInfo userInfo = session.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Each pass either advances postStep by one and loops, or hands control to a page and
        // returns with postStep left on that step. For example, a certified user with a bound
        // phone, no tips and no exclusive popup goes PERSIST, CERT, BIND_PHONE, MINOR_TIPS,
        // EXCLUSIVE, DONE in one call and reaches finishLogin.
        while (postStep != PostLoginStep.DONE) {
            switch (postStep) {
                case PERSIST:
                    postStep = PostLoginStep.CERT;
                    break;

                case CERT:
                    if (LoginSession.isCertificationRequired(userInfo)) {
                        // Only a RESULT_OK from the certification page, through onCertPassed,
                        // moves the flow past CERT.
                        ui.onFinish();
                        return;
                    }
                    postStep = PostLoginStep.BIND_PHONE;
                    break;

                case BIND_PHONE:
                    if (LoginSession.needsPhoneBind(userInfo)) {
                        // Paused until the bind-phone page returns RESULT_OK, which continues
                        // through enterMinorTips.
                        ui.hideLoading();
                        return;
                    }
                    postStep = PostLoginStep.MINOR_TIPS;
                    break;

                case MINOR_TIPS:
                    String minorTips = TextUtils.isEmpty(pendingMinorTips)
                            ? userInfo.getMinorAccessReminder()
                            : pendingMinorTips;
                    // When both the certification tips and the user's reminder are empty, the step
                    // is skipped without showing anything.
                    if (!TextUtils.isEmpty(minorTips)) {
                        ui.showTip(minorTips, "进入游戏");
                        return;
                    }
                    postStep = PostLoginStep.EXCLUSIVE;
                    break;

                case EXCLUSIVE:
                    if (ExclusiveService.shouldShowPopup(userInfo)) {
                        ui.showLoading(ExclusiveService.getExclusiveServiceImg());
                        return;
                    }
                    postStep = PostLoginStep.DONE;
                    break;

                default:
                    postStep = PostLoginStep.DONE;
                    break;
            }
        }
        finishLogin(userInfo);
    }

    /**
     * Runs for every successful login or registration. The user is saved with the attached login
     * page's application context, or else with the top activity. The tips are cleared so that tips
     * from an earlier certification cannot carry into this login.
     */
    private void applyLoginState(UserInfo userInfo, PostLoginStep nextStep) {
        BaseLoginActivity loginActivity = session.getLoginActivity();
        Context appContext = loginActivity != null ? loginActivity.getApplicationContext() : null;
        saveUserInfo(appContext != null ? appContext : LoginSession.getTopActivity(), userInfo);
        session.setUserInfo(userInfo);
        this.postStep = nextStep;
        pendingMinorTips = null;
        runPostLogin();
    }

    /**
     * 保存用户信息：清空 {@code userInfo.showName}，通过
     * {@link UserSessionManager#setCurrentUserInfo(UserInfo)} 设为当前用户，并写入缓存与统计。
     */
    private void saveUserInfo(Context context, final UserInfo userInfo) {
        userInfo.showName = "";
        UserSessionManager.setCurrentUserInfo(userInfo);
        // Analytics receive only the user number and login name, copied into a separate
        // HCUserInfo.
        HCUserInfo analysisUser = new HCUserInfo();
        analysisUser.userNo = userInfo.getUserNo();
        analysisUser.loginName = userInfo.getLoginName();
        EventPoint.Holder.getInstance().reportUserLogin(analysisUser, SdkConstants.gameName);
        UserCache.getInstance().addLoginUser(context, userInfo);
        if (userInfo.isRegister()) {
            TrackingManager.getInstance().onRegisterUser(userInfo);
        }
        TrackingManager.getInstance().onLoginUser(userInfo);
    }

    /**
     * Without a CP callback the session is destroyed and no success is reported. Otherwise the CP
     * receives the info converted by UserSessionManager. Then LoginManager's cancelAll runs, all
     * tracked activities are finished, the pending flag is cleared and the session is destroyed,
     * so this must be the final step.
     */
    private void finishLogin(UserInfo userInfo) {
        LoginCallBack callback = session.callBack();
        if (callback == null) {
            LogManager.getDefaultLogger().e("finishLogin: cpCallback 为空，登录会话无效");
            session.destroy();
            return;
        }
        LogManager.getDefaultLogger().d("回调 cp onLoginSuccess");
        callback.onLoginSuccess(UserSessionManager.toLoginInfo(userInfo));
        EventPoint.Holder.getInstance().forwardFunnelEnd("success", "login_result", "登录结果回调cp成功", "");
        LoginManager.getInstance().cancelAll();
        ActivityStackManager.getInstance().finishAll();
        LoginSession.resetFlag();
        session.destroy();
    }

    /**
     * onRetry is the call used to leave the loading state after a handled auth failure.
     */
    private void dismissLoading() {
        LoginViewCallback ui = getAccountUi();
        if (ui != null) {
            ui.onRetry();
        }
    }

    private LoginViewCallback getAccountUi() {
        return resolveAccountUi();
    }

    /**
     * The attached login page comes first; otherwise resolvePostLoginActivity searches the stack
     * and, if nothing is found, launches the proxy page and returns null.
     */
    private LoginViewCallback resolveLoginUi() {
        BaseLoginActivity login = session.getLoginActivity();
        if (login != null) {
            return login;
        }
        return LoginSession.resolvePostLoginActivity(null);
    }

    /**
     * The attached page is used only if it implements LoginViewCallback; otherwise the last
     * unfinished login activity in the stack is tried.
     */
    private LoginViewCallback resolveAccountUi() {
        LoginViewCallback ui = session.getAccountUi();
        if (ui != null) {
            return ui;
        }
        BaseLoginActivity login = LoginSession.resolveLoginActivity(null);
        if (login instanceof LoginViewCallback) {
            return (LoginViewCallback) login;
        }
        LogManager.getDefaultLogger().d(logTag, "resolveAccountUi: 未找到 AuthAccountLoginUi");
        return null;
    }

    /**
     * Only a single leading "+" is removed; any other format passes through unchanged.
     */
    private static String normalizeAreaCode(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return "86";
        }
        return areaCode.startsWith("+") ? areaCode.substring(1) : areaCode;
    }
}
