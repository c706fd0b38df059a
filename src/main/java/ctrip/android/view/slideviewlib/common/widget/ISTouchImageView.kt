/*
 * Image view on which the user taps to place numbered markers, up to a limit set by initView. Each
 * ACTION_DOWN either removes the marker under the finger together with every later one, or appends
 * a new marker. It then redraws and passes the whole list to the listener, divided by the
 * width-based scale factor that onLayout derives, so coordinates are in bitmap pixels. The version
 * read from XML picks the marker color and, for V4, clips the drawing to a rounded rectangle with
 * a border.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.use
import ctrip.android.view.slideviewlib.SecurityCheckManager.Version
import kotlin.math.abs
import unnamed.ColorIds
import unnamed.DensityUtil
import unnamed.PaintProvider
import unnamed.StyleableIds

class ISTouchImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageView(context, attrs, defStyleAttr),
        PaintProvider {
        interface OnPointsChangedListener {
            fun onPointsChanged(points: List<PointF>)
        }

        // Field initializers below see V4 here, so fillPaint starts blue; init then recolors it
        // from the XML attribute.
        private var version = Version.V4
        private var listener: OnPointsChangedListener? = null
        // Zero until initView, so taps made before it add no markers.
        private var maxPoints: Int = 0
        private var imageWidth: Int = 0
        private val cornerRadius = DensityUtil.dpToPx(8f)
        private val strokeScale = 1f

        // 中性描边
        private val borderPaint =
            newStrokePaint(getColor(context, ColorIds.IS_TertiaryGray), 2 * strokeScale)
        // Rebuilt in every onLayout to the current size; onDraw reads it only in V4.
        private lateinit var borderPath: Path
        // Drawn markers use half of this as their radius, while removePointAt uses the full value
        // as the hit distance on each axis.
        private val pointRadius = DensityUtil.dpToPx(20f)
        private val pointOutline = DensityUtil.dpToPx(2f)

        // 点位色 V4=brandingBlue、V2=cyan
        private val fillPaint =
            newFillPaint(getColor(context, if (version ==
                    Version.V4
            ) {
                ColorIds.IS_BrandingBlue
            } else {
                ColorIds.IS_Cyan
            }))
        private val textPaint =
            newFillPaint(getColor(context, ColorIds.IS_ContentWhite)).apply {
                textSize = DensityUtil.dpToPx(15f)
                textAlign = Paint.Align.CENTER
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        private val shadowPaint =
            newFillPaint(getColor(context, ColorIds.IS_ContentWhite)).apply {
                setShadowLayer(DensityUtil.dpToPx(4f), 0f, DensityUtil.dpToPx(1f), Color.parseColor("#7F000000"))
            }
        private val textOffset = DensityUtil.dpToPxInt(1.5f)

        private var points: MutableList<Point> = ArrayList()
        private var scaleFactor = 1f

        init {
            context.obtainStyledAttributes(attrs, StyleableIds.ISTouchImageView).use { typedArray ->
                val versionValue = typedArray.getInt(StyleableIds.ISTouchImageView_tiv_version, 4)
                // Values other than 2 and 4 keep V4 and its blue fill.
                when (versionValue) {
                    2 -> {
                        version = Version.V2
                        fillPaint.color = getColor(context, ColorIds.IS_Cyan)
                    }

                    4 -> {
                        version = Version.V4
                        fillPaint.color = getColor(context, ColorIds.IS_BrandingBlue)
                    }
                }
            }
        }

        // Finds the first marker whose x and y both lie within pointRadius of the tap, a square
        // wider than the drawn circle, and keeps only the markers before it. Example: with markers
        // 1, 2 and 3, a tap on 2 leaves only marker 1. The true result tells onTouchEvent not to
        // add the tap as a new marker.
        private fun removePointAt(candidate: Point): Boolean {
            val iterator = points.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val current = iterator.next()
                val dx = abs(current.x - candidate.x)
                val dy = abs(current.y - candidate.y)
                if (dx < pointRadius && dy < pointRadius) {
                    points = points.subList(0, index)
                    return true
                }
                index++
            }
            return false
        }

        // Labels are 1-based list positions. The text baseline sits below the center by the font
        // descent plus textOffset.
        private fun drawPoint(
            canvas: Canvas,
            point: Point,
            index: Int,
        ) {
            // The white shadowed circle is pointOutline wider than the fill, so it shows as a ring
            // around the colored disc.
            canvas.drawCircle(
                point.x.toFloat(),
                point.y.toFloat(),
                pointRadius / 2f + pointOutline,
                shadowPaint,
            )
            // Draw filled bubble
            canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), pointRadius / 2f, fillPaint)

            // Draw number text
            canvas.drawText(
                (index + 1).toString(),
                point.x.toFloat(),
                point.y + textPaint.fontMetrics.descent + textOffset,
                textPaint,
            )
        }

        // Maps view pixels back to bitmap pixels. Example: a 300 px wide view showing a 600 px
        // bitmap gives scaleFactor 0.5, so a tap at (150, 90) becomes (300, 180); y uses the same
        // width-based factor.
        private fun toImagePoint(point: Point): PointF =
            PointF(
                point.x / scaleFactor,
                point.y / scaleFactor,
            )

        fun initView(
            imageBitmap: Bitmap?,
            maxPoints: Int,
            listener: OnPointsChangedListener,
        ) {
            // A null bitmap leaves everything unchanged, including the listener and the limit.
            if (imageBitmap == null) return
            // Clearing first drops the markers placed on a previous image.
            points.clear()
            setImageBitmap(imageBitmap)
            imageWidth = imageBitmap.width
            this.listener = listener
            this.maxPoints = maxPoints
            isEnabled = true
        }

        override fun onDraw(canvas: Canvas) {
            if (version == Version.V4) {
                // Clipping before super.onDraw trims both the image and the markers to the rounded
                // rectangle; the border is drawn afterwards, over them.
                canvas.clipPath(borderPath)
            }
            super.onDraw(canvas)
            points.forEachIndexed { index, point ->
                drawPoint(canvas, point, index)
            }
            if (version == Version.V4) {
                canvas.drawPath(borderPath, borderPaint)
            }
        }

        override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ) {
            super.onLayout(changed, left, top, right, bottom)
            borderPath =
                Path().apply {
                    addRoundRect(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat(),
                        cornerRadius,
                        cornerRadius,
                        Path.Direction.CW,
                    )
                }
            // Calculate scale factor
            scaleFactor = if (imageWidth > 0) width.toFloat() / imageWidth else 1f
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!isEnabled) {
                // A disabled view neither adds nor removes markers and only gets default handling.
                return super.onTouchEvent(event)
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                val touchPoint = Point(event.x.toInt(), event.y.toInt())
                val removed = removePointAt(touchPoint)
                // A tap that removed markers never adds one, and once the limit is reached taps
                // can only remove.
                if (!removed && points.size < maxPoints) {
                    points.add(touchPoint)
                }
                invalidate()
                // The listener runs on every ACTION_DOWN, even when the list did not change, and
                // gets a fresh list in image coordinates.
                listener?.onPointsChanged(
                    points.map {
                        toImagePoint(it)
                    }.toList(),
                )
            }
            return super.onTouchEvent(event)
        }

        // These overrides forward to PaintProvider's own default bodies.
        override fun getColor(
            context: Context,
            @ColorRes resId: Int,
        ): Int = super<PaintProvider>.getColor(context, resId)

        override fun getDrawable(
            context: Context,
            @DrawableRes resId: Int,
        ): Drawable? = super<PaintProvider>.getDrawable(context, resId)

        override fun newFillPaint(
            @ColorInt color: Int,
        ): Paint = super<PaintProvider>.newFillPaint(color)

        override fun newStrokePaint(
            @ColorInt strokeColor: Int,
            width: Float,
        ): Paint = super<PaintProvider>.newStrokePaint(strokeColor, width)
    }
