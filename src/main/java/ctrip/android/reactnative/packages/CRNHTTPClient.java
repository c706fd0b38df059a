/*
 * Bridges JavaScript network calls to the native CTHTTPClient stack and exposes its response cache
 * to React Native. fetch converts the JS params map into RNHttpParams and normalises the timeout.
 * It lets the static interceptor rewrite the URL and builds the JSON body, adding a "head" when
 * the body has none. It then sends a configured CTHTTPRequest whose callback resolves or rejects
 * the JS promise. Requests carrying a sequenceId are kept in mRequestTagMap so that cancelFetch
 * can cancel them, and the callback drops them when they finish. The cache methods all key on a
 * string "cacheKey" taken from the params map.
 */
package ctrip.android.reactnative.packages;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.android.httpv2.SOAACKException;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.reactnative.CRNConfig;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;
import unnamed.ResponseConverterFactory;

@ProguardKeep
public class CRNHTTPClient extends ReactContextBaseJavaModule {

    /**
     * Maps a JS-supplied sequenceId to its in-flight request; fetch stores CTHTTPRequest objects,
     * and cancelFetch also accepts String tags, which it cancels through the SOTP manager.
     */
    public HashMap<String, Object> mRequestTagMap;

    /**
     * Static, so it is shared by every module instance; the constructor fills it only on the first
     * construction.
     */
    public static CtripHTTPClientV2 httpClient;
    /**
     * Static and shared; when set, fetch passes every URL through it after the "from" value has
     * been appended.
     */
    public static CRNHTTPInterceptor crnhttpInterceptor;

    public CRNHTTPClient(ReactApplicationContext reactContext) {
        super(reactContext);
        if (httpClient == null) {
            httpClient = CtripHTTPClientV2.getInstance();
        }

        mRequestTagMap = new HashMap<>();
    }

    public static void setCRNhttpInterceptor(CRNHTTPInterceptor crNhttpInterceptor) {
        CRNHTTPClient.crnhttpInterceptor = crNhttpInterceptor;
    }

    @Override
    public String getName() {
        return "CRNHTTPClient";
    }

    /**
     * Runs synchronously on the JS thread; a configured CRNNetworkHook takes precedence over
     * CTHTTPClient's own check, and a missing or non-string cacheKey answers false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isSameRequestOnRoad(ReadableMap params) {
        if (params.hasKey("cacheKey") && params.getType("cacheKey") == ReadableType.String) {
            String cacheKey = params.getString("cacheKey");
            if (CRNConfig.getContextConfig().getCRNNetworkHook() != null) {
                return CRNConfig.getContextConfig().getCRNNetworkHook().isSameRequestOnRoad(cacheKey);
            } else {
                return CTHTTPClient.getInstance().isRequestOnRoad(cacheKey);
            }
        }
        return false;
    }

    /**
     * Returns the cached response re-serialised as JSON text, or an empty string when the key is
     * missing or not a string, nothing is cached, or the cached entry has no parsed bean.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCacheResponse(ReadableMap params) {
        if (params.hasKey("cacheKey") && params.getType("cacheKey") == ReadableType.String) {
            String cacheKey = params.getString("cacheKey");
            CTHTTPResponse<JSONObject> jsonObjectIk1 = CTHTTPClient.getInstance().getCachedResponse(cacheKey, ResponseConverterFactory.getInstance().fastJsonParser, JSONObject.class);
            if (jsonObjectIk1 != null && jsonObjectIk1.responseBean != null) {
                return jsonObjectIk1.responseBean.toJSONString();
            }
        }
        return "";
    }

    @ReactMethod
    public void removeCache(ReadableMap params) {
        if (params.hasKey("cacheKey") && params.getType("cacheKey") == ReadableType.String) {
            String cacheKey = params.getString("cacheKey");
            CTHTTPClient.getInstance().removeCache(cacheKey);
        }
    }

    /**
     * Filled from the JS params by ReactNativeJson.convertToPOJO, so omitted keys keep these
     * defaults; fetch then overwrites timeout, body, bodyData and headers in place.
     */
    @ProguardKeep
    public static class RNHttpParams {
        public String method = "POST";
        public Map<String, String> extLogInfo;
        public String body;
        public Map<String, Object> bodyData;
        public Map<String, String> headers;
        public String from;
        public boolean isSOA2 = true;
        /**
         * fetch treats values above 1000 as milliseconds and values up to 1000 as seconds, then
         * replaces the value with a formatted millisecond timeout.
         */
        public int timeout;
        public boolean useSOTP = false;
        public boolean enableEncrypt = false;
        public boolean needRetry;
        public boolean disableSOTPProxy;
        public boolean isPreload;
        /**
         * Used as the key in mRequestTagMap, so cancelFetch only works for requests that sent one.
         */
        public String sequenceId;
        /**
         * Copied under "extension" into the request head, but only when fetch builds that head
         * itself.
         */
        public List<Map<String, String>> extension;
        public CacheConfig cachePolicy;
    }

