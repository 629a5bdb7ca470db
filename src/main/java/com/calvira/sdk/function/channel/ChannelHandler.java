/*
 * Defines the operations every channel implementation supplies: lifecycle hooks (init, onResume,
 * onPause, onActivityResult, onDestroy) and account, payment and role actions.
 * CoreChannelCoordinator picks one implementation, either DefaultChannelHandler or
 * ThirdPartyChannelAdapter, and forwards each of its public calls to that one object.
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
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

import java.util.HashMap;

public interface ChannelHandler {

    void logout();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause(Activity activity);

    void onResume(Activity activity);

    /**
     * The coordinator calls this only after GameChannelRuntime has been initialized, so an
     * implementation may rely on the runtime's provider already being set up.
     */
    void init(Application application);

    void auth(Activity activity, HashMap params, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack);

    void login(Activity activity, LoginCallBack callBack);

    void pay(Activity activity, BuildOrderRequest request, PayCallBack callBack);

    void submitGameRole(Context context, UserGameRoleRequest request);
}
