/*
 * Singleton HTTP client that builds OkHttp requests for GET, JSON or byte POST and media uploads,
 * adds identity, cookie, signing and tracing headers, and sends them asynchronously with a
 * per-request timeout enforced outside OkHttp. The async entry methods return a request tag at
 * once; valid requests go through httpRealSendWithControl, which sends directly or first waits for
 * a network-control slot, and then _httpRealSend, which picks a client, registers a
 * RequestSaveBean and enqueues the call. The first interceptor looks that bean up in the shared
 * static map and posts a delayed message on the shared handler thread, so the timeout clock starts
 * only when OkHttp actually runs the call. TimeoutHandler then fails and cancels calls that have
 * not finished in time. Static settings for DNS, SSL pinning and debug mode are read only when the
 * singleton is constructed, so they must be set before the first getInstance call.
 */
package ctrip.android.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.android.httpv2.CtripHTTPUtils;
import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.BnLabelSwitch;
import unnamed.CookieHelper;
import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;
import unnamed.TaggedEventListenerFactory;

/**
 * Only one instance exists, created lazily through InstanceHolder; the constructor is private.
 */
public class CtripHTTPClientV2 {
    /**
     * Links each in-flight OkHttp Request object to its timeout bookkeeping;
     * wrapCallbackWithTimeout writes entries and the first interceptor reads them, so the key must
     * be the very Request instance passed to newCall.
     */
    private static Map<Request, RequestSaveBean> requestsHashMap = new ConcurrentHashMap();
    public static final String CtripOKHttpCustomerTagKey = "";
    private static HttpResponseObserver httpResponseObserver = null;

    /**
     * Default timeout in milliseconds, derived from 15000 through CookieHelper.adjustTimeout; it
     * is used both as the overloads' default and as the fallback when formatTimeout rejects a
     * value.
     */
    public static final int kDefaultTimeout = (int) CookieHelper.adjustTimeout(15000L);
    public static final int kMaxTimeout = 120000;

