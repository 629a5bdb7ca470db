/*
 * Draws an endless two-dot loading animation inside a square of side pixels. Attaching to a window
 * calls checkData, which sizes the geometry from a dimension resource, shrinks it to the measured
 * size and creates the paint, then the redraw loop starts. Each onDraw derives progress from
 * elapsed time, eases it and reposts itself about every 17 ms. The two circles move as mirror
 * images, one growing and one shrinking, and the second is XOR-composited in an offscreen layer so
 * their overlap is cut out. Detaching clears dataReady, so the next onDraw returns without
 * reposting and the loop ends.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var paint: Paint? = null
    /**
     * XOR transfer mode for the second circle; where it overlaps the first inside the saved layer,
     * both are cleared.
     */
    private val mode = PorterDuffXfermode(PorterDuff.Mode.XOR)

    private var colorLeft = 0
    private var colorRight = 0
    private var sideCenter = 0F

    private var progress = 0F
    private var isAnimating = false
    /**
     * Added to the completed cycle count; the parity of the sum decides whether the two colors are
     * swapped.
     */
    private var cycleBias = 0

    private var dataReady = false
    /**
     * Edge of the drawing square in pixels; -1 until checkData or onMeasure sets it, and once
     * positive it is only ever lowered.
     */
    private var side = -1

    // 轮循相关
    private var baseR = 0F
    private var baseX = 0F
    private var distance = 0F
    private var autoProgress = false
    /**
     * Wall-clock ms from which elapsed cycle time is counted; -1 makes the next frame take the
     * current time as the start.
     */
    private var animateStartTime = -1L
    private var animateDrawLastTime = -1L

    companion object {
        // 时长
        private const val DELAY = 17L
        /**
         * Largest frame gap in ms that counts toward the animation; a longer gap advances it by
         * only this much.
         */
        private const val MAX_DELAY = 34L
        /**
         * One cycle in ms. At its end the left circle sits where the right one started, so
         * swapping the colors makes the restart at progress 0 look continuous.
         */
        private const val DURATION = 800F

        // 半径
        private const val BASE_P = 0.32F
        private const val BASE_HORIZON = 0.15F

        // 缩放
        private const val MAX_SCALE = 0.25F
        /**
         * Fraction of baseR by which the right circle shrinks at mid-cycle, while MAX_SCALE is the
         * fraction by which the left one grows.
         */
        private const val MIN_SCALE = 0.375F

        // 实际进度修正
        private const val REAL_PROCESS_COUNT = 2
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        colorLeft = getColor(
            context,
            DynamicR.getResId("osdk_framework_color_loading_dialog_color_left", "color")
        )
        colorRight = getColor(
            context,
            DynamicR.getResId("osdk_framework_color_loading_dialog_color_right", "color")
        )
    }

    private fun checkData() {
        animateStartTime = -1

        // Takes side from the dimension resource only while it is unset; a failed lookup gives 0,
        // which setProgressBarInfo ignores.
        if (side <= 0) {
            setProgressBarInfo(
                getPixelSize(
                    context,
                    DynamicR.getResId("osdk_framework_dimen_loading_dialog_side", "dimen")
                )
            )
        }
        val s = measuredHeight.coerceAtMost(measuredWidth)
        // Only shrinks side to fit a smaller measured square; a view not yet measured gives 0 and
        // is skipped.
        if (s in 1 until side) {
            setProgressBarInfo(s)
        }

        if (paint == null) {
            paint = createPaint()
        }

        dataReady = true
    }

    /**
     * Derives the geometry from edge s. For example, s = 100 gives sideCenter 50, baseR 16, baseX
     * 31 and distance 38, so the left centre travels from x 31 to 69. Non-positive s is ignored.
     */
    private fun setProgressBarInfo(s: Int) {
        if (s > 0) {
            side = s
            sideCenter = s / 2F
            baseR = sideCenter * BASE_P
            baseX = BASE_HORIZON * s + baseR
            distance = s - baseX * 2
        }
    }

    private fun createPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        return paint
    }

    private fun startAnimate() {
        checkData()
        isAnimating = true
        autoProgress = true
        postInvalidate()
    }

    private fun stopAnimate() {
        // Clearing dataReady stops the loop, because the next onDraw returns before it reposts.
        dataReady = false
        isAnimating = false
        autoProgress = false
        progress = 0F
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!dataReady) {
            return
        }
        if (isAnimating || !autoProgress) {
            if (dataReady) {
                var colorsSwapped = false
                if (autoProgress) {
                    val now = System.nanoTime() / 1000000
                    if (animateStartTime < 0) {
                        animateStartTime = now
                        animateDrawLastTime = now
                    }
                    // skip long frame gaps so the animation does not jump
                    val drawDelta = now - animateDrawLastTime
                    // Example: a 100 ms gap pushes the start 66 ms later, so elapsed time grows by
                    // only 34 ms.
                    if (drawDelta > MAX_DELAY) {
                        animateStartTime += drawDelta - MAX_DELAY
                    }
                    animateDrawLastTime = now
                    // Example: 1000 ms elapsed gives 1.25, one completed cycle, so with cycleBias 0
                    // colorsSwapped is true, and progress becomes 0.25.
                    progress = (now - animateStartTime) / DURATION
                    val completedCycles = progress.toInt()
                    colorsSwapped = ((cycleBias + completedCycles) and 1) == 1
                    progress -= completedCycles
                }

                val realProgress = getRealProgress(progress)

                // Offscreen layer over the square, so the XOR acts only between the two circles
                // and not on what lies behind the view.
                val layer: Int = canvas.saveLayer(
                    0F,
                    0F,
                    side.toFloat(),
                    side.toFloat(),
                    paint,
                    Canvas.ALL_SAVE_FLAG
                )
                val right: Float
                var large: Float
                // Triangle wave that peaks at 1 when realProgress is 0.5, so the size change is
                // largest mid-way.
                val progressLocal = if (realProgress < 0.5F)
                    realProgress * 2 else
                    2 - realProgress * 2

                // left item
                val left = baseX + distance * realProgress
                large = baseR + MAX_SCALE * progressLocal * baseR
                paint!!.color = if (colorsSwapped) colorRight else colorLeft
                canvas.drawCircle(left, sideCenter, large, paint!!)
                // right item
                right = side - left
                large = baseR - MIN_SCALE * progressLocal * baseR
                paint!!.color = if (colorsSwapped) colorLeft else colorRight
                paint!!.xfermode = mode
                canvas.drawCircle(right, sideCenter, large, paint!!)
                // Reset so that the next frame draws the first circle normally.
                paint!!.xfermode = null
                canvas.restoreToCount(layer)
                // Reposting on every drawn frame keeps the animation running until dataReady is
                // cleared.
                postInvalidateDelayed(DELAY)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val s = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
        if (s in 1 until side) {
            setProgressBarInfo(s)
        }
    }

    /**
     * Applies the ease twice, which flattens the start and end further; 0.25 gives 0.125 and then
     * 0.03125, while 0.5 stays 0.5.
     */
    private fun getRealProgress(i: Float): Float {
        var p = i
        for (tmp in 0 until REAL_PROCESS_COUNT) {
            p = getOnceProgress(p)
        }
        return p
    }

    /**
     * Quadratic ease-in-out: 2i² below 0.5 and -2i² + 4i - 1 from 0.5 up. Both halves give 0.5 at
     * 0.5, and the curve maps 0 to 0 and 1 to 1.
     */
    private fun getOnceProgress(i: Float): Float {
        val p: Float = if (i < 0.5F) {
            (1 shl 1) * i * i
        } else {
            2 * i * (2 - i) - 1
        }
        return p
    }

    private fun getColor(context: Context, resId: Int): Int {
        return try {
            context.getColor(resId)
        } catch (t: Throwable) {
            // A failed lookup gives color 0 instead of throwing.
            0
        }
    }

    private fun getPixelSize(context: Context, resId: Int): Int {
        return try {
            context.resources.getDimensionPixelSize(resId)
        } catch (t: Throwable) {
            0
        }
    }
}
