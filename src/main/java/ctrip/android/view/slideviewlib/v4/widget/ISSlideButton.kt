/*
 * Draws a slide-to-verify button: a square thumb as tall as the view sits at one end of a rounded
 * bar and is dragged sideways, the track is filled from the start edge to the thumb centre, and an
 * animated arrow sits on the thumb. A touch moves the thumb by the raw-X distance from the press
 * point. updateSlideOffset clamps that distance into slideOffset and turns it into a 0–1 progress
 * that goes to SlideListener. The state runs from INIT to DRAGGING on a press inside the thumb,
 * then to DONE on release, when the elapsed time, touch points and progress are passed on; reset()
 * returns to INIT and animates the thumb home. Reversed mode starts the thumb at the right edge
 * and slides it left. onLayout must run before any drawing or sliding, since it sets slideBtnSize
 * and borderPath.
 */
package ctrip.android.view.slideviewlib.v4.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.VectorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.FloatRange
import ctrip.android.view.slideviewlib.common.widget.ISTextView
import kotlin.math.max
import kotlin.math.min
import unnamed.ColorIds
import unnamed.DensityUtil
import unnamed.DrawableBitmapUtils
import unnamed.DrawableIds
import unnamed.PaintProvider
import unnamed.VerifyConstants

class ISSlideButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ISTextView(context, attributeSet, defStyleAttr), PaintProvider {
    /**
     * Also used as the thumb width in the padding, because onMeasure forces the view to this
     * height and onLayout makes the thumb a square of the height.
     */
    private val buttonHeight = DensityUtil.dpToPx(44F)//按钮高度
    private val iconPadding = DensityUtil.dpToPx(12f)//文字左右内边距
    private val baseRect = RectF()//按钮初始位置
    lateinit var slideBtnSize: SizeF//滑块大小
    /**
     * Distance of the thumb from baseRect: in forward mode from 0 up to width minus thumb width,
     * in reversed mode from minus that amount up to 0.
     */
    private var slideOffset = 0F//滑块当前位置
    private val thumbRect = RectF()//滑块位置
    /**
     * Raw screen coordinates of the press, so move offsets are measured against rawX.
     */
    private val dragStartPoint = PointF()//一次滑动起始坐标
    private var dragStatus = DragStatus.DRAG_STATUS_INIT//当前滑动状态

    private val cornerRadius = DensityUtil.dpToPxFloat(8F)//按钮圆角半径
    private val maxProgress = 1F//进度最大值

    private var isReversed = false
    private var listener: SlideListener? = null
    private val fillPaint = newFillPaint(
        getColor(getContext(), ColorIds.IS_Cyan)
    )//填充画笔 
    private val fillRect = RectF()//填充区域
    private var progress = 0F//滑动的百分比进度（0~1）
    private var dragStartTime = 0L
    /**
     * View-local points recorded on each move; cleared on each new press and handed to onDragEnd
     * as this same list.
     */
    private val dragPoints = arrayListOf<Point>()
    private val bitmapPaint = newBitmapPaint()

    /**
     * Arrow margin inside the thumb, and also the full travel of the arrow animation, which shifts
     * the arrow by half of it either way.
     */
    private var iconInset = DensityUtil.dpToPxFloat(12F)
    private var iconBitmap: Bitmap? = null
    private var iconAnimator = createIconAnimator()
    private var bitmapSrcRect = Rect()
    private var bitmapDstRect = RectF()
    private val thumbFillPaint = newFillPaint(getColor(context, ColorIds.IS_SecondaryContentWhite))//滑块填充画笔
    private val thumbStrokePaint = newStrokePaint(getColor(context, ColorIds.IS_TertiaryGray), 1F)//滑块边框画笔
    private val borderPaint = newStrokePaint(getColor(context, ColorIds.IS_TertiaryGray), 1F * 2)//按钮边框画笔
    private lateinit var borderPath: Path

    /**
     * 滑动监听
     */
    interface SlideListener {
        fun onProgressChanged(progress: Float)
        fun onDragStart()
        fun onDragEnd(dragTime: String, dragPoints: List<Point>, @FloatRange(from = 0.0, to = 1.0) touchAreaRatio: Float)
    }

    enum class DragStatus {
        DRAG_STATUS_INIT,//预初始状态
        DRAG_STATUS_DRAGGING,//拖动状态
        DRAG_STATUS_DONE,//结束状态
    }

