/*
 * Holds startup settings: cloud game info, package channel, package tag and a string map of extra
 * values. Instances are filled through the nested Builder, which writes straight into one
 * InitConfig and hands out that same object from build(). The builder ignores null inputs, so the
 * defaults stay in place: empty strings, an empty map and null cloud game info. PackageChannel
 * lists channel name constants.
 */
package com.bytedance.ttgame.tob.common.host.api.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Set;

/**
 * 储存初始配置
 *
 */
public class InitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected CloudGameInfo cloudGameInfo;

    /**
     * Empty by default; the builders skip null, so a null argument keeps this value, and the same
     * holds for packageTag.
     */
    protected String packageChannel = "";

    protected String packageTag = "";

    protected HashMap<String, String> extraInfo = new HashMap<>();


    public CloudGameInfo getCloudGameInfo() {
        return cloudGameInfo;
    }

    /**
     * Returns the backing map itself, so changes made by the caller alter this config.
     */
    public HashMap<String, String> getExtraInfo() {
        return extraInfo;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public String getPackageTag() {
        return packageTag;
    }


    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The single instance every setter writes into. build() returns it without copying, so
         * setters called after build() still change a config already handed out.
         */
        private final InitConfig initConfig;

        public Builder() {
            initConfig = new InitConfig();
        }


        public InitConfig build() {
            return initConfig;
        }

        public Builder cloudGameInfo(CloudGameInfo cloudGameInfo) {
            if (cloudGameInfo != null) {
                initConfig.cloudGameInfo = cloudGameInfo;
            }
            return this;
        }


        public Builder packageChannel(String packageChannel) {
            if (packageChannel != null) {
                initConfig.packageChannel = packageChannel;
            }
            return this;
        }

        public Builder packageTag(String packageTag) {
            if (packageTag != null) {
                initConfig.packageTag = packageTag;
            }
            return this;
        }


        /**
         * Adds a pair only when key and value are both non-null; a repeated key replaces the
         * earlier value.
         */
        public Builder extraInfo(String key, String value) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "0a91acdf101af167706784ad7a0254a7");
            if (patchResult != null) {
                return (Builder) patchResult.result;
            }
            if (key != null && value != null) {
                initConfig.extraInfo.put(key, value);
            }
            return this;
        }

        /**
         * Copies each entry through the single-pair overload, so entries with a null key or value
         * are skipped and existing keys are overwritten; a null or empty map changes nothing.
         */
        public Builder extraInfo(HashMap<String, String> extraInfo) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extraInfo}, this, changeQuickRedirect, false, "76ac5e112f9c68962de2a3b418d2542a");
            if (patchResult != null) {
                return (Builder) patchResult.result;
            }
            if (extraInfo != null && extraInfo.size() > 0) {
                Set<String> keySet = extraInfo.keySet();
                for (String key : keySet) {
                    extraInfo(key, extraInfo.get(key));
                }
            }
            return this;
        }

    }

    /**
     * packageChannel(String) accepts any string; nothing here restricts it to these names.
     */
    public interface PackageChannel {
        String HAOYOU = "haoyou";
        String XIAOMI = "xiaomi";
        String TAPTAP = "taptap";
        String HUAWEI = "huawei";
        String OPPO = "oppo";
        String VIVO = "vivo";
        String DOUYIN = "douyin";
        String BILIBILI = "bilibili";
        String OFFICIAL = "official";
    }
}
