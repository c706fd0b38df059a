/*
 * Adds a load-more row after the adapter's items and drives paging from it. A scroll listener is
 * added when the adapter attaches. When scrolling stops, it checks whether the last laid-out child
 * is within preLoadNumber of the end; if so, the status becomes LOADING and a deferred call to the
 * OnLoadMoreListener is posted. The caller then reports the outcome through loadMoreComplete,
 * loadMoreEnd or loadMoreFail, each of which updates the status and rebinds the row.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.loadmore

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.delegate.BaseItemViewDelegate
import ctrip.foundation.util.threadUtils.ThreadUtils

abstract class LoadMoreDelegate : BaseItemViewDelegate<Any, LoadMoreViewHolder>() {

    //加载更多状态
    var loadMoreStatus = LOAD_MORE_STATE_DEFAULT
        /**
         * Outside code changes the status through setLoadMoreState, which also rebinds the row.
         */
        private set

    // 预加载页面，当可见项目距离最后条目数量小等于这个参数时，触发加载更多，
    // 默认预加载个数6，建议设置范围 > 1
    var preLoadNumber: Int = 6
        set(value) {
            // Values of 1 or less are ignored, and the previous value stays.
            if (value > 1) {
                field = value
            }
        }

    var isEnableLoadMore: Boolean = false
        set(value) {
            // Presence is compared before and after the change, so the adapter is notified only
            // when the row really appears or disappears. For example, enabling with an empty item
            // list inserts nothing, because hasLoadMoreView stays false.
            val hadLoadMoreView = hasLoadMoreView()
            field = value
            val hasLoadMoreView = hasLoadMoreView()
            if (hadLoadMoreView) {
                if (!hasLoadMoreView) {
                    _adapter?.notifyItemRemoved(getLoadMoreViewPosition())
                }
            } else {
                if (hasLoadMoreView) {
                    // A row that appears again starts in the DEFAULT state.
                    loadMoreStatus = LOAD_MORE_STATE_DEFAULT
                    _adapter?.notifyItemInserted(getLoadMoreViewPosition())
                }
            }
        }

    private val autoLoadMoreListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The end-of-list check runs once scrolling stops, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollIdle(recyclerView)
            }
        }
    }

    private var loadMoreListener: OnLoadMoreListener? = null

    private fun getLoadMoreViewPosition(): Int {
        // The row sits right after the last data item, so with 20 items it is at position 20.
        return adapter.items.size
    }

    private fun invokeLoadMoreListener() {
        if (!canLoadMore()) {
            return
        }
        // The status becomes LOADING at once, so another idle scroll or click before the posted
        // block runs is turned away.
        loadMoreStatus = LOAD_MORE_STATE_LOADING
        ThreadUtils.post {
            // The conditions are checked again when the block runs, because the row or the
            // RecyclerView's visibility may have changed in between. In that case the status goes
            // back to DEFAULT and the listener is not called.
            if (!canLoadMore()) {
                loadMoreStatus = LOAD_MORE_STATE_DEFAULT
                return@post
            }
            adapter.notifyItemChanged(getLoadMoreViewPosition())
            loadMoreListener?.onLoadMore()
        }
    }

    private fun reset() {
        // Without a listener this does nothing, so setting a null listener keeps the current
        // state.
        if (loadMoreListener != null) {
            val hadLoadMoreView = hasLoadMoreView()
            loadMoreStatus = LOAD_MORE_STATE_DEFAULT
            if (isEnableLoadMore) {
                // When loading is already enabled, going from NO_MORE_GONE to DEFAULT can bring
                // the row back, and that insert is reported here.
                if (!hadLoadMoreView && hasLoadMoreView()) {
                    _adapter?.notifyItemInserted(getLoadMoreViewPosition())
                }
            } else {
                // The isEnableLoadMore setter resets the status and reports the insert itself.
                isEnableLoadMore = true
            }
        }
    }

    internal fun autoLoadMore(position: Int) {
        if (!hasLoadMoreView()) {
            return
        }

        // With 20 items and preLoadNumber 6, positions 14 and above trigger a load, while position
        // 13 returns here.
        if (position < adapter.items.size - preLoadNumber) {
            return
        }

        // This blocks a second request while one is loading and blocks requests after the end has
        // been reached.
        if (loadMoreStatus == LOAD_MORE_STATE_NO_MORE || loadMoreStatus == LOAD_MORE_STATE_LOADING) {
            return
        }

        invokeLoadMoreListener()

    }

    /**
     * This needs the row to be present and an attached RecyclerView that is VISIBLE; with no
     * RecyclerView the comparison with true fails and it returns false.
     */
    open fun canLoadMore(): Boolean {
        return hasLoadMoreView()
                && _adapter?.recyclerView?.run {
            visibility == View.VISIBLE
        } == true
    }

    /**
     * The row counts only when loading is enabled, it was not hidden by loadMoreEnd(true), an
     * adapter is set and there is at least one item. Positions and notifications elsewhere depend
     * on this answer.
     */
    open fun hasLoadMoreView(): Boolean {
        if (!isEnableLoadMore) {
            return false
        }
        if (loadMoreStatus == LOAD_MORE_STATE_NO_MORE_GONE) {
            return false
        }
        if (_adapter == null) {
            return false
        }
        if (adapter.items.isEmpty()) {
            return false
        }

        return true
    }

    val isLoading: Boolean
        get() {
            return loadMoreStatus == LOAD_MORE_STATE_LOADING
        }

    open fun loadMoreComplete() {
        if (!hasLoadMoreView()) {
            return
        }
        // Going back to DEFAULT lets the next idle scroll near the end trigger another load.
        setLoadMoreState(LOAD_MORE_STATE_DEFAULT)
    }

    open fun loadMoreEnd(removeLoadMore: Boolean = false) {
        if (!hasLoadMoreView()) {
            return
        }
        if (removeLoadMore) {
            // The status is set first, so hasLoadMoreView returns false from here on while the row
            // at position items.size is removed.
            loadMoreStatus = LOAD_MORE_STATE_NO_MORE_GONE
            adapter.notifyItemRemoved(getLoadMoreViewPosition())
        } else {
            // NO_MORE keeps the row on screen, but autoLoadMore and the click handler both ignore
            // it.
            setLoadMoreState(LOAD_MORE_STATE_NO_MORE)
        }
    }

    open fun loadMoreFail() {
        if (!hasLoadMoreView()) {
            return
        }
        setLoadMoreState(LOAD_MORE_STATE_LOAD_FAIL)
    }

    override fun onAdapterAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAdapterAttachedToRecyclerView(recyclerView)
        // The listener is removed again on detach, so scroll checks run only while the adapter is
        // attached.
        recyclerView.addOnScrollListener(autoLoadMoreListener)
    }

    override fun onAdapterDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onAdapterDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(autoLoadMoreListener)
    }

    fun onScrollIdle(recyclerView: RecyclerView) {
        //判断是否滚动到底
        val lastChild = recyclerView.childCount
        if (lastChild <= 0) {
            return
        }
        val lp =
            recyclerView.getChildAt(lastChild - 1).layoutParams as RecyclerView.LayoutParams

        val position = lp.bindingAdapterPosition
        // A child with no bound adapter position is skipped.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        autoLoadMore(position)
    }

    fun setLoadMoreState(state: Int) {
        loadMoreStatus = state
        // The rebind makes onBind run again with the new status.
        adapter.notifyItemChanged(getLoadMoreViewPosition())
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.loadMoreListener = listener
        // Registering a listener resets the status to DEFAULT and turns loading on.
        reset()
    }

    abstract fun onBind(holder: LoadMoreViewHolder, status: Int)

    override fun onBindViewHolder(holder: LoadMoreViewHolder, item: Any, position: Int) {
        // The item is ignored; the row shows only the current status.
        onBind(holder, loadMoreStatus)
    }

    override fun onCreateViewHolderInner(context: Context, parent: ViewGroup): LoadMoreViewHolder {
        val holder = super.onCreateViewHolderInner(context, parent)
        holder.itemView.setOnClickListener {
            // A click retries only from DEFAULT or LOAD_FAIL, so taps while loading or after the
            // end do nothing.
            if (loadMoreStatus == LOAD_MORE_STATE_LOAD_FAIL || loadMoreStatus == LOAD_MORE_STATE_DEFAULT) {
                invokeLoadMoreListener()
            }
        }
        return holder
    }

    override fun onViewAttachedToWindow(holder: LoadMoreViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: LoadMoreViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * These status codes are what onBind receives to choose how the row looks.
     */
    companion object {
        const val LOAD_MORE_STATE_DEFAULT = 1
        const val LOAD_MORE_STATE_LOADING = 2
        const val LOAD_MORE_STATE_LOAD_FAIL = 3
        const val LOAD_MORE_STATE_NO_MORE = 4
        const val LOAD_MORE_STATE_NO_MORE_GONE = 5
    }
}
