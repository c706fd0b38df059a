/*
 * Sends server-sent-event requests over one shared OkHttp client and passes each request's
 * lifecycle on to listeners and to monitor logs. sendRequest registers a request tag in
 * pendingRequests and then works on the send pool. There it builds the OkHttp request, may replay
 * cached events or join an identical running stream through SseConnectionManager, and otherwise
 * opens an event source whose listener forwards open, event, close and failure callbacks. A tag
 * being present in pendingRequests is the shared signal that a request is still live:
 * cancellation, the connect-timeout timer and the stream's own close or failure each remove it,
 * and the other paths check it before notifying. Closed streams offer their events to the cache,
 * and reportMetrics turns each metric model into one monitor log entry.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPClient.CacheConfig;
import ctrip.android.httpv2.CTHTTPClient.CacheResponse;
import ctrip.android.httpv2.CTHTTPClient.RequestDetail;
import ctrip.android.httpv2.CTHTTPClient.RetryConfig;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPRequestStatus;
import ctrip.android.httpv2.CtripHTTPUtils;
import ctrip.android.httpv2.sse.CtripHTTPSSEEvent;
import ctrip.android.httpv2.sse.CtripHTTPSSELoadType;
import ctrip.android.httpv2.sse.CtripHTTPSSEStatus;
import ctrip.android.httpv2.sse.cache.SSECacheResponse;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SseClient {
    /**
     * Holder-class singleton: the static instance is created when InstanceHolder is first
     * initialised, which the JVM does once, on the first getInstance call. The public constructor
     * still allows further clients, each with its own OkHttp client, connection manager and thread
     * pool.
     */
    public static class InstanceHolder {
        private static final SseClient instance = new SseClient();

        public static SseClient getInstance() {
            return instance;
        }
    }

    /**
     * Every request of this client shares this instance. The interceptor's timeout check and
     * cancelCalls both act only on this client's calls and dispatcher, so calls made through
     * another client are neither timed nor cancelled here.
     */
    private final OkHttpClient httpClient;
    /**
     * Finds requests that duplicate one already streaming and hands out the stream wrappers that
     * collect events. onEvent, onClosed and notifyFailure use those wrappers to reach attached
     * requests and to build cache entries.
     */
    private SseConnectionManager requestDispatcher;
    private ThreadPoolExecutor sendExecutor;

    /**
     * Maps a request tag to its holder for as long as the request is live. sendRequest adds the
     * entry. Close, failure, timeout, cancel and every early return in the send task remove it, so
     * a missing tag tells later steps that the request is already finished or cancelled.
     */
    private ConcurrentHashMap<String, HttpMetricHolder> pendingRequests = new ConcurrentHashMap<>();
    /**
     * shouldCompressRequest fills this lazily from remote config. It stays null until a config
     * object is found; after that even an empty list is kept and never reloaded.
     */
    private List<String> gzipWhiteList = null;

    /**
     * Parses a decimal int and returns defValue for null, empty or unparseable text. For example
     * "200" gives 200, while "Unknown" logs the parse exception and gives -1 when defValue is -1.
     */
    private Integer parseIntOrDefault(String value, int defValue) {
        Integer result = defValue;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPSSEClient", "parseToInteger exception", e);
        }
        return result;
    }

    /**
     * Returns the same lazily created singleton as InstanceHolder.getInstance.
     */
    public static SseClient getDefault() {
        return InstanceHolder.getInstance();
    }

    public SseClient() {
        //创建默认的OkHtppClient
        OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // The two-minute connect, read and write timeouts apply to every call, preConnect warm-ups
        // included. OkHttp's read timeout bounds each wait for incoming bytes, not the total
        // length of a stream.
        builder.connectTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        // Keeps up to five idle connections alive for 60 seconds each, so later requests and
        // preConnect warm-ups to the same host can reuse an open connection.
        ConnectionPool connectionPool = new ConnectionPool(5, 60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectionPool(connectionPool);
        builder.eventListenerFactory(new TaggedEventListenerFactory());
        // Runs for every call of this client. It first starts the connect-timeout timer for tags
        // still in pendingRequests. IO failures are rethrown unchanged; any other exception is
        // logged and converted into an IOException so OkHttp reports it through the call's failure
        // path instead of letting an unchecked exception escape.
        builder.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                if (chain != null) {
                    checkRequestTimeout(chain.request(), chain.call());
                }
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    throw e;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    CtripHTTPUtils.logHttpException("sse", "sendSSERequest_intercept", exception.getMessage(), null);
                    throw new IOException("Other Exception:" + exception.getMessage());
                }
            }
        });
        // The client is built once here and never replaced, which is why the timeout interceptor
        // and cancelCalls can rely on the same dispatcher.
        httpClient = builder.build();
        // Raises the number of calls OkHttp's dispatcher runs at once per host to ten. Calls
        // beyond the limit wait in the dispatcher queue, which cancelCalls also searches.
        httpClient.dispatcher().setMaxRequestsPerHost(10);
        this.requestDispatcher = new SseConnectionManager();
        //创建SSE接口发送的线程池
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SSE SendPoolExecutor");
            }
        };
        // With an unbounded queue a ThreadPoolExecutor never grows past its core size, so at most
        // eight send tasks run at once and the rest wait in order. allowCoreThreadTimeOut lets
        // even those eight threads exit after 500 ms idle.
        sendExecutor = new ThreadPoolExecutor(8, Integer.MAX_VALUE,
                500L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        sendExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Warms a connection to host by sending a plain GET on the send pool and only logging the
     * outcome, so a later SSE request to that host can reuse the pooled connection. An empty host
     * does nothing.
     */
    public void preConnect(final String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String url = host;
                if (!url.startsWith("http")) {
                    url = "https://" + host;
                }
                Request.Builder requestBuilder = new Request.Builder()
                        .url(url)
                        .get();
                // If any lookup throws, for example when the base-info provider is null, the catch
                // lets the warm-up go out without the remaining headers instead of being dropped.
                try {
                    String duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
                    if (!TextUtils.isEmpty(duid)) {
                        requestBuilder.header("DUID", duid);
                    }
                    String udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
                    if (!TextUtils.isEmpty(udl)) {
                        requestBuilder.header("udl", udl);
                    }
                    String userAgent = DeviceUtil.getUserAgent();
                    if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                        userAgent = userAgent + "_testPackage";
                    }
                    requestBuilder.header("User-Agent", userAgent);
                    requestBuilder.header("x-trip-syscode", AppInfoConfig.getSystemCode());
                    requestBuilder.header("x-trip-clientAppId", AppInfoConfig.getAppId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Request request = requestBuilder.build();
                final String finalUrl = url;
                // The outcome is only logged; the warm-up request has no tag, so it is never
                // tracked, timed or matched by cancelCalls.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.d("CtripHTTPSSEClient", "sse preConnectWithHost onFailure url:" + finalUrl);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        LogUtil.d("CtripHTTPSSEClient", "sse preConnectWithHost onResponse url:" + finalUrl);
                    }
                });
                // The monitoring trace is logged in its own try after the call is enqueued, so a
                // logging failure cannot stop the warm-up.
                try {
                    Map<String, Object> monitorData = new HashMap<>();
                    monitorData.put("host", host);
                    monitorData.put("url", url);
                    UBTLogUtil.logDevTrace("o_sse_pre_connect", monitorData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops only the persisted copy, keyed by namespace alone, and only when persistence is
     * enabled. sendRequest calls it right after a cached replay has been served.
     */
    private void removeCacheEntry(final RequestDetail requestDetail) {
        if (requestDetail.cacheConfig.persistEnabled) {
            HttpCachePolicy cachePolicy = requestDetail.cachePolicy;
            String cacheKey = CacheSwitches.generateKey(requestDetail.cacheConfig.namespace, null);
            cachePolicy.removeCache(cacheKey);
        }
    }

    /**
     * Public removal by namespace through the shared HTTP client's cache policy. An empty
     * namespace is ignored, a missing policy does nothing, and errors are logged rather than
     * thrown.
     */
    public void removeCacheResponse(final String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        try {
            String cacheKey = CacheSwitches.generateKey(namespace, null);
            HttpCachePolicy cachePolicy = CTHTTPClient.getInstance().getCachePolicy();
            if (cachePolicy != null) {
                cachePolicy.removeCache(cacheKey);
            }
        } catch (Exception e) {
            CTLogUtil.logError("CtripHTTPSSEClient", "removeCacheResponse exception cacheKey:" + namespace + ";error:" + e.getMessage());
        }
    }

    /**
     * Decides whether a non-GET body is gzipped. The result is true when any non-empty whitelist
     * entry is a substring of the URL; for example an entry "/chat/stream" matches every URL
     * containing that path. An empty URL, a missing list or a config error gives false.
     */
    private boolean shouldCompressRequest(String url) {
        boolean compress = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // The config read is retried on each call until a config object is found. The provider
            // itself may be null, so it is checked first.
            if (gzipWhiteList == null && FoundationLibConfig.getBaseInfoProvider() != null) {
                JSONObject sseConfig = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("CTSSEConifg");
                if (sseConfig != null) {
                    gzipWhiteList = parseStringList(sseConfig.optJSONArray("gzipWhiteList"));
                }
            }
            if (gzipWhiteList != null) {
                // The first matching entry ends the scan; entries are compared as plain
                // substrings, not as hosts or path prefixes.
                for (String item : gzipWhiteList) {
                    if (!TextUtils.isEmpty(item) && url.contains(item)) {
                        compress = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPSSEClient", "requestCompress exception", e);
        }
        return compress;
    }

    /**
     * Returns true only when the tag was present. Removing the tag is what marks a request
     * finished, so later callbacks and the timeout check skip their listener notifications.
     */
    private boolean removeRequestByTag(String requestTag) {
        if (TextUtils.isEmpty(requestTag)) {
            return false;
        }
        boolean removed = false;
        try {
            if (pendingRequests != null && pendingRequests.containsKey(requestTag)) {
                pendingRequests.remove(requestTag);
                removed = true;
            }
        } catch (Exception e) {
            CtripHTTPUtils.logHttpException("sse", "removeSSERequestByTag", e.getMessage(), null);
            e.printStackTrace();
        }
        return removed;
    }

    /**
     * The interceptor calls this as each call starts. For a tag still in pendingRequests it
     * schedules a check after the request detail's connectTimeout. If the tag is still present
     * when the check fires, the request is failed with code -109, whether or not the stream has
     * opened or delivered events. Failing it means reporting metrics, sending onRelease to the
     * caller's listener, failing attached duplicates, removing the tag and cancelling the OkHttp
     * call.
     */
    private void checkRequestTimeout(final Request request, final Call call) {
        if (request == null) {
            return;
        }
        // request.tag() returns the plain Object tag, which sendRequest sets to the request tag
        // string. A request without one yields "null", which is not empty but is not a key in
        // pendingRequests either, so nothing is scheduled.
        final String requestTag = String.valueOf(request.tag());
        if (TextUtils.isEmpty(requestTag)) {
            return;
        }
        try {
            if (pendingRequests != null && pendingRequests.containsKey(requestTag)) {
                HttpMetricHolder holder = pendingRequests.get(requestTag);
                if (holder == null) {
                    return;
                }
                // holder.callback serves as the request detail here and below: its connectTimeout
                // sets the delay, and it is passed to notifyFailure where a RequestDetail is
                // expected.
                if (holder.callback != null) {
                    SseTimerHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The map is checked again because close, failure or cancel may have
                            // removed the tag during the delay; in that case the timer does
                            // nothing.
                            if (pendingRequests != null && pendingRequests.containsKey(requestTag)) {
                                final HttpMetricHolder holder = pendingRequests.get(requestTag);
                                if (holder == null) {
                                    return;
                                }
                                // holder.metricModel is the model sendRequest stores after the
                                // call was sent; when it is null only the listener and attached
                                // requests are told.
                                final CTHTTPMetricModel metricModel = holder.metricModel;
                                if (metricModel != null) {
                                    metricModel.requestStatus = CTHTTPRequestStatus.fail;
                                    metricModel.sseStatus = CtripHTTPSSEStatus.fail;
                                    metricModel.statusCode = String.valueOf(-109);
                                    metricModel.errorCode = "-109";
                                    // The same reason text goes to the metric, the IOException and
                                    // its wrapped cause, all carrying code -109.
                                    metricModel.errorReason = "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6,\u8d85\u8fc7\u8bbe\u5b9atimeout(-110)";
                                    reportMetrics(metricModel, request);
                                }
                                Throwable error = new IOException("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6,\u8d85\u8fc7\u8bbe\u5b9atimeout(-110)",
                                        new CTHTTPException(-109, "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6,\u8d85\u8fc7\u8bbe\u5b9atimeout(-110)", null));
                                try {
                                    // holder.requestConfig is the listener passed to sendRequest.
                                    // It gets onRelease with no event source or response, only the
                                    // timeout error and status -109.
                                    MapStateListener completeListener = holder.requestConfig;
                                    if (completeListener != null) {
                                        completeListener.onRelease(new SseEvent.Builder()
                                                .setEventSource(null)
                                                .setError(error)
                                                .setResponse(null)
                                                .setStatusCode(-109)
                                                .setLoadType(CtripHTTPSSELoadType.network)
                                                .build());
                                    }
                                } catch (Exception exception) {
                                    CtripHTTPUtils.logHttpException("sse", "requestCheckTimeOut_onFailure", exception.getMessage(), null);
                                    exception.printStackTrace();
                                }
                                // Fails the duplicate requests attached to this stream, copying
                                // their status and error fields from the primary metric model.
                                notifyFailure(error, null, holder.metricModel, holder.callback, -109, request);
                                // The tag is removed before the call is cancelled, so if
                                // cancelling leads to onFailure, that handler finds the tag gone
                                // and does not call the listener's onRelease a second time.
                                try {
                                    removeRequestByTag(requestTag);
                                    if (call != null) {
                                        call.cancel();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, holder.callback.connectTimeout);
                }
            }
        } catch (Exception e) {
            CtripHTTPUtils.logHttpException("sse", "requestCheckTimeOut", e.getMessage(), null);
        }
    }

    /**
     * True while the tag is in pendingRequests, meaning the request has not yet been closed,
     * failed, timed out or cancelled. An empty tag is never mapped.
     */
    private boolean isRequestMapped(String requestTag) {
        if (TextUtils.isEmpty(requestTag)) {
            return false;
        }
        boolean isInMapping = false;
        try {
            if (pendingRequests != null && pendingRequests.containsKey(requestTag)) {
                isInMapping = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CtripHTTPUtils.logHttpException("sse", "requestIsInMapping", e.getMessage(), null);
        }
        return isInMapping;
    }

    /**
     * Asks the connection manager whether events are cached under the namespace key. The result is
     * false for an empty namespace or when the manager is missing.
     */
    public boolean hasCache(String namespace) {
        if (requestDispatcher == null || TextUtils.isEmpty(namespace)) {
            return false;
        }
        String cacheKey = CacheSwitches.generateKey(namespace, null);
        return requestDispatcher.hasCache(cacheKey);
    }

    /**
     * Entry point for sending an SSE request. The tag, either the caller's or a fresh UUID, is
     * registered synchronously so cancelRequest works even before the worker starts. Everything
     * else runs on the send pool, and every outcome reaches requestConfig through its onAttach,
     * onUpdate, onDetach and onRelease callbacks. A null request is ignored.
     */
    public <M> void sendRequest(final CTHTTPRequest<M> request, final MapStateListener requestConfig) {
        if (request == null) {
            return;
        }
        final RequestDetail requestDetail = new RequestDetail();
        requestDetail.requestTag = request.getRequestTag();
        requestDetail.sendTime = System.currentTimeMillis();
        // The holder pairs the request detail with the listener so the interceptor's timeout check
        // can reach both by tag.
        final HttpMetricHolder holder = new HttpMetricHolder(requestDetail, requestConfig);
        try {
            if (TextUtils.isEmpty(requestDetail.requestTag)) {
                requestDetail.requestTag = UUID.randomUUID().toString();
            }
            if (!TextUtils.isEmpty(requestDetail.requestTag)) {
                pendingRequests.put(requestDetail.requestTag, holder);
            }
        } catch (Exception e) {
        }
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Both times are taken when the worker picks the task up, so their gap from
                // sendTime is the time spent waiting in the send pool.
                requestDetail.receiveTime = System.currentTimeMillis();
                requestDetail.parseTime = System.currentTimeMillis();
                String urlString = request.getUrl();
                requestDetail.url = CtripHTTPUtils.getInstance().buildRequestUrl(urlString, null, request.getMethod(), request.getIsPCIRequest());
                boolean isSOAUrl = request != null && (request.getIsSOA() || SOAHTTPUtil.isSOAUrl(requestDetail.url));
                boolean isGETRequest = request.getMethod() == CTHTTPRequest.HTTPMethod.GET;
                final String requestTag = requestDetail.requestTag;

                // The connection uses the URL after forceHttpsForSoa, while requestDetail.url
                // keeps the value before it, which the SOA check above used.
                urlString = CtripHTTPUtils.getInstance().forceHttpsForSoa(requestDetail.url);
                // One metric model follows the request through every report; listener callbacks
                // and timeout handling later update and re-report this same object.
                final CTHTTPMetricModel metricModel = new CTHTTPMetricModel(true, urlString);
                metricModel.startTimestamp = requestDetail.sendTime;
                metricModel.requestTag = requestTag;
                metricModel.method = isGETRequest ? "GET" : "POST";
                try {
                    // A URL without an HTTP scheme ends the request at once: onRelease gets the
                    // error, no metric is reported and the tag is removed. If the check itself
                    // throws, the error is only logged and sending continues.
                    if (CtripHTTPUtils.getInstance().isNonHttpUrl(urlString)) {
                        if (requestConfig != null) {
                            requestConfig.onRelease(new SseEvent.Builder()
                                    .setError(new RuntimeException("url is invalid,url is:" + urlString))
                                    .build());
                        }
                        removeRequestByTag(requestTag);
                        return;
                    }
                } catch (Exception e) {
                    CtripHTTPUtils.logHttpException("sse", "sendSSERequest_onFailure", e.getMessage(), null);
                }
                try {
                    // Any Throwable thrown while building the request detail, Errors included,
                    // ends the request with code -105. That means a failure metric reported
                    // without a request, onRelease with the throwable, and removal of the tag.
                    CTHTTPClient.getInstance().buildRequestDetail(request, requestDetail, isSOAUrl);
                } catch (Throwable throwable) {
                    metricModel.sseStatus = CtripHTTPSSEStatus.fail;
                    metricModel.errorCode = String.valueOf(-105);
                    String errorReason = "sse serialize onFailure:" + throwable.getMessage();
                    if (Env.isTestEnv()) {
                        throwable.printStackTrace();
                    }
                    metricModel.errorReason = errorReason;
                    reportMetrics(metricModel, null);
                    try {
                        if (requestConfig != null) {
                            requestConfig.onRelease(new SseEvent.Builder()
                                    .setError(throwable)
                                    .build());
                        }
                    } catch (Exception ex) {
                    }
                    removeRequestByTag(requestTag);
                    return;
                }
                // Extra info and the preload flag are copied only after the request detail has
                // been built.
                metricModel.extInfo = requestDetail.extInfo;
                metricModel.isPreload = requestDetail.preload;
                requestDetail.startTime = System.currentTimeMillis();
                Map<String, String> header = requestDetail.headers;
                try {
                    // Records the content type and the formatted timeout in the metric's extInfo
                    // for monitoring. An explicit Content-Type header wins over the media type.
                    // Any failure here is ignored so it does not block the send.
                    requestDetail.connectTimeout = SOAHTTPUtil.formatTimeout((int) holder.callback.connectTimeout);
                    MediaType mediaType = requestDetail.mediaType;
                    String contentType = mediaType != null ? mediaType.toString() : "";
                    if (header != null && header.containsKey("Content-Type")) {
                        contentType = header.get("Content-Type");
                    }
                    if (metricModel.extInfo == null) {
                        metricModel.extInfo = new HashMap<>();
                    }
                    metricModel.extInfo.put("contentType", contentType);
                    metricModel.extInfo.put("timeout", String.valueOf(requestDetail.connectTimeout));
                } catch (Exception e) {
                }
                // read cache
                if (requestDetail.cacheConfig != null && requestDetail.cacheConfig.networkFallback) {
                    // With networkFallback on, a non-empty memory-cached event list is replayed
                    // instead of going to the network. The listener gets onAttach with the cached
                    // status, one onUpdate per non-null event and then onDetach(null), all marked
                    // as cache loads. A success metric and tag removal follow. An empty or missing
                    // list, or any exception, falls through to the network path.
                    try {
                        SSECacheResponse cachedResponse = readCachedResponse(requestDetail);
                        if (cachedResponse != null && cachedResponse.sseEventList != null && cachedResponse.sseEventList.size() > 0) {
                            removeCacheEntry(requestDetail);
                            List<CtripHTTPSSEEvent> events = cachedResponse.sseEventList;
                            if (requestConfig != null) {
                                requestConfig.onAttach(new SseEvent.Builder()
                                        .setStatusCode(cachedResponse.statusCode)
                                        .setLoadType(CtripHTTPSSELoadType.cache)
                                        .build());
                                for (CtripHTTPSSEEvent event : events) {
                                    if (event != null) {
                                        requestConfig.onUpdate(new SseEvent.Builder()
                                                .setEventId(event.id)
                                                .setEventName(event.type)
                                                .setEventData(event.data)
                                                .setLoadType(CtripHTTPSSELoadType.cache)
                                                .build());
                                    }
                                }
                                requestConfig.onDetach(null);
                            }
                            // The cache replay's metric uses the cached status code and success
                            // status, so cached and network successes share the same monitor key
                            // but differ in loadType.
                            metricModel.sseLoadType = CtripHTTPSSELoadType.cache;
                            metricModel.sseStatus = CtripHTTPSSEStatus.success;
                            metricModel.statusCode = String.valueOf(cachedResponse.statusCode);
                            reportMetrics(metricModel, null);
                            removeRequestByTag(requestTag);
                            return;
                        }
                    } catch (Exception e) {
                        CtripHTTPUtils.logHttpException("sse", "sendSSERequest_readCache", e.getMessage(), null);
                        e.printStackTrace();
                    }
                }
                try {
                    // When the manager reports this request attached to an identical one already
                    // running, no connection is opened and the tag is dropped. The running
                    // stream's onEvent, onClosed and failure handling then forward to its attached
                    // wrappers with load type onroad.
                    if (requestDispatcher.attachToRunningRequest(requestDetail, requestConfig, metricModel)) {
                        requestDetail.retried = true;
                        removeRequestByTag(requestTag);
                        return;
                    }
                } catch (Exception e) {
                    CtripHTTPUtils.logHttpException("sse", "sendSSERequest_onLoad", e.getMessage(), null);
                }
                // retryConfig is non-null from here on.
                if (requestDetail.retryConfig == null) {
                    requestDetail.retryConfig = new RetryConfig();
                }
                // The request carries two tags: a Map of trace info under Map.class, and the
                // request tag as the plain Object tag that the interceptor, the timeout check and
                // cancelCalls match on.
                Request.Builder requestBuilder = new Request.Builder()
                        .url(urlString)
                        .tag(Map.class, CtripHTTPUtils.getInstance().buildTraceInfo(requestTag, urlString))
                        .tag(requestTag);
                // requestLen starts as the serialized body size and is replaced by the encrypted
                // size if encryption runs.
                byte[] body = requestDetail.bodyBytes;
                if (body != null) {
                    metricModel.requestLen = body.length;
                }
                CtripHTTPUtils.getInstance().tagRequestStart(false, requestBuilder);
                RequestBody requestBody = null;
                if (!isGETRequest) {
                    // Encryption runs only for non-GET requests with enableEncrypt set, and its
                    // non-null output replaces both the body and requestLen.
                    if (requestDetail.enableEncrypt) {
                        try {
                            body = SOAHTTPUtil.encryptRequestIfNeed(header, body, urlString);
                            if (body != null) {
                                metricModel.requestLen = body.length;
                            }
                        } catch (Exception ioe) {
                            new RuntimeException("Error when encryptRequestIfNeed:" + ioe.getMessage(), ioe);
                        }
                    }
                    requestBody = RequestBody.create(requestDetail.mediaType, body);
                }
                // Caller headers are copied with each value passed through truncateAtInvalidChar.
                // For non-GET requests a Content-Type header also rebuilds the body with that
                // media type, overriding requestDetail.mediaType.
                if (header != null) {
                    for (String key : header.keySet()) {
                        if (TextUtils.equals("Content-Type", key) && !isGETRequest) {
                            requestBody = RequestBody.create(MediaType.parse(header.get(key)), body);
                        }
                        requestBuilder.header(key, CtripHTTPUtils.getInstance().truncateAtInvalidChar(header.get(key)));
                    }
                }
                try {
                    // OkHttp header names are case-insensitive and header() replaces existing
                    // values, so a non-empty stored cookie replaces any cookie header the caller
                    // supplied. Lookup errors are swallowed.
                    if (!requestDetail.skipAutoSetCookie && CtripHTTPClientV2.isAutoSetCookie()) {
                        final String cookie = CTCookieManager.getCookie(urlString);
                        if (!TextUtils.isEmpty(cookie)) {
                            requestBuilder.header("cookie", CtripHTTPUtils.getInstance().truncateAtInvalidChar(cookie));
                        }
                    }
                } catch (Throwable throwable) {
                }
                // Non-empty DUID and udl overwrite caller values, while syscode and clientAppId
                // are filled in only when the caller did not set them.
                try {
                    String duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
                    if (!TextUtils.isEmpty(duid)) {
                        requestBuilder.header("DUID", duid);
                    }
                    String udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
                    if (!TextUtils.isEmpty(udl)) {
                        requestBuilder.header("udl", udl);
                    }
                    if (header == null || !header.containsKey("x-trip-syscode")) {
                        requestBuilder.header("x-trip-syscode", AppInfoConfig.getSystemCode());
                    }
                    if (header == null || !header.containsKey("x-trip-clientAppId")) {
                        requestBuilder.header("x-trip-clientAppId", AppInfoConfig.getAppId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The privacy flags, as "1" or "0", and the event-stream Accept header are set
                // after the caller headers, so they override caller values of the same names.
                requestBuilder.header("x-ctx-personal-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0");
                requestBuilder.header("x-ctx-personal-ads-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig() ? "1" : "0");
                requestBuilder.header("x-ctx-privacyRestrictedMode", FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() ? "1" : "0");
                requestBuilder.header("Accept", "text/event-stream");
                Request.Builder builder = CtripHTTPUtils.getInstance().addCustomHeaders(requestBuilder, header, urlString);
                Request okHttpRequest = null;
                // GET requests carry no body. A non-GET body is gzipped when shouldCompressRequest
                // matches the URL, and the added Content-Encoding: gzip header is what
                // buildNetEventData later reports as reqEncoding.
                if (isGETRequest) {
                    okHttpRequest = builder.get().build();
                } else if (requestBody != null && shouldCompressRequest(urlString)) {
                    RequestBody toGzipRequestBody = new GzipRequestBody(requestBody);
                    builder.header("Content-Encoding", "gzip");
                    okHttpRequest = builder.post(toGzipRequestBody).build();
                } else {
                    okHttpRequest = builder.post(requestBody).build();
                }
                try {
                    // cancelRequest may have removed the tag while this task waited. In that case
                    // no connection is opened and a cancel metric with CancelBeforeRequest=1 is
                    // reported instead.
                    if (isRequestMapped(requestTag)) {
                        EventSourceListener eventSourceListener = createEventSourceListener(requestConfig, okHttpRequest, metricModel, requestDetail, requestTag);
                        SseEventSourceCall eventSourceCall = new SseEventSourceCall(okHttpRequest, eventSourceListener);
                        eventSourceCall.connect(httpClient);
                        metricModel.requestStatus = CTHTTPRequestStatus.send;
                        // Storing the model in the holder lets a timeout check that fires later
                        // report against this request's metrics.
                        holder.metricModel = metricModel;
                    } else {
                        metricModel.requestStatus = CTHTTPRequestStatus.cancel;
                        holder.metricModel = metricModel;
                        HashMap<String, String> extInfo = new HashMap<>();
                        extInfo.put("CtripHttpCancelRequest", "1");
                        extInfo.put("CancelBeforeRequest", "1");
                        reportCancel(urlString, isGETRequest ? "get" : "post", requestTag, System.currentTimeMillis(), extInfo);
                    }
                } catch (Exception e) {
                    CtripHTTPUtils.logHttpException("sse", "sendSSERequest_send", e.getMessage(), null);
                }
            }
        });
    }

    /**
     * Builds the listener for one network stream. It updates the shared metricModel, forwards each
     * callback to requestConfig, copies events to duplicate requests attached through the
     * connection manager, and on close offers the collected events to the cache. Exceptions thrown
     * by listeners are caught and logged so the stream's own bookkeeping still runs.
     */
    private EventSourceListener createEventSourceListener(final MapStateListener requestConfig, final Request okHttpRequest,
                                                          final CTHTTPMetricModel metricModel, final RequestDetail requestDetail,
                                                          final String requestTag) {
        return new EventSourceListener() {
            @Override
            public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                super.onOpen(eventSource, response);
                // statusCode stays -1 when there is no response; the metric and header fields are
                // then left as they were.
                int statusCode = -1;
                if (response != null) {
                    statusCode = response.code();
                    metricModel.statusCode = String.valueOf(statusCode);
                    // sseOpenTs later yields openTime in reportMetrics, the milliseconds from
                    // startTimestamp to open.
                    metricModel.sseOpenTs = System.currentTimeMillis();//sse open时间
                    addResponseHeaders(response, metricModel);
                }
                try {
                    if (requestConfig != null) {
                        // Only the primary listener gets onAttach here; attached duplicates never
                        // receive an onAttach from this listener.
                        requestConfig.onAttach(new SseEvent.Builder()
                                .setEventSource(eventSource)
                                .setResponse(response)
                                .setStatusCode(statusCode)
                                .setLoadType(CtripHTTPSSELoadType.network)
                                .build());
                    }
                } catch (Exception exception) {
                    CtripHTTPUtils.logHttpException("sse", "getEventSourceListener_onOpen", exception.getMessage(), null);
                    exception.printStackTrace();
                }
            }

            @Override
            public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                super.onEvent(eventSource, id, type, data);
                if (metricModel != null) {
                    metricModel.sseStatus = CtripHTTPSSEStatus.event;
                    metricModel.sseEventId = id;
                    metricModel.sseEventName = type;
                    // sseEventLength holds the latest event's character count, while responseLen
                    // adds up UTF-8 bytes across events, starting from its -1 unset marker. For
                    // example, events "ab" then "é" give lengths 2 then 1 and responseLen 2 then
                    // 4.
                    if (data != null) {
                        try {
                            metricModel.sseEventLength = data.length();
                            byte[] bodyBytes = data.getBytes(StandardCharsets.UTF_8);
                            if (bodyBytes != null) {
                                if (metricModel.responseLen == -1) {
                                    metricModel.responseLen = bodyBytes.length;
                                } else {
                                    metricModel.responseLen += bodyBytes.length;
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.e("CtripHTTPSSEClient", "onEvent exception", e);
                        }
                    }
                    // An event-status metric is reported for each event before
                    // lastSSEEventReceiveTs is updated, so its elapsed time is the gap since the
                    // previous event. While that timestamp is not positive, the gap is measured
                    // from the start instead.
                    metricModel.sseEventCount += 1;
                    reportMetrics(metricModel, okHttpRequest);
                    metricModel.lastSSEEventReceiveTs = System.currentTimeMillis();
                }
                try {
                    if (requestConfig != null) {
                        requestConfig.onUpdate(new SseEvent.Builder()
                                .setEventSource(eventSource)
                                .setEventId(id)
                                .setEventName(type)
                                .setEventData(data)
                                .setLoadType(CtripHTTPSSELoadType.network)
                                .build());
                    }
                } catch (Exception exception) {
                    CtripHTTPUtils.logHttpException("sse", "getEventSourceListener_onEvent", exception.getMessage(), null);
                    exception.printStackTrace();
                }
                // The event is stored in the stream wrapper for later caching and sent to each
                // attached duplicate request with load type onroad. Any failure here is swallowed
                // so the primary listener's handling is unaffected.
                try {
                    CtripHTTPSSEEvent event = new CtripHTTPSSEEvent(id, type, data);
                    SseStreamWrapper streamWrapper = requestDispatcher.getStreamWrapper(requestDetail, false);
                    if (streamWrapper != null) {
                        streamWrapper.addEvent(event);
                        List<SseStreamWrapper> holderList = streamWrapper.getAttachedWrappers();
                        if (holderList != null && !holderList.isEmpty()) {
                            for (SseStreamWrapper syncHolder : holderList) {
                                if (syncHolder != null && syncHolder.getListener() != null) {
                                    syncHolder.getListener().onUpdate(new SseEvent.Builder()
                                            .setEventId(id)
                                            .setEventName(type)
                                            .setEventData(data)
                                            .setLoadType(CtripHTTPSSELoadType.onroad)
                                            .build());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Normal end of stream. The tag is removed first so a pending timeout check finds
            // nothing; then a success metric is reported and onDetach is sent.
            @Override
            public void onClosed(@NonNull EventSource eventSource) {
                super.onClosed(eventSource);
                removeRequestByTag(requestTag);
                if (metricModel != null) {
                    metricModel.requestStatus = CTHTTPRequestStatus.success;
                    metricModel.sseStatus = CtripHTTPSSEStatus.success;
                    reportMetrics(metricModel, okHttpRequest);
                }
                try {
                    if (requestConfig != null) {
                        requestConfig.onDetach(new SseEvent.Builder()
                                .setEventSource(eventSource)
                                .build());
                    }
                } catch (Exception exception) {
                    CtripHTTPUtils.logHttpException("sse", "getEventSourceListener_onClosed", exception.getMessage(), null);
                    exception.printStackTrace();
                }
                // sync data
                try {
                    // Attached duplicates get onDetach(null) and a success metric carrying the
                    // primary status code. The wrapper's events are then offered to
                    // saveCacheResponse with a save time and the status code parsed as an int (-1
                    // if unparseable); it stores them only when memory caching is enabled. A null
                    // wrapper means nothing is synced or saved.
                    SseStreamWrapper streamWrapper = requestDispatcher.getStreamWrapper(requestDetail, true);
                    if (streamWrapper != null) {
                        List<SseStreamWrapper> holderList = streamWrapper.getAttachedWrappers();
                        if (holderList != null && !holderList.isEmpty()) {
                            for (SseStreamWrapper syncHolder : holderList) {
                                if (syncHolder != null) {
                                    if (syncHolder.getListener() != null) {
                                        syncHolder.getListener().onDetach(null);
                                    }
                                    // A duplicate's metric model is used without a null check; the
                                    // reports here depend on the connection manager always giving
                                    // attached wrappers a model.
                                    syncHolder.getMetricModel().sseStatus = CtripHTTPSSEStatus.success;
                                    syncHolder.getMetricModel().statusCode = metricModel == null ? "" : metricModel.statusCode;
                                    reportMetrics(syncHolder.getMetricModel(), okHttpRequest);
                                }
                            }
                        }
                        SSECacheResponse cacheResponse = new SSECacheResponse();
                        cacheResponse.saveCacheTime = System.currentTimeMillis();
                        cacheResponse.sseEventList = streamWrapper.getEvents();
                        if (metricModel != null) {
                            cacheResponse.statusCode = parseIntOrDefault(metricModel.statusCode, -1);
                        }
                        saveCacheResponse(requestDetail, cacheResponse);
                    } else {
                        LogUtil.d("CtripHTTPSSEClient", "disable cache");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                super.onFailure(eventSource, t, response);
                int statusCode = response != null ? response.code() : -1;
                // Status codes 429 through 432 are passed to the anti-bot handling along with the
                // response before anything else.
                if (statusCode == 431 || statusCode == 432 || statusCode == 430 || statusCode == 429) {
                    CtripHTTPUtils.getInstance().handleAntiBot(statusCode + "", response);
                }
                // The primary metric and listener are updated only while the tag is still mapped,
                // so a request already cancelled or timed out is not reported a second time.
                // statusCode is -1 when there is no response, and the reason falls back to an
                // empty message when t is null.
                if (isRequestMapped(requestTag)) {
                    if (metricModel != null) {
                        metricModel.requestStatus = CTHTTPRequestStatus.fail;
                        metricModel.sseStatus = CtripHTTPSSEStatus.fail;
                        metricModel.statusCode = String.valueOf(statusCode);
                        metricModel.errorCode = String.valueOf(statusCode);
                        String errorReason = "sse onFailure:" + (t != null ? t.getMessage() : "");
                        if (t != null && Env.isTestEnv()) {
                            t.printStackTrace();
                        }
                        metricModel.errorReason = errorReason;
                        reportMetrics(metricModel, okHttpRequest);
                    }
                    try {
                        if (requestConfig != null) {
                            requestConfig.onRelease(new SseEvent.Builder()
                                    .setEventSource(eventSource)
                                    .setError(t)
                                    .setResponse(response)
                                    .setStatusCode(statusCode)
                                    .setLoadType(CtripHTTPSSELoadType.network)
                                    .build());
                        }
                    } catch (Exception ex) {
                        CtripHTTPUtils.logHttpException("sse", "getEventSourceListener_onFailure", ex.getMessage(), null);
                        ex.printStackTrace();
                    }
                }
                // Attached duplicates are failed whether or not the tag was still mapped, and the
                // tag is removed last.
                notifyFailure(t, response, metricModel, requestDetail, statusCode, okHttpRequest);
                removeRequestByTag(requestTag);
            }
        };
    }

    /**
     * Fails the duplicate requests attached to the stream. Each gets onRelease with the error and
     * onroad load type, and its own metric copies status code, error code and reason from the
     * primary metricModel, or empty strings when that model is null. Errors are printed, not
     * thrown.
     */
    private void notifyFailure(Throwable error, Response response, CTHTTPMetricModel metricModel, RequestDetail requestDetail, int statusCode, Request request) {
        try {
            SseStreamWrapper streamWrapper = requestDispatcher.getStreamWrapper(requestDetail, true);
            if (streamWrapper != null) {
                List<SseStreamWrapper> holderList = streamWrapper.getAttachedWrappers();
                if (holderList != null && !holderList.isEmpty()) {
                    for (SseStreamWrapper syncHolder : holderList) {
                        if (syncHolder != null) {
                            if (syncHolder.getListener() != null) {
                                syncHolder.getListener().onRelease(new SseEvent.Builder()
                                        .setError(error)
                                        .setResponse(response)
                                        .setStatusCode(statusCode)
                                        .setLoadType(CtripHTTPSSELoadType.onroad)
                                        .build());
                            }
                            syncHolder.getMetricModel().sseStatus = CtripHTTPSSEStatus.fail;
                            syncHolder.getMetricModel().errorCode = metricModel == null ? "" : metricModel.errorCode;
                            syncHolder.getMetricModel().errorReason = metricModel == null ? "" : metricModel.errorReason;
                            syncHolder.getMetricModel().statusCode = metricModel == null ? "" : metricModel.statusCode;
                            reportMetrics(syncHolder.getMetricModel(), request);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies trace and gateway headers into the metric's extInfo, adding only the headers that are
     * present. The content-encoding is read from networkResponse because OkHttp removes that
     * header from the response it hands back when it decompresses gzip itself.
     */
    private void addResponseHeaders(Response response, CTHTTPMetricModel metricModel) {
        if (response == null || metricModel == null) {
            return;
        }
        Map<String, String> infoMap = new HashMap<>();
        try {
            Headers headers = response.headers();
            if (headers != null) {
                String clogTraceId = response.headers().get("CLOGGING_TRACE_ID");
                String rootMessageId = response.headers().get("RootMessageId");
                String gatewayTime = response.headers().get("x-service-call");
                if (clogTraceId != null) {
                    infoMap.put("CLOGGING_TRACE_ID", clogTraceId);
                }
                if (rootMessageId != null) {
                    infoMap.put("RootMessageId", rootMessageId);
                }
                if (gatewayTime != null) {
                    infoMap.put("gatewayTime", gatewayTime);
                }
                String gatewayRegion = response.headers().get("x-gate-region");
                if (gatewayRegion != null) {
                    infoMap.put("gatewayRegion", gatewayRegion);
                }
                Response networkResponse = response.networkResponse();
                if (networkResponse != null && networkResponse.headers() != null) {
                    String encoding = networkResponse.headers().get("content-encoding");
                    if (encoding != null) {
                        infoMap.put("respEncoding", encoding);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (metricModel.extInfo == null) {
                metricModel.extInfo = new HashMap<>();
            }
            // putAll lets these header values replace earlier extInfo entries with the same keys.
            if (!infoMap.isEmpty()) {
                metricModel.extInfo.putAll(infoMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the tag synchronously first, so a queued send reports a cancel without connecting
     * and any later close, failure or timeout skips the primary listener. The OkHttp calls are
     * then cancelled on a background thread, and the connection manager is told to cancel as well.
     */
    public void cancelRequest(final String requestTag) {
        removeRequestByTag(requestTag);
        if (!TextUtils.isEmpty(requestTag) && httpClient != null) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    cancelCalls(requestTag);
                }
            });
        }
        requestDispatcher.cancelRequest(requestTag);
    }

    /**
     * Scans the dispatcher's queued calls, then its running calls, for a plain Object tag equal to
     * tag, and cancels each match. A cancel metric records whether the match was found queued,
     * running or both. When nothing matches, only the optional feature-gated report is made.
     */
    private void cancelCalls(Object tag) {
        if (tag == null || httpClient == null) {
            return;
        }
        Request cancelRequest = null;
        boolean inQueen = false;
        boolean inRunning = false;
        long cancelTime = System.currentTimeMillis();
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("isCancel", true);
            HttpMetricsReporter.report((String) tag, "HTTP", null, System.currentTimeMillis(), null, extInfo, null, null, null);
        }
        try {
            // Both lists are snapshots taken from OkHttp's dispatcher. A call that moves from
            // queued to running between the two loops can be found in either, which the two flags
            // reflect.
            synchronized (httpClient.dispatcher().getClass()) {
                for (Call queenCall : httpClient.dispatcher().queuedCalls()) {
                    if (tag.equals(queenCall.request().tag())) {
                        cancelRequest = queenCall.request();
                        queenCall.cancel();
                        inQueen = true;
                    }
                }
                for (Call runningCall : httpClient.dispatcher().runningCalls()) {
                    if (tag.equals(runningCall.request().tag())) {
                        cancelRequest = runningCall.request();
                        runningCall.cancel();
                        inRunning = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        // The URL and method come from the last matched request; several calls sharing one tag
        // still produce a single cancel report.
        if (cancelRequest != null) {
            String urlString = cancelRequest.url().toString();
            HashMap<String, String> extInfo = new HashMap<>();
            extInfo.put("CtripHttpCancelRequest", "1");
            extInfo.put("cancel_inQueen", inQueen ? "1" : "0");
            extInfo.put("cancel_inRunning", inRunning ? "1" : "0");
            reportCancel(urlString, cancelRequest.method(), String.valueOf(tag), cancelTime, extInfo);
        }
    }

    /**
     * Reports a cancellation as an SSE metric with error code -108. reportMetrics measures its
     * elapsed time from cancelTime, so it is normally near zero.
     */
    private void reportCancel(String urlString, String method, String tag, long cancelTime, HashMap<String, String> extInfo) {
        final CTHTTPMetricModel metricModel = new CTHTTPMetricModel(true, urlString);
        metricModel.startTimestamp = cancelTime;
        metricModel.sseStatus = CtripHTTPSSEStatus.cancel;
        metricModel.method = method;
        metricModel.errorCode = "-108";
        metricModel.errorReason = "ctrip sse cancel request";
        metricModel.requestTag = tag + "";
        metricModel.extInfo = extInfo;
        reportMetrics(metricModel, null);
    }

    /**
     * Stores only when memory caching is on, a cache policy exists and useCache is false. The key
     * is derived from the whole request detail, the same way readCachedResponse derives it.
     */
    private void saveCacheResponse(RequestDetail requestDetail, SSECacheResponse response) {
        if (requestDetail != null && requestDetail.cacheConfig != null && requestDetail.cacheConfig.memoryEnabled &&
                requestDetail.cachePolicy != null && !requestDetail.useCache) {
            requestDetail.cachePolicy.putResponse(CacheSwitches.generateKeyFor(requestDetail), requestDetail.cacheConfig, response);
        }
    }

    /**
     * Reads the memory cache under the request-detail key and returns the entry only if it is an
     * SSE cache response; any other cached type gives null.
     */
    private SSECacheResponse readCachedResponse(RequestDetail requestDetail) {
        if (requestDetail != null && requestDetail.cacheConfig != null && requestDetail.cacheConfig.memoryEnabled) {
            CacheResponse cacheResponse = requestDetail.cachePolicy.getResponse(CacheSwitches.generateKeyFor(requestDetail), requestDetail.cacheConfig);
            if (cacheResponse != null && cacheResponse instanceof SSECacheResponse) {
                return (SSECacheResponse) cacheResponse;
            }
        }
        return null;
    }

    /**
     * Public lookup by a namespace-style key through the shared client's cache policy. It returns
     * null for an empty key, a missing policy or an entry that is not an SSE response.
     */
    public SSECacheResponse getCacheResponse(String key, CacheConfig cacheConfig) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String cacheKey = CacheSwitches.generateKey(key, null);
        HttpCachePolicy cachePolicy = CTHTTPClient.getInstance().getCachePolicy();
        if (cachePolicy != null) {
            CacheResponse cacheResponse = cachePolicy.getResponse(cacheKey, cacheConfig);
            if (cacheResponse != null && cacheResponse instanceof SSECacheResponse) {
                return (SSECacheResponse) cacheResponse;
            }
        }
        return null;
    }

    /**
     * Turns one metric model into one monitor log entry. Models without a URL are skipped, and
     * only SSE models whose status is success, fail, cancel or event are logged, each under its
     * own key.
     */
    private void reportMetrics(CTHTTPMetricModel httpMetricModel, Request request) {
        if (httpMetricModel == null) {
            return;
        }
        if (TextUtils.isEmpty(httpMetricModel.url)) {
            return;
        }
        Map<String, Object> monitorMap = new HashMap<>();
        try {
            monitorMap.put("originalUrl", httpMetricModel.url);
            Uri uri = Uri.parse(httpMetricModel.url);
            String path = uri.getPath();
            // Anything after a '?' in the path is trimmed. If parsing throws, requestUrl is set to
            // an empty string and logging continues with the remaining fields.
            if (!TextUtils.isEmpty(path) && path.contains("?")) {
                path = path.substring(0, path.indexOf("?"));
            }
            monitorMap.put("requestUrl", path);
            monitorMap.put("requestHost", uri.getHost());
            Map<String, String> netEventData = buildNetEventData(request);
            if (netEventData != null && !netEventData.isEmpty()) {
                monitorMap.putAll(netEventData);
            }
            monitorMap.put("qualityType", NetworkQualityMonitor.getInstance().getQualityType() + "");
        } catch (Exception e) {
            e.printStackTrace();
            monitorMap.put("requestUrl", "");
        }
        monitorMap.put("method", httpMetricModel.method);
        // An empty status code is logged as "Unknown" so the field is always present.
        String statusCode = "Unknown";
        if (!TextUtils.isEmpty(httpMetricModel.statusCode)) {
            statusCode = httpMetricModel.statusCode;
        }
        monitorMap.put("statusCode", statusCode);
        if (!TextUtils.isEmpty(httpMetricModel.errorReason)) {
            monitorMap.put("errorReason", httpMetricModel.errorReason);
        }
        if (!TextUtils.isEmpty(httpMetricModel.errorCode)) {
            monitorMap.put("errorCode", httpMetricModel.errorCode);
        }
        if (!TextUtils.isEmpty(httpMetricModel.fromCode)) {
            monitorMap.put("log_from", httpMetricModel.fromCode.toLowerCase());
        }
        monitorMap.put("loadType", httpMetricModel.sseLoadType.toString());
        // extInfo is merged after the standard fields, so its keys override method, statusCode,
        // errorReason and the others set above.
        if (httpMetricModel.extInfo != null) {
            monitorMap.putAll(httpMetricModel.extInfo);
        }
        // A parsed SOA code sets serviceCode and a lower-cased operation. Otherwise any values
        // that came from extInfo are kept, defaulting to empty strings.
        Pair<String, String> serviceCodePair = SOAHTTPUtil.parseSOACode(httpMetricModel.url);
        if (serviceCodePair != null) {
            monitorMap.put("serviceCode", serviceCodePair.first);
            monitorMap.put("operation", TextUtils.isEmpty(serviceCodePair.second) ? "" : serviceCodePair.second.toLowerCase());
        } else {
            monitorMap.put("serviceCode", TextUtils.isEmpty((String) monitorMap.get("serviceCode")) ? "" : monitorMap.get("serviceCode"));
            monitorMap.put("operation", TextUtils.isEmpty((String) monitorMap.get("operation")) ? "" : monitorMap.get("operation"));
        }
        // Elapsed time is in seconds: a model started at 1,000 ms and logged at 3,500 ms gives
        // 2.5. For event reports it is the gap since the last event instead.
        double elapsedTime = (System.currentTimeMillis() - httpMetricModel.startTimestamp) / 1000.0f;
        if (httpMetricModel.sseStatus == CtripHTTPSSEStatus.event && httpMetricModel.lastSSEEventReceiveTs > 0) {
            elapsedTime = (System.currentTimeMillis() - httpMetricModel.lastSSEEventReceiveTs) / 1000.0f;
        }
        monitorMap.put("appOnForeground", FoundationContextHolder.isAppOnForeground() ? "1" : "0");
        monitorMap.put("requestId", httpMetricModel.requestTag);
        monitorMap.put("isPreload", httpMetricModel.isPreload ? "1" : "0");
        // openTime, reqLength and respLength are added only once they have been set; -1 and a
        // non-positive open time mean not yet known.
        if (httpMetricModel.sseOpenTs > 0) {
            monitorMap.put("openTime", String.valueOf(httpMetricModel.sseOpenTs - httpMetricModel.startTimestamp));
        }
        if (httpMetricModel.requestLen != -1) {
            monitorMap.put("reqLength", String.valueOf(httpMetricModel.requestLen));
        }
        if (httpMetricModel.responseLen != -1) {
            monitorMap.put("respLength", String.valueOf(httpMetricModel.responseLen));
        }
        if (httpMetricModel.isSSERequest) {
            if (CtripHTTPSSEStatus.success == httpMetricModel.sseStatus) {
                UBTLogPrivateUtil.logMonitor("o_sse_success", elapsedTime, monitorMap);
                if (LogUtil.xlgEnabled()) {
                    LogUtil.d("HTTPRequest->success  url:" + httpMetricModel.url);
                }
            } else if (CtripHTTPSSEStatus.fail == httpMetricModel.sseStatus) {
                UBTLogPrivateUtil.logMonitor("o_sse_fail", elapsedTime, monitorMap);
                if (LogUtil.xlgEnabled()) {
                    LogUtil.d("HTTPRequest->error:" + httpMetricModel.errorReason + " url:" + httpMetricModel.url);
                }
            } else if (CtripHTTPSSEStatus.cancel == httpMetricModel.sseStatus) {
                UBTLogPrivateUtil.logMonitor("o_sse_cancel", elapsedTime, monitorMap);
            } else if (CtripHTTPSSEStatus.event == httpMetricModel.sseStatus) {
                // Event reports carry the latest event's id, name and length plus the running
                // count, so each log entry describes the event just received.
                monitorMap.put("eventId", httpMetricModel.sseEventId);
                monitorMap.put("eventName", httpMetricModel.sseEventName);
                monitorMap.put("eventLength", "" + httpMetricModel.sseEventLength);
                monitorMap.put("eventCount", "" + httpMetricModel.sseEventCount);
                UBTLogPrivateUtil.logMonitor("o_sse_event_success", elapsedTime, monitorMap);
            }
        }
    }

    /**
     * Collects the gateway trace id and the request content-encoding from the request headers,
     * plus network timing fields from a JSONObject tag when one is attached, renaming totalTime to
     * netEvent_netTime. A null request gives an empty map, and an error returns the fields
     * gathered so far.
     */
    private HashMap<String, String> buildNetEventData(Request request) {
        HashMap<String, String> netEventData = new HashMap<>();
        if (request == null) {
            return netEventData;
        }
        try {
            if (request.headers() != null) {
                String traceIDForGateway = request.headers().get("x-traceID");
                boolean isGatewayRequest = !TextUtils.isEmpty(traceIDForGateway);
                if (isGatewayRequest) {
                    netEventData.put("traceIDForGateway", traceIDForGateway);
                }
                String reqEncoding = request.headers().get("content-encoding");
                if (!TextUtils.isEmpty(reqEncoding)) {
                    netEventData.put("reqEncoding", reqEncoding);
                }
            }
            JSONObject netEvent = request.tag(JSONObject.class);
            if (netEvent != null) {
                if (netEvent.has("queueWaitTime")) {
                    netEventData.put("netEvent_queueWaitTime", netEvent.optString("queueWaitTime", "-1"));
                }
                if (netEvent.has("reusedConn")) {
                    netEventData.put("netEvent_reusedConn", netEvent.optString("reusedConn", "-1"));
                }
                if (netEvent.has("dnsTime")) {
                    netEventData.put("netEvent_dnsTime", netEvent.optString("dnsTime", "-1"));
                }
                if (netEvent.has("connectTime")) {
                    netEventData.put("netEvent_connectTime", netEvent.optString("connectTime", "-1"));
                }
                if (netEvent.has("sslTime")) {
                    netEventData.put("netEvent_sslTime", netEvent.optString("sslTime", "-1"));
                }
                if (netEvent.has("firstPackageTime")) {
                    netEventData.put("netEvent_firstPackageTime", netEvent.optString("firstPackageTime", "-1"));
                }
                if (netEvent.has("totalTime")) {
                    netEventData.put("netEvent_netTime", netEvent.optString("totalTime", "-1"));
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPSSEClient", "getOkHttpNetEventData exception.", e);
        }
        return netEventData;
    }

    /**
     * Converts a JSON array into trimmed strings, skipping empty items. A whitespace-only item
     * survives as an empty string, which shouldCompressRequest ignores. A null or empty array
     * gives an empty list.
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        try {
            if (jsonArray != null && jsonArray.length() >= 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.optString(i);
                    if (StringUtil.isNotEmpty(item)) {
                        stringList.add(item.trim());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPSSEClient", "formatStringList exception", e);
        }
        return stringList;
    }
}
