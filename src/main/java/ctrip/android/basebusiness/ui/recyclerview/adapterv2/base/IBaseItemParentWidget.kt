/*
 * Binding fans out the model and position to each direct child that implements IBaseItemWidget.
 * The implementer must be a ViewGroup.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.base

import android.view.ViewGroup

interface IBaseItemParentWidget<T> : IBaseItemWidget<T> {

    override fun onBind(model: T, position: Int) {
        (this as ViewGroup).apply {
            repeat(childCount) { index ->
                (getChildAt(index) as? IBaseItemWidget<T>)?.onBind(model, position)
            }
        }

    }
}
