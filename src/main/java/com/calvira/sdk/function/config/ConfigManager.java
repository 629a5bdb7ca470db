/*
 * Runs SDK start-up as one chain on a singleton. authorize loads the CP's parameters, then either
 * uses a given Config or fetches one. onConfigLoaded stores the config and asks for privacy
 * consent when needed. finishInit then starts the modules, fires device activation and reports
 * success. Results go to onAuthSuccess or onAuthFailed on the callback held in authCallBack. Each
 * authorize call replaces that callback, so late results reach the most recent caller. inited
 * stays false from the start of an authorize call until finishInit completes.
 */
package com.calvira.sdk.function.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.ads.AdsManager;
import com.calvira.sdk.function.agreen.PrivacyPolicyDialog;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.share.ShareManager;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.function.voice.VoiceManager;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.DeviceActiveRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.Date;
import java.util.HashMap;

/**
 * 授权管理：初始化本地参数，拉取服务端配置（/public/serviceSwitch.jhtml），首次启动时请求隐私授权，
 * 然后初始化各功能模块并回调 CP。保存 CP 的授权回调，登出、注销等通知也经由它。
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static final ConfigManager instance = new ConfigManager();

    private final RequestManager requestManager = new RequestManager();
    private AuthCallBack authCallBack;
    /**
     * True only after finishInit succeeds. authorize and fail reset it to false.
     */
    private boolean inited;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * 完整授权：先按 CP 参数初始化本地数据，再拉取服务端配置。
     * showPrivacyDialog 不传 authCallBack，结果经 privacyDialogCallBack 返回。
     */
    public void authorize(Activity activity, Application application, HashMap map, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack) {
        AuthCallBack callBack = authCallBack != null ? authCallBack : privacyDialogCallBack;
        // initDefaultConfig reports its own failure through getAuthCallBack(); the recorder
        // forwards it and tells this method to stop there.
        FailureRecorder recorder = new FailureRecorder(callBack);
        this.authCallBack = recorder;
        SdkConstants.initDefaultConfig(activity, map);
        // Restored right away, so later results reach the CP's callback directly rather than
        // through the recorder.
        this.authCallBack = callBack;
        // The failure was already reported through the recorder, so the config fetch is skipped
        // rather than run on a failed local setup.
        if (recorder.failed) {
            return;
        }
        authorize(activity, (Config) null, callBack);
    }

    /**
     * 按配置授权；config 为 null 时向服务端拉取
     */
    public void authorize(final Activity activity, Config config, AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
        // Reset before any work, so isInited is false while a re-authorization is in progress.
        inited = false;
        if (config != null) {
            onConfigLoaded(activity, config);
            return;
        }
        requestManager.addCall(NetworkApi.queryBaseInfo(), new RequestManager.ResultCallback<DataResponse<Config>>() {
            @Override
            public void onSuccess(final DataResponse<Config> response) {
                // Moved to the UI thread because onConfigLoaded may show a dialog and calls back
                // into the CP.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful response without data counts as a failure.
                        if (response.data == null) {
                            fail("获取配置失败");
                        } else {
                            onConfigLoaded(activity, response.data);
                        }
                    }
                });
            }

            @Override
            public void onError(final XJNetworkException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fail("获取配置失败：" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 权限说明页按返回键关闭；隐私弹窗随后收到结果并继续授权
     */
    public void onPermissionPageClosed() {
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "权限页返回关闭", "onPermissionPageClosed", "");
    }

    /**
     * Stored globally before the consent check, so SdkConstants.config is set even if the user
     * never consents.
     */
    private void onConfigLoaded(final Activity activity, final Config config) {
        SdkConstants.config = config;
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "获取配置成功", "serviceSwitch", "");
        if (needsPrivacyConsent(activity, config)) {
            PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance();
            dialog.setCallBack(new ActionCallBack() {
                @Override
                public void onActionResult(String action, Object result) {
                    // Only action "100" continues. Any other action ends the chain here, with
                    // inited still false and no auth callback from this class.
                    if ("100".equals(action)) {
                        finishInit(activity, config);
                    }
                }
            });
            // Returns at once; initialization resumes only from the dialog callback.
            dialog.showSafely(activity.getFragmentManager());
            return;
        }
        finishInit(activity, config);
    }

    /**
     * Loads the stored consent flags. Consent is asked when the server switches the agreement on
     * and it was never given, or the agreement date changed since.
     */
    private boolean needsPrivacyConsent(Context context, Config config) {
        ChannelPreferences preferences = ChannelPreferences.getInstance(context);
        // These flags load before the agreement check, so they are set even when no consent is
        // asked. Both default to true.
        SdkConstants.loginEnabled = preferences.getBoolean("isSendDeviceInfo", true);
        SdkConstants.reportEnabled = preferences.getBoolean("isStorageInfo", true);
        if (!"100".equals(config.licensingAgreementStatus)) {
            return false;
        }
        // A missing isFirst counts as a first launch. SdkConstants.getLicensingDay must not return
        // null, because equals is called on its result.
        return preferences.getBoolean("isFirst", true)
                || !SdkConstants.getLicensingDay().equals(preferences.getString("licensingAgreementStatusDay", ""));
    }

    private void finishInit(Activity activity, Config config) {
        Context context = activity.getApplicationContext();
        // Modules start in this order. The first exception skips the rest, reports failure, and
        // skips device activation.
        try {
            SdkConstants.initDeviceInfo(context);
            UserCache.getInstance().init(context, config);
            EventPoint.Holder.getInstance().initDeviceInfo(context, config);
            AdsManager.getInstance().init(context);
            ShareManager.getInstance().init(context, config);
            VoiceManager.getInstance().init(context, config);
            LoginManager.getInstance().initChannel(context, config);
            TrackingManager.getInstance().initWithConfig(activity);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getDefaultLogger().e(TAG, "init failed: " + e.getMessage());
            fail("初始化失败：" + e.getMessage());
            return;
        }
        // Activation runs asynchronously, and its outcome never affects the auth result, which is
        // reported right after.
        activateDevice(context);
        inited = true;
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "授权成功", "onAuthSuccess", "");
        // Null-checked because authorize accepts a null callback; initialization still completes
        // without one.
        if (authCallBack != null) {
            authCallBack.onAuthSuccess();
        }
    }

    /**
     * 设备激活上报；成功后上报激活数并通知各统计渠道
     */
    private void activateDevice(final Context context) {
        DeviceActiveRequest request = new DeviceActiveRequest();
        request.setGameName(SdkConstants.gameName);
        request.setGamePid(SdkConstants.appId);
        request.setGameVersion(SdkConstants.gameVersionCode);
        request.setSystemversion(Build.VERSION.RELEASE);
        request.setTime(DateUtil.dateToStrLong(new Date()));
        requestManager.addCall(NetworkApi.activateDevice(request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                ActivationNumRequest numRequest = new ActivationNumRequest();
                numRequest.setSystemversion(Build.VERSION.RELEASE);
                numRequest.setTime(DateUtil.dateToStrLong(new Date()));
                // The activation count is reported only after device activation succeeds.
                requestManager.addCall(NetworkApi.reportActivationNum(numRequest), new RequestManager.ResultCallback<DataResponse>() {
                    @Override
                    public void onSuccess(DataResponse data) {
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        LogManager.getDefaultLogger().e(TAG, "actNum failed: " + e.getMessage());
                    }
                });
                // Called right after the count report is queued, without waiting for its result.
                TrackingManager.getInstance().onActivate(context, numRequest);
            }

            @Override
            public void onError(XJNetworkException e) {
                // Failures here are only logged; nothing is sent to the CP.
                LogManager.getDefaultLogger().e(TAG, "deviceActive failed: " + e.getMessage());
            }
        });
    }

    /**
     * Shared by the config, consent and module failure paths. It reads authCallBack at call time,
     * and a null exception message concatenates as "null".
     */
    private void fail(String msg) {
        inited = false;
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "授权失败", "onAuthFailed", msg);
        if (authCallBack != null) {
            authCallBack.onAuthFailed(msg);
        }
    }

    /**
     * Forwards everything to the CP's callback and notes whether a failure was reported.
     */
    private static final class FailureRecorder implements AuthCallBack {
        /**
         * May be null; each method checks before forwarding.
         */
        private final AuthCallBack target;
        /**
         * Set in onAuthFailed and read by authorize right after initDefaultConfig returns.
         */
        boolean failed;

        FailureRecorder(AuthCallBack target) {
            this.target = target;
        }

        @Override
        public void onAuthSuccess() {
            if (target != null) target.onAuthSuccess();
        }

        @Override
        public void onAuthFailed(String msg) {
            failed = true;
            if (target != null) target.onAuthFailed(msg);
        }

        @Override
        public void onTrackEvents(String key, String data) {
            if (target != null) target.onTrackEvents(key, data);
        }

        @Override
        public void onLogout() {
            if (target != null) target.onLogout();
        }

        @Override
        public void onCancellationAccount() {
            if (target != null) target.onCancellationAccount();
        }
    }
}
