/*
 * Plays the same role for v3 sends. onFinish cancels the timeout and queues a
 * SOTPResponseDeliveryV3 on the v3 response pool. That delivery builds the response from the task,
 * client and request held here.
 */
package ctrip.business.comm;

import java.util.concurrent.ScheduledFuture;

/**
 * Finish callback that replaces the pending timeout with normal response handling.
 */
class SOTPFinishCallbackV3 implements Task.OnTaskFinishCallback {

    /**
     * Supplies the client and request entity that the delivery uses.
     */
    final SOTPSendRunnableV3 sendRunnable;

    final SOTPClient.WrapSOTPCallback wrapSOTPCallback;

    public SOTPFinishCallbackV3(SOTPSendRunnableV3 sendRunnable, ScheduledFuture scheduledFuture, Task task, SOTPClient.WrapSOTPCallback wrapSOTPCallback) {
        this.sendRunnable = sendRunnable;
        this.scheduledFuture = scheduledFuture;
        this.task = task;
        this.wrapSOTPCallback = wrapSOTPCallback;
    }

    final ScheduledFuture scheduledFuture;

    final Task task;

    public void onFinish() {
        // cancel(false) does not interrupt a timeout that is already running. If both paths run,
        // only the first to reach invokeCallback delivers.
        this.scheduledFuture.cancel(false);
        SOTPClient.getResponseCallbackServiceV3(this.sendRunnable.client).submit(new SOTPResponseDeliveryV3(this));
        SOTPClient.getResponseServiceV3PoolStatus(this.sendRunnable.client).logSendServiceStatus();
    }
}
