/*
 * Draws a horizontal line that grows outward from its center and fades as it widens, as a
 * repeating loading indicator. startAnimator drives lineProgress from 0 to the line width every
 * 800 ms and invalidates on each step. onDraw turns the progress into the half-length on each side
 * and into an alpha prefix for the colour given to setColor. stopAnimator ends the loop.
 */
package ctrip.base.ui.videofloating

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ctrip.foundation.util.DeviceUtil

class VideoPlayerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val defaultLineHeight = CTVideoPlayerFloatingUtil.dpToPx(5f)
    /**
     * Screen width is the default line width and stays at least 1. This lets startAnimator run
     * even before the view is measured.
     */
    private val maxLineWidth = DeviceUtil.getScreenWidth().coerceAtLeast(1)
    private var lineHeight: Int = defaultLineHeight.coerceAtLeast(1)
    private var lineWidth: Int = maxLineWidth
    private var lineProgress: Int = 0
    private var animator: ValueAnimator? = null
    private var colorHex: String = "ffffff"

    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = defaultLineHeight.toFloat()
        isAntiAlias = true
    }

    /**
     * Only an EXACTLY spec overrides the default; AT_MOST and UNSPECIFIED keep the screen width or
     * 5 dp.
     */
    private fun measureSize(measure: Int, measureSpec: Int): Int {
        var result = measure
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lineWidth = measureSize(maxLineWidth, widthMeasureSpec).coerceAtLeast(1)
        lineHeight = measureSize(defaultLineHeight, heightMeasureSpec).coerceAtLeast(1)
        setMeasuredDimension(lineWidth, lineHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lineWidth <= 0 || lineHeight <= 0) return
        // 透明度随进度递减，限制在 30..225 之间
        val progressTemp = if (lineWidth > 0) (255 - lineProgress * 225 / lineWidth) else 255
        val alpha = if (progressTemp > 225) 225 else progressTemp
        var color = ""
        try {
            val alphaHex = if (alpha < 30) 30.toString(16) else alpha.toString(16)
            // Builds an eight-digit #AARRGGBB string, so colorHex must be six hex digits without a
            // leading #. Otherwise parsing fails and white is used instead.
            color = "#$alphaHex$colorHex"
            paint.color = Color.parseColor(color)
        } catch (exception: Exception) {
            exception.printStackTrace()
            try {
                paint.color = Color.parseColor("#ffffff")
            } catch (innerException: Exception) {
                innerException.printStackTrace()
            }
        }
        try {
            // The line spans lineWidth/2 ± lineProgress/2, so it grows from the middle toward both
            // ends.
            canvas.drawLine(
                (lineWidth / 2 - lineProgress / 2).toFloat(), lineHeight.toFloat(),
                (lineWidth / 2 + lineProgress / 2).toFloat(), lineHeight.toFloat(), paint
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun startAnimator() {
        animator?.let {
            if (it.isRunning) {
                stopAnimator()
            }
        }
        if (lineWidth <= 0 || lineHeight <= 0) {
            return
        }
        paint.strokeWidth = lineHeight.toFloat()
        // The range is fixed from lineWidth at the time of the call, so a later re-measure does
        // not change it until the animation is restarted.
        val valueAnimator = ValueAnimator.ofInt(0, lineWidth).apply {
            addUpdateListener { animation ->
                try {
                    val value = animation.animatedValue
                    if (value is Int) {
                        lineProgress = value
                        if (isAttachedToWindow) {
                            invalidate()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            repeatCount = ValueAnimator.INFINITE
            duration = 800
        }
        valueAnimator.start()
        animator = valueAnimator
    }

    fun stopAnimator() {
        animator?.let { valueAnimator ->
            valueAnimator.repeatCount = 0
            // Listeners are removed before cancelling, so no further progress update or invalidate
            // reaches the view.
            valueAnimator.removeAllUpdateListeners()
            valueAnimator.cancel()
            animator = null
        }
    }

    fun setColor(color: String) {
        this.colorHex = color
    }
}
