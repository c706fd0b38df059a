/*
 * Tracks which RecyclerView children are on screen and reports this to registered listeners as a
 * VisibilityModel. A calculator chosen from the dimension measures each attached child's visible
 * pixels and percentage. Children whose adapter position lies past the BaseQuickAdapter's last
 * item are reported as the load-more item, and the rest are reported as items. Reports come from a
 * pre-draw hook throttled by traceIntervalMillis, or from the public notify methods. The hook is
 * attached only while aggregation and auto trace are both on and at least one listener exists.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.BaseQuickAdapter
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator.AreaVisibilityCalculator
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator.HeightVisibilityCalculator
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator.VisibilityCalculator
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.calculator.WidthVisibilityCalculator

/**
 * RecyclerView 可视状态管理器，用于追踪列表项的可视区域变化并通知监听器
 * 支持多种可视区域计算方式，自动在 RecyclerView 绘制前重新评估可视状态
 *
 * @property recyclerView 需要管理可视状态的 RecyclerView 实例
 * @property dimension 可视区域计算方式，默认为高度
 * @constructor 创建 RecyclerView 可视状态管理器
 */
open class RecyclerViewVisibilityManager(
    private val recyclerView: RecyclerView,
    private val dimension: VisibilityDimension = VisibilityDimension.HEIGHT
) {
    /**
     * 可视状态变化监听器接口
     * 用于接收 RecyclerView 可视状态变化的回调
     */
    interface VisibilityListener {
        /**
         * Called for each listener in registration order, on the thread that triggered the report.
         */
        fun onVisibilityChanged(visibilityInfo: VisibilityModel)
    }

    /**
     * Its emptiness decides whether reports are built and whether the pre-draw hook may be
     * attached.
     */
    private val listeners = mutableListOf<VisibilityListener>()
    /**
     * Shared by the pre-draw hook and notifyVisibilityChangedWithRateLimit, so each one throttles
     * the other. Starting at 0 lets the first check pass.
     */
    private var lastTraceTime: Long = 0L
    /**
     * Mirrors whether preDrawListener is registered, so start and stop never add or remove it
     * twice.
     */
    private var isListening: Boolean = false
    /**
     * Being lazy, it always gives the same instance, so removeOnPreDrawListener gets the object
     * that was added.
     */
    private val preDrawListener by lazy {
        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val currentTime = System.currentTimeMillis()
                // Example: interval 500 and last report at 10000. A draw at 10300 is skipped (300
                // < 500), while one at 10500 reports. Every branch returns true, so drawing is
                // never cancelled.
                if (currentTime - lastTraceTime < traceIntervalMillis) return true
                lastTraceTime = currentTime
                notifyVisibilityChanged(action = "auto")
                return true
            }
        }
    }
    /**
     * A scratch rect reused for every child in a pass instead of allocating one per child.
     */
    private val tempGlobalRect = Rect()

    /**
     * Chosen once at construction, since dimension cannot change afterwards.
     */
    private val calculator: VisibilityCalculator = when (dimension) {
        VisibilityDimension.HEIGHT -> HeightVisibilityCalculator()
        VisibilityDimension.WIDTH -> WidthVisibilityCalculator()
        VisibilityDimension.AREA -> AreaVisibilityCalculator()
    }
    /** 可视状态刷新的最短时间间隔（毫秒），防止相似数据重复上报 */
    var traceIntervalMillis: Long = 500L
        set(value) {
            // Zero or negative values throw and leave the previous interval in place.
            if (value <= 0) throw IllegalArgumentException("traceIntervalMillis must be greater than 0")
            field = value
        }
    /**
     * 自动可视区域监控开关，开启后会在每次绘制前按间隔自动通知监听器
     * 默认开启
     */
    var enableAutoTrace = true
        set(value) {
            field = value
            // startListening still checks aggregation and listeners, so enabling this with no
            // listeners attaches nothing.
            if (value) startListening()
            else stopListening()
        }

    /**
     * While false, the hook stays detached, but manual notifyVisibilityChanged calls still report.
     */
    private var visibilityAggregated = true

    /**
     * 关闭后将：
     * - 停止自动监听（包括新增监听器时）
     * - 立即通知一次“全部不可见”（action: visible_changed）
     * 开启后将：
     * - 立即补发一次当前可视状态（action: visible_changed）
     * - 若存在监听器且开启了自动监听，则恢复布局监听
     */
    fun setVisibilityAggregated(visibilityAggregated: Boolean) {
        // Assigned before startListening, which refuses to attach while this is false.
        this.visibilityAggregated = visibilityAggregated
        if (visibilityAggregated) {
            if (enableAutoTrace && listeners.isNotEmpty()) {
                startListening()
            }
            // 开启后补发一次
            notifyVisibilityChanged(action = "visible_changed")
        } else {
            // 关闭后补发一次“全部不可见”
            notifyAllItemsInvisible(action = "visible_changed")
            // The "invisible" report still lists the current children, each with 0 pixels, rather
            // than an empty list.
            stopListening()
        }
    }

    // 适配器数据的最大位置，超出的视为加载更多项
    private fun getMaxPosition(): Int {
        // Example: 20 items gives 19, so a footer at position 20 becomes loadMoreItem. An empty
        // adapter gives -1, which makes any positioned child load-more.
        val adapter = recyclerView.adapter
        return if (adapter is BaseQuickAdapter<*>) {
            adapter.items.size - 1
        } else {
            // Other adapters never produce a load-more item.
            Int.MAX_VALUE
        }
    }

    /**
     * 通知所有监听器可视状态变化
     *
     * @param visibilityInfo 包含可视项信息的模型
     */
    private fun notifyListeners(visibilityInfo: VisibilityModel) {
        listeners.forEach { it.onVisibilityChanged(visibilityInfo = visibilityInfo) }
    }

    /**
     * 开始监听 RecyclerView 绘制前回调
     */
    private fun startListening() {
        if (isListening) return
        if (!visibilityAggregated) return
        if (!enableAutoTrace) return
        // Each guard matches a condition that its setter or add/remove method re-checks later.
        if (listeners.isEmpty()) return
        isListening = true
        recyclerView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun stopListening() {
        if (!isListening) return
        isListening = false
        recyclerView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }

    /**
     * 添加可视变化监听器
     * - 当未开启可视量化（visibilityAggregated=false）时，不会开始监听
     * - 仅在开启量化后，若存在监听器且开启了自动监听，才会挂载布局监听
     */
    fun addVisibilityListener(listener: VisibilityListener) {
        // Duplicates are detected with equals and ignored.
        if (listeners.contains(element = listener)) return
        listeners.add(element = listener)
        // 仅在开启量化时才开始监听
        if (listeners.size == 1 && enableAutoTrace) {
            // Only the change from zero to one listener tries to attach. With auto trace off, the
            // hook waits until enableAutoTrace is set to true.
            startListening()
        }
    }

    /**
     * 按当前计算方式构建可视状态模型
     */
    fun buildVisibilityModel(action: String): VisibilityModel {
        // The calculator derives the percentage from the pixel count it already measured, instead
        // of measuring the child again.
        return buildVisibilityModel(action) { view ->
            val visiblePixels = calculator.calculateVisiblePixels(view, tempGlobalRect)
            createItemModel(
                view = view,
                visiblePixels = visiblePixels,
                visiblePercentage = calculator.calculateVisiblePercentage(view, visiblePixels)
            )
        }
    }

    /**
     * 构建可视状态模型
     * 按给定的每个 view 的 ItemModel 计算方式遍历子 view 并分组。
     */
    private fun buildVisibilityModel(
        action: String,
        itemModelProvider: (View) -> VisibilityModel.ItemModel
    ): VisibilityModel {
        val maxPosition = getMaxPosition()
        val childCount = recyclerView.childCount
        val visibleItems = mutableListOf<VisibilityModel.ItemModel>()
        var loadMoreItem: VisibilityModel.ItemModel? = null
        // Walks only the attached children, so items that are not laid out are never reported.
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i) ?: continue
            val item = itemModelProvider(child)
            // NO_POSITION children are dropped, for example views without
            // RecyclerView.LayoutParams.
            if (item.position == -1) continue
            if (item.position > maxPosition) {
                // If several children exceed maxPosition, the last one in child order wins.
                loadMoreItem = item
            } else {
                visibleItems.add(item)
            }
        }
        return createVisibilityModel(
            action = action,
            items = visibleItems,
            loadMoreItem = loadMoreItem
        )
    }

    /** 便捷构建 ItemModel */
    open fun createItemModel(view: View, visiblePixels: Int, visiblePercentage: Float): VisibilityModel.ItemModel {
        val item = VisibilityModel.ItemModel()
        item.view = view
        item.visiblePixels = visiblePixels
        item.visiblePercentage = visiblePercentage
        item.position = getViewAdapterPosition(view)
        return item
    }

    /** 便捷构建 VisibilityModel */
    open fun createVisibilityModel(action: String, items: List<VisibilityModel.ItemModel>, loadMoreItem: VisibilityModel.ItemModel?): VisibilityModel {
        val model = VisibilityModel()
        model.action = action
        model.items = items
        model.loadMoreItem = loadMoreItem
        return model
    }

    /**
     * Other layout params yield NO_POSITION, which buildVisibilityModel skips.
     */
    fun getViewAdapterPosition(view: View): Int {
        return when (val lp = view.layoutParams) {
            is RecyclerView.LayoutParams -> lp.bindingAdapterPosition
            else -> RecyclerView.NO_POSITION
        }
    }

    /**
     * 发送“全部不可见”的状态（例如关闭可视量化时）
     */
    fun notifyAllItemsInvisible(action: String) {
        if (listeners.isEmpty()) return
        // A zero width, as before the first layout, produces no report.
        if (recyclerView.width == 0) return
        // Reuses the normal traversal with fixed zeros, so listeners get the same items and
        // positions marked 0 pixels and 0%.
        val visibilityInfo = buildVisibilityModel(action) { view ->
            createItemModel(
                view = view,
                visiblePixels = 0,
                visiblePercentage = 0f
            )
        }
        notifyListeners(visibilityInfo)
    }

    /**
     * 手动触发可视状态变化通知
     * 对外提供的公共接口，用于外部触发可视状态更新
     */
    fun notifyVisibilityChanged(action: String = "auto") {
        // Does not check visibilityAggregated or enableAutoTrace.
        if (listeners.isEmpty()) return
        if (recyclerView.width == 0) return
        val visibilityInfo = buildVisibilityModel(action)
        notifyListeners(visibilityInfo = visibilityInfo)
    }

    /**
     * 按最短间隔限流的触发，避免相似数据重复上报
     * @return 是否实际触发更新
     */
    fun notifyVisibilityChangedWithRateLimit(action: String = "auto"): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTraceTime < traceIntervalMillis) return false
        // The timestamp advances even when notifyVisibilityChanged then returns early for having
        // no listeners or a zero width.
        lastTraceTime = currentTime
        notifyVisibilityChanged(action = action)
        return true
    }

    /**
     * 移除可视变化监听器
     */
    fun removeVisibilityListener(listener: VisibilityListener) {
        // Removing an unknown listener does nothing. Removing the last listener detaches the hook.
        listeners.remove(element = listener)
        if (listeners.isEmpty()) {
            stopListening()
        }
    }
}
