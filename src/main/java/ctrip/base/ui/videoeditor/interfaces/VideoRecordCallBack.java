/*
 * Abstract callback whose completion method receives a VideoRecordOrEditInfo and does nothing
 * unless a subclass overrides it.
 */
package ctrip.base.ui.videoeditor.interfaces;

import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;

public abstract class VideoRecordCallBack {
    public void onVideoRecordComplete(VideoRecordOrEditInfo videoInfo) {
    }
}
