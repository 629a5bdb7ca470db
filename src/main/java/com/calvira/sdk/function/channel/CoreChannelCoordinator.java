/*
 * Routes every SDK channel call to one ChannelHandler that is chosen once and then cached. The
 * choice depends on GameChannelRuntime's third-party flag, which is only set during init. For that
 * reason init must run before any other call. If another method comes first, the default handler
 * is resolved and kept for the rest of the process, even if a third-party pack is detected later.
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
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.HashMap;

/**
 * 核心渠道协调器。
 * <p>
 * 选择默认实现还是第三方适配器，全部在 {@link #resolveHandler()} 内完成。
 */
public class CoreChannelCoordinator {

    private static final CoreChannelCoordinator INSTANCE = new CoreChannelCoordinator();

    /**
     * Set on the first call to resolveHandler and never reset, so the handler choice cannot change
     * after that.
     */
    private ChannelHandler handler;

    private CoreChannelCoordinator() {
    }

    public static CoreChannelCoordinator getInstance() {
        return INSTANCE;
    }

    private ChannelHandler resolveHandler() {
        if (handler != null) {
            return handler;
        }
        // Before GameChannelRuntime.init has run, this flag is still false, which is why call
        // order matters.
        if (GameChannelRuntime.getInstance().isThirdPartyActive()) {
            handler = ThirdPartyChannelAdapter.getInstance();
            LogManager.getDefaultLogger().i("CoreChannelCoordinator", "use third-party channel handler");
        } else {
            handler = DefaultChannelHandler.getInstance();
        }
        return handler;
    }

    public void init(Application application) {
        // The runtime must be initialized first so that the resolveHandler call right after it
        // sees the probed third-party flag.
        GameChannelRuntime.getInstance().init(application);
        resolveHandler().init(application);
    }

    public void onResume(Activity activity) {
        resolveHandler().onResume(activity);
    }

    public void onPause(Activity activity) {
        resolveHandler().onPause(activity);
    }

    public void auth(Activity activity, HashMap params, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack) {
        resolveHandler().auth(activity, params, authCallBack, privacyDialogCallBack);
    }

    public void login(Activity activity, LoginCallBack callBack) {
        resolveHandler().login(activity, callBack);
    }

    public void pay(Activity activity, BuildOrderRequest request, PayCallBack callBack) {
        resolveHandler().pay(activity, request, callBack);
    }

    public void submitGameRole(Context context, UserGameRoleRequest request) {
        resolveHandler().submitGameRole(context, request);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        resolveHandler().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void logout() {
        resolveHandler().logout();
    }

    public void onDestroy() {
        resolveHandler().onDestroy();
    }
}
