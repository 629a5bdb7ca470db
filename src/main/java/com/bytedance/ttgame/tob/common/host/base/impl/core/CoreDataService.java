/*
 * Implements ICoreDataService by forwarding every call to the shared CommonCoreData instance, with
 * no state or logic of its own. The target is one process-wide object, so all CoreDataService
 * instances read and write the same values. An id set through one is returned by all, and a
 * listener registered through one is called by GameActivityLifecycleService. Lazy config parsing,
 * persisted ids and event merging all come from CommonCoreData.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycle;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo;
import com.bytedance.ttgame.tob.common.host.base.api.core.DygameLogExtra;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ICoreDataService over the one shared CommonCoreData, so every instance sees the same data.
 */
public class CoreDataService implements ICoreDataService {
    /**
     * getInstance returns the same eagerly created object every time, so this field is identical
     * across instances.
     */
    private final CommonCoreData data = CommonCoreData.getInstance();

    @Override
    public CommonConfig getConfig() {
        // The first call anywhere parses config.json; later calls return the cached object, which
        // holds defaults if the parse failed.
        return data.getConfig();
    }

    @Override
    public InitConfig getInitConfig() {
        // Null until setInitConfig has run on the shared data.
        return data.getInitConfig();
    }

    @Override
    public boolean isDebugMode() {
        return data.isDebugMode();
    }

    @Override
    public InitSwitchData getInitSwitchData() {
        return data.getInitSwitchData();
    }

    @Override
    public Activity getGameActivity() {
        // Null until GBCommonSDK.init or setGameActivity has recorded the activity.
        return data.getGameActivity();
    }

    @Override
    public Context getAppContext() {
        return data.getAppContext();
    }

    @Override
    public void setUserId(String userId) {
        // Visible at once to every other ICoreDataService user, since the shared object holds it.
        data.setUserId(userId);
    }

    @Override
    public boolean isRunningCloud() {
        return data.isRunningCloud();
    }

    @Override
    public void setRunningCloud(boolean cloudGame) {
        data.setRunningCloud(cloudGame);
    }

    @Override
    public void setInstallId(String installId) {
        data.setInstallId(installId);
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        data.setUserUniqueId(userUniqueId);
    }

    @Override
    public boolean isPluginSdk() {
        return data.isPluginSdk();
    }

    @Override
    public boolean isDouyinChannel() {
        return data.isDouyinChannel();
    }

    @Override
    public String getSettingsResponse() {
        return data.getSettingsResponse();
    }

    @Override
    public void setDeviceId(String deviceId) {
        data.setDeviceId(deviceId);
    }

