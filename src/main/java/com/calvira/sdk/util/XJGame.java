/*
 * Public static facade that a game calls to drive the SDK. Each entry point records the call
 * through EventPoint and LogManager, checks its preconditions, then hands the work to managers
 * such as ConfigManager, CoreChannelCoordinator, ShareManager, AdsManager and FloatViewManager.
 * Two static fields carry state between calls: mApplication is set by onCreate and isResume is set
 * by onResume, and checkApiState reads both before login goes ahead. The intended order is
 * onCreate(Application, platformType) first, then authorization or showPrivacyDialog, then
 * onResume, then login, and only after that pay or submitUserGameRole, which both refuse to run
 * unless isLogin is true.
 */
package com.calvira.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.reyun.solar.engine.SolarEngineManager;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.LogoutAccountCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.callback.UserPermissionAuthCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ExitGameDialog;
import com.calvira.sdk.dialog.beforelogin.PermissionDialog;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.exception.BaseCrashHandler;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.ads.AdsManager;
import com.calvira.sdk.function.channel.CoreChannelCoordinator;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.heartbeat.HeartbeatManager;
import com.calvira.sdk.function.login.LoginFacade;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.function.share.ShareManager;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.ActivityLifecycleTracker;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.manager.FloatViewManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.db.GameDbHelper;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.HashMap;

/**
 * Every member is static, so there is one shared SDK state per process and the class is never
 * instantiated here.
 */
public class XJGame {

    /**
     * Used as the log tag in the debugFormat calls and as the event name in the exit callback's
     * tracking.
     */
    private static final String TAG = XJGame.class.getSimpleName();

    /**
     * Assigned only in onCreate and read through getApplication; while it is null, checkApiState
     * throws and login stops.
     */
    private static Application mApplication;
    /**
     * Set to true in onResume. checkApiState only shows a warning when it is false; it does not
     * block login.
     */
    private static boolean isResume;

