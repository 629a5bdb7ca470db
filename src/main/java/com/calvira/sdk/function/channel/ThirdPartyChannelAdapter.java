/*
 * Routes the SDK's channel calls to whichever third-party provider GameChannelRuntime currently
 * holds, while keeping the SDK's own account, order and role reporting in step with it.
 * Authorization initializes the provider first and runs the SDK authorization only after that
 * succeeds. Login opens a proxy activity and leaves the channel login to loginWithChannel, which
 * hands the channel user to a bridge for the SDK login. Payment runs preorder, then channel pay
 * with the encrypted order number, then a local cache write and an upload. The reconciler covers
 * failed uploads and runs again on resume. The single instance keeps the Application set by init,
 * which auth needs.
 */
package com.calvira.sdk.function.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.base.channel.ChannelInitCallback;
import com.calvira.sdk.base.channel.ChannelLoginCallback;
import com.calvira.sdk.base.channel.ChannelPayCallback;
import com.calvira.sdk.base.channel.ChannelPayReceipt;
import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.channel.NoopGameChannelProvider;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.login.ChannelLoginBridge;
import com.calvira.sdk.function.login.LoginFacade;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.PostLoginProxyActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.role.RoleReporter;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ThirdPartyChannelAdapter implements ChannelHandler {

    /**
     * Turns a channel user into an SDK login and reports the result to the callback captured in
     * loginWithChannel.
     */
    private final ChannelLoginBridge loginHandler = new ChannelLoginBridge();

    /**
     * Only used as a prefix in the text of login-failure events.
     */
    private String simpleName = getClass().getSimpleName();

    /**
     * Set by init and passed to both provider initialization and SDK authorization in auth, so
     * init has to run before auth or both receive null.
     */
    private Application application;

    /**
     * Eagerly built single instance; the private constructor keeps all callers, including the
     * anti-addiction hook, on this object.
     */
    private static final ThirdPartyChannelAdapter instance = new ThirdPartyChannelAdapter();

    private ThirdPartyChannelAdapter(){

    }

    public static ThirdPartyChannelAdapter getInstance(){
        return instance;
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void logout() {
        // The provider logout needs both an active provider and a foreground activity; the
        // SDK-side logout below runs whether or not that happens.
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        if (GameChannelRuntime.getInstance().isProviderActive() && currentActivity!=null) {
            getProvider().logout(currentActivity);
        }
        LoginFacade.logout();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // A null activity skips the provider entirely rather than forwarding null.
        if (activity == null) return;
        getProvider().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // The interface passes no activity here, so the top of the activity stack is used, and
        // nothing is forwarded when the stack is empty.
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            getProvider().onDestroy(currentActivity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        getProvider().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        getProvider().onResume(activity);
        // Login UI is restored before the reconcile check, and orders are reconciled only for a
        // logged-in user with a non-null activity.
        LoginFacade.restoreLoginUi(activity);
        if (activity != null && UserSessionManager.isLoggedIn()) {
            ChannelOrderReconciler.scheduleReconcile(activity);
        }
    }

    // Lets the channel glue trigger a logout when anti-addiction forces the player out.
    private static void installAntiAddictionHook(IGameChannelProvider provider) {
        // Reflection lets this compile without the glue class on the classpath. A provider that
        // isn't a glue instance returns quietly, and a missing class or method is only logged. The
        // installed Runnable calls this singleton's logout, so a forced exit runs both the
        // provider logout and the SDK logout.
        try {
            Class<?> glueClass = Class.forName("com.calvira.sdk.channel.pack.ThirdPartyChannelGlue");
            if (!glueClass.isInstance(provider)) {
                return;
            }
            Method method = glueClass.getMethod("setAntiAddictionExitAction", Runnable.class);
            method.invoke(provider, (Runnable) () -> ThirdPartyChannelAdapter.getInstance().logout());
        } catch (ReflectiveOperationException e) {
            LogManager.getDefaultLogger().errorTagged(
                    "ThirdPartyChannelAdapter",
                    "anti-addiction exit hook skip: " + e.getMessage()
            );
        }
    }

    @Override
    public void auth(Activity activity, HashMap hashMap, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack) {
        IGameChannelProvider provider = getProvider();
        // A null or no-op provider falls back to plain SDK authorization with no channel
        // initialization and no anti-addiction hook.
        if (provider == null || provider instanceof NoopGameChannelProvider) {
            LogManager.getDefaultLogger().errorTagged(
                    "ThirdPartyChannelAdapter",
                    "third-party pack on classpath but glue not loaded, fallback legacy auth"
            );
            ConfigManager.getInstance().authorize(activity, application, hashMap, authCallBack, privacyDialogCallBack);
            return;
        }
        // The hook is installed again on every auth call, before the provider starts initializing.
        installAntiAddictionHook(provider);
        // SDK authorization runs only from onInitSuccess. On failure the caller gets onAuthFailed
        // with the exception message, or a default text when the exception is null, and SDK
        // authorization never starts.
        provider.onChannelInit(activity, application, new ChannelInitCallback() {
            @Override
            public void onInitSuccess() {
                LogManager.getDefaultLogger().debugTagged(
                        "ThirdPartyChannelAdapter",
                        "third-party init ok, start Acme authorization"
                );
                EventPoint.Holder.getInstance().trackInitEvent(
                        EventPoint.ActionType.ACTION_TYPE_API,
                        "三方渠道初始化成功，开始Acme授权",
                        "third_party_init_suc",
                        ""
                );
                ConfigManager.getInstance().authorize(activity, application, hashMap, authCallBack, privacyDialogCallBack);
            }

            @Override
            public void onInitFailed(XJBaseException exception) {
                LogManager.getDefaultLogger().errorTagged(
                        "ThirdPartyChannelAdapter",
                        "third-party init failed: " + (exception != null ? exception.getMessage() : "")
                );
                if (authCallBack != null) {
                    authCallBack.onAuthFailed(exception != null ? exception.getMessage() : "三方渠道初始化失败");
                }
            }
        });
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        // An inactive provider fails the login at once: the fail callback and its event fire only
        // when loginCallBack is non-null, and no login screen is opened.
        if(!getProvider().isActive()){
            LogManager.getDefaultLogger().errorTagged("ThirdPartyChannelAdapter",
                    "third-party channel not active, call authorization first");
            if (loginCallBack != null) {
                loginCallBack.onLoginFail();
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,"登录结果回调cp失败","login","");
            }
            return;
        }
        // The caller's callback goes to LoginFacade first, then the proxy activity is launched.
        // The channel login itself runs in loginWithChannel, which needs a BaseLoginActivity and
        // an open LoginSession.
        LoginFacade.getLoginRecord(loginCallBack);
        PostLoginProxyActivity.launch(activity);
    }

    public void loginWithChannel(BaseLoginActivity activity) {
        // Returns without notifying anyone when there is no activity or no open session.
        if (activity == null || !LoginSession.hasSession()) {
            return;
        }
        // The callback is read once, before the channel login starts, so every outcome below
        // reports to the same callback.
        LoginCallBack callBack = LoginSession.currentCallBack();
        getProvider().login(activity, new ChannelLoginCallback() {
            @Override
            public void onLoginSuccess(XJUserInfo channelUser) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "三方渠道登录成功，调Acme登录","third_party_channel_login_suc","");
                // On success the activity is left open and handed to the bridge together with the
                // channel user and the captured callback.
                loginHandler.login(activity, channelUser, callBack);
            }

            @Override
            public void onLoginCancel() {
                // Cancel and failure both finish the hosting login activity, even when callBack is
                // null.
                if (callBack != null) {
                    callBack.onLoginCancel();
                }
                activity.finish();
            }

            @Override
            public void onLoginFailed(XJBaseException exception) {
                LogManager.getDefaultLogger().errorTagged(
                        "ThirdPartyChannelAdapter",
                        "third-party login fail: " + (exception != null ? exception.getMessage() : "")
                );
                if (callBack != null) {
                    callBack.onLoginFail();
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,simpleName+"登录结果回调cp失败-login","onLoginFailed","msg = "+(exception!=null?exception.getMessage():""));
                }
                activity.finish();
            }
        });
    }

    @Override
    public void pay(Activity activity, final BuildOrderRequest request, final PayCallBack callBack) {
        if (!checkChannelActive(callBack)) {
            return;
        }
        // The request is stamped with the provider's payment type before the preorder is created
        // from it.
        request.setPayType(String.valueOf(getProvider().getPayType()));
        PayChannelFacade.getInstance().createPreorder(activity, request, new PayChannelFacade.PreorderCallback() {
            @Override
            public void onSuccess(String companyOrderNo) {
                // A successful preorder continues the payment with the returned order number.
                payWithOrderNo(activity, request, callBack, companyOrderNo);
            }

            @Override
            public void onError(XJBaseException exception) {
                notifyFailed(callBack, exception != null ? exception.getMessage() : "预下单失败");
            }
        });
    }

    private boolean checkChannelActive(PayCallBack callBack) {
        if (getProvider().isActive()) {
            return true;
        }
        notifyFailed(callBack, "三方渠道未初始化，请先授权");
        return false;
    }

    private void payWithOrderNo(final Activity activity, final BuildOrderRequest request,
                                final PayCallBack callBack, String companyOrderNo) {
        // An empty order number leaves the request's existing order field alone. The raw number,
        // empty or not, is still what gets encrypted for the provider.
        if (!TextUtils.isEmpty(companyOrderNo)) {
            request.setOrder(companyOrderNo);
        }
        // The product id falls back to the resource id when empty; for example a request with
        // product "" and resource "r1" pays for "r1".
        String productId = TextUtils.isEmpty(request.getProductId())
                ? request.getResourceId() : request.getProductId();
        getProvider().pay(activity, CryptoHolder.getInstance().encrypt(companyOrderNo), productId, new ChannelPayCallback() {
            @Override
            public void onPaySuccess(ChannelPayReceipt receipt) {
                reportPaySuccess(activity, request, callBack, receipt);
            }

            @Override
            public void onPayCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onPayFailed(XJBaseException exception) {
                notifyFailed(callBack, exception != null ? exception.getMessage() : "三方渠道支付失败");
            }
        });
    }

    private void reportPaySuccess(Activity activity, BuildOrderRequest request, PayCallBack callBack,
                                  ChannelPayReceipt receipt) {
        // Fills the request from the channel receipt first, because the log, event, cache and
        // upload below all read order fields from the request.
        ChannelPaidOrderCache.prepareRequest(request, receipt);
        LogManager.getDefaultLogger().infoTagged(
                "ThirdPartyChannelAdapter",
                "渠道支付成功，Acme订单号=" + request.getCompanyOrderNo()
                        + " 渠道订单号=" + request.getGoogleOrderId()
        );
        EventPoint.Holder.getInstance().trackPayEvent(
                EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                "渠道支付成功",
                "channel_pay_suc",
                "Acme订单号=" + request.getCompanyOrderNo()
                        + " 渠道订单号=" + request.getGoogleOrderId()
                        + " 商品ID=" + request.getProductId()
        );
        // The cache write happens before the upload starts, so the paid order is recorded whatever
        // the upload outcome.
        ChannelPaidOrderCache.saveToCache(activity, request);
        ChannelOrderUploader.getInstance().upload(activity, request, receipt,
                new ChannelOrderUploader.UploadCallback() {
                    @Override
                    public void onUploadSuccess() {
                        // Success is reported to the game only after the server upload succeeds on
                        // this path.
                        notifySuccess(callBack);
                    }

                    @Override
                    public void onUploadFailure(XJBaseException exception) {
                        LogManager.getDefaultLogger().errorTagged(
                                "ThirdPartyChannelAdapter",
                                "支付成功但上报失败，等待补单兜底，Acme订单号="
                                        + request.getCompanyOrderNo()
                                        + " 原因="
                                        + (exception != null ? exception.getMessage() : "")
                        );
                        EventPoint.Holder.getInstance().trackPayEvent(
                                EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                                "支付成功上报失败",
                                "channel_pay_upload_fail",
                                "Acme订单号=" + request.getCompanyOrderNo()
                                        + " 原因=" + (exception != null ? exception.getMessage() : "")
                        );
                        // The channel payment itself succeeded; the reconciler retries the upload later.
                        notifySuccess(callBack);
                        // Runs after the game has already been told the payment succeeded, so the
                        // retry doesn't delay the game callback.
                        ChannelOrderReconciler.scheduleReconcile(activity);
                    }
                });
    }

    /**
     * Every payment failure, whether inactive channel, preorder error or channel error, reaches
     * the game as code 10001 with the message given.
     */
    private static void notifyFailed(PayCallBack callBack, String message) {
        if (callBack != null) {
            callBack.onFailed(new XJPayException(10001, message));
        }
    }

    private static void notifySuccess(PayCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    @Override
    public void submitGameRole(Context context, UserGameRoleRequest roleRequest) {
        // The provider gets the role only when a foreground activity exists, while the SDK role
        // report always runs.
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            getProvider().submitRole(currentActivity, buildRoleInfo(roleRequest));
        }
        new RoleReporter().submitRoleInfo(context, roleRequest);
    }

    /**
     * Copies the role fields field by field; userNo stays unset when no user is logged in.
     */
    private com.calvira.sdk.base.channel.ChannelRoleInfo buildRoleInfo(UserGameRoleRequest request) {
        com.calvira.sdk.base.channel.ChannelRoleInfo info = new com.calvira.sdk.base.channel.ChannelRoleInfo();
        info.roleId = request.getGamersRoleId();
        info.roleName = request.getGamersRole();
        info.serverId = request.getServerNum();
        info.serverName = request.getServerName();
        info.roleLevel = request.getGamersGrade();
        UserInfo currentUser = UserSessionManager.getCurrentUserInfo();
        if (currentUser != null) {
            info.userNo = currentUser.getUserNo();
        }
        return info;
    }

    /**
     * Reads the runtime on every call, so a provider replaced in GameChannelRuntime takes effect
     * at once. Only auth checks for null here; the other callers use the result directly.
     */
    private IGameChannelProvider getProvider() {
        return GameChannelRuntime.getInstance().getProvider();
    }
}
