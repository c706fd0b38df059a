/*
 * After the first frame list is laid out, scrolls the clip strip so the playback position lines up
 * as it does in onPlayProgressChanged. It then resets the strip's position and, 200 ms later,
 * reselects the strip through ReplayItemClickTask so the range slider appears over it.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.view.ViewTreeObserver;

import ctrip.foundation.util.LogUtil;

public class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RefreshFrameListTask task;

    public ScrollToPositionListener(RefreshFrameListTask task) {
        this.task = task;
    }

    @Override
    public void onGlobalLayout() {
        ClipItemView targetView = task.callback.fetchTask.view;
        CTMultipleVideoEditorClipWidget clipWidget = task.callback.fetchTask.widget;

        // Removed first so the handler runs once per layout after the frame list refresh, not on
        // every later layout.
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        long duration = CTMultipleVideoEditorClipWidget.getPlayerController(clipWidget).getProgressTimes()[0];
        long currentTime = CTMultipleVideoEditorClipWidget.getPlayerController(clipWidget).getProgressTimes()[1];
        // Progress times give duration at index 0 and current time at index 1; for example 2000 of
        // 8000 ms gives 0.25 of the strip's frame width, minus its left distance.
        double scale = currentTime / (double) duration;

        LogUtil.d("scale = " + scale + "-" + currentTime + "-" + duration + " recyclerViewWidth" + targetView.getRecyclerViewWidth());

        double scrollX = scale * targetView.getRecyclerViewWidth() - targetView.getDistanceLeft();
        CTMultipleVideoEditorClipWidget.getFrameScrollView(clipWidget).scrollTo((int) scrollX, 0);

        targetView.resetViewPosition();
        // The delay lets the reset position take effect before the slider is measured against the
        // strip.
        targetView.postDelayed(new ReplayItemClickTask(this), 200);
    }
}
