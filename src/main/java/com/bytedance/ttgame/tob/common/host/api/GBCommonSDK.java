/*
 * Starts the host SDK and routes the game activity's lifecycle into the service layer. onCreate
 * does its work once per Application object. It sets up the framework and activity tracking,
 * registers the service bindings by class name once per process, starts the lifecycle services and
 * configures networking with the package name and version. init calls onCreate, records the game
 * activity in CommonCoreData, then builds and runs the init task by reflection.
 * GameActivityCallbacks forwards events only for the recorded game activity, so setGameActivity
 * must run before an event for it can be forwarded.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.framework.service.extension.zeus.ZeusExtension;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;

/**
 * Entry of the host SDK: onCreate from the Application, init from the game activity.
 */
public class GBCommonSDK {
    private static final String TAG = "GBCommonSDK";
    private static final String INIT_TASK = "com.bytedance.ttgame.tob.common.host.main.InitTask";

    /**
     * Guards the service bindings separately from the Application check in onCreate, so a second,
     * different Application object does not register the factories and extension again.
     */
    private static boolean sServicesRegistered;

    /**
     * Starts the host once per application: app, service bindings, lifecycle services, network.
     */
    public static synchronized void onCreate(Application app) {
        // Returns at once for a null app, or when FrameworkInit.app already holds this same
        // Application object.
        if (app == null || FrameworkInit.app == app) {
            return;
        }
        FrameworkInit.init(app);
        ActivityLifecycleManager.instance.init(app);
        // The callbacks are registered again on each pass that gets past the guard above.
        app.registerActivityLifecycleCallbacks(new GameActivityCallbacks());
        if (!sServicesRegistered) {
            sServicesRegistered = true;
            ServiceManager.registerService(GBCommonApi.class, "com.bytedance.ttgame.tob.common.host.main.GBCommonApiFactory");
            ServiceManager.registerService(IPluginContext.class, "com.bytedance.ttgame.tob.common.host.main.PluginContextFactory");
            ServiceManager.addExtension(new ZeusExtension());
        }
        // Lifecycle services are started after the bindings and extension are registered.
        ServiceManager.initLifecycleService(IAppLogInitService.class);
        ServiceManager.initLifecycleService(IGameActivityLifecycleService.class);
        // Stays empty when the package lookup throws, so the network factory is still set up, with
        // an empty version.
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
     * Runs the init flow (main.InitTask, reached by name as the service bindings name their
     * classes); every callback handed in gets one result.
     */
    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        // activity must not be null; when its Application was already set up, onCreate returns at
        // once and only the steps below repeat.
        onCreate(activity.getApplication());
        setGameActivity(activity);
        // The task class must have a public constructor taking (Activity, InitCallback,
        // InitConfig) and must be a Runnable; run executes on the calling thread.
        try {
            ((Runnable) Class.forName(INIT_TASK).getConstructor(Activity.class, InitCallback.class, InitConfig.class)
                    .newInstance(activity, callback, config)).run();
        } catch (ReflectiveOperationException e) {
            // These failures end here and become ERROR_UNKNOWN: a missing class, a missing
            // constructor, or an exception inside the constructor, which reflection wraps.
            // Exceptions thrown by run itself pass through to the caller.
            ALogger.e(TAG, "init failed", e);
            if (callback != null) {
                callback.onFailed(InitCallback.ERROR_UNKNOWN, e.toString());
            }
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

        /**
         * Compares by identity and returns null for every activity other than the recorded game
         * activity, so the app's other screens never reach the lifecycle service.
         */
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

        /**
         * Not forwarded: the service receives no save-state event.
         */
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
