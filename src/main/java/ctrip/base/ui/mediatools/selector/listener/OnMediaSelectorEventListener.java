/*
 * Events reported to the host: a page switch by group type, an item click with its click model,
 * and the selected media list after a change; onScrollDirectionChanged does nothing by default, so
 * implementing it is optional.
 */
package ctrip.base.ui.mediatools.selector.listener;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorListItemClickModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorScrollDirection;

import java.util.List;

public interface OnMediaSelectorEventListener {

    void onPageSelected(CTMediaSelectorGroupType groupType);

    void onMediaListItemClick(CTMediaSelectorListItemClickModel clickModel);

    void onMediasSelectedDataChanged(List<CTMediaSelectorMediaInfo> selectedMediaInfo);

    default void onScrollDirectionChanged(CTMediaSelectorScrollDirection scrollDirection) {
    }

}
