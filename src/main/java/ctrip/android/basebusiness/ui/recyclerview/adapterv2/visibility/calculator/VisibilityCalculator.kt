package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator

import android.graphics.Rect
import android.view.View

/**
 * 可见性计算器接口
 * 可扩展实现不同的可见性计算策略
 */
interface VisibilityCalculator {
    /**
     * 计算View的可见性百分比
     * @param view 目标View
     * @param visiblePixels 可见像素数
     * @return 可见百分比（0.0-1.0）
     */
    fun calculateVisiblePercentage(view: View, visiblePixels: Int): Float

    /**
     * 获取View的可见像素信息
     * @param view 目标View
     * @param globalVisibleRect 可见区域矩形
     * @return 可见像素数（pixels）
     */
    fun calculateVisiblePixels(view: View, globalVisibleRect: Rect): Int
}
