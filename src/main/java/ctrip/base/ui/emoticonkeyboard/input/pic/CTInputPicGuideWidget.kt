/*
 * Shows a single-line hint bubble above a given view by adding itself to a window's decor view,
 * with a dark rounded background and a downward arrow drawn behind the text. The decor view is
 * picked once, in init, from the Activity or else from the emoji context wrapper's window; when
 * neither gives one, show does nothing. show sets the text and measures it to pick width and
 * margins. onSizeChanged rebuilds the bubble path for the final size, and draw paints that path
 * before the text.
 */
package ctrip.base.ui.emoticonkeyboard.input.pic

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiContextWrapper

class CTInputPicGuideWidget(context: Context) : AppCompatTextView(context) {

	private val decorView: ViewGroup?
	private val bgPaint: Paint
	private val arrowPath: Path
	/**
	 * The 15dp bottom padding set in init leaves room for this 7dp arrow under the text.
	 */
	private val arrowWidth: Int = dpToPx(10)
	private val arrowHeight: Int = dpToPx(7)

	init {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(13))
		setTextColor(Color.parseColor("#ffffff"))
		gravity = Gravity.CENTER_HORIZONTAL
		setLines(1)
		val luoPan12 = dpToPx(12)
		setPadding(luoPan12, dpToPx(8), luoPan12, dpToPx(15))

		// Caps the hint at 10 characters.
		setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))

		if (getContext() is Activity) {
			decorView = (getContext() as Activity).window.decorView as ViewGroup
		} else {
			val emojiContext = EmojiContextWrapper.getEmojiContextWrapper(this)
			if (emojiContext != null && emojiContext.window != null) {
				decorView = emojiContext.window.decorView as ViewGroup
			} else {
				decorView = null
			}
		}

		val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.style = Paint.Style.FILL_AND_STROKE
		paint.color = Color.parseColor("#B3000000")
		bgPaint = paint

		arrowPath = Path()
	}

	/**
	 * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5+0.5, which becomes 28.
	 */
	fun dpToPx(dp: Int): Int {
		val scale = resources.displayMetrics.density
		return (dp * scale + 0.5f).toInt()
	}

	fun dpToPxFloat(dp: Int): Float {
		val scale = resources.displayMetrics.density
		return dp * scale
	}

	/**
	 * Traces the outline clockwise from the top-left corner with 16dp corner arcs. The body ends
	 * arrowHeight above the view's bottom, and the arrow tip sits at the horizontal center on the
	 * bottom edge. With zero width or height the path stays empty, so nothing is painted behind
	 * the text.
	 */
	fun buildBubblePath() {
		arrowPath.reset()

		val width = width.toFloat()
		val height = height.toFloat()
		if (width == 0f || height == 0f) {
			return
		}

		val left = 0f
		val top = 0f
		val right = left + width
		val bottom = top + height - arrowHeight

		val radius = dpToPx(16).toFloat()
		val diameter = radius * 2
		arrowPath.addArc(left, top, left + diameter, top + diameter, 180f, 90f)
		arrowPath.lineTo(right - radius, top)
		arrowPath.arcTo(right - diameter, top, right, top + diameter, 270f, 90f, false)
		arrowPath.lineTo(right, bottom - radius)
		arrowPath.arcTo(right - diameter, bottom - diameter, right, bottom, 0f, 90f, false)
		arrowPath.lineTo(left + width / 2 + arrowWidth / 2f, bottom)
		arrowPath.lineTo(left + width / 2, bottom + arrowHeight)
		arrowPath.lineTo(left + width / 2 - arrowWidth / 2f, bottom)
		arrowPath.lineTo(left + radius, bottom)
		arrowPath.arcTo(left, bottom - diameter, left + diameter, bottom, 90f, 90f, false)
		arrowPath.close()
	}

	fun dismiss() {
		if (decorView != null) {
			decorView.removeView(this)
		}
	}

	override fun draw(canvas: Canvas) {
		canvas.drawPath(arrowPath, bgPaint)
		super.draw(canvas)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		buildBubblePath()
	}

	fun show(attachView: View, text: String) {
		if (decorView == null) {
			//有可能拿不到，先跳过
			return
		}
		// An empty text removes the bubble instead of showing it.
		if (text.length == 0) {
			dismiss()
		} else {
			var layoutParams: FrameLayout.LayoutParams? = getLayoutParams() as? FrameLayout.LayoutParams
			if (layoutParams == null) {
				layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			}

			val location = IntArray(2)
			attachView.getLocationInWindow(location)

			// Twice the distance from the anchor's center to the decor's right edge, so a bubble
			// centered on the anchor stays inside it. For example, decor width 1080, anchor x 900
			// and anchor width 80 give (1080-900-40)*2 = 280.
			val maxWidth = (decorView.width - location[0] - attachView.width / 2) * 2
			setText(text)
			measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
			if (getMeasuredWidth() >= maxWidth) {
				layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
			} else {
				layoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
			}
			// Centers the bubble on the anchor: measured width 200, anchor width 80 and x 900 give
			// a left margin of 840. The top margin lifts the bubble so its arrow overlaps the
			// anchor by 4dp. Window coordinates are used directly as margins in the decor view.
			layoutParams!!.leftMargin = location[0] - (getMeasuredWidth() - attachView.width) / 2
			layoutParams!!.topMargin = location[1] - getMeasuredHeight() + dpToPx(4)

			setLayoutParams(layoutParams)

			// A bubble already in the decor view is only given new layout params; one held by
			// another parent is moved into the decor view.
			if (decorView != parent) {
				if (getParent() is ViewGroup) {
					(getParent() as ViewGroup).removeView(this)
				}
				decorView.addView(this)
			}

		}
	}

}
