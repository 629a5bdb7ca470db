/*
 * Single-constant enum whose lowercase string, returned by getPlatformType, is used as a prefix
 * for platform-specific resource and file names.
 */
package com.calvira.sdk.entity.type;

/**
 * 体系类型。getPlatformType() 是资源、配置文件和数据库名的前缀（如 hf_sdk_game.db、hf_xj_button_color）。
 * "hf" 取自本体系的埋点名（hf_actnum、hf_pay）；Android 资源名只能小写，所以用小写。
 */
public enum XJPlatformType {
    XJ_PLATFORM_TYPE_HF("hf");

    private final String platformType;

    XJPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getPlatformType() {
        return platformType;
    }
}