    /**
     * This overload goes straight to ConfigManager.authorize with SdkConstants.config. It skips
     * authorizationStart, so there is no session clear, no network or dataMap check, and no
     * channel auth through CoreChannelCoordinator.
     */
    public static void authorization(Activity context, AuthCallBack authCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用authorization", "authorization", "activity = " + context + " , authCallBack = " + authCallBack);
        LogManager.getDefaultLogger().debugFormat(TAG, "开始授权authorization ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConstants.platformType.getPlatformType(), context, authCallBack);
        ConfigManager.getInstance().authorize(context, SdkConstants.config, authCallBack);
    }

    /**
     * 调用SDK授权功能
     *
     * @param activity     用于获取一些信息,并改变某些设置
     * @param dataMap      其他渠道参数
     * @param authCallBack 授权回调
     */
    public static void authorization(Activity activity, HashMap<String, String> dataMap, AuthCallBack authCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用authorization", "authorization", "activity = " + activity + " , dataMap = " + dataMap.toString() + " , authCallBack = " + authCallBack);
        LogManager.getDefaultLogger().debugFormat(TAG, "开始授权authorization ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConstants.platformType.getPlatformType(), activity, authCallBack);
        // Passes null as the privacy callback, so on a network failure authorizationStart reports
        // to authCallBack, or to the callback stored in ConfigManager if authCallBack is also
        // null.
        authorizationStart(activity, dataMap, authCallBack, null);
    }

    /**
     * 开始授权
     */
    public static void authorizationStart(Activity activity, HashMap<String, String> dataMap, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack) {
        // Steps 1 to 4 run before the network check. Even when authorization then fails, the local
        // session has already been cleared and the login activities already finished.
        LogManager.getDefaultLogger().debugFormat(TAG, "authorizationStart ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConstants.platformType.getPlatformType(), activity, authCallBack);
        //1 、清除本地用户状态
        UserSessionManager.clear();
        //2 、初始化加密管理类
        CryptoHolder.getInstance().init(activity);
        //3 、重置登录页面
        ActivityStackManager.finishLoginActivities();
        //4 、设置上下文
        setContext(activity);
        //5 、网络情况检测
        if (!CheckUtil.checkNetworkConnection(activity) || dataMap == null) {
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "调用authorization失败", "authorization fail", "网络错误");
            ToastUtil.showToast("网络错误", activity);
            LogManager.getDefaultLogger().error("网络错误，授权失败");
            // Failure goes to the callback passed in (authCallBack, else privacyDialogCallBack), or,
            // when both are null, to the one already stored in ConfigManager. The stored one is null
            // until an earlier auth has set it, hence the guard.
            AuthCallBack failCallBack = authCallBack != null ? authCallBack
                    : privacyDialogCallBack != null ? privacyDialogCallBack : ConfigManager.getInstance().getAuthCallBack();
            if (failCallBack != null) {
                failCallBack.onAuthFailed("网络错误，授权失败");
            }
            // Returning here keeps CoreChannelCoordinator.auth from running after a failed check.
            return;
        }
        // Both callbacks go to the coordinator. When the call comes from authorization the privacy
        // callback is null, and when it comes from showPrivacyDialog the auth callback is null.
        CoreChannelCoordinator.getInstance().auth(activity, dataMap, authCallBack, privacyDialogCallBack);
    }

    /**
     * 初始化Crash监听
     */
    private static void initCrashHandler(Context context) {
        // Called only from onCreate, with the Application as the context.
        BaseCrashHandler.getInstance().init(context);
    }

    /**
     * 关闭Sdk浮窗
     */
    public static void closeSdkFloatWindow(Activity activity) {
        LogManager.getDefaultLogger().log("调用方法：closeSdkFloatWindow");
        // The activity argument is not read; the whole float view held by FloatViewManager is
        // released whatever activity is passed.
        FloatViewManager.getInstance().release();
    }

    public static void exit(Context context, ExitCallBack exitCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用退出游戏接口", "exit", "mContext = " + context + ", mExitCallBack = " + exitCallBack);
        LogManager.getDefaultLogger().log(" exit mContext = " + context + ", mExitCallBack = " + exitCallBack);

        // The game's exitCallBack is not called from this method. It is wrapped, and the wrapper
        // stored in CoreManager calls it later, after closing the float window and before tracking
        // the callback event.
        CoreManager.getInstance().setExitCallBack(new ExitCallBack() {
            @Override
            public void onExit() {
                // There may be no current activity when the wrapper runs, so the float window is
                // closed only if one exists.
                if (ActivityStackManager.getInstance().getCurrentActivity() != null) {
                    XJGame.closeSdkFloatWindow(ActivityStackManager.getInstance().getCurrentActivity());
                }
                exitCallBack.onExit();
                EventPoint.Holder.getInstance().trackNamedEvent(TAG, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "退出游戏回调", "onExit", "");
            }
        });
        // The dialog uses the fragment manager of ActivityStackManager's activity, not the context
        // passed to exit.
        new ExitGameDialog().showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    public static boolean gbCommonSDKHandleOpenURL(String url) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用抖音:gbCommonSDKHandleOpenURL", "gbCommonSDKHandleOpenURL", " url = " + url);
        LogManager.getDefaultLogger().log(TAG + " gbCommonSDKHandleOpenURL url = " + url);
        // The caller gets back whatever boolean GBCommonSDK.handleOpenURL returns, unchanged.
        return GBCommonSDK.handleOpenURL(url);
    }

    @Deprecated
    public static String getCustomerService() {
        // String.valueOf turns whatever type SdkConstants.customerServiceQq has into text.
        return String.valueOf(SdkConstants.customerServiceQq);
    }

    public static String getSDKVersion() {
        // The result is SdkConstants.prefix followed by the fixed literal; with a prefix P the
        // result is P2.3.6.1.
        return SdkConstants.prefix + "2.3.6.1";
    }

    public static void getShareLink(XJOnGetShareLinkListener xJOnGetShareLinkListener) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用获取分享链接", "getShareLink", "XJOnGetShareLinkListener = " + xJOnGetShareLinkListener);
        LogManager.getDefaultLogger().debugFormat(TAG, "获取分享链接");
        // The listener goes straight to ShareManager, and the link is delivered through it rather
        // than returned.
        ShareManager.getInstance().getShareUrl(xJOnGetShareLinkListener);
    }

    public static String getUserName() {
        // The name falls back in three steps: the current user's login name, then the visitor's
        // login name, then an empty string.
        String name = "";
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        if (userInfo != null) {
            name = userInfo.getLoginName();
        }

        // TextUtils.isEmpty treats null and "" alike, so a current user whose login name is null
        // also falls through to the visitor lookup.
        if (TextUtils.isEmpty(name)) {
            // Resetting here means that if there is no visitor, a null name from the current user
            // comes back as "" and not null.
            name = "";
            UserInfo visitorUserInfo = UserSessionManager.getVisitorUserInfo();
            if (visitorUserInfo != null) {
                name = visitorUserInfo.getLoginName();
            }
        }
        return name;
    }

    public static boolean isInited() {
        // Reads ConfigManager's init flag. login checks it and calls onLoginFail while it is
        // false.
        return ConfigManager.getInstance().isInited();
    }

    public static boolean isLogin() {
        // Either a current user or a visitor counts as logged in. pay and submitUserGameRole use
        // this result to decide whether to continue.
        boolean isLogin = UserSessionManager.getCurrentUserInfo() != null || UserSessionManager.getVisitorUserInfo() != null;
        LogManager.getDefaultLogger().log("调用方法：isLogin " + isLogin);
        return isLogin;
    }

    public static void login(Activity activity, LoginCallBack loginCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用登录接口", "login", "activity = " + activity + " , callBack = " + loginCallBack);
        LogManager.getDefaultLogger().debugFormat(TAG, " login  Activity [{0}], LoginCallBack [{1}]", activity, loginCallBack);

        // Login moves through a chain of guards: init state, API state, network, init again, then
        // dispatch. Every failure except the API-state one calls onLoginFail when a callback was
        // given.
        if (!isInited()) {
            if (loginCallBack != null) {
                loginCallBack.onLoginFail();
            }
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录失败请先授权", "login_fail", "activity = " + activity + " , callBack = " + loginCallBack);
            LogManager.getDefaultLogger().error("登录失败请先授权！");
            return;
        }
        try {
            // Throws only when onCreate was never called. If only onResume is missing, a toast is
            // shown and this line still passes, so the success event is tracked.
            checkApiState(activity);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用登录接口-生命周期检测通过", "login_checkApi", "isResume = " + isResume);
        } catch (BaseXJException e) {
            e.printStackTrace();
            LogManager.getDefaultLogger().logThrowable(e);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "检测研发是否调用生命周期函数", "login_fail", e.getMessage());
            ToastUtil.showToast(e.getMessage(), activity);
            return;
        }
        if (!CheckUtil.checkNetworkConnection(activity)) {
            ToastUtil.showToast("网络错误", activity);
            DialogManager.getInstance();
            if (loginCallBack != null) {
                loginCallBack.onLoginFail();
            }
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败,网络错误", "login_fail", "");
            return;
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用登录接口-网络检测通过", "login", "");
        if (!isInited()) {
            ToastUtil.showToast("请授权之后再登录", activity);
            if (loginCallBack != null) {
                loginCallBack.onLoginFail();
            }
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败,请授权之后再登录", "login_fail", "");
            return;
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用登录接口-开始分发登录页", "login", "");
        // All the guards have passed, so the channel coordinator takes over the login UI and
        // results, with the same callback.
        CoreChannelCoordinator.getInstance().login(activity, loginCallBack);
    }

    public static void logoutAccount() {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用退出账号接口", "logoutAccount", "");
        LogManager.getDefaultLogger().log(" logoutAccount");
        // Logout is delegated entirely. No local session is cleared in this method.
        CoreChannelCoordinator.getInstance().logout();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用onActivityResult", "onActivityResult", "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        LogManager.getDefaultLogger().log(" onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        // LoginFacade sees the result first. When it returns true the result counts as consumed,
        // and ShareManager and the channel never receive it.
        if (LoginFacade.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // The channel is given ActivityStackManager's current activity along with the result, not
        // an activity from the caller.
        CoreChannelCoordinator.getInstance().onActivityResult(ActivityStackManager.getInstance().getActivity(), requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用onConfigurationChanged", "onConfigurationChanged", "activity = " + activity + ", newConfig = " + newConfig);
        // Only records the call; the configuration change is not passed to any manager.
        LogManager.getDefaultLogger().log("onConfigurationChanged activity = " + activity + ", newConfig = " + newConfig);
    }

    public static void onCreate(Application application, XJPlatformType platformType) {
        // The order matters. The application is stored first, and LogManager.initAll runs before
        // the first getDefaultLogger call in this method.
        mApplication = application;
        LogManager.initAll(application);
        LogManager.getDefaultLogger().log("调用sdk方法：Application onCreate" + buildLogPrefix(application));
        // The platform type must be set before PlatformResourceHelper and GameDbHelper read
        // SdkConstants.platformType on the next two lines, and before authorization logs it.
        SdkConstants.platformType = platformType;
        PlatformResourceHelper.getInstance().setPlatformType(SdkConstants.platformType);
        // The database name depends on the platform type just assigned.
        GameDbHelper.initDbName(SdkConstants.platformType);
        initCrashHandler(application);
        TrackingManager.getInstance().initApplication(application);
        ActivityLifecycleTracker.register(application);
        AdsManager.getInstance().setApplication(application);
        EventPoint.Holder.getInstance().onAppCreate(application);

        //将application传入渠道核心体系之中
        CoreChannelCoordinator.getInstance().init(application);
    }

    public static void onDestroy() {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用onDestroy", "onDestroy", "");
        // Tears down login, then the channel, then the ads adapter. No shared static fields of
        // this class are reset.
        LoginManager.getInstance().onDestroy();
        CoreChannelCoordinator.getInstance().onDestroy();
        AdsManager.getInstance().destroyAdapter();
    }

    public static void onPause(Activity context) {
        LogManager.getDefaultLogger().log("onPause context = " + context);

        // Undoes what onResume started: the tracking hide event, the channel pause, the float view
        // release and the heartbeat stop.
        TrackingManager.getInstance().onHideActivity(context);
        CoreChannelCoordinator.getInstance().onPause(context);
        closeSdkFloatWindow(context);
        FloatViewManager.getInstance().release();
        HeartbeatManager.getInstance().stopThread();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用权限结果结果", "onRequestPermissionsResult", "requestCode = " + requestCode + " , permissions = " + permissions + " , grantResults = " + grantResults);
        // Only records and logs the permission result; nothing is forwarded.
        LogManager.getDefaultLogger().debugFormat(TAG, " onRequestPermissionsResult  requestCode [{0}], permissions [{1}],  grantResults [{2}]", requestCode, permissions, grantResults);
    }

    public static void onResume(Activity context) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用方法：onResume", "onResume", "context = " + context);
        LogManager.getDefaultLogger().log("onResume context = " + context);

        // This flag is what checkApiState reads to decide whether to warn during login.
        isResume = true;
        // A null context skips only setContext. Tracking, the channel, the float window and the
        // heartbeat still receive the null.
        if (context != null) {
            setContext(context);
        }
        TrackingManager.getInstance().onShowActivity(context);
        CoreChannelCoordinator.getInstance().onResume(context);
        showSdkFloatWindow(context);
        // Starts the heartbeat thread, which onPause stops, so the two calls are meant to stay
        // paired.
        HeartbeatManager.getInstance().startThread(context);
    }

    /**
     * 调用SDK分享功能
     *
     * @param context            用于获取一些信息,并改变某些设置
     * @param xjSharePlatform    分享平台
     * @param shareInfo          分享信息
     * @param xjOnShareListener  分享回调
     */
    public static void onShare(Activity context, XJSharePlatform xjSharePlatform, XJShareInfo shareInfo, XJOnShareListener xjOnShareListener) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用获取分享信息", "onShare", "Activity = " + context + " , XJSharePlatform = " + xjSharePlatform + " , XJShareInfo = " + shareInfo + " , XJOnShareListener = " + xjOnShareListener);
        LogManager.getDefaultLogger().debugFormat(TAG, "Activity [{0}], XJSharePlatform [{1}], XJShareInfo info, XJOnShareListener [{2}]", context, xjSharePlatform, xjOnShareListener);
        // The full shareInfo goes to the logger from getLogger(false), separately from the default
        // log line above it. shareInfo must be non-null because toString is called on it.
        LogManager.getLogger(false).debugFormat(TAG, "XJShareInfo [{0}]", shareInfo.toString());

        // The caller names the platform, so the share goes directly through doShare.
        ShareManager.getInstance().doShare(xjSharePlatform, context, shareInfo, xjOnShareListener);
    }

    /**
     * 调用SDK分享功能，不指定分享平台
     *
     * @param context            用于获取一些信息,并改变某些设置
     * @param shareInfo          分享信息
     * @param xjOnShareListener  分享回调
     */
    public static void onShare(Activity context, XJShareInfo shareInfo, XJOnShareListener xjOnShareListener) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用获取分享信息", "onShare", "Activity = " + context + " , XJShareInfo = " + shareInfo + " , XJOnShareListener = " + xjOnShareListener);
        LogManager.getDefaultLogger().debugFormat(TAG, "Activity [{0}], XJShareInfo info, XJOnShareListener [{1}]", context, xjOnShareListener);
        // As in the other overload, shareInfo must be non-null for this toString call.
        LogManager.getLogger(false).debugFormat(TAG, "XJShareInfo [{0}]", shareInfo.toString());

        // No platform is given, so ShareManager.showShareDialog is called with the info and
        // listener instead of doShare.
        ShareManager.getInstance().showShareDialog(context, shareInfo, xjOnShareListener);
    }

    /**
     * 自动隐藏导航栏
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // hasFocus is not read. Both window settings below are applied on every call, whether
        // focus was gained or lost.
        LogManager.getDefaultLogger().log("调用方法：onWindowFocusChanged");


        // Immersive sticky mode: hide the navigation bar and the status bar
        activity.getWindow().getDecorView().setSystemUiVisibility(5126);
        // Window full screen flag
        activity.getWindow().addFlags(0x00000400);
    }

    /**
     * 支付请求
     */
    public static void pay(Activity activity, BuildOrderRequest request, PayCallBack payCallBack) {
        // request must be non-null, because it is turned into a string before any check runs.
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用支付", "pay", "activity = " + activity + " , request = " + request.toString() + " , callBack = " + payCallBack);
        LogManager.getDefaultLogger().log("调用pay方法");
        LogManager.getLogger(false).log("下游开始提交" + request.toString());
        // The "start" point is tracked before validation, so calls that fail later are counted
        // too.
        PointTracker.Holder.getInstance().trackPay("start", request);

        // XJPayException is thrown without a throws clause, so it is unchecked and reaches the
        // caller as a runtime exception.
        if (payCallBack == null) {
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "请先传入回调监听", "pay", "");
            throw new XJPayException(10001, "请先传入回调监听");
        }

        if (!isLogin()) {
            ToastUtil.showToast("请先登录", activity);
            LogManager.getDefaultLogger().error(" 请先登录 ...");
            // When the user is not logged in, the failure comes through the callback with code
            // 10001, the same code used for a missing callback, and is tracked as a "result"
            // point.
            payCallBack.onFailed(new XJPayException(10001, "游戏未登录，请先登录"));
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "游戏未登录，请先登录", "pay", "");
            PointTracker.Holder.getInstance().trackPayWithExtra("result", request, "游戏未登录，请先登录");
            return;
        }
        // Only requests that have a callback and a logged-in user reach the channel's pay flow.
        CoreChannelCoordinator.getInstance().pay(activity, request, payCallBack);
    }

