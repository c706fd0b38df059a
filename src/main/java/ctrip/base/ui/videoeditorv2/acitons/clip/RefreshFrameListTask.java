/*
 * Runs on the UI thread to put the first frame list into the ClipItemView, then waits for the next
 * layout pass so the strip can scroll to the current playback position.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import java.util.List;

public class RefreshFrameListTask implements Runnable {
    public final FrameThumbnailCallback callback;
    public final List frameItems;

    public RefreshFrameListTask(FrameThumbnailCallback callback, List frameItems) {
        this.callback = callback;
        this.frameItems = frameItems;
    }

    @Override
    public void run() {
        callback.fetchTask.view.refreshFrameList(frameItems);
        // Scrolling needs the strip's new measured width, so it is deferred to a global-layout
        // listener rather than done right away.
        callback.fetchTask.view.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToPositionListener(this));
    }
}
