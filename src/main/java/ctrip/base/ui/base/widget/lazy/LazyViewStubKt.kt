/*
 * Exposes LazyViewStub as a property delegate. The delegate is created when lazyViewStub is
 * called, so the stub is added to the parent when the property is declared, not on its first read.
 */
package ctrip.base.ui.base.widget.lazy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 *
 * 创建懒加载 view 委托
 *
 */
fun <T : View> lazyViewStub(
    context: Context,
    parent: ViewGroup,
    layoutParams: ViewGroup.LayoutParams,
    viewCreator: (context: Context) -> T
): ReadOnlyProperty<Any?, LazyViewStub<T>> {
    return object : ReadOnlyProperty<Any?, LazyViewStub<T>> {
        private val delegate = LazyViewStub(context, parent, layoutParams, viewCreator)
        override fun getValue(thisRef: Any?, property: KProperty<*>): LazyViewStub<T> = delegate
    }
}