    /**
     * 注册广告
     *
     * @param activity          the activity
     * @param xJAdType          类型 banner 插屏 激励视频
     * @param position          广告位置
     * @param xjOnAdsLisenter XJOnAdsLisenter
     */
    public static void registerAds(Activity activity, XJAdType xJAdType, String position, OnCalviRaAdsListener xjOnAdsLisenter) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用注册广告", "registerAds", "Activity = " + activity + " , XJAdType = " + xJAdType + " , position = " + position + " , OnCalviRaAdsListener = " + xjOnAdsLisenter);
        LogManager.getDefaultLogger().debugFormat(TAG, "Activity [{0}], XJAdType [{1}],  position [{2}], OnCalviRaAdsListener [{3}]", activity, xJAdType, position, xjOnAdsLisenter);
        // Forwards the request to AdsManager. Ad events are delivered through the listener, which
        // this method does not keep.
        AdsManager.getInstance().requestAd(activity, xJAdType, position, xjOnAdsLisenter);
    }

    @Deprecated
    public static void registerLogoutCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用注册账号退出回调", "registerLogoutCallBack", "LogoutAccountCallBack = " + logoutAccountCallBack);
        LogManager.getDefaultLogger().log("registerLogoutCallBack mLogoutAccountCallBack = " + logoutAccountCallBack);
    }

    public static void setContext(Activity context) {
        // A null activity is ignored. Otherwise it becomes ActivityStackManager's paused activity
        // and is reported to TrackingManager. Both authorizationStart and onResume go through
        // here.
        if (context != null) {
            ActivityStackManager.getInstance().setPausedActivity(context);
            TrackingManager.getInstance().onLeaveActivity(context);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        // Writes SdkConstants.enabled directly, with no other side effect in this class.
        SdkConstants.enabled = debugMode;
    }

    /**
     * SE 设置公共属性
     *
     * @param context 上下文
     * @param key     属性key
     * @param value   属性值
     */
    public static void setSolarEngineSuperProperties(Context context, String key, String value) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用setSolarEngineSuperProperties", "setSolarEngineSuperProperties", "context = " + context + " , key = " + key + " , value = " + value);
        LogManager.getDefaultLogger().debugFormat(TAG, "Context [{0}], key [{1}], value [{2}]", context, key, value);
        // The key and value go unchanged to SolarEngineManager, along with the caller's context.
        SolarEngineManager.getInstance().setSuperProperties(context, key, value);
    }

    /**
     * 调用渠道方法进行广告展示
     *
     * @param activity   the activity
     * @param xJAdType   类型 banner 插屏 激励视频
     * @param placeName  广告位置
     * @param xJAdPosition 广告的定位
     */
    public static void showAds(Activity activity, XJAdType xJAdType, String placeName, XJAdPosition xJAdPosition) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用展示广告", "showAds", "Activity = " + activity + " , XJAdType = " + xJAdType + " , placeName = " + placeName + " , position = " + xJAdPosition);
        LogManager.getDefaultLogger().debugFormat(TAG, "Activity [{0}], XJAdType [{1}],  placeName [{2}], XJAdPosition [{3}]", activity, xJAdType, placeName, xJAdPosition);
        // Forwards to AdsManager. Here the placement name is a string and the on-screen position
        // is an XJAdPosition value.
        AdsManager.getInstance().showAd(activity, xJAdType, placeName, xJAdPosition);
    }

    public static void showCustomerService(Activity activity) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用客服页面", "showCustomerService", "Activity = " + activity);
        // activity must be non-null, because CustomServiceActivity is started from it.
        activity.startActivity(new Intent(activity, CustomServiceActivity.class));
    }

    /**
     * 弹出privacy dialog
     *
     * @param dataMap               其他渠道参数
     * @param privacyDialogCallBack 隐私功能回调、授权回调
     */
    public static void showPrivacyDialog(Activity activity, HashMap<String, String> dataMap, PrivacyDialogCallBack privacyDialogCallBack) {
        // dataMap must be non-null, because it is turned into a string before authorizationStart
        // sees it.
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用showPrivacyDialog", "showPrivacyDialog", "activity = " + activity + " , dataMap = " + dataMap.toString() + " , privacyDialogCallBack = " + privacyDialogCallBack);
        LogManager.getDefaultLogger().debugFormat(TAG, "开始授权showPrivacyDialog ==> 体系类型 = [{0}] , Activity  [{1}] , PrivacyDialogCallBack [{2}]", SdkConstants.platformType.getPlatformType(), activity, privacyDialogCallBack);
        // Passes null as the auth callback, so on a network failure privacyDialogCallBack receives
        // onAuthFailed.
        authorizationStart(activity, dataMap, null, privacyDialogCallBack);
    }


    public static void showRequestPermission2Set(Activity activity, UserPermissionAuthCallBack userPermissionAuthCallBack) {
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "未授权,cp调用强制授权弹窗", "showRequestPermission2Set", " Activity = " + activity + " , UserPermissionAuthCallBack = " + userPermissionAuthCallBack);
        // The dialog is built around the game's callback and shown on the given activity's
        // fragment manager.
        PermissionDialog.newInstance(userPermissionAuthCallBack).showSafely(activity.getFragmentManager());
    }

    public static void showSdkFloatWindow(Activity activity) {
        LogManager.getDefaultLogger().log("调用方法：showSdkFloatWindow");
        // onResume calls this so that each resumed activity gets an updated float window.
        FloatViewManager.getInstance().updateForActivity(activity);
    }

    public static void submitUserGameRole(Context context, UserGameRoleRequest userGameRoleRequest) {
        // userGameRoleRequest must be non-null, because toString is called on it first.
        EventPoint.Holder.getInstance().trackGameEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp调用角色提交接口", "submitUserGameRole", "UserGameRoleRequest=" + userGameRoleRequest.toString());
        LogManager.getDefaultLogger().log("submitUserGameRole");
        LogManager.getLogger(false).log("下游开始提交角色：" + userGameRoleRequest.toString());
        // When the user is not logged in, the role is dropped after a toast, a log and a tracked
        // event. No callback is involved.
        if (!isLogin()) {
            ToastUtil.showToast("请先登录", context);
            LogManager.getDefaultLogger().error("提交角色失败，请先登录");
            EventPoint.Holder.getInstance().trackRoleEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "请先登录", "submitUserGameRole", "");
            return;
        }

        CoreChannelCoordinator.getInstance().submitGameRole(context, userGameRoleRequest);
    }

    private static String buildLogPrefix(Context context) {
        // The result is the xjSdkVersionCode meta value followed by a fixed marker. It is used
        // only in onCreate's first log line.
        return FileUtil.getMetaByKey(context, "xjSdkVersionCode") + "XJ_==>14-18-11 ==>";
    }

    private static Application getApplication() {
        // Returns null until onCreate has run.
        return mApplication;
    }

    /**
     * The two checks differ in severity. A missing application throws an unchecked BaseXJException
     * that login catches, while a missing onResume only shows a toast and tracks an event.
     */
    private static void checkApiState(Activity activity) {
        // 1、检查application是否为空
        if (getApplication() == null) {
            throw new BaseXJException("请检查application是否调用sdk的onCreate(Application application)");
        }

        // 2、检查activity是否调用过onResume
        if (!isResume) {
            ToastUtil.showToast("请检查activity是否调用sdk的onResume", activity);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "cp activity未调用sdk的onResume", "checkApi", "");
        }
    }
}
