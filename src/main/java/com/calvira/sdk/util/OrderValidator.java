/*
 * Checks a BuildOrderRequest field by field in a fixed order and returns the first failure
 * message, or an empty string when all checks pass. Callers therefore treat any non-empty result
 * as a rejection, and only the earliest problem is reported.
 */
package com.calvira.sdk.util;

import android.text.TextUtils;

import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class OrderValidator {
    private static String tag = "";

    public static String validateOrder(BuildOrderRequest request) {

        if (TextUtils.isEmpty(request.getUserNo())) {
            return "用户ID不得为空";
        }
        if (TextUtils.isEmpty(request.getLoginName())) {
            return "用户名不得为空";
        }
        // Amounts of 0 or below are rejected; 1 is the smallest value accepted.
        if (request.getAmount() < 1) {
            return "支付金额必须是大于1的整数";
        }
        if (TextUtils.isEmpty(request.getCompanyOrderNo())) {
            return "订单号不得为空";
        }
        if (TextUtils.isEmpty(request.getGamersRole())) {
            return "角色名称不得为空";
        }
        if (TextUtils.isEmpty(request.getProductName())) {
            return "商品名称不得为空";
        }
        // A missing product ID is tolerated only when isIgnoreProductId is true; it is then logged
        // and validation continues.
        if (TextUtils.isEmpty(request.getProductId())) {
            if(request.isIgnoreProductId()){
                LogManager.getDefaultLogger().e(tag, "");
            }else{
                return "商品ID不得为空";
            }
        }
        if (TextUtils.isEmpty(request.getServerNum())) {
            return "游戏区服信息不得为空";
        }
        // Length is measured by DataTransformUtil.getStringLength, so the 500 limit follows that
        // method's counting.
        if (DataTransformUtil.getStringLength(request.getExtra()) > 500) {
            return "扩展信息长度不得大于500";
        }
        return "";
    }
}
