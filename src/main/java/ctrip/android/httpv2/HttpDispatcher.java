/*
 * Runs HTTP requests: send builds a RequestDetail on a worker pool, then ends the request in one
 * of several ways. It may be answered by a dev-tool replay or proxy rule, by a cached response, or
 * by joining an identical request already in flight in onRoadPool; otherwise it goes out through
 * the HTTP or SOTP hook with pipe fallback and retry. Raw results pass through deserializeResponse
 * into onSuccess or onFailure, which also answer parked requests and post the caller's callback to
 * the main thread when asked. The hooks, cache store, auth handler and server-time handler are set
 * through setters and shared by every request, while preferSotp is static and shared by all
 * instances. RequestDetail.retryCount gets 2 or 4 OR'ed in as a pipe is chosen, and is set to 8
 * for a network-fallback cache hit or 16 for a parked request answered from another.
 */
package ctrip.android.httpv2;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ctrip.android.http.HttpConfig;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.flipper.bean.NetworkProxyRuleType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONObject;

import unnamed.CTHTTPError;
import unnamed.HttpCachePolicy;
import unnamed.CacheSwitches;
import unnamed.CommonInfoProvider;
import unnamed.CookieHelper;
import unnamed.FeatureGate;
import unnamed.HttpCallback;
import unnamed.HttpMetricsReporter;
import unnamed.HttpRequestTracker;
import unnamed.HttpResponseCallback;
import unnamed.OnRoadPool;
import unnamed.NetworkProxyManager;
import unnamed.ProxyRule;
import unnamed.ResponseBodyParser;

/**
 * httpPipe is used without a null check by sendByPipeType and by cancelRequestByTag, so
 * setHttpPipe must be called before the first send.
 */
