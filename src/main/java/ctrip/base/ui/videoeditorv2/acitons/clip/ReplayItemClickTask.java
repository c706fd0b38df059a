/*
 * Reselects the loaded strip after the initial scroll, using the replay path of onItemClick so the
 * player is not paused.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

public class ReplayItemClickTask implements Runnable {
    public final ScrollToPositionListener listener;

    public ReplayItemClickTask(ScrollToPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ThumbnailFetchTask task = listener.task.callback.fetchTask;
        // The frame item is null because the widget uses only the item view to show and place the
        // range slider.
        task.widget.onItemClick(null, task.view, true);
    }
}
