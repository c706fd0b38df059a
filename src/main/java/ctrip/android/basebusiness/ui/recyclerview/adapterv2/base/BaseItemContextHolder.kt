/*
 * ViewHolder that hands every bind, attach, detach, recycle and visibility event to the
 * BaseItemContext its itemView was created with.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.listener.holder.IVisibilityItemHolder

open class BaseItemContextHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView),
    IVisibilityItemHolder {

    /**
     * The itemView must be built with a BaseItemContext; any other Context fails this cast in the
     * constructor.
     */
    val context: BaseItemContext<T> = itemView.context as BaseItemContext<T>

    /**
     * Runs during construction, so context.holder is set as soon as the holder exists.
     */
    init {
        context.onInitView(this)
    }

    fun onAttached() {
        context.onAttached()
    }

    fun onBind(model: T, position: Int) {
        context.onBind(itemView, model, position)
    }

    fun onDetached() {
        context.onDetached()
    }

    fun onRecycled() {
        context.onRecycled(itemView)
    }

    override fun onVisibilityChanged(itemModel: VisibilityModel.ItemModel) {
        context.onVisibilityChanged(itemModel)
    }

}
