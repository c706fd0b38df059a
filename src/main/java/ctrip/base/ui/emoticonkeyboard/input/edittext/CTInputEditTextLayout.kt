/*
 * Sizes an edit text and a menu inside a custom layout from a minimum line count taken from
 * InputConfig. onFinishInflate binds etInput and llMenu and applies one line if no count was set
 * yet. setMinLineCount then fixes the edit text's padding and its min and max heights. onMeasure
 * and onLayout place the menu beside the text when one line is used, or at the bottom-right corner
 * of the text otherwise.
 */
package ctrip.base.ui.emoticonkeyboard.input.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import ctrip.base.ui.base.widget.CustomLayout
import ctrip.base.ui.emoticonkeyboard.input.config.InputConfig
import unnamed.ResourceIds

class CTInputEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CustomLayout(context, attrs, defStyle) {

	lateinit var etInput: EditText
	lateinit var llMenu: LinearLayout

	private var minLineCount: Int = 0

	fun setInputConfig(inputConfig: InputConfig?) {
		if (inputConfig == null) {
			setMinLineCount(1)
		} else {
			setMinLineCount(inputConfig.minInputHeightLineCount)
		}
	}

	private fun setMinLineCount(lineCount: Int) {
		var lineCount = lineCount
		// Clamps to 1..7: 0 or -3 become 1 and 10 becomes 7. Repeating the current value returns
		// without touching the view.
		lineCount = if (lineCount <= 1) 1 else Math.min(7, lineCount)
		if (minLineCount == lineCount) {
			return
		} else {
			minLineCount = lineCount
		}

		// Padding is changed before the heights, so getHeightForLines already counts the new top
		// and bottom padding.
		if (minLineCount <= 1) {
			etInput.setPadding(etInput.paddingLeft, etInput.paddingTop, etInput.paddingLeft / 2, etInput.paddingTop)
			etInput.minHeight = getHeightForLines(1)
			etInput.maxHeight = getHeightForLines(4)
		} else {
			etInput.setPadding(etInput.paddingLeft, etInput.paddingTop, etInput.paddingRight, getDp(31))
			etInput.minHeight = getHeightForLines(minLineCount)
			etInput.maxHeight = getHeightForLines(7)
		}
	}

	/**
	 * Line height is descent minus ascent plus lineSpacingExtra. For example, ascent -30, descent
	 * 8, no extra spacing, 2 lines and paddings of 10 and 10 give 38*2+20 = 96 px.
	 */
	fun getHeightForLines(lines: Int): Int {
		val fontMetrics = etInput.paint.fontMetrics
		return ((fontMetrics.descent - fontMetrics.ascent + etInput.lineSpacingExtra) * lines + etInput.paddingTop + etInput.paddingBottom).toInt()
	}

	override fun onFinishInflate() {
		super.onFinishInflate()

		etInput = findViewById<EditText>(ResourceIds.et_input)!!
		llMenu = findViewById<LinearLayout>(ResourceIds.ll_menu)!!

		if (minLineCount == 0) {
			setMinLineCount(1)
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		layout(etInput, 0, 0)
		layout(llMenu, rightToRight(llMenu, getRootLayout()), bottomToBottom(llMenu, getRootLayout()))
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		autoMeasure(llMenu)
		// With one line, the edit text is measured exactly to the width left after the menu;
		// otherwise it keeps its own measure. Either way the layout's height follows the edit
		// text.
		if (minLineCount == 1) {
			autoMeasure(etInput, getToExactlyMeasureSpec(measuredWidth - llMenu!!.measuredWidth))
		} else {
			autoMeasure(etInput)
		}
		setMeasuredDimension(measuredWidth, etInput.measuredHeight)
	}
}
