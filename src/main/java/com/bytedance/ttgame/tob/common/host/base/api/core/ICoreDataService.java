/*
 * Central service interface for host-wide data: the parsed CommonConfig, the game Activity and app
 * Context, identity values, feature switches, version and attribution info, and event logging.
 * Setters pair with getters for the user, install, device and unique user ids, and for the
 * running-cloud and cloud-test flags.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.api.lifecycle.IGameActivityLifecycle;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with the framework through ICoreDataService__ServiceConfig, which names
 * CoreDataService as the implementation.
 */
public interface ICoreDataService extends IService {

    CommonConfig getConfig();

    InitConfig getInitConfig();

    boolean isDebugMode();

    InitSwitchData getInitSwitchData();

    /**
     * Activity and Context are exposed separately, so callers that only need app scope can avoid
     * holding the Activity.
     */
    Activity getGameActivity();

    Context getAppContext();

    void setUserId(String userId);

    boolean isRunningCloud();

    void setRunningCloud(boolean cloudGame);

    void setInstallId(String installId);

    void setUserUniqueId(String userUniqueId);

    boolean isPluginSdk();

    boolean isDouyinChannel();

    /**
     * 返回 settings 响应数据，可能为空
     */
    String getSettingsResponse();

    void setDeviceId(String deviceId);

    /**
     * Registration for IGameActivityLifecycle callbacks, the same contract the lifecycle service
     * implements; pass the same instance to unregisterGameActivityLifecycle to remove it.
     */
    void registerGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle);

    void unregisterGameActivityLifecycle(IGameActivityLifecycle gameActivityLifecycle);

    /**
     * Gives the cloud state as an int, alongside the boolean isRunningCloud.
     */
    int getIsCloudGameValue();

    String getEnv();

    /**
     * 获取唯一设备ID
     */
    String getDeviceId();

    /**
     * 标记抖音大渠道号，默认为 osdk
     */
    String getDygameChannel();

    /**
     * 标记合作方包渠道号
     */
    String getPackageChannel();

    String getTraceId();

    String getInstallId();

    String getUserUniqueId();

    String getUserId();

    /**
     * 获取 launch 信息
     *
     * @return launchId
     */
    String getLaunchId();

    /**
     * 免登字段
     *
     * @return ticketId
     */
    String getTicketId();

    /**
     * 获取 session
     *
     * @return session
     */
    String getSessionValue();

    /**
     * 获取 Install Random Id
     * @return InstallRandomId
     */
    long getInstallRandomId();

    /**
     * 开启 profile 的配置开关
     */
    boolean getProfileSwitch();

    /**
     * 打开截屏功能开关
     */
    boolean getScreenSwitch();

    /**
     * 屏幕录制功能开关
     */
    boolean getVideoEditSwitch();

    /**
     * 广播功能开关
     */
    boolean getBroadcastSwitch();

    /**
     * 广告特征匹配功能开关
     */
    boolean getAdFeatureSwitch();

    /**
     * 分享特征匹配功能开关
     */
    boolean getShareSwitch();

    /**
     * 抖音授权功能开关
     */
    boolean getAwemeAuthSwitch();

    /**
     * 返回 osdk 包的渠道类型
     *
     * @return osdk 的材料渠道类型
     */
    String getOsdkType();

    /**
     * 返回基础数据是否已经检查成功
     */
    boolean isDataCheck();

    /**
     * 返回统一数据的应用商店字段
     */
    String getHumeChannel();
    /**
     * 返回启动参数
     */
    String getOpenExtraInfo();
    /**
     * 返回 apk 归因信息
     */
    String getApkAttribution();
    /**
     * 返回 apk 归因信息
     */
    String getApkAttributionEx();
    /**
     * 返回当前版本号
     */
    Pair<String, Integer> getHostVersion();
    /**
     * 返回组件版本列表
     */
    String getComponents();

    /**
     * Unlike getComponents, which returns a single String, this gives a list, and
     * getComponentsDetailInfo gives one entry per component with its name, version code and
     * version name.
     */
    List<String> getComponentsList();

    List<ComponentDetailInfo> getComponentsDetailInfo();
    /**
     * 返回所有插件版本
     */
    Map<String, Integer> getAllPluginVersion();

    /**
     * Returns the typed DygameLogExtra, while getAdAttribution below returns a loosely typed map
     * from names to arbitrary values.
     */
    DygameLogExtra getOpenURLInfo();

    HashMap<String, Object> getAdAttribution();

    /**
     * 返回当前 core 依赖的 plugin 版本号
     *
     * @return plugin包名 & 版本号
     */
    Pair<String, Integer> getPluginVersion();

    /**
     * 添加debug信息
     */
    void addDebugInfo(String key, String value);

    /**
     * 添加 Extra 参数
     */
    void addEventExternalParam(String key, Object value);

    /**
     * Bulk form of addEventExternalParam that takes a whole map at once.
     */
    void addEventExternalParams(HashMap<String, Object> paramsMap);

    void sendLogWithCache(String event, JSONObject jsonObject, boolean switchStatus);

    boolean isOmnichannel();

    int getUnionMode();

    /**
     * Two sendLog overloads; the second adds an immediate flag ahead of the event name.
     */
    void sendLog(String eventName, JSONObject params);

    void sendLog(boolean immediate, String eventName, JSONObject params);

    boolean isPrivacyAgreed();

    boolean isCloudTest();

    /**
     * Sets the flag that isCloudTest reads back.
     */
    void setCloudTest(boolean isCloudTest);
}
