/*
 * Resolves platform-specific resources by prefixing their names with the current platform type and
 * looking them up through ReflectResource in the plugin resources. The platform type defaults to
 * XJ_PLATFORM_TYPE_HF and changes only through setPlatformType, so it must be set before prefixed
 * lookups are made. The border and tinted drawables take their color from the prefixed button
 * color.
 */
package com.calvira.sdk.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.calvira.sdk.R;
import com.calvira.sdk.entity.type.XJPlatformType;

/**
 * 功能描述 按平台类型获取资源的工具类
 */
public class PlatformResourceHelper {
    private static PlatformResourceHelper instance;
    private XJPlatformType platformType = XJPlatformType.XJ_PLATFORM_TYPE_HF;

    private PlatformResourceHelper() {
    }

    public static PlatformResourceHelper getInstance() {
        // Lazy creation without locking; the single instance and its platform type are shared by
        // every caller.
        if (instance == null) {
            instance = new PlatformResourceHelper();
        }
        return instance;
    }

    /**
     * 构建 平台类型_资源名
     */
    public String buildResourceName(String resourceName) {
        // For example, if getPlatformType() returned "lq" and resourceName were "icon_logo", the
        // result would be "lq_icon_logo".
        return platformType.getPlatformType() + "_" + resourceName;
    }

    public GradientDrawable getBorderDrawable(Context context) {
        return getColoredDrawable(context, R.drawable.border_shape_txv_solid_pink);
    }

    /**
     * 获取按钮颜色
     */
    public int getButtonColor(Context context) {
        String realResourceName = buildResourceName("xj_button_color");
        return ReflectResource.getInstance(context).getColor(realResourceName);
    }

    public GradientDrawable getColoredDrawable(Context context, int resId) {
        // The fill and the 1dp stroke both use the platform button color; the resource must be a
        // GradientDrawable, or the cast throws ClassCastException.
        int color = getButtonColor(context);
        GradientDrawable drawable =
                (GradientDrawable) ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setColor(color);
            drawable.setStroke(DpUtils.dip2px(context, 1.0F), color);
        }

        return drawable;
    }

    /**
     * 获取指定背景
     */
    public Drawable getPlatformDrawable(Context context, String resourceName) {
        String realResourceName = buildResourceName(resourceName);
        return ReflectResource.getInstance(context).getDrawable(realResourceName);
    }

    /**
     * 获取完整名字的图片（名字已带平台前缀，如 lq_icon_logo）
     */
    public Drawable getDrawable(Context context, String resourceName) {
        // Unlike getPlatformDrawable, this adds no prefix, so the name must already include the
        // platform part.
        return ReflectResource.getInstance(context).getDrawable(resourceName);
    }

    public int getProtocolLinkColor(Context context) {
        String realResourceName = buildResourceName("xj_protocol_link_color");
        return ReflectResource.getInstance(context).getColor(realResourceName);
    }

    /**
     * 设置资源整合平台类型
     */
    public void setPlatformType(XJPlatformType platformType) {
        this.platformType = platformType;
    }
}
