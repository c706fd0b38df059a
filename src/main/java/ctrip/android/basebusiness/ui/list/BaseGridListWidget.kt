/*
 * Arranges data-bound child views in a grid of config.spanCount columns, filled row by row.
 * Binding works as in the other list widgets: ListWidgetManager matches the child count to the
 * list and binds every child. onMeasure derives one column width from the available width,
 * measures the first child at that width to find a shared item height, and forces every child to
 * that size. onLayout then places the children in reading order. While config is null, the grid
 * measures as 0 by 0 and lays nothing out.
 */
package ctrip.android.basebusiness.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 多列的 GridList
 *
 * @param context 上下文
 * @param attrs 属性
 * @param defStyleAttr style
 */
abstract class BaseGridListWidget<T, V : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {
    private var _items: List<T>? = null
    val items: List<T>
        get() = _items ?: emptyList()

    /**
     * Assigning a config requests a new layout so that changed spans or intervals take effect.
     */
    var config: GridConfig? = null
        set(value) {
            field = value
            requestLayout()
        }

    private val listHelper = ListWidgetManager<T, V>(this, ::onCreateView, ::onBindView)

    abstract fun onCreateView(context: Context): V

    abstract fun onBindView(view: V, item: T, index: Int)

    @Suppress("UNCHECKED_CAST")
    fun notifyDataSetChanged() {
        // Returns when no list has been bound; the manager keeps the child count equal to
        // list.size, so each list[i] exists.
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

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val config = config ?: return
        val horizontalInterval = config.horizontalInterval
        val verticalInterval = config.verticalInterval
        // spanCount is both a divisor in onMeasure and the modulus here, so a config must set it
        // above zero before the grid is measured.
        val spanCount = config.spanCount

        val count = childCount
        var startX = paddingLeft
        var startY = paddingTop
        for (index in 0 until count) {
            val child = getChildAt(index)
            val cl = startX
            val ct = startY
            val cr = cl + child.measuredWidth
            val cb = startY + child.measuredHeight
            child.layout(cl, ct, cr, cb)

            // True for the last column: with spanCount 3 the row wraps after indexes 2, 5 and 8.
            if (index % spanCount == spanCount - 1) {
                // 换行
                startY = child.bottom + verticalInterval
                startX = paddingLeft
            } else {
                // 同行
                startX = child.right + horizontalInterval
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val config = config ?: run {
            setMeasuredDimension(0, 0)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The value named height holds the width minus the horizontal padding, and the columns
        // share it.
        val height = width - paddingLeft - paddingRight
        val horizontalInterval = config.horizontalInterval
        val verticalInterval = config.verticalInterval
        val spanCount = config.spanCount
        val count = childCount
        if (count == 0) {
            setMeasuredDimension(width, 0)
            return
        }
        // For example, a content width of 1000 with 3 spans and an interval of 20 gives (1000 -
        // 40) / 3 = 320 per column.
        val itemWidthSpec = MeasureSpec.makeMeasureSpec(
            (height - horizontalInterval * (spanCount - 1)) / spanCount, MeasureSpec.EXACTLY
        )
        // 自适应布局，需要预先的一次调用，获得到 View 的上下高度
        val firstChild = getChildAt(0)
        // The first child alone gets an unspecified height, so its natural height at the column
        // width becomes the height for every cell.
        firstChild.measure(itemWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // 所有子 View 使用第一个子 View 的高度
        val itemHeightSpec =
            MeasureSpec.makeMeasureSpec(firstChild.measuredHeight, MeasureSpec.EXACTLY)
        for (index in 0 until count) {
            val child = getChildAt(index)
            child.measure(itemWidthSpec, itemHeightSpec)
        }
        // This is a ceiling division: 7 children in 3 spans gives 6 / 3 + 1 = 3 rows, so with
        // 100-pixel items and a vertical interval of 10 the content is 300 + 20 = 320 high.
        val rowCount = (count - 1) / spanCount + 1
        setMeasuredDimension(
            width,
            paddingTop + rowCount * firstChild.measuredHeight + (rowCount - 1) * verticalInterval + paddingBottom,
        )
    }

    class GridConfig {
        var spanCount: Int = 0
        var horizontalInterval: Int = 0
        var verticalInterval: Int = 0
    }
}
