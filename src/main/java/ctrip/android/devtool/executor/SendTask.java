/*
 * Wraps one message dispatch. run passes the message to DevToolManager and reports the boolean
 * result to the callback that the executor sets before queueing the task.
 */
package ctrip.android.devtool.executor;

import ctrip.android.devtool.websocket.DevToolManager;

import unnamed.DevToolMessage;

public class SendTask implements Runnable, Comparable<SendTask> {
    public interface ResultCallback {
        void onResult(boolean success);
    }

    public final DevToolMessage message;
    public int runCount = 0;
    public ResultCallback callback;

    public SendTask(DevToolMessage message) {
        this.message = message;
    }

    @Override
    public int compareTo(SendTask o) {
        // Every pair compares equal, so this ordering gives no priority.
        return 0;
    }

    public void incrementCount() {
        runCount++;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = DevToolManager.getInstance().dispatchEvent(message);
        // Reads the field once, so the null check and the call use the same reference.
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
