/*
 * Measures visibility by area: calculateVisiblePixels multiplies the width and height of the rect
 * from getGlobalVisibleRect, and calculateVisiblePercentage divides that count by the view's full
 * area.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator

import android.graphics.Rect
import android.view.View

/**
 * 面积可见性计算器
 */
class AreaVisibilityCalculator : VisibilityCalculator {
    override fun calculateVisiblePercentage(view: View, visiblePixels: Int): Float {
        val totalArea = view.width * view.height
        return if (totalArea > 0) {
            // For example, 5000 visible pixels on a 100x200 view gives 0.25; a zero-size view
            // gives 0 and no division happens.
            visiblePixels.toFloat() / totalArea
        } else {
            0f
        }
    }

    override fun calculateVisiblePixels(view: View, globalRect: Rect): Int {
        val visible = view.getGlobalVisibleRect(globalRect)
        // 不可见，或底部/右侧已移出屏幕时返回0
        if (!visible || globalRect.bottom < 0 || globalRect.right < 0) {
            return 0
        }
        val visibleHeight = globalRect.bottom - globalRect.top
        val visibleWidth = globalRect.right - globalRect.left
        return visibleHeight * visibleWidth
    }
}
