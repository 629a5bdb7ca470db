/*
 * Adds default and mock channel names to the names inherited from PackageChannel.
 */
package com.bytedance.ttgame.tob.common.host.api.channel;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;

public interface DygameChannel extends InitConfig.PackageChannel {
    String DEFAULT = "osdk";
    String MOCK = "mock";
}
