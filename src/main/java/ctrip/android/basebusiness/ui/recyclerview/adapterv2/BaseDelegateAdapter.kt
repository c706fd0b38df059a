/*
 * Routes each RecyclerView callback to a BaseItemViewDelegate picked by view type.
 * onCreateViewHolder uses the requested type, while binding and the attach, detach and recycle
 * calls use the holder's itemViewType. Delegates live in a SparseArray keyed by type and are
 * linked back to this adapter when added. The adapter keeps the RecyclerView it is attached to, so
 * delegates added late still get the attach call, and it passes attach and detach of the whole
 * adapter on to every delegate.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2

import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate.BaseItemViewDelegate

/**
 * A RecyclerView adapter that hands each view type to the delegate registered for it: the delegate
 * creates, binds and recycles the rows of its type. Subclasses say which type a position has.
 */
abstract class BaseDelegateAdapter(dataList: List<Any>? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list becomes empty; rows are bound from items by position.
     */
    var items: List<Any> = dataList ?: emptyList()

    var recyclerView: RecyclerView? = null
        private set

    private val delegates = SparseArray<BaseItemViewDelegate<Any?, RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(viewType: Int, delegate: BaseItemViewDelegate<*, *>) {
        // The link back lets the delegate reach this adapter through its adapter property.
        delegate._adapter = this
        // The unchecked cast lets one array hold delegates of any model type; a second delegate
        // for the same type replaces the first.
        delegates.put(viewType, delegate as BaseItemViewDelegate<Any?, RecyclerView.ViewHolder>)
        // A delegate added after the adapter is attached gets the attach call at once, like those
        // added before.
        recyclerView?.let { delegate.onAdapterAttachedToRecyclerView(it) }
    }

    private fun delegateOf(viewType: Int): BaseItemViewDelegate<Any?, RecyclerView.ViewHolder> {
        // Creating or binding a type that has no delegate fails here with the type in the message.
        return delegates.get(viewType) ?: throw IllegalStateException("No delegate added for view type $viewType")
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateOf(viewType).onCreateViewHolderInner(parent.context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Plain binds go through the payload overload with an empty list, so delegates see a
        // single bind path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        delegateOf(holder.itemViewType).onBindViewHolder(holder, items[position], position, payloads)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A type without a delegate is skipped quietly here, unlike on create and bind.
        delegates.get(holder.itemViewType)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        delegates.get(holder.itemViewType)?.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        delegates.get(holder.itemViewType)?.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        for (i in 0 until delegates.size()) {
            delegates.valueAt(i).onAdapterAttachedToRecyclerView(recyclerView)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        for (i in 0 until delegates.size()) {
            delegates.valueAt(i).onAdapterDetachedFromRecyclerView(recyclerView)
        }
        // Delegates hear of the detach while the stored view is still set; it is cleared only
        // afterwards.
        this.recyclerView = null
    }
}
