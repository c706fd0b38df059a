package ctrip.business.proxy;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

/**
 * Decides which requests go through the proxy channel and sends them there.
 * <p>
 * A request is proxied when a registered policy asks for its url, or, for resource requests,
 * when proxying is switched on (enableResourceByProxy / enableSendRequestByProxyInWebview, from
 * the network config) and direct HTTP is failing while SOTP still works: HTTP counts as failing
 * after {@link #HTTP_FAIL_THRESHOLD} failures in a row reported through
 * markNoProxyHttpResourceResponse, SOTP as working when its last success (markSotpRequestStatus)
 * is newer than its last failure and within {@link #SOTP_HEALTHY_WINDOW}.
 * <p>
 * The proxy channel is a client of its own (own connection pool, none of the callers'
 * interceptors), so a request it takes does not pass through the caller's interceptor again.
 */
public class HttpServiceProxyClient {
    private static final String TAG = "HttpServiceProxyClient";

    public static final int HTTP_FAIL_THRESHOLD = 3;
    public static final long SOTP_HEALTHY_WINDOW = 5 * 60 * 1000L;
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000L;

    private static volatile HttpServiceProxyClient instance;

    private volatile boolean resourceByProxyEnabled = false;
    private volatile boolean sendRequestByProxyInWebviewEnabled = false;
    private volatile long lastSotpSuccessTime = -1;
    private volatile long lastSotpFailTime = -1;
    private final AtomicInteger httpFailCount = new AtomicInteger(0);
    private final List<IBaseServiceProxyPolicy> policies = new CopyOnWriteArrayList<>();

    private volatile OkHttpClient proxyClient;
    private volatile OkHttpClient proxyNoRedirectClient;

    private final IHttpResourceRequestProxy httpResourceRequestProxy = new IHttpResourceRequestProxy() {
        @Override
        public Response proxyResourceRequest(Request request, boolean fromResource) {
            if (request == null) {
                return null;
            }
            String url = request.url().toString();
            if (!matchesPolicy(url) && !(resourceByProxyEnabled && directHttpFailing())) {
                return null;
            }
            try {
                return getProxyClient(true).newCall(request).execute();
            } catch (IOException e) {
                LogUtil.e(TAG, "proxyResourceRequest " + url, e);
                return null;
            }
        }

        @Override
        public void markNoProxyHttpResourceResponse(String url, boolean isPost, boolean fromResource, int code, String message, long time) {
            // no response, or a server error, counts as a failure of direct HTTP
            if (code <= 0 || code >= 500) {
                httpFailCount.incrementAndGet();
            } else {
                httpFailCount.set(0);
            }
        }
    };

    private final IWebViewResourceRequestProxy webViewResourceRequestProxy = new IWebViewResourceRequestProxy() {
        @Override
        public WebResourceResponse proxyWebViewResourceRequest(String url, Map<String, String> headers, String method) {
            return loadForWebView(url, headers, method, false);
        }

        @Override
        public WebResourceResponse proxyWebViewRedirectRequest(String url, Map<String, String> headers, String method) {
            return loadForWebView(url, headers, method, true);
        }
    };

