/*
 * Runs the timeout work that SOTPTimeoutTriggerV2 submits. It reaches the task, the wrapped
 * callback, the client and the request through the trigger and its send runnable. It stamps the
 * callback queue wait, marks the request as running in the response pool status and logs the
 * business code. It then takes the failure steps in order and hands an assembled response to the
 * shared WrapSOTPCallback.
 */
package ctrip.business.comm;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * Timeout path, run on the response callback service. It marks the task TIMEOUT_FAIL, reports it
 * to the IP strategy, resets the connection if needed, then delivers an assembled response.
 */
class SOTPTimeoutHandlerV2 implements Runnable {
    final SOTPTimeoutTriggerV2 trigger;

    public SOTPTimeoutHandlerV2(SOTPTimeoutTriggerV2 trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        // Queue time is measured only when a handle time was stamped. For example, stamped at 1000
        // ms and run at 1030 ms gives 30 ms.
        if (this.trigger.task.getResponseHandleTime() > 0) {
            this.trigger.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.trigger.task.getResponseHandleTime());
        }
        SOTPClient.getResponseServicePoolStatus(this.trigger.sendRunnable.client).addRunningService(this.trigger.sendRunnable.requestEntity);
        CommLogUtil.e("SOTPConnection", "timeout:" + this.trigger.task.getBusinessCode());
        // Set before reportTaskResult so the strategy receives TIMEOUT_FAIL as the fail type.
        this.trigger.task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
        // A null connection is skipped. Otherwise the connection is flagged as holding a timed-out
        // task before resetConnectionIfNeed runs.
        if (this.trigger.task.getConnection() != null) {
            this.trigger.task.getConnection().setHasTimeoutTask(true);
        }
        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(this.trigger.task.getIpForLog(), this.trigger.task.getPortForLog(), this.trigger.task.getFailType());
        // This is called after the IP strategy report, which has already read the task's IP and
        // port for logging.
        AsyncExecutors.resetConnectionIfNeed(this.trigger.task);
        // The response is built from the task after its fail type is set, so the callback gets a
        // response made for a timeout.
        this.trigger.wrapSOTPCallback.invokeCallback(this.trigger.task, SOTPClient.assembleClientResponse(this.trigger.sendRunnable.client, this.trigger.task, this.trigger.sendRunnable.requestEntity), this.trigger.sendRunnable.requestEntity);
    }
}
