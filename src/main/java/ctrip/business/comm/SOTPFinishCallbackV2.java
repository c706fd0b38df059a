package ctrip.business.comm;

import java.util.concurrent.ScheduledFuture;

/**
 * Finish callback for the socket send. It stops the timeout and hands delivery to the response
 * callback service.
 */
class SOTPFinishCallbackV2 implements Task.OnTaskFinishCallback {
    final ScheduledFuture val$scheduledFuture;
    final Task val$task;
    final SOTPClient.WrapSOTPCallback val$wrapSOTPCallback;
    final SOTPSendRunnableV2 this$1;

    public SOTPFinishCallbackV2(SOTPSendRunnableV2 this$1, ScheduledFuture scheduledFuture, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.this$1 = this$1;
        this.val$scheduledFuture = scheduledFuture;
        this.val$task = task;
        this.val$wrapSOTPCallback = wrapSOTPCallback;
    }

    @Override
    public void onFinish() {
        // cancel(false) does not interrupt a timeout runnable that has already started. It only
        // stops one that is still pending.
        this.val$scheduledFuture.cancel(false);
        SOTPClient.getResponseCallbackService(this.this$1.this$0).submit(new SOTPResponseDeliveryV2(this));
        SOTPClient.getResponseServicePoolStatus(this.this$1.this$0).logSendServiceStatus();
    }
}
