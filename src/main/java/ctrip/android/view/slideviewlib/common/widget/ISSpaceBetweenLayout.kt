/*
 * Flexbox layout that, under space-between justification, moves the last visible child to the end
 * edge when the layout is taller than its tallest item. After the normal flexbox layout it finds
 * the tallest visible child and, if needed, widens the last child's start margin.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

/**
 * 两端对齐布局
 */
internal class ISSpaceBetweenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Other justifications keep the plain flexbox layout.
        if (justifyContent != JustifyContent.SPACE_BETWEEN) return
        //获取item中最高的一个
        var maxItemHeight = 0
        children.forEach {
            if (it.visibility == View.VISIBLE) {
                // Margins count only when the params are margin params; otherwise they add 0.
                val itemH = it.measuredHeight + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                        ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                if (itemH > maxItemHeight) maxItemHeight = itemH
            }
        }
        // The extra 1px absorbs rounding: with padding 8+8 and a tallest child of 40, the height
        // must be above 57.
        val showAlign = measuredHeight > maxItemHeight + paddingTop + paddingBottom + 1
        if (!showAlign) return
        //取最后一个可见的子View
        val lastOne = (childCount - 1 downTo 0).asSequence().map { getChildAt(it) }
            .firstOrNull { child -> child.visibility == View.VISIBLE } ?: return
        (lastOne.layoutParams as LayoutParams).apply {
            // The margin equals the full width minus the child's width, ignoring padding, so width
            // 300 and a child of 80 give 220. Reassigning layoutParams requests another layout
            // pass, which applies the margin.
            this.marginStart = measuredWidth - lastOne.measuredWidth
            lastOne.layoutParams = this
        }
    }
}
