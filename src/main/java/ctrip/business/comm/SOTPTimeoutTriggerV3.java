/*
 * SOTPSendRunnableV3 schedules this trigger with the request's timeout interval. When it fires, it
 * stamps the task and submits a SOTPTimeoutHandlerV3, which reads the task, the wrapper and the
 * send runnable from this object.
 */
package ctrip.business.comm;

/**
 * Timeout trigger. It hands the timeout work to the v3 response pool instead of running it on the
 * timer thread.
 */
class SOTPTimeoutTriggerV3 implements Runnable {

    /**
     * The handler reaches the client and the request entity through this field.
     */
    final SOTPSendRunnableV3 sendRunnable;

    final SOTPClient.WrapSOTPCallback wrapSOTPCallback;

    public SOTPTimeoutTriggerV3(SOTPSendRunnableV3 sendRunnable, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.sendRunnable = sendRunnable;
        this.task = task;
        this.wrapSOTPCallback = wrapSOTPCallback;
    }

    final Task task;

    public void run() {
        // Canceled tasks get no timeout handling.
        if (!this.task.isCanceled()) {
            // Stamped so the handler can measure how long it waited in the pool.
            this.task.setResponseHandleTime(System.currentTimeMillis());
            // The handler does not check cancellation again, so the check above is the only one on
            // this path.
            SOTPClient.getResponseCallbackServiceV3(this.sendRunnable.client).submit(new SOTPTimeoutHandlerV3(this));
            SOTPClient.getResponseServiceV3PoolStatus(this.sendRunnable.client).logSendServiceStatus();
        }
    }
}
