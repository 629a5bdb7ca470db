package com.calvira.sdk.tracking.sdk;

/**
 * GetOAIDHelperNew 的结果；第二个参数为 MSA 的 isLimited（限制广告追踪）
 */
public interface OnGetOAIResultListener {
    void onGetODIDResult(String oaid, boolean isLimited);
}