public class HttpDispatcher {
    /**
     * Static, so one switch steers the pipe choice on every retry in sendWithFallback for all
     * dispatchers; volatile so a change is seen by pool threads.
     */
    public static volatile boolean preferSotp;
    public CommonInfoProvider authHandler;
    public HttpCachePolicy cacheStore;
    /**
     * May stay null: sendByPipeType then sends SOTP-typed requests over httpPipe instead.
     */
    public HttpRequestHook sotpPipe;
    public HttpRequestHook httpPipe;
    public HttpConfig.ServerTimeHandler serverTimeHandler;
    /**
     * Tri-state cache of the remote setting: null means not read yet; isHttpFailNoRetryEnabled
     * fills it on first use and never reads the config again after that.
     */
    public Boolean httpFailNoRetry = null;
    /**
     * Because the LinkedBlockingQueue is unbounded, the pool never grows past its 8 core threads
     * even though the maximum is Integer.MAX_VALUE; extra requests wait in the queue.
     */
    public ThreadPoolExecutor sendPoolExecutor = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 500L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "CTHTTPClientExecutor sendPoolExecutor");
        }
    });
    /**
     * Fans request lifecycle events (start, serialize, success, error, finish, cache hit, ACK
     * failure) out to the listeners added through addListener.
     */
    public CTHTTPEventManager listenerHub = new CTHTTPEventManager();
    /**
     * Holds requests that are in flight together with those parked behind them; addIfOnRoad parks,
     * pollWaitingRequests and cancelByTag release.
     */
    public OnRoadPool onRoadPool = new OnRoadPool();
    public CacheSwitches cacheKeyGenerator = new CacheSwitches();

    public HttpDispatcher() {
        // Lets even the 8 core threads end after 500 ms idle, so an idle dispatcher keeps no
        // threads alive.
        this.sendPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static void setPreferSotp(boolean prefer) {
        preferSotp = prefer;
    }

    public static boolean isPreferSotp() {
        return preferSotp;
    }

    /**
     * A null throwable becomes code -120, a CTHTTPException passes through unchanged, and anything
     * else gets a code from parseHTTPExceptionToCode and a message of the form
     * "java.io.IOException:reset".
     */
    public final CTHTTPException toCTHTTPException(Throwable th) {
        if (th == null) {
            return new CTHTTPException(-120, "parseException throwable is null", null);
        }
        if (th instanceof CTHTTPException) {
            return (CTHTTPException) th;
        }
        return new CTHTTPException(CTHTTPException.parseHTTPExceptionToCode(th), th.getClass().getName() + ":" + th.getMessage(), th);
    }

    /**
     * Turns a raw body into a CTHTTPResponse or throws CTHTTPException. Parser errors give -106.
     * An OrgJsonException is only logged and leaves no bean, which with isSuccess true also ends as
     * -106. An unsuccessful SOA envelope gives -9002 with an SOAACKException cause. When isSuccess is
     * false the code is 0, with statusLine as the message and no cause. Only a successful result is
     * saved to cache.
     */
    @SuppressLint({"NewApi"})
    public CTHTTPResponse deserializeResponse(CTHTTPClient.RequestDetail requestDetail, Map<String, String> map, boolean isSuccess, int statusCode, String statusLine, byte[] body) {
        try {
            // Marks the end of the network phase; costTime below is stamped after parsing, so the
            // two bracket deserialization.
            requestDetail.endTime = System.currentTimeMillis();
            // Stays -106 when isSuccess is true but parsing left no bean, such as after an
            // OrgJsonException caught below.
            int errorCode = -106;
            RuntimeException cause = null;
            Pair pair = null;
            // The inner catch only logs an OrgJsonException and leaves pair null; any other
            // throwable, including one thrown by a listener in notifyResponseDeserializeEnd,
            // reaches the outer catch and becomes -106 with the raw body attached.
            try {
                try {
                    pair = requestDetail.convertProvider.getParser(body, map, requestDetail.responseClass).parse(body, map, requestDetail.responseClass);
                    requestDetail.costTime = System.currentTimeMillis();
                    this.listenerHub.notifyResponseDeserializeEnd(requestDetail, pair.first, (CTSOAReponseBean) pair.second);
                } catch (SOAHTTPUtil.OrgJsonException e) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("message", e.getMessage());
                    hashMap.put("url", requestDetail.url);
                    hashMap.put("data", new String(body));
                    LogUtil.e("o_http_orgjson_parse_error:" + requestDetail.url);
                    UBTLogPrivateUtil.logMonitor("o_http_orgjson_parse_error", 0.0f, hashMap);
                }
            } catch (Throwable th) {
                CTHTTPException cTHTTPException = new CTHTTPException(-106, "Deserialize Error," + th.getMessage(), th);
                cTHTTPException.setResponseRawBodyData(body);
                throw cTHTTPException;
            }
            // The server timestamp is forwarded whenever an envelope was parsed, even when
            // isSuccess is false and the request goes on to fail.
            if (pair != null && pair.second != null && this.serverTimeHandler != null) {
                this.serverTimeHandler.handleServerTime(((CTSOAReponseBean) pair.second).Timestamp);
            }
            if (isSuccess) {
                if (pair != null && pair.first != null) {
                    // A response with no SOA envelope (pair.second null) counts as success; only a
                    // present envelope is checked for isSOASuccess.
                    if (pair.second == null || ((CTSOAReponseBean) pair.second).isSOASuccess()) {
                        // The session auth from every successful envelope is handed to authHandler
                        // so later requests carry it.
                        if (pair.second != null && this.authHandler != null) {
                            this.authHandler.updateSAuth(((CTSOAReponseBean) pair.second).getSAuth());
                        }
                        CTHTTPResponse cTHTTPResponse = new CTHTTPResponse();
                        cTHTTPResponse.statusCode = statusCode;
                        cTHTTPResponse.headers = map;
                        cTHTTPResponse.originData = body;
                        cTHTTPResponse.responseBean = pair.first;
                        // Saved before the response returns; saveToCache skips it when useCache is
                        // set, so a cache hit read back through here is not stored again.
                        saveToCache(requestDetail, map, body, statusCode);
                        return cTHTTPResponse;
                    }
                    statusLine = "SOA ACK Failure";
                    cause = new SOAACKException("SOA ACK Failure", (CTSOAReponseBean) pair.second);
                    this.listenerHub.notifySoaAckFail(requestDetail, (CTSOAReponseBean) pair.second);
                    errorCode = -9002;
                } else {
                    statusLine = "Deserialize Error, Response Bean is null";
                    cause = new NullPointerException("Deserialize Error, Response Bean is null");
                }
            } else {
                // Example: isSuccess false with status 500 and statusLine "Internal Server Error"
                // throws code 0 with that line as the message and no cause.
                errorCode = 0;
            }
            CTHTTPException cTHTTPException2 = new CTHTTPException(errorCode, statusLine, cause);
            cTHTTPException2.setResponseRawBodyData(body);
            throw cTHTTPException2;
        } catch (Throwable th) {
            // Every exit from the try is a throw, so this rethrows the CTHTTPException built above
            // unchanged without declaring it.
            throw sneakyThrow(th);
        }
    }

    /**
     * An empty or null key is ignored; cacheStore must already be set or the removal throws.
     */
    public void removeCacheByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.cacheStore.removeCache(CacheSwitches.generateKey(key, null));
    }

    /**
     * Called on a network-fallback cache hit in send and before parked requests are answered in
     * onSuccess.
     */
    public final void removeRequestCache(final CTHTTPClient.RequestDetail requestDetail) {
        // Uses the namespace key, in the same form as removeCacheByKey, and acts only when
        // a cacheConfig is set with persistEnabled.
        if (requestDetail.cacheConfig != null && requestDetail.cacheConfig.persistEnabled) {
            requestDetail.cachePolicy.removeCache(CacheSwitches.generateKey(requestDetail.cacheConfig.namespace, null));
        }
    }

    /**
     * Returns at once: all routing, cache reads and sending happen on a sendPoolExecutor thread,
     * and the result arrives only through httpResponseCallback.
     */
    public <V> void send(CTHTTPRequest cTHTTPRequest, HttpResponseCallback<V> httpResponseCallback) {
        if (cTHTTPRequest != null) {
            // Test steps record progress: 4 before queueing, 5 once on a pool thread, then 5.1 to
            // 5.4 as later stages pass.
            cTHTTPRequest.addTestStep(String.valueOf(4));
        }
        final CTHTTPClient.RequestDetail requestDetail = new CTHTTPClient.RequestDetail();
        // The gap between sendTime here and receiveTime on the pool thread is the time the task
        // waited in the queue.
        requestDetail.sendTime = System.currentTimeMillis();
        this.listenerHub.notifyRequestStart(cTHTTPRequest);
        if (cTHTTPRequest != null) {
            CookieHelper.trace(cTHTTPRequest.url, "request_native_sendPool_before", cTHTTPRequest.traceIDV2 + "$" + cTHTTPRequest.requestTag);
        }
        this.sendPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Errors from timestamping or the start listeners are swallowed so they cannot
                // stop the send below.
                try {
                    if (cTHTTPRequest != null) {
                        cTHTTPRequest.addTestStep(String.valueOf(5));
                    }
                    requestDetail.receiveTime = System.currentTimeMillis();
                    HttpDispatcher.this.listenerHub.notifyRequestStartExecute(cTHTTPRequest);
                } catch (Throwable unused) {
                }
                try {
                    requestDetail.parseTime = System.currentTimeMillis();
                    // The URL is built first because isSOA and the trace below depend on it.
                    requestDetail.url = CtripHTTPUtils.getInstance().buildRequestUrl(cTHTTPRequest.getUrl(), null, cTHTTPRequest.getMethod(), cTHTTPRequest.isPCIRequest);
                    String soaCode = null;
                    // A request counts as SOA when it says so or when its URL matches the SOA
                    // pattern.
                    boolean isSOA = cTHTTPRequest != null && (cTHTTPRequest.isSOA || SOAHTTPUtil.isSOAUrl(requestDetail.url));
                    CookieHelper.trace(requestDetail.url, "request_native_sendPool_begin", cTHTTPRequest != null ? cTHTTPRequest.traceIDV2 + "$" + cTHTTPRequest.requestTag : "");
                    if (cTHTTPRequest != null) {
                        cTHTTPRequest.addTestStep(String.valueOf(5.1d));
                    }
                    // The fields read below, such as cacheConfig, headers, method, requestTag and
                    // pipeType, are only read after this call.
                    CTHTTPClient.getInstance().buildRequestDetail(cTHTTPRequest, requestDetail, isSOA);
                    if (cTHTTPRequest != null) {
                        cTHTTPRequest.addTestStep(String.valueOf(5.2d));
                    }
                    requestDetail.startTime = System.currentTimeMillis();
                    HttpDispatcher.this.listenerHub.notifyRequestSerialize(requestDetail);
                    // Read before the dev-tool block so a MAP_REMOTE URL swap does not change
                    // whether the cache is tried.
                    boolean networkFallback = requestDetail.cacheConfig != null && requestDetail.cacheConfig.networkFallback;
                    // With dev tools on, a replayed response ends the request here. So does a
                    // MAP_LOCAL rule or a MAP_REMOTE rule with target "desktop", each handing the
                    // request to NetworkProxyManager with no network send. Target "app" only swaps
                    // in a non-empty targetUrl and sends on.
                    if (FeatureGate.isEnabled()) {
                        CTLogUtil.logInfo("DevToolLogger", "网络开始执行triptool logic：" + requestDetail.url);
                        if (NetworkProxyManager.getInstance().replayCachedResponse(requestDetail, httpResponseCallback, cTHTTPRequest)) {
                            CTLogUtil.logInfo("DevToolLogger", "replay拦截成功：" + requestDetail.url);
                            return;
                        }
                        // soaCode joins the two parts parsed from the URL with a slash, so a pair
                        // ("12345", "getList") gives "12345/getList"; it stays null for non-SOA
                        // URLs.
                        Pair<String, String> parseSOACode = SOAHTTPUtil.parseSOACode(requestDetail.url);
                        if (parseSOACode != null) {
                            soaCode = parseSOACode.first + "/" + parseSOACode.second;
                        }
                        ProxyRule findProxyRule = NetworkProxyManager.getInstance().findProxyRule(requestDetail.url);
                        if (findProxyRule != null) {
                            switch (NetworkProxyRuleType.generateNetworkProxyRuleType(findProxyRule.getRuleType())) {
                                case TYPE_MAP_LOCAL:
                                    NetworkProxyManager.getInstance().addRequest(requestDetail.requestTag, "HTTP", requestDetail.url, cTHTTPRequest, httpResponseCallback, requestDetail);
                                    HttpMetricsReporter.reportMappedRequest(requestDetail.requestTag, "HTTP", soaCode, requestDetail.receiveTime, requestDetail.headers, requestDetail.method.toString(), requestDetail.url, requestDetail.bodyBytes);
                                    return;
                                case TYPE_MAP_REMOTE:
                                    String target = findProxyRule.getTarget();
                                    if ("app".equalsIgnoreCase(target)) {
                                        String targetUrl = findProxyRule.getTargetUrl();
                                        if (!TextUtils.isEmpty(targetUrl)) {
                                            requestDetail.url = targetUrl;
                                        }
                                        // Only leaves the switch: the request is reported below
                                        // and then sent on to the swapped URL.
                                        break;
                                    } else if ("desktop".equalsIgnoreCase(target)) {
                                        NetworkProxyManager.getInstance().addRequest(requestDetail.requestTag, "HTTP", requestDetail.url, cTHTTPRequest, httpResponseCallback, requestDetail);
                                        HttpMetricsReporter.reportMappedRequest(requestDetail.requestTag, "HTTP", soaCode, requestDetail.receiveTime, requestDetail.headers, requestDetail.method.toString(), requestDetail.url, requestDetail.bodyBytes);
                                        return;
                                    }
                                    // A MAP_REMOTE rule whose target is neither "app" nor
                                    // "desktop" has no effect and the request is sent normally.
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reporting can be turned off per request through extInfo; this line needs
                        // a non-null cTHTTPRequest.
                        if (!HttpMetricsReporter.isReportDisabled(cTHTTPRequest.extInfo)) {
                            HttpMetricsReporter.reportRequest(requestDetail.requestTag, "HTTP", soaCode, requestDetail.receiveTime, requestDetail.headers, requestDetail.method.toString(), requestDetail.url, requestDetail.bodyBytes);
                        }
                    }
                    // With networkFallback the cache is tried before the network; readFromCache
                    // only answers when cacheConfig.memoryEnabled is set.
                    if (networkFallback) {
                        CTHTTPResponse readFromCache = HttpDispatcher.this.readFromCache(requestDetail);
                        if (readFromCache != null) {
                            if (cTHTTPRequest != null) {
                                cTHTTPRequest.addTestStep(String.valueOf(5.3d));
                            }
                            CookieHelper.trace(requestDetail.url, "request_native_cache_hit", requestDetail.traceIdV2);
                            // On this path the cached entry under the namespace key is dropped,
                            // when persistEnabled is set, before the hit is delivered.
                            if (requestDetail.cacheConfig != null && requestDetail.cachePolicy != null && requestDetail.cacheConfig.memoryEnabled) {
                                HttpDispatcher.this.removeRequestCache(requestDetail);
                                if (LogUtil.toastLgEnable()) {
                                    // The toast, naming the URL, is posted because Toast must be
                                    // shown from the main thread and this code runs on a pool
                                    // thread.
                                    ThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(FoundationContextHolder.getContext(), requestDetail.url + "使用缓存", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Marks the request as served from cache; onSuccess also passes no
                                // extData on this path.
                                requestDetail.retryCount = 8;
                                if (cTHTTPRequest != null) {
                                    cTHTTPRequest.addTestStep(String.valueOf(5.4d));
                                }
                                HttpDispatcher.this.onSuccess(requestDetail, httpResponseCallback, cTHTTPRequest, readFromCache, null);
                                return;
                            }
                        }
                    }
                    // When an identical request is already in flight, this one is parked and sends
                    // nothing; it is answered when the first ends, through pollWaitingRequests in
                    // onSuccess or onFailure, or failed by cancelRequestByTag.
                    if (HttpDispatcher.this.onRoadPool.addIfOnRoad(requestDetail, httpResponseCallback)) {
                        if (cTHTTPRequest != null) {
                            cTHTTPRequest.addTestStep(String.valueOf(5.4d));
                        }
                        // retried makes an error for this request report fromOnRoad, and the
                        // control task it held is cancelled since no send of its own will run.
                        requestDetail.retried = true;
                        if (requestDetail.controlTask != null) {
                            CTNetworkControlExecutor.getInstance().cancel(requestDetail.controlTask);
                        }
                        CookieHelper.trace(requestDetail.url, "request_native_onroad_nocallback", requestDetail.traceIdV2);
                        return;
                    }
                    HttpCallback createCallback = HttpDispatcher.this.createCallback(cTHTTPRequest, requestDetail, isSOA, httpResponseCallback);
                    if (cTHTTPRequest != null) {
                        cTHTTPRequest.addTestStep(String.valueOf(5.4d));
                    }
                    // The returned string is not used here; the outcome arrives through
                    // createCallback's callback.
                    HttpDispatcher.this.sendWithFallback(requestDetail, createCallback);
                } catch (Throwable th) {
                    // Any throwable from building or routing the request, including one thrown by
                    // a cache read, is reported through onFailure with status -1.
                    th.printStackTrace();
                    CookieHelper.trace(requestDetail.url, "request_native_send_exception", requestDetail.traceIdV2 + "$" + th.getMessage());
                    HttpDispatcher.this.onFailure(requestDetail, httpResponseCallback, th, -1, null);
                }
            }
        });
    }

    public void setCacheStore(HttpCachePolicy cachePolicy) {
        this.cacheStore = cachePolicy;
    }

    public void setHttpPipe(HttpRequestHook httpRequestHook) {
        this.httpPipe = httpRequestHook;
    }

    public void setSotpPipe(HttpRequestHook httpRequestHook) {
        this.sotpPipe = httpRequestHook;
    }

    public void setAuthHandler(CommonInfoProvider commonInfoProvider) {
        this.authHandler = commonInfoProvider;
    }

    public void setServerTimeHandler(HttpConfig.ServerTimeHandler serverTimeHandler) {
        this.serverTimeHandler = serverTimeHandler;
    }

    /**
     * Example: a CTHTTPException with code 7003 while the remote switch is on (its default) stops
     * retrying at once; any other code, or the switch off, returns false.
     */
    public final boolean isNoRetryError(Throwable th) {
        return isHttpFailNoRetryEnabled() && th != null && (th instanceof CTHTTPException) && ((CTHTTPException) th).errorCode == 7003;
    }

    public final boolean canRetry(CTHTTPClient.RequestDetail requestDetail) {
        return !requestDetail.retryOnFailure;
    }

    /**
     * Order: cached field, then the "httpFailNoRetry" value of the "NetworkSOTPConfig" category
     * (default true), then true. If the provider or category is missing on the first call, true is
     * cached and the config is not read again.
     */
    public final boolean isHttpFailNoRetryEnabled() {
        if (this.httpFailNoRetry != null) {
            return this.httpFailNoRetry.booleanValue();
        }
        if (FoundationLibConfig.getBaseInfoProvider() != null) {
            JSONObject mobileConfigModelByCategory = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("NetworkSOTPConfig");
            if (mobileConfigModelByCategory != null) {
                this.httpFailNoRetry = Boolean.valueOf(mobileConfigModelByCategory.optBoolean("httpFailNoRetry", true));
            }
        }
        if (this.httpFailNoRetry == null) {
            this.httpFailNoRetry = true;
        }
        return this.httpFailNoRetry.booleanValue();
    }

    /**
     * Code 7001 makes sendWithFallback switch pipes and resend without counting an attempt.
     */
    public final boolean isSotpFallbackError(Throwable th) {
        return th != null && (th instanceof CTHTTPException) && ((CTHTTPException) th).errorCode == 7001;
    }

    /**
     * A null listener is ignored.
     */
    public void addListener(CTHTTPEventManager.Listener listener) {
        if (listener != null) {
            this.listenerHub.addListener(listener);
        }
    }

    public final void saveToCache(CTHTTPClient.RequestDetail requestDetail, Map<String, String> map, byte[] body, int statusCode) {
        // Skipped when the response itself came from cache (useCache), so a hit is not saved
        // again; nothing is saved without a cache config. requestDetail.headers must be non-null here.
        if (requestDetail.cacheConfig != null && requestDetail.cacheConfig.memoryEnabled && requestDetail.cachePolicy != null && !requestDetail.useCache) {
            // The entry is keyed by generateKeyFor(requestDetail), the same key readFromCache
            // looks up.
            CTHTTPClient.CacheResponse cacheResponse = new CTHTTPClient.CacheResponse();
            cacheResponse.data = body;
            HashMap hashMap = new HashMap();
            // Stores the request's replay trace header, or the literal "null" when absent,
            // together with the trace id and URL so a later replay can be matched to this
            // response.
            hashMap.put("replayCacheTraceId", requestDetail.headers.containsKey("x-ctx-replaytraceid") ? requestDetail.headers.get("x-ctx-replaytraceid") : "null");
            hashMap.put("replayCacheSeqTraceId", requestDetail.traceIdV2);
            hashMap.put("replayCacheUrl", requestDetail.url);
            cacheResponse.replayExtras = hashMap;
            cacheResponse.headers = map;
            cacheResponse.statusCode = statusCode;
            cacheResponse.saveCacheTime = System.currentTimeMillis();
            requestDetail.cachePolicy.putResponse(CacheSwitches.generateKeyFor(requestDetail), requestDetail.cacheConfig, cacheResponse);
        }
    }

    /**
     * A null request is ignored; otherwise cancellation goes by its requestTag.
     */
    public void cancelRequest(CTHTTPRequest cTHTTPRequest) {
        if (cTHTTPRequest == null) {
            return;
        }
        cancelRequestByTag(cTHTTPRequest.requestTag);
    }

    /**
     * An empty tag is ignored. Any exception in the try is swallowed, so the tracker and trace
     * below still run even if a hook is missing or a waiter's failure callback throws.
     */
    public void cancelRequestByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            this.sotpPipe.onUrlChanged(tag);
            this.httpPipe.onUrlChanged(tag);
            // The requests that waited on a cancelled one get no answer from it: they fail.
            for (OnRoadPool.Entry entry : this.onRoadPool.cancelByTag(tag)) {
                // Code -108 marks a parked request failed because of the cancellation.
                onFailure(entry.requestDetail, entry.callback, new CTHTTPException(-108, "on-road request cancelled", null), -1, null);
            }
        } catch (Exception unused) {
        }
        HttpRequestTracker.getInstance().onRequestFinishedByTag(tag);
        CookieHelper.traceAction("cancelRequest", tag, null);
    }

    /**
     * The default RetryConfig is installed before the first send because onFailure reads
     * retryCount and retryIntervalMs from it.
     */
    public final String sendWithFallback(final CTHTTPClient.RequestDetail requestDetail, final HttpCallback httpCallback) {
        if (requestDetail.retryConfig == null) {
            requestDetail.retryConfig = new CTHTTPClient.RetryConfig();
        }
        return sendByPipeType(requestDetail, new HttpCallback() {
            // One counter per sendWithFallback call; resends pass this same wrapper, so attempts
            // add up across the whole retry chain.
            public int attemptCount = 0;

            @Override
            public void onResponse(Map<String, String> responseHeaders, boolean isSuccess, int statusCode, String statusLine, byte[] body, Map<String, String> extData) {
                // Responses, including HTTP error statuses, pass straight through; only onFailure
                // retries.
                httpCallback.onResponse(responseHeaders, isSuccess, statusCode, statusLine, body, extData);
            }

            @Override
            public void onFailure(Throwable th, Map<String, String> map) {
                // disableDefaultRetry bypasses pipe fallback and retries alike.
                if (requestDetail.disableDefaultRetry) {
                    httpCallback.onFailure(th, map);
                    return;
                }
                // A 7001 error switches pipes without using an attempt: to SOTP with a 10 s read
                // timeout when SOTP is preferred and not already in use, else to HTTP with the
                // read timeout set to the connect timeout.
                if (HttpDispatcher.this.isSotpFallbackError(th)) {
                    if (HttpDispatcher.isPreferSotp() && requestDetail.pipeType != CTHTTPClient.PipeType.SOTP) {
                        requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                        requestDetail.retryCount |= 2;
                        requestDetail.readTimeout = 10000L;
                    } else {
                        requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                        requestDetail.retryCount |= 4;
                        requestDetail.readTimeout = requestDetail.connectTimeout;
                    }
                    HttpDispatcher.this.sendByPipeType(requestDetail, this);
                    return;
                }
                this.attemptCount++;
                CTHTTPClient.RetryConfig retryConfig = requestDetail.retryConfig;
                if (HttpDispatcher.this.isNoRetryError(th)) {
                    httpCallback.onFailure(th, map);
                    return;
                }
                // retryConfig.retryCount counts resends: with 1, the first failure makes
                // attemptCount 1 and resends, the second makes it 2 and fails.
                if (!HttpDispatcher.this.canRetry(requestDetail) || this.attemptCount > retryConfig.retryCount) {
                    httpCallback.onFailure(th, map);
                    return;
                }
                boolean resend = true;
                try {
                    if (HttpDispatcher.isPreferSotp()) {
                        requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                        requestDetail.retryCount |= 2;
                        requestDetail.readTimeout = 10000L;
                    } else {
                        requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                        requestDetail.retryCount |= 4;
                        // Example: connectTimeout 15000 and retryIntervalMs 5000 give a read
                        // timeout of 20000 ms for the HTTP resend.
                        requestDetail.readTimeout = requestDetail.connectTimeout + retryConfig.retryIntervalMs;
                    }
                    // A non-positive read timeout, such as when connectTimeout and retryIntervalMs
                    // are both 0, ends with the failure instead of a resend.
                    if (requestDetail.readTimeout <= 0) {
                        resend = false;
                    }
                    if (resend) {
                        HttpDispatcher.this.sendByPipeType(requestDetail, this);
                    } else {
                        httpCallback.onFailure(th, map);
                    }
                } catch (Exception unused) {
                    httpCallback.onFailure(th, map);
                }
            }
        });
    }

    /**
     * Returns whatever the chosen hook's resolveUrl returns, or "" without sending when pipeType
     * is neither HTTP nor SOTP.
     */
    public final String sendByPipeType(CTHTTPClient.RequestDetail requestDetail, HttpCallback httpCallback) {
        if (requestDetail != null) {
            String pipeTrace = requestDetail.pipeType.name() + "_" + requestDetail.traceIdV2;
            CookieHelper.trace(requestDetail.url, "request_native_sotp_http", pipeTrace);
        }
        if (requestDetail.pipeType == CTHTTPClient.PipeType.HTTP) {
            requestDetail.retryCount |= 4;
            return this.httpPipe.resolveUrl(requestDetail, httpCallback);
        } else if (requestDetail.pipeType != CTHTTPClient.PipeType.SOTP) {
            return "";
        } else {
            // SOTP is used only when sotpPipe exists and its shouldRetry accepts the request;
            // otherwise the request is switched to HTTP and marked with bit 4.
            if (this.sotpPipe == null || !this.sotpPipe.shouldRetry(requestDetail)) {
                requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                requestDetail.retryCount |= 4;
                return this.httpPipe.resolveUrl(requestDetail, httpCallback);
            }
            requestDetail.retryCount |= 2;
            return this.sotpPipe.resolveUrl(requestDetail, httpCallback);
        }
    }

    public final HttpCallback createCallback(final CTHTTPRequest cTHTTPRequest, final CTHTTPClient.RequestDetail requestDetail, boolean isSOA, final HttpResponseCallback httpResponseCallback) {
        return new HttpCallback() {
            // Per callback, so one request resends a 404 at most once.
            public boolean notFoundResent = false;

            @Override
            public void onResponse(Map<String, String> map, boolean isSuccess, int statusCode, String statusLine, byte[] body, Map<String, String> map2) {
                // A 404 is resent over SOTP once
                if (404 == statusCode && !this.notFoundResent) {
                    this.notFoundResent = true;
                    requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                    // The resend passes this callback, not the sendWithFallback wrapper, so a
                    // failure of the resend skips pipe fallback and retries and lands in onFailure
                    // below. sendByPipeType may still route it to HTTP if sotpPipe declines.
                    HttpDispatcher.this.sendByPipeType(requestDetail, this);
                    return;
                }
                // Listeners hear of every response, but it is deserialized, and thereby cached,
                // only when the caller gave a callback.
                HttpDispatcher.this.listenerHub.notifyRequestSuccess(requestDetail, isSuccess, statusCode, statusLine, body);
                if (httpResponseCallback != null) {
                    try {
                        // A non-success status or failed SOA ACK throws from deserializeResponse
                        // and is reported as a failure carrying the HTTP status code.
                        CTHTTPResponse cTHTTPResponse = HttpDispatcher.this.deserializeResponse(requestDetail, map, isSuccess, statusCode, statusLine, body);
                        cTHTTPResponse.fromCache = false;
                        HttpDispatcher.this.onSuccess(requestDetail, httpResponseCallback, cTHTTPRequest, cTHTTPResponse, map2);
                    } catch (Throwable th) {
                        HttpDispatcher.this.listenerHub.notifyRequestError(requestDetail, th);
                        HttpDispatcher.this.onFailure(requestDetail, httpResponseCallback, th, statusCode, map2);
                    }
                }
            }

            @Override
            public void onFailure(Throwable th, Map<String, String> map) {
                HttpDispatcher.this.listenerHub.notifyRequestError(requestDetail, th);
                // The status starts at -1 and comes from the okhttp Response of a
                // SOAIOExceptionV2, either thrown directly or as the cause: an IOException
                // wrapping one with a 503 response gives 503.
                int statusCode = -1;
                if (th != null) {
                    try {
                        if (th instanceof SOAIOExceptionV2) {
                            Response response = ((SOAIOExceptionV2) th).response;
                            if (response != null) {
                                statusCode = response.code();
                            }
                        } else if (th.getCause() != null && (th.getCause() instanceof SOAIOExceptionV2)) {
                            Response response = ((SOAIOExceptionV2) th.getCause()).response;
                            if (response != null) {
                                statusCode = response.code();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A CTHTTPOverTcpException's own status wins over the above; otherwise a
                // "quic_dns_error" entry in extData gives -111.
                if (th != null && (th instanceof CTHTTPOverTcpException)) {
                    statusCode = ((CTHTTPOverTcpException) th).getHttpStatusCode();
                } else if (map != null && map.containsKey("quic_dns_error")) {
                    statusCode = -111;
                }
                HttpDispatcher.this.onFailure(requestDetail, httpResponseCallback, th, statusCode, map);
            }
        };
    }

    /**
     * cacheStore must be set. The key is built from the given key in the same form as removeCacheByKey.
     */
    public <V> CTHTTPResponse<V> getCachedResponse(String key, ResponseBodyParser responseBodyParser, Class<V> cls) {
        CTHTTPClient.CacheResponse cachedResponse = this.cacheStore.getCachedResponse(CacheSwitches.generateKey(key, null));
        if (cachedResponse == null) {
            return null;
        }
        CTHTTPResponse cTHTTPResponse = new CTHTTPResponse<>();
        Map<String, String> map = cachedResponse.headers;
        // Unlike readFromCache, this path skips deserializeResponse: no SOA envelope check, no
        // listener events and no server-time or auth updates.
        cTHTTPResponse.fromCache = true;
        cTHTTPResponse.statusCode = cachedResponse.statusCode;
        cTHTTPResponse.headers = map;
        cTHTTPResponse.originData = cachedResponse.data;
        cTHTTPResponse.saveCacheTimestamp = cachedResponse.saveCacheTime;
        // Age of the entry in milliseconds: an entry saved 1000 ms before this call gives 1000.
        cTHTTPResponse.cachedTime = System.currentTimeMillis() - cachedResponse.saveCacheTime;
        try {
            cTHTTPResponse.responseBean = responseBodyParser.parse(cachedResponse.data, cachedResponse.headers, cls).first;
            return cTHTTPResponse;
        } catch (Exception e) {
            LogUtil.e("CTHTTPClient", "error when deserializeResponse for cache", e);
            return null;
        }
    }

    public final CTHTTPResponse readFromCache(CTHTTPClient.RequestDetail requestDetail) {
        if (requestDetail != null && requestDetail.cacheConfig != null && requestDetail.cacheConfig.memoryEnabled) {
            if (requestDetail.cachePolicy == null) {
                // A request without its own policy falls back to the dispatcher's cacheStore,
                // which must then be set.
                requestDetail.cachePolicy = this.cacheStore;
            }
            CTHTTPClient.CacheResponse response = requestDetail.cachePolicy.getResponse(CacheSwitches.generateKeyFor(requestDetail), requestDetail.cacheConfig);
            if (response != null) {
                // useCache stops deserializeResponse from saving the hit again; skipCache records
                // whether it came from disk.
                requestDetail.skipCache = response.fromDisk;
                requestDetail.useCache = true;
                this.listenerHub.notifyCacheResponse(requestDetail, response);
                // Cached bytes are parsed with status line "OK" as a success; if they fail parsing
                // or hold a failed SOA ACK, the exception leaves this method.
                CTHTTPResponse deserializeResponse = deserializeResponse(requestDetail, response.headers, true, response.statusCode, "OK", response.data);
                deserializeResponse.fromCache = true;
                deserializeResponse.isCacheFromDisk = response.fromDisk;
                deserializeResponse.saveCacheTimestamp = response.saveCacheTime;
                deserializeResponse.cachedTime = response.cachedTime;
                this.listenerHub.notifyRequestSuccess(requestDetail, true, response.statusCode, "OK", response.data);
                return deserializeResponse;
            }
        }
        return null;
    }

    public Map<String, String> addExceptionStack(Map<String, String> map, Throwable th) {
        if (th == null) {
            return map;
        }
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // Failed SOA ACKs, whose message comes from deserializeResponse, get no stack trace;
            // all other errors add one. The given map is modified in place, or created when null.
            if (TextUtils.isEmpty(th.getMessage()) || !th.getMessage().contains("SOA ACK Failure")) {
                map.put("exceptionStackTrace", Log.getStackTraceString(th));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return map;
        }
    }

    public boolean hasOnRoadRequest(String key) {
        // The key is formed the same way as in removeCacheByKey.
        return this.onRoadPool.isOnRoad(CacheSwitches.generateKey(key, null));
    }

    public void onFailure(final CTHTTPClient.RequestDetail requestDetail, final HttpResponseCallback httpResponseCallback, Throwable th, int statusCode, Map<String, String> map) {
        // A request already marked finished is itself a parked one, so it does not poll for
        // waiters of its own; this keeps the recursion below one level deep.
        if (!requestDetail.finished) {
            List<OnRoadPool.Entry> waiting = this.onRoadPool.pollWaitingRequests(requestDetail);
            if (waiting != null) {
                for (OnRoadPool.Entry entry : waiting) {
                    HttpResponseCallback waitingCallback = entry.callback;
                    // The waiter sharing the caller's own callback is skipped so that callback is
                    // not called twice.
                    if (waitingCallback != null && waitingCallback != httpResponseCallback) {
                        // Each waiter gets its own copy of extData because addExceptionStack
                        // writes into the map it is given.
                        HashMap hashMap = map != null ? new HashMap(map) : new HashMap();
                        CTHTTPClient.RequestDetail waitingDetail = entry.requestDetail;
                        waitingDetail.retried = true;
                        waitingDetail.finished = true;
                        waitingDetail.retryCount = 16;
                        onFailure(waitingDetail, entry.callback, th, statusCode, hashMap);
                    }
                }
            }
        }
        final CTHTTPError cTHTTPError = new CTHTTPError<>();
        cTHTTPError.fromOnRoad = requestDetail.retried;
        cTHTTPError.exception = toCTHTTPException(th);
        // Status -1 means unknown and leaves the error's default status in place.
        if (statusCode != -1) {
            cTHTTPError.statusCode = statusCode;
        }
        Map<String, String> addExceptionStack = addExceptionStack(map, th);
        // Listeners hear of the failure even when there is no callback or the request was
        // cancelled.
        this.listenerHub.notifyRequestFinish(requestDetail, false, statusCode, null, cTHTTPError, addExceptionStack);
        if (httpResponseCallback == null || requestDetail.cancelled) {
            return;
        }
        HttpRequestTracker.getInstance().onRequestFinishedByTag(requestDetail.requestTag);
        // Runs inline when no main-thread delivery is asked or this thread is already main,
        // otherwise posts to the UI thread.
        if (!requestDetail.callbackToMainThread || Looper.myLooper() == Looper.getMainLooper()) {
            httpResponseCallback.onError(cTHTTPError);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    httpResponseCallback.onError(cTHTTPError);
                }
            });
        }
    }

    public void onSuccess(final CTHTTPClient.RequestDetail requestDetail, final HttpResponseCallback httpResponseCallback, final CTHTTPRequest cTHTTPRequest, final CTHTTPResponse cTHTTPResponse, Map<String, String> map) {
        if (!requestDetail.finished) {
            List<OnRoadPool.Entry> waiting = this.onRoadPool.pollWaitingRequests(requestDetail);
            // Before parked requests are answered, the namespace cache entry is dropped as in the
            // cache-hit path of send.
            if (waiting != null && !waiting.isEmpty()) {
                removeRequestCache(requestDetail);
                for (OnRoadPool.Entry entry : waiting) {
                    HttpResponseCallback waitingCallback = entry.callback;
                    if (waitingCallback != null && waitingCallback != httpResponseCallback) {
                        CTHTTPClient.RequestDetail waitingDetail = entry.requestDetail;
                        waitingDetail.finished = true;
                        waitingDetail.retryCount = 16;
                        HashMap hashMap = map != null ? new HashMap(map) : new HashMap();
                        try {
                            // The first response's raw bytes are parsed again for each waiter,
                            // against that waiter's own responseClass and parser, with status line
                            // "OK".
                            CTHTTPResponse deserializeResponse = deserializeResponse(entry.requestDetail, cTHTTPResponse.headers, true, cTHTTPResponse.statusCode, "OK", cTHTTPResponse.originData);
                            deserializeResponse.fromOnRoad = true;
                            onSuccess(entry.requestDetail, entry.callback, cTHTTPRequest, deserializeResponse, hashMap);
                        } catch (Throwable th) {
                            // A waiter whose own parse fails gets a failure carrying the first
                            // response's status code.
                            onFailure(entry.requestDetail, entry.callback, th, cTHTTPResponse.statusCode, hashMap);
                        }
                    }
                }
            }
        }
        // Listeners hear of the success even when there is no callback or the request was
        // cancelled.
        this.listenerHub.notifyRequestFinish(requestDetail, true, cTHTTPResponse.statusCode, cTHTTPResponse, null, map);
        if (httpResponseCallback == null || requestDetail.cancelled) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions thrown by the caller's success callback are logged and reported
                    // here, not passed to onError.
                    httpResponseCallback.onResponse(cTHTTPResponse);
                } catch (Exception e) {
                    LogUtil.e("error when invoke http success callback:" + e.getMessage(), e);
                    UBTLogUtil.logCustomError("NetworkResponseError", "error when invoke http success callback:" + e.getMessage(), "56", ThreadUtils.getStackTraceString(e.getStackTrace()), null);
                }
            }
        };
        // The tracker is told the request finished before the callback runs, even when the
        // callback is posted to the UI thread.
        HttpRequestTracker.getInstance().onRequestFinishedByTag(requestDetail.requestTag);
        if (!requestDetail.callbackToMainThread || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(th)" and is
        // never actually returned.
        throw (T) thrown;
    }
}
