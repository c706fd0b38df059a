/*
 * Notified when the first video frame is rendered, and receives a FirstFrameInfo about it.
 */
package ctrip.base.ui.videoplayer.player.event;

import ctrip.base.ui.videoplayer.player.model.FirstFrameInfo;

public interface OnVideoPlayerRenderedFirstFrameListener {
    void onRenderedFirstFrame(FirstFrameInfo firstFrameInfo);
}
