/*
 * Draws a slide-to-verify bar in which a square button, as tall as the view, is dragged from one
 * end of a rounded track to the other. As it moves, the area behind it fills in and the prompt
 * text turns white where the fill passes. onLayout sizes the button, the border path and an
 * offscreen text bitmap; onTouchEvent moves the button through slideOffset and slideBtnRect, and
 * onDraw paints from them. Reaching the far end locks dragging and reports the time and touch
 * points to a SlideListener, while an early release animates the button back. The host then calls
 * resetAndShowError to show the outcome and unlock dragging.
 */
package ctrip.android.view.slideviewlib.v2.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SizeF
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator

import ctrip.android.view.slideviewlib.common.widget.ISTextView

import unnamed.ColorIds
import unnamed.ContextResources
import unnamed.DensityUtil
import unnamed.DrawableIds
import unnamed.PaintProvider
import unnamed.SlideStatusText

class ISSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ISTextView(context, attrs, defStyleAttr), PaintProvider {
    private var rtl = false // 是否为rtl布局（从右向左）
    private lateinit var mViewBorderPath: Path
    private val slideTrackRect = RectF() // 滑块起始位置
    private val slideBtnRect = RectF() // 滑动滑块
    private lateinit var mSlideBtnSize: SizeF
    private val touchDownPoint = PointF() // 最后一次按下的点
    /**
     * Horizontal distance in px of the button from its start slot, positive to the right, so an
     * RTL drag is negative; the value is not clamped, but updateSlideRect clamps the rectangle
     * built from it.
     */
    private var slideOffset = 0f

    private var slideIcon: Drawable? = null
    private var successIcon: Drawable? = null

    // 状态码：0 初始，1 成功，-1/-2 失败
    private var status = 0
    private var listener: SlideListener? = null
    /**
     * INIT until a press lands on the button, DRAGGING while it follows the finger, DONE once it
     * reaches the far end; DONE makes onTouchEvent ignore input until resetAndShowError sets INIT
     * again.
     */
    private var dragStatus = DragStatus.DRAG_STATUS_INIT
    private val slideRadius = DensityUtil.dpToPx(4f)

    // 缓存bitmap及其canvas
    private var cacheBitmap: Bitmap? = null
    /**
     * Offscreen target for the text, recreated at view size on each layout; onDraw skips the text
     * pass while it is null.
     */
    private var cacheCanvas: Canvas? = null

