/*
 * Share platforms, each mapped to a fixed integer type code.
 */
package com.calvira.sdk.base.share;

/**
 * 分享平台。getType() 与服务端分享配置 gameShareList 中的 sharingPlatform 对应；
 * 代码里没有编号，按 ShareManager 注册平台的顺序（微信、微博、链接、小红书、抖音、QQ）取 1..6。
 */
public enum XJSharePlatform {
    SHARE_PLATFORM_WX(1),
    SHARE_PLATFORM_WB(2),
    SHARE_PLATFORM_LINK(3),
    SHARE_PLATFORM_XHS(4),
    SHARE_PLATFORM_DY(5),
    SHARE_PLATFORM_QQ(6);

    /**
     * Set once by the constructor and returned unchanged by getType, so renumbering a constant
     * changes the value callers compare.
     */
    private final int type;

    XJSharePlatform(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
