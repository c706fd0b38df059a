/*
 * Callback that receives the next page's media items once loading completes.
 */
package ctrip.base.ui.mediatools.selector.listener;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;

import java.util.List;

public interface OnLoadNexPageDataListener {

    void onOnLoadNexPageDataComplete(List<CTMediaSelectorMediaInfo> nexPageMediaInfoList);
}
