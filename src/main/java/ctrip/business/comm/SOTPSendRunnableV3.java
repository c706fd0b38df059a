/*
 * Runs one SOTP request on a send thread. It first records the request in the send pool status and
 * raises the start event, then builds a Task stamped with start and queue times and may report
 * request metrics. A task that is successful and not canceled is answered from the cache when
 * possible. Otherwise a SOTPTimeoutTriggerV3 is scheduled on the client's timeout service, and the
 * task goes to the async socket with a SOTPFinishCallbackV3. The trigger and the finish callback
 * hold the same task and the same WrapSOTPCallback, so the timeout path and the finish path
 * deliver through one wrapper.
 */
package ctrip.business.comm;

import com.alibaba.fastjson.JSON;

import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ipstrategyv2.TimeZoneIPManager;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;

/**
 * Runnable that starts one SOTP request: records it, may report request metrics, answers from the
 * cache when it can, and otherwise arms a timeout before sending over the async socket.
 */
class SOTPSendRunnableV3 implements Runnable {
    /**
     * The timeout trigger and the timeout handler read the request and the client later, through
     * this runnable.
     */
    final BusinessRequestEntity requestEntity;
    final SOTPClient.SOTPCallback sotpCallback;
    final SOTPClient client;

    public SOTPSendRunnableV3(SOTPClient client, BusinessRequestEntity requestEntity, SOTPClient.SOTPCallback sotpCallback) {
        this.client = client;
        this.requestEntity = requestEntity;
        this.sotpCallback = sotpCallback;
    }

    @Override
    public void run() {
        // The pool status and the start event are updated before the success check, so they happen
        // for every request, including those that stop there with no callback.
        SOTPClient.getSendServiceV1PoolStatus(this.client).setBlockedService(this.requestEntity);
        SOTPEventManager.INSTANCE().performRequestStartExecute(this.requestEntity);
        // The client ID is refreshed only when the client asks for it, and always before the task
        // is created.
        if (SOTPClient.isRefreshClientId(this.client)) {
            Executors.refreshClientIDIfNeed();
        }
        Task task = Executors.createTask(this.requestEntity);
        // The start time is when this runnable runs; the queue time is copied from the request
        // entity.
        task.setStartTimeMills(System.currentTimeMillis());
        task.setInQueueTimeMills(this.requestEntity.getInQueueTimeMills());
        task.setApiVersion("v2");
        SOTPClient.dumpRequestLog(this.requestEntity.getRequestBean(), this.requestEntity);
        // Metrics are reported only when the gate or console switch is on. Any exception here is
        // printed and never stops the send below.
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            try {
                // Requests marked as coming from HTTP are not reported here.
                if (!this.requestEntity.isFromHttp()) {
                    // The body is requestJsonString when it is non-empty, else the request bean
                    // serialized by fastjson, else null. getBytes() uses the platform default
                    // charset.
                    byte[] bufferbyte = !StringUtil.emptyOrNull(this.requestEntity.requestJsonString) ? this.requestEntity.requestJsonString.getBytes() : this.requestEntity.getRequestBean() != null ? JSON.toJSONString(this.requestEntity.getRequestBean()).getBytes() : null;
                    // This is null when there is no request bean, and the report then carries a
                    // null service code.
                    String realServiceCode = this.requestEntity.getRequestBean() != null ? this.requestEntity.getRequestBean().getRealServiceCode() : null;
                    Map<String, String> map = new HashMap<>();
                    try {
                        // A missing or malformed requestHeadExtension, or a null log-info map,
                        // throws here and is swallowed, which leaves the empty map.
                        map = JsonUtils.toSimpleMap((String) this.requestEntity.getLogExtInfo().get("requestHeadExtension"));
                    } catch (Exception e) {
                        // keep the empty map when the header extension cannot be read
                    }
                    HttpMetricsReporter.reportRequest(this.requestEntity.getToken(), "SOTP", realServiceCode, this.requestEntity.getInQueueTimeMills(), map, null, null, bufferbyte);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A task that is not successful, or is already canceled, ends here with no callback at
        // all.
        if (task.isSuccess() && !task.isCanceled()) {
            // One wrapper serves the cache path, the timeout trigger and the finish callback, so
            // every delivery for this request goes through the same object.
            SOTPClient.WrapSOTPCallback wrapSOTPCallback = new SOTPClient.WrapSOTPCallback(this.sotpCallback);
            // Preload requests skip the cache lookup and always take the send path.
            if (!this.requestEntity.isPreLoad) {
                // answer from the cache without sending when a cached response exists
                BusinessResponseEntity responseEntity = CommConfig.getInstance().getCacheHandler().getCache(task, this.requestEntity);
                // A cached response is used only when a callback exists. With no callback the
                // request is still sent.
                if (responseEntity != null && this.sotpCallback != null) {
                    // The response length is copied from the cached entity, so the task carries
                    // the size of the answer it got.
                    task.setResponseLength(responseEntity.getResponseLength());
                    wrapSOTPCallback.invokeCallback(task, responseEntity, this.requestEntity);
                    if (LogUtil.toastLgEnable()) {
                        // The toast is posted to another thread; the return below does not wait
                        // for it.
                        ThreadUtils.post(new SOTPCacheToastRunnableV3(this));
                    }
                    return;
                }
            }
            // Read in milliseconds, as the schedule call below assumes.
            long timeoutInterval = this.requestEntity.getTimeoutInterval();
            // fires the timeout handling unless the task finishes first
            ScheduledFuture scheduledFuture = SOTPClient.getTimeoutService(this.client).schedule(new SOTPTimeoutTriggerV3(this, task, wrapSOTPCallback), timeoutInterval, TimeUnit.MILLISECONDS);
            // If the on-load handler accepts the request, nothing is sent and the control task is
            // cancelled. With no handler, or a false answer, the request goes to the socket.
            if (CommConfig.getInstance().getOnLoadHandler() == null || !CommConfig.getInstance().getOnLoadHandler().requestOnLoad(task, this.requestEntity, wrapSOTPCallback)) {
                // The IP is set on the task just before the send, so the socket call reads the
                // choice made here.
                task.setSpecificIP(TimeZoneIPManager.INSTANCE().getSpecIPIfNeed(task));
                AsyncExecutors.doServiceWithAsyncSocketAsync(task, new SOTPFinishCallbackV3(this, scheduledFuture, task, wrapSOTPCallback));
                // Returning here keeps the control-task cancel below for requests taken by the
                // on-load handler.
                return;
            }
            CTNetworkControlExecutor.getInstance().cancel(this.requestEntity.getControlTask());
        }
    }
}
