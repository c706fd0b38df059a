/*
 * Measures visibility by width only: the pixel count is the width of the global visible rect, and
 * the percentage divides it by view.width.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator

import android.graphics.Rect
import android.view.View

/**
 * 宽度可见性计算器
 */
class WidthVisibilityCalculator : VisibilityCalculator {
    override fun calculateVisiblePercentage(view: View, visiblePixels: Int): Float {
        val totalWidth = view.width
        return if (totalWidth > 0) {
            // For example, 30 visible pixels on a 120-pixel-wide view gives 0.25; a zero-width
            // view gives 0.
            visiblePixels.toFloat() / totalWidth
        } else {
            0f
        }
    }

    override fun calculateVisiblePixels(view: View, globalRect: Rect): Int {
        val visible = view.getGlobalVisibleRect(globalRect)
        return if (globalRect.right >= 0 && visible) {
            globalRect.right - globalRect.left
        } else {
            0
        }
    }
}
