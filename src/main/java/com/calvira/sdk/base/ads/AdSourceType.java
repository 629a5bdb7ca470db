/*
 * Ad aggregation platforms; a single platform constant is defined.
 */
package com.calvira.sdk.base.ads;

/**
 * 广告聚合平台
 */
public enum AdSourceType {
    AD_SOURCE_TYPE_TOPON
}
