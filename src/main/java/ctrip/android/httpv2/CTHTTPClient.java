/*
 * Routes the app's HTTP requests through one shared client. sendWithControl can queue a request
 * behind a network-control task. sendRequest checks initialization and interception, and
 * sendUntilNetworkAvailable applies bad-network rules before handing the request to the static
 * HttpDispatcher, which does the transfer. buildRequestDetail turns a CTHTTPRequest into a
 * RequestDetail with headers, timeouts, cache and retry settings and the serialized body, helped
 * by buildRequestBody and the header helpers. init must run first: it creates the dispatcher and
 * sets the initialized flag, and until then a send ends in a not-initialized error.
 */
package ctrip.android.httpv2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.env.Package;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.HttpConfig;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;

import unnamed.BadNetworkConfig;
import unnamed.BnLabelSwitch;
import unnamed.BodyConverter;
import unnamed.HttpCachePolicy;
import unnamed.ClientConfig;
import unnamed.CommonInfoProvider;
import unnamed.CookieReporter;
import unnamed.HttpRequestTracker;
import unnamed.NetworkRetryScheduler;
import unnamed.RequestBodyParser;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;
import unnamed.RequestDispatcher;
import unnamed.ResponseBodyParser;
import unnamed.TraceListener;

/**
 * HTTP request connector for Ctrip android client.
 */
public class CTHTTPClient {

    public static void setTraceListener(TraceListener listener) {

    }

    /**
     * Static bridge to sendRequest on a given client; the control-pass listener in sendWithControl
     * uses it so a queued request re-enters the normal send path.
     */
    public static void dispatchSend(final CTHTTPClient instance,
                                    CTHTTPRequest request,
                                    HttpResponseCallback callback) {
        instance.sendRequest(request, callback);
    }

    /**
     * Static bridge to callbackNotInitError, used from the retry-scheduler runnable when no
     * dispatcher exists at the moment it runs.
     */
    public static void notifyNotInitError(final CTHTTPClient instance,
                                          final CTHTTPRequest request,
                                          final HttpResponseCallback callback,
                                          String msg) {
        instance.callbackNotInitError(request, callback, msg);
    }

    /**
     * JSON is the default mediaType of each RequestDetail; a request's non-null mediaType replaces
     * it in buildRequestDetail, and the body serializer is then chosen by that type.
     */
    public static final MediaType jsonMediaType = CtripHTTPClientV2.MediaType_JSON;
    public static final MediaType protobufMediaType = MediaType.parse("application/x-protobuf;charset=UTF-8");

    /**
     * Per-request retry settings copied into RequestDetail.retryConfig; the defaults are a count
     * of 1 and an interval of 0 ms.
     */
    @ProguardKeep
    public static class RetryConfig {
        public int retryCount = 1;
        public long retryIntervalMs = 0;
    }

    /**
     * Holder for the singleton: the JVM creates instance when InstanceHolder is first accessed,
     * and init also locks on that same instance.
     */
    public static class InstanceHolder {
        public static final CTHTTPClient instance = new CTHTTPClient();
    }

    /**
     * Set only by init; volatile so a sending thread sees it once another thread has finished
     * init, and sendRequest checks it before going further.
     */
    public volatile boolean initialized = false;

    public ClientConfig clientConfig;

    /**提供感知网络进行全局控制的配置类*/
    public BadNetworkConfig badNetworkConfig = null;
    /**
     * Fallbacks used when a request leaves cachePolicy, convertProvider or cacheConfig null. If
     * both the request's converter and defaultConvertProvider are null, body encoding throws and
     * buildRequestDetail reports -105.
     */
    public HttpCachePolicy defaultCachePolicy;
    public BodyConverter defaultConvertProvider;
    public CacheConfig defaultCacheConfig;

    /**
     * Global switch: when true, sendUntilNetworkAvailable gives a BadNetworkConfig to requests
     * that have a timeout of at least 15000 ms and no config of their own.
     */
    public static boolean enableBadNetworkConfig = true;

    /**
     * Supplied through init; when it returns headers they are merged into each built request, and
     * its info JSON becomes the body's head object in common-head mode.
     */
    public CommonInfoProvider commonInfoProvider;
    /**
     * Static dispatcher that sends, caches and cancels. It is null until init creates it, so
     * methods that use it without a check, such as addMonitor, setServerTimeHandler and
     * setCachePolicy, need init first.
     */
    public static HttpDispatcher implInstance;
    public void setBadNetworkConfig(BadNetworkConfig config) {
        this.badNetworkConfig = config;
    }

    public CTHTTPClient() {
    }

    public static HttpDispatcher getImpl() {
        return implInstance;
    }

    /**
     * 添加监听
     *
     * @param monitor
     */
    public void addMonitor(HttpRequestHook monitor) {
        // Requires init, since implInstance is used here without a null check.
        implInstance.setHttpPipe(monitor);
    }

