/*
 * Holds every option of one request as a public mutable field with a default. The fields are set
 * either directly or through chained setters that return this. No setter validates its input,
 * except that method and requestTag ignore null and from turns null into an empty string. At
 * construction each request gets a random tag and two random trace ids. extInfo collects string
 * log entries from extLogInfo and putExtInfo. testStep collects comma-joined step names under its
 * own lock, so several threads can append to it.
 */
package ctrip.android.httpv2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.foundation.ProguardKeep;
import okhttp3.MediaType;
import unnamed.BadNetworkConfig;
import unnamed.BodyConverter;
import unnamed.HttpCachePolicy;
import unnamed.NetworkTaskPriority;

/**
 * One request for {@link CTHTTPClient}: where it goes, what it sends, the type the response is
 * read into, and how it is sent (timeout, retries, cache, callback thread). Built with
 * {@link #buildHTTPRequest} and the chained setters.
 */
@ProguardKeep
public class CTHTTPRequest<T> {

    public enum HTTPMethod {
        GET, POST
    }

    public String url;
    /**
     * POST unless method(...) sets another value; method(null) leaves the current value as it is.
     */
    public HTTPMethod method = HTTPMethod.POST;
    public Object bodyData;
    public Class<T> responseClass;
    /**
     * Defaults to 15000; the setter accepts any long without checks.
     */
    public long timeout = 15000;
    /**
     * The setter stores the caller's map itself, so later changes the caller makes to that map are
     * seen by the request.
     */
    public Map<String, String> httpHeaders;
    public MediaType mediaType;
    public BodyConverter convertProvider;
    public CTHTTPClient.RetryConfig retryConfig;
    public CTHTTPClient.CacheConfig cacheConfig;
    public HttpCachePolicy cachePolicy;
    public BadNetworkConfig badNetworkConfig;
    public String requestTag;
    /**
     * Starts empty and non-null, so extLogInfo and putExtInfo can add to it without a null check.
     * Its values are always strings or null.
     */
    public Map<String, String> extInfo = new HashMap<>();
    public Map<String, Object> soaExtensions;
    /**
     * Boxed so it can stay null, which is a third state apart from an explicit true or false.
     */
    public Boolean enableRoad;
    public boolean skipAutoSetCookie = false;
    public boolean isPreload = false;
    public boolean useCommonHead = true;
    public boolean disableRetry = false;
    public boolean needRetry = false;
    public boolean disableDefaultRetry = false;
    public boolean disableSOTPProxy = false;
    public boolean enableEncrypt = false;
    public boolean disableQuic = false;
    public boolean callbackToMainThread = true;
    public boolean sendImmediately = false;
    public boolean isPCIRequest = false;
    public boolean isSOA = false;
    /**
     * Kept non-null, because from(null) stores an empty string.
     */
    public String from = "";
    public String traceIDV2;
    public String tripTraceId;
    public long requestAPIStartTime;
    public NetworkTaskPriority queuePriority;
    public CTNetworkControlWrapper controlTask;
    /**
     * Guarded by synchronizing on the builder itself in addTestStep and getTestStep, because
     * StringBuilder has no locking of its own.
     */
    private final StringBuilder testStep = new StringBuilder();

    public CTHTTPRequest() {
        // Every request starts with a random tag, so it can be found even when requestTag(...) is
        // never called. requestTag(null) keeps this tag.
        requestTag = UUID.randomUUID().toString();
        // The 36-character UUID string loses its four dashes, which leaves 32 hex characters.
        traceIDV2 = UUID.randomUUID().toString().replace("-", "");
        // Sent as trip-trace-id / x-ctx-replaytraceid, like BusinessRequestEntity's for SOTP.
        tripTraceId = UUID.randomUUID().toString();
    }

    /** A request to url sending body, whose response is read into responseClass. */
    public static <T> CTHTTPRequest<T> buildHTTPRequest(String url, Object body, Class<T> responseClass) {
        // Only the url, the body and the response class are set; every other field keeps its
        // default.
        CTHTTPRequest<T> request = new CTHTTPRequest<>();
        request.url = url;
        request.bodyData = body;
        request.responseClass = responseClass;
        return request;
    }

    /** A request whose response is read as a JSON object. */
    public static CTHTTPRequest<JSONObject> buildHTTPRequestForJson(String url, Object body) {
        return buildHTTPRequest(url, body, JSONObject.class);
    }

