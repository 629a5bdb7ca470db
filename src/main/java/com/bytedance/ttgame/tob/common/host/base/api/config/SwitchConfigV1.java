/*
 * Gson model for the switch_config_v1 block. Each int switch starts at -1, so any key missing from
 * the JSON keeps the default state rather than reading as disabled.
 */
package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.google.gson.annotations.SerializedName;

public class SwitchConfigV1 {

    // 1 启用
    // 0 禁用
    // -1 默认
    @SerializedName("init_switch_enable")
    public int initSwitchEnable = -1;

    @SerializedName("emulator_enable")
    public int emulatorEnable = -1;

    @SerializedName("metasec_enable")
    public int metasecEnable = -1;

    @SerializedName("apm_crash_enable")
    public int apmCrashEnable = -1;

    @SerializedName("apm_game_crash_enable")
    public int apmGameCrashEnable = -1;

}
