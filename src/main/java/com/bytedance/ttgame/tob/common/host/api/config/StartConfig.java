/*
 * Carries the same settings as InitConfig under a separate type, with a Builder that mirrors
 * InitConfig.Builder but creates a StartConfig. The builder writes the inherited protected fields
 * directly, which works because both classes share a package. Null inputs are ignored, extra pairs
 * need both a key and a value, and build() returns the one instance it filled.
 */
package com.bytedance.ttgame.tob.common.host.api.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Set;

/**
 * 启动参数
 */

public class StartConfig extends InitConfig {

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Filled in place and returned by build() without a copy, so later setter calls still
         * change the built object.
         */
        private StartConfig startConfig;

        public Builder() {
            startConfig = new StartConfig();

        }

        public StartConfig build() {
            return startConfig;
        }

        public Builder cloudGameInfo(CloudGameInfo cloudGameInfo) {
            if (cloudGameInfo != null) {
                startConfig.cloudGameInfo = cloudGameInfo;
            }
            return this;
        }

        public Builder packageChannel(String packageChannel) {
            if (packageChannel != null) {
                startConfig.packageChannel = packageChannel;
            }
            return this;
        }

        public Builder packageTag(String packageTag) {
            if (packageTag != null) {
                startConfig.packageTag = packageTag;
            }
            return this;
        }

        /**
         * Both key and value must be non-null; a repeated key replaces the earlier value.
         */
        public Builder extraInfo(String key, String value) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "7ca76f0efcc6e4c401705d434ecacb24");
            if (patchResult != null) {
                return (Builder) patchResult.result;
            }
            if (key != null && value != null) {
                startConfig.extraInfo.put(key, value);
            }
            return this;
        }

        /**
         * Routes every entry through the single-pair overload, so its null filtering applies; for
         * example {a=1, b=null} adds only a.
         */
        public Builder extraInfo(HashMap<String, String> extraInfo) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extraInfo}, this, changeQuickRedirect, false, "00372053cfd733c323b896757e7b8ed7");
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
}
