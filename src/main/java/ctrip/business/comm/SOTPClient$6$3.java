package ctrip.business.comm;

import java.util.concurrent.ScheduledFuture;

/**
 * Finish callback that replaces the pending timeout with normal response handling.
 */
class SOTPClient$6$3 implements Task.OnTaskFinishCallback {

    final SOTPClient$6 this$1;

    final SOTPClient.WrapSOTPCallback val$wrapSOTPCallback;

    public SOTPClient$6$3(SOTPClient$6 outer, ScheduledFuture scheduledFuture, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.this$1 = outer;
        this.val$scheduledFuture = scheduledFuture;
        this.task = task;
        this.val$wrapSOTPCallback = wrapSOTPCallback;
    }

    final ScheduledFuture val$scheduledFuture;

    final Task task;

    public void onFinish() {
        // cancel(false) does not interrupt a timeout that is already running. If both paths run,
        // only the first to reach invokeCallback delivers.
        this.val$scheduledFuture.cancel(false);
        SOTPClient.getResponseCallbackServiceV3(this.this$1.this$0).submit(new SOTPClient$6$3$1(this));
        SOTPClient.getResponseServiceV3PoolStatus(this.this$1.this$0).logSendServiceStatus();
    }
}
