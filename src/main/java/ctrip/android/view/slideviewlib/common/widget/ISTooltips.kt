/*
 * Shows a tooltip bubble, holding either text or a caller's view, beside this view, which serves
 * only as the anchor; the bubble lives in a separately inflated root added to a host decor view. A
 * show call configures that root through applyParams and leaves it visible at alpha 0, with a
 * global-layout listener on the host. The first layout pass positions the bubble, drops that
 * listener and fades in. From the start of the fade-in, a draw listener repositions the bubble on
 * every host draw until dismiss fades out, hides the root and removes the listener.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.children
import kotlin.math.max
import kotlin.math.min
import unnamed.DensityUtil
import unnamed.StyleableIds
import unnamed.TooltipBinding

@SuppressLint("ClickableViewAccessibility")
class ISTooltips @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnDrawListener {
    companion object {
        /**
         * bubble above the anchor, bottom arrow
         */
        const val POSITION_TOP = 0

        /**
         * bubble below the anchor, top arrow
         */
        const val POSITION_BOTTOM = 1
    }

    /**
     * [POSITION_TOP] or [POSITION_BOTTOM]
     */
    private var position = POSITION_BOTTOM

    /**
     * The vertical gap between the anchor and the bubble
     */
    private var offsetY = 0

    /**
     * Horizontal padding of the root, applied as paddingStart and paddingEnd
     */
    private var marginHorizontal = 0

    /**
     * Max width of the bubble
     */
    private var maxWidth = 0

    /**
     * <= 0 is disabled
     */
    private var maxLines = 0
    /**
     * When true, a touch reaching the root's listener starts a dismiss; the listener returns
     * false, so the touch is not consumed. The inside flag does the same for the content
     * container.
     */
    private var canceledOnTouchOutside = false
    private var canceledOnTouchInside = false
    private val binding =
        TooltipBinding.inflate(
            LayoutInflater.from(context),
            null,
            false,
        )

    /**
     * Decor view the root is attached to; null until an Activity context or bindWindow supplies
     * one, and showText does nothing while it is null.
     */
    private var hostView: ViewGroup? = null

    data class Params(
        val anchor: Anchor,
        val offset: Int? = null,
        val marginStart: Int? = null,
        val maxWidthValue: Int? = null,
        val maxLinesValue: Int? = null,
        val gravity: Int? = null,
        val positionValue: Int = POSITION_BOTTOM,
        val isCanceledOnTouchOutside: Boolean? = null,
        val isCanceledOnTouchInside: Boolean? = null,
        val isCancelable: Boolean? = null,
    )

    var params: Params? = null
    private val animationDuration = 150L
    /**
     * Smallest gap in pixels kept between the arrow and either side of the bubble.
     */
    private val edgeMargin = DensityUtil.dpToPx(4.0F)
    interface Anchor

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ISTooltips)
        position = typedArray.getInt(StyleableIds.ISTooltips_tt_position, POSITION_BOTTOM)
        offsetY = typedArray.getDimensionPixelSize(StyleableIds.ISTooltips_tt_offsetY, 0)
        marginHorizontal = typedArray.getDimensionPixelSize(StyleableIds.ISTooltips_tt_marginHorizontal, 0)
        maxWidth = typedArray.getDimensionPixelSize(StyleableIds.ISTooltips_tt_maxWidth, 0)
        maxLines = typedArray.getInt(StyleableIds.ISTooltips_tt_maxLines, 0)
        canceledOnTouchOutside = typedArray.getBoolean(StyleableIds.ISTooltips_tt_canceledOnTouchOutside, false)
        canceledOnTouchInside = typedArray.getBoolean(StyleableIds.ISTooltips_tt_canceledOnTouchInside, false)
        typedArray.recycle()

        binding.root.visibility = GONE
        // The root is forced left-to-right so that updatePosition's translationX values, measured
        // from the left, hold in right-to-left locales; updatePosition gives the container the
        // host's direction back, so the content itself still follows it.
        binding.root.layoutDirection = LAYOUT_DIRECTION_LTR
        binding.root.setPaddingRelative(marginHorizontal, 0, marginHorizontal, 0)
        binding.root.setOnTouchListener { v, event -> onTouchOutside(v, event) }
        binding.container.setOnTouchListener { v, event -> onTouchInside(v, event) }
        binding.close.setOnClickListener { v -> onCloseClick(v) }

        // attach to the activity's decor view by default
        if (context is Activity) {
            val decorView = context.window.decorView as ViewGroup?
            hostView = decorView
            decorView?.addView(binding.root)
        }
    }

    /**
     * @see [ViewTreeObserver.OnDrawListener.onDraw]
     * When view hierarchy change, update view position
     */
    override fun onDraw() {
        updatePosition()
    }

    /**
     * @see [ViewTreeObserver.OnGlobalLayoutListener.onGlobalLayout]
     * [showText] and [showContentView] change view hierarchy, then trigger this callback
     *
     * @see [fadeIn] for set position before user see view
     */
    override fun onGlobalLayout() {
        updatePosition()
        // Removing the listener makes the fade-in run once per show; later moves are followed by
        // the draw listener that onFadeInStart adds.
        hostView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        fadeIn()
    }

    private fun onTouchOutside(
        v: View,
        event: MotionEvent,
    ): Boolean {
        if (canceledOnTouchOutside) {
            dismiss()
        }
        return false
    }

    private fun onTouchInside(
        v: View,
        event: MotionEvent,
    ): Boolean {
        if (canceledOnTouchInside) {
            dismiss()
        }
        return false
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onFadeOutEnd() {
        // The root stays VISIBLE until the fade-out ends, so a show call made during the fade-out
        // is still rejected by its visibility check.
        binding.root.visibility = GONE
        hostView?.viewTreeObserver?.removeOnDrawListener(this)
    }

    private fun onFadeInStart() {
        hostView?.viewTreeObserver?.addOnDrawListener(this)
    }

    /**
     * call it before using widget
     */
    fun bindWindow(window: Window?) {
        // A null window or a decor view that is not a ViewGroup leaves hostView null. The root is
        // still detached from any previous parent, such as the activity decor view it joined in
        // init, before it joins the new host.
        hostView = window?.decorView as? ViewGroup
        // reset
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).removeView(binding.root)
        }
        hostView?.addView(binding.root)
    }

    fun showText(
        newText: CharSequence?,
        params: Params? = null,
    ) {
        // check show state
        if (binding.root.visibility == VISIBLE) return
        // check params
        if (newText == null || hostView == null) return

        // Each text show resets the text view to 13 dp regular sans-serif, undoing any earlier
        // restyle of it.
        binding.textView.setFontStyle(null, 13f, ISTextView.Weight.REGULAR)
        // set content text
        binding.textView.text = newText
        binding.textContent.visibility = VISIBLE
        // if container contain other view,remove them.
        binding.container.children
            .toList()
            .forEach {
                // textContent is kept and only hidden or shown; any other child is a content view
                // left by an earlier showContentView.
                if (it != binding.textContent) {
                    binding.container.removeView(it)
                }
            }

        applyParams(params)
    }

    fun showContentView(
        contentView: View?,
        params: Params? = null,
    ) {
        // check show state
        if (binding.root.visibility == VISIBLE) return
        // check params
        if (contentView == null) return

        // initialize view container
        binding.textContent.visibility = GONE

        // if container contain other view,remove them.
        binding.container.children.toList().forEach { if (it != binding.textContent) binding.container.removeView(it) }
        // add content view to view container
        binding.container.addView(contentView)

        applyParams(params)
    }

    /**
     * Each non-null Params value overwrites its field for good, so later shows without Params
     * reuse the last values, not the XML ones. positionValue is never null, so any Params sets
     * position, to POSITION_BOTTOM unless another value is given; only a null Params keeps the
     * current position. The close button shows only when isCancelable is true.
     */
    private fun applyParams(params: Params?) {
        // set property
        this@ISTooltips.canceledOnTouchOutside = params?.isCanceledOnTouchOutside ?: canceledOnTouchOutside
        this@ISTooltips.canceledOnTouchInside = params?.isCanceledOnTouchInside ?: canceledOnTouchInside
        binding.close.visibility = if (params?.isCancelable == true) VISIBLE else GONE
        offsetY = params?.offset ?: offsetY
        marginHorizontal = params?.marginStart ?: marginHorizontal
        maxWidth = params?.maxWidthValue ?: maxWidth
        maxLines = params?.maxLinesValue ?: maxLines
        position = params?.positionValue ?: position
        // Visible but transparent, so the bubble is laid out and onGlobalLayout can position it
        // before fadeIn makes it seen.
        binding.root.visibility = VISIBLE
        // set alpha to invisible
        binding.root.alpha = 0f

        binding.root.setPaddingRelative(marginHorizontal, 0, marginHorizontal, 0)
        binding.bubble.maxWidth = maxWidth
        binding.textView.maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines
        // Exactly one arrow shows, on the side facing the anchor: the top arrow for a bubble
        // below, the bottom arrow for a bubble above.
        binding.arrowTop.visibility =
            if (position == POSITION_BOTTOM) {
                VISIBLE
            } else {
                GONE
            }
        binding.arrowBottom.visibility =
            if (position == POSITION_TOP) {
                VISIBLE
            } else {
                GONE
            }

        // add listener in order to update position
        hostView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    fun dismiss() {
        if (binding.root.visibility == VISIBLE) {
            fadeOut()
        }
    }

    private fun fadeOut() {
        binding.root
            .animate()
            .alpha(0f)
            .setDuration(animationDuration)
            .withEndAction { onFadeOutEnd() }
            .start()
    }

    private fun fadeIn() {
        binding.root
            .animate()
            .alpha(1f)
            .setDuration(animationDuration)
            .withStartAction { onFadeInStart() }
            .start()
    }

    /**
     * Computes the bubble and arrow translations from the anchor's rectangle in the window.
     * Example: host 1080 px wide, marginHorizontal 40, bubble 400, arrow 40, anchor center 1000.
     * startX = 1000 - 200 - 40 = 760, capped to 1080 - 400 - 80 = 600. The arrow offset is min(400
     * - 40 - edgeMargin, 1000 - 20 - 600 - 40) = 340 for any edgeMargin under 20.
     */
    private fun updatePosition() {
        val host = hostView ?: return
        val anchorRect = getRectInWindow(this@ISTooltips)

        // calculate the translation and using it for view
        val anchorCenter = anchorRect.centerX().toFloat()

        val startX = max(0.0f, anchorCenter - binding.bubble.width / 2.0f - marginHorizontal)
        val bubbleX = startX.coerceAtMost(host.width - binding.bubble.width - marginHorizontal * 2.0f)

        // Above the anchor, the bubble's bottom sits offsetY over the anchor top; below it, the
        // bubble's top sits offsetY under the anchor bottom.
        val translationY = if (position == POSITION_TOP) anchorRect.top - binding.bubble.height.toFloat() - offsetY else anchorRect.bottom.toFloat() + offsetY

        val arrowView = if (position == POSITION_TOP) binding.arrowBottom else binding.arrowTop
        val arrowCenter = arrowView.width / 2.0f
        // The arrow offset is kept at least edgeMargin from both bubble edges, even when the
        // anchor sits near a screen edge and the bubble has been clamped.
        val arrowMax = min(binding.bubble.width - arrowView.width - edgeMargin, (anchorCenter - arrowCenter - bubbleX - marginHorizontal).coerceAtLeast(edgeMargin))

        binding.bubble.translationX = bubbleX
        binding.bubble.translationY = translationY
        binding.arrowTop.translationX = arrowMax
        binding.arrowBottom.translationX = arrowMax
        binding.container.layoutDirection = host.layoutDirection
    }

    /**
     * get view position in window
     */
    private fun getRectInWindow(v: View): Rect =
        IntArray(2)
            .also {
                v.getLocationInWindow(it)
            }.let {
                Rect(it[0], it[1], it[0] + v.width, it[1] + v.height)
            }
}
