/*
 * Links a finished socket task back to its send runnable. onFinish cancels the task's timeout and
 * queues a SOTPResponseDeliveryV2 on the client's response callback service. That delivery reads
 * the fields kept here to build and deliver the response.
 */
package ctrip.business.comm;

import java.util.concurrent.ScheduledFuture;

/**
 * Finish callback for the socket send. It stops the timeout and hands delivery to the response
 * callback service.
 */
class SOTPFinishCallbackV2 implements Task.OnTaskFinishCallback {
    /**
     * Timeout that the send runnable scheduled before starting the send.
     */
    final ScheduledFuture scheduledFuture;
    final Task task;
    final SOTPClient.WrapSOTPCallback wrapSOTPCallback;
    final SOTPSendRunnableV2 sendRunnable;

    public SOTPFinishCallbackV2(SOTPSendRunnableV2 sendRunnable, ScheduledFuture scheduledFuture, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.sendRunnable = sendRunnable;
        this.scheduledFuture = scheduledFuture;
        this.task = task;
        this.wrapSOTPCallback = wrapSOTPCallback;
    }

    @Override
    public void onFinish() {
        // cancel(false) does not interrupt a timeout runnable that has already started. It only
        // stops one that is still pending.
        this.scheduledFuture.cancel(false);
        SOTPClient.getResponseCallbackService(this.sendRunnable.client).submit(new SOTPResponseDeliveryV2(this));
        SOTPClient.getResponseServicePoolStatus(this.sendRunnable.client).logSendServiceStatus();
    }
}
