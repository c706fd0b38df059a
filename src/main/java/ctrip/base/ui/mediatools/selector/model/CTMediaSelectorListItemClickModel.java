/*
 * Describes a click in a media list: the clicked position, the list it indexes into and that
 * list's group type, all set by the constructor and changeable by setters. currentMediaInfo is not
 * set by the constructor and stays null until setCurrentMediaInfo is called.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.util.List;

public class CTMediaSelectorListItemClickModel {

    public int position;
    public List<CTMediaSelectorMediaInfo> mediaInfoList;
    public CTMediaSelectorGroupType groupType; // 当前列表的类型
    public CTMediaSelectorMediaInfo currentMediaInfo;

    /**
     * The list is stored as given, not copied, so position points into the caller's own list.
     */
    public CTMediaSelectorListItemClickModel(int position, List<CTMediaSelectorMediaInfo> mediaInfoList, CTMediaSelectorGroupType groupType) {
        this.position = position;
        this.mediaInfoList = mediaInfoList;
        this.groupType = groupType;
    }

    public CTMediaSelectorMediaInfo getCurrentMediaInfo() {
        return currentMediaInfo;
    }

    public CTMediaSelectorGroupType getGroupType() {
        return groupType;
    }

    public List<CTMediaSelectorMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public int getPosition() {
        return position;
    }

    public void setCurrentMediaInfo(CTMediaSelectorMediaInfo currentMediaInfo) {
        this.currentMediaInfo = currentMediaInfo;
    }

    public void setGroupType(CTMediaSelectorGroupType groupType) {
        this.groupType = groupType;
    }

    public void setMediaInfoList(List<CTMediaSelectorMediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
