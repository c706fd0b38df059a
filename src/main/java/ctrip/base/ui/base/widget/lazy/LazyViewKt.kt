/*
 * Wraps views in lazy property delegates and picks which lazily built view to show. Options are
 * built with whenTrue, given an action with then, and passed to showFirstMatching, which hides the
 * others without creating them; showIf handles a single view.
 */
package ctrip.base.ui.base.widget.lazy

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 *
 * 创建懒加载 view 委托
 *
 */
fun <T : View> lazyView(
    viewCreator: () -> T
): ReadOnlyProperty<Any?, LazyView<T>> {
    return object : ReadOnlyProperty<Any?, LazyView<T>> {
        /**
         * This delegate is created once with the returned object, so every read of the property
         * gives back this same LazyView.
         */
        private val delegate = LazyView(viewCreator)
        override fun getValue(thisRef: Any?, property: KProperty<*>): LazyView<T> = delegate
    }
}

/**
 * 按顺序判断条件，只展示第一个满足条件的 view，其他已加载的全部隐藏。
 * @param options 可变参数，每个元素是 option
 * 使用示例：
 * showFirstMatching(
 *    noResultView.whenTrue(state is Empty).then { it.show() },
 *    contentView.whenTrue(state is Content).then { it.show() },
 *    errorView.whenTrue(state is Error).then { it.show() }
 * )
 */
fun showFirstMatching(vararg options: ShowOption<*>) {
    var show = false
    options.forEach {
        // Only the first option with a true condition is shown. For example, conditions false,
        // true, true show the second view and hide the first and third, and views are hidden only
        // if they were already created.
        if (!show && it.condition) {
            @Suppress("UNCHECKED_CAST")
            val typedOption = it as ShowOption<View>
            val v = typedOption.lazyView.value
            typedOption.showAction?.invoke(v)
            show = true
        } else {
            it.lazyView._value?.visibility = View.GONE
        }
    }
}

/**
 * by LazyView扩展:
 * - showIf：根据条件执行展示回调
 * condition true，懒加载并回调showAction;false，不加载view
 */
fun <V : View> ILazyView<V>.whenTrue(
    condition: Boolean
): ShowOption<V> {
    return ShowOption(
        lazyView = this,
        condition = condition,
    )
}

fun <V : View> ILazyView<V>.showIf(
    condition: Boolean,
    showAction: (V) -> Unit
) {
    if (condition) {
        showAction(this.value)
    } else {
        this._value?.visibility = View.GONE
    }
}

/**
 * 配合 show when true使用
 */
fun <V : View> ShowOption<V>.then(
    action: (V) -> Unit
) = apply { this.showAction = action }
