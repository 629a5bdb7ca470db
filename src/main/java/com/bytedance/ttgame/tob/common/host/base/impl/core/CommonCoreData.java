/*
 * Holds the host's process-wide data in one eagerly created instance. This covers lazily parsed
 * config.json, the init config, user and device ids, cloud flags, the launch URL's query, debug
 * info, extra event params and the game activity's lifecycle listeners. sendLog merges the extra
 * params with the caller's params and passes the event to AppLogService, flushing at once when
 * asked. The install random id is persisted through CachedDataUtils so it survives restarts, while
 * launchId and traceId are drawn anew each time the class loads. Component lists are derived from
 * the two build configs' plugin names and version codes.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycle;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.DygameLogExtra;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.packer.common.BuildConfig;
import com.bytedance.ttgame.tob.packer.datalink.DataLinkBuildConfig;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's shared data: config.json, the init config, ids, debug info and the game activity's
 * lifecycle listeners. CoreDataService hands it out as ICoreDataService.
 */
public class CommonCoreData implements ICoreDataService {
    private static final String TAG = "CommonCoreData";
    private static final String KEY_INSTALL_RANDOM_ID = "install_random_id";
    private static final CommonCoreData sInstance = new CommonCoreData();

    private CommonConfig config;
    private InitConfig initConfig;
    private final InitSwitchData initSwitchData = new InitSwitchData();
    private Activity gameActivity;
    /**
     * Ids start as empty strings rather than null, so their getters return "" until a setter runs.
     */
    private String userId = "";
    private String installId = "";
    private String userUniqueId = "";
    private String deviceId = "";
    private boolean runningCloud;
    private boolean cloudTest;
    private boolean dataCheck;
    private String openExtraInfo = "";
    private final DygameLogExtra openURLInfo = new DygameLogExtra();
    /**
     * Random UUIDs made once when the singleton is built, so they stay fixed for the life of the
     * process; getSessionValue also returns launchId.
     */
    private final String launchId = UUID.randomUUID().toString();
    private final String traceId = UUID.randomUUID().toString();
    /**
     * Synchronized and insertion-ordered; getDebugInfoParams hands out this live map, so code
     * iterating it must synchronize on the map itself.
     */
    private final Map<String, String> debugInfoParams = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Guarded by synchronizing on the map itself in every method that touches it, including the
     * read in sendLog.
     */
    private final HashMap<String, Object> eventExternalParams = new HashMap<>();
    /**
     * Copy-on-write lets GameActivityLifecycleService iterate while listeners register or
     * unregister, without a ConcurrentModificationException.
     */
    private final List<IGameActivityLifecycle> lifecycles = new CopyOnWriteArrayList<>();

    public static CommonCoreData getInstance() {
        return sInstance;
    }

    public void addDebugInfoParam(String key, String value) {
        debugInfoParams.put(key, value);
    }

