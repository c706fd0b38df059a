/*
 * Routes the adapter's bind and lifecycle callbacks to the holder, which passes them on to its
 * BaseItemContext. Attach notifies the holder after the super call, while detach and recycle
 * notify it before the super call.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.base

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate.BaseItemViewDelegate

abstract class BaseItemContextDelegate<Model, Holder : BaseItemContextHolder<Model>>
    : BaseItemViewDelegate<Model, Holder>() {

    override fun onBindViewHolder(holder: Holder, model: Model, position: Int) {
        holder.onBind(model, position)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        holder.onDetached()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: Holder) {
        holder.onRecycled()
        super.onViewRecycled(holder)
    }
}
