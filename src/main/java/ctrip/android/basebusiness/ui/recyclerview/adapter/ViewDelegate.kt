/*
 * Turns each item into one view of type V held in a Holder. onCreateViewHolder wraps what
 * onCreateView returns, which by default is the subclass's Context.onCreateView. onBindViewHolder
 * passes the holder's view to onBindView, whose holder-taking form by default drops the holder.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate.BaseItemViewDelegate

/**
 * Item delegate that binds a single view of type [V] per item.
 */
abstract class ViewDelegate<B, V : View> : BaseItemViewDelegate<B, ViewDelegate.Holder<V>>() {

    class Holder<V : View>(val view: V) : RecyclerView.ViewHolder(view)

    /**
     * The cast throws if the view's layoutParams are absent or of another type, so the position
     * helpers below need a view already laid out by a RecyclerView.
     */
    private val View.recyclerLayoutParams get() = layoutParams as RecyclerView.LayoutParams

    fun View.getAdapterPosition() = recyclerLayoutParams.viewAdapterPosition
    fun View.getLayoutPosition() = recyclerLayoutParams.viewLayoutPosition

    open fun onBindView(holder: Holder<V>, view: V, item: B, position: Int) = onBindView(view, item, position)

    abstract fun onBindView(view: V, item: B, position: Int)

    open fun onCreateView(context: Context, parent: ViewGroup): V = context.onCreateView()
    abstract fun Context.onCreateView(): V

    override fun onBindViewHolder(holder: Holder<V>, item: B, position: Int) {
        onBindView(holder, holder.view, item, position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder<V> {
        return Holder(onCreateView(context, parent))
    }

}
