/*
 * Singleton client that sends SOTP business requests on worker thread pools and returns each
 * result through a callback that fires at most once. A request first meets an optional mock
 * interceptor, then a block queue, then either the v2 or the v3 send path, chosen each time by a
 * config switch. Both paths give the request a token, mark its thread state active, fill in a
 * missing cache key and submit a send runnable to the shared send pool. The v3 path may instead
 * hand the request to a network control executor, which sends it only when its pass listener
 * fires. Other classes reach the pools, their status trackers and the private send step through
 * static accessors that take the client.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.handle.ObjectSerializer;
import ctrip.business.ipstrategyv2.IPPoolManager;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;
import unnamed.NetworkTaskPriority;

public class SOTPClient
{
    //发送请求的线程池
    private ExecutorService sendService;
    //处理响应的线程池
    private ExecutorService responseCallbackService;
    //处理v3队列响应的线程池
    private ExecutorService responseCallbackServiceV3;
    //超时处理线程池
    private ScheduledExecutorService timeoutService;
    /**
     * Starts false and changes only through enableRefreshClientId; other classes read it through
     * isRefreshClientId.
     */
    private boolean refreshClientId;

    /**
     * Status trackers built in the constructor around each pool; the send paths and
     * sendSOTPRequest set their version labels and trigger their logging.
     */
    private ThreadPoolEvent sendServiceV1PoolStatus;
    private ThreadPoolEvent responseServicePoolStatus;
    private ThreadPoolEvent responseServiceV3PoolStatus;

    /**
     * Used as both the core and the maximum size of responseCallbackService, so that pool never
     * grows past ten threads.
     */
    public static final int MAX_POOL_SIZE = 10;

    /**
     * When set, sendSOTPRequest asks it for a canned response before any real send.
     */
    private SOTPIntercept sotpIntercept;

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the client
     * and its pools are built once, on first use.
     */
    public static class InstanceHolder
    {
        public static final SOTPClient instance = new SOTPClient();

        private InstanceHolder()
        {
        }
    }

    @ProguardKeep
    public static SOTPClient getInstance()
    {
        return InstanceHolder.instance;
    }

    private SOTPClient()
    {
        // Two threads for timeout scheduling; each thread name includes the client's toString so
        // the owner shows up in thread dumps.
        timeoutService = java.util.concurrent.Executors.newScheduledThreadPool(2, new ThreadFactory()
        {
            @Override
            public Thread newThread(@NonNull Runnable r)
            {
                return new Thread(r, "SOTPClient ScheduledExecutorService:" + SOTPClient.this);
            }
        });

        // Core size 1 with an unbounded LinkedBlockingQueue: ThreadPoolExecutor only adds threads
        // past the core size when the queue refuses a task, so submitted sends wait in the queue
        // behind a single worker.
        sendService = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                3L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
        {
            @Override
            public Thread newThread(@NonNull Runnable r)
            {
                return new Thread(r, "SOTPClient sendService:" + SOTPClient.this);
            }
        });

        // Fixed at ten threads with an unbounded queue; extra response work waits in the queue
        // instead of creating threads.
        responseCallbackService = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE,
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
        {
            @Override
            public Thread newThread(@NonNull Runnable r)
            {
                return new Thread(r, "SOTPClient responseCallbackService:" + SOTPClient.this);
            }
        });

        // A SynchronousQueue holds no tasks, so a submission that finds no idle thread starts a
        // new one, with no practical cap; idle threads exit after 3 seconds.
        responseCallbackServiceV3 = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                3L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadFactory()
        {
            @Override
            public Thread newThread(@NonNull Runnable r)
            {
                return new Thread(r, "SOTPClient responseCallbackServiceV3:" + SOTPClient.this);
            }
        });

        refreshClientId = false;
        sendServiceV1PoolStatus = new ThreadPoolEvent(sendService, ThreadPoolTypeEnum.SOTP_SEND_NEW);
        responseServicePoolStatus = new ThreadPoolEvent(responseCallbackService, ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE);
        responseServiceV3PoolStatus = new ThreadPoolEvent(responseCallbackServiceV3, ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE_v3);
        // Lets the ten core response threads exit after 10 idle seconds instead of staying alive
        // for good.
        if (responseCallbackService != null) {
            ((ThreadPoolExecutor) responseCallbackService).allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Wraps a caller's callback so the outcome of one task is handled at most once.
     */
    public static class WrapSOTPCallback {
        private SOTPCallback sotpCallback;

        /**
         * Volatile so a set made on one worker thread is seen by a later call on another thread.
         */
        volatile boolean invokedCallback;

        public WrapSOTPCallback(SOTPCallback sotpCallback) {
            this.sotpCallback = sotpCallback;
        }

        /**
         * Records the task, works out business success, updates the proxy and IP pool stats, then
         * builds the error and calls the caller back, either inline or on the UI thread.
         */
        public void invokeCallback(final Task task, BusinessResponseEntity responseEntity, final BusinessRequestEntity requestEntity){
            if (invokedCallback) {
                return;
            }
            invokedCallback = true;
            Executors.logTask(task, requestEntity, responseEntity);
            // Success needs all four: the task succeeded, it was not canceled, a response exists
            // and its response state matches "0".
            boolean businessSuccessTmp = task.isSuccess() && !task.isCanceled() && responseEntity != null && responseEntity.getResponseState() == "0";
            // A canceled task only clears its thread state; the flag is already set, so no later
            // call delivers a callback either.
            if (task.isCanceled()) {
                ThreadStateManager.removeThreadState(task.getToken());
                return;
            }
            final BusinessResponseEntity businessResponseEntity = responseEntity;
            if (businessSuccessTmp && businessResponseEntity != null) {
                businessResponseEntity.setFromRoad(task.isOnLoad());
            }
            final boolean businessSuccess = businessSuccessTmp;
            // Success or failure is reported to the proxy client and the IP pool right away,
            // before the callback runnable is run or posted.
            HttpServiceProxyClient.getInstance().markSotpRequestStatus(businessSuccess, System.currentTimeMillis());
            IPPoolManager.INSTANCE().markSotpRequestStatus(businessSuccess);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SOTPError error;
                    // No response gives CREATE_RESPONSE_ERROR (2300001); a failed response carries
                    // the server's code and info; success leaves the error null.
                    if (businessResponseEntity == null) {
                        error = new SOTPError(SOTPError.CREATE_RESPONSE_ERROR, "create Response fail");
                    } else if (!businessSuccess) {
                        error = new SOTPError(businessResponseEntity.getErrorCode(), businessResponseEntity.getErrorInfo());
                    } else {
                        error = null;
                    }
                    // failDetail can only be copied when a response exists, so the
                    // CREATE_RESPONSE_ERROR case keeps it null.
                    if (businessResponseEntity != null && error != null) {
                        error.failDetail = businessResponseEntity.getFailType();
                    }

                    dumpResponseLog(task, requestEntity.getRequestBean(), businessResponseEntity, requestEntity);
                    SOTPEventManager.INSTANCE().performRequestFinish(requestEntity, businessResponseEntity, error);
                    if (WrapSOTPCallback.this.sotpCallback != null && !task.isHasCallbackResponse()) {
                        WrapSOTPCallback.this.sotpCallback.onResponse(businessResponseEntity, error);
                    }

                    // Thread state is removed here only when the task has no serialized request
                    // body; otherwise the entry stays.
                    if (task.getSerializedRequestBodyData() == null) {
                        ThreadStateManager.removeThreadState(task.getToken());
                    }
                    task.setHasCallbackResponse(true);
                }
            };

            // callbackToMainThread posts the whole runnable to the UI thread; otherwise it runs on
            // the thread that called invokeCallback.
            if (requestEntity.callbackToMainThread)
                ThreadUtils.runOnUiThread(runnable);
            else
                runnable.run();
        }

    }

    /**
     * Builds the response object from the task, using the response class stored on the request;
     * reached from outside through assembleClientResponse.
     */
    private BusinessResponseEntity assembleResponse(Task task, BusinessRequestEntity businessRequestEntity) {
        BusinessResponseEntity result = Executors.createResponse(task, businessRequestEntity, businessRequestEntity.getResponseClass());
        return result;
    }

    private String sendSOTPRequestInnerV2(final BusinessRequestEntity requestEntity, final SOTPCallback sotpCallback) {
        SOTPEventManager.INSTANCE().performRequestStart(requestEntity);
        String token = requestEntity.getToken();
        // A missing token becomes "SOTP_" plus wall-clock millis plus nanoTime, for example
        // "SOTP_1000_5000". It is written back to the entity so the returned token matches the one
        // used in thread state and cancelTask.
        if (TextUtils.isEmpty(token))
        {
            token = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
            requestEntity.setToken(token);
        }
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite);

        // The enqueue time is stamped before submission, so time spent waiting in sendService
        // counts from here.
        requestEntity.setInQueueTimeMills(System.currentTimeMillis());
        CacheConfig cacheConfig = requestEntity.getCacheConfig();
        // The cache key comes from the request bean only when a cache config exists and its key is
        // empty; a key the caller set is kept.
        if (cacheConfig != null && TextUtils.isEmpty(cacheConfig.cacheKey) && requestEntity.getRequestBean() != null) {
            cacheConfig.cacheKey = requestEntity.getRequestBean().cacheKey();
        }
        // The extension flag is set only when a switch provider exists and it enables head v6.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().useHeadV6()) {
            requestEntity.setSupportExtention(true);
        }
        sendService.submit(new SOTPSendRunnableV2(this, requestEntity, sotpCallback));
        sendServiceV1PoolStatus.setSendServiceQueueVersion("v2");
        sendServiceV1PoolStatus.logSendServiceStatus();
        return token;
    }

    /**
     * Order matters: mock interceptor, then block queue, then the v3 or v2 path. The first two
     * return "" instead of a token, so the caller cannot cancel those requests by token.
     */
    public String sendSOTPRequest(final BusinessRequestEntity requestEntity, final SOTPCallback sotpCallback)
    {
        // A mock response is delivered at once on the caller's thread with a null error;
        // sotpCallback is called directly here, so it must be non-null on this path.
        if (sotpIntercept != null && !ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            BusinessResponseEntity businessResponseEntity = sotpIntercept.mockSotpResponse(requestEntity);
            if (businessResponseEntity != null) {
                sotpCallback.onResponse(businessResponseEntity, null);
                return "";
            }
        }

        // Blocked requests are kept with their callback; nothing is sent or tokenized now.
        if (SOTPRequestBlockQueue.getInstance().needBlock(requestEntity)) {
            SOTPRequestBlockQueue.getInstance().putIntoBlockQueue(requestEntity, sotpCallback);
            return "";
        }

        // The switch is read on every call, so requests in flight can be on either path when it
        // changes.
        if (CommConfig.getSotpQueueV3Enable()) {
            responseServiceV3PoolStatus.setSendServiceQueueVersion("v3");
            return sendSOTPRequestInnerV3(requestEntity, sotpCallback);
        } else {
            responseServicePoolStatus.setSendServiceQueueVersion("v2");
            return sendSOTPRequestInnerV2(requestEntity, sotpCallback);
        }
    }

    /**
     * Same token, thread-state and enqueue-time steps as v2, but it may defer the send to the
     * network control executor.
     */
    private String sendSOTPRequestInnerV3(final BusinessRequestEntity requestEntity, final SOTPCallback sotpCallback)
    {
        SOTPEventManager.INSTANCE().performRequestStart(requestEntity);
        String token = requestEntity.getToken();
        if (TextUtils.isEmpty(token))
        {
            token = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
            requestEntity.setToken(token);
        }
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite);

        requestEntity.setInQueueTimeMills(System.currentTimeMillis());

        // A request that already carries a control task skips wrapping and is sent directly, so it
        // is not queued under control twice.
        if (requestEntity.getControlTask() == null) {
            // When control applies, nothing is sent now; the pass listener records the queue wait
            // and priority, then sends through sendRequestInnerV3.
            if (CTNetworkControlConfig.getInstance().shouldControlRequest()) {
                final CTNetworkControlWrapper wrapper = CTNetworkControlWrapper.create(new CTNetworkControlWrapper.ControlPassListener() {
                    @Override
                    public void onControlPass(final CTNetworkControlWrapper controlWrapper) {
                        requestEntity.putExtInfo("enqueueWaitInterval", String.valueOf(controlWrapper.getQueueWaitSeconds()));
                        requestEntity.putExtInfo("queuePriority", controlWrapper.getPriority().getName());
                        sendRequestInnerV3(SOTPClient.this, requestEntity, new SOTPCallback() {
                            @Override
                            public void onResponse(BusinessResponseEntity responseEntity, SOTPError error) {
                                // The control slot is finished before the caller's callback runs,
                                // so a slow callback does not hold up other controlled requests.
                                controlWrapper.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                                sotpCallback.onResponse(responseEntity, error);
                            }
                        });
                    }
                });
                // Preload requests get PRELOAD priority in the control queue; every other request
                // gets NORMAL.
                wrapper.setPriority(requestEntity.isPreLoad ? NetworkTaskPriority.PRELOAD : NetworkTaskPriority.NORMAL);
                // The control URL is the HTTP operation if present, else the bean's service code;
                // with neither, no URL is set.
                String networkUrl = requestEntity.getHttpOperation();
                if (!TextUtils.isEmpty(networkUrl))
                    wrapper.setNetworkUrl(networkUrl);
                else if (requestEntity.getRequestBean() != null)
                    wrapper.setNetworkUrl(requestEntity.getRequestBean().getRealServiceCode());

                // Tagging with the token links this wrapper to the token that cancelTask later
                // passes to cancelByUrl.
                wrapper.setRequestTag(token);
                // The "1" or "0" marker records in the request's ext info whether the request went
                // through the control queue.
                requestEntity.putExtInfo("isUnderControl", "1");
                requestEntity.setControlTask(wrapper);
                CTNetworkControlExecutor.getInstance().execute(wrapper);
            } else {
                requestEntity.putExtInfo("isUnderControl", "0");
                _sendSOTPRequestInnerV3(requestEntity, sotpCallback);
            }
        } else {
            _sendSOTPRequestInnerV3(requestEntity, sotpCallback);
        }
        return token;
    }

    /**
     * Final send step shared by the direct and controlled v3 routes: fills in a missing cache key,
     * sets the extension flag and submits a V3 send runnable.
     */
    private void _sendSOTPRequestInnerV3(final BusinessRequestEntity requestEntity, final SOTPCallback sotpCallback) {
        CacheConfig cacheConfig = requestEntity.getCacheConfig();
        if (cacheConfig != null && TextUtils.isEmpty(cacheConfig.cacheKey) && requestEntity.getRequestBean() != null) {
            cacheConfig.cacheKey = requestEntity.getRequestBean().cacheKey();
        }
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().useHeadV6()) {
            requestEntity.setSupportExtention(true);
        }

        sendService.submit(new SOTPSendRunnableV3(this, requestEntity, sotpCallback));
        sendServiceV1PoolStatus.setSendServiceQueueVersion("v3");
        sendServiceV1PoolStatus.logSendServiceStatus();
    }

    /**
     * Marks the request as a preload and sends it with a callback that ignores the outcome, so the
     * result never reaches a caller directly.
     */
    public String preLoadRequest(final BusinessRequestEntity requestEntity)
    {
        requestEntity.isPreLoad = true;
        return sendSOTPRequest(requestEntity, new SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity responseEntity, SOTPError error) {

            }
        });
    }
    /**
     * Reports the thread count of whichever response pool the current switch selects.
     */
    public int getCurrentResponsePoolThreadCount()
    {
        if (CommConfig.getSotpQueueV3Enable()) {
            return responseServiceV3PoolStatus.getThreadPoolThreadCount();
        }
        return responseServicePoolStatus.getThreadPoolThreadCount();
    }
    /**
     * Ignores empty tokens. It may report a cancel metric, then cancels the task by token in
     * Executors and in the network control executor.
     */
    public void cancelTask(String token)
    {
        if(TextUtils.isEmpty(token)) {
            return;
        }
        if (!CommLogUtil.isProductEnv())
        {
            CommLogUtil.e("SOTPClient-cancel:", token);
        }

        // The metric goes out only when one of the feature gates is on, with isCancel set in its
        // ext info.
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            Map extInfo = new HashMap<String, Object>();
            extInfo.put("isCancel", Boolean.TRUE);
            HttpMetricsReporter.report(token, "SOTP", null, System.currentTimeMillis(), null, extInfo, null, null, null);
        }

        Executors.cancelService(token);
        CTNetworkControlExecutor.getInstance().cancelByUrl(token);
    }
    /**
     * Reads from the cache handler held by CommConfig; this client keeps no cache of its own.
     */
    public BusinessResponseEntity getCacheFromKey(String key)
    {
        return CommConfig.getInstance().getCacheHandler().getCacheFromKey(key);
    }
    public void removeCache(String key)
    {
        CommConfig.getInstance().getCacheHandler().removeCache(key);
    }
    public void enableRefreshClientId(boolean enable)
    {
        this.refreshClientId = enable;
    }

    /**
     * Static bridge so other classes can reach the private assembleResponse.
     */
    public static BusinessResponseEntity assembleClientResponse(SOTPClient client, Task task, BusinessRequestEntity businessRequestEntity) {
        return client.assembleResponse(task, businessRequestEntity);
    }

    public interface SOTPCallback
    {
        void onResponse(BusinessResponseEntity responseEntity, SOTPError error);
    }

    /**
     * Error handed to SOTPCallback; null means success.
     */
    @ProguardKeep
    public static class SOTPError
    {
        public static final int CREATE_RESPONSE_ERROR = 2300001;
        public static final int PARSE_RESPONSE_ERROR = 2300002;
        public int errorCode;
        public String errorInfo;
        /**
         * Defaults to NULL; invokeCallback here never changes it.
         */
        public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL;
        /**
         * Filled from the response's fail type in invokeCallback when a response exists.
         */
        public TaskFailEnum failDetail; //sotp队列处理结果
        public SOTPError(int errorCode, String errorInfo)
        {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }

        @Override
        public String toString()
        {
            return "SOTPError{" +
                    "errorCode=" + errorCode +
                    ", errorInfo='" + errorInfo + '\'' +
                    ", errorCodeFromServer=" + errorCodeFromServer +
                    ", failDetail=" + failDetail +
                    '}';
        }
    }

    @ProguardKeep
    public void setSotpIntercept(SOTPIntercept sotpIntercept) {
        this.sotpIntercept = sotpIntercept;
    }

    public interface SOTPIntercept {
        BusinessResponseEntity mockSotpResponse(BusinessRequestEntity requestEntity);
    }

    /**
     * Public entry for request logging; delegates to logRequest.
     */
    public static void dumpRequestLog(CtripBusinessBean requestBean, BusinessRequestEntity requestEntity) {
        logRequest(requestBean, requestEntity);
    }

    public static void dumpResponseLog(Task task, CtripBusinessBean requestBean, BusinessResponseEntity businessResponseEntity, BusinessRequestEntity requestEntity) {
        logResponse(task, requestBean, businessResponseEntity, requestEntity);
    }

    private static void logRequest(CtripBusinessBean requestBean, BusinessRequestEntity requestEntity) {

        // Outside the production environment, and when a bean is present, the whole request bean
        // is dumped; otherwise a one-line log gives the service code, or null without a bean.
        if (!CommLogUtil.isProductEnv() && requestBean != null) {
            String logTitle = "\n--SOTPClient request message--["
                    + requestBean.getRealServiceCode() + "_"
                    + requestEntity.getHttpServiceCode() + "]:"
                    + requestEntity.getToken()
                    + "," + DateUtil.getCurrentTime() + "--请求报文--";

            ObjectSerializer.dump(logTitle, requestBean);
        } else {
            CommLogUtil.e("SOTPConnection", "send request:" + (requestBean != null ? requestBean.getRealServiceCode() : null) + "_"
                    + requestEntity.getHttpServiceCode());
        }

    }

    /**
     * Like logRequest, but the full dump also needs a response and adds cache and IP details from
     * the task.
     */
    private static void logResponse(Task task, CtripBusinessBean requestBean, BusinessResponseEntity businessResponseEntity, BusinessRequestEntity requestEntity)    {

        if (!CommLogUtil.isProductEnv() && requestBean != null && businessResponseEntity != null)
        {
            String logTitle = "\n--SOTPClient return message--["
                    + requestBean.getRealServiceCode() + "_"
                    + requestEntity.getHttpServiceCode() + "]:"
                    + requestEntity.getToken()
                    + "," + DateUtil.getCurrentTime() + ",," +
                    "whether from cache：" + businessResponseEntity.isFromCache() + "," +
                    "whether from onload：" + task.isOnLoad() + "," +
                    "IP：" + task.getIpForLog() + "," +
                    "cache time：" + businessResponseEntity.getCachedTime() + "," +
                    "cache timestamp："+businessResponseEntity.getSaveCacheTimestamp()+"--return message----";
            ObjectSerializer.dump(logTitle, businessResponseEntity.getResponseBean());
            CommLogUtil.e("AsyncConnection-Response", task.getSerialNumberString() + ":" + task.getFailTypeCode());
        } else {
            CommLogUtil.e("SOTPConnection", "请求结束:" + (requestBean != null ? requestBean.getRealServiceCode() : null)
                    + "_" + requestEntity.getHttpServiceCode());
        }
    }

    /**
     * Static accessors from here down expose the client's private state and pools to other classes
     * in the package.
     */
    public static boolean isRefreshClientId(SOTPClient client) {
        return client.refreshClientId;
    }

    public static ExecutorService getResponseCallbackService(SOTPClient client) {
        return client.responseCallbackService;
    }

    public static ExecutorService getResponseCallbackServiceV3(SOTPClient client) {
        return client.responseCallbackServiceV3;
    }

    public static ThreadPoolEvent getResponseServicePoolStatus(SOTPClient client) {
        return client.responseServicePoolStatus;
    }

    public static ThreadPoolEvent getResponseServiceV3PoolStatus(SOTPClient client) {
        return client.responseServiceV3PoolStatus;
    }

    /**
     * Goes straight to the private send step, skipping token and control handling; the control
     * pass listener uses it.
     */
    public static void sendRequestInnerV3(SOTPClient client, BusinessRequestEntity requestEntity, SOTPCallback sotpCallback){
        client._sendSOTPRequestInnerV3(requestEntity, sotpCallback);
    }
    public static ThreadPoolEvent getSendServiceV1PoolStatus(SOTPClient client) {
        return client.sendServiceV1PoolStatus;
    }

    /**
     * Exposes the two-thread timeout scheduler built in the constructor.
     */
    public static ScheduledExecutorService getTimeoutService(SOTPClient client) {
        return client.timeoutService;
    }
}
