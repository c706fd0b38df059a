/*
 * Single-line text view that scrolls overflowing text as an endless marquee.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

open class ISMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ISTextView(context, attrs, defStyleAttr) {
    init {
        setSingleLine()//必须设置为单行,多行无效
        ellipsize = TextUtils.TruncateAt.MARQUEE//设置到尾部时的省略方式
        marqueeRepeatLimit = -1//设置滚动次数,为-1则为一直滚动
        isClickable = true//设置控件是否可以点击,必须
        isFocusable = true//设置控件是否可以获取焦点,必须
        isFocusableInTouchMode = true//设置控件是否获取焦点,必须
    }

    /**
     * A marquee runs only while its view counts as focused, so always reporting true keeps it
     * scrolling even when another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
