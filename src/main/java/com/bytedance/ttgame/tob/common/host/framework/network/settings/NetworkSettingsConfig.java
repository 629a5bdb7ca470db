/*
 * Holds the base URLs of the network services in one instance that is created when the class
 * loads. The constructor first sets built-in defaults, then replaces them with string entries from
 * the cached "network_config" JSON object, and finally restores the default for any value that
 * ended up empty. cloudDomain is copied from the final usdkDomain. businessDomain is rebuilt from
 * the usdk, cloud and game-open values after every fallback has run, so the array matches the
 * final fields.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class NetworkSettingsConfig {

    public static final String SETTINGS_NAME = "network_config";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds three entries in this order: usdk, cloud, game-open. Because cloudDomain is copied
     * from usdkDomain, the first two entries are always equal.
     */
    public String[] businessDomain;

    private static final String USDK_URL = "https://sdk-api.example/";
    private static final String GSDK_URL = "https://sdk-api.example/";
    private static final String BSDK_URL = "https://sdk-api.example/";
    private static final String OPEN_API_URL = "https://open.douyin.com/";
    private static final String GAME_OPEN_URL = "https://game.open.douyin.com/";
    private static final String USDK_DOMAIN = "usdk_domain";
    private static final String GSDK_DOMAIN = "gsdk_domain";
    private static final String BSDK_DOMAIN = "bsdk_domain";
    private static final String OPEN_API_DOMAIN = "open_api_domain";
    private static final String GAME_OPEN_DOMAIN = "game_open_domain";
    @Deprecated
    public String gsdkDomain;

    @Deprecated
    public String bsdkDomain;

    public String usdkDomain;

    public String cloudDomain;

    public String openApiDomain;

    public String gameOpenDomain;

    /**
     * The cached settings are read once, when the class is initialized. A later change to the
     * cache is not reflected in the instance that getInstance returns.
     */
    private static final NetworkSettingsConfig sInstance = new NetworkSettingsConfig();

    private NetworkSettingsConfig() {
        gsdkDomain = GSDK_URL;
        bsdkDomain = BSDK_URL;
        usdkDomain = USDK_URL;
        openApiDomain = OPEN_API_URL;
        cloudDomain = USDK_URL;
        gameOpenDomain = GAME_OPEN_URL;
        // Defaults are assigned before the try block, so a failed cache read still leaves every
        // field non-empty.
        businessDomain = new String[] { USDK_URL, USDK_URL, GAME_OPEN_URL };
        try {
            JSONObject object = CachedDataUtils.optJsonObject(SETTINGS_NAME);
            // optString returns the fallback only when the key is absent. A key stored with an
            // empty string yields "", which the checks after the catch replace with the default.
            gsdkDomain = object.optString(GSDK_DOMAIN, GSDK_URL);
            bsdkDomain = object.optString(BSDK_DOMAIN, BSDK_URL);
            usdkDomain = object.optString(USDK_DOMAIN, USDK_URL);
            openApiDomain = object.optString(OPEN_API_DOMAIN, OPEN_API_URL);
            gameOpenDomain = object.optString(GAME_OPEN_DOMAIN, GAME_OPEN_URL);
        } catch (Exception e) {
            // Any exception during the read is only logged. Fields assigned before the failure
            // keep the values they read, and the rest keep their defaults.
            ALogger.w(SETTINGS_NAME, "Luffy get network_config fail " + e.getMessage());
        }

        if (TextUtils.isEmpty(gsdkDomain)) {
            gsdkDomain = GSDK_URL;
        }

        if (TextUtils.isEmpty(bsdkDomain)) {
            bsdkDomain = BSDK_URL;
        }

        if (TextUtils.isEmpty(usdkDomain)) {
            usdkDomain = USDK_URL;
        }

        if (TextUtils.isEmpty(openApiDomain)) {
            openApiDomain = OPEN_API_URL;
        }

        // This copy is taken after usdkDomain has passed its empty check, so cloudDomain is never
        // empty. No settings key overrides it separately.
        cloudDomain = usdkDomain;

        if (TextUtils.isEmpty(gameOpenDomain)) {
            gameOpenDomain = GAME_OPEN_URL;
        }

        // The array is rebuilt here so that it carries the cached values instead of the defaults
        // placed in it at the start of the constructor.
        businessDomain = new String[] { usdkDomain, cloudDomain, gameOpenDomain };
    }

    public static NetworkSettingsConfig getInstance() {
        return sInstance;
    }
}
