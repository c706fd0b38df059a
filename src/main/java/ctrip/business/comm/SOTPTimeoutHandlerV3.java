package ctrip.business.comm;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * Timeout handler, run on the v3 response pool.
 */
class SOTPTimeoutHandlerV3 implements Runnable {

    final SOTPTimeoutTriggerV3 this$2;

    public SOTPTimeoutHandlerV3(SOTPTimeoutTriggerV3 outer) {
        this.this$2 = outer;
    }

    public void run() {
        // Callback queue wait is now minus the handle time, measured only when a handle time was
        // stamped.
        if (this.this$2.task.getResponseHandleTime() > 0) {
            this.this$2.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.this$2.task.getResponseHandleTime());
        }
        SOTPClient.getResponseServiceV3PoolStatus(this.this$2.this$1.this$0).addRunningService(this.this$2.this$1.val$requestEntity);
        CommLogUtil.e("SOTPConnection", "timeout:" + this.this$2.task.getBusinessCode());
        // Fail type is set first so that the IP strategy report, the connection reset and the
        // built response all see TIMEOUT_FAIL.
        this.this$2.task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
        if (!(this.this$2.task.getConnection() == null)) {
            this.this$2.task.getConnection().setHasTimeoutTask(true);
        }
        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(this.this$2.task.getIpForLog(), this.this$2.task.getPortForLog(), this.this$2.task.getFailType());
        AsyncExecutors.resetConnectionIfNeed(this.this$2.task);
        // If the task finishes later, the wrapper's once-only flag keeps a second delivery from
        // happening.
        this.this$2.val$wrapSOTPCallback.invokeCallback(this.this$2.task, SOTPClient.assembleClientResponse(this.this$2.this$1.this$0, this.this$2.task, this.this$2.this$1.val$requestEntity), this.this$2.this$1.val$requestEntity);
    }
}
