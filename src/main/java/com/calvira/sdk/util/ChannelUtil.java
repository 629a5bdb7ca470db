/*
 * Resolves the channel number by asking four packaging-channel readers in a fixed order and
 * returning the first value that passes isValidChannel. If none passes, the mother channel passed
 * in is returned. Every candidate is logged whether or not it is accepted. An empty mother channel
 * throws BaseXJException before any reader runs.
 */
package com.calvira.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.function.channel.reader.ClonedChannelReader;
import com.calvira.sdk.function.tencent.channel.reader.ApkChannelUtils;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class ChannelUtil {

    /**
     * 获取渠道
     *
     * @param motherChannel 母包渠道
     */
    public static String getChannel(Context context, String motherChannel) {
        String childChannel = "";
        if (TextUtils.isEmpty(motherChannel)) {
            throw new BaseXJException("母包渠道为空，请先配置");
        }
        //1、先检查抖音的分包
        childChannel = HumeSDK.getChannel(context);
        LogManager.getLogger(false).log("获取到抖音分包渠道：" + childChannel);
        if (isValidChannel(childChannel, motherChannel)) {
            LogUtil.debugM("111111111 抖音分包渠道： " + childChannel);
            LogManager.getLogger(false).log("抖音分包渠道：" + childChannel);
            return childChannel;
        }
        //2、检查快手的分包
        childChannel = TurboHelper.getChannel(context);
        LogManager.getLogger(false).log("获取到快手分包渠道：" + childChannel);
        if (isValidChannel(childChannel, motherChannel)) {
            LogUtil.debugM("111111111 快手分包渠道： " + childChannel);
            LogManager.getLogger(false).log("快手分包渠道：" + childChannel);
            return childChannel;
        }
        //3、检查腾讯的分包
        childChannel = ApkChannelUtils.readChannelFromContext(context);
        LogManager.getLogger(false).log("获取到腾讯官方分包渠道：" + childChannel);
        if (isValidChannel(childChannel, motherChannel)) {
            LogUtil.debugM("111111111 腾讯官方分包渠道： " + childChannel);
            LogManager.getLogger(false).log("腾讯官方分包渠道：" + childChannel);
            return childChannel;
        }
        //4、检查仿腾讯V2的分包
        childChannel = ClonedChannelReader.readChannel(context);
        LogManager.getLogger(false).log("获取到仿腾讯V2分包渠道：" + childChannel);
        if (isValidChannel(childChannel, motherChannel)) {
            LogUtil.debugM("111111111 仿腾讯V2分包渠道： " + childChannel);
            LogManager.getLogger(false).log("仿腾讯V2分包渠道：" + childChannel);
            return childChannel;
        }
        //5、返回母包渠道号
        LogUtil.debugM("111111111 当前无分包渠道，返回母包渠道： " + motherChannel);
        LogManager.getLogger(false).log("当前无分包渠道，返回母包渠道：" + motherChannel);
        // The mother channel is returned without going through isValidChannel, so its format is
        // not checked.
        return motherChannel;
    }


    /**
     * 是否是合法有效的渠道
     */
    private static boolean isValidChannel(String channelNo, String motherChannel) {
        // Length is counted after trimming: " 12345 " passes with 5 digits, while "1234" or
        // "12345678901" fail. The trimmed text is only used for checking; getChannel returns the
        // untrimmed reader value.
        if (TextUtils.isEmpty(channelNo)) {
            return false;
        }
        //必须是数字，并且是5~10位
        LogManager.getLogger(true).log("当前检测的渠道：" + channelNo);
        channelNo = channelNo.trim();
        if (!CheckUtil.isNumeric(channelNo)) {
            return false;
        }
        int num = channelNo.length();
        if (num < 5 || num > 10) {
            return false;
        }
        return true;
    }
}