    public CTHTTPRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CTHTTPRequest<T> method(HTTPMethod method) {
        // Null is ignored so the method never becomes null; for example, method(null) on a new
        // request leaves POST.
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public HTTPMethod getMethod() {
        return method;
    }

    public Object getBodyData() {
        return bodyData;
    }

    public CTHTTPRequest<T> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public CTHTTPRequest<T> httpHeaders(Map<String, String> headers) {
        this.httpHeaders = headers;
        return this;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public CTHTTPRequest<T> mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public CTHTTPRequest<T> convertProvider(BodyConverter convertProvider) {
        this.convertProvider = convertProvider;
        return this;
    }

    public CTHTTPRequest<T> retryConfig(CTHTTPClient.RetryConfig retryConfig) {
        this.retryConfig = retryConfig;
        return this;
    }

    public CTHTTPRequest<T> cacheConfig(CTHTTPClient.CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public CTHTTPRequest<T> cachePolicy(HttpCachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public CTHTTPRequest<T> setBadNetworkConfig(BadNetworkConfig badNetworkConfig) {
        this.badNetworkConfig = badNetworkConfig;
        return this;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /** The request's tag, by which it can be found and cancelled. */
    public CTHTTPRequest<T> requestTag(String requestTag) {
        if (requestTag != null) {
            this.requestTag = requestTag;
        }
        return this;
    }

    /** Adds entries to the request's log information. */
    public CTHTTPRequest<T> extLogInfo(Map<String, String> extLogInfo) {
        if (extLogInfo != null) {
            // putAll overwrites entries that already exist under the same keys; a null map adds
            // nothing.
            extInfo.putAll(extLogInfo);
        }
        return this;
    }

    public void putExtInfo(String key, Object value) {
        if (key != null) {
            // The value is stored in its string form, so putExtInfo("retry", 3) stores "3". A null
            // key is ignored, and a null value is stored as null.
            extInfo.put(key, value == null ? null : String.valueOf(value));
        }
    }

    public CTHTTPRequest<T> soaExtensions(Map<String, Object> soaExtensions) {
        this.soaExtensions = soaExtensions;
        return this;
    }

    public Map<String, Object> getSoaExtensions() {
        return soaExtensions;
    }

    public CTHTTPRequest<T> enableRoad(Boolean enableRoad) {
        this.enableRoad = enableRoad;
        return this;
    }

    public CTHTTPRequest<T> setSkipAutoSetCookie(boolean skipAutoSetCookie) {
        this.skipAutoSetCookie = skipAutoSetCookie;
        return this;
    }

    public CTHTTPRequest<T> setPreload(boolean preload) {
        this.isPreload = preload;
        return this;
    }

    public CTHTTPRequest<T> setUseCommonHead(boolean useCommonHead) {
        this.useCommonHead = useCommonHead;
        return this;
    }

    public boolean isUseCommonHead() {
        return useCommonHead;
    }

    public CTHTTPRequest<T> disableRetry(boolean disableRetry) {
        this.disableRetry = disableRetry;
        return this;
    }

    public CTHTTPRequest<T> setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
        return this;
    }

    public CTHTTPRequest<T> setDisableDefaultRetry(boolean disableDefaultRetry) {
        this.disableDefaultRetry = disableDefaultRetry;
        return this;
    }

    public CTHTTPRequest<T> disableSOTPProxy(boolean disableSOTPProxy) {
        this.disableSOTPProxy = disableSOTPProxy;
        return this;
    }

    public CTHTTPRequest<T> enableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
        return this;
    }

    public CTHTTPRequest<T> disableQuic(boolean disableQuic) {
        this.disableQuic = disableQuic;
        return this;
    }

    public CTHTTPRequest<T> setCallbackToMainThread(boolean callbackToMainThread) {
        this.callbackToMainThread = callbackToMainThread;
        return this;
    }

    public CTHTTPRequest<T> setSendImmediately(boolean sendImmediately) {
        this.sendImmediately = sendImmediately;
        return this;
    }

    public CTHTTPRequest<T> setPCIRequest(boolean isPCIRequest) {
        this.isPCIRequest = isPCIRequest;
        return this;
    }

    public boolean getIsPCIRequest() {
        return isPCIRequest;
    }

    public CTHTTPRequest<T> setSOA(boolean isSOA) {
        this.isSOA = isSOA;
        return this;
    }

    public boolean getIsSOA() {
        return isSOA;
    }

    /** Who sends the request ("CRN", "H5", ...), for logs. */
    public CTHTTPRequest<T> from(String from) {
        this.from = from == null ? "" : from;
        return this;
    }

    public CTHTTPRequest<T> setQueuePriority(NetworkTaskPriority priority) {
        this.queuePriority = priority;
        return this;
    }

    public NetworkTaskPriority getQueuePriority() {
        return queuePriority;
    }

    public CTNetworkControlWrapper getControlTask() {
        return controlTask;
    }

    public void setControlTask(CTNetworkControlWrapper controlTask) {
        this.controlTask = controlTask;
    }

    /** Records that the request passed a numbered step of sending, for diagnosis. */
    public void addTestStep(String step) {
        // Locking on the builder keeps concurrent steps from interleaving. Steps are joined with
        // commas, so addTestStep("1") followed by addTestStep("2") gives "1,2".
        synchronized (testStep) {
            if (testStep.length() > 0) {
                testStep.append(',');
            }
            testStep.append(step);
        }
    }

    public String getTestStep() {
        // Also locked, so the returned string never shows a step that is only half appended.
        synchronized (testStep) {
            return testStep.toString();
        }
    }
}
