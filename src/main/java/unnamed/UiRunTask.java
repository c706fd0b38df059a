/*
 * Performs the step queued by UiPostTask, keyed by the activity's hashCode.
 */
package unnamed;

public class UiRunTask implements Runnable {
    public final UiPostTask outer;

    public UiRunTask(UiPostTask uiPostTask) {
        this.outer = uiPostTask;
    }

    @Override
    public void run() {
        // When completed, records completion on the captured engine and then runs the callback.
        // Otherwise it finishes watching through the UIWatchManager singleton instead.
        if (outer.completed) {
            outer.engine.recordCompleteTime(outer.activity.hashCode());
            outer.callback.run();
        } else {
            UIWatchManager.getInstance().finishWatching(outer.activity.hashCode());
        }
    }
}
