/*
 * Holds a view that the initializer builds on the first read of value and caches in _value. The
 * visibility checks read only _value, so they never force the view to be created.
 */
package ctrip.base.ui.base.widget.lazy

import android.view.View

/**
 * lazy support for view
 *
 */
open class LazyView<T : View>(
    private val initializer: () -> T,
) : ILazyView<T> {

    override var _value: T? = null

    override val value: T
        get() = _value ?: initializer().also { _value = it }

    val isVisible: Boolean
        get() {
            val view = _value
            return view != null && view.visibility == View.VISIBLE
        }

    val isGone: Boolean
        get() {
            val view = _value
            return view == null || view.visibility == View.GONE
        }

    /**
     * 判断 view 是否已初始化
     */
    val isInitialized: Boolean
        get() = _value != null
}
