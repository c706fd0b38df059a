package ctrip.business.comm;

/**
 * Scheduled for the request's timeout interval. It does nothing if the task was canceled by then.
 */
class SOTPTimeoutTriggerV2 implements Runnable {
    final Task val$task;
    final SOTPClient.WrapSOTPCallback val$wrapSOTPCallback;
    final SOTPSendRunnableV2 this$1;

    public SOTPTimeoutTriggerV2(SOTPSendRunnableV2 this$1, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.this$1 = this$1;
        this.val$task = task;
        this.val$wrapSOTPCallback = wrapSOTPCallback;
    }

    @Override
    public void run() {
        if (!this.val$task.isCanceled()) {
            // Stamped before submitting so the callback runnable can measure how long it waited in
            // the queue.
            this.val$task.setResponseHandleTime(System.currentTimeMillis());
            SOTPClient.getResponseCallbackService(this.this$1.this$0).submit(new SOTPTimeoutHandlerV2(this));
            SOTPClient.getResponseServicePoolStatus(this.this$1.this$0).logSendServiceStatus();
        }
    }
}
