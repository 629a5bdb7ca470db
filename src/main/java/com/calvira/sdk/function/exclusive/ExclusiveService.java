/*
 * Decides whether the exclusive-service guide popup should be shown and exposes its image link,
 * both read from the shared SdkConstants.config. shouldShowPopup returns false unless the config,
 * the user and a non-blank image link all exist.
 */
package com.calvira.sdk.function.exclusive;

import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;

public abstract class ExclusiveService {

    /**
     * 是否开启专属客服引导环节
     */
    public static boolean shouldShowPopup(UserInfo userInfo) {
        Config config = SdkConstants.config;
        if (config == null) {
            return false;
        }

        if(userInfo == null){
            return false;
        }

        if (!hasExclusiveServiceImg(config)) {
            return false;
        }

        //0不弹窗，1老用户弹窗，2新用户弹窗
        if ("1".equals(config.popExclusiveService)) {
            return !userInfo.isRegister();
        } else if ("2".equals(config.popExclusiveService)) {
            return userInfo.isRegister();
        }
        return false;
    }



    /**
     * 获取专属客服引导弹窗图片链接地址
     */
    public static String getExclusiveServiceImg() {
        Config config = SdkConstants.config;
        return config == null ? null : config.exclusiveServiceImg;
    }

    /**
     * 是否有专属客服引导弹窗图片链接地址配置
     */
    private static boolean hasExclusiveServiceImg(Config config) {
        if (config == null) {
            return false;
        }
        String exclusiveServiceImg = config.exclusiveServiceImg;
        // The trimmed check rejects links made only of whitespace, such as "  ".
        return !TextUtils.isEmpty(exclusiveServiceImg) && !TextUtils.isEmpty(exclusiveServiceImg.trim());
    }
}
