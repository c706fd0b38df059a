package ctrip.base.ui.base.widget.lazy

import android.view.View

/**
 * lazy support for view
 */
interface ILazyView<T : View> {

    /**
     * Reading this creates the view on first access; later reads return the same instance.
     */
    val value: T

    /**
     * Stays null until value is first read, so callers can check or hide the view without creating
     * it.
     */
    var _value: T?
}
