/*
 * Base activity for the login and register screens that turns LoginViewCallback events into
 * navigation: it opens other activities, dialogs and toasts, and starts LoginLoadingActivity for a
 * result when a user is verified or a register request is ready. Results come back through
 * onActivityResult. There the current LoginSession's LoginFlow gets the first chance, and anything
 * it does not handle goes to super and then to the handleActivityResult hook for subclasses. Each
 * onResume attaches the activity to the live session, if there is one. A UserSelectPopup is
 * created on first use and dismissed when the activity is destroyed.
 */
package com.calvira.sdk.function.login.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.OnlineHeartQrActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ImmaturityRemainingAvailableTipsActivity;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.login.LoginFlow;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.view.LoginViewCallback;
import com.calvira.sdk.function.login.view.SimpleCallback;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 登录/注册流程公共 Activity。
 */
public abstract class BaseLoginActivity extends BaseXJActivity implements LoginViewCallback {

    private UserSelectPopup loginHelper;
    /**
     * Uses the runtime subclass's simple name, so log lines are tagged with the concrete screen
     * rather than this base class.
     */
    private String logTag = this.getClass().getSimpleName();

    @Override
    public void hideLoading() {
        XJBindPhoneActivity.startBindPhone(this);
    }

    @Override
    public void showLoading(String message) {
        OnlineHeartQrActivity.start(this, message);
    }

    @Override
    public boolean onUserVerified(UserInfo userInfo, boolean showAnim) {
        Intent loadingIntent = LoginLoadingActivity.createLoginIntent(this, userInfo, showAnim);
        // Login and register launch with the same request code, so the code alone does not tell
        // them apart; LoginLoadingActivity writes its mode into the result intent for that.
        startActivityForResult(loadingIntent, 20741);
        return true;
    }

    @Override
    public boolean onRegisterResult(RegisterRequest request, boolean showAnim) {
        Intent registerIntent = LoginLoadingActivity.createRegisterIntent(this, request, showAnim);
        startActivityForResult(registerIntent, 20741);
        return true;
    }

    @Override
    public void onRetry() {
        dismissRegisterDialog();
    }

    @Override
    public void onFailed(String errorMessage) {
        LoginManager.getInstance().cancelAll();
        // The exit dialog is posted through the decor view 1000 ms after all login work is
        // cancelled, rather than shown at once.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                UiRouter.showExitDialog(BaseLoginActivity.this, errorMessage);
            }
        }, 1000);
    }

    @Override
    public void showTip(String method, String title) {
        ImmaturityRemainingAvailableTipsActivity.startForResult(this, method, title);
    }

    @Override
    public void onBack() {
        onRetry();
    }

    @Override
    public void onClose() {
        LoginManager.getInstance().retryLogin();
    }

    @Override
    public void onFinish() {
        Config config = SdkConstants.config;
        // Certification is requested unless a config exists whose loginCertificationStatus is
        // exactly "100"; a null config gives true, and "100" gives false.
        boolean useCertification = config == null || !"100".equals(config.loginCertificationStatus);
        XJCertificationActivity.start(this, useCertification);
    }

    @Override
    public void showActionDialog(String tipDesc, Runnable action) {
        UiRouter.showConfirmDialog(this, tipDesc, action);
    }

    @Override
    public void showMessage(String errorMessage) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage, this);
        }
    }

    private void dismissRegisterDialog() {
        FragmentManager manager = getFragmentManager();
        // With no fragment manager there is nothing to dismiss, so the method returns.
        if (manager == null) {
            return;
        }
        String[] tags = new String[]{"CodeRegisterDialog", "NormalRegisterDialog"};
        for (String tag : tags) {
            Fragment fragment = manager.findFragmentByTag(tag);
            // A tag with no fragment gives null, which fails instanceof, so absent dialogs are
            // skipped; each dialog that is present gets its confirm callback.
            if (fragment instanceof SimpleCallback) {
                ((SimpleCallback) fragment).onConfirm();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.getDefaultLogger().logFormat(this.logTag, " onActivityResult : requestCode [{0}],  resultCode [{1}]", requestCode, resultCode);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "BaseLoginActivity的onActivityResult", "onActivityResult", " requestCode = " + requestCode + ",  resultCode = " + resultCode);
        // The flow sees the result only while a session exists and the code is one the session
        // counts as a login code.
        if (LoginSession.hasSession() && LoginSession.isLoginRequestCode(requestCode)) {
            // 优先交给 LoginFlow 处理
            LoginFlow flow = LoginSession.current().getFlow();
            // When the flow consumes the result, super and the subclass hook are both skipped.
            if (flow.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        // 未被处理时，再由子类处理自己的结果
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * No-op hook; subclasses override it to handle results the LoginFlow left alone.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
            //默认实现
    }

    @Override
    protected void onDestroy() {
        if (loginHelper != null) {
            loginHelper.dismiss();
        }
        // The popup is dismissed only if it was ever created, then releaseResources runs before
        // super.onDestroy.
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginLoading();
    }

    protected void checkLoginLoading() {
        if (LoginSession.hasSession()) {
            // Re-attaching on each resume lets the session work with whichever login screen is now
            // in front.
            LoginSession.attachActivity(this);
        }
    }

    protected void cancelLogin() {
        // If no popup exists yet, one is created just to be dismissed.
        getLoginHelper().dismiss();
    }

    protected UserSelectPopup getLoginHelper() {
        // The popup is created on first use and reused afterwards.
        if (loginHelper == null) {
            loginHelper = new UserSelectPopup(this);
        }
        return loginHelper;
    }

    protected void resetLoginHelper() {
        getLoginHelper().showPopup();
    }
}
