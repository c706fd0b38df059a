package ctrip.business.comm;

import ctrip.business.BusinessResponseEntity;

/**
 * Normal completion handler, run on the v3 response pool.
 */
class SOTPResponseDeliveryV3 implements Runnable {

    final SOTPFinishCallbackV3 this$2;


    public SOTPResponseDeliveryV3(SOTPFinishCallbackV3 outer) {
        this.this$2 = outer;
    }

    public void run() {
        if (this.this$2.task.getResponseHandleTime() > 0) {
            this.this$2.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.this$2.task.getResponseHandleTime());
        }
        SOTPClient.getResponseServiceV3PoolStatus(this.this$2.this$1.this$0).addRunningService(this.this$2.this$1.val$requestEntity);
        BusinessResponseEntity businessResponseEntity = SOTPClient.assembleClientResponse(this.this$2.this$1.this$0, this.this$2.task, this.this$2.this$1.val$requestEntity);
        // Delivery is skipped if the timeout already invoked this wrapper.
        this.this$2.val$wrapSOTPCallback.invokeCallback(this.this$2.task, businessResponseEntity, this.this$2.this$1.val$requestEntity);
        // On-load callbacks still get the same response and task even when the wrapper delivered
        // nothing.
        if (CommConfig.getInstance().getOnLoadHandler() != null) {
            CommConfig.getInstance().getOnLoadHandler().invokeOnLoadCallbacks(this.this$2.this$1.val$requestEntity, businessResponseEntity, this.this$2.task);
        }
    }
}
