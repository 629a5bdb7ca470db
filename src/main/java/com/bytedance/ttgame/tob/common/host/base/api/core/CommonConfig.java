/*
 * Gson-bound model of the base config, where each field maps to the JSON key named in its
 * SerializedName and field initial values stand in for keys the JSON omits. It also defines the
 * union mode codes, the channel type strings and the package type codes used by the int and String
 * fields.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.common.host.base.api.config.SwitchConfigV1;
import com.bytedance.ttgame.tob.common.host.base.api.config.SwitchConfigV2;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基础配置定义类
 */
public class CommonConfig {

    /**
     * 默认模式【不以多渠道融合模式启动】
     */
    public static final int UNION_MODE_DEFAULT = 100;

    /**
     * 融合模式。点点点常规模式
     */
    public static final int UNION_MODE_NORMAL = 0;

    /**
     * 融合模式。点点点直播模式
     */
    public static final int UNION_MODE_LIVE = 1;

    /**
     * 融合模式。点点点 CPS 模式
     */
    public static final int UNION_MODE_CPS = 2;

    /**
     * 新的融合模式。点点点数据链路模式
     */
    public static final int UNION_MODE_DATA_LINK = 11;

    /**
     * 新的融合模式。点点点活动链路模式
     */
    public static final int UNION_MODE_ACTIVITY_LINK = 12;


    // SDK 上报渠道
    public static final String OSDK_TYPE_OFFICIAL = "Android_Official"; // 官网包
    public static final String OSDK_TYPE_GAMEID = "Android_GameId"; //双游戏（双游戏）
    public static final String OSDK_TYPE_MERGE = "Android_Merge"; //分包融合（分包融合）
    public static final String OSDK_TYPE_CONVERT = "Android_Convert"; // 对接已有渠道 sdk 的游戏
    public static final String OSDK_TYPE_SECTRANS = "Android_SecTrans"; // 秒游 （小游戏）
    /**
     * These channel types carry no remark; the last two share their names with the data link and
     * activity link union modes above.
     */
    public static final String OSDK_TYPE_ELSE = "Android_Else";
    public static final String OSDK_TYPE_DATA_LINK = "Omnichannel_DataLink";
    public static final String OSDK_TYPE_ACTIVITY_LINK = "Omnichannel_ActivityLink";

    /**
     * Values for osdkPkgType, where formal (0) is the default.
     */
    public static final int OSDK_PKG_TYPE_FORMAL = 0;
    public static final int OSDK_PKG_TYPE_TEST = 1;

    /**
     * 屏幕方向
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface Orientation {
    }

    /**
     * Still bound to dygame_channel but marked deprecated; falls back to "osdk" when the key is
     * absent.
     */
    @SerializedName(value = "dygame_channel")
    @Deprecated
    public String dygameChannel = "osdk";

    @SerializedName(value = "app_id")
    public String appId;

    /**
     * Falls back to sensorLandscape when the JSON has no screen_orientation.
     */
    @SerializedName(value = "screen_orientation")
    public String screenOrientation = "sensorLandscape";

    /**
     * Has no initial value, so it stays null when osdk_type is absent.
     */
    @SerializedName(value = "osdk_type")
    public String osdkType;

    @SerializedName(value = "osdk_pkg_type")
    public int osdkPkgType = OSDK_PKG_TYPE_FORMAL;

    @SerializedName(value = "debug_mode")
    public boolean debugMode = false;

    /**
     * Kept as a raw JsonObject instead of a typed class, so its inner keys are not checked while
     * binding; null when the key is absent.
     */
    @SerializedName(value = "client_key")
    public JsonObject clientKey;

    /**
     * 跳过module检查 默认false 仅供联调时使用
     */
    @SerializedName(value = "skip_module_check")
    public boolean skipModuleCheck = false;

    /**
     * 跳过module版本检查 默认false 仅供联调时使用
     */
    @SerializedName(value = "skip_module_version_check")
    public boolean skipModuleVersionCheck = false;

    /**
     * Falls back to UNION_MODE_DEFAULT (100), the non-union start; 0, 1 and 2 and the newer 11 and
     * 12 select union modes.
     */
    @SerializedName(value = "union_mode")
    public int unionMode = UNION_MODE_DEFAULT;

    /**
     * A config without this block gets a fresh SwitchConfigV1 with every switch at -1.
     */
    @SerializedName(value = "switch_config_v1")
    public SwitchConfigV1 mSwitchConfigV1 = new SwitchConfigV1();

    /**
     * A config without this block gets every V2 switch at 1 through the int constructor. If the
     * block is present but lacks some keys, those keys get -1, because Gson then uses the no-arg
     * constructor.
     */
    @SerializedName(value = "switch_config_v2")
    public SwitchConfigV2 mSwitchConfigV2 = new SwitchConfigV2(1);
}