    // 画笔
    private val clearPaint: Paint =
        newFillPaint(Color.TRANSPARENT).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    private val srcInPaint: Paint =
        newFillPaint(ContextResources.getColor(context, ColorIds.IS_ContentWhite))
            .apply {
                // SRC_IN keeps the destination alpha and takes this paint's colour, so drawing it
                // over the cached text turns only glyph pixels white.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            }
    private val clipRect = RectF()
    private val barPaint = newFillPaint(
        ContextResources.getColor(context, ColorIds.IS_Cyan)
    )
    private val btnPaint = newFillPaint(
        ContextResources.getColor(context, ColorIds.IS_BtnBg)
    )
    private val borderWidth = DensityUtil.dpToPx(1f)
    private val borderPaint = newStrokePaint(
        ContextResources.getColor(context, ColorIds.IS_TertiaryGray),
        borderWidth
    )
    /**
     * The stroke is centred on the border path and onDraw clips to that same path, so only the
     * inner half of this doubled width stays visible.
     */
    private val outerBorderPaint = newStrokePaint(
        ContextResources.getColor(context, ColorIds.IS_TertiaryGray),
        2 * borderWidth
    )

    // 统计滑动轨迹
    private var currentIcon: Drawable? = null
    private var iconPadding = 0f
    private var startTime = 0L
    /**
     * View-local positions from each move of the current drag; the next press on the button clears
     * them.
     */
    private val trackPoints = mutableListOf<Point>()

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A 300x40 view gives a 40x40 button and a start slot of 0..40 in LTR or 260..300 in RTL.
        mSlideBtnSize = SizeF(height.toFloat(), height.toFloat())
        if (rtl) {
            slideTrackRect.set(width - mSlideBtnSize.width, 0f, width.toFloat(), mSlideBtnSize.height)
        } else {
            slideTrackRect.set(0f, 0f, mSlideBtnSize.width, mSlideBtnSize.height)
        }
        // Re-places the button from the current slideOffset so a relayout keeps it where it was.
        updateSlideRect()
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val borderPath = Path()
        borderPath.addRoundRect(viewRect, slideRadius, slideRadius, Path.Direction.CW)
        mViewBorderPath = borderPath
        // 初始化缓存
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        cacheCanvas = Canvas(cacheBitmap!!)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // Clipping first keeps the background, bar and button inside the rounded corners.
        canvas.clipPath(mViewBorderPath)
        canvas.drawPath(
            mViewBorderPath,
            newFillPaint(ContextResources.getColor(context, ColorIds.IS_CloseBg))
        )
        // The bar runs from the start edge to the button centre; in LTR, a button at left 100 with
        // width 40 fills 0..120, and in RTL it fills from the centre to the right edge.
        if (rtl) {
            clipRect.set(slideBtnRect.left + mSlideBtnSize.width / 2, 0f, width.toFloat(), height.toFloat())
        } else {
            clipRect.set(0f, 0f, slideBtnRect.left + mSlideBtnSize.width / 2, height.toFloat())
        }
        canvas.drawRect(clipRect, barPaint)
        cacheBitmap?.let {
            cacheCanvas?.let { cacheCanvas ->
                cacheCanvas.drawRect(0f, 0f, cacheCanvas.width.toFloat(), cacheCanvas.height.toFloat(), clearPaint)
                super.onDraw(cacheCanvas)
                cacheCanvas.drawRect(clipRect, srcInPaint)
            }
            canvas.drawBitmap(it, 0f, 0f, newFillPaint())
        }

        canvas.drawRoundRect(slideBtnRect, slideRadius, slideRadius, btnPaint)
        canvas.drawRoundRect(slideBtnRect, slideRadius, slideRadius, borderPaint)
        // The icon is inset by iconPadding on every side, so a larger padding draws it smaller.
        currentIcon?.let {
            slideBtnRect.run {
                it.setBounds(
                    (left + iconPadding).toInt(),
                    (top + iconPadding).toInt(),
                    (right - iconPadding).toInt(),
                    (bottom - iconPadding).toInt()
                )
            }
            it.draw(canvas)
        }
        canvas.drawPath(mViewBorderPath, outerBorderPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dragStatus == DragStatus.DRAG_STATUS_DONE) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a press that starts on the button begins a drag; other presses fall through
                // to the base view.
                if (slideBtnRect.contains(event.x, event.y)) {
                    dragStatus = DragStatus.DRAG_STATUS_DRAGGING
                    // Raw screen coordinates, so each move is measured from the press itself.
                    touchDownPoint.set(event.rawX, event.rawY)
                    slideOffset = 0f
                    startTime = System.currentTimeMillis()
                    trackPoints.clear()
                    // Starting a new drag turns any shown success or error back into the prompt.
                    if (status != 0) {
                        status = 0
                        updateStatusView()
                    }
                } else {
                    return super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragStatus != DragStatus.DRAG_STATUS_DRAGGING) {
                    return super.onTouchEvent(event)
                }
                // Pressed at rawX 50 and now at 150, the button sits 100 px past its slot.
                val offsetX = event.rawX - touchDownPoint.x
                slideOffset = offsetX
                slideBtnRect.apply {
                    left = slideTrackRect.left + offsetX
                    right = left + mSlideBtnSize.width
                }
                trackPoints.add(Point(event.x.toInt(), event.y.toInt()))
                // True only at the finish end, so the drag ends and is reported once; in LTR with
                // width 300 and a 40 px button, that happens at offset 260.
                if (clampToTrack(slideBtnRect)) {
                    dragStatus = DragStatus.DRAG_STATUS_DONE
                    reportSlideTrack()
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                if (dragStatus != DragStatus.DRAG_STATUS_DRAGGING) {
                    return super.onTouchEvent(event)
                }
                // After DONE the early return above skips this branch, so a finished button stays
                // at the end.
                animateSlideBack(slideOffset)
            }
        }
        return super.onTouchEvent(event)
    }

    private fun reportSlideTrack() {
        // Elapsed milliseconds since the press, as a string; the list handed over is this view's
        // own trackPoints, which the next press clears.
        listener?.onSlideFinished("${System.currentTimeMillis() - startTime}", trackPoints)
    }

    /**
     * Eases slideOffset to 0 over 300 ms, rebuilding and clamping the rect each frame so the
     * button glides back to its slot.
     */
    private fun animateSlideBack(fromOffset: Float) {
        val animator = ValueAnimator.ofFloat(fromOffset, 0f)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            slideOffset = it.animatedValue as Float
            updateSlideRect()
            invalidate()
        }
        animator.start()
    }

    /**
     * Pins slideRect inside the view and returns true only at the finish end; hitting the start
     * end is clamped but returns false. For LTR, width 300, button 40: right 310 becomes 260..300
     * and returns true, while left -20 becomes 0..40 and returns false.
     */
    private fun clampToTrack(slideRect: RectF): Boolean {
        if (!rtl) {
            if (slideRect.right >= width) {
                slideRect.apply {
                    left = width - mSlideBtnSize.width
                    right = width.toFloat()
                }
                return true
            } else if (slideRect.left <= 0) {
                slideRect.apply {
                    left = 0f
                    right = mSlideBtnSize.width
                }
            }
        } else {
            if (slideRect.left <= 0) {
                slideRect.apply {
                    left = 0f
                    right = mSlideBtnSize.width
                }
                return true
            } else if (slideRect.right >= width) {
                slideRect.apply {
                    left = width.toFloat() - mSlideBtnSize.width
                    right = width.toFloat()
                }
            }
        }
        return false
    }

    /**
     * With 0, shows success and leaves the button where it stopped; any other value is stored as
     * status and the button animates back, and -1 or -2 show error text. Either way, dragging is
     * enabled again.
     */
    fun resetAndShowError(errorStatus: Int) {
        dragStatus = DragStatus.DRAG_STATUS_INIT
        if (errorStatus == 0) {
            status = 1
            updateStatusView()
            invalidate()
            return
        }
        status = errorStatus
        updateStatusView()
        animateSlideBack(slideOffset)
    }

    /**
     * Reloads the icons so the arrow is mirrored, then refreshes the status view so it uses them.
     */
    fun setRtl(rtl: Boolean) {
        this.rtl = rtl
        updateIcons()
        updateStatusView()
    }

    private fun updateSlideRect() {
        slideBtnRect.run {
            set(slideTrackRect)
            left = slideTrackRect.left + slideOffset
            right = left + mSlideBtnSize.width
            clampToTrack(this)
        }
    }

    private fun updateIcons() {
        slideIcon = ContextResources.getDrawable(context, DrawableIds.is_ic_slide)
        slideIcon!!.setTint(
            ContextResources.getColor(
                context,
                ColorIds.IS_TertiaryBlack
            )
        )
        // Rotating the bitmap 180 degrees makes the arrow point left; the cast needs the resource
        // to be a BitmapDrawable.
        if (rtl) {
            val bitmap = (slideIcon as BitmapDrawable).bitmap
            val matrix = Matrix()
            matrix.setRotate(180f)
            slideIcon = BitmapDrawable(resources, Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
        }
        successIcon =
            ContextResources.getDrawable(context, DrawableIds.is_ic_success)
        invalidate()
    }

    private fun updateStatusView() {
        // 1 shows success with the success icon inset by 12 dp; 0 shows the prompt and -1 or -2
        // show red error text, both with the slide icon at 10 dp; any other value changes nothing.
        when (status) {
            1 -> {
                text = SlideStatusText.Messages.success()
                setTextColor(
                    ContextResources.getColor(
                        context,
                        ColorIds.IS_SecondaryBlack
                    )
                )
                currentIcon = successIcon
                iconPadding = DensityUtil.dpToPx(12f)
            }
            0 -> {
                text = SlideStatusText.Messages.prompt()
                setTextColor(
                    ContextResources.getColor(
                        context,
                        ColorIds.IS_SecondaryBlack
                    )
                )
                currentIcon = slideIcon
                iconPadding = DensityUtil.dpToPx(10f)
            }
            -2,
            -1 -> {
                text = SlideStatusText.Messages.error()
                setTextColor(
                    ContextResources.getColor(
                        context,
                        ColorIds.IS_Red
                    )
                )
                currentIcon = slideIcon
                iconPadding = DensityUtil.dpToPx(10f)
            }
        }
    }

    /**
     * Runs after all property initialisers; updateIcons must precede updateStatusView, which reads
     * slideIcon. Background and foreground are cleared because onDraw paints the whole control.
     */
    init {
        isClickable = true
        background = null
        foreground = null
        gravity = Gravity.CENTER
        updateIcons()
        updateStatusView()
    }

    enum class DragStatus {
        DRAG_STATUS_INIT,
        DRAG_STATUS_DRAGGING,
        DRAG_STATUS_DONE
    }

    interface SlideListener {
        /**
         * @param slidingTime 滑动验证耗时
         * @param slidingTrackPointList 用户滑动轨迹坐标点集合（相对本控件）
         */
        fun onSlideFinished(
            slidingTime: String,
            slidingTrackPointList: List<Point>
        )
    }

    /**
     * Holds one listener; setting another replaces the previous one.
     */
    fun setViewSlideListener(listener: SlideListener) {
        this.listener = listener
    }
}
