package ctrip.business.comm;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * Timeout path, run on the response callback service. It marks the task TIMEOUT_FAIL, reports it
 * to the IP strategy, resets the connection if needed, then delivers an assembled response.
 */
class SOTPTimeoutHandlerV2 implements Runnable {
    final SOTPTimeoutTriggerV2 this$2;

    public SOTPTimeoutHandlerV2(SOTPTimeoutTriggerV2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Queue time is measured only when a handle time was stamped. For example, stamped at 1000
        // ms and run at 1030 ms gives 30 ms.
        if (this.this$2.val$task.getResponseHandleTime() > 0) {
            this.this$2.val$task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.this$2.val$task.getResponseHandleTime());
        }
        SOTPClient.getResponseServicePoolStatus(this.this$2.this$1.this$0).addRunningService(this.this$2.this$1.val$requestEntity);
        CommLogUtil.e("SOTPConnection", "timeout:" + this.this$2.val$task.getBusinessCode());
        // Set before reportTaskResult so the strategy receives TIMEOUT_FAIL as the fail type.
        this.this$2.val$task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
        if (this.this$2.val$task.getConnection() != null) {
            this.this$2.val$task.getConnection().setHasTimeoutTask(true);
        }
        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(this.this$2.val$task.getIpForLog(), this.this$2.val$task.getPortForLog(), this.this$2.val$task.getFailType());
        AsyncExecutors.resetConnectionIfNeed(this.this$2.val$task);
        this.this$2.val$wrapSOTPCallback.invokeCallback(this.this$2.val$task, SOTPClient.assembleClientResponse(this.this$2.this$1.this$0, this.this$2.val$task, this.this$2.this$1.val$requestEntity), this.this$2.this$1.val$requestEntity);
    }
}
