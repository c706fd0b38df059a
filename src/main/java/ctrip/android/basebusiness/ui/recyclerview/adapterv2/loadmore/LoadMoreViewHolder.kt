/*
 * Holder for the load-more row. When the row is attached inside a staggered grid, it is made to
 * span every column so it stretches across the full width. Its detach and visibility hooks are
 * empty for subclasses to fill.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.loadmore

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.listener.holder.IVisibilityItemHolder

open class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    IVisibilityItemHolder {

    open fun onViewAttachedToWindow() {
        if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            (itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).apply {
                isFullSpan = true
                // The params are assigned back to the view so the full-span change is applied.
                itemView.layoutParams = this
            }
        }
    }

    open fun onViewDetachedFromWindow() {

    }

    override fun onVisibilityChanged(itemModel: VisibilityModel.ItemModel) {
    }
}
