/*
 * Per-item Context that a BaseItemContextHolder reads from its itemView. It stores that holder and
 * the last bound model. It forwards bind and recycle calls to the item view when that view
 * implements IBaseItemWidget. onInitView must run before getPosition, and onBind must run before
 * currentModel is read.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.base

import android.content.Context
import android.view.View

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel
import ctrip.base.ui.base.context.BasePureContext

abstract class BaseItemContext<Model>(context: Context) :
    BasePureContext(context) {

    /**
     * Set from the holder's init block; getPosition throws until then.
     */
    lateinit var holder: BaseItemContextHolder<Model>

    open fun onInitView(holder: BaseItemContextHolder<Model>) {
        this.holder = holder
    }

    var _currentModel: Model? = null
        private set

    open fun onBind(itemView: View, model: Model, position: Int) {
        _currentModel = model
        if (itemView is IBaseItemWidget<*>) {
            ((itemView as IBaseItemWidget<Model>)).onBind(model, position)
        }
    }

    /**
     * Throws NullPointerException until the first onBind.
     */
    val currentModel: Model
        get() {
            _currentModel ?: throw NullPointerException(
                "You should not call the method before onBind model"
            )
            return _currentModel!!
        }

    open fun onAttached() {

    }

    open fun onDetached() {
    }

    /**
     * Does not clear _currentModel, so currentModel still returns the last model after recycling.
     */
    open fun onRecycled(itemView: View) {
        if (itemView is IBaseItemWidget<*>) {
            ((itemView as IBaseItemWidget<Model>)).onRecycled()
        }
    }

    fun getPosition() = holder.bindingAdapterPosition

    open fun onVisibilityChanged(itemModel: VisibilityModel.ItemModel) {}
}
