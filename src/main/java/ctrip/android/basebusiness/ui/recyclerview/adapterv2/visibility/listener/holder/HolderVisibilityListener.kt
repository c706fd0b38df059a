/*
 * Passes each visibility update from RecyclerViewVisibilityManager on to ViewHolders. It handles
 * every item model first, then the optional load-more item if that item has a view. Each view is
 * mapped back to its holder through the RecyclerView, and only holders that implement
 * IVisibilityItemHolder get the callback.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.listener.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.RecyclerViewVisibilityManager
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel

/**
 * 可见性变化处理
 */
class HolderVisibilityListener(private val recyclerView: RecyclerView) :
    RecyclerViewVisibilityManager.VisibilityListener {
    override fun onVisibilityChanged(model: VisibilityModel) {
        // 通知所有 items
        for (itemModel in model.items) {
            notifyHolderIfNeeded(itemModel.view, itemModel)
        }

        // 通知加载更多的 item
        model.loadMoreItem?.let { loadMoreItem ->
            loadMoreItem.view?.let { view ->
                notifyHolderIfNeeded(view, loadMoreItem)
            }
        }
    }

    private fun notifyHolderIfNeeded(view: View, itemModel: VisibilityModel.ItemModel) {
        // getChildViewHolder only accepts views that are direct children of this RecyclerView.
        val holder = recyclerView.getChildViewHolder(view)
        if (holder is IVisibilityItemHolder) {
            holder.onVisibilityChanged(itemModel)
        }
    }
}