    /**
     * 移除监听
     *
     * @param monitor
     */
    public void removeMonitor(HttpRequestHook monitor) {
        implInstance.setSotpPipe(monitor);
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setServerTimeHandler(HttpConfig.ServerTimeHandler serverTimeHandler) {
        implInstance.setServerTimeHandler(serverTimeHandler);
    }

    /**
     * 操作注入Mock需要的自定义header字段，测试专用
     *
     * @param headers 需要修改的headers
     */
    public static void addMockHeaders(Map<String, String> headers) {
        // Test-only headers, skipped entirely in the release package. Both mock case headers get
        // the same trimmed key, and only when that key is non-blank.
        if (!Package.isMCDReleasePackage()) {
            String mockKey = CTKVStorage.getInstance().getStringValueFromMMKV("CTEST", "ctripMockKey", "", false);
            if (!TextUtils.isEmpty(mockKey.trim())) {
                headers.put("x-ctx-mock-case-id", mockKey.trim());
                headers.put("x-ctrip-mock-caseId", mockKey.trim());
            }
            try {
                // mockHeaders is a JSON object kept in KV storage. Each entry is added with its
                // value converted by String.valueOf and overwrites any header already present, so
                // {"a":1} adds a="1". A parse error is logged, and entries added before it stay in
                // place.
                String mockHeaders = CTKVStorage.getInstance().getStringValueFromMMKV("CTEST",
                        "mockHeaders", "", false);
                if (mockHeaders != null) {
                    Map<String,Object> headMap = JsonUtils.toSimpleObjectMap(mockHeaders);
                    Iterator<String> iterator = headMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = String.valueOf(headMap.get(key));
                        headers.put(key, value);
                    }
                }
            } catch (Exception e) {
                CTLogUtil.logError("autotest 获取header失败", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns the singleton; init must still be called on it before requests can be sent.
     */
    public static CTHTTPClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 实际发送http请求
     * step 2.1 先判断是否需要拦截请求
     *
     * @param request  要发送的request body,注意这个方法不会序列化request body,上层需要保证body可以被序列化并传到服务器
     * @param callback 应答回调,根据impl的配置在工作线程或者UI线程中回调
     */
    public final <M> void sendRequest(CTHTTPRequest<M> request, final HttpResponseCallback<M> callback) {
        // A failure while checking initialization is only printed, and the send then continues.
        try {
            if(request != null) {
                request.addTestStep("2");
            }
            // Without init the request is marked finished in the tracker and the callback receives
            // error -123; nothing is sent.
            if (initialized == false) {
                HttpRequestTracker.getInstance().onRequestFinished(request);
                callbackNotInitError(request, callback, "_sendRequest");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(request != null) {
            CookieReporter.report(request.url, "request_native_sendRequest", request.traceIDV2);
        }
        if(request != null) {
            request.addTestStep("2.1");
        }
        // 先判断是否需要拦截请求
        if (RequestDispatcher.getInstance().shouldIntercept(request)) {
            RequestDispatcher.getInstance().addPendingRequest(request, callback);
        } else {
            sendUntilNetworkAvailable(request, callback);
        }
    }

    public void registerInterceptor(CTHTTPEventManager.Listener listener) {
        // Null listeners are ignored; a non-null one needs init, because implInstance is not
        // null-checked.
        if (listener != null) {
            implInstance.addListener(listener);
        }
    }

    public final void addReplayHeaders(CTHTTPClient.RequestDetail requestDetail, Map<String, String> headers) {
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        // In replay mode, the base info provider builds an x-ctx-mockid header from the SOA code
        // pair parsed out of the URL, and a URL that does not parse adds nothing. Outside replay
        // mode, the trip trace id is sent as x-ctx-replaytraceid, even when it is null.
        if (baseInfoProvider != null && baseInfoProvider.isReplay()) {
            Pair<String, String> pair = SOAHTTPUtil.parseSOACode(requestDetail.url);
            if (pair != null) {
                headers.put("x-ctx-mockid", baseInfoProvider.getReplayMockId(pair.first, pair.second));
                LogUtil.e("UbtCollect", "http增加head:" + pair.second);
            }
        } else {
            headers.put("x-ctx-replaytraceid", requestDetail.tripTraceId);
        }
    }

    public void notifyRequestStart(CTHTTPRequest request) {
        if (initialized) {
            if(implInstance != null) {
                implInstance.cancelRequest(request);
            }
        }
    }

    /**
     * 生成 RequestDetail，包含此次请求的各个请求参数
     *
     * @param request
     * @param defaultRequestDetail
     * @param appendFrom
     * @return
     * @throws CTHTTPException
     */
    public RequestDetail buildRequestDetail(CTHTTPRequest request,
                                            RequestDetail defaultRequestDetail,
                                            boolean appendFrom) throws CTHTTPException {
        // Starts empty so the transaction header is still sent if reading the id fails; the start
        // time and the id also go into the request's extInfo.
        String relationTransactionId = "";
        try {
            request.putExtInfo("netEvent_requestAPIStart", String.valueOf(System.currentTimeMillis()));
            relationTransactionId = UBTLogUtil.getRelationTransactionId();
            request.putExtInfo("relationTransactionId", relationTransactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // No copy is made: the caller's RequestDetail is filled in and returned. Its url must
            // already be set, because the mirror, token, SOTP and HTTP/3 rules below read it.
            RequestDetail requestDetail = defaultRequestDetail;
            if (request.getControlTask() != null) {
                //排队控制
                requestDetail.controlTask = request.getControlTask();
            }
            // The single request timeout sets both the read and the connect timeout, replacing the
            // 15000 ms defaults.
            requestDetail.readTimeout = request.timeout;

            requestDetail.connectTimeout = request.timeout;
            requestDetail.method = request.method;
            requestDetail.retryConfig = request.retryConfig;
            requestDetail.responseClass = request.responseClass;

            requestDetail.appendFromParam = appendFrom;
            requestDetail.requestTag = request.requestTag;
            requestDetail.extInfo = request.extInfo;
            requestDetail.enableRoad = request.enableRoad;
            requestDetail.skipAutoSetCookie = request.skipAutoSetCookie;

            requestDetail.cacheConfig = request.cacheConfig;
            // Request-level cache config and policy win; the client defaults from
            // setDefaultCacheConfig and setCachePolicy fill in nulls.
            if (requestDetail.cacheConfig == null) {
                requestDetail.cacheConfig = defaultCacheConfig;
            }
            requestDetail.cachePolicy = request.cachePolicy;
            if (requestDetail.cachePolicy == null) {
                requestDetail.cachePolicy = defaultCachePolicy;
            }
            requestDetail.preload = request.isPreload;
            requestDetail.useCommonHead = request.isUseCommonHead();
            requestDetail.traceIdV2 = request.traceIDV2;
            requestDetail.tripTraceId = request.tripTraceId;
            Map<String, String> headers = new HashMap<>();
            // 设置cid
            final String CID_NO_DATA = "00000000000000000000";
            String cid = FoundationLibConfig.getBaseInfoProvider().getClientID();
            if (!CID_NO_DATA.equals(cid)) {
                headers.put("cid", cid);
            }

            // Order sets precedence, because later puts overwrite earlier ones: provider headers
            // first, then transaction id and version, then the request's own headers, then canary,
            // mirror, trace, system code and app id, then replay, mock and token headers. A
            // request that sets x-trip-syscode itself therefore has it replaced at the syscode
            // step.
            if (commonInfoProvider != null && commonInfoProvider.getHeaders() != null) {
                headers.putAll(commonInfoProvider.getHeaders());
            }
            headers.put("x-ctx-transactionId", relationTransactionId);
            headers.put("x-ctx-clientVersion", AppInfoConfig.getAppInnerVersionCode());

            if (request.getHttpHeaders() != null) {
                headers.putAll(request.getHttpHeaders());
            }
            // 堡垒环境标记灰度请求
            if (Env.isBaolei()) {
                headers.put("x-ctrip-canary-req", "1");
            }
            // 生产镜像白名单接口标记
            if (isPrdMirrorUrl(requestDetail.url)) {
                headers.put("x-ctx-mirror", "1");
                headers.put("x-ctx-CanaryReq", "1");
            }
            // 加入监控trace
            if (!TextUtils.isEmpty(requestDetail.tripTraceId)) {
                headers.put("trip-trace-id", requestDetail.tripTraceId);
            }
            headers.put("x-trip-syscode", AppInfoConfig.getSystemCode());
            headers.put("x-trip-clientAppId", AppInfoConfig.getAppId());
            addReplayHeaders(requestDetail, headers);
            // 接入Mock - 测试专用
            addMockHeaders(headers);
            request.addTestStep("5.1.1");

            // 添加token到header
            if (HttpConfig.needSOATokenV2(requestDetail.url)) {
                CTLogUtil.logInfo("CTHTTPClient", "x-payload-bnlabel token url:" + requestDetail.url);
                String tokenV2 = BaseSign.getTokenV2();
                headers.put("x-payload-bnlabel", tokenV2);
            }
            request.addTestStep("5.1.2");
            if (BnLabelSwitch.isEnabled()) {
                if (BnLabelSwitch.needLabel(false, requestDetail.url)) {
                    CTLogUtil.logInfo("CTHTTPClient", "x-payload-bnlabel2 tokenV2 url:" + requestDetail.url);
                    String bnLabel = BaseSign.bnGetLabelV2();
                    headers.put(BnLabelSwitch.HEADER_KEY, bnLabel);
                }
            }
            CTLogUtil.logInfo("CTHTTPClient", "betanew token down:" + requestDetail.url);
            request.addTestStep("5.1.3");
            // The map is stored by reference, so the shark and x-payload-source changes made
            // further down still reach requestDetail.headers.
            requestDetail.headers = headers;
            // 体验优化-shark
            boolean shark_editor_switch = CTKVStorage.getInstance().getBoolean("shark",
                    "shark_editor_switch", false);
            // With the shark switch off, both shark headers are removed only if shark_plugin came
            // in from provider, request or mock headers, since this map is new on each call.
            if (shark_editor_switch) {
                headers.put("x-ctx-shark", "1");
                headers.put("shark_plugin", "true");
            } else if (headers.containsKey("shark_plugin")) {
                headers.remove("x-ctx-shark");
                headers.remove("shark_plugin");
            }

            // 最后得到需要的请求属性： 方法、url、head、body
            if (request.disableRetry == true) {
                requestDetail.retryOnFailure = request.retryConfig == null;
            } else {
                requestDetail.retryOnFailure = false;
            }
            if (request.needRetry == true) {
                requestDetail.retryOnFailure = false;
            }
            requestDetail.disableDefaultRetry = request.disableDefaultRetry;
            // Unless the request opts out, URLs that HttpConfig maps to SOTP switch the pipe from
            // the HTTP default to SOTP.
            if (request.disableSOTPProxy == false) {
                if (HttpConfig.httpToSotp(requestDetail.url)) {
                    requestDetail.pipeType = PipeType.SOTP;
                }
            }

            // appendFromParam was set to appendFrom above, so inside this branch the from value is
            // always appended to the URL.
            if (appendFrom) {
                requestDetail.enableEncrypt = request.enableEncrypt;
                requestDetail.disableSOTPProxy = request.disableSOTPProxy;
                requestDetail.disableQuic = request.disableQuic;
                requestDetail.from = request.from;
                requestDetail.useCommonHead = request.isUseCommonHead();
                if (requestDetail.appendFromParam) {
                    requestDetail.url = SOAHTTPUtil.appendFrom(requestDetail.url, requestDetail.from);
                }

                // http3
                boolean upgrade = HttpConfig.getICronetRequestInfo() != null && HttpConfig.getICronetRequestInfo().goHttp3SOA(requestDetail.url);
                if (upgrade) {
                    try {
                        URL httpUrl = new URL(requestDetail.url);
                        String quicHost = HttpConfig.getICronetRequestInfo().getQuicHost();
                        requestDetail.url = requestDetail.url.replace(httpUrl.getHost(), quicHost);
                        request = request.url(requestDetail.url);
                        LogUtil.d("CronetRequest", "update http3 url:" + requestDetail.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (request.mediaType != null) {
                requestDetail.mediaType = request.mediaType;
            }
            requestDetail.callbackToMainThread = request.callbackToMainThread;
            request.addTestStep("5.1.4");
            // The body must exist before signing: x-payload-source is a signature over the
            // lowercase MD5 hex of the final body bytes, and it is skipped when there is no body.
            buildRequestBody(request, requestDetail);
            request.addTestStep("5.1.5");
            if (requestDetail.bodyBytes != null) {
                CTLogUtil.logInfo("CTHTTPClient", "x-payload-source sign url:" + requestDetail.url);
                headers.put("x-payload-source", BaseSign.simpleSign(StringUtil.getMD5(requestDetail.bodyBytes)
                        .toLowerCase(Locale.ENGLISH)));
                CTLogUtil.logInfo("CTHTTPClient", "x-payload-source sign down url:" + requestDetail.url);
            }
            request.addTestStep("5.1.6");
            return requestDetail;
        } catch (Exception exception) {
            if(request != null) {
                CookieReporter.report(request.url, "generateRequestDetail", request.traceIDV2 + "$" + request.requestTag);
            }

            // 序列化失败，直接抛出异常
            throw new CTHTTPException(-105, "Serialize Error," + exception.getMessage(), exception);
        }
    }

    /**
     * 从缓存中获取数据
     *
     * @param url
     * @param parser
     * @return
     */
    public <M> CTHTTPResponse<M> sendRequestSync(String url, ResponseBodyParser parser, Class<M> responseClass) {
        // Sends nothing: it only reads the dispatcher's cache for the key passed as url, and
        // returns null before init.
        if (initialized && implInstance != null) {
            return implInstance.getCachedResponse(url, parser, responseClass);
        }
        return null;
    }

    public HttpCachePolicy getCachePolicy() {
        return defaultCachePolicy;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Mutable per-request state passed between buildRequestDetail, the dispatcher and the
     * callbacks. Defaults are JSON media, 15000 ms timeouts, the HTTP pipe and callbacks on the
     * main thread.
     */
    @ProguardKeep
    public static class RequestDetail {
        public CTNetworkControlWrapper controlTask;

        public String url;
        public CTHTTPRequest.HTTPMethod method;
        public Map<String, String> headers;
        public MediaType mediaType = jsonMediaType;
        public long connectTimeout = 15000;
        public long readTimeout = 15000;
        public byte[] bodyBytes;
        @Deprecated
        public boolean retryOnFailure = true;
        public boolean disableDefaultRetry = false;
        public Class responseClass;
        public RetryConfig retryConfig;
        public BodyConverter convertProvider;
        public boolean preload = false;
        public boolean useCommonHead = false;
        public CacheConfig cacheConfig = null;
        public HttpCachePolicy cachePolicy;
        public boolean useCache = false;
        public boolean skipCache = false;

        public String traceIdV2;
        public String tripTraceId;

        public int retryCount;
        public long sendTime;
        public long receiveTime;
        public long parseTime;
        public long startTime;
        public long endTime;
        public long costTime;
        public String requestTag;
        public String extraTag;
        public Boolean enableRoad;
        public boolean retried;

        public PipeType pipeType = PipeType.HTTP;
        public boolean disableSOTPProxy = false;

        /**
         * 新增from接入，默认false
         */
        public boolean appendFromParam = false;
        public Map<String, String> extInfo;
        public boolean skipAutoSetCookie;

        public boolean callbackToMainThread = true;
        /**
         * Volatile so that a cancel set from another thread is seen by the thread handling the
         * request.
         */
        public volatile boolean cancelled = false;
        public boolean finished = false;
        /**
         * 新增Encrypt参数是否Encrypt
         */
        public boolean enableEncrypt = false;

        public boolean debugMode;
        public String from;

        public boolean disableQuic = false;

        /**
         * Starts with empty tags and an empty extInfo map. buildRequestDetail later replaces
         * extInfo with the request's own map, which is why addTicketHeader still checks it for
         * null.
         */
        public RequestDetail() {
            requestTag = "";
            extInfo = new HashMap<>();
            extraTag = "";
        }
    }

    public void notifyResponse(RequestDetail requestDetail,
                               HttpResponseCallback callback,
                               CTHTTPRequest request,
                               CTHTTPResponse response) {
        // Delivers an already obtained response through the dispatcher's success path with no
        // extra error argument; requires init.
        implInstance.onSuccess(requestDetail, callback, request, response, null);
    }

    public enum PipeType {
        HTTP, SOTP, QUIC, NONE;
    }

    /**
     * Cache settings compared by value. equals and hashCode cover age, memory, namespace,
     * persistence, fallback and location but not cacheKey, so two configs that differ only in key
     * are equal.
     */
    @ProguardKeep
    public static class CacheConfig {
        public enum CacheLocation {
            MEM, MEN_DISK
        }

        // 默认过期时间为5min
        public long maxAgeMillis = 5 * 60 * 1000;

        public boolean memoryEnabled = true;

        public String namespace;

        public boolean persistEnabled;

        public boolean networkFallback = true;

        public CacheLocation location = CacheLocation.MEM;

        /** The key the response is cached under; when empty, one is made from the request. */
        public String cacheKey;

        /**
         * Only the memory flag is set; the other fields keep their defaults of 300000 ms max age,
         * network fallback on, persistence off and MEM location.
         */
        public CacheConfig(boolean memory) {
            this.memoryEnabled = memory;
        }

        public CacheConfig(long maxAgeMillis, boolean memoryEnabled, String namespace, CacheLocation location) {
            this.maxAgeMillis = maxAgeMillis;
            this.memoryEnabled = memoryEnabled;
            this.namespace = namespace;
            this.location = location;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheConfig config = (CacheConfig) o;
            return maxAgeMillis == config.maxAgeMillis &&
                    memoryEnabled == config.memoryEnabled &&
                    persistEnabled == config.persistEnabled &&
                    networkFallback == config.networkFallback &&
                    Objects.equals(namespace, config.namespace) &&
                    location == config.location;
        }

        @Override
        public int hashCode() {
            return Objects.hash(maxAgeMillis, memoryEnabled, namespace, persistEnabled, networkFallback, location);
        }
    }

    /**
     * Serializable cache entry holding raw body bytes, status code, headers and expiry; cachedTime
     * starts at -1 and fromDisk at false until they are set.
     */
    @ProguardKeep
    public static class CacheResponse implements Serializable {
        public byte[] data;
        public int statusCode;
        public long expireTime;
        public String cacheKey;

        public long cachedTime = -1;
        public boolean fromDisk = false;

        public Map<String, String> headers;
        public Map<String, String> replayExtras;

        public long saveCacheTime;
    }

    public CTHTTPResponse deserializeResponse(RequestDetail requestDetail,
                                              Map<String, String> headers,
                                              boolean appendFrom,
                                              int statusCode,
                                              String data,
                                              byte[] resBytes) {
        // Pure delegation to the dispatcher; requires init.
        return implInstance.deserializeResponse(requestDetail, headers, appendFrom, statusCode, data, resBytes);
    }

    /**
     * 非正式包且打开生产镜像开关时，判断url是否命中镜像白名单服务
     */
    public final boolean isPrdMirrorUrl(String url) {
        // True only when the package is not the release package, the prdMirror switch in KV
        // storage is on, and the URL path contains one of the listed entries as a substring, so a
        // path /x/10820/y matches. Any exception, for example from parsing, returns false.
        try {
            //正式包不使用
            if (!Package.isMCDReleasePackage()) {
                //生产镜像开关
                if (CTKVStorage.getInstance().getBoolean("RequestPRDMirrorDomain", "prdMirror", false)) {
                    //判断参数中是否包含白名单服务，尽快返回
                    String path = Uri.parse(url).getPath();
                    if (!TextUtils.isEmpty(path) && path.contains("?")) {
                        path = path.substring(0, path.indexOf("?"));
                    }
                    if (!TextUtils.isEmpty(path)) {
                        List<String> mirrorList;
                        String[] mirrorArry =
                                {"10820", "11542", "11890", "12465", "12466", "12860", "16699", "20084", "20542", "20604",
                                        "21604", "21879", "21930", "24077"};
                        mirrorList = Arrays.asList(mirrorArry);

                        for (int i = 0; i < mirrorList.size(); i++) {
                            if (path.contains(mirrorList.get(i))) {
                                //白名单服务
                                return true;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.e("CTHTTPClientExecutor", "isSupportPRDMirror exception", e);
        }
        return false;

    }

    /**
     * 调用者没有执行初始化操作回调error
     */
    public final <M> void callbackNotInitError(final CTHTTPRequest<M> request,
                                               final HttpResponseCallback<M> callback,
                                               String errorMsg) {
        // Builds error -123 with an IllegalArgumentException cause. onError is posted to the main
        // thread when the request asks for it and is otherwise called on this thread. A null
        // request or callback throws inside the try and is only printed, so no callback fires.
        try {
            final CTHTTPError request_error = new CTHTTPError();
            CTHTTPException exception = new CTHTTPException(-123,
                    "CTHTTPClient not init," + errorMsg,
                    new IllegalArgumentException("CTHTTPClient not init exception"));
            request_error.exception = exception;

            if (request.callbackToMainThread) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request_error);
                    }
                });
            } else {
                callback.onError(request_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param config
     */
    public void init(CommonInfoProvider config, BodyConverter convertor) {
        // Repeated calls return once initialized is true. The provider also becomes the
        // dispatcher's auth handler. initialized is written last inside the lock, so a thread that
        // reads it as true also sees the new implInstance.
        if (initialized) {
            return;
        }
        synchronized (InstanceHolder.instance) {
            implInstance = new HttpDispatcher();
            commonInfoProvider = config;
            implInstance.setAuthHandler(config);
            defaultConvertProvider = convertor;
            initialized = true;
        }
    }

    /**
     * 同步判断是否有URL
     *
     * @param url
     * @return
     */
    public boolean canHandleUrl(String url) {
        // True only after init and when the dispatcher reports an in-flight request for this url.
        return initialized && implInstance != null && implInstance.hasOnRoadRequest(url);
    }

    /**
     * 取消请求
     *
     * @param tag
     */
    public void cancelByTag(String tag) {
        if (initialized && implInstance != null) {
            implInstance.cancelRequestByTag(tag);
        }
    }

    /**
     * 向请求扩展信息塞入ticket
     * @param requestDetail
     * @param jsonObject
     */
    public final void addTicketHeader(RequestDetail requestDetail, com.alibaba.fastjson.JSONObject jsonObject) {
        try {
            // empty check
            if (requestDetail == null || jsonObject == null || jsonObject.isEmpty()) {
                return;
            }
            // 赋值
            if (requestDetail.extInfo == null) {
                requestDetail.extInfo = new HashMap<>();
            }
            if (jsonObject.containsKey("auth")) {
                String auth = jsonObject.getString("auth");
                requestDetail.extInfo.put("cticket", auth == null ? "" : auth);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <M> void sendWithControl(
            final CTHTTPRequest<M> request,
            final HttpResponseCallback<M> callback) {
        // Step 1 and the start time are recorded, then the request is registered with the tracker
        // before either branch, so each outcome path can later mark it finished.
        if(request != null) {
            request.addTestStep("1");
            request.requestAPIStartTime = System.currentTimeMillis();
        }
        HttpRequestTracker.getInstance().addRequest(request);
        // With control off, the request is marked isUnderControl=0 and goes straight to
        // sendRequest without queueing.
        if (!CTNetworkControlConfig.getInstance().shouldControlRequest()) {
            request.putExtInfo("isUnderControl", "0");
            // 未打开个性化网络配置，不进行排队
            request.addTestStep("1.1");
            sendRequest(request, callback);
        } else {
            // With control on, sending waits until the control executor lets the task pass. The
            // listener then records queue wait and priority and sends through dispatchSend with a
            // wrapping callback.
            CTNetworkControlWrapper task = CTNetworkControlWrapper.create(new CTNetworkControlWrapper.ControlPassListener() {
                @Override
                public void onControlPass(CTNetworkControlWrapper wrapper) {
                    if (request != null) {
                        request.putExtInfo("enqueueWaitInterval", String.valueOf(wrapper.getQueueWaitSeconds()));
                        request.putExtInfo("queuePriority", wrapper.getPriority().getValue());
                    }
                    dispatchSend(CTHTTPClient.this, request, new HttpResponseCallback<M>() {
                        @Override
                        public void onError(CTHTTPError error) {
                            // Both outcomes first mark the request finished by tag and finish the
                            // wrapper, so the executor can release the slot for the next queued
                            // task, and only then forward to the caller's callback.
                            HttpRequestTracker.getInstance().onRequestFinishedByTag(request.getRequestTag());
                            wrapper.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                            callback.onError(error);
                        }

                        @Override
                        public void onResponse(CTHTTPResponse<M> response) {
                            HttpRequestTracker.getInstance().onRequestFinishedByTag(request.getRequestTag());
                            //Release the task for next
                            wrapper.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                            callback.onResponse(response);
                        }
                    });
                }
            });

            // Priority, URL and tag are set and the task is attached to the request before
            // execute, so buildRequestDetail can copy it into RequestDetail.controlTask.
            if (request.getQueuePriority() != null) {
                task.setPriority(request.getQueuePriority());
            }
            task.setNetworkUrl(request.getUrl());
            task.setRequestTag(request.getRequestTag());

            request.putExtInfo("isUnderControl", "1");
            request.setControlTask(task);

            request.addTestStep("1.2");
            CTNetworkControlExecutor.getInstance().execute(task);
        }
    }

    public <M> void sendUntilNetworkAvailable(final CTHTTPRequest<M> request,
                                              final HttpResponseCallback<M> callback) {
        if (enableBadNetworkConfig) {
            //timeout不小于15S且未配置的请求使用默认感知网络配置
            if (request.timeout>= 15000 && request.badNetworkConfig == null) {
                request.badNetworkConfig = badNetworkConfig == null ? new BadNetworkConfig(true) : badNetworkConfig;
            }
        }
        if(request != null) {
            request.addTestStep("3");
        }
        // Requests marked sendImmediately, or without a config, skip the background check and the
        // scheduler and go straight to the dispatcher.
        if (!request.sendImmediately && request.badNetworkConfig != null) {
            // When the config forbids sending after background, the app has a recorded background
            // time, and more than maxBackgroundTime ms have passed since then, the request fails
            // with -121 and is never sent. For example, 90000 ms elapsed against a 60000 ms limit
            // fails.
            if (!request.badNetworkConfig.allowAfterBackground && FoundationContextHolder.getAppOnBackgroundTime() > 0
                    && (System.currentTimeMillis() - FoundationContextHolder.getAppOnBackgroundTime()) > request.badNetworkConfig.maxBackgroundTime) {
                //退到后台超过指定时间后不发送请求
                LogUtil.e("CTHTTPClient-NetworkWrapper", "退出后台超过" + (System.currentTimeMillis() - FoundationContextHolder.getAppOnBackgroundTime()) + "服务不发送:" + request.getUrl());
                final CTHTTPError request_error = new CTHTTPError();
                CTHTTPException exception = new CTHTTPException(-121,
                        "sendHTTPRequestUntilResponse background exception",
                        new IllegalArgumentException("background exception"));
                request_error.exception = exception;
                HttpRequestTracker.getInstance().onRequestFinished(request);
                if (request.callbackToMainThread) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request_error);
                        }
                    });
                } else {
                    callback.onError(request_error);
                }
                return;
            }
            CookieReporter.report(request.url, "request_native_sendRequest_doUntilNetworkAvailable", request.traceIDV2);
            request.addTestStep("3.1");
            // The scheduler gets the runnable, three intervals from the config and the url. When
            // the runnable runs it checks connectivity: offline fails with -100, otherwise it
            // sends through the dispatcher, or reports not-initialized if no dispatcher exists.
            NetworkRetryScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkStateUtil.checkNetworkState()) {
                        final CTHTTPError request_error = new CTHTTPError();
                        CTHTTPException exception = new CTHTTPException(-100,
                                "sendHTTPRequestUntilResponse no network",
                                new IllegalArgumentException("no network exception"));
                        request_error.exception = exception;

                        HttpRequestTracker.getInstance().onRequestFinished(request);
                        if (request.callbackToMainThread) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(request_error);
                                }
                            });
                        } else {
                            callback.onError(request_error);
                        }
                    } else {
                        if (getImpl() != null) {
                            getImpl().send(request, callback);
                        } else {
                            //当前进程没有初始化时开始请求
                            HttpRequestTracker.getInstance().onRequestFinished(request);
                            notifyNotInitError(CTHTTPClient.this, request, callback, "executor is null");
                        }
                    }
                }
            }, request.badNetworkConfig.firstRetryInterval, request.badNetworkConfig.secondRetryInterval, request.badNetworkConfig.thirdRetryInterval, request.url);

        } else {
            // Direct path with no delay and no connectivity check.
            if (implInstance != null) {
                implInstance.send(request, callback);
            } else {
                //当前进程没有初始化时开始请求
                HttpRequestTracker.getInstance().onRequestFinished(request);
                callbackNotInitError(request, callback, "executor is null");
            }
        }
    }

    public final void buildRequestBody(CTHTTPRequest request, RequestDetail requestDetail) {
        // Raw byte[] bodies are sent as they are, so the common-head wrapper is turned off for
        // them.
        if (request.bodyData != null && request.bodyData.getClass() == byte[].class) {
            requestDetail.useCommonHead = false;
        }
        requestDetail.convertProvider = request.convertProvider;
        if (requestDetail.convertProvider == null) {
            requestDetail.convertProvider = defaultConvertProvider;
        }
        // Common-head mode puts the parsed body fields at the top level and, under head, the
        // provider's info JSON plus an extension object built from the request's SOA extensions.
        // Body {a:1} is encoded as {a:1, head:{..., extension:{...}}}, and a body field named head
        // is replaced.
        if (requestDetail.useCommonHead) {
            Map<String, Object> requestMap = new HashMap<>();
            Map<String, Object> dataMap = RequestBodyParser.parseBodyMap(request);
            if (dataMap != null) {
                requestMap.putAll(dataMap);
            }
            JSONObject commonJSON = null;
            if (commonInfoProvider != null) {
                commonJSON = commonInfoProvider.getInfoJson();
            }
            if (commonJSON == null) {
                commonJSON = new JSONObject();
            }
            // 客户自定义扩展
            Map<String, Object> extMap = SOABodyHeadHelper.customerSOAHeadExtension(request.getSoaExtensions(), request.getUrl());
            commonJSON.put("extension", extMap);
            requestMap.put("head", commonJSON);
            // The serializer is picked by payload and media type, so mediaType must already be
            // final when this runs.
            requestDetail.bodyBytes = requestDetail.convertProvider.getSerializer(requestMap, requestDetail.mediaType).encode(requestMap, requestDetail.mediaType);
            // 向请求扩展信息打入ticket
            addTicketHeader(requestDetail, commonJSON);
        } else {
            requestDetail.bodyBytes = requestDetail.convertProvider.getSerializer(request.bodyData, requestDetail.mediaType).encode(request.bodyData, requestDetail.mediaType);
        }
    }

    public void cancelRequest(CTHTTPRequest request) {
        if (implInstance != null && request != null) {
            implInstance.cancelRequest(request);
        }
    }

    /** Whether a request with this cache key is being sent now. */
    public boolean isRequestOnRoad(String cacheKey) {
        return implInstance != null && cacheKey != null && implInstance.hasOnRoadRequest(cacheKey);
    }

    public <V> CTHTTPResponse<V> getCachedResponse(String cacheKey, ResponseBodyParser parser, Class<V> responseClass) {
        // Returns null before init; otherwise it reads the dispatcher's cache for the key.
        return implInstance == null ? null : implInstance.getCachedResponse(cacheKey, parser, responseClass);
    }

    public void removeCache(String cacheKey) {
        if (implInstance != null && cacheKey != null) {
            implInstance.removeCacheByKey(cacheKey);
        }
    }

    // 如果请求没有传缓存配置，则使用该值作为默认值
    public void setDefaultCacheConfig(CacheConfig defaultCacheConfig) {
        this.defaultCacheConfig = defaultCacheConfig;
    }

    public void setCachePolicy(HttpCachePolicy cachePolicy) {
        this.defaultCachePolicy = cachePolicy;
        // Requires init: the policy is also handed to the dispatcher as its cache store, and
        // implInstance is not null-checked here.
        implInstance.setCacheStore(cachePolicy);
    }
}
