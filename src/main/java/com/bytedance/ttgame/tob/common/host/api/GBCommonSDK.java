package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttgame.tob.common.host.main.GBCommonApiFactory;
import com.bytedance.ttgame.tob.common.host.main.InitCallbackWrapper;
import com.bytedance.ttgame.tob.common.host.main.PluginContextFactory;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.framework.service.extension.zeus.ZeusExtension;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;

import jaldalix.common.host.InitChecker;
import jaldalix.common.host.InitStateHolder;

/**
 * Entry of the host SDK: onCreate from the Application, init from the game activity.
 */
public class GBCommonSDK {
    private static final String TAG = "GBCommonSDK";

    private static boolean sServicesRegistered;

    /**
     * Starts the host once per application: app, service bindings, lifecycle services, network.
     */
    public static synchronized void onCreate(Application app) {
        if (app == null || FrameworkInit.app == app) {
            return;
        }
        FrameworkInit.init(app);
        ActivityLifecycleManager.instance.init(app);
        app.registerActivityLifecycleCallbacks(new GameActivityCallbacks());
        if (!sServicesRegistered) {
            sServicesRegistered = true;
            ServiceManager.registerService(GBCommonApi.class, new GBCommonApiFactory());
            ServiceManager.registerService(IPluginContext.class, new PluginContextFactory());
            ServiceManager.addExtension(new ZeusExtension());
        }
        ServiceManager.initLifecycleService(IAppLogInitService.class);
        ServiceManager.initLifecycleService(IGameActivityLifecycleService.class);
        String versionName = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            ALogger.w(TAG, "read version failed", e);
        }
        TTRetrofitFactory.init(app.getPackageName(), versionName);
    }

    /**
     * Every callback handed in gets one result. Calls while init runs only add their callback;
     * calls after success are answered at once.
     */
    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        long start = System.currentTimeMillis();
        InitCallbackWrapper wrapper = (InitCallbackWrapper) InitCallbackWrapper.CallbackWrapperHelper.wrapCallback(callback, start);
        InitStateHolder.InitState state = InitStateHolder.stateManager.getState();
        if (state == InitStateHolder.InitState.INIT_SUCCESS) {
            wrapper.onSuccessLight();
            return;
        }
        if (state == InitStateHolder.InitState.INITIALIZING) {
            return;
        }
        InitStateHolder.stateManager.setState(InitStateHolder.InitState.INITIALIZING);
        onCreate(activity.getApplication());
        setGameActivity(activity);
        CommonCoreData.getInstance().setInitConfig(config);
        try {
            ConfigJsonParser.parse(activity, CommonConfig.class);
        } catch (Exception e) {
            wrapper.onFailed(InitCallback.ERROR_INIT, e.getMessage());
            return;
        }
        ISwitchConfigService switchConfig = ServiceManager.getService(ISwitchConfigService.class);
        if (switchConfig != null && !switchConfig.initSwitchEnable()) {
            wrapper.onFailed(InitCallback.ERROR_INIT_DISABLE, "init is disabled");
            return;
        }
        InitChecker.CheckResult result = InitChecker.INSTANCE.checkComponents(activity);
        if (!result.isSuccess()) {
            InitChecker.INSTANCE.showWarning(activity, result.getMessage(), "初始化失败");
            wrapper.onFailed(result.getCode(), result.getMessage());
            return;
        }
        CommonCoreData.getInstance().setDataCheck(true);
        InitStateHolder.stateManager.setState(InitStateHolder.InitState.INIT_SUCCESS);
        wrapper.onSuccess();
        // an activation asked for before the datalink service was there
        if (DataLinkReportService.getInstance().getAndSetPending()) {
            DataLinkReportService.getInstance().onGameActive();
        }
    }

    public static void setGameActivity(Activity activity) {
        CommonCoreData.getInstance().setGameActivity(activity);
    }

    public static <T extends IService> T getService(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }

    /**
     * Keeps the launch parameters of the URL that opened the game; false when it carries none.
     */
    public static boolean handleOpenURL(String url) {
        return CommonCoreData.getInstance().setOpenUrl(url);
    }

    /**
     * Hands the lifecycle of the game activity to IGameActivityLifecycleService.
     */
    private static class GameActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        private IGameActivityLifecycleService service(Activity activity) {
            if (activity != CommonCoreData.getInstance().getGameActivity()) {
                return null;
            }
            return ServiceManager.getService(IGameActivityLifecycleService.class);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IGameActivityLifecycleService s = service(activity);
            if (s != null) s.onDestroy(activity);
        }
    }
}
