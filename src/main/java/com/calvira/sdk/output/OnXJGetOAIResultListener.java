/*
 * Callback that receives the device OAID string as its only argument.
 */
package com.calvira.sdk.output;

/**
 * OAID 获取结果（XJDeviceManager.getADId）
 */
public interface OnXJGetOAIResultListener {
    void onGetODIDResult(String oaid);
}
