/*
 * Banner placement read by CommentUtil; gravity starts as centred.
 */
package com.calvira.sdk.base.ads;

/**
 * 横幅广告的位置与大小（单位 px；不大于 0 时宽度铺满、高度自适应）
 */
public class XJAdPosition {
    public XJAdGravity gravity = XJAdGravity.AD_BANNER_GRAVITY_MIDDLE;
    public int width;
    public int height;
}
