/*
 * Converts a BuildOrderRequest's amount to float, double or int, returning zero for a null
 * request, and checks whether the special Toutiao channel switch is on.
 */
package com.calvira.sdk.function.tracking;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.http.request.BuildOrderRequest;

/**
 * 订单金额换算（单位：元，各统计自行 ×100 换成分）。
 */
public final class TrackingAmounts {

    private TrackingAmounts() {
    }

    public static float getAmountFloat(BuildOrderRequest request) {
        return request == null ? 0f : (float) request.getAmount();
    }

    public static double getAmountDouble(BuildOrderRequest request) {
        return request == null ? 0d : (double) request.getAmount();
    }

    public static int getAmountInt(BuildOrderRequest request) {
        return request == null ? 0 : (int) request.getAmount();
    }

    /** 头条特殊渠道：配置 toutiaoStatisticsStatusChannel 为 "100" */
    public static boolean isSpecialChannel() {
        // False while the config is not loaded; otherwise the value must equal "100" after
        // trimming.
        return SdkConstants.config != null
                && StringUtils.isHundred(SdkConstants.config.toutiaoStatisticsStatusChannel);
    }
}
