/*
 * Builds the SDK's XJConfigParam in two decryption stages. An RSA-decrypted asset yields the text
 * used as the AES key for a second asset, whose name PlatformResourceHelper builds, and
 * ConvertUtil turns that plaintext into the config object. Any exception is reported through
 * EventPoint and the logger. When no object results, the fields come from manifest metadata and
 * FileUtil.getIntroduction, so the method always returns a non-null object.
 */
package com.calvira.sdk.util.security;

import android.content.Context;

import com.calvira.sdk.entity.XJConfigParam;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 从文件中读取配置参数
 */
public abstract class ConfigLoader {

    private static String logTag = "";

    /**
     * 从assets中解密读取渠道配置
     * @param mContext
     * @return  渠道配置对象
     */
    public static XJConfigParam loadConfig(Context mContext,XJPlatformType platformType) {
        XJConfigParam param = null;

        try {
            String rawContent1 = FileUtil.getFromAssets(mContext,"taptap_config");
            // The RSA plaintext is not parsed; it is passed whole as the AES key below.
            String privateKey = RsaDecryptor.decrypt(rawContent1, "");

            String rawContent2 = FileUtil.getFromAssets(mContext, PlatformResourceHelper.getInstance().buildResourceName("baidu_config"));
            String decodeContent = AesDecryptor.decrypt(rawContent2, privateKey);
            param = ConvertUtil.dataSwitch(decodeContent, XJConfigParam.class);
        } catch (Exception e) {
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_API, "", "", e.getMessage());

            LogManager.getDefaultLogger().errorFormat(logTag, "decryptXJConfigParam msg [{0}]", e.getMessage());

            e.printStackTrace();
        }
        // Also reached without an exception if dataSwitch returns null.
        if (param == null) {
            // No encrypted config in this build: the manifest's settings stand in for it (README, "Settings").
            param = new XJConfigParam();
            param.systemId = FileUtil.getMetaByKey(mContext, "systemId");
            param.perfix = FileUtil.getMetaByKey(mContext, "perfix");
            param.introduction = FileUtil.getIntroduction(mContext);
        }

        return param;
    }

}
