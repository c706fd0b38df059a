package ctrip.business.comm;

import ctrip.business.BusinessResponseEntity;

/**
 * Delivers the finished result on the response callback service. The on-load handler then gets the
 * same response entity for its waiting callbacks.
 */
class SOTPResponseDeliveryV2 implements Runnable {
    final SOTPFinishCallbackV2 this$2;

    public SOTPResponseDeliveryV2(SOTPFinishCallbackV2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Skipped when no handle time was stamped (value not above 0).
        if (this.this$2.val$task.getResponseHandleTime() > 0) {
            this.this$2.val$task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.this$2.val$task.getResponseHandleTime());
        }
        SOTPClient.getResponseServicePoolStatus(this.this$2.this$1.this$0).addRunningService(this.this$2.this$1.val$requestEntity);
        BusinessResponseEntity responseEntity = SOTPClient.assembleClientResponse(this.this$2.this$1.this$0, this.this$2.val$task, this.this$2.this$1.val$requestEntity);
        this.this$2.val$wrapSOTPCallback.invokeCallback(this.this$2.val$task, responseEntity, this.this$2.this$1.val$requestEntity);
        // Runs after the wrapped callback, so the original caller is answered first.
        if (CommConfig.getInstance().getOnLoadHandler() != null) {
            CommConfig.getInstance().getOnLoadHandler().invokeOnLoadCallbacks(this.this$2.this$1.val$requestEntity, responseEntity, this.this$2.val$task);
        }
    }
}
