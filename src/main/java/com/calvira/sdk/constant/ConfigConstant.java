package com.calvira.sdk.constant;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.util.common.FileUtil;

/**
 * 网络层配置：服务端地址与传输加密参数（客户端与服务端共用同一组值）。
 */
public abstract class ConfigConstant {

    /** Manifest meta-data key whose value, when set, wins over apiUrl. */
    public static final String META_BASE_URL = "calviraBaseUrl";

    /** Base URL from the decrypted asset config (SdkConstants.initDefaultConfig). */
    public static String apiUrl;

    /** rBody 3DES 密钥（取前 24 字节）、向量（8 字节）与算法，DesUtil 也使用这组值 */
    public static final String DES_KEY = "calviraSdkTransportKey24";
    public static final String DES_IV = "xj230061";
    public static final String DES_TRANSFORMATION = "desede/CBC/PKCS5Padding";

    /** 密码摘要算法（HashUtil） */
    public static final String HASH_ALGORITHM = "SHA-256";

    /** 抖音激活上报标记（ChannelPreferences 键） */
    public static final String DOUYIN_GAME_ACTIVATED = "douyin_game_activated";

    /** 游客在线计时次数上限，达到后弹出游客提示 */
    public static int visitorOnlineTimeLimit = 60;

    /**
     * The manifest meta-data value when present, else apiUrl. Read when NetworkApi loads.
     */
    public static String getBaseUrl() {
        Context context = currentApplication();
        if (context != null) {
            String url = FileUtil.getMetaByKey(context, META_BASE_URL);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return apiUrl;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
