/*
 * Lets callers supply their own view for an empty media list, built from EmptyStateData flags for
 * empty media, permissions, default album, and the page's group type.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.view.View;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;

public abstract class CTMediaListSelectorEmptyState {

    public abstract View getEmptyStateView(EmptyStateData emptyStateData);


    public static final class EmptyStateData {

        public boolean isAllMediaEmpty;

        public boolean hasMediaPermissions;

        public boolean isDefaultAlbum;

        public CTMediaSelectorGroupType groupType;

    }
}
