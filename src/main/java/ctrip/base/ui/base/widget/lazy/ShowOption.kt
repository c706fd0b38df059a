/*
 * Pairs a lazy view with a show condition and an optional action.
 */
package ctrip.base.ui.base.widget.lazy

import android.view.View

class ShowOption<V : View>(
    val lazyView: ILazyView<V>,
    val condition: Boolean,
    var showAction: ((V) -> Unit)? = null
)
