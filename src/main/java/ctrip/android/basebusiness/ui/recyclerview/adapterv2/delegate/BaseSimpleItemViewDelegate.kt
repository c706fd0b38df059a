/*
 * Supplies list items whose view a subclass builds in onCreateView, wrapped in a plain ViewHolder.
 * Binding and recycling are passed on to the view itself only when it implements IBaseItemWidget;
 * other views get neither call.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.base.IBaseItemWidget

abstract class BaseSimpleItemViewDelegate<itemModel> :
    BaseItemViewDelegate<itemModel, BaseSimpleItemViewDelegate.ViewHolder>() {

    /**
     * A failed cast yields null, so a view that is not an IBaseItemWidget is left unbound without
     * error.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: itemModel, position: Int) {
        (holder.itemView as? IBaseItemWidget<itemModel>)?.onBind(item, position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = onCreateView(context, parent)
        return onCreateViewHolder(view)
    }

    /**
     * Open so a subclass can wrap the created view in its own ViewHolder subclass.
     */
    open fun onCreateViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    abstract fun onCreateView(context: Context, parent: ViewGroup): View

    override fun onViewRecycled(holder: ViewHolder) {
        (holder.itemView as? IBaseItemWidget<*>)?.onRecycled()
        // The widget clears its own state before the base delegate's recycle handling runs.
        super.onViewRecycled(holder)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
