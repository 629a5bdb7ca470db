/*
 * Holds the SDK's process-wide settings as static fields and fills them in during startup.
 * initDefaultConfig reads the host's extra map, the loaded platform config, the channel, app
 * metadata and emulator state. initDeviceInfo then gathers identifiers using the appId and OAID
 * library fields that initDefaultConfig set, so it should run after it. Identifiers beyond the
 * virtual IMEI and guid are collected only when isNotSendDeviceInfo returns false. The IMEI, OAID
 * and emulator flag are cached in ChannelPreferences so later calls reuse them, and share settings
 * are parsed from config on the first getShareConfig call.
 */
package com.calvira.sdk.constant;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.baseutil.jni.EmulatorDetectUtil;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.XJConfigParam;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.mapping.ConfigParser;
import com.calvira.sdk.output.XJDeviceManager;
import com.calvira.sdk.tracking.sdk.GetOAIDHelperNew;
import com.calvira.sdk.tracking.sdk.OnGetOAIResultListener;
import com.calvira.sdk.util.ChannelUtil;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.common.demo.TestUtils;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.security.ConfigLoader;
import com.calvira.sdk.util.security.DesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SdkConstants {

    public static boolean enabled = true;
    /* base */
    public static final boolean debugMode = true;
    /*平台*/
    public static XJPlatformType platformType = XJPlatformType.XJ_PLATFORM_TYPE_HF;
    public static String gameName = "1.9.3"; //游戏名称
    public static String gameVersionCode = ""; //游戏版本号
    public static boolean fullScreen = true;    //true全屏；false非全屏
    public static int orientation = Configuration.ORIENTATION_LANDSCAPE;//屏幕方向
    public static String gameId = "";//游戏Id
    public static String guid = "";
    /* 账号相关 */
    public static String virtualImei = "";
    public static String appId = "";
    public static String systemId = "";
    public static String unionPid = "";
    /**
     * Filled lazily by getSdkVersionCode from the manifest meta-data; it stays empty until that
     * method is first called.
     */
    private static String sdkVersionCode = ""; //SDK版本号 --获取方式配置在Manifest
    public static String channelName = ""; //渠道名称
    public static String gameNameParam = ""; //参数中的游戏名称
    public static String prefix = "";
    /**
     * Server config read by isNotSendDeviceInfo, loadShareConfig and getLicensingDay; each of them
     * treats null as "no config" rather than failing.
     */
    public static Config config;
    public static String introduction = ""; //渠道简介
    public static String packageName = "";
    public static String voucherAmount = "";
    public static String statusCode = "0";
    public static String extraInfo = "";
    public static boolean oaidLoaded = false;
    public static boolean imeiLoaded = false;
    public static String rootWarning = "该游戏不支持root权限！";
    public static String customerServiceQq = "客服QQ：123456789";
    public static String userToken = "";
    public static String userId = "";
    public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String wxUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo";
    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static String miAppId = "";
    public static String miAppKey = "";
    public static String platformCode = "101";
    public static int sdkMode = 1;
    public static int logLevel = 1;
    //SDK配置
    public static boolean shareEnabled = true;
    public static boolean payEnabled = false;
    public static String extraMessage = "";
    public static boolean realNameRequired = false;
    public static String oaid = "";
    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String deviceExtra = "";
    public static String deviceAndroidId = "";
    public static String extraDeviceInfo = "";
    public static String assetFileName = "";
    public static String oaidLibraryString = "";
    public static boolean isSimulator = false; // 是否模拟器
    public static String extraConfig = "";
    public static String extraParams = "";
    public static boolean loginEnabled = true;
    public static boolean reportEnabled = true;
    public static int retryCount = 0;
    public static boolean cacheEnabled = true;
    public static String extraData = "";
    /**
     * Keyed by the Integer parsed from each entry's sharingPlatform and filled only by
     * loadShareConfig; later entries with the same platform number overwrite earlier ones.
     */
    private static Map shareConfigMap = new HashMap<>(); //分享配置
    public static long connectTimeout = 30;
    public static long readTimeout = 30;
    public static long writeTimeout = 30;
    public static String extraKey = "";
    public static String extraTag = "";
    public static String sdkCode = "";
    public static String extraFlag = "1";
    public static String svnVersion = "";
    public static String apiVersionNumber = "";
    public static String idfa = "";
    public static String payUrl = ""; //H5收银台地址
    public static String currentRoleId = ""; //礼包中心绑定的角色ID
    public static String userRoleInfo = ""; //最近上报的角色信息(UserGameRoleRequest的JSON)
    private static String logTag = "c";
    /**
     * Read only in initIntroduction, where it overrides the resolved channel whenever it is
     * non-empty, because debugMode is always true.
     */
    private static String testChannel;

    /**
     * Resolves the channel through ChannelUtil, falling back to the config's introduction as the
     * default. A BaseXJException is rethrown unchecked so that initDefaultConfig's catch reports
     * it through onAuthFailed.
     */
    private static String initIntroduction(Context context, String defaultChannel) {
        try {
            String channel = ChannelUtil.getChannel(context, defaultChannel);
            LogManager.getLogger(debugMode).log("当前使用的渠道号：" + channel);
            if (debugMode && !TextUtils.isEmpty(testChannel)) {
                // debug包加载自定义渠道号
                channel = testChannel;
                LogManager.getLogger(false).log("警告**************************************当前使用测试渠道号：" + channel);
                EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "初始化渠道号", "initIntroduction", "警告**************************************当前使用测试渠道号：" + channel);
            }
            return channel;
        } catch (BaseXJException ex) {
            LogManager.getLogger(debugMode).errorFormat(logTag, " initIntroduction：[{0}]", ex.getMessage());
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "初始化渠道号失败", "initIntroduction", "msg = " + ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * Copies the OAID library settings that loadOaid later hands to GetOAIDHelperNew. An oaid
     * supplied by the host is kept only when non-empty, and it then takes precedence over both the
     * preferences value and the helper lookup.
     */
    private static void initOaidFromMap(Context context, HashMap extraMap) {
        assetFileName = (String) extraMap.get("assetFileName");
        oaidLibraryString = (String) extraMap.get("oaidLibraryString");
        String oaid = (String) extraMap.get("oaid");
        if (!TextUtils.isEmpty(oaid)) {
            SdkConstants.oaid = oaid;
            LogManager.getLogger(debugMode).log("获取OAID成功，获取到外部传入的oaid：" + oaid);
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "初始化oaid", "initOAID", "获取到外部传入的oaid：" + oaid);
        }
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersionCode(Context context) {
        // The lookup repeats on every call while the meta-data value is empty; once a non-empty
        // value is read, it is cached for good.
        if (TextUtils.isEmpty(sdkVersionCode))
            sdkVersionCode = FileUtil.getMetaByKey(context, "xjSdkVersionCode"); //SDK版本号 --获取方式配置在Manifest
        return sdkVersionCode;
    }

    /**
     * 初始化设备信息
     */
    public static void initDeviceInfo(Context context) {
        // virtualImei and guid are filled regardless of consent, and guid depends on the appId set
        // earlier by initGameParams.
        virtualImei = TelephoneUtil.getVirtualIMEI(context);
        guid = TelephoneUtil.getGuid(context, appId);
        loadOaid(context);
        // Android ID and MAC address are read only when collection is allowed; otherwise they keep
        // their previous values.
        if (!isNotSendDeviceInfo()) {
            LogManager.getDefaultLogger().log("已同意申请设备信息权限，开始获取设备信息");
            deviceAndroidId = TelephoneUtil.getAndroidId(context);
            androidId = TelephoneUtil.getAndroidId(context);
            macAddress = TelephoneUtil.getLocalMacAddress(context);
        }
        ChannelPreferences channelPreferences = ChannelPreferences.getInstance(context);
        String loadImei = channelPreferences.getString("imei");
        LogManager.getDefaultLogger().infoTagged(logTag, "loadImei = " + loadImei);
        // A stored IMEI wins even if consent has changed since it was saved; initImei runs only
        // when nothing, or an empty string, was stored.
        if (TextUtils.isEmpty(loadImei)) {
            initImei(context, channelPreferences);
        } else {
            imei = loadImei;
        }
    }

    /**
     * 是否不采集设备信息：无配置，或协议状态为100且loginEnabled为false
     */
    public static boolean isNotSendDeviceInfo() {
        // Example: with config present, status "100" and loginEnabled true, this returns false and
        // collection proceeds. With loginEnabled false, it returns true.
        if (SdkConstants.config == null) {
            return true;
        } else {
            return "100".equals(SdkConstants.config.licensingAgreementStatus) && !SdkConstants.loginEnabled;
        }
    }

    /**
     * 初始化是否模拟器的数据 日志 和 埋点
     */
    private static void initSimulator(Context context) {
        // Emulator detection runs only while the "is_simulator" key is absent; once the result is
        // stored, later calls read it back instead of detecting again.
        ChannelPreferences channelPreferences = ChannelPreferences.getInstance(context);
        boolean containsSimulatorKey = channelPreferences.hasKey("is_simulator");
        if (containsSimulatorKey) {
            SdkConstants.isSimulator = channelPreferences.getBoolean("is_simulator", false);
        } else {
            boolean simulator = EmulatorDetectUtil.isEmulator(context);
            channelPreferences.putBoolean("is_simulator", simulator);
            SdkConstants.isSimulator = simulator;
        }
        LogManager.getDefaultLogger().log("containsSimulatorKey = " + containsSimulatorKey + " , " + (SdkConstants.isSimulator ? "当前设备是模拟器" : "当前设备不是模拟器"));
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "获取设备是否模拟器", "getSimulator", "containsSimulatorKey = " + containsSimulatorKey + " , " + (SdkConstants.isSimulator ? "当前设备是模拟器" : "当前设备不是模拟器"));
    }

    /**
     * 初始化默认的配置数据
     */
    public static void initDefaultConfig(Context context, HashMap extraMap) {
        // Any exception from the steps below, including a malformed sdkKey or a channel failure,
        // stops the remaining steps and is reported through onAuthFailed and a tracking event.
        try {
            TestUtils.releaseTest(context);
            // Runs first so that appId and gameId are set before anything later reads them.
            initGameParams(context, extraMap);
            XJConfigParam configSafe = ConfigLoader.loadConfig(context, platformType);
            // apiUrl is assigned before payUrl is built from ConfigConstant.getBaseUrl(), so keep
            // these two lines in this order.
            ConfigConstant.apiUrl = configSafe.apiUrl;
            payUrl = ConfigConstant.getBaseUrl() + "gateway/pay.jhtml";
            // Must precede loadOaid, which reads assetFileName and oaidLibraryString and skips the
            // lookup when oaid is already set.
            initOaidFromMap(context, extraMap);
            systemId = configSafe.systemId;
            prefix = configSafe.perfix;
            introduction = initIntroduction(context, configSafe.introduction);
            gameName = TelephoneUtil.getGameName(context); //游戏名称
            gameVersionCode = TelephoneUtil.getGameVersionCode(context); //游戏版本号
            packageName = context.getPackageName();
            sdkCode = String.valueOf(230061);
            initSimulator(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getDefaultLogger().error("授权时初始化数据失败：" + e.getMessage());
            ConfigManager.getInstance().getAuthCallBack().onAuthFailed("授权时初始化数据失败：" + e.getMessage());
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "初始化常规配置失败", "initDefaultConfig", " msg = " + e.getMessage());
        }
    }

    /**
     * init share config data
     */
    public static void loadShareConfig() {
        // Returns early, leaving the map empty, when there is no config, no share list, or an
        // empty parsed list; getShareConfig will then retry on each call.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.gameShareList)) {
            return;
        }
        List<CalviRaShareConfigInfo> list = ConfigParser.parseShareConfigList(SdkConstants.config.gameShareList);
        if (list.isEmpty()) {
            return;
        }
        for (CalviRaShareConfigInfo info : list) {
            // sharingPlatform must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException otherwise.
            shareConfigMap.put(Integer.parseInt(info.sharingPlatform), info);
        }
    }

    /**
     * 初始化游戏参数
     */
    private static void initGameParams(Context context, HashMap extraMap) {
        // Boolean.parseBoolean yields false for a missing key or any text other than "true",
        // ignoring case.
        boolean fullScreen = Boolean.parseBoolean((String) extraMap.get("fullScreen")); //是否全屏
        if (extraMap.containsKey("sdkKey")) {
            // The decrypted key is split on underscores: the first part becomes appId and the
            // second gameId. For example, a result of "a_b" gives appId "a" and gameId "b". A
            // result with no underscore throws ArrayIndexOutOfBoundsException, which
            // initDefaultConfig catches.
            String sdkKey = DesUtil.decrypt((String) extraMap.get("sdkKey"));
            String[] split = sdkKey.split("_");
            appId = split[0];
            gameId = split[1];
        } else {
            appId = (String) extraMap.get("pid");
            gameId = (String) extraMap.get("gameid");
        }
        LogManager.getDefaultLogger().log(logTag + " [ :" + appId + " ; " + gameId + " ]");
        String gameName = (String) extraMap.get("gameName");
        unionPid = (String) extraMap.get("unionPid");
        SdkConstants.fullScreen = fullScreen;
        // Orientation is taken from the current resource configuration and replaces the landscape
        // default.
        orientation = context.getResources().getConfiguration().orientation;
        LogManager.getDefaultLogger().debug("当前横竖屏：" + orientation);
        gameNameParam = gameName;
    }

    /**
     * The OAID is resolved in priority order: a value already held, such as one from the host map,
     * then the stored preference, then GetOAIDHelperNew.
     */
    private static void loadOaid(final Context context) {
        ChannelPreferences channelPreferences = ChannelPreferences.getInstance(context);
        if (TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(channelPreferences.getString("oaid"))) {
            oaid = channelPreferences.getString("oaid");
            LogManager.getLogger(debugMode).log("获取sp的OAID成功：" + oaid);
        }
        if (TextUtils.isEmpty(oaid)) {
            // 初始化获取OAID
            GetOAIDHelperNew oaidHelper = new GetOAIDHelperNew(assetFileName,oaidLibraryString);
            oaidHelper.getOAID(context, new OnGetOAIResultListener() {
                @Override
                public void onGetODIDResult(String oaid, boolean isLimited) {
                    // The listener stores whatever it receives, even if empty, and notifies
                    // XJDeviceManager. Only a non-empty value is persisted, so an empty result
                    // leads to another lookup next time.
                    SdkConstants.oaid = oaid;
                    XJDeviceManager.getInstance().sendOaidResult();
                    LogManager.getLogger(debugMode).log("获取OAID成功：" + SdkConstants.oaid);
                    EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "获取OAID成功", "getOaid", SdkConstants.oaid);
                    if (!TextUtils.isEmpty(SdkConstants.oaid))
                        channelPreferences.putString("oaid", SdkConstants.oaid);
                }
            });
        }
    }

    private static void initImei(Context context, ChannelPreferences channelPreferences) {
        LogManager.getDefaultLogger().infoTagged(logTag, "getImei XJDeviceConfig.isNotSendDeviceInfo() = " + isNotSendDeviceInfo());
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "获取imei", "getImei", "XJDeviceConfig.isNotSendDeviceInfo() = " + isNotSendDeviceInfo());
        // Without consent, the virtual IMEI is stored in place of the real IMEI and is reused by
        // later initDeviceInfo calls through the preference.
        if (isNotSendDeviceInfo()) { //不采集设备信息时使用虚拟IMEI
            imei = virtualImei;
        } else {
            imei = TelephoneUtil.getIMEI(context);
        }
        channelPreferences.putString("imei", imei);
    }

    public static CalviRaShareConfigInfo getShareConfig(XJSharePlatform platform) {
        // The map is filled on first use; it is never cleared here, so config changes after the
        // first successful load are not picked up.
        if (shareConfigMap.isEmpty()) {
            loadShareConfig();
        }
        if (shareConfigMap.containsKey(platform.getType()))
            return (CalviRaShareConfigInfo) shareConfigMap.get(platform.getType());
        // Returns null when the platform has no entry in the share list.
        return null;
    }

    /**
     * 获取协议同意日期
     */
    public static String getLicensingDay() {
        // Returns an empty string when the config or its agreement date is missing, never null.
        return (SdkConstants.config != null && SdkConstants.config.licensingAgreementStatusDay != null) ? SdkConstants.config.licensingAgreementStatusDay : "";
    }
}
