/*
 * Contract for item views that receive the bound model and position, with an optional recycle
 * hook.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.base

interface IBaseItemWidget<T> {

    fun onBind(model: T, position: Int)

    fun onRecycled() {}
}
