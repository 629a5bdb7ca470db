/*
 * Mutable share payload whose public fields callers set and share adapters read.
 */
package com.calvira.sdk.base.share;

/**
 * 分享内容；服务端返回的分享链接也用它承载
 */
public class XJShareInfo {
    /** 见 XJShareType */
    public int shareType;
    public String shareUrl;
    public String title;
    public String description;
    public String imageUrl;
    /** 0 分享给好友，1 分享到朋友圈/日常 */
    public int scene;

    @Override
    public String toString() {
        // Lists every field for logging; unset string fields print as null.
        return "XJShareInfo{shareType=" + shareType + ", shareUrl='" + shareUrl + "', title='" + title
                + "', description='" + description + "', imageUrl='" + imageUrl + "', scene=" + scene + "}";
    }
}
