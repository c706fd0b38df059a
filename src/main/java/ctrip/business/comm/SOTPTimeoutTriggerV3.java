package ctrip.business.comm;

/**
 * Timeout trigger. It hands the timeout work to the v3 response pool instead of running it on the
 * timer thread.
 */
class SOTPTimeoutTriggerV3 implements Runnable {

    final SOTPSendRunnableV3 this$1;

    final SOTPClient.WrapSOTPCallback val$wrapSOTPCallback;

    public SOTPTimeoutTriggerV3(SOTPSendRunnableV3 outer, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.this$1 = outer;
        this.task = task;
        this.val$wrapSOTPCallback = wrapSOTPCallback;
    }

    final Task task;

    public void run() {
        // Canceled tasks get no timeout handling.
        if (!this.task.isCanceled()) {
            // Stamped so the handler can measure how long it waited in the pool.
            this.task.setResponseHandleTime(System.currentTimeMillis());
            SOTPClient.getResponseCallbackServiceV3(this.this$1.this$0).submit(new SOTPTimeoutHandlerV3(this));
            SOTPClient.getResponseServiceV3PoolStatus(this.this$1.this$0).logSendServiceStatus();
        }
    }
}