    private final IHybridAjaxRequestProxy hybridAjaxRequestProxy = new IHybridAjaxRequestProxy() {
        @Override
        public CTHTTPResponse proxyHybridAjaxRequest(String url, String header, String body, String method, String contentType, int timeout) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            String httpMethod = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase(Locale.US);
            try {
                Request.Builder builder = new Request.Builder().url(url);
                if (!TextUtils.isEmpty(header) && !"null".equalsIgnoreCase(header)) {
                    for (Map.Entry<String, String> entry : JsonUtils.toSimpleMap(header).entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.header(entry.getKey(), entry.getValue());
                        }
                    }
                }
                RequestBody requestBody = null;
                if (HttpMethod.permitsRequestBody(httpMethod)) {
                    MediaType mediaType = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/json; charset=utf-8" : contentType);
                    requestBody = RequestBody.create(body == null ? "" : body, mediaType);
                }
                if (requestBody == null && HttpMethod.requiresRequestBody(httpMethod)) {
                    requestBody = RequestBody.create("", null);
                }
                builder.method(httpMethod, requestBody);
                OkHttpClient client = getProxyClient(true);
                if (timeout > 0) {
                    client = client.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
                }
                try (Response response = client.newCall(builder.build()).execute()) {
                    CTHTTPResponse<String> result = new CTHTTPResponse<>();
                    result.statusCode = response.code();
                    result.headers = flatHeaders(response);
                    ResponseBody responseBody = response.body();
                    result.originData = responseBody != null ? responseBody.bytes() : new byte[0];
                    result.responseBean = new String(result.originData, "UTF-8");
                    return result;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "proxyHybridAjaxRequest " + url, e);
                return null;
            }
        }
    };

    public static HttpServiceProxyClient getInstance() {
        if (instance == null) {
            synchronized (HttpServiceProxyClient.class) {
                if (instance == null) {
                    instance = new HttpServiceProxyClient();
                }
            }
        }
        return instance;
    }

    public void enableResourceByProxy(boolean enable) {
        resourceByProxyEnabled = enable;
    }

    public void enableSendRequestByProxyInWebview(boolean enable) {
        sendRequestByProxyInWebviewEnabled = enable;
    }

    public void markSotpRequestStatus(boolean success, long time) {
        if (success) {
            lastSotpSuccessTime = time;
        } else {
            lastSotpFailTime = time;
        }
    }

    public void addBaseServiceProxyPolicy(IBaseServiceProxyPolicy policy) {
        if (policy != null) {
            policies.add(policy);
        }
    }

    /** Removes every registered policy with the same tag as the given one. */
    public void removeBaseServiceProxyPolicy(IBaseServiceProxyPolicy policy) {
        if (policy == null) {
            return;
        }
        String tag = policy.getServiceProxyPolicyTag();
        for (IBaseServiceProxyPolicy registered : policies) {
            if (registered == policy || TextUtils.equals(registered.getServiceProxyPolicyTag(), tag)) {
                policies.remove(registered);
            }
        }
    }

    public boolean needProxyWebViewResourceRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return matchesPolicy(url) || (sendRequestByProxyInWebviewEnabled && directHttpFailing());
    }

    public IHttpResourceRequestProxy getHttpResourceRequestProxy() {
        return httpResourceRequestProxy;
    }

    public IWebViewResourceRequestProxy getWebViewResourceRequestProxy() {
        return webViewResourceRequestProxy;
    }

    public IHybridAjaxRequestProxy getHybridAjaxRequestProxy() {
        return hybridAjaxRequestProxy;
    }

    /**
     * The Location header (any case) resolved against url; null when there is none.
     */
    public static String getRedirectLocationUrl(String url, Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        String location = null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Location".equalsIgnoreCase(entry.getKey())) {
                location = entry.getValue();
                break;
            }
        }
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base != null) {
            HttpUrl resolved = base.resolve(location);
            if (resolved != null) {
                return resolved.toString();
            }
        }
        return location;
    }

    private boolean matchesPolicy(String url) {
        for (IBaseServiceProxyPolicy policy : policies) {
            try {
                if (policy.shouldProxyServiceRequest(url)) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "policy " + policy.getServiceProxyPolicyTag(), e);
            }
        }
        return false;
    }

    private boolean directHttpFailing() {
        if (httpFailCount.get() < HTTP_FAIL_THRESHOLD) {
            return false;
        }
        long success = lastSotpSuccessTime;
        return success > 0 && success >= lastSotpFailTime && System.currentTimeMillis() - success <= SOTP_HEALTHY_WINDOW;
    }

    private OkHttpClient getProxyClient(boolean followRedirects) {
        if (proxyClient == null) {
            synchronized (this) {
                if (proxyClient == null) {
                    proxyClient = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .build();
                    proxyNoRedirectClient = proxyClient.newBuilder()
                            .followRedirects(false)
                            .followSslRedirects(false)
                            .build();
                }
            }
        }
        return followRedirects ? proxyClient : proxyNoRedirectClient;
    }

    /**
     * A redirect comes back with status 200 and the server's reason phrase (or "Redirect") and
     * its headers, since a WebResourceResponse takes no 3xx status; every other answer has
     * reason phrase "OK".
     */
    private WebResourceResponse loadForWebView(String url, Map<String, String> headers, String method, boolean followRedirects) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            String httpMethod = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase(Locale.US);
            builder.method(httpMethod, HttpMethod.requiresRequestBody(httpMethod) ? RequestBody.create("", null) : null);
            try (Response response = getProxyClient(followRedirects).newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                byte[] data = body != null ? body.bytes() : new byte[0];
                String mimeType = "text/html";
                String encoding = "UTF-8";
                MediaType mediaType = body != null ? body.contentType() : null;
                if (mediaType != null) {
                    mimeType = mediaType.type() + "/" + mediaType.subtype();
                    if (mediaType.charset() != null) {
                        encoding = mediaType.charset().name();
                    }
                }
                int code = response.code();
                String reason = "OK";
                if (response.isRedirect()) {
                    reason = TextUtils.isEmpty(response.message()) ? "Redirect" : response.message();
                    code = 200;
                } else if (code < 100 || code > 599) {
                    code = 200;
                }
                return new WebResourceResponse(mimeType, encoding, code, reason, flatHeaders(response), new ByteArrayInputStream(data));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadForWebView " + url, e);
            return null;
        }
    }

    private static Map<String, String> flatHeaders(Response response) {
        Map<String, String> result = new HashMap<>();
        for (String name : response.headers().names()) {
            result.put(name, TextUtils.join(",", response.headers(name)));
        }
        return result;
    }
}
