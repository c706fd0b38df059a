/*
 * Measures visibility by height only: the pixel count is the height of the global visible rect,
 * and the percentage divides it by view.height.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator

import android.graphics.Rect
import android.view.View

/**
 * 高度可见性计算器
 */
class HeightVisibilityCalculator : VisibilityCalculator {
    override fun calculateVisiblePercentage(view: View, visiblePixels: Int): Float {
        val totalHeight = view.height
        return if (totalHeight > 0) {
            // For example, 50 visible pixels on a 200-pixel-tall view gives 0.25; a zero-height
            // view gives 0.
            visiblePixels.toFloat() / totalHeight
        } else {
            0f
        }
    }

    override fun calculateVisiblePixels(view: View, globalRect: Rect): Int {
        val visible = view.getGlobalVisibleRect(globalRect)
        return if (globalRect.bottom >= 0 && visible) {
            globalRect.bottom - globalRect.top
        } else {
            0
        }
    }
}
