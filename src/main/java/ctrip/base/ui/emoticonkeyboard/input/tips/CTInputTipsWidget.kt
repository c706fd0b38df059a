/*
 * Builds a rounded, tinted tip bubble in code: a TextView that fills the width and shows at most
 * two lines, with a 30dp close icon laid over its right edge. The icon sits 2dp from the edge, so
 * the text's 32dp right padding (30 + 2) keeps the text from running under it. setTips turns a
 * list of TipText segments into one styled string, and setOnCloseClickListener only wires the
 * icon, leaving hiding to the caller.
 */
package ctrip.base.ui.emoticonkeyboard.input.tips

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils
import ctrip.base.ui.emoticonkeyboard.input.config.TipText
import ctrip.business.util.SpanUtils

import unnamed.DrawableResourceIds

class CTInputTipsWidget @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val closeIcon: ImageView

    init {
        val padding = EmoticonKeyboardUtils.dp2px(context, 12)
        // Top padding is 0 and bottom padding is 10dp, matching the quick-reply strip.
        setPadding(padding, 0, padding, EmoticonKeyboardUtils.dp2px(context, 10))

        textView = TextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            it.setTextColor(Color.parseColor("#555555"))
            it.background = GradientDrawable().apply {
                setColor(Color.parseColor("#FFF8F2"))
                cornerRadius = EmoticonKeyboardUtils.dp2px(context, 8).toFloat()
            }
            it.setLineSpacing(0f, 1.2f)
            it.ellipsize = TextUtils.TruncateAt.END
            // Text longer than two lines is cut with an ellipsis at the end.
            it.maxLines = 2
            val textPadding = EmoticonKeyboardUtils.dp2px(context, 8)
            it.setPadding(
                EmoticonKeyboardUtils.dp2px(context, 10),
                textPadding,
                EmoticonKeyboardUtils.dp2px(context, 32),
                textPadding
            )
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height from the text.
            addView(it, LayoutParams(-1, -2))
        }

        closeIcon = ImageView(context).also {
            val size = EmoticonKeyboardUtils.dp2px(context, 30)
            it.setImageResource(DrawableResourceIds.emoticon_keyboard_input_tips_close_ic)
            val padding2 = EmoticonKeyboardUtils.dp2px(context, 8)
            it.setPadding(padding2, padding2, padding2, padding2)
            // Added after the text view, so it draws on top of it, centred vertically across the
            // bubble's height.
            addView(it, LayoutParams(size, size).also { param ->
                param.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                param.rightMargin = EmoticonKeyboardUtils.dp2px(context, 2)
            })
        }
    }

    fun setTips(tips: List<TipText>) {
        // The color and bold calls come right after each tip's own append, so they style that
        // segment only. A tip with no color gets no color call, and build() finishes the chain on
        // textView.
        SpanUtils.with(textView).run {
            tips.forEach { tip ->
                append(tip.text)
                tip.getTextColorInt()?.let { setForegroundColor(it) }
                if (tip.isBold) {
                    setBold()
                }
            }
            build()
        }
    }

    /**
     * Passing null removes the close action.
     */
    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeIcon.setOnClickListener(listener)
    }
}
