/*
 * Holds one media list; the getter and setter pass the same reference through without copying it.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.util.List;

public class CTMediaCollectionsResult {

    public List<CTMediaSelectorMediaInfo> mediaInfos;

    public List<CTMediaSelectorMediaInfo> getMediaInfoList() {
        return mediaInfos;
    }

    public void setMediaInfoList(List<CTMediaSelectorMediaInfo> mediaInfoList) {
        this.mediaInfos = mediaInfoList;
    }
}
