package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility

/** 支持的可视区域计算维度类型 */
enum class VisibilityDimension {
    /**
     * 以高度（纵轴可见裁剪）计算可见性。
     * 特点：仅考虑垂直方向被屏幕截断的部分，水平方向完全可见。
     */
    HEIGHT,

    /**
     * 以宽度（横轴可见裁剪）计算可见性。
     * 特点：仅考虑水平方向被屏幕截断的部分，垂直方向完全可见。
     */
    WIDTH,

    /**
     * 以面积（横纵双轴可见裁剪）计算可见性。
     * 特点：同时考虑垂直与水平被屏幕裁剪的部分，返回可见面积。
     */
    AREA
}
