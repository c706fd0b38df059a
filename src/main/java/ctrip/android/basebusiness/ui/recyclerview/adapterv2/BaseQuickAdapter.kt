/*
 * Maps caller-chosen item type keys to integer view types and hands each delegate to the base
 * adapter's registry under that integer. It can also add one load-more footer row after the data
 * rows. Call addDelegate for every key that getDefItemViewType can return before binding. Call
 * supportLoadMore before reading loadMoreDelegate.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate.BaseItemViewDelegate
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.loadmore.LoadMoreDelegate
import ctrip.android.basebusiness.ui.recyclerview.adapterv2.loadmore.LoadMoreViewHolder

abstract class BaseQuickAdapter<ItemType>(dataList: List<Any>? = null) : BaseDelegateAdapter(dataList) {

    companion object {
        const val LOAD_MORE_VIEW = 268435729
    }

    private val itemTypeMap: HashMap<ItemType, Int> by lazy { hashMapOf() }

    /**
     * Each addDelegate call registers at the current value and then increments, so the first key
     * gets 10000 and the second gets 10001.
     */
    var nextDelegateItemType = 10000

    fun addDelegate(
        itemType: ItemType,
        delegate: BaseItemViewDelegate<*, *>
    ) {
        addDelegate(nextDelegateItemType, delegate)
        itemTypeMap[itemType] = nextDelegateItemType
        nextDelegateItemType++
    }

    override fun getItemCount(): Int {
        // The footer counts only while the delegate reports a load-more view: 5 items give 6 rows,
        // with the footer at position 5.
        return items.size + if (_loadMoreDelegate?.hasLoadMoreView() == true) 1 else 0
    }

    abstract fun getDefItemViewType(position: Int): ItemType

    /**
     * The footer check uses only whether a delegate exists. For any other position, `!!` throws a
     * NullPointerException if the returned key was never passed to addDelegate.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            _loadMoreDelegate != null && position == items.size -> LOAD_MORE_VIEW
            else -> itemTypeMap[getDefItemViewType(position)]!!
        }
    }

    internal var _loadMoreDelegate: LoadMoreDelegate? = null

    /**
     * Registers the delegate under the fixed LOAD_MORE_VIEW type, so it is looked up apart from
     * the counter-assigned types.
     */
    open fun supportLoadMore(loadMoreDelegate: LoadMoreDelegate) {
        _loadMoreDelegate = loadMoreDelegate
        addDelegate(LOAD_MORE_VIEW, loadMoreDelegate)
    }


    val loadMoreDelegate: LoadMoreDelegate
        get() = _loadMoreDelegate ?: throw NullPointerException("You should call supporLoadMore().")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        _loadMoreDelegate?.apply {
            // The footer sits at position items.size. It is bound with that position for both
            // index arguments, and the method returns before any content binding.
            if (position == this@BaseQuickAdapter.items.size) {
                onBindViewHolder(holder as LoadMoreViewHolder, position, position)
                return
            }
            // Each content row passes its position to autoLoadMore before its own binding.
            autoLoadMore(position)
        }
        // Keeps positions past the data list out of base binding.
        if (position < items.size) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


}
