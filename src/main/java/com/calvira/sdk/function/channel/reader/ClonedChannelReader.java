/*
 * Returns the channel stored in the installed APK's signing block, or an empty string when that
 * value is missing.
 */
package com.calvira.sdk.function.channel.reader;

import android.content.Context;

import com.calvira.sdk.function.tencent.channel.reader.ApkChannelUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 仿腾讯V2分包：渠道信息写在 APK 签名块中 ID 为 0x71777777 的值里，值为 JSON（取 channel）或纯文本
 */
public class ClonedChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String readChannel(Context context) {
        byte[] value = ApkChannelUtils.readSigningBlockValue(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
        if (value == null) {
            return "";
        }
        // Text that is not a JSON object is returned as is after trimming. A JSON object without a
        // channel key gives an empty string from optString.
        String text = new String(value).trim();
        try {
            return new JSONObject(text).optString("channel");
        } catch (Exception e) {
            return text;
        }
    }
}
