/*
 * Declares the callback that receives the selected media list when the user moves on.
 */
package ctrip.base.ui.mediatools.selector.listener

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo

interface OnNextClickListener {

    fun onNextClick(mediaList: List<CTMediaSelectorMediaInfo>)

}
