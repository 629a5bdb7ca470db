/*
 * Default channel behaviour, used when no third-party channel pack is active. Each call is handed
 * to the SDK's own managers: authorization goes to ConfigManager, login and logout to LoginFacade,
 * payment to PayManager and role reports to RoleReporter. The only state it keeps is the
 * Application passed to init, which authorization needs later.
 */
package com.calvira.sdk.function.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.login.LoginFacade;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.function.pay.PayManager;
import com.calvira.sdk.function.role.RoleReporter;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

import java.util.HashMap;

final class DefaultChannelHandler implements ChannelHandler {

    private static final DefaultChannelHandler INSTANCE = new DefaultChannelHandler();

    /**
     * A single static reporter is shared by every role submission.
     */
    private static final RoleReporter roleHandler = new RoleReporter();

    /**
     * Stays null until init runs, so an auth call made before init passes a null Application to
     * ConfigManager.
     */
    private Application application;

    private DefaultChannelHandler() {
    }

    static DefaultChannelHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResume(Activity activity) {
        // On each resume, the login UI is restored for the resumed activity.
        LoginFacade.restoreLoginUi(activity);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void auth(Activity activity, HashMap params, AuthCallBack authCallBack,
                     PrivacyDialogCallBack privacyDialogCallBack) {
        ConfigManager.getInstance().authorize(activity, application, params, authCallBack, privacyDialogCallBack);
    }

    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        LoginFacade.startLogin(activity, callBack);
    }

    @Override
    public void pay(Activity activity, BuildOrderRequest request, PayCallBack callBack) {
        PayManager.getInstance().startPay(activity, request, callBack);
    }

    @Override
    public void submitGameRole(Context context, UserGameRoleRequest request) {
        roleHandler.submitRoleInfo(context, request);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code, result code and data are forwarded; the activity is not passed
        // on.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logout() {
        LoginFacade.logout();
    }

    @Override
    public void onDestroy() {
    }
}
