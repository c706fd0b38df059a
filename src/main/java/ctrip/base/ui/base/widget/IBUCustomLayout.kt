/*
 * Abstract layout base that maps start and end, whose side depends on the layout direction, onto
 * left- and right-based helpers such as leftToLeft and rightToRight. onLayout stores the current
 * direction in rtl, and every direction-aware helper reads that field. Helpers called before
 * onLayout runs in a pass therefore see the previous direction, which is false at first. The width
 * helpers treat GONE children as zero wide.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class IBUCustomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomLayout(context, attrs, defStyleAttr) {
    /**
     * Set by onLayout; isRtl reads the live layout direction instead.
     */
    @JvmField
    var rtl = false

    fun isRtl(): Boolean {
        return layoutDirection == LAYOUT_DIRECTION_RTL
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rtl = isRtl()
    }

    //<editor-fold desc="Start To Start">
    fun View.startToStart(targetView: View, gap: Int = 0): Int {
        // A positive gap is subtracted on the right-based path and added on the left-based one,
        // and every other gap helper follows the same rule.
        return if (rtl) {
            rightToRight(this, targetView) - gap
        } else {
            leftToLeft(this, targetView) + gap
        }
    }

    fun View.startToStartWithParams(targetView: View): Int {
        return if (rtl) {
            rightToRightWithParams(this, targetView)
        } else {
            leftToLeftWithParams(this, targetView)
        }
    }
    //</editor-fold>

    //<editor-fold desc="End To End">
    fun View.endToEnd(targetView: View, gap: Int): Int {
        // Unlike the other gap helpers, gap here has no default and must be passed.
        return if (rtl) {
            leftToLeft(this, targetView) + gap
        } else {
            rightToRight(this, targetView) - gap
        }
    }

    fun View.endToEndWithParams(targetView: View): Int {
        return if (rtl) {
            leftToLeftWithParams(this, targetView)
        } else {
            rightToRightWithParams(this, targetView)
        }
    }
    //</editor-fold>

    //<editor-fold desc="End To Start">
    fun View.endToStart(targetView: View, gap: Int = 0): Int {
        return if (rtl) {
            leftToRight(this, targetView) + gap
        } else {
            rightToLeft(this, targetView) - gap
        }
    }

    fun View.endToStartWithParams(targetView: View): Int {
        return if (rtl) {
            leftToRightWithParams(this, targetView)
        } else {
            rightToLeftWithParams(this, targetView)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Start To End">
    fun View.startToEnd(targetView: View, gap: Int = 0): Int {
        return if (rtl) {
            rightToLeft(this, targetView) - gap
        } else {
            leftToRight(this, targetView) + gap
        }
    }

    fun View.startToEndWithParams(targetView: View): Int {
        return if (rtl) {
            rightToLeftWithParams(this, targetView)
        } else {
            leftToRightWithParams(this, targetView)
        }
    }
    //</editor-fold>

    fun View.marginStart(): Int {
        // The cast requires the child to carry this layout's LayoutParams; any other params type
        // throws ClassCastException.
        return (layoutParams as LayoutParams).getMarginStart()
    }

    fun View.marginEnd(): Int {
        return (layoutParams as LayoutParams).getMarginEnd()
    }

    fun View.getMeasureWidthWithMarginStart(): Int {
        if (visibility == GONE) {
            return 0
        }
        return measuredWidth + marginStart()
    }

    fun View.getMeasureWidthWithMarginEnd(): Int {
        if (visibility == GONE) {
            return 0
        }
        return measuredWidth + marginEnd()
    }

    /**
     * Returns the start offset that centres this view and the extra views inside targetView,
     * reserving totalGap once per extra view.
     */
    fun View.horizontalCenterStart(totalGap: Int, targetView: View, vararg views: View): Int {
        // Example: target width 300, this view 100, two extra views of 50 and 40, totalGap 8 gives
        // 300 - 16 - 100 - 90 = 94 spare, so the start gap is 47. A spare of zero or less gives a
        // gap of 0.
        var totalWidth = targetView.measuredWidth - totalGap * views.size - measuredWidth
        totalWidth = totalWidth - views.sumOf { it.measuredWidth }
        return startToStart(targetView, if (totalWidth > 0) totalWidth / 2 else 0)
    }
}
