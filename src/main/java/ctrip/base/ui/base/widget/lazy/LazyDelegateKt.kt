package ctrip.base.ui.base.widget.lazy

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 通用懒加载 by 委托:
 *
 * - 首次访问时才通过 viewCreator 创建对象
 * - 之后缓存并复用
 * - 不受 GC 影响，完全由外部控制生命周期
 *
 * 使用示例：
 * - val img by lazyDelegate { View(context) }
 * - img.value / img._value 等都经过 LazyDelegate 包装
 *
 * 注意：
 * - 具体的“是否可见”“是否已初始化”等语义请在返回的对象上区分，而不是引入多个 delegate。
 */
fun <T> lazyDelegate(
    viewCreator: () -> T
): ReadOnlyProperty<Any?, LazyDelegate<T>> {
    // The LazyDelegate is created once per delegation and returned for every read, so the
    // property's type is LazyDelegate<T>; use .value to get T.
    return object : ReadOnlyProperty<Any?, LazyDelegate<T>> {
        private val delegate = LazyDelegate(viewCreator)
        override fun getValue(thisRef: Any?, property: KProperty<*>): LazyDelegate<T> = delegate
    }
}
