/*
 * Takes the same timeout steps as the v2 handler, but on the v3 pools. SOTPTimeoutTriggerV3
 * submits it, and it reaches the task, the WrapSOTPCallback, the client and the request through
 * that trigger and its SOTPSendRunnableV3. It records the wait in the callback queue, marks the
 * request as running in the v3 response pool status and logs. It then reports a timeout failure,
 * resets the connection if needed and delivers the assembled response.
 */
package ctrip.business.comm;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * Timeout handler, run on the v3 response pool.
 */
class SOTPTimeoutHandlerV3 implements Runnable {

    final SOTPTimeoutTriggerV3 trigger;

    public SOTPTimeoutHandlerV3(SOTPTimeoutTriggerV3 trigger) {
        this.trigger = trigger;
    }

    public void run() {
        // Callback queue wait is now minus the handle time, measured only when a handle time was
        // stamped.
        if (this.trigger.task.getResponseHandleTime() > 0) {
            this.trigger.task.setResponseCallbackQueueTime(System.currentTimeMillis() - this.trigger.task.getResponseHandleTime());
        }
        // It uses the v3 pool status, which matches the v3 callback service the trigger submitted
        // to.
        SOTPClient.getResponseServiceV3PoolStatus(this.trigger.sendRunnable.client).addRunningService(this.trigger.sendRunnable.requestEntity);
        CommLogUtil.e("SOTPConnection", "timeout:" + this.trigger.task.getBusinessCode());
        // Fail type is set first so that the IP strategy report, the connection reset and the
        // built response all see TIMEOUT_FAIL.
        this.trigger.task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
        if (!(this.trigger.task.getConnection() == null)) {
            this.trigger.task.getConnection().setHasTimeoutTask(true);
        }
        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(this.trigger.task.getIpForLog(), this.trigger.task.getPortForLog(), this.trigger.task.getFailType());
        // The reset comes after the strategy report, which has already read the task's IP and
        // port.
        AsyncExecutors.resetConnectionIfNeed(this.trigger.task);
        // If the task finishes later, the wrapper's once-only flag keeps a second delivery from
        // happening.
        this.trigger.wrapSOTPCallback.invokeCallback(this.trigger.task, SOTPClient.assembleClientResponse(this.trigger.sendRunnable.client, this.trigger.task, this.trigger.sendRunnable.requestEntity), this.trigger.sendRunnable.requestEntity);
    }
}