    /**
     * Translated by fetch into a CTHTTPClient.CacheConfig; it has no effect unless cachePolicy is
     * present in the params.
     */
    @ProguardKeep
    public static class CacheConfig{
        /**
         * cache mode -- 内存 cache
         */
        public static final String CACHE_MEM = "MEM";

        /**
         * cache mode -- 内存 cache 到磁盘
         */
        public static final String CACHE_MEM_DISK = "MEM_DISK";
        /**
         * fetch multiplies this by 1000 before passing it on. It is therefore read as seconds, so
         * this default is 30 seconds.
         */
        public long cacheExpireTime = 30;
        public boolean enableCache = true; // enable memory cache, default true
        public String cacheLocation = CACHE_MEM; // cache location, default memory only
        public String cacheKey; // 客户端维护 cacheKey，方便刷新等场景控制
        /**
         * fetch sets the native config's networkFallback to the negation of this flag.
         */
        public boolean disableReadCache = false; // 不读缓存，只写缓存
        /**
         * fetch copies this flag into the native config's persistEnabled field.
         */
        public boolean removeCacheWhenUsedOnce;
    }

    /**
     * Removing the tag before cancelling makes a repeated cancel a no-op; an empty sequenceId, or
     * one that is not tracked, does nothing.
     */
    @ReactMethod
    public void cancelFetch(String url, ReadableMap params) {
        RNHttpParams httpParams = ReactNativeJson.convertToPOJO(params, RNHttpParams.class);
        String sequenceId = null;
        if (httpParams != null) {
            sequenceId = httpParams.sequenceId;
        }
        if (!StringUtil.emptyOrNull(sequenceId)) {
            Object requestTag = mRequestTagMap.remove(sequenceId);
            if (requestTag != null && requestTag instanceof CTHTTPRequest) {
                CTHTTPClient.getInstance().cancelRequest((CTHTTPRequest) requestTag);
            } else if (requestTag != null && requestTag instanceof String) {
                CtripAppHttpSotpManager.cancelRequest((String) requestTag);
            }
        }
    }

