/*
 * Runs on the response callback pool. It records how long the delivery waited in the queue and
 * marks the request as running in the pool status. It then builds the response entity from client,
 * task and request and passes it to the wrapped callback.
 */
package ctrip.business.comm;

import ctrip.business.BusinessResponseEntity;

/**
 * Delivers the finished result on the response callback service. The on-load handler then gets the
 * same response entity for its waiting callbacks.
 */
class SOTPResponseDeliveryV2 implements Runnable {
    final SOTPFinishCallbackV2 finishCallback;

    public SOTPResponseDeliveryV2(SOTPFinishCallbackV2 finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void run() {
        // Skipped when no handle time was stamped (value not above 0).
        if (this.finishCallback.task.getResponseHandleTime() > 0) {
            // Example: a handle time of 1000 with the current time at 1045 records a queue time of
            // 45 ms.
            this.finishCallback.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.finishCallback.task.getResponseHandleTime());
        }
        SOTPClient.getResponseServicePoolStatus(this.finishCallback.sendRunnable.client).addRunningService(this.finishCallback.sendRunnable.requestEntity);
        BusinessResponseEntity responseEntity = SOTPClient.assembleClientResponse(this.finishCallback.sendRunnable.client, this.finishCallback.task, this.finishCallback.sendRunnable.requestEntity);
        this.finishCallback.wrapSOTPCallback.invokeCallback(this.finishCallback.task, responseEntity, this.finishCallback.sendRunnable.requestEntity);
        // Runs after the wrapped callback, so the original caller is answered first.
        if (CommConfig.getInstance().getOnLoadHandler() != null) {
            CommConfig.getInstance().getOnLoadHandler().invokeOnLoadCallbacks(this.finishCallback.sendRunnable.requestEntity, responseEntity, this.finishCallback.task);
        }
    }
}