    public static final int kMinTimeout = 5000;
    public static final int RESPONSE_CODE_429 = 429;
    public static final int RESPONSE_CODE_430 = 430;
    public static final int RESPONSE_CODE_431 = 431;
    public static final int RESPONSE_CODE_432 = 432;
    public static final MediaType MediaType_JSON = MediaType.parse("application/json;charset=utf-8");
    private OkHttpClient okClient;
    private OkHttpClient downloadOkClient;
    private static final String TAG = "CtripHTTPClientV2";
    /**
     * One looper thread shared by every TimeoutHandler; the constructor starts it once, and all
     * timeout messages are delivered on it.
     */
    private static final CtripHTTPThread sharedThread = new CtripHTTPThread("CtripHTTPClient");
    static boolean debugMode = false;
    private static boolean autoSetCookie = false;
    private static String defaultUserAgent = null;
    private static SSLPinningFactory mSSLPinningFactory = null;
    private static Dns dns = null;
    private static boolean hasSetDns = false;
    /**
     * Consecutive-failure counter per host, kept only for the single host checked in
     * logHttpRequestFailCount and exposed through getHttpRequestHostFailMapping.
     */
    private static Map<String, Long> hostFailCountMap = new ConcurrentHashMap();
    private static CtripHttpAntiBotPolicy ctripHttpAntiBotPolicy = null;
    private static boolean antiBotV2Enable = false;
    /**
     * Trust manager installed only in debug mode; it checks the leaf certificate's validity dates
     * and then defers to the platform trust store, turning any failure into one
     * CertificateException.
     */
    X509TrustManager mTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // chain[0] is the server's own certificate; an expired or not-yet-valid one is
            // rejected before the platform chain check runs.
            try {
                chain[0].checkValidity();
                platformTrustManager().checkServerTrusted(chain, authType);
            } catch (Exception e) {
                LogUtil.e("checkServerTrusted", "-------Certificate not valid or trusted----=" + e.getMessage());
                throw new CertificateException("Certificate not valid or trusted.");
            }
        }

        // Falls back to an empty issuer list when the platform trust manager cannot be obtained,
        // so the TLS handshake setup does not throw from here.
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (Exception e) {
                return new X509Certificate[0];
            }
        }
    };

    /**
     * Builds a fresh default TrustManagerFactory on every call and returns its first
     * X509TrustManager, throwing if none exists.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }
    /**
     * When true, _httpRealSend fails every request whose URL is not in blockWhiteList instead of
     * enqueueing it.
     */
    private boolean blockAllRequest = false;
    /**
     * Exact-match URL whitelist consulted by bloackRequest; entries are added once and never
     * removed here.
     */
    private List<String> blockWhiteList = new ArrayList();

    /**
     * The holder class is initialised only on first access, so the client and its OkHttpClients
     * are built lazily and, by JVM class-initialisation rules, only once.
     */
    public static class InstanceHolder {
        public static final CtripHTTPClientV2 instance = new CtripHTTPClientV2();

        public static CtripHTTPClientV2 getInstance() {
            return instance;
        }
    }

    /**
     * Per-request timeout state stored in requestsHashMap between registration and the moment
     * OkHttp starts the call.
     */
    @ProguardKeep
    public static class RequestSaveBean {
        /**
         * inqueueTime is set when the request is registered and startTime when the interceptor
         * runs; their difference is reported as the OkHttp queue wait.
         */
        public long inqueueTime;
        public TimeoutHandler mOkHandler;
        public Message message;
        public long startTime;
        /**
         * time holds the timeout in milliseconds after formatTimeout, used as the delay for the
         * timeout message.
         */
        public int time;
    }

    /**
     * Takes effect only if called before the singleton is constructed, because the constructor
     * reads this field once.
     */
    public static void setDns(Dns dns) {
        CtripHTTPClientV2.dns = dns;
    }

    /**
     * True only if a DNS was set before construction and therefore installed into the client
     * builder.
     */
    public static boolean hasSetDns() {
        return hasSetDns;
    }

    public static void setDefaultUserAgent(String defaultUserAgent) {
        CtripHTTPClientV2.defaultUserAgent = defaultUserAgent;
    }

    /**
     * Reports an unusable URL as a failure with no Call attached; with no callback nothing
     * happens, and exceptions thrown by the callback are swallowed.
     */
    private void handleInvalidRequest(String url, CtripHTTPCallbackV2 callback) {
        try {
            if (callback == null) {
                return;
            }
            CtripHttpFailure ctripHttpFailure = new CtripHttpFailure();
            ctripHttpFailure.setCall(null);
            ctripHttpFailure.setException(new RuntimeException("url is invalid,url is:" + url));
            callback.onFailure(ctripHttpFailure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setDns, this must precede the first getInstance call; the constructor reads the factory
     * once and it then overrides the debug trust manager.
     */
    public static void setSSLPinningFactory(SSLPinningFactory mSSLPinningFactory) {
        CtripHTTPClientV2.mSSLPinningFactory = mSSLPinningFactory;
    }

    public static SSLPinningFactory getSSLPinningFactory() {
        return mSSLPinningFactory;
    }

    public static void setCtripHttpAntiBotPolicy(CtripHttpAntiBotPolicy ctripHttpAntiBotPolicy) {
        CtripHTTPClientV2.ctripHttpAntiBotPolicy = ctripHttpAntiBotPolicy;
    }

    public static CtripHttpAntiBotPolicy getCtripHttpAntiBotPolicy() {
        return ctripHttpAntiBotPolicy;
    }

    public static Map<String, Long> getHttpRequestHostFailMapping() {
        return hostFailCountMap;
    }

    /**
     * Reads the fixTimeout flag from the NetworkOkHttpConfig category on each timeout firing; it
     * defaults to true when the provider, the category or the read is missing or fails.
     */
    private static boolean fixHandlerTimeout() {
        try {
            if (FoundationLibConfig.getBaseInfoProvider() != null) {
                JSONObject mobileConfigModelByCategory = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("NetworkOkHttpConfig");
                if (mobileConfigModelByCategory != null) {
                    return mobileConfigModelByCategory.optBoolean("fixTimeout", true);
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Keeps a caller's timeout only inside 5000..120000 ms unless keepRawTimeout is set. For
     * example 3000 becomes kDefaultTimeout, 30000 stays 30000 and 200000 becomes kDefaultTimeout.
     */
    private int formatTimeout(int timeout, boolean keepRawTimeout) {
        if (keepRawTimeout) {
            return timeout;
        }
        return (timeout < 5000 || timeout > kMaxTimeout) ? kDefaultTimeout : timeout;
    }

    public static void setHttpResponseObserver(HttpResponseObserver httpResponseObserver) {
        CtripHTTPClientV2.httpResponseObserver = httpResponseObserver;
    }

    public static HttpResponseObserver getHttpResponseObserver() {
        return httpResponseObserver;
    }

    public static boolean isAutoSetCookie() {
        return autoSetCookie;
    }

    public static void setAutoSetCookie(boolean autoSetCookie) {
        CtripHTTPClientV2.autoSetCookie = autoSetCookie;
    }

    public static void setAntiBotV2Enable(boolean antiBotV2Enable) {
        CtripHTTPClientV2.antiBotV2Enable = antiBotV2Enable;
    }

    public static boolean getAntiBotV2Enable() {
        return antiBotV2Enable;
    }

    /**
     * Returns the request's untyped tag, which the builders set to the String request tag; a tag
     * of another type makes the cast fail and yields null.
     */
    private static String getRequestTagFromOkHttpRequest(Request request) {
        if (request == null) {
            return null;
        }
        try {
            return (String) request.tag();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base type for the callback stored in each timeout message; wrapCallbackWithTimeout returns
     * an OkHttpCallback through this type, so that subclass supplies the real onFailure and
     * onResponse.
     */
    public static class TimeoutCallback implements okhttp3.Callback {
        public boolean controlPassed = false;
        /**
         * TimeoutHandler reads finished to skip reporting a timeout for a call that has already
         * completed.
         */
        public boolean finished = false;

        public TimeoutCallback() {
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
        }
    }

    /**
     * Handler on the shared looper that owns one call; its only message is the delayed timeout
     * posted by the interceptor.
     */
    public static class TimeoutHandler extends Handler {
        public Call call;
        public Request request;

        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        /**
         * Delivers a synthetic timeout failure to the stored callback and then cancels the OkHttp
         * call, so a late network result cannot also be treated as the outcome.
         */
        @Override
        public void handleMessage(Message message) {
            TimeoutCallback timeoutCallback = (TimeoutCallback) message.obj;
            // With the fix flag on (the default), the failure is sent only when the callback
            // exists and has not finished; with it off, the failure is sent unconditionally.
            if (CtripHTTPClientV2.fixHandlerTimeout()) {
                if (timeoutCallback != null && !timeoutCallback.finished) {
                    timeoutCallback.onFailure(this.call, new IOException("网络请求超时,超过设定timeout(-110)", new CTHTTPException(-109, "网络请求超时,超过设定timeout(-110)", null)));
                }
            } else {
                timeoutCallback.onFailure(this.call, new IOException("网络请求超时,超过设定timeout(-110)", new CTHTTPException(-109, "网络请求超时,超过设定timeout(-110)", null)));
            }
            // Cancelling runs in both branches, after the failure callback, so OkHttp stops the
            // underlying work even when the timeout report was skipped.
            Call call = this.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Cancels every queued or running call whose tag equals the given one and logs a single cancel
     * metric; the request from the last match is the one reported.
     */
    private void cancelCallsWithTag(Object tag) {
        if (tag == null || this.okClient == null) {
            return;
        }
        // Reports a cancel event keyed by the tag before any lookup, so it is sent whether or not
        // a matching call is found.
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            HashMap hashMap = new HashMap();
            hashMap.put("isCancel", Boolean.TRUE);
            HttpMetricsReporter.reportEvent((String) tag, "HTTP", null, System.currentTimeMillis(), null, hashMap, null, null, null);
        }
        Request request = null;
        boolean inQueue = false;
        boolean inRunning = false;
        // Locks on the dispatcher's Class object while walking both call lists, so concurrent
        // cancels through this method do not interleave.
        synchronized (this.okClient.dispatcher().getClass()) {
            for (Call queuedCall : this.okClient.dispatcher().queuedCalls()) {
                if (tag.equals(queuedCall.request().tag())) {
                    request = queuedCall.request();
                    queuedCall.cancel();
                    inQueue = true;
                }
            }
            for (Call runningCall : this.okClient.dispatcher().runningCalls()) {
                if (tag.equals(runningCall.request().tag())) {
                    request = runningCall.request();
                    runningCall.cancel();
                    inRunning = true;
                }
            }
        }
        // The CtripHttpCancelRequest marker makes logHTTPRequestMetrics build a cancel metric
        // instead of a success or failure; the two flags record where the call was found.
        HashMap<String, String> cancelInfo = new HashMap<>();
        cancelInfo.put("CtripHttpCancelRequest", "1");
        cancelInfo.put("cancel_inQueen", inQueue ? "1" : "0");
        cancelInfo.put("cancel_inRunning", inRunning ? "1" : "0");
        // If no call matched, request is still null and logHTTPRequestMetrics returns without
        // logging anything.
        logHTTPRequestMetrics(request, null, "-108", "ctrip http cancel request", cancelInfo, 0L, false, false, 0, null);
    }

    /**
     * Ignores empty tags; the work runs on a background thread so that walking the dispatcher
     * lists never blocks the caller.
     */
    public void cancelRequest(final String requestTag) {
        if (!TextUtils.isEmpty(requestTag) && this.okClient != null) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    CtripHTTPClientV2.this.cancelCallsWithTag(requestTag);
                    // The same tag is also handed to the network-control executor, so a request
                    // still waiting for a control slot is cancelled as well.
                    CTNetworkControlExecutor.getInstance().cancelByUrl(requestTag);
                }
            });
        }
    }

    public OkHttpClient getOkHttpClient() {
        return this.okClient;
    }

    public void setBlockAllRequest(boolean blockAllRequest) {
        this.blockAllRequest = blockAllRequest;
    }

    /**
     * Ignores empty and duplicate URLs, so each whitelisted URL appears once.
     */
    public void addRequestUrlToBlockWhiteList(String url) {
        if (!TextUtils.isEmpty(url) && !this.blockWhiteList.contains(url)) {
            this.blockWhiteList.add(url);
        }
    }

    /**
     * Returns true when the URL must be blocked: an empty URL, an empty whitelist or a URL not in
     * the whitelist. Only an exact whitelisted URL returns false, and it is consulted only while
     * blockAllRequest is on.
     */
    private boolean bloackRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        List<String> list = this.blockWhiteList;
        return list == null || list.size() <= 0 || !list.contains(url);
    }

    public static CtripHTTPClientV2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds the main and download OkHttpClients from one builder and starts the shared timeout
     * thread; static settings are captured here once.
     */
    private CtripHTTPClientV2() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // OkHttp's own timeouts are set to the 120000 ms maximum, so in practice the per-request
        // limit comes from the TimeoutHandler message rather than from OkHttp.
        builder.connectTimeout(120000L, timeUnit);
        builder.readTimeout(120000L, timeUnit);
        builder.writeTimeout(120000L, timeUnit);
        // Keeps up to 5 idle connections alive for 60 seconds each.
        builder.connectionPool(new ConnectionPool(5, 60000L, timeUnit));
        // Added before any other interceptor, so chain.request() is still the exact Request stored
        // in requestsHashMap and the lookup succeeds.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Requests sent without registration, such as syncPostWithTimeout, find no bean
                // here and get no timeout message.
                RequestSaveBean requestSaveBean = (RequestSaveBean) CtripHTTPClientV2.getRequestsHashMap().get(chain.request());
                if (requestSaveBean != null) {
                    // the timeout only starts once the call has left the dispatcher queue
                    requestSaveBean.startTime = System.currentTimeMillis();
                    requestSaveBean.mOkHandler.sendMessageDelayed(requestSaveBean.message, requestSaveBean.time);
                }
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    throw e;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    CtripHTTPClientV2.this.logOtherException(e2);
                    throw new IOException("Other Exception:" + e2.getMessage());
                }
            }
        });
        // debugMode is read only once here; when set, TLS uses mTrustManager and hostnames are
        // checked by the platform's default HttpsURLConnection verifier.
        if (debugMode) {
            LogUtil.e("canShowLog https ignore open");
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{this.mTrustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), this.mTrustManager);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Applied after the debug setup, so a pinning factory's socket factory and trust manager
        // replace the debug ones; its interceptor runs after the timeout interceptor.
        SSLPinningFactory pinningFactory = mSSLPinningFactory;
        if (pinningFactory != null) {
            builder.sslSocketFactory(pinningFactory.provideSSLSocketFactory(), mSSLPinningFactory.provideTrustManager());
            builder.addInterceptor(mSSLPinningFactory.provideInterceptor());
        }
        builder.eventListenerFactory(new TaggedEventListenerFactory());
        // hasSetDns becomes true only on this path, so it reports whether the singleton actually
        // uses the custom DNS.
        Dns customDns = dns;
        if (customDns != null) {
            builder.dns(customDns);
            hasSetDns = true;
        }
        this.okClient = builder.build();
        // Raises OkHttp's per-host concurrency limit to 10 for the main client.
        this.okClient.dispatcher().setMaxRequestsPerHost(10);
        // The download client is built from the same builder after the main one, so it gets the
        // same timeouts, interceptors, TLS and DNS settings, plus the same per-host limit.
        downloadOkClientInit(builder);
        // The state check under the lock starts the shared thread only while it is still NEW, so a
        // second construction or a racing start does not restart it.
        CtripHTTPThread ctripHTTPThread = sharedThread;
        synchronized (ctripHTTPThread) {
            if (ctripHTTPThread.getState() == Thread.State.NEW) {
                try {
                    ctripHTTPThread.start();
                } catch (IllegalThreadStateException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void downloadOkClientInit(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        this.downloadOkClient = builder.build();
        this.downloadOkClient.dispatcher().setMaxRequestsPerHost(10);
    }

    public static Map getRequestsHashMap() {
        return requestsHashMap;
    }

    /**
     * Reads the downloadOkClient flag from the NetworkOkHttpConfig category; it is false when the
     * provider or category is missing.
     */
    private boolean usingDownloadOkClient() {
        JSONObject mobileConfigModelByCategory;
        boolean optBoolean;
        if (FoundationLibConfig.getBaseInfoProvider() == null || (mobileConfigModelByCategory = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("NetworkOkHttpConfig")) == null) {
            return false;
        }
        optBoolean = mobileConfigModelByCategory.optBoolean("downloadOkClient", false);
        return optBoolean;
    }

    /**
     * Short form for callers that never keep a raw timeout and always use the main client.
     */
    private TimeoutCallback wrapCallbackWithTimeout(Call call, Request request, CtripHTTPCallbackV2 callback, int timeout, boolean fromCrn,
                                                    boolean needMetrics, int requestPath, CTNetworkControlWrapper wrapper) {
        return wrapCallbackWithTimeout(call, request, callback, timeout, fromCrn, needMetrics, requestPath, false, false, wrapper);
    }

    /**
     * Creates the timeout handler, the delayed message and the real callback, and stores them in
     * requestsHashMap; nothing is scheduled yet, because the interceptor posts the message when
     * the call starts. Returns null when call or request is null.
     */
    private TimeoutCallback wrapCallbackWithTimeout(Call call, Request request, CtripHTTPCallbackV2 callback, int timeout, boolean fromCrn, boolean needMetrics, int requestPath, boolean keepRawTimeout, boolean downloadOkClient,
                                                    CTNetworkControlWrapper wrapper) {
        if (call == null || request == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        TimeoutHandler timeoutHandler = new TimeoutHandler(sharedThread.getLooper());
        timeoutHandler.request = request;
        timeoutHandler.call = call;
        Message message = Message.obtain();
        message.what = 0;
        // The same OkHttpCallback is both the OkHttp callback and the timeout message's payload,
        // so the network result and the timeout reach one object.
        OkHttpCallback okHttpCallback = new OkHttpCallback(this, timeoutHandler, request, needMetrics, timeout, downloadOkClient, startTime, fromCrn, requestPath, wrapper, callback);
        message.obj = okHttpCallback;
        RequestSaveBean requestSaveBean = new RequestSaveBean();
        requestSaveBean.message = message;
        // Example: a requested 3000 ms is stored as kDefaultTimeout unless keepRawTimeout is true.
        requestSaveBean.time = formatTimeout(timeout, keepRawTimeout);
        requestSaveBean.mOkHandler = timeoutHandler;
        requestSaveBean.inqueueTime = System.currentTimeMillis();
        requestsHashMap.put(request, requestSaveBean);
        return okHttpCallback;
    }

    /**
     * Copies timing values from the request's JSONObject tag into entries prefixed netEvent_,
     * adding only keys that are present; with no call, request or tag, the map is empty.
     */
    private HashMap<String, String> getOkHttpNetEventData(Call call) {
        HashMap<String, String> hashMap = new HashMap<>();
        boolean hasRequest = true;
        if (call == null || call.request() == null) {
            hasRequest = false;
        }
        try {
            if (hasRequest) {
                JSONObject eventInfo = call.request() != null ? (JSONObject) call.request().tag(JSONObject.class) : null;
                if (eventInfo != null) {
                    if (eventInfo.has("requestAPIStart")) {
                        hashMap.put("netEvent_requestAPIStart", eventInfo.optString("requestAPIStart", "-1"));
                    }
                    if (eventInfo.has("queueWaitTime")) {
                        hashMap.put("netEvent_queueWaitTime", eventInfo.optString("queueWaitTime", "-1"));
                    }
                    if (eventInfo.has("reusedConn")) {
                        hashMap.put("netEvent_reusedConn", eventInfo.optString("reusedConn", "-1"));
                    }
                    if (eventInfo.has("dnsTime")) {
                        hashMap.put("netEvent_dnsTime", eventInfo.optString("dnsTime", "-1"));
                    }
                    if (eventInfo.has("connectTime")) {
                        hashMap.put("netEvent_connectTime", eventInfo.optString("connectTime", "-1"));
                    }
                    if (eventInfo.has("sslTime")) {
                        hashMap.put("netEvent_sslTime", eventInfo.optString("sslTime", "-1"));
                    }
                    if (eventInfo.has("firstPackageTime")) {
                        hashMap.put("netEvent_firstPackageTime", eventInfo.optString("firstPackageTime", "-1"));
                    }
                    // totalTime is reported under the name netEvent_netTime rather than with its
                    // own key.
                    if (eventInfo.has("totalTime")) {
                        hashMap.put("netEvent_netTime", eventInfo.optString("totalTime", "-1"));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPClientV2", "getOkHttpNetEventData exception.", e);
        }
        return hashMap;
    }

    /**
     * Records which client served the request, that client's queued and running call counts, and
     * the queue wait in seconds.
     */
    private HashMap<String, String> getOkHttpQueueWaitTime(RequestSaveBean requestSaveBean, boolean downloadOkClient) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("downloadOkHttpClient", downloadOkClient ? "1" : "0");
            OkHttpClient okHttpClient = downloadOkClient ? this.downloadOkClient : this.okClient;
            if (okHttpClient != null && okHttpClient.dispatcher() != null) {
                hashMap.put("okHttpQueueWaitSize", "" + okHttpClient.dispatcher().queuedCallsCount());
                hashMap.put("okHttpRunningSize", "" + okHttpClient.dispatcher().runningCallsCount());
            }
            if (requestSaveBean != null) {
                // Example: inqueueTime 1000 and startTime 1250 give 250 ms, reported as "0.25".
                hashMap.put("okHttpQueueWaitTime", "" + (((float) (requestSaveBean.startTime - requestSaveBean.inqueueTime)) / 1000.0f));
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPClientV2", "getOkHttpQueueWaitTime exception.", e);
        }
        return hashMap;
    }

    /**
     * Builds the extra log fields for one request: the timeout when it applies, identity headers,
     * user auth, loggable cookies and transaction id, then the queue and net-event data. Any
     * Throwable is swallowed, so logging cannot break result delivery.
     */
    private HashMap<String, String> addExtInfoToLog(Request request, RequestSaveBean requestSaveBean, Call call, boolean hasTimeout, int timeout, boolean downloadOkClient) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (hasTimeout) {
                hashMap.put("timeout", "" + timeout);
            }
            if (request != null && request.headers() != null) {
                String duid = request.header("DUID");
                String udl = request.header("udl");
                String cookie = request.header("cookie");
                if (!TextUtils.isEmpty(duid)) {
                    hashMap.put("DUID", duid);
                }
                if (!TextUtils.isEmpty(udl)) {
                    hashMap.put("udl", udl);
                }
                String userAuth = AppInfoConfig.getUserAuth();
                if (!TextUtils.isEmpty(userAuth)) {
                    hashMap.put("cticket", userAuth);
                }
                // The raw cookie header is passed through CookieHelper.extractLoggableCookies, and
                // only its result is logged.
                String logCookies = CookieHelper.extractLoggableCookies(cookie);
                if (!TextUtils.isEmpty(logCookies)) {
                    hashMap.put("cookies", logCookies);
                }
                String transactionId = request.header("x-ctx-transactionId");
                if (!TextUtils.isEmpty(transactionId)) {
                    hashMap.put("relationTransactionId", transactionId);
                }
            }
            // Queue and net-event entries are merged last, so they overwrite any earlier key with
            // the same name.
            hashMap.putAll(getOkHttpQueueWaitTime(requestSaveBean, downloadOkClient));
            hashMap.putAll(getOkHttpNetEventData(call));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Builds one metric model per request and hands it to SOAHTTPUtil.logHTTPMetrics; it returns
     * at once for a null request and fills the passed map in place.
     */
    public static void logHTTPRequestMetrics(Request request, Response response, String errorCode, String errorMessage, HashMap<String, String> hashMap, long duration, boolean fromCrn, boolean metricFlag, int requestPath, CTNetworkControlWrapper wrapper) {
        if (request == null) {
            return;
        }
        long responseLength = -1;
        long requestLength = -1;
        try {
            // Lengths stay -1 when a body is missing or its length cannot be read; the exception
            // is ignored.
            requestLength = request.body().contentLength();
        } catch (Exception ignored) {
        }
        // An empty status code marks a request that produced no response, such as a timeout or
        // cancel.
        String statusCode = response == null ? "" : "" + response.code();
        try {
            responseLength = response.body().contentLength();
        } catch (Exception ignored) {
        }
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        // Tracing headers from the server are copied under log names; for example, x-service-call
        // is stored as gatewayTime.
        if (response != null && response.headers() != null) {
            String traceId = response.headers().get("CLOGGING_TRACE_ID");
            String rootMessageId = response.headers().get("RootMessageId");
            String serviceCall = response.headers().get("x-service-call");
            if (traceId != null) {
                hashMap.put("CLOGGING_TRACE_ID", traceId);
            }
            if (rootMessageId != null) {
                hashMap.put("RootMessageId", rootMessageId);
            }
            if (serviceCall != null) {
                hashMap.put("gatewayTime", serviceCall);
            }
            String gateRegion = response.headers().get("x-gate-region");
            if (gateRegion != null) {
                hashMap.put("gatewayRegion", gateRegion);
            }
        }
        if (request.headers() != null) {
            String gatewayTraceId = request.headers().get("x-traceID");
            if (!TextUtils.isEmpty(gatewayTraceId)) {
                hashMap.put("traceIDForGateway", gatewayTraceId);
            }
        }
        try {
            Map<String, String> cdnInfo = getCNDInfoFormResponseHead(response);
            if (cdnInfo != null && !cdnInfo.isEmpty()) {
                hashMap.putAll(cdnInfo);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Control extras such as queue wait and priority are merged for controlled requests; any
        // other request is marked isUnderControl=0.
        if (wrapper != null) {
            if (wrapper.getExtras() != null) {
                hashMap.putAll(wrapper.getExtras());
            }
        } else {
            hashMap.put("isUnderControl", "0");
        }
        // The model is chosen in this order: a cancel if CtripHttpCancelRequest is "1", a success
        // if errorCode is empty, and a failure otherwise.
        CTHTTPMetricModel metricModel = "1".equals(hashMap.get("CtripHttpCancelRequest")) ? CTHTTPMetricModel.cancel(request.url().toString(), request.method(), null, statusCode, requestLength, responseLength, errorCode, errorMessage, metricFlag, duration) : StringUtil.isEmpty(errorCode) ? CTHTTPMetricModel.success(request.url().toString(), request.method(), null, statusCode, responseLength, requestLength, metricFlag, duration) : CTHTTPMetricModel.fail(request.url().toString(), request.method(), null, statusCode, requestLength, responseLength, errorCode, errorMessage, metricFlag, duration);
        metricModel.fromCode = fromCrn ? "crn" : "";
        metricModel.extInfo = hashMap;
        metricModel.requestPath = requestPath;
        // Only when the feature gate is on does the model also carry the request tag, the response
        // body bytes and the response headers.
        if (FeatureGate.isEnabled()) {
            metricModel.requestTag = getRequestTagFromOkHttpRequest(request);
            metricModel.body = SOAHTTPUtil.getByteArrayFormHttpResponseBody(response);
            metricModel.reportResponseHeaders = SOAHTTPUtil.covertResponseHeaders(response);
        }
        SOAHTTPUtil.logHTTPMetrics(metricModel);
    }

    /**
     * Package-level entry points so code outside this class, such as OkHttpCallback, can reach the
     * private logging helpers.
     */
    static HashMap<String, String> addExtInfoToLogProxy(CtripHTTPClientV2 client, Request request, RequestSaveBean requestSaveBean, Call call, boolean hasTimeout, int timeout, boolean downloadOkClient) {
        return client.addExtInfoToLog(request, requestSaveBean, call, hasTimeout, timeout, downloadOkClient);
    }

    static void logHttpRequestFailCountProxy(CtripHTTPClientV2 client, boolean success, Exception exception, String host, String url) {
        client.logHttpRequestFailCount(success, exception, host, url);
    }

    /**
     * Tracks consecutive failures for one fixed host only, compared case-insensitively; every
     * other host returns at once.
     */
    private void logHttpRequestFailCount(boolean success, Exception exception, String host, String url) {
        try {
            String targetHost = "m.trip.com";
            if (!targetHost.equalsIgnoreCase(host)) {
                return;
            }
            // A success resets the count to 0. For example, failure, failure, success gives 1, 2
            // and then 0.
            if (success) {
                Map<String, Long> map = hostFailCountMap;
                if (map != null) {
                    map.put(targetHost, 0L);
                }
            } else if (hostFailCountMap != null) {
                Long count = 1L;
                if (hostFailCountMap.containsKey(targetHost)) {
                    count = hostFailCountMap.get(targetHost);
                    if (count != null) {
                        count = Long.valueOf(count.longValue() + 1);
                    }
                }
                hostFailCountMap.put(targetHost, count);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Copies CDN response headers under keys prefixed cdn_, skipping empty ones; a null response
     * gives an empty map.
     */
    public static Map<String, String> getCNDInfoFormResponseHead(Response response) {
        HashMap hashMap = new HashMap();
        if (response != null && response.headers() != null) {
            String via = response.header("c-via", "");
            String uniqueRequestId = response.header("unique-request-id", "");
            String cdnCache = response.header("x-cdn-cache", "");
            if (!TextUtils.isEmpty(via)) {
                hashMap.put("cdn_c-via", via);
            }
            if (!TextUtils.isEmpty(uniqueRequestId)) {
                hashMap.put("cdn_unique-request-id", uniqueRequestId);
            }
            if (!TextUtils.isEmpty(cdnCache)) {
                hashMap.put("cdn_x-cdn-cache", cdnCache);
            }
        }
        return hashMap;
    }

    /**
     * Both head builders delegate unchanged to SOABodyHeadHelper.
     */
    public static JSONObject buildRequestHead(HashMap<String, Object> map) {
        return SOABodyHeadHelper.buildRequestHead(map);
    }

    public static com.alibaba.fastjson.JSONObject buildRequestHeadForFastjson(Map<String, Object> map) {
        return SOABodyHeadHelper.buildRequestHeadForFastjson(map);
    }

    /**
     * GET overloads fill in the default timeout, no extra headers, fromCrn false, needMetrics true
     * and requestPath 4 before reaching the full form.
     */
    public String asyncGet(String url, Map<String, Object> paramMap, CtripHTTPCallbackV2 callback) {
        return asyncGet(url, paramMap, callback, kDefaultTimeout);
    }

    public String asyncGet(String url, Map<String, Object> paramMap, CtripHTTPCallbackV2 callback, int timeout) {
        return asyncGet(url, paramMap, callback, timeout, (Map<String, String>) null);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, (Map<String, String>) null);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, "", true, false);
    }

    /**
     * When the remote flag is on, the request goes through the params form with downloadOkClient
     * set; otherwise it takes the normal path on the main client.
     */
    public String asyncGetWithTimeoutDownload(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn, boolean needCustomerTag) {
        if (usingDownloadOkClient()) {
            return asyncGetWithTimeout(new CtripHTTPClientV2Params.Builder().url(url).paramMap(paramMap).timeoutMillis(timeout).headers(headers).requestTag(requestTag).needMetrics(needMetrics).isFromCRN(fromCrn).needCustomerTag(needCustomerTag).requestPath(4).disableRedirect(false).downloadOkClient(true).build(), callback, null);
        }
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, requestTag, needMetrics, fromCrn, needCustomerTag, 4, false, null);
    }

    public String asyncPost(String url, String jsonBody, CtripHTTPCallbackV2 callback) {
        return asyncPostWithTimeout(url, jsonBody, callback, kDefaultTimeout);
    }

    /**
     * Both shorter forms pass no control wrapper, and the first also passes no progress listener.
     */
    public String asyncPostWithMediaContent(String url, MediaType mediaType, byte[] content, int offset, int byteCount, HashMap<String, String> headers, CtripHTTPCallbackV2 callback, int timeout) {
        return asyncPostWithMediaContent(url, mediaType, content, offset, byteCount, headers, callback, null, timeout, null);
    }

    public String asyncPostWithMediaContent(String url, MediaType mediaType, byte[] content, int offset, int byteCount, HashMap<String, String> headers, CtripHTTPCallbackV2 callback, ProgressRequestListener listener, int timeout) {
        return asyncPostWithMediaContent(url, mediaType, content, offset, byteCount, headers, callback, listener, timeout, null);
    }

    /**
     * Posts raw bytes from content[offset, offset + byteCount) with the given media type. The tag
     * is made from the original URL, and a non-HTTP URL fails through the callback while its tag
     * is still returned.
     */
    public String asyncPostWithMediaContent(String url, MediaType mediaType, byte[] content, int offset, int byteCount, HashMap<String, String> headers, CtripHTTPCallbackV2 callback, ProgressRequestListener listener, int timeout, CTNetworkControlWrapper wrapper) {
        String requestTag = CtripHTTPUtils.getInstance().generateRequestTag(url);
        if (CtripHTTPUtils.getInstance().isNonHttpUrl(url)) {
            handleInvalidRequest(url, callback);
            return requestTag;
        }
        RequestBody body = RequestBody.create(mediaType, content, offset, byteCount);
        // With a listener, the body is wrapped so upload progress can be reported while OkHttp
        // writes it.
        RequestBody requestBody = listener != null ? new ProgressRequestBody(body, listener) : body;
        String forceHttpsForSoa = CtripHTTPUtils.getInstance().forceHttpsForSoa(url);
        Request.Builder builder = new Request.Builder().url(forceHttpsForSoa).tag(requestTag).tag(Map.class, CtripHTTPUtils.getInstance().buildTraceInfo(requestTag, forceHttpsForSoa)).post(requestBody);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), CtripHTTPUtils.getInstance().truncateAtInvalidChar(entry.getValue()));
            }
        }
        // Media posts are always sent with fromCrn false, needMetrics true and requestPath 4, and
        // never set the disable-redirect or download-client options.
        httpRealSendWithControl(forceHttpsForSoa, callback, timeout, false, true, 4, CtripHTTPUtils.getInstance().addCustomHeaders(builder, headers, forceHttpsForSoa).build(), wrapper, false, false);
        return requestTag;
    }

    public Response syncPost(String url, String jsonBody) {
        return syncPostWithTimeout(url, jsonBody, kDefaultTimeout);
    }

    /**
     * Blocking POST that bypasses the timeout map, network control and request blocking; it
     * returns null for a non-HTTP URL or any IOException.
     */
    public Response syncPostWithTimeout(String url, String jsonBody, int timeout) {
        if (CtripHTTPUtils.getInstance().isNonHttpUrl(url)) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType_JSON, jsonBody);
        String forceHttpsForSoa = CtripHTTPUtils.getInstance().forceHttpsForSoa(url);
        Request.Builder post = new Request.Builder().url(forceHttpsForSoa).post(body);
        Request request = CtripHTTPUtils.getInstance().addCustomHeaders(post, null, forceHttpsForSoa).build();
        // Only the connect timeout follows the argument; read and write timeouts keep the 120000
        // ms from the shared builder.
        Call newCall = this.okClient.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(request);
        try {
            return newCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String asyncPostWithTimeout(String url, String jsonBody, CtripHTTPCallbackV2 callback, int timeout) {
        return asyncPostWithTimeout(url, jsonBody, callback, timeout, null);
    }

    public String asyncGet(String url, Map<String, Object> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers) {
        return asyncGet(url, paramMap, callback, timeout, headers, false, true);
    }

    public String asyncGet(String url, Map<String, Object> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, boolean fromCrn, boolean needMetrics) {
        return asyncGet(url, paramMap, callback, timeout, headers, fromCrn, needMetrics, 4);
    }

    public String asyncPost(String url, String jsonBody, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, boolean fromCrn, boolean encrypt, boolean needMetrics) {
        return asyncPostWithTimeout(url, jsonBody, callback, timeout, headers, fromCrn, encrypt, needMetrics);
    }

    public String asyncPostWithTimeout(String url, String jsonBody, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers) {
        return asyncPostWithTimeout(url, jsonBody, callback, timeout, headers, false);
    }

    public String asyncPostWithTimeout(String url, String jsonBody, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, boolean fromCrn) {
        return asyncPostWithTimeout(url, jsonBody, callback, timeout, headers, fromCrn, false, true);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, requestTag, needMetrics, fromCrn, false);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn, boolean needCustomerTag) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, requestTag, needMetrics, fromCrn, needCustomerTag, 4, false, null);
    }

    /**
     * Converts a JSON string to UTF-8 bytes and continues as a JSON-typed byte POST, with an empty
     * tag so one is generated and with cookies not skipped.
     */
    public String asyncPostWithTimeout(String url, String jsonBody, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, boolean fromCrn, boolean encrypt, boolean needMetrics) {
        byte[] bytes;
        // A null or empty body is sent as zero bytes.
        if (TextUtils.isEmpty(jsonBody)) {
            jsonBody = "";
        }
        try {
            bytes = jsonBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            new RuntimeException("Error when getJSOn bytes" + e.getMessage(), e);
            // If UTF-8 encoding is unavailable, an empty body is sent.
            bytes = new byte[0];
        }
        return asyncPostWithTimeout(url, bytes, MediaType_JSON, callback, timeout, headers, "", fromCrn, encrypt, needMetrics, false);
    }

    /**
     * Turns an Object-valued parameter map into strings before building the GET. For example
     * {page=2, q=null} becomes page=2 and q= with an empty value.
     */
    public String asyncGet(String url, Map<String, Object> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, boolean fromCrn, boolean needMetrics, int requestPath) {
        Map<String, String> hashMap = new HashMap<>();
        if (paramMap != null && !paramMap.isEmpty()) {
            for (String key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                hashMap.put(key, value == null ? "" : value.toString());
            }
        }
        return asyncGetWithTimeout(url, hashMap, callback, timeout, headers, "", needMetrics, fromCrn, false, requestPath);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn, boolean needCustomerTag, int requestPath) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, requestTag, needMetrics, fromCrn, needCustomerTag, requestPath, false, null);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn, boolean needCustomerTag, int requestPath, boolean disableRedirect) {
        return asyncGetWithTimeout(url, paramMap, callback, timeout, headers, requestTag, needMetrics, fromCrn, needCustomerTag, requestPath, disableRedirect, null);
    }

    /**
     * Main GET path: it validates the URL, forces HTTPS where required, appends query parameters,
     * tags the request, then layers caller headers, cookie, User-Agent, custom headers and
     * identity headers before sending. The result arrives only through the callback.
     */
    public String asyncGetWithTimeout(String url, Map<String, String> paramMap, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean needMetrics, boolean fromCrn, boolean needCustomerTag, int requestPath, boolean disableRedirect, CTNetworkControlWrapper wrapper) {
        if (CtripHTTPUtils.getInstance().isNonHttpUrl(url)) {
            handleInvalidRequest(url, callback);
            return requestTag;
        }
        // Uri.Builder encodes each key and value as it appends them; for a map with a and b it
        // appends ?a=..&b=.. in the map's iteration order.
        Uri.Builder buildUpon = Uri.parse(CtripHTTPUtils.getInstance().forceHttpsForSoa(url)).buildUpon();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String uri = buildUpon.build().toString();
        // A missing tag is generated from the final URI, query included, and this tag is what
        // cancelRequest later matches.
        if (TextUtils.isEmpty(requestTag)) {
            requestTag = CtripHTTPUtils.getInstance().generateRequestTag(uri);
        }
        // The trace info gets the URL as passed in, while the request itself uses the rebuilt URI.
        Request.Builder tag = new Request.Builder().url(uri).get().tag(Map.class, CtripHTTPUtils.getInstance().buildTraceInfo(requestTag, url)).tag(requestTag);
        CtripHTTPUtils.getInstance().tagRequestStart(needCustomerTag, tag);
        if (headers != null) {
            for (String key : headers.keySet()) {
                tag.header(key, CtripHTTPUtils.getInstance().truncateAtInvalidChar(headers.get(key)));
            }
        }
        try {
            // header() replaces existing values, so a stored cookie overrides any cookie header
            // the caller supplied.
            if (autoSetCookie && CTCookieManager.getCookie(url) != null) {
                tag.header("cookie", CtripHTTPUtils.getInstance().truncateAtInvalidChar(CTCookieManager.getCookie(url)));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            // The User-Agent is resolved once and cached in a static field; builds that are not
            // release packages get _testPackage appended, and the cached value replaces any
            // caller-supplied User-Agent.
            if (TextUtils.isEmpty(defaultUserAgent)) {
                defaultUserAgent = DeviceUtil.getUserAgent();
                if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                    defaultUserAgent = defaultUserAgent + "_testPackage";
                }
            }
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                tag.removeHeader("User-Agent").addHeader("User-Agent", defaultUserAgent);
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        Request.Builder addCustomHeaders = CtripHTTPUtils.getInstance().addCustomHeaders(tag, headers, uri);
        try {
            String duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
            if (!TextUtils.isEmpty(duid)) {
                addCustomHeaders.header("DUID", duid);
            }
            String udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
            if (!TextUtils.isEmpty(udl)) {
                addCustomHeaders.header("udl", udl);
            }
            // The system code and app id are added only when the caller did not supply their own
            // values.
            if (headers == null || !headers.containsKey("x-trip-syscode")) {
                addCustomHeaders.header("x-trip-syscode", AppInfoConfig.getSystemCode());
            }
            if (headers == null || !headers.containsKey("x-trip-clientAppId")) {
                addCustomHeaders.header("x-trip-clientAppId", AppInfoConfig.getAppId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GET requests never use the download client on this path and carry redirect control only
        // through disableRedirect.
        httpRealSendWithControl(uri, callback, timeout, fromCrn, needMetrics, requestPath, addCustomHeaders.build(), wrapper, disableRedirect, false);
        return requestTag;
    }

    public String asyncPostWithTimeout(String url, byte[] content, MediaType mediaType, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean fromCrn, boolean encrypt, boolean needMetrics, boolean skipCookie) {
        return asyncPostWithTimeout(url, content, mediaType, callback, timeout, headers, requestTag, fromCrn, encrypt, needMetrics, skipCookie, 4, null);
    }

    public String asyncPostWithTimeout(String url, byte[] content, MediaType mediaType, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean fromCrn, boolean encrypt, boolean needMetrics, boolean skipCookie, int requestPath) {
        return asyncPostWithTimeout(url, content, mediaType, callback, timeout, headers, requestTag, fromCrn, encrypt, needMetrics, skipCookie, requestPath, null);
    }

    /**
     * Main byte POST path. Its steps run in order: encrypt the body if asked, build it, add
     * headers and cookie, sign the final bytes, add token and label headers and privacy flags,
     * then send. The tag comes from the HTTPS-forced URL, and an invalid URL fails through the
     * callback.
     */
    public String asyncPostWithTimeout(String url, byte[] content, MediaType type, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers, String requestTag, boolean fromCrn, boolean encrypt, boolean needMetrics, boolean skipCookie, int requestPath, CTNetworkControlWrapper wrapper) {
        String generateRequestTag;
        LogUtil.d("asyncPostWithTimeout", ";url:" + url);
        String forceHttpsForSoa = CtripHTTPUtils.getInstance().forceHttpsForSoa(url);
        if (TextUtils.isEmpty(requestTag)) {
            generateRequestTag = CtripHTTPUtils.getInstance().generateRequestTag(forceHttpsForSoa);
        } else {
            generateRequestTag = requestTag;
        }
        if (CtripHTTPUtils.getInstance().isNonHttpUrl(forceHttpsForSoa)) {
            handleInvalidRequest(forceHttpsForSoa, callback);
            return generateRequestTag;
        }
        Request.Builder tag = new Request.Builder().url(forceHttpsForSoa).tag(Map.class, CtripHTTPUtils.getInstance().buildTraceInfo(generateRequestTag, forceHttpsForSoa)).tag(generateRequestTag);
        CtripHTTPUtils.getInstance().tagRequestStart(false, tag);
        // Encryption runs before signing, so the x-payload-source signature covers the bytes
        // actually sent; if encryption throws, the original bytes are kept.
        if (encrypt) {
            try {
                content = SOAHTTPUtil.encryptRequestIfNeed(headers, content, forceHttpsForSoa);
            } catch (Exception e) {
                new RuntimeException("Error when encryptRequestIfNeed:" + e.getMessage(), e);
            }
        }
        RequestBody body = RequestBody.create(type, content);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // A caller's Content-Type header, matched case-sensitively, replaces the media
                // type argument for the body.
                if (TextUtils.equals("Content-Type", key)) {
                    body = RequestBody.create(MediaType.parse(headers.get(key)), content);
                }
                tag.header(key, CtripHTTPUtils.getInstance().truncateAtInvalidChar(headers.get(key)));
            }
        }
        // With skipCookie, no stored cookie is attached even when autoSetCookie is on; any cookie
        // failure is ignored.
        if (!skipCookie) {
            try {
                if (autoSetCookie) {
                    String cookie = CTCookieManager.getCookie(forceHttpsForSoa);
                    if (!TextUtils.isEmpty(cookie)) {
                        tag.header("cookie", CtripHTTPUtils.getInstance().truncateAtInvalidChar(cookie));
                    }
                }
            } catch (Throwable th) {
            }
        }
        try {
            String duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
            if (!TextUtils.isEmpty(duid)) {
                tag.header("DUID", duid);
            }
            String udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
            if (!TextUtils.isEmpty(udl)) {
                tag.header("udl", udl);
            }
            if (headers == null || !headers.containsKey("x-trip-syscode")) {
                tag.header("x-trip-syscode", AppInfoConfig.getSystemCode());
            }
            if (headers == null || !headers.containsKey("x-trip-clientAppId")) {
                tag.header("x-trip-clientAppId", AppInfoConfig.getAppId());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // The signature is the lowercased MD5 of the body passed through BaseSign.simpleSign,
            // and a caller-supplied x-payload-source is kept instead.
            if (content != null && (headers == null || !headers.containsKey("x-payload-source"))) {
                long signStartTime = System.currentTimeMillis();
                String lowerCase = StringUtil.getMD5(content).toLowerCase(Locale.ENGLISH);
                String simpleSign = BaseSign.simpleSign(lowerCase);
                LogUtil.d("BaseSign Network http", "md5:" + lowerCase + ";signStr:" + simpleSign + ";url:" + forceHttpsForSoa + ", cost:" + (System.currentTimeMillis() - signStartTime));
                tag.header("x-payload-source", simpleSign);
            }
            // Each extra token header is added only when the caller did not provide it and its URL
            // check passes.
            if ((headers == null || !headers.containsKey("x-payload-bnlabel")) && HttpConfig.needSOATokenV2(forceHttpsForSoa)) {
                tag.header("x-payload-bnlabel", BaseSign.getTokenV2());
            }
            if ((headers == null || !headers.containsKey(BnLabelSwitch.HEADER_NAME)) && BnLabelSwitch.isEnabled() && BnLabelSwitch.needLabel(false, forceHttpsForSoa)) {
                String bnGetLabelV2 = BaseSign.bnGetLabelV2();
                tag.header(BnLabelSwitch.HEADER_NAME, bnGetLabelV2);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // These three flags are set on every POST from the base info provider, as "1" or "0".
        tag.header("x-ctx-personal-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0");
        tag.header("x-ctx-personal-ads-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig() ? "1" : "0");
        tag.header("x-ctx-privacyRestrictedMode", FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() ? "1" : "0");
        // The body is attached after addCustomHeaders has run.
        Request.Builder addCustomHeaders = CtripHTTPUtils.getInstance().addCustomHeaders(tag, headers, forceHttpsForSoa);
        addCustomHeaders.post(body);
        httpRealSendWithControl(forceHttpsForSoa, callback, timeout, fromCrn, needMetrics, requestPath, addCustomHeaders.build(), wrapper, false, false);
        return generateRequestTag;
    }

    /**
     * Reports an unexpected interceptor exception as a dev trace with its text, class plus
     * message, and stack; a failure while logging is ignored.
     */
    private void logOtherException(Exception exception) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("e_toString", exception.toString());
            hashMap.put("e_Message", exception.getClass().getName() + "_" + exception.getMessage());
            hashMap.put("e_StackTrace", ThreadUtils.getStackTraceString(exception.getStackTrace()));
            UBTLogUtil.logDevTrace("o_http_error_other_exception", hashMap);
        } catch (Throwable th) {
        }
    }

    /**
     * Parameter-object version of the GET path; a null params object returns an empty tag and
     * sends nothing. Unlike the argument-list form, it can route to the download client through
     * params.
     */
    public String asyncGetWithTimeout(CtripHTTPClientV2Params params, CtripHTTPCallbackV2 callback, CTNetworkControlWrapper wrapper) {
        if (params == null) {
            return "";
        }
        String url = params.getUrl();
        String requestTag = params.getRequestTag();
        Map<String, String> headers = params.getHeaders();
        if (CtripHTTPUtils.getInstance().isNonHttpUrl(url)) {
            handleInvalidRequest(url, callback);
            return requestTag;
        }
        Map<String, String> paramMap = params.getParamMap();
        Uri.Builder buildUpon = Uri.parse(CtripHTTPUtils.getInstance().forceHttpsForSoa(url)).buildUpon();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String uri = buildUpon.build().toString();
        if (TextUtils.isEmpty(requestTag)) {
            requestTag = CtripHTTPUtils.getInstance().generateRequestTag(uri);
        }
        Request.Builder tag = new Request.Builder().url(uri).get().tag(Map.class, CtripHTTPUtils.getInstance().buildTraceInfo(requestTag, url)).tag(requestTag);
        CtripHTTPUtils.getInstance().tagRequestStart(params.isNeedCustomerTag(), tag);
        if (headers != null) {
            for (String key : headers.keySet()) {
                tag.header(key, CtripHTTPUtils.getInstance().truncateAtInvalidChar(headers.get(key)));
            }
        }
        try {
            if (autoSetCookie && CTCookieManager.getCookie(url) != null) {
                tag.header("cookie", CtripHTTPUtils.getInstance().truncateAtInvalidChar(CTCookieManager.getCookie(url)));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(defaultUserAgent)) {
                defaultUserAgent = DeviceUtil.getUserAgent();
                if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                    defaultUserAgent = defaultUserAgent + "_testPackage";
                }
            }
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                tag.removeHeader("User-Agent").addHeader("User-Agent", defaultUserAgent);
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        Request.Builder addCustomHeaders = CtripHTTPUtils.getInstance().addCustomHeaders(tag, headers, uri);
        try {
            String duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
            if (!TextUtils.isEmpty(duid)) {
                addCustomHeaders.header("DUID", duid);
            }
            String udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
            if (!TextUtils.isEmpty(udl)) {
                addCustomHeaders.header("udl", udl);
            }
            if (headers == null || !headers.containsKey("x-trip-syscode")) {
                addCustomHeaders.header("x-trip-syscode", AppInfoConfig.getSystemCode());
            }
            if (headers == null || !headers.containsKey("x-trip-clientAppId")) {
                addCustomHeaders.header("x-trip-clientAppId", AppInfoConfig.getAppId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = addCustomHeaders.build();
        // The timeout, CRN flag, metrics flag, request path, redirect rule and client choice all
        // come from params.
        httpRealSendWithControl(uri, callback, (int) params.getTimeoutMillis(), params.isFromCRN(), params.isNeedMetrics(), params.getRequestPath(), request, wrapper, params.isDisableRedirect(), params.getDownloadOkClient());
        return requestTag;
    }

    /**
     * Chooses how a built request is sent: directly when a wrapper is supplied or network control
     * is off, otherwise through a new control wrapper that sends only once the executor lets it
     * pass.
     */
    private void httpRealSendWithControl(final String networkUrl, final CtripHTTPCallbackV2 callback, final int timeout, final boolean fromCrn, final boolean needMetrics, final int requestPath, final Request request, CTNetworkControlWrapper wrapper, final boolean disableRedirect, final boolean downloadOkClient) {
        // On the two direct branches, _httpRealSend receives a null wrapper.
        if (wrapper != null) {
            _httpRealSend(networkUrl, callback, timeout, fromCrn, needMetrics, requestPath, request, null, disableRedirect, downloadOkClient);
        } else if (!CTNetworkControlConfig.getInstance().shouldControlRequest()) {
            _httpRealSend(networkUrl, callback, timeout, fromCrn, needMetrics, requestPath, request, null, disableRedirect, downloadOkClient);
        } else {
            // The pass listener records the queue wait and priority as wrapper extras, which later
            // appear in the metrics, and then sends with this wrapper.
            CTNetworkControlWrapper controlWrapper = CTNetworkControlWrapper.create(new CTNetworkControlWrapper.ControlPassListener() {
                @Override
                public void onControlPass(final CTNetworkControlWrapper wrapper2) {
                    wrapper2.putExtra("enqueueWaitInterval", String.valueOf(wrapper2.getQueueWaitSeconds()));
                    wrapper2.putExtra("queuePriority", String.valueOf(wrapper2.getPriority().getValue()));
                    CtripHTTPClientV2.this._httpRealSend(networkUrl, new CtripHTTPCallbackV2() {
                        // Both outcomes finish the wrapper before forwarding to the caller's
                        // callback, so the control slot is released whether the request succeeds
                        // or fails.
                        @Override
                        public void onFailure(CtripHttpFailure ctripHttpFailure) {
                            wrapper2.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                            callback.onFailure(ctripHttpFailure);
                        }

                        @Override
                        public void onResponse(CtripHttpResponse ctripHttpResponse) throws IOException {
                            wrapper2.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                            callback.onResponse(ctripHttpResponse);
                        }
                    }, timeout, fromCrn, needMetrics, requestPath, request, wrapper2, disableRedirect, downloadOkClient);
                }
            });
            // The URL and the isUnderControl=1 marker are attached before execute, so the wrapper
            // carries them from the start.
            controlWrapper.setNetworkUrl(networkUrl);
            controlWrapper.putExtra("isUnderControl", "1");
            CTNetworkControlExecutor.getInstance().execute(controlWrapper);
        }
    }

    /**
     * Creates the call on the chosen client, registers its timeout state, and then either fails it
     * at once when blocked or enqueues it.
     */
    private void _httpRealSend(String networkUrl, CtripHTTPCallbackV2 callback, int timeout, boolean fromCrn, boolean needMetrics, int requestPath, Request request, CTNetworkControlWrapper wrapper, boolean disableRedirect, boolean downloadOkClient) {
        Call newCall;
        // Turning off redirects derives a one-off client from the chosen one, so the shared
        // clients keep following redirects.
        if (disableRedirect) {
            if (downloadOkClient) {
                newCall = this.downloadOkClient.newBuilder().followRedirects(false).build().newCall(request);
            } else {
                newCall = this.okClient.newBuilder().followRedirects(false).build().newCall(request);
            }
        } else {
            newCall = downloadOkClient ? this.downloadOkClient.newCall(request) : this.okClient.newCall(request);
        }
        // Registration happens before the block check. A blocked request gets its failure through
        // the same callback object, with code -122.
        TimeoutCallback wrapCallbackWithTimeout = wrapCallbackWithTimeout(newCall, request, callback, timeout, fromCrn, needMetrics, requestPath, false, downloadOkClient, wrapper);
        if (this.blockAllRequest && bloackRequest(networkUrl)) {
            wrapCallbackWithTimeout.onFailure(newCall, new IOException(new CTHTTPException(-122, "网络请求被禁用(-122)", null)));
            return;
        }
        // Enqueueing hands the call to OkHttp's dispatcher; the timeout clock starts later, when
        // the interceptor runs.
        newCall.enqueue(wrapCallbackWithTimeout);
    }

    /**
     * Observer stored statically through setHttpResponseObserver and read through its getter by
     * code that reports per-URL success or failure.
     */
    public interface HttpResponseObserver {
        void onFailed(String url, Exception exception);

        void onSuccess(String url);
    }

    /**
     * Policy hook stored statically through setCtripHttpAntiBotPolicy; this class only stores and
     * returns it.
     */
    public interface CtripHttpAntiBotPolicy {
        void antiBot(String url, String message);
    }
}
