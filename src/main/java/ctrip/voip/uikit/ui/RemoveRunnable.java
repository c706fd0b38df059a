/*
 * Removes one record from the history activity's list on the main thread and refreshes its
 * adapter.
 */
package ctrip.voip.uikit.ui;

public class RemoveRunnable implements Runnable {
    public final RemoveCallback callback;

    public RemoveRunnable(RemoveCallback removeCallback) {
        this.callback = removeCallback;
    }

    @Override
    public void run() {
        // The size check skips removal when the position is out of range, for example position 3
        // with only three records left.
        if (VoipHistoryActivity.getHistoryList(this.callback.activity) != null && VoipHistoryActivity.getHistoryList(this.callback.activity).size() > this.callback.position) {
            VoipHistoryActivity.getHistoryList(this.callback.activity).remove(this.callback.position);
            if (VoipHistoryActivity.getAdapter(this.callback.activity) != null) {
                VoipHistoryActivity.getAdapter(this.callback.activity).notifyItemRemoved(this.callback.position);
                // The adapter is handed the shortened list, then fully redrawn after the
                // single-item notification.
                VoipHistoryActivity.getAdapter(this.callback.activity).setRecords(VoipHistoryActivity.getHistoryList(this.callback.activity));
                VoipHistoryActivity.getAdapter(this.callback.activity).notifyDataSetChanged();
            }
        }
        // The flag is set to false even when no record was removed.
        VoipHistoryActivity.setEmptyStateFlag(this.callback.activity, false);
    }
}