    public Map<String, String> getDebugInfoParams() {
        return debugInfoParams;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public void setDataCheck(boolean dataCheck) {
        this.dataCheck = dataCheck;
    }

    /**
     * Keeps the query of the URL that opened the game; false when it has none.
     */
    public boolean setOpenUrl(String url) {
        // Example: a URL whose query is a=1&b=2 stores "a=1&b=2", still percent-encoded. A URL
        // with no query returns false and leaves any earlier value in place.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String query = Uri.parse(url).getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        openExtraInfo = query;
        return true;
    }

    public List<IGameActivityLifecycle> getGameActivityLifecycles() {
        return lifecycles;
    }

    /**
     * Read from config.json once; a config that cannot be read gives the defaults.
     */
    @Override
    public synchronized CommonConfig getConfig() {
        // Parsed at most once. A failed or null parse falls back to a new CommonConfig, which is
        // then kept, so config.json is not read again for the life of the process.
        if (config == null) {
            try {
                config = ConfigJsonParser.parse(getAppContext(), CommonConfig.class);
            } catch (Exception e) {
                ALogger.e(TAG, "read config.json failed", e);
            }
            if (config == null) {
                config = new CommonConfig();
            }
        }
        return config;
    }

    @Override
    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Override
    public boolean isDebugMode() {
        return getConfig().debugMode;
    }

    @Override
    public InitSwitchData getInitSwitchData() {
        return initSwitchData;
    }

    @Override
    public Activity getGameActivity() {
        return gameActivity;
    }

    @Override
    public Context getAppContext() {
        return FrameworkInit.app;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean isRunningCloud() {
        return runningCloud;
    }

    @Override
    public void setRunningCloud(boolean cloudGame) {
        runningCloud = cloudGame;
    }

    @Override
    public void setInstallId(String installId) {
        this.installId = installId;
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    @Override
    public boolean isPluginSdk() {
        return false;
    }

    @Override
    public boolean isDouyinChannel() {
        // The constant comes first in equals, so a null channel from InitConfig gives false
        // instead of throwing.
        return InitConfig.PackageChannel.DOUYIN.equals(getPackageChannel());
    }

    @Override
    public String getSettingsResponse() {
        return null;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void registerGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle) {
        // Null and equal listeners are ignored, so each listener is called once per event.
        if (gameActivityLifecycle != null && !lifecycles.contains(gameActivityLifecycle)) {
            lifecycles.add(gameActivityLifecycle);
        }
    }

    @Override
    public void unregisterGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle) {
        // Removing a listener that is not registered changes nothing.
        lifecycles.remove(gameActivityLifecycle);
    }

    @Override
    public int getIsCloudGameValue() {
        return runningCloud ? 1 : 0;
    }

    @Override
    public String getEnv() {
        return getConfig().osdkPkgType == CommonConfig.OSDK_PKG_TYPE_TEST ? "test" : "release";
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDygameChannel() {
        return getConfig().dygameChannel;
    }

    @Override
    public String getPackageChannel() {
        // Empty until setInitConfig has been called.
        return initConfig == null ? "" : initConfig.getPackageChannel();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public String getUserUniqueId() {
        return userUniqueId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getLaunchId() {
        return launchId;
    }

    @Override
    public String getTicketId() {
        return "";
    }

    @Override
    public String getSessionValue() {
        return launchId;
    }

    /**
     * Drawn once at the first start and kept.
     */
    @Override
    public synchronized long getInstallRandomId() {
        // The id is kept as a decimal string under KEY_INSTALL_RANDOM_ID; synchronized so two
        // first calls cannot draw and store different ids.
        String stored = CachedDataUtils.getString(KEY_INSTALL_RANDOM_ID, "");
        if (!TextUtils.isEmpty(stored)) {
            return Long.parseLong(stored);
        }
        // Masking with Long.MAX_VALUE clears the sign bit so the id is never negative: a draw of
        // -1 becomes 9223372036854775807, while a non-negative draw is kept unchanged.
        long id = new SecureRandom().nextLong() & Long.MAX_VALUE;
        CachedDataUtils.putString(KEY_INSTALL_RANDOM_ID, String.valueOf(id));
        return id;
    }

    @Override
    public boolean getProfileSwitch() {
        return false;
    }

    @Override
    public boolean getScreenSwitch() {
        return false;
    }

    @Override
    public boolean getVideoEditSwitch() {
        return false;
    }

    @Override
    public boolean getBroadcastSwitch() {
        return false;
    }

    @Override
    public boolean getAdFeatureSwitch() {
        return false;
    }

    @Override
    public boolean getShareSwitch() {
        return false;
    }

    @Override
    public boolean getAwemeAuthSwitch() {
        return false;
    }

    @Override
    public String getOsdkType() {
        return getConfig().osdkType;
    }

    @Override
    public boolean isDataCheck() {
        return dataCheck;
    }

    @Override
    public String getHumeChannel() {
        return "";
    }

    @Override
    public String getOpenExtraInfo() {
        return openExtraInfo;
    }

    @Override
    public String getApkAttribution() {
        return "";
    }

    @Override
    public String getApkAttributionEx() {
        return "";
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return new Pair<>(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
    }

    @Override
    public String getComponents() {
        // Example: with plugin names "a" then "b" in the version map, this returns "a,b"; the
        // order follows getAllPluginVersion.
        return TextUtils.join(",", getComponentsList());
    }

    @Override
    public List<String> getComponentsList() {
        List<String> list = new ArrayList<>();
        for (ComponentDetailInfo info : getComponentsDetailInfo()) {
            list.add(info.name);
        }
        return list;
    }

    @Override
    public List<ComponentDetailInfo> getComponentsDetailInfo() {
        List<ComponentDetailInfo> list = new ArrayList<>();
        // Each call builds fresh ComponentDetailInfo objects, so changing them has no effect on
        // later calls.
        for (Map.Entry<String, Integer> entry : getAllPluginVersion().entrySet()) {
            ComponentDetailInfo info = new ComponentDetailInfo();
            info.name = entry.getKey();
            info.versionCode = entry.getValue();
            list.add(info);
        }
        return list;
    }

    @Override
    public Map<String, Integer> getAllPluginVersion() {
        // Insertion order fixes the component order: host plugin first, data link plugin second.
        // If both build configs carry the same plugin name, the second put overwrites the first
        // and one entry remains.
        Map<String, Integer> versions = new LinkedHashMap<>();
        versions.put(BuildConfig.PLUGIN_PKG_NAME, BuildConfig.VERSION_CODE);
        versions.put(DataLinkBuildConfig.PLUGIN_PKG_NAME, DataLinkBuildConfig.VERSION_CODE);
        return versions;
    }

    @Override
    public DygameLogExtra getOpenURLInfo() {
        return openURLInfo;
    }

    @Override
    public HashMap<String, Object> getAdAttribution() {
        // A new empty map on each call; entries put into it are not kept.
        return new HashMap<>();
    }

    @Override
    public Pair<String, Integer> getPluginVersion() {
        return new Pair<>(BuildConfig.PLUGIN_PKG_NAME, BuildConfig.VERSION_CODE);
    }

    @Override
    public void addDebugInfo(String key, String value) {
        addDebugInfoParam(key, value);
    }

    @Override
    public void addEventExternalParam(String key, Object value) {
        // Synchronized on the map so these writes do not race with sendLog copying it.
        synchronized (eventExternalParams) {
            eventExternalParams.put(key, value);
        }
    }

    @Override
    public void addEventExternalParams(HashMap<String, Object> paramsMap) {
        synchronized (eventExternalParams) {
            // paramsMap must not be null; a key already present takes the new value.
            eventExternalParams.putAll(paramsMap);
        }
    }

    @Override
    public void sendLogWithCache(String event, JSONObject jsonObject, boolean switchStatus) {
        // When switchStatus is false the event is dropped, and nothing is stored for later.
        if (switchStatus) {
            sendLog(event, jsonObject);
        }
    }

    @Override
    public boolean isOmnichannel() {
        int mode = getUnionMode();
        // True only for the data link and activity link union modes.
        return mode == CommonConfig.UNION_MODE_DATA_LINK || mode == CommonConfig.UNION_MODE_ACTIVITY_LINK;
    }

    @Override
    public int getUnionMode() {
        return getConfig().unionMode;
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        // Queues the event without flushing.
        sendLog(false, eventName, params);
    }

    /**
     * Adds the external params to the event and hands it to the event log.
     */
    @Override
    public void sendLog(boolean immediate, String eventName, JSONObject params) {
        // The caller gets the last word: external params are copied first, then each key of
        // params. For external {"a":1} and params {"a":2,"b":3}, the event is {"a":2,"b":3}.
        JSONObject event = new JSONObject();
        try {
            synchronized (eventExternalParams) {
                for (Map.Entry<String, Object> entry : eventExternalParams.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    event.put(key, params.get(key));
                }
            }
        } catch (Exception e) {
            // A failure while copying leaves the event with the keys set so far, and it is still
            // sent.
            ALogger.w(TAG, "build event " + eventName + " failed", e);
        }
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        // onEvent is not part of IAppLogService, so the event reaches the log only when the
        // registered service is an AppLogService; otherwise nothing is queued or flushed.
        if (appLog instanceof AppLogService) {
            ((AppLogService) appLog).onEvent(eventName, event);
            if (immediate) {
                // flush writes every pending event, not just this one.
                appLog.flush();
            }
        }
    }

    @Override
    public boolean isPrivacyAgreed() {
        return true;
    }

    @Override
    public boolean isCloudTest() {
        return cloudTest;
    }

    @Override
    public void setCloudTest(boolean isCloudTest) {
        cloudTest = isCloudTest;
    }
}