    @Override
    public void registerGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle) {
        // The shared list skips null and duplicate listeners; registered listeners receive the
        // events GameActivityLifecycleService forwards.
        data.registerGameActivityLifecycle(gameActivityLifecycle);
    }

    @Override
    public void unregisterGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle) {
        data.unregisterGameActivityLifecycle(gameActivityLifecycle);
    }

    @Override
    public int getIsCloudGameValue() {
        return data.getIsCloudGameValue();
    }

    @Override
    public String getEnv() {
        // "test" only when config.json's osdkPkgType equals the test constant; otherwise
        // "release".
        return data.getEnv();
    }

    @Override
    public String getDeviceId() {
        return data.getDeviceId();
    }

    @Override
    public String getDygameChannel() {
        return data.getDygameChannel();
    }

    @Override
    public String getPackageChannel() {
        // Empty string when no init config has been set.
        return data.getPackageChannel();
    }

    @Override
    public String getTraceId() {
        return data.getTraceId();
    }

    @Override
    public String getInstallId() {
        return data.getInstallId();
    }

    @Override
    public String getUserUniqueId() {
        return data.getUserUniqueId();
    }

    @Override
    public String getUserId() {
        return data.getUserId();
    }

    @Override
    public String getLaunchId() {
        return data.getLaunchId();
    }

    @Override
    public String getTicketId() {
        return data.getTicketId();
    }

    @Override
    public String getSessionValue() {
        // The same value as getLaunchId, fixed for the process.
        return data.getSessionValue();
    }

    @Override
    public long getInstallRandomId() {
        // Read from cached storage, or drawn and stored on the first call, so the value survives
        // restarts and is never negative.
        return data.getInstallRandomId();
    }

    @Override
    public boolean getProfileSwitch() {
        return data.getProfileSwitch();
    }

    @Override
    public boolean getScreenSwitch() {
        return data.getScreenSwitch();
    }

    @Override
    public boolean getVideoEditSwitch() {
        return data.getVideoEditSwitch();
    }

    @Override
    public boolean getBroadcastSwitch() {
        return data.getBroadcastSwitch();
    }

    @Override
    public boolean getAdFeatureSwitch() {
        return data.getAdFeatureSwitch();
    }

    @Override
    public boolean getShareSwitch() {
        return data.getShareSwitch();
    }

    @Override
    public boolean getAwemeAuthSwitch() {
        return data.getAwemeAuthSwitch();
    }

    @Override
    public String getOsdkType() {
        return data.getOsdkType();
    }

    @Override
    public boolean isDataCheck() {
        // Reads the flag set through CommonCoreData.setDataCheck, which this class does not
        // expose.
        return data.isDataCheck();
    }

    @Override
    public String getHumeChannel() {
        return data.getHumeChannel();
    }

    @Override
    public String getOpenExtraInfo() {
        // The encoded query of the last URL accepted by handleOpenURL, or "" if none.
        return data.getOpenExtraInfo();
    }

    @Override
    public String getApkAttribution() {
        return data.getApkAttribution();
    }

    @Override
    public String getApkAttributionEx() {
        return data.getApkAttributionEx();
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return data.getHostVersion();
    }

    @Override
    public String getComponents() {
        // Plugin names joined with commas, in the order of getAllPluginVersion.
        return data.getComponents();
    }

    @Override
    public List<String> getComponentsList() {
        return data.getComponentsList();
    }

    @Override
    public List<ComponentDetailInfo> getComponentsDetailInfo() {
        return data.getComponentsDetailInfo();
    }

    @Override
    public Map<String, Integer> getAllPluginVersion() {
        return data.getAllPluginVersion();
    }

    @Override
    public DygameLogExtra getOpenURLInfo() {
        return data.getOpenURLInfo();
    }

    @Override
    public HashMap<String, Object> getAdAttribution() {
        // A fresh empty map on each call.
        return data.getAdAttribution();
    }

    @Override
    public Pair<String, Integer> getPluginVersion() {
        return data.getPluginVersion();
    }

    @Override
    public void addDebugInfo(String key, String value) {
        data.addDebugInfo(key, value);
    }

    @Override
    public void addEventExternalParam(String key, Object value) {
        // Merged into every event later sent through sendLog; the caller's params win on equal
        // keys.
        data.addEventExternalParam(key, value);
    }

    @Override
    public void addEventExternalParams(HashMap<String, Object> paramsMap) {
        data.addEventExternalParams(paramsMap);
    }

    @Override
    public void sendLogWithCache(String event, JSONObject jsonObject, boolean switchStatus) {
        // Dropped when switchStatus is false.
        data.sendLogWithCache(event, jsonObject, switchStatus);
    }

    @Override
    public boolean isOmnichannel() {
        return data.isOmnichannel();
    }

    @Override
    public int getUnionMode() {
        return data.getUnionMode();
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        // Queues the event without flushing; the three-argument form with true flushes all pending
        // events.
        data.sendLog(eventName, params);
    }

    @Override
    public void sendLog(boolean immediate, String eventName, JSONObject params) {
        // Events are queued only when the registered IAppLogService is an AppLogService.
        data.sendLog(immediate, eventName, params);
    }

    @Override
    public boolean isPrivacyAgreed() {
        return data.isPrivacyAgreed();
    }

    @Override
    public boolean isCloudTest() {
        return data.isCloudTest();
    }

    @Override
    public void setCloudTest(boolean isCloudTest) {
        data.setCloudTest(isCloudTest);
    }
}
