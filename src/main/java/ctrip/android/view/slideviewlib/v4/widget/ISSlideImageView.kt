/*
 * Shows an image with a second bitmap drawn over it, scaled to the view height and moved sideways
 * by a 0–1 progress, all clipped to a rounded rectangle with a border. initView sets both bitmaps
 * and the starting progress, and setProgress moves the overlaid bitmap and redraws. onLayout must
 * build borderPath before onDraw runs.
 */
package ctrip.android.view.slideviewlib.v4.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.ColorIds
import unnamed.DensityUtil
import unnamed.PaintProvider

class ISSlideImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr), PaintProvider {

    var isSlideToEnd: Boolean = false
    var slideBitmap: Bitmap? = null
    var srcRect: Rect? = null

    private val cornerRadius = DensityUtil.dpToPxFloat(8F)
    private var progress: Float = 0f
    private val maxProgress = 1F
    private val fillPaint = newBitmapPaint()
    private var dstRect = Rect()

    private lateinit var borderPath: Path
    private val borderPaint = newStrokePaint(
        getColor(context, ColorIds.IS_TertiaryGray), 1.toFloat().times(2F)
    )

    /**
     * Does nothing unless both bitmaps are given. Otherwise it recycles the previous slide bitmap
     * before replacing it, and starts at progress 1 when isSlideToEnd is set.
     */
    fun initView(bitmap: Bitmap?, slideBitmap: Bitmap?, isSlideToEnd: Boolean) {
        if (bitmap == null || slideBitmap == null) {
            return
        }
        this.isSlideToEnd = isSlideToEnd
        this.slideBitmap?.recycle()
        this.slideBitmap = slideBitmap
        srcRect = Rect(0, 0, slideBitmap.width, slideBitmap.height)
        this.progress = if (this.isSlideToEnd) maxProgress else 0F
        setImageBitmap(bitmap)
    }

    /**
     * Not clamped; values outside 0–1 place the slide bitmap past the view edges, where the clip
     * hides it.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(borderPath)

        super.onDraw(canvas)

        //绘制进度
        val sBitmap = slideBitmap
        val sRect = srcRect
        if (sBitmap != null && sRect != null) {
            // Slide width at the view's height, keeping its aspect ratio in integer maths.
            // Example: a 60 × 120 bitmap in a 300 × 160 view is 80 wide; progress 0.5 moves it
            // (300 − 80) × 0.5 = 110, so it spans x 110 to 190.
            val heightScale = height.times(sBitmap.width) / sBitmap.height
            val widthMove = (width - heightScale) * progress
            dstRect.set(widthMove.toInt(), 0, heightScale + widthMove.toInt(), height)
            canvas.drawBitmap(sBitmap, sRect, dstRect, fillPaint)
        }

        //绘制border
        canvas.drawPath(borderPath, borderPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt on each layout; onDraw clips to it and strokes it.
        borderPath = Path().apply {
            addRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
    }
}
