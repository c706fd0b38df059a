package ctrip.business.pic.album.core;

import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;

/**
 * An album callback that also takes a recorded or edited video as it is, rather than converted
 * to a VideoInfo.
 */
public interface AlbumSelectedCallback extends AlbumCallback {

    void videoRecordOrEditSelected(VideoRecordOrEditInfo videoRecordOrEditInfo);
}
