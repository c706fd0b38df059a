/*
 * Runs on the client's timeout service when the timer armed for a v2 send expires. It moves the
 * timeout work onto the response callback service, so the timer thread only stamps the task and
 * submits the handler.
 */
package ctrip.business.comm;

/**
 * Scheduled for the request's timeout interval. It does nothing if the task was canceled by then.
 */
class SOTPTimeoutTriggerV2 implements Runnable {
    final Task task;
    final SOTPClient.WrapSOTPCallback wrapSOTPCallback;
    final SOTPSendRunnableV2 sendRunnable;

    public SOTPTimeoutTriggerV2(SOTPSendRunnableV2 sendRunnable, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.sendRunnable = sendRunnable;
        this.task = task;
        this.wrapSOTPCallback = wrapSOTPCallback;
    }

    @Override
    public void run() {
        // A task canceled before the timer fired gets no handler, and so no callback from this
        // path.
        if (!this.task.isCanceled()) {
            // Stamped before submitting so the callback runnable can measure how long it waited in
            // the queue.
            this.task.setResponseHandleTime(System.currentTimeMillis());
            SOTPClient.getResponseCallbackService(this.sendRunnable.client).submit(new SOTPTimeoutHandlerV2(this));
            // The status is logged after the submit, whatever state the pool is in.
            SOTPClient.getResponseServicePoolStatus(this.sendRunnable.client).logSendServiceStatus();
        }
    }
}
