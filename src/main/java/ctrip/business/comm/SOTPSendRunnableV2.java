/*
 * Runs one v2 request on the send pool. It marks the request in the pool status, fires the start
 * event and refreshes the client id when the client asks for it. It then creates a Task stamped
 * with start and queue times and logs the request. Reporting to HttpMetricsReporter happens only
 * behind a feature gate. A successful, uncanceled task is answered from the cache when possible.
 * Otherwise a timeout is scheduled, and either an on-load handler takes the request or it goes to
 * the async socket, whose finish callback cancels that timeout.
 */
package ctrip.business.comm;

import com.alibaba.fastjson.JSON;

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
 * Runnable that starts one SOTP request: records it, may report metrics, answers from the cache
 * when possible, and otherwise arms a timeout and sends it asynchronously.
 */
class SOTPSendRunnableV2 implements Runnable {
    final BusinessRequestEntity requestEntity;
    final SOTPClient.SOTPCallback sotpCallback;
    final SOTPClient client;

    public SOTPSendRunnableV2(SOTPClient client, BusinessRequestEntity requestEntity, SOTPClient.SOTPCallback sotpCallback) {
        this.client = client;
        this.requestEntity = requestEntity;
        this.sotpCallback = sotpCallback;
    }

    @Override
    public void run() {
        SOTPClient.getSendServiceV1PoolStatus(this.client).setBlockedService(this.requestEntity);
        SOTPEventManager.INSTANCE().performRequestStartExecute(this.requestEntity);
        if (SOTPClient.isRefreshClientId(this.client)) {
            Executors.refreshClientIDIfNeed();
        }
        // The task's success and cancel state are checked only after logging and reporting have
        // run.
        Task task = Executors.createTask(this.requestEntity);
        task.setStartTimeMills(System.currentTimeMillis());
        task.setInQueueTimeMills(this.requestEntity.getInQueueTimeMills());
        task.setApiVersion("v2");
        SOTPClient.dumpRequestLog(this.requestEntity.getRequestBean(), this.requestEntity);
        // Reporting runs only behind the gate or console switch. Failures are printed and
        // swallowed so the request still proceeds.
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            try {
                // Requests that came from HTTP are not reported here.
                if (!this.requestEntity.isFromHttp()) {
                    // Prefers the non-empty requestJsonString, then the bean as fastjson text,
                    // then null. getBytes() uses the default charset.
                    byte[] bufferbyte = !StringUtil.emptyOrNull(this.requestEntity.requestJsonString) ? this.requestEntity.requestJsonString.getBytes() : this.requestEntity.getRequestBean() != null ? JSON.toJSONString(this.requestEntity.getRequestBean()).getBytes() : null;
                    String realServiceCode = this.requestEntity.getRequestBean() != null ? this.requestEntity.getRequestBean().getRealServiceCode() : null;
                    Map<String, String> map = new HashMap<>();
                    try {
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
        // Unsuccessful or canceled tasks stop here without any callback.
        if (task.isSuccess() && !task.isCanceled()) {
            // The same wrapper goes to the cache reply, the timeout trigger, the on-load handler
            // and the finish callback.
            SOTPClient.WrapSOTPCallback wrapSOTPCallback = new SOTPClient.WrapSOTPCallback(this.sotpCallback);
            // Preload requests never read the cache.
            if (!this.requestEntity.isPreLoad) {
                // answer from the cache without sending when a cached response exists
                BusinessResponseEntity responseEntity = CommConfig.getInstance().getCacheHandler().getCache(task, this.requestEntity);
                // A cache hit needs a non-null callback. Otherwise the request falls through to a
                // real send.
                if (responseEntity != null && this.sotpCallback != null) {
                    task.setResponseLength(responseEntity.getResponseLength());
                    wrapSOTPCallback.invokeCallback(task, responseEntity, this.requestEntity);
                    if (LogUtil.toastLgEnable()) {
                        // The toast is posted rather than shown on this send thread.
                        ThreadUtils.post(new SOTPCacheToastRunnableV2(this));
                    }
                    return;
                }
            }
            // The timeout is armed before the on-load check, so it also covers requests the
            // handler takes over. Only SOTPFinishCallbackV2 cancels it.
            long timeoutInterval = this.requestEntity.getTimeoutInterval();
            // fires the timeout handling unless the task finishes first
            ScheduledFuture scheduledFuture = SOTPClient.getTimeoutService(this.client).schedule(new SOTPTimeoutTriggerV2(this, task, wrapSOTPCallback), timeoutInterval, TimeUnit.MILLISECONDS);
            // An accepting on-load handler owns delivery and nothing is sent. A missing handler or
            // a false answer leads to the socket send.
            if (CommConfig.getInstance().getOnLoadHandler() != null) {
                if (CommConfig.getInstance().getOnLoadHandler().requestOnLoad(task, this.requestEntity, wrapSOTPCallback)) {
                    return;
                }
            }
            // The specific IP is set before the send so the socket layer can use it.
            task.setSpecificIP(TimeZoneIPManager.INSTANCE().getSpecIPIfNeed(task));
            // The finish callback gets the timeout future, so it can cancel it when the socket
            // task ends.
            AsyncExecutors.doServiceWithAsyncSocketAsync(task, new SOTPFinishCallbackV2(this, scheduledFuture, task, wrapSOTPCallback));
        }
    }
}