    init {
        isClickable = true //设置为可点击
        background = null
        setForeground(null)
        gravity = Gravity.CENTER//内容居中
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)//文字粗体

        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END//末尾省略号

        text = VerifyConstants.instance.getSlideHint()
        setTextColor(getColor(context, ColorIds.IS_SecondaryBlack))//字体颜色
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)//字体大小

        // Called with no listener, so a listener only arrives with a later initView call; every
        // call without one clears the listener set before it.
        initView(isReversed)//初始化视图

    }

    /**
     * 初始化视图
     */
    fun initView(isReversed: Boolean, listener: SlideListener? = null) {
        this.listener = listener
        this.isReversed = isReversed
        // Reversed mode starts at progress 1 with the thumb on the right, forward mode at 0 with
        // it on the left.
        this.progress = if (isReversed) {
            setPadding(
                iconPadding,
                0,
                iconPadding + buttonHeight,
                0
            )//反向模式滑块在右侧，右边距包含滑块宽度
            1F
        } else {
            setPadding(
                iconPadding + buttonHeight,
                0,
                iconPadding,
                0
            )//正向模式滑块在左侧，左边距包含滑块宽度
            0F
        }
        listener?.onProgressChanged(progress)
        loadArrowBitmap()
        iconAnimator.start()
    }

    /**
     * 更新滑块偏移位置
     */
    fun updateSlideOffset(offset: Float) {
        // btnWidth is the thumb's travel. Example: width 300 and thumb 44 give 256; a forward
        // offset of 128 yields progress 0.5, and a reversed offset of -64 yields (-64 + 256) / 256
        // = 0.75, so in reversed mode progress falls from 1 to 0 as the thumb moves left. Needs
        // slideBtnSize, so it must follow onLayout.
        val btnWidth = width.toFloat() - slideBtnSize.width
        slideOffset = if (isReversed) {
            //反向模式
            max(
                -(width.toFloat() - slideBtnSize.width),
                min(0f, offset)
            )
        } else {
            //正向模式
            min(
                width.toFloat() - slideBtnSize.width,
                max(0f, offset)
            )
        }
        //计算当前滑动进度百分比（0~1）
        progress = if (isReversed) {
            (slideOffset + btnWidth) / btnWidth
        } else {
            slideOffset / btnWidth
        }
        // Fires on every call, including the zero offset on press and each frame of animateBackTo.
        listener?.onProgressChanged(progress)
    }

    /**
     * 拖动结束回调
     */
    private fun notifyDragEnd() {
        // Elapsed milliseconds since the press, sent as text; touchAreaRatio is the progress at
        // release.
        val dragTime = "${System.currentTimeMillis() - dragStartTime}"
        listener?.onDragEnd(dragTime, dragPoints, progress)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        //裁剪画布
        canvas.clipPath(borderPath)

        // 绘制背景
        canvas.drawColor(getColor(context, ColorIds.IS_QuaternaryGray))
        // The text goes over the background but under the fill, thumb and arrow, which are all
        // drawn after it.
        super.onDraw(canvas)
        //绘制进度条
        if (isReversed) {
            //反向
            fillRect.set(
                thumbRect.left + slideBtnSize.width / 2,
                0f,
                width.toFloat(),
                height.toFloat()
            )
        } else {
            //正向
            fillRect.set(
                0f,
                0f,
                thumbRect.left + slideBtnSize.width / 2,
                height.toFloat()
            )
        }
        // Fill runs from the start edge to the thumb's centre: forward from x 0 to the centre,
        // reversed from the centre to the right edge.
        canvas.drawRect(fillRect, fillPaint)
        // 绘制滑块背景和边框
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbFillPaint)
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbStrokePaint)
        // 绘制箭头
        iconBitmap?.let { icon ->
            if (isReversed) {
                // The arrow shifts by iconInset × (fraction − 0.5) in the slide direction. With an
                // inset of 12 px, fraction 0 puts it 6 px back and fraction 1 puts it 6 px ahead;
                // reversed mode mirrors the sign.
                bitmapDstRect.set(
                    thumbRect.left + iconInset + iconInset * (0.5f - animationFraction),
                    thumbRect.top + iconInset,
                    thumbRect.right - iconInset + iconInset * (0.5f - animationFraction),
                    thumbRect.bottom - iconInset
                )
            } else {
                bitmapDstRect.set(
                    thumbRect.left + iconInset - iconInset * (0.5f - animationFraction),
                    thumbRect.top + iconInset,
                    thumbRect.right - iconInset - iconInset * (0.5f - animationFraction),
                    thumbRect.bottom - iconInset
                )
            }
            if (iconAnimator.isRunning) {
                // Fades as it moves: fraction 0 is opaque, 0.5 gives 128 and values near 1 are
                // almost clear. While dragging the animator is cancelled, so the arrow stays
                // centred at full opacity.
                val alpha = 255 - (255 * animationFraction).toInt()
                bitmapPaint.alpha = alpha
            } else {
                bitmapPaint.alpha = 255
            }
            canvas.drawBitmap(icon, bitmapSrcRect, bitmapDstRect, bitmapPaint)
        }
        //绘制边框
        canvas.drawPath(borderPath, borderPaint)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // baseRect is the thumb's home square at the start edge. updateThumbRect reapplies the
        // current slideOffset, so a relayout keeps the thumb where it was.
        slideBtnSize = SizeF(height.toFloat(), height.toFloat())
        if (isReversed) {
            baseRect.set(width.toFloat() - slideBtnSize.width, 0f, width.toFloat(), slideBtnSize.height)
        } else {
            baseRect.set(0F, 0F, slideBtnSize.width, slideBtnSize.height)
        }
        updateThumbRect()

        // Rebuilt on each layout to match the size; onDraw clips to it and strokes it, so onDraw
        // needs a layout first.
        borderPath = Path().apply {
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
    }

    /**
     * 固定按钮高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the measured width but always sets the height to buttonHeight.
        setMeasuredDimension(measuredWidth, buttonHeight)//设置View尺寸
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the arrow only while idle, so the arrow stays still during a drag and after a
        // finished one.
        if (dragStatus == DragStatus.DRAG_STATUS_INIT && iconAnimator.isRunning.not()) {
            iconAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled so the endless animator does not keep invalidating a detached view.
        iconAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 处理拖动手势
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Disabled views and finished drags get only the default handling until reset().
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        if (dragStatus == DragStatus.DRAG_STATUS_DONE) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press outside the thumb starts no drag, so the later moves and the release are
                // ignored as well.
                if (!thumbRect.contains(event.x, event.y)) {
                    return super.onTouchEvent(event)
                }
                dragStatus = DragStatus.DRAG_STATUS_DRAGGING
                listener?.onDragStart()
                dragStartPoint.set(event.rawX, event.rawY)
                // Resets the offset to 0, which reports progress 0 in forward mode or 1 in
                // reversed mode.
                updateSlideOffset(0F)
                dragStartTime = System.currentTimeMillis()
                dragPoints.clear()
                iconAnimator.cancel()
                // Parks the arrow at its middle position; with the animator stopped, onDraw paints
                // it fully opaque.
                animationFraction = 0.5f
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragStatus != DragStatus.DRAG_STATUS_DRAGGING) {
                    return super.onTouchEvent(event)
                }
                // The offset is rawX minus the press rawX, so dragging left gives a negative
                // value, which is the range reversed mode accepts.
                updateSlideOffset(event.rawX - dragStartPoint.x)//左右都是这个
                //更新滑块位置
                thumbRect.left = baseRect.left + slideOffset
                thumbRect.right = thumbRect.left + slideBtnSize.width
                dragPoints.add(
                    Point(
                        event.x.toInt(), event.y.toInt()
                    )
                )
                // Pins the thumb inside the view; reaching the far end does not end the drag, only
                // a release does.
                clampThumbRect(thumbRect)//约束滑块位置区域
                invalidate()//重新绘制
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragStatus != DragStatus.DRAG_STATUS_DRAGGING) {
                    return super.onTouchEvent(event)
                }
                // Any release or cancel ends the drag wherever the thumb is, and the thumb stays
                // there until reset().
                dragStatus = DragStatus.DRAG_STATUS_DONE
                notifyDragEnd()
            }

        }
        // Handled events still go through the superclass, so the clickable view keeps its default
        // press handling.
        return super.onTouchEvent(event)
    }

    /**
     * 动画回到初始位置
     */
    private fun animateBackTo(from: Float) {
        // Animates the offset to 0 over 300 ms. Each frame goes through updateSlideOffset, so the
        // listener sees progress return to 0 in forward mode or 1 in reversed mode.
        val animator = ValueAnimator.ofFloat(from, 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                updateSlideOffset(it.animatedValue as Float)
                updateThumbRect()
                invalidate()
            }
        }
        animator.start()
    }

    /**
     * 约束滑块位置，返回是否滑动完成
     */
    private fun clampThumbRect(thumbRect: RectF): Boolean {
        // Returns true only when the thumb is pinned at the far end, which is the right edge in
        // forward mode and the left edge in reversed mode; pinning at the start edge returns
        // false.
        if (thumbRect.right >= width.toFloat() && isReversed.not()) {
            thumbRect.left = width.toFloat() - slideBtnSize.width
            thumbRect.right = width.toFloat()
            return true
        } else if (thumbRect.left <= 0f && isReversed) {
            thumbRect.left = 0F
            thumbRect.right = slideBtnSize.width
            return true
        } else if (thumbRect.left <= 0f && isReversed.not()) {
            thumbRect.left = 0F
            thumbRect.right = slideBtnSize.width
        } else {
            if (thumbRect.right >= width.toFloat() && isReversed) {
                thumbRect.left = width.toFloat() - slideBtnSize.width
                thumbRect.right = width.toFloat()
            }
        }
        return false
    }

    fun reset() {
        // Back to INIT, so touches are accepted again and onAttachedToWindow may restart the
        // arrow.
        dragStatus = DragStatus.DRAG_STATUS_INIT
        isEnabled = true
        animateBackTo(slideOffset)
        if (iconAnimator.isRunning.not()) {
            iconAnimator.start()
        }
    }

    /**
     * 更新滑块位置
     */
    private fun updateThumbRect() {
        // Top and bottom come from baseRect; only the horizontal position follows slideOffset.
        thumbRect.set(baseRect)
        thumbRect.left = baseRect.left + slideOffset
        thumbRect.right = thumbRect.left + slideBtnSize.width
        clampThumbRect(thumbRect)
    }

    /**
     * 加载箭头Bitmap
     */
    private fun loadArrowBitmap() {
        //加载vector栅格化bitmap
        val drawable = getDrawable(context, DrawableIds.is4_ic_arrow)
        // Throws if the drawable is missing, and the casts below throw unless it is a
        // VectorDrawable.
        drawable!!.setTint(getColor(context, ColorIds.IS_TertiaryBlack))

        // The rasterised arrow is rotated 90° for reversed mode and -90° for forward mode.
        when {
            isReversed -> {
                val bitmap = DrawableBitmapUtils.drawableToBitmap(drawable as VectorDrawable)
                val matrix = Matrix().also { it.setRotate(90f) }
                iconBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                )
            }

            else -> {
                val bitmap = DrawableBitmapUtils.drawableToBitmap(drawable as VectorDrawable)
                val matrix = Matrix().also { it.setRotate(-90f) }
                iconBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                )
            }
        }
        // The source rect covers the whole final bitmap, so onDraw scales it into the thumb minus
        // its inset.
        iconBitmap = scaleBitmapDown(iconBitmap)
        iconBitmap?.let { bitmap ->
            bitmapSrcRect.set(0, 0, bitmap.width, bitmap.height)
        }
        invalidate()
    }

    /**
     * 过大时按比例缩小Bitmap
     */
    fun scaleBitmapDown(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // Compares width × height × 4 bytes, divided by sampleSize, with 80 MiB, doubling
        // sampleSize until it fits; the matrix then scales each axis by 1/sampleSize. Example:
        // 5000 × 5000 gives 100,000,000 bytes, which is over 83,886,080, so sampleSize 2 gives a
        // 2500 × 2500 bitmap.
        val maxNumOfPixels = 80 * 1024 * 1024
        var sampleSize = 1
        val width = bitmap.width
        val height = bitmap.height
        while (width * height * 4 / sampleSize > maxNumOfPixels) {
            sampleSize *= 2
        }
        // Returns the input bitmap itself when no scaling is needed.
        return if (sampleSize > 1) {
            val matrix = Matrix()
            matrix.setScale(1.0f / sampleSize, 1.0f / sampleSize)
            val newBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                width,
                height,
                matrix,
                false
            )
            newBitmap
        } else bitmap
    }

    //绘制箭头动画
    @FloatRange(from = 0.0, to = 1.0)
    private var animationFraction: Float = 0f

    /**
     * 创建了一个用于循环播放的属性动画器
     */
    fun createIconAnimator() = ValueAnimator.ofFloat(0f, 1f).apply {
        // Loops from 0 to 1 every second until cancelled and redraws on each frame; each cycle
        // restarts at 0, so the arrow jumps back.
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            animationFraction = it.animatedValue as Float
            invalidate()
        }
    }
}
