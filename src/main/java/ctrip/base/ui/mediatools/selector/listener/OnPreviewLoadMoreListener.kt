/*
 * Declares a callback asked for more preview items, which it delivers asynchronously through the
 * passed function.
 */
package ctrip.base.ui.mediatools.selector.listener

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo

interface OnPreviewLoadMoreListener {

    fun onLoadMore(callBack: (List<CTMediaSelectorMediaInfo>) -> Unit)

}
