/*
 * Loads the config JSON once into a static JsonObject and binds it to model classes with Gson,
 * either as a whole tree or by top-level key. Every public entry point first fills the cache
 * through readFromAssets while the cache is null, so the first call does the I/O and later calls
 * reuse the tree. A read failure throws IllegalArgumentException out of the public method and
 * leaves the cache null, so the next call tries again. A Gson binding failure is only logged and
 * returns null. During local testing, a file path saved in cached data overrides the asset path.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigJsonParser {
    private static final String TAG = "ConfigJsonParser";
    /**
     * Cached-data key that holds the debug override path; an empty value means there is no
     * override.
     */
    private static final String KEY_DEBUG_CONFIG_FILE_PATH = "debug_config_json_file_path";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Gson sGson = new Gson();
    /**
     * Parsed config tree shared by all methods; null until the first successful read.
     */
    private static JsonObject sConfigData;

    /**
     * Returns the shared tree itself, so any change the caller makes to it shows up in later parse
     * calls.
     */
    public static JsonObject getOriginalConfigData(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "0c691d3be1b24e68ee3e1870c2930270");
        if (proxy != null) {
            return (JsonObject) proxy.result;
        } else {
            if (sConfigData == null) {
                readFromAssets(context);
            }
            return sConfigData;
        }
    }

    /**
     * Binds the whole tree to clazz; returns null when binding throws or the tree is still null.
     */
    public static <T> T parse(Context context, Class<T> clazz) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, clazz}, null, changeQuickRedirect, true, "22dbe065fe98bc8351cabe58649fb259");
        if (proxy != null) {
            return (T) proxy.result;
        } else {
            if (sConfigData == null) {
                readFromAssets(context);
            }

            if (sConfigData != null) {
                try {
                    return sGson.fromJson(sConfigData, clazz);
                } catch (Exception e) {
                    ALogger.w(TAG, "read from config data error! class is " + clazz.getCanonicalName(), e);
                }
            }

            return null;
        }
    }

    /**
     * Stores the override path for local testing. Passing null stores an empty string, which
     * readFromAssets treats as no override.
     */
    private static void setDebugConfigJson(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "535ac9b40c4d3c75b72cf005bc0c3f6d");
        if (proxy != null) {
            return;
        }

        CachedDataUtils.putString(KEY_DEBUG_CONFIG_FILE_PATH, file != null ? file.getPath() : "");
    }

    // 读取 config.json，本地测试时优先使用调试文件路径
    private static void readFromAssets(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "f648f83e543b5bc26946d2da64880024");
        if (proxy != null) {
            return;
        }

        // The asset path comes from the host constant CONFIG_JSON_PATH_KEY; it stays empty when
        // HostService is missing or lacks that key.
        String path = "";
        if (ServiceManager.getService(HostService.class) != null) {
            boolean ret = ServiceManager.getService(HostService.class)
                    .getHostConstantMap().containsKey("CONFIG_JSON_PATH_KEY");
            if (ret) {
                path = (String) ServiceManager.getService(HostService.class)
                        .getHostConstantMap().get("CONFIG_JSON_PATH_KEY");
            }
        }

        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            // The override is used only when isLocalTest is true. A file that cannot be opened is
            // skipped without error, and the asset is read instead.
            if (AppInfoUtil.isLocalTest(context)) {
                String debugPath = CachedDataUtils.getString(KEY_DEBUG_CONFIG_FILE_PATH, "");
                if (!TextUtils.isEmpty(debugPath)) {
                    try {
                        inputStream = new FileInputStream(new File(debugPath));
                    } catch (Exception ignore) { }
                }
            }
            if (inputStream == null) {
                inputStream = assetManager.open(path);
            }
            // Sizes the buffer from available() and decodes the bytes as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String json = new String(buffer, StandardCharsets.UTF_8);
            // The top level must be a JSON object; any other shape makes the cast throw, and the
            // catch turns that into IllegalArgumentException.
            sConfigData = (JsonObject) new JsonParser().parse(json);
            // The logged path is the asset path, even when the override file was the one read.
            ALogger.i(TAG, "init read config.json path: " + path + ", success: " + sConfigData);
        } catch (Exception e) {
            ALogger.e(TAG, "init read config.json error, path: " + path, e);
            // 如果读取config文件失败，就抛出异常
            throw new IllegalArgumentException("config.json parse error, please check config.json", e);
        } finally {
            // Closes whichever stream was opened, on both success and failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) { }
            }
        }
    }

    /**
     * Binds only the object stored under key. It returns null when the key is absent, when its
     * value is not an object, or when binding throws; for example, with {"a":{}} a call with key
     * "b" gives null and no error.
     */
    public static <T> T parse(Context context, String key, Class<T> clazz) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, clazz}, null, changeQuickRedirect, true, "5f66eae606c2e7b9325d766b4197b105");
        if (proxy != null) {
            return (T) proxy.result;
        } else {
            if (sConfigData == null) {
                readFromAssets(context);
            }
            if (sConfigData != null && sConfigData.has(key)) {
                try {
                    return sGson.fromJson(sConfigData.getAsJsonObject(key), clazz);
                } catch (Exception e) {
                    ALogger.w(TAG, "read from config data error! class is " + clazz.getCanonicalName(), e);
                }
            }
        }


        return null;
    }
}
