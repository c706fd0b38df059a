package unnamed;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;

/**
 * One page of the media selector: the group of media it lists.
 */
public class GroupTypeItem {
    private final CTMediaSelectorGroupType groupType;

    /**
     * The group is stored as given; a null is not rejected.
     */
    public GroupTypeItem(CTMediaSelectorGroupType groupType) {
        this.groupType = groupType;
    }

    public CTMediaSelectorGroupType getGroupType() {
        return groupType;
    }
}
