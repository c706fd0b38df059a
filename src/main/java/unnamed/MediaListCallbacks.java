package unnamed;

import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.list.CTMediaListSelectorEmptyState;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorListItemClickModel;

/**
 * What a media list page asks of the selector widget that holds it.
 */
public interface MediaListCallbacks {

    /** The list may not scroll while this is true. */
    boolean isScrollForbidden();

    /**
     * The widget's record of the media selected so far.
     */
    SelectedMediaInfoListManager getSelectedMediaManager();

    /** The selection checkbox and number are hidden on the items. */
    boolean isHideCheckBox();

    /** Builds the view shown when a page has no media; may be null. */
    CTMediaListSelectorEmptyState getEmptyState();

    /** The page does not load its first page by itself. */
    boolean isCancelLoadDefaultData();

    /**
     * A drag began on the list: whether the list was at its top, and whether the finger moves up.
     */
    void notifyScrollDirectionChanged(boolean isScrollToTop, boolean scrollState);

    /**
     * Called when an item in the list is tapped, with the model of what was tapped.
     */
    void onMediaListItemClick(CTMediaSelectorListItemClickModel itemInfo);
}
