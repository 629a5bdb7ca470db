/*
 * Base for each login type. It holds the login type, the activity that started the login and a
 * request manager, and gives subclasses helpers that route work to the login session. Registration
 * and success go to the LoginFlow found for a given activity. Loading and view switching go to the
 * session's UI callback, and results go to the current session's flow. Each helper does nothing
 * when its target is absent, and onDestroy cancels pending requests and drops the manager.
 */
package com.calvira.sdk.function.login.imp;

import com.calvira.sdk.base.XJBaseFunction;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginFlow;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.view.LoginViewTypeCallback;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.RegisterRequest;

/**
 * 每个登录类型的封装数据
 *
 */
public abstract class BaseLogin extends XJBaseFunction implements LoginImp {
    protected LoginType loginType;
    /**
     * Set by subclasses when a login starts, so later callbacks know which activity to report to.
     */
    protected BaseLoginActivity activity;
    /**
     * onDestroy sets this to null, so any request added through it must come before destroy.
     */
    protected RequestManager requestManager = new RequestManager();

    public BaseLogin(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * 提交注册
     */
    protected void submitRegister(BaseLoginActivity loginActivity, RegisterRequest request) {
        LoginFlow flow = LoginSession.getAuthFlow(loginActivity);
        if (flow != null) {
            flow.submitRegister(request);
        }
    }

    /**
     * 隐藏或者显示登录loading动画
     */
    protected void showLoading(boolean show) {
        LoginViewTypeCallback srv = LoginSession.getUi();
        if (srv != null) {
            srv.onSwitchChanged(show);
        }
    }

    /**
     * 切换界面显示
     */
    protected void showView(OtherLoginType otherLoginType, boolean hide) {
        LoginViewTypeCallback srv = LoginSession.getUi();
        if (srv != null) {
            srv.onTypeSelected(otherLoginType, hide);
        }
    }

    /**
     * 登录成功
     */
    protected void notifySuccess(BaseLoginActivity loginActivity, UserInfo userInfo) {
        LoginFlow flow = LoginSession.getAuthFlow(loginActivity);
        if (flow != null) {
            flow.login(userInfo);
        }
    }


    /**
     * 分发登录结果
     * @param resultType 登录结果的类型
     */
    protected void reportEvent(String resultType, Object obj) {
        // With no current session, the result is dropped without notice.
        LoginSession session = LoginSession.current();
        if (session == null) {
            return;
        }
        session.getFlow().dispatchResult(resultType, obj);
    }

    @Override
    public void onDestroy() {
        if (requestManager != null) {
            requestManager.cancelAll();
            requestManager = null;
        }
    }

    @Override
    public void resetLogin(boolean isFirstTime) {
    }
}
