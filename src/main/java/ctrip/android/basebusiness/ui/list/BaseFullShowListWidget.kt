/*
 * Lays out a data-bound list of child views in a single horizontal row. onBind stores the list and
 * hands it to ListWidgetManager, which adds, reuses or removes children so their number matches
 * the list, then binds each one through the subclass's onBindView. notifyDataSetChanged rebinds
 * the existing children without changing their number. onMeasure measures every child before
 * fixing the row's own size, and onLayout then places the children from left to right.
 */
package ctrip.android.basebusiness.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ctrip.base.ui.base.widget.CustomLayout

/**
 * 横向依次排列子 View 的列表布局
 *
 * @param context 上下文
 * @param attrs 设置的属性
 * @param defStyleAttr style
 */
abstract class BaseFullShowListWidget<T, V : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomLayout(context, attrs, defStyleAttr) {

    private var _items: List<T>? = null
    val items: List<T>
        get() = _items ?: emptyList()

    /**
     * The abstract methods are passed as function references, so the manager creates and binds
     * views through the subclass implementations.
     */
    private val listHelper = ListWidgetManager<T, V>(this, ::onCreateView, ::onBindView)

    abstract fun onCreateView(context: Context): V

    abstract fun onBindView(view: V, item: T, index: Int)

    @Suppress("UNCHECKED_CAST")
    fun notifyDataSetChanged() {
        // Returns when no list, or a null one, has been bound; otherwise ListWidgetManager.onBind
        // has already made the child count equal list.size, so list[i] stays in range.
        val list = _items ?: return
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i) as V
            onBindView(view, list[i], i)
        }
    }

    fun onBind(items: List<T>?) {
        _items = items
        listHelper.onBind(items)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = this.childCount
        // The row starts at x = 0 rather than at paddingLeft.
        var left = 0
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (needLayout(child).not()) {
                // Skipped children do not move left forward, so the next child takes their place.
                continue
            }
            val cl = left + this.marginLeft(child)
            val ct = centerVertical(child, getRootLayout())

            layout(child, cl, ct)

            left = child.right + marginRight(child)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no children the size from super.onMeasure is kept, which also keeps getChildAt(0)
        // below from running on an empty layout.
        if (childCount == 0) return

        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            autoMeasure(child)
        }

        // An exact height spec is used as given; otherwise the row takes the first child's
        // measured height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(
                measureFullDisplay(measuredWidth),
                MeasureSpec.getSize(heightMeasureSpec)
            )
        } else {
            setMeasuredDimension(measureFullDisplay(measuredWidth), getChildAt(0).measuredHeight)
        }
    }
}
