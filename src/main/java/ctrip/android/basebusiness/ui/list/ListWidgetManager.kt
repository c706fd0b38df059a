/*
 * Keeps a container's children in step with a list. onBind grows or shrinks the children to the
 * list size and then binds every one of them. Removed children go into a cache and are reused
 * before new ones are made through onCreateView. A null or empty list hides the container and
 * moves all of its children into the cache. Each widget owns one manager, and that manager works
 * on the widget's own container.
 */
package ctrip.android.basebusiness.ui.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

internal class ListWidgetManager<T, V : View>(
    private val container: ViewGroup,
    private val onCreateView: (Context) -> V,
    private val onBindView: (V, T, Int) -> Unit
) {
    /**
     * Holds every view removed by recycleViews until it is reused. Nothing trims this list.
     */
    private val cachedViews = mutableListOf<View>()

    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateView(): V {
        return if (cachedViews.isNotEmpty())
            // Takes from the end, so the most recently recycled view comes back first.
            cachedViews.removeAt(cachedViews.size - 1) as V
        else
            onCreateView(container.context)
    }

    private fun recycleViews(start: Int, count: Int) {
        if (count <= 0) return
        val end = start + count
        for (i in start until end) {
            // Children are collected before removeViews, because afterwards getChildAt would no
            // longer return them.
            cachedViews.add(container.getChildAt(i))
        }
        container.removeViews(start, count)
    }

    @Suppress("UNCHECKED_CAST")
    fun onBind(items: List<T>?) {
        if (items.isNullOrEmpty()) {
            // 列表数据不存在 -> 所有子项Widget直接回收
            container.visibility = View.GONE
            recycleViews(0, container.childCount)
            return
        }
        container.visibility = View.VISIBLE
        var childCount = container.childCount
        val adapterCount = items.size
        // 当原先的子 View 较多时 -> 回收多余的
        if (childCount > adapterCount) {
            // For example, 5 children and 3 items recycle the views at indexes 3 and 4.
            recycleViews(adapterCount, childCount - adapterCount)
        }
        // 当原先的子 View 较少时 -> 从缓存取出或创建
        else if (childCount < adapterCount) {
            var i = childCount
            while (i < adapterCount) {
                // addView appends, so the existing children keep their positions and index i still
                // pairs with items[i].
                container.addView(getOrCreateView())
                ++i
            }
        }
        // 数量准备好,接下来就是 bind 子 View 的数据了
        childCount = container.childCount
        // Every child is rebound, including reused ones, so content left over from earlier items
        // is overwritten.
        for (i in 0 until childCount) {
            val child = container.getChildAt(i) as V
            onBindView(child, items[i], i)
        }
    }
}
