/*
 * Query interface for feature switches, with each getter answering yes or no. The three int codes
 * below match the -1, 0 and 1 values held in the SwitchConfigV1 and SwitchConfigV2 fields.
 */
package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface ISwitchConfigService extends IService {

    // 开关值，默认
    int SWITCH_DEFAULT = -1;
    // 开关值，禁用
    int SWITCH_DISABLED = 0;
    // 开关值，启用
    int SWITCH_ENABLED = 1;

    // 服务端 crash 功能开关
    boolean apmCrashEnable();
    /**
     * Pairs with apmCrashEnable, but reads its own switch.
     */
    boolean apmGameCrashEnable();

    // 是否初始化动态开关配置参数
    boolean initSwitchEnable();

    boolean apmAlogEnable();
    // 服务端did检测功能开关
    boolean metasecDidEnable();

    boolean metasecSignatureEnable();

    boolean zeusPluginUpdateEnable();

    boolean earlySettingsEnable();

    boolean robustEnable();


}
