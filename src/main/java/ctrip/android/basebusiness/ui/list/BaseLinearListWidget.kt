/*
 * LinearLayout whose children mirror a bound list: onBind passes the list to ListWidgetManager,
 * which matches the child count to it and binds each child through onBindView.
 * notifyDataSetChanged rebinds the current children in place. Measuring and arranging the children
 * are left to LinearLayout.
 */
package ctrip.android.basebusiness.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 绑定了布局 View 模型的线性布局
 *
 * @param context 上下文
 * @param attrs 资源属性
 * @param defStyleAttr style
 */
abstract class BaseLinearListWidget<T, V : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var _items: List<T>? = null
    private val listHelper = ListWidgetManager<T, V>(this, ::onCreateView, ::onBindView)
    /**
     * An unbound or null list reads as an empty list, so callers never see null.
     */
    val items get() = _items ?: emptyList()

    init {
        orientation = orientation
    }

    abstract fun onCreateView(context: Context): V

    abstract fun onBindView(view: V, item: T, index: Int)

    @Suppress("UNCHECKED_CAST")
    fun notifyDataSetChanged() {
        // Returns when nothing has been bound; otherwise the child count already equals list.size.
        val list = _items ?: return
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i) as V
            onBindView(view, list[i], i)
        }
    }

    fun onBind(list: List<T>?) {
        _items = list
        listHelper.onBind(list)
    }
}
