/*
 * Runs on the v3 response pool with the same steps as the v2 delivery. It records the queue wait,
 * marks the request running, builds the response and hands it to the wrapped callback and the
 * on-load handler.
 */
package ctrip.business.comm;

import ctrip.business.BusinessResponseEntity;

/**
 * Normal completion handler, run on the v3 response pool.
 */
class SOTPResponseDeliveryV3 implements Runnable {

    final SOTPFinishCallbackV3 finishCallback;


    public SOTPResponseDeliveryV3(SOTPFinishCallbackV3 finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void run() {
        if (this.finishCallback.task.getResponseHandleTime() > 0) {
            // Measured from when the response was stamped as handled to when this runnable
            // started.
            this.finishCallback.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.finishCallback.task.getResponseHandleTime());
        }
        // Marks the request as running in the v3 pool status before any work on the response.
        SOTPClient.getResponseServiceV3PoolStatus(this.finishCallback.sendRunnable.client).addRunningService(this.finishCallback.sendRunnable.requestEntity);
        BusinessResponseEntity businessResponseEntity = SOTPClient.assembleClientResponse(this.finishCallback.sendRunnable.client, this.finishCallback.task, this.finishCallback.sendRunnable.requestEntity);
        // Delivery is skipped if the timeout already invoked this wrapper.
        this.finishCallback.wrapSOTPCallback.invokeCallback(this.finishCallback.task, businessResponseEntity, this.finishCallback.sendRunnable.requestEntity);
        // On-load callbacks still get the same response and task even when the wrapper delivered
        // nothing.
        if (CommConfig.getInstance().getOnLoadHandler() != null) {
            CommConfig.getInstance().getOnLoadHandler().invokeOnLoadCallbacks(this.finishCallback.sendRunnable.requestEntity, businessResponseEntity, this.finishCallback.task);
        }
    }
}
