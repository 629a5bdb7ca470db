/*
 * Writes one log line through the default logger with the package name, the SDK debug flag and its
 * version code, for checking an integration.
 */
package com.calvira.sdk.util.common.demo;

import android.content.Context;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 接入测试辅助：初始化前记录当前包与调试状态，便于核对接入的是哪个包
 */
public class TestUtils {

    public static void releaseTest(Context context) {
        LogManager.getDefaultLogger().log("releaseTest package = " + context.getPackageName()
                + ", debugMode = " + SdkConstants.debugMode + ", sdkVersionCode = " + SdkConstants.getSdkVersionCode(context));
    }
}
