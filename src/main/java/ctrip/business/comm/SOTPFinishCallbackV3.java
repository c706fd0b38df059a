package ctrip.business.comm;

import java.util.concurrent.ScheduledFuture;

/**
 * Finish callback that replaces the pending timeout with normal response handling.
 */
class SOTPFinishCallbackV3 implements Task.OnTaskFinishCallback {

    final SOTPSendRunnableV3 this$1;

    final SOTPClient.WrapSOTPCallback val$wrapSOTPCallback;

    public SOTPFinishCallbackV3(SOTPSendRunnableV3 outer, ScheduledFuture scheduledFuture, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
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
        SOTPClient.getResponseCallbackServiceV3(this.this$1.this$0).submit(new SOTPResponseDeliveryV3(this));
        SOTPClient.getResponseServiceV3PoolStatus(this.this$1.this$0).logSendServiceStatus();
    }
}
