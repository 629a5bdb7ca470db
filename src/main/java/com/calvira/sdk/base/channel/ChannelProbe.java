/*
 * Answers whether the glue class is on the class path by trying to load it.
 */
package com.calvira.sdk.base.channel;

/**
 * 判断当前包是否打入了整包渠道胶水
 */
public final class ChannelProbe {

    static final String GLUE_CLASS_NAME = "com.calvira.sdk.channel.pack.ThirdPartyChannelGlue";

    private ChannelProbe() {
    }

    public static boolean isThirdPartyChannelPack() {
        try {
            Class.forName(GLUE_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
