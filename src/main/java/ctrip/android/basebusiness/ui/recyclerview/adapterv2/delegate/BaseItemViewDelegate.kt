package ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.BaseDelegateAdapter

/**
 * Creates and binds the rows of one view type of a BaseDelegateAdapter, and hears of their
 * attach, detach and recycling.
 */
abstract class BaseItemViewDelegate<Model, Holder : RecyclerView.ViewHolder> {

    /** The adapter this delegate was added to; null until then. */
    var _adapter: BaseDelegateAdapter? = null
        /**
         * Set only by BaseDelegateAdapter.addDelegate.
         */
        internal set

    /**
     * Throws until the delegate has been added to an adapter.
     */
    val adapter: BaseDelegateAdapter
        get() = _adapter ?: throw IllegalStateException("The delegate is not added to an adapter.")

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder

    /** What the adapter calls; subclasses can wrap the holder creation here. */
    open fun onCreateViewHolderInner(context: Context, parent: ViewGroup): Holder {
        return onCreateViewHolder(context, parent)
    }

    abstract fun onBindViewHolder(holder: Holder, item: Model, position: Int)

    /**
     * Payloads are ignored by default and every bind is a full bind. Override this method for
     * partial updates.
     */
    open fun onBindViewHolder(holder: Holder, item: Model, position: Int, payloads: List<Any>) {
        onBindViewHolder(holder, item, position)
    }

    open fun onViewAttachedToWindow(holder: Holder) {
    }

    open fun onViewDetachedFromWindow(holder: Holder) {
    }

    open fun onViewRecycled(holder: Holder) {
    }

    open fun onAdapterAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    open fun onAdapterDetachedFromRecyclerView(recyclerView: RecyclerView) {
    }
}
