/*
 * Runs on the UI thread to refresh the frames from startIndex to endIndex of the ClipItemView
 * whose thumbnails the fetch task loads.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import java.util.List;

public class RefreshFrameRangeTask implements Runnable {
    public final FrameThumbnailCallback callback;
    public final int startIndex;
    public final int endIndex;
    public final List frameItems;

    public RefreshFrameRangeTask(FrameThumbnailCallback callback, int startIndex, int endIndex, List frameItems) {
        this.callback = callback;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.frameItems = frameItems;
    }

    @Override
    public void run() {
        callback.fetchTask.view.refreshFrameRange(startIndex, endIndex, frameItems);
    }
}
