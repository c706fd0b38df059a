/*
 * Relays thumbnail results from TXVideoInfoProvider to the clip strip by posting them to the UI
 * thread, since both follow-up tasks change views. The initial list goes to RefreshFrameListTask
 * and partial ranges go to RefreshFrameRangeTask.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class FrameThumbnailCallback implements TXVideoInfoProvider.FetchOnVideoThumbnailsCallback {
    public final ThumbnailFetchTask fetchTask;

    public FrameThumbnailCallback(ThumbnailFetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void callback(List<FrameItem> frames, int startIndex, int endIndex, boolean isFinished, long videoDuration) {
        // Each batch carries the index range it filled, so only that part of the strip is
        // refreshed.
        ThreadUtils.runOnUiThread(new RefreshFrameRangeTask(this, startIndex, endIndex, frames));
    }

    @Override
    public void callbackInit(List<FrameItem> frames, long videoDuration) {
        ThreadUtils.runOnUiThread(new RefreshFrameListTask(this, frames));
    }
}
