/*
 * Kind of shared content, link or image, each with a fixed integer code read through getType.
 */
package com.calvira.sdk.base.share;

/**
 * 分享内容类型，写入 XJShareInfo.shareType；代码里没有编号，按声明顺序取 1、2
 */
public enum XJShareType {
    SHARE_TYPE_LINK(1),
    SHARE_TYPE_IMAGE(2);

    private final int type;

    XJShareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
