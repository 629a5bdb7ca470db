/*
 * Converts between dp and px with the density floored at 1, and derives a scale factor from the
 * screen's shorter side in dp. getScale and isLargeSize take the shorter of width and height,
 * raise it to at least minWidth, and convert it to dp. scaleIfNeed and scaleSyncIfNeed skip a
 * scale that is below 0.01 or within 0.01 of 1; otherwise they apply it to a view or pass it to a
 * callback.
 */
package com.bytedance.ttgame.tob.common.host.framework.util

import android.content.Context
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import kotlin.math.min

/**
 * 1. for the android has density less than 1 and when convert px to dp, there is deviation.
 * so set a minimal density value
 */
object UnitUtils {

    private const val MIN_DENSITY = 1f

    private const val CORRECTION_FACTOR = 0.01f

    private const val PHONE_WIDTH_BASE = 375f

    private const val PAD_WIDTH_BASE  = 768f

    private fun getDensity(context: Context): Float {
        // Missing resources or a density below 1 fall back to 1, so px2dp never divides by less
        // than 1.
        val density = context.resources?.displayMetrics?.density ?: MIN_DENSITY
        return if (density < MIN_DENSITY) {
            MIN_DENSITY
        } else {
            density
        }
    }

    fun dp2px(valueInDp: Float): Int {
        return dp2px(FrameworkInit.app, valueInDp)
    }

    fun dp2px(context: Context, valueInDp: Float): Int {
        val density = getDensity(context)
        // Adding 0.5 rounds positive results to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (valueInDp * density + 0.5f).toInt()
    }

    fun px2dp(valueInPx: Int): Float {
        return px2dp(FrameworkInit.app, valueInPx)
    }

    fun px2dp(context: Context, valueInPx: Int): Float {
        val density = getDensity(context)
        return (valueInPx / density)
    }

    fun getScale(minWidth: Int = 0): Float {
        val appContext = FrameworkInit.app
        val screenInfo = DeviceInfoUtils.getScreenInfo(appContext)
        val screenWidth = min(screenInfo.width, screenInfo.height)
        // minWidth is in px and is applied before the dp conversion.
        val dp = px2dp(screen@screenWidth.coerceAtLeast(minWidth))
        if (dp < CORRECTION_FACTOR) {
            return 1f
        }
        // Only widths outside 375 to 768 dp scale, e.g. 360dp gives 360/375 = 0.96 and 1024dp
        // gives 1024/768 ≈ 1.33; widths within that range return 1.
        if (dp < PHONE_WIDTH_BASE || dp > PAD_WIDTH_BASE) {
            return dp / if (dp < PHONE_WIDTH_BASE) PHONE_WIDTH_BASE else PAD_WIDTH_BASE
        }else {
            return  1f
        }
    }

    fun isLargeSize(minWidth: Int = 0): Boolean {
        val appContext = FrameworkInit.app
        val screenInfo = DeviceInfoUtils.getScreenInfo(appContext)
        val screenWidth = min(screenInfo.width, screenInfo.height)
        val dp = px2dp(screen@screenWidth.coerceAtLeast(minWidth))
        return dp >= PAD_WIDTH_BASE
    }

    fun scaleIfNeed(view: View, minWidth: Int = 0) {
        val scale = getScale(minWidth)
        if (scale < CORRECTION_FACTOR) {
            return
        }
        // Scales this close to 1 are treated as no change.
        if (scale in 0.99f..1.01f) {
            return
        }
        view.apply {
            scaleX = scale
            scaleY = scale
        }
    }

    fun scaleSyncIfNeed(minWidth: Int = 0, callback:(scale:Float) -> Unit) {
        val scale = getScale(minWidth)
        if (scale < CORRECTION_FACTOR) {
            return
        }
        if (scale in 0.99f..1.01f) {
            return
        }
        callback(scale)
    }
}
