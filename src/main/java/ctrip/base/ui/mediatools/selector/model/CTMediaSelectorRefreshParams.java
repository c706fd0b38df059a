/*
 * Carries the latest media list for a refresh; the field and setter keep the list reference as
 * given, without copying.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.util.List;

public class CTMediaSelectorRefreshParams {

    /**
     * 最新列表
     */
    public List<CTMediaSelectorMediaInfo> mediaInfoList;


    public List<CTMediaSelectorMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMediaInfoList(List<CTMediaSelectorMediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

}