    /**
     * The promise is settled exactly once: by the callback on success or failure, or by the outer
     * catch if the request cannot be built or sent.
     */
    @ReactMethod
    public void fetch(final String apiUrl, ReadableMap params, final Promise promise) {
        LogUtil.e("invoke fetch api:" + apiUrl);
        final long startTime = System.currentTimeMillis();
        try {
            // When true, the promise receives the raw response text instead of a converted map;
            // any failure while reading the flag leaves it false.
            boolean callbackWithString = false;
            try {
                if (params != null && params.hasKey("__crn_callbackJsWithString")) {
                    callbackWithString = params.getBoolean("__crn_callbackJsWithString");
                }
            } catch (Throwable err) {
                callbackWithString = false;
            }

            final RNHttpParams httpParams = ReactNativeJson.convertToPOJO(params, RNHttpParams.class);

            // Worked example: 15000 gives 15, then 15000 ms; 15 stays 15, then 15000 ms; -15
            // behaves like 15; exactly 1000 counts as seconds, so it becomes 1,000,000 ms before
            // formatTimeout.
            int timeOut = Math.abs(httpParams.timeout);
            if (timeOut > 1000) {
                timeOut = timeOut / 1000;
            }
            timeOut = SOAHTTPUtil.formatTimeout(timeOut * 1000);
            httpParams.timeout = timeOut;
            final String API = SOAHTTPUtil.appendFrom(apiUrl, httpParams.from);

            final String interceptedApi = crnhttpInterceptor != null ? crnhttpInterceptor.onInterceptUrl(API) : API;
            Map<String, Object> bodyData = null;
            boolean isOldBody = false;
            // A string body is sent as given: bodyData stays null, so the request body is parsed
            // from httpParams.body later, and the common head is turned off.
            if (params.hasKey("body") && params.getType("body") == ReadableType.String) { //如果是字符串
                isOldBody = true;
            } else {
                try {
                    // Parse failures become an empty map, and a null result becomes one too, so
                    // the head handling below always has a map to work on.
                    bodyData = JSON.parseObject(httpParams.body, new TypeReference<HashMap<String, Object>>() {
                    });
                } catch (Exception e) {
                    bodyData = new HashMap<>();
                    e.printStackTrace();
                    LogUtil.e("error when parse body", e);
                }

                if (bodyData == null) {
                    bodyData = new HashMap<String, Object>();
                }

                // When JS supplied no head, one is embedded here: the SOA head for SOA2 requests,
                // otherwise an empty object. isOldBody then stops the request from adding its
                // common head on top.
                if (!bodyData.containsKey("head")) {
                    JSONObject head = new JSONObject();
                    if (httpParams.isSOA2) {
                        head = SOABodyHeadHelper.buildRequestHeadForFastjson(null);
                    }

                    if (httpParams.extension != null) {
                        head.put("extension", JSON.toJSON(httpParams.extension));
                    }

                    bodyData.put("head", head);
                    isOldBody = true;
                }
            }

            httpParams.bodyData = bodyData;
            if (httpParams.body == null) {
                httpParams.body = "";
            }

            if (httpParams.headers == null) {
                httpParams.headers = new HashMap<String, String>();
            }

            // Only SOA2 requests get the device user-agent, and it overwrites any "user-agent"
            // header that JS sent.
            if (httpParams.isSOA2) {
                httpParams.headers.put("user-agent", DeviceUtil.getUserAgent());
            }

            String cancelSeqId = null;
            if (httpParams != null) {
                cancelSeqId = httpParams.sequenceId;
            }

            final String cancelSequenceId = cancelSeqId;

            final boolean callbackWithStr = callbackWithString;

            // Shared by both outcomes; each path removes the sequenceId entry so that cancelFetch
            // cannot target a request that has already finished.
            final HttpResponseCallback<JSONObject> httpListener = new HttpResponseCallback<JSONObject>() {
                @Override
                public void onResponse(CTHTTPResponse<JSONObject> response) {
                    try {
                        if (!StringUtil.emptyOrNull(cancelSequenceId)) {
                            mRequestTagMap.remove(cancelSequenceId);
                        }
                        Log.e("CRNHTTPClient", "success:" + interceptedApi + ", cost:" + (System.currentTimeMillis() - startTime));

                        if (callbackWithStr) {
                            // Decodes the raw bytes with the platform default charset.
                            promise.resolve(new String(response.originData));
                        } else {
                            // Falls back from the parsed bean to re-parsing the raw bytes, then to
                            // an empty object; a parse error is caught below and rejects with
                            // "json error!".
                            JSONObject jsonResponse = null;
                            try {
                                jsonResponse = response.responseBean;
                            } catch (Exception e) {
                                Log.e("CRNHTTPClient", "get response bean error:" + e.toString());
                            }

                            if (jsonResponse == null) {
                                jsonResponse = JSON.parseObject(new String(response.originData));
                            }

                            if (jsonResponse == null) {
                                jsonResponse = new JSONObject();
                            }

                            // Cache metadata is added only for cached hits; __cachedTime is in
                            // seconds, so a cachedTime of 2500 is reported as 2.5.
                            if (response.fromCache) {
                                //从缓存中取出
                                jsonResponse.put("__isFromCache", response.fromCache);
                                jsonResponse.put("__saveCacheTimestamp", response.saveCacheTimestamp);
                                jsonResponse.put("__cachedTime", (float) response.cachedTime / 1000);

                            }
                            promise.resolve(ReactNativeJson.convertJsonToMap(jsonResponse));
                        }
                    } catch (Exception e) {
                        promise.reject("-1", "json error!:" + e.toString(), e);
                        e.printStackTrace();

                    }
                }

                @Override
                public void onError(CTHTTPError error) {
                    Exception exception = error.exception;
                    if (exception == null) {
                        exception = new Exception("CRNHttpClient fetch failed");
                    }

                    WritableMap result = new WritableNativeMap();
                    // Only errorCode -9002 caused by SOAACKException fills the userInfo map, using
                    // the first SOA error; other failures are rejected with an empty map.
                    if (error.exception != null && error.exception.errorCode == -9002 && error.exception.getCause() != null && error.exception.getCause() instanceof SOAACKException) {
                        CTSOAReponseBean responseStatus = ((SOAACKException) error.exception.getCause()).responseStatus;
                        if (responseStatus.Errors != null && responseStatus.Errors.size() > 0) {
                            CTSOAReponseBean.Error errorItem = responseStatus.Errors.get(0);
                            if (errorItem != null) {
                                result.putString("Message", errorItem.message);
                                result.putString("ErrorCode", errorItem.code);
                                result.putString("SeverityCode", errorItem.type);
                                result.putString("ErrorClassification", errorItem.source);
                            }
                        }
                    }

                    promise.reject("-1", "load error:" + exception.getMessage() + ", statusCode:" + error.statusCode, exception, result);

                    if (!StringUtil.emptyOrNull(cancelSequenceId)) {
                        mRequestTagMap.remove(cancelSequenceId);
                    }
                    LogUtil.e("CRNHTTPClient", "http on failed" + interceptedApi + ", cost:" + (System.currentTimeMillis() - startTime), exception);

                }
            };

            // bodyData is null only for string bodies, which are parsed into JSON here.
            CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson(interceptedApi, bodyData == null ? JSON.parseObject(httpParams.body) : bodyData);
            request.timeout(httpParams.timeout);
            request.httpHeaders(httpParams.headers);
            request.setCallbackToMainThread(false);
            request.disableSOTPProxy(httpParams.disableSOTPProxy);
            request.setNeedRetry(httpParams.needRetry);
            request.enableEncrypt(httpParams.enableEncrypt);
            request.from("CRN");
            if (httpParams.extLogInfo != null) {
                request.extLogInfo(httpParams.extLogInfo);
            }
            request.isPreload = httpParams.isPreload;
            // The common head is enabled only when JS sent an object body that already contained a
            // "head".
            request.setUseCommonHead(!isOldBody);
            if (httpParams.cachePolicy != null) {
                // cacheExpireTime is in seconds, so the default 30 becomes 30000 ms. "MEM_DISK" in
                // any case selects disk-backed caching; any other value, including null, selects
                // memory only.
                CTHTTPClient.CacheConfig config = new CTHTTPClient.CacheConfig(httpParams.cachePolicy.cacheExpireTime * 1000L,
                        httpParams.cachePolicy.enableCache, null,
                        CacheConfig.CACHE_MEM_DISK.equalsIgnoreCase(httpParams.cachePolicy.cacheLocation) ? CTHTTPClient.CacheConfig.CacheLocation.MEN_DISK : CTHTTPClient.CacheConfig.CacheLocation.MEM);
                if (httpParams.cachePolicy.cacheKey != null) {
                    // A JS cacheKey sets both namespace and cacheKey, which lets
                    // isSameRequestOnRoad, getCacheResponse and removeCache address the same
                    // entry.
                    config.namespace = config.cacheKey = httpParams.cachePolicy.cacheKey;
                }
                config.networkFallback = !httpParams.cachePolicy.disableReadCache;
                config.persistEnabled = httpParams.cachePolicy.removeCacheWhenUsedOnce;
                request.cacheConfig(config);
            }

            // "get" in any letter case selects GET; any other method string is sent as POST.
            request.method(StringUtil.equalsIgnoreCase(httpParams.method, "get") ? CTHTTPRequest.HTTPMethod.GET : CTHTTPRequest.HTTPMethod.POST);

            CTHTTPClient.getInstance().sendRequest(request, httpListener);

            // The request is registered only after sendRequest returns, and only when a sequenceId
            // was given.
            if (!StringUtil.emptyOrNull(cancelSequenceId)) {
                mRequestTagMap.put(cancelSequenceId, request);
            }

        } catch (Exception e) {
            promise.reject("-1", "android inner error:" + e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Installed through setCRNhttpInterceptor; it receives the URL after "from" has been appended
     * and returns the URL that is actually requested.
     */
    public interface CRNHTTPInterceptor {
        String onInterceptUrl(String originUrl);
    }

    /**
     * Obtained from CRNConfig's context config; when present, isSameRequestOnRoad asks it instead
     * of CTHTTPClient.
     */
    public interface CRNNetworkHook {
        boolean isSameRequestOnRoad(String cacheKey);
    }
}
