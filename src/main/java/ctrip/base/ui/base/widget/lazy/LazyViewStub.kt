/*
 * Reserves a spot in a parent layout with a CTViewStub as soon as it is constructed. The real view
 * is built only on the first read of value, through the stub's inflate listener.
 */
package ctrip.base.ui.base.widget.lazy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ctrip.base.ui.base.widget.CTViewStub

/**
 * lazy support for viewStub
 *
 */
class LazyViewStub<T : View>(
    context: Context,
    parent: ViewGroup,
    layoutParams: ViewGroup.LayoutParams,
    private val viewCreator: (Context) -> T,
) : ILazyView<T> {

    private var stub: CTViewStub? = null

    init {
        CTViewStub(context).also { viewStub ->
            viewStub.layoutParams = layoutParams
            viewStub.setOnInflateListener(object : CTViewStub.OnInflateListener {
                override fun onCreateInflateView(): View {
                    return viewCreator(context)
                }
            })
            // The stub joins parent during construction, before any view is created, and uses the
            // given layoutParams.
            parent.addView(viewStub)
            stub = viewStub
        }
    }

    override var _value: T? = null

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() = _value ?: (stub?.inflate() as T).also {
            _value = it
            // The stub is dropped after inflating, so later reads depend on the cached _value.
            stub = null
        }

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

    val isInflated: Boolean
        get() = _value != null
}
