package ctrip.base.ui.base.widget.lazy

/**
 * 通用懒加载委托:
 * - 首次访问时才通过 initializer 创建值
 * - 之后缓存并复用，不会重复创建（若其值为 null，下次访问会重新初始化）
 * - 不在 GC 时释放，完全交由外部控制生命周期
 *
 * 注意：本类使用 _value 是否为 null 作为判定依据；
 * 因此值为 null 时不会被认为“已初始化”。
 */
class LazyDelegate<T>(
    private val initializer: () -> T
) {
    var _value: T? = null

    /**
     * A null result is never cached, so an initializer that returns null runs again on every read.
     */
    val value: T
        get() {
            val value = _value
            return if (value != null) {
                value
            } else {
                val newValue = initializer()
                _value = newValue
                newValue
            }
        }

    /**
     * 当前是否已经初始化过
     */
    val isInitialized: Boolean
        get() = _value != null
}
