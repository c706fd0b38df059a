/*
 * Bridges JavaScript network calls to the native HTTP client and its response cache. fetch turns
 * the JS options into a RequestOptions bean, assembles a JSON body that carries an SOA "head",
 * sends it through CTHTTPClient and settles the promise with either a JSON map or a JSON string,
 * while handleFetchText does the same for plain-text responses. Requests sent with a tag are kept
 * in mRequestTagMap until their callback runs or cancelFetch removes them. V3 fetches keep the raw
 * response in two maps under a random key that getFetchResponse later reads and removes. The cache
 * readers, getRequestHeader and isSameRequestOnRoad return their results directly, and both
 * protobuf entry points reject.
 */
package ctrip.android.reactnative.modules;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.fbreact.specs.NativeCRNHTTPClientSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.android.httpv2.SOAACKException;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.PageWatchManager;
import unnamed.ResponseConverterFactory;
import unnamed.JsonMapParser;
import unnamed.HttpResponseCallback;
import unnamed.WatchEntry;
import unnamed.CTHTTPError;
import unnamed.ResponseBodyParser;
import unnamed.ReactJsonConverter;

/**
 * Registered under NAME, which getName also returns, so JS finds this module as "CRNHTTPClient".
 */
@ReactModule(name = NativeCRNHTTPClientModule.NAME)
public class NativeCRNHTTPClientModule extends NativeCRNHTTPClientSpec {
    private static final String TAG = "NativeCRNHTTPClientModule";
    private static final String TAG_PB = "NativeCRNHTTPClientModule_PB";
    public static final String NAME = "CRNHTTPClient";

    private static CRNHttpInterceptor crnhttpInterceptor;

    /**
     * Static, so all module instances share the client the first constructor fills in.
     */
    private static CtripHTTPClientV2 httpClient;
    /**
     * Maps a caller-supplied tag to its in-flight request so that cancelFetch can find it. Entries
     * are added after sending and removed by either callback or by cancelFetch. Values may be a
     * CTHTTPRequest or a String, and cancelFetch handles each kind differently.
     */
    private HashMap<String, Object> mRequestTagMap;
    /**
     * Raw response text of a V3 fetch, keyed by the random UUID that fetch hands back to JS as
     * responseV3Key. getFetchResponse reads the entry and then removes it.
     */
    private ConcurrentHashMap<String, String> mFetchKey2Response;
    /**
     * The same V3 response parsed into an org.json object under the same UUID key. The non-V3
     * branch of getFetchResponse reads it instead of the raw text.
     */
    private ConcurrentHashMap<String, JSONObject> mFetchKey2Json;

    public NativeCRNHTTPClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // init http client
        if (httpClient == null) {
            // Only the first construction sets the static client, and later instances keep that
            // same object.
            httpClient = CtripHTTPClientV2.getInstance();
        }
        mFetchKey2Response = new ConcurrentHashMap<>();
        mFetchKey2Json = new ConcurrentHashMap<>();
        mRequestTagMap = new HashMap<>();
    }

    public static void setCRNhttpInterceptor(CRNHttpInterceptor interceptor) {
    }

    /**
     * Counts one use of getCacheResponseString as a UBT metric tagged with the product name. Every
     * exception is swallowed, so the metric can never break the cache read that calls it.
     */
    private void traceUsed() {
        try {
            String businessName = "";
            // The product name is looked up only in bridgeless mode, and otherwise the tag is sent
            // as an empty string.
            if (getReactApplicationContext() != null && getReactApplicationContext().isBridgeless()) {
                ReactApplicationContext context = (ReactApplicationContext) getReactApplicationContext();
                if (context != null && CRNInstanceInfoRegistry.get(context) != null) {
                    businessName = CRNInstanceInfoRegistry.get(context).inUseProductName;
                }
            }
            HashMap<String, String> tags = new HashMap<>();
            tags.put("productName", StringUtil.isNotEmpty(businessName) ? businessName : "");
            tags.put("functionName", "getCacheResponseString");
            UBTLogUtil.logMetric("o_crn_native_api_used", 1, tags);
        } catch (Exception e) {
            // no op
        }
    }

    /**
     * Filled from the JS options by ReactJsonConverter.toBean. Fields left out keep these defaults, so
     * a request is POST with an SOA head unless told otherwise.
     */
    @ProguardKeep
    public static class RequestOptions {
        /**
         * fetch and handleFetchText compare this case-insensitively with "get", and any other
         * value is sent as POST.
         */
        public String method = "POST";
        public Map<String, String> headers;
        public String body;
        public String from;
        public boolean isPreload;
        /**
         * The raw JS value, which fetch normalises into milliseconds before sending.
         */
        public int timeout;
        /**
         * When true, fetch builds or merges an SOA head into the body and also sets the user-agent
         * header.
         */
        public boolean needSOAHead = true;
        /**
         * When non-empty, the sent request is stored under this key in mRequestTagMap so that it
         * can be cancelled.
         */
        public String tag;
        public boolean isCookieAutoSave = false;
        public List<Map<String, String>> headExtension;
        public boolean enableEncrypt = false;
        public Map<String, String> extLogInfo;
        public boolean needRetry;
        public boolean disableSOTPProxy;
        public boolean sendImmediately = false;
        public boolean isPCIRequest = false;
        /**
         * Read only by handleFetchText: when true and no body map is given, the body string is
         * sent as-is instead of being parsed as JSON.
         */
        public boolean isBodyString = false;
        public boolean disableDefaultRetry = false;
        /**
         * When true, the response headers are copied into a "responseHeaders" object on the
         * result.
         */
        public boolean enableResponseHeader = false;
        /**
         * Set by fetch to the parsed body map, which is null when JS passed the body as a string.
         */
        public Map<String, Object> bodyMap;
    }

    /**
     * Reports a caller-supplied SOA head next to the common head the app would have built, so the
     * two can be compared in a dev trace. The work runs on a background thread and any failure is
     * only printed, so the fetch that calls it is never delayed or broken.
     */
    private void logCustomerSOAHead(final String path, final Map<String, Object> body, final com.alibaba.fastjson.JSONObject commonHead) {

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean enable = isCustomerSOAHeadLogEnabled(NativeCRNHTTPClientModule.this);
                    // Nothing is logged when the switch is off, when there is no body, or when the
                    // body has no "head" of its own.
                    if (!enable || body == null || !body.containsKey("head")) {
                        return;
                    }
                    String head = JSON.toJSONString(body.get("head"));

                    Map<String, String> tags = new HashMap<>();
                    tags.put("path", path);
                    tags.put("head", head);

                    // A missing common head is reported as an empty string rather than being left
                    // out of the tags.
                    tags.put("commonHead", commonHead == null ? "" : commonHead.toJSONString());

                    UBTLogUtil.logDevTrace("o_custom_soa_head", tags);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Reads the "customSoaHeadReport" flag from the CommunicationConfig category. If the config
     * model, its JSON or the key is missing, or an exception is thrown, the result is true.
     */
    private boolean logCustomerSOAHeadEnable() {
        boolean isEnabled = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
            if (model != null) {
                JSONObject configValue = model.configJSON();
                if (configValue != null) {
                    isEnabled = configValue.optBoolean("customSoaHeadReport", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Same lookup pattern for "crn_add_soa_head_enable", which fetch checks before merging a
     * caller head into the common head for XTaro requests. It also defaults to true.
     */
    private boolean needAddCommonHeadEnable() {
        boolean isEnabled = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
            if (model != null) {
                JSONObject configValue = model.configJSON();
                if (configValue != null) {
                    isEnabled = configValue.optBoolean("crn_add_soa_head_enable", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Copies each response header into an org.json object. A null response or an empty header map
     * gives an empty object. If a put throws partway, the headers copied so far are still
     * returned.
     */
    private <M> JSONObject responseHeaderToJSONObject(CTHTTPResponse<M> response) {
        JSONObject responseHeaderJson = new JSONObject();
        if (response == null) {
            return responseHeaderJson;
        }
        try {
            if (response.headers != null && !response.headers.isEmpty()) {
                for (Map.Entry<String, String> header : response.headers.entrySet()) {
                    responseHeaderJson.put(header.getKey(), header.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseHeaderJson;
    }

    /**
     * Parser handed to getCachedResponse on the V3 cache path. It decodes the cached bytes with
     * the platform default charset and parses them straight into a WritableNativeMap through
     * JsonMapParser. The second element of the pair is null, so no SOA response bean is produced.
     */
    ResponseBodyParser icthttpResponseDeserializePolicy = new ResponseBodyParser() {
        @Override
        public Pair<Object, CTSOAReponseBean> parse(byte[] origin, Map<String, String> headers, Class dataClass) {
            String jsonStr = new String(origin);
            WritableNativeMap parseMap = (WritableNativeMap) JsonMapParser.parse(jsonStr);
            return new Pair<Object, CTSOAReponseBean>(parseMap, null);
        }
    };

    /**
     * The cast gives callers the ReactApplicationContext type that CRNInstanceInfoRegistry.get is
     * called with.
     */
    private ReactApplicationContext getCurrentReactContext() {
        return (ReactApplicationContext) this.getReactApplicationContext();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Flow: read routing flags, normalise the options, build the body and its head, then either
     * hand off to handleFetchText or send the request with a JSON callback. Both callbacks and the
     * outer catch settle the promise, except for the success path, which returns without settling
     * it when a bridgeless context has no active instance. A tag, when given, ties the request to
     * cancelFetch until it completes.
     */
    @Override
    public void fetch(final String path, final ReadableMap options, final Promise promise) {
        // The single start time used for timeInterval, checkRequestTime, the cost logs and the
        // page render time.
        final long startTime = System.currentTimeMillis();
        boolean isUXTaro = false;
        boolean isCRNCallSotpWithstring = false;
        boolean isCRNFetchText = false;
        boolean isCRNFetchFromCache = false;
        boolean isV3 = false;
        boolean isMainServer = false;
        // Any failure while reading these flags, including a missing instance record, is swallowed
        // and leaves the remaining flags at false.
        try {
            if (options != null && options.hasKey("isFromXTaro")) {
                isUXTaro = options.getBoolean("isFromXTaro");
            }

            if (options != null && options.hasKey("__crn_callbackJsWithString")) {
                isCRNCallSotpWithstring = options.getBoolean("__crn_callbackJsWithString");
            }
            if (options != null && options.hasKey("__crn_fetchText")) {
                isCRNFetchText = options.getBoolean("__crn_fetchText");
            }
            if (options != null && options.hasKey("__crn_fetch_from_cache")) {
                isCRNFetchFromCache = options.getBoolean("__crn_fetch_from_cache");
            }
            if (options != null && options.hasKey("isMainServer")) {
                isMainServer = options.getBoolean("isMainServer");
            }

            // Only the exact spellings "get" and "GET" clear methodPost. Any other value, or no
            // method at all, keeps it true.
            boolean methodPost = true;
            if (options != null && options.hasKey("method")) {
                String methodStr = options.getString("method");
                methodPost = !"get".equals(methodStr) && !"GET".equals(methodStr);
            }

            // V3 handling is used only for a POST made while the instance is active and its record
            // has isFetchV3 set. If the registry returns null here, the resulting exception falls
            // into the catch below and isV3 stays false.
            if (this.getReactApplicationContext().hasActiveReactInstance()) {
                CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(this.getCurrentReactContext());
                isV3 = CRNInstanceInfoRegistry.get(this.getCurrentReactContext()).isFetchV3 && methodPost;
            }
        } catch (Throwable error) {
        }


        try {
            final RequestOptions requestParam = ReactJsonConverter.toBean(options, RequestOptions.class);
            if (LogUtil.xlgEnabled()) {
                LogUtil.e("ReactNative", "InvokeSOARequest url:" + path + ", request:" + JSON.toJSONString(requestParam));
            }

            // The JS timeout may be given in seconds or in milliseconds. Values above 1000 are
            // treated as milliseconds and integer-divided down to seconds, and the result is then
            // multiplied back into milliseconds. For example, 15000 becomes 15 and then 15000, 30
            // becomes 30000, 1500 becomes 1 and then 1000, and exactly 1000 is treated as 1000
            // seconds.
            int timeout = Math.abs(requestParam.timeout);
            if (timeout > 1000) {
                timeout = timeout / 1000;
            }

            requestParam.timeout = SOAHTTPUtil.formatTimeout(timeout * 1000);
            final String requestPath = SOAHTTPUtil.appendFrom(path, requestParam.from);
            Map<String, Object> data = null;
            // A string body leaves data null, and the request built below parses requestParam.body
            // itself instead.
            if (options.hasKey("body") && options.getType("body") == ReadableType.String) {
            } else {
                try {
                    // The body is parsed as a JSON object. A parse failure or a null result
                    // becomes an empty map, so the head handling below always has a map to work
                    // on.
                    data = JSON.parseObject(requestParam.body, new TypeReference<HashMap<String, Object>>() {
                    });
                } catch (Exception e) {
                    data = new HashMap<>();
                    e.printStackTrace();
                    LogUtil.e("error when parse body", e);
                }
                if (data == null) {
                    data = new HashMap<>();
                }
                // With no caller head, the body gets a built SOA head when needSOAHead is set, or
                // an empty object otherwise. Either way, the body leaves this branch with a "head"
                // key.
                if (!data.containsKey("head")) {
                    com.alibaba.fastjson.JSONObject head = new com.alibaba.fastjson.JSONObject();
                    if (requestParam.needSOAHead) {
                        head = SOABodyHeadHelper.buildRequestHeadForCRN(requestParam.headExtension, requestPath);
                    }
                    data.put("head", head);
                } else if (requestParam.needSOAHead) {
                    try {
                        // The common head is built even when it is not merged, because
                        // logCustomerSOAHead reports it next to the caller's head.
                        final com.alibaba.fastjson.JSONObject commonHead = SOABodyHeadHelper.buildRequestHeadForCRN(null, requestPath);
                        logCustomerSOAHead(requestPath, data, commonHead);
                        // for XTaro requests, the caller's head fields override the common head when enabled
                        if (isUXTaro && needAddCommonHeadEnable()) {
                            Object originHead = data.get("head");
                            com.alibaba.fastjson.JSONObject originHeadObject = originHead != null
                                    ? JSON.parseObject(originHead.toString()) : null;
                            if (originHeadObject != null) {
                                // putAll lets every field from the caller's head overwrite the
                                // matching common-head field. For example, a caller "cid" replaces
                                // the built one, while common fields the caller left out are kept.
                                commonHead.putAll(originHeadObject);
                            }
                            data.put("head", commonHead);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            requestParam.bodyMap = data;
            // These defaults mean the request builders and the user-agent put below never see a
            // null body string or header map.
            if (requestParam.body == null) {
                requestParam.body = "";
            }
            if (requestParam.headers == null) {
                requestParam.headers = new HashMap<>();
            }
            // The user-agent header is sent only with SOA-head requests. Non-release packages get
            // a "_testPackage" suffix appended to the device user agent.
            if (requestParam.needSOAHead) {
                String ua = DeviceUtil.getUserAgent();
                if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                    ua += "_testPackage";
                }
                requestParam.headers.put("user-agent", ua);
            }


            // Text fetches leave here, and handleFetchText then owns settling the promise and
            // registering the tag.
            if (isCRNFetchText) {
                boolean finalIsCRNCallSotpWithstring = isCRNCallSotpWithstring;
                handleFetchText(requestParam, data, requestPath, finalIsCRNCallSotpWithstring, promise);
                return;
            }

            // Final copies of the flags and path so that the anonymous callback below can capture
            // them.
            final String finalRequestPath = requestPath;
            final boolean finalIsCRNCallSotpWithstring1 = isCRNCallSotpWithstring;
            final boolean finalIsMainServer = isMainServer;
            final boolean finalIsV3 = isV3;
            final HttpResponseCallback<JSONObject> callback = new HttpResponseCallback<JSONObject>() {
                @Override
                public void onResponse(CTHTTPResponse<JSONObject> response) {
                    String extLog = "";
                    if (LogUtil.xlgEnabled()) {
                        if (response != null) {
                            extLog = "InvokeSOACallback success: true, fromCache:" + response.fromCache + ", fromOnRoad:" + response.fromOnRoad + ", fromCacheDisk:" + response.isCacheFromDisk
                                    + ", cost:" + (System.currentTimeMillis() - startTime) + ", url:" + finalRequestPath;
                        } else {
                            extLog = "InvokeSOACallback cost:" + (System.currentTimeMillis() - startTime) + ",  url:" + finalRequestPath + ", success: false";
                        }

                        LogUtil.e("ReactNative", extLog);
                    }

                    try {
                        // Dropping the tag first means a later cancelFetch with the same tag finds
                        // nothing to cancel for a request that has already completed.
                        if (!StringUtil.emptyOrNull(requestParam.tag)) {
                            mRequestTagMap.remove(requestParam.tag);
                        }
                        // Outside V3, the client's parsed bean is used, and if it is missing the
                        // raw bytes are parsed as JSON. In V3 mode both steps are skipped, so the
                        // result always falls through to the key-only object below.
                        JSONObject responseBeanV1 = null;
                        if (response != null && !finalIsV3) {
                            try {
                                responseBeanV1 = response.responseBean;
                            } catch (Exception e) {
                                //no op
                            }
                        }
                        if (responseBeanV1 == null && response != null && !finalIsV3) {
                            responseBeanV1 = new JSONObject(new String(response.originData));
                        }
                        if (responseBeanV1 == null) {
                            // keep the raw response for getFetchResponse and hand back only its key
                            responseBeanV1 = new JSONObject();
                            // A random UUID keys both maps, so JS must call getFetchResponse with
                            // {key: responseV3Key} to obtain the body.
                            String responseFetcherKey = UUID.randomUUID().toString();
                            responseBeanV1.put("responseV3Key", responseFetcherKey);
                            mFetchKey2Response.put(responseFetcherKey, response == null ? null : new String(response.originData));
                            mFetchKey2Json.put(responseFetcherKey, response == null ? null : new JSONObject(new String(response.originData)));
                        }
                        // Failures while adding these metadata fields are ignored so that the
                        // promise still resolves with whatever fields were set. __cachedTime
                        // divides the cached time by 1000, so a cachedTime of 2500 is reported as
                        // 2.5.
                        long costTime = 0;
                        try {
                            if (response != null && response.fromCache) {
                                responseBeanV1.put("__isFromCache", response.fromCache);
                                responseBeanV1.put("__saveCacheTimestamp", response.saveCacheTimestamp);
                                responseBeanV1.put("__cachedTime", (float) response.cachedTime / 1000);
                            }
                            costTime = System.currentTimeMillis() - startTime;
                            // The timing values are sent as strings. For example, a request
                            // started at 1000 and answered at 1350 gives a timeInterval of "350"
                            // and a checkRequestTime of "1000".
                            responseBeanV1.put("timeInterval",
                                    String.valueOf(costTime));
                            responseBeanV1.put("checkRequestTime", String.valueOf(startTime));
                            responseBeanV1.put("checkResponseTime", String.valueOf(System.currentTimeMillis()));
                            if (response != null) {
                                responseBeanV1.put("resBodySize", response.originData.length);
                                responseBeanV1.put("__statusCode", response.statusCode);
                                if (requestParam.enableResponseHeader) {
                                    JSONObject responseHeaderJson = responseHeaderToJSONObject(response);
                                    responseBeanV1.put("responseHeaders", responseHeaderJson);
                                }
                            }
                        } catch (Exception e) {
                            //no op
                        }

                        // In bridgeless mode without an active instance, the callback returns
                        // without resolving or rejecting the promise.
                        if (getReactApplicationContext() != null && getReactApplicationContext().isBridgeless()) {
                            final boolean hasActiveReactInstance = ((ReactApplicationContext) getReactApplicationContext()).hasActiveReactInstance();
                            if (!hasActiveReactInstance) {
                                return;
                            }
                        }

                        // The __crn_callbackJsWithString flag decides whether JS receives the
                        // object as JSON text or as a converted map.
                        if (finalIsCRNCallSotpWithstring1) {
                            promise.resolve(responseBeanV1.toString());
                        } else {
                            promise.resolve(ReactJsonConverter.toWritableMap(responseBeanV1));
                        }

                        // Success resets fetchFailCount to 0 and each onError increments it, so
                        // the count holds failures since the last success for this instance,
                        // across both fetch paths.
                        if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                            CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this));
                            if (crnInstanceInfo != null) {
                                crnInstanceInfo.fetchFailCount = 0;
                            }
                        }

                        // Page timing is recorded only when there is a current activity with watch
                        // info. It is written only by the first main-server response on that page,
                        // because a page type that is already set blocks later writes.
                        Activity activity = getCurrentActivity();
                        if (activity == null) {
                            return;
                        }

                        WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(activity);
                        if (pageInfo == null) {
                            return;
                        }

                        if (finalIsMainServer) {
                            if (StringUtil.isEmpty(pageInfo.getCrnPageType())) {
                                pageInfo.setCrnPageType(finalRequestPath);
                                pageInfo.setRenderStartTime(costTime);
                                pageInfo.setCrnEndTime(System.currentTimeMillis());
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while building or resolving the result rejects with code
                        // "-1" and a "json error!" message.
                        promise.reject("-1", "json error!:" + ex.toString(), ex);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(CTHTTPError cError) {
                    Throwable e = cError.exception;
                    // A null exception is replaced so that the log and rejection below always have
                    // a message.
                    if (e == null) e = new Exception("CRNHttpClient fetch failed");
                    if (LogUtil.xlgEnabled()) {
                        String extLog = "InvokeSOACallback url:" + finalRequestPath + ", success: false, error:" + e.getMessage();
                        LogUtil.e("ReactNative", extLog);
                    }
                    WritableMap error = new WritableNativeMap();
                    error.putString("__statusCode", String.valueOf(cError.statusCode));
                    // Error code -9002 with an SOAACKException cause carries an SOA error status.
                    // Only the first entry of its Errors list is copied into the error map that
                    // goes to JS.
                    if (cError.exception != null && cError.exception.errorCode == -9002
                            && cError.exception.getCause() != null && cError.exception.getCause() instanceof SOAACKException) {
                        CTSOAReponseBean ctsoaReponseBean = ((SOAACKException) cError.exception.getCause()).responseStatus;
                        if (ctsoaReponseBean.Errors != null && ctsoaReponseBean.Errors.size() > 0) {
                            CTSOAReponseBean.Error errorSOA = ctsoaReponseBean.Errors.get(0);
                            if (errorSOA != null) {
                                error.putString("Message", errorSOA.message);
                                error.putString("ErrorCode", errorSOA.code);
                                error.putString("SeverityCode", errorSOA.type);
                                error.putString("ErrorClassification", errorSOA.source);
                                ReadableNativeArray errorFields = formatErrorFields(errorSOA.details);
                                if (errorFields != null && errorFields.size() > 0) {
                                    error.putArray("ErrorFields", errorFields);
                                }
                            }
                        }
                    }
                    // The rejection is wrapped so that the tag cleanup and the fail count below
                    // still run if it throws.
                    try {
                        promise.reject("-1", "load error:" + e.getMessage() + ", statusCode:" + cError.statusCode, e, error);
                    } catch (Exception ignored) {
                    }
                    if (!StringUtil.emptyOrNull(requestParam.tag)) {
                        mRequestTagMap.remove(requestParam.tag);
                    }

                    if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                        CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this));
                        if (crnInstanceInfo != null) {
                            crnInstanceInfo.fetchFailCount++;
                        }
                    }
                    LogUtil.e(TAG, "http on failed" + finalRequestPath + ", cost:" + (System.currentTimeMillis() - startTime), e);
                }
            };

            // The body is the map built above, or the string body parsed as JSON. Callbacks are
            // delivered off the main thread, and every request is marked as coming from "CRN".
            final CTHTTPRequest<JSONObject> tempReq = CTHTTPRequest.buildHTTPRequest(requestPath,
                            data == null ? JSON.parseObject(requestParam.body) : data, JSONObject.class)
                    .timeout(requestParam.timeout).httpHeaders(requestParam.headers).setCallbackToMainThread(false).disableSOTPProxy(requestParam.disableSOTPProxy).setNeedRetry(requestParam.needRetry)
                    .setPCIRequest(requestParam.isPCIRequest).setDisableDefaultRetry(requestParam.disableDefaultRetry)
                    .enableEncrypt(requestParam.enableEncrypt).from("CRN");

            // The product name is found only in bridgeless mode. The caller's extLogInfo is added
            // after it, so a caller "productName" replaces the looked-up one.
            ReactApplicationContext context = null;
            String businessName = "";
            if (getReactApplicationContext() != null && getReactApplicationContext().isBridgeless()) {
                context = (ReactApplicationContext) getReactApplicationContext();
                if (context != null && CRNInstanceInfoRegistry.get(context) != null) {
                    businessName = CRNInstanceInfoRegistry.get(context).inUseProductName;
                }
            }

            Map<String, String> extLogInfoMap = new HashMap<>();
            if (StringUtil.isNotEmpty(businessName)) {
                extLogInfoMap.put("productName", businessName);
            }

            if (requestParam.extLogInfo != null) {
                extLogInfoMap.putAll(requestParam.extLogInfo);
            }
            tempReq.extLogInfo(extLogInfoMap);

            // sendImmediately is only ever switched on here, so a false option leaves the request
            // at the client's default.
            if (requestParam.sendImmediately) {
                tempReq.setSendImmediately(true);
            }
            tempReq.isPreload = requestParam.isPreload;
            tempReq.setUseCommonHead(false);
            if (StringUtil.equalsIgnoreCase(requestParam.method, "get")) {
                tempReq.method(CTHTTPRequest.HTTPMethod.GET);
            } else {
                tempReq.method(CTHTTPRequest.HTTPMethod.POST);
            }


            CTHTTPClient.getInstance().sendWithControl(tempReq, callback);

            // The tag is recorded after the request has been handed to the client.
            if (!StringUtil.emptyOrNull(requestParam.tag)) {
                mRequestTagMap.put(requestParam.tag, tempReq);
            }
        } catch (Exception ex) {
            // Any exception thrown while preparing or sending rejects with "android inner error",
            // and in that case no callback settles the promise.
            promise.reject("-1", "android inner error:" + ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    /**
     * Turns SOA error details into [{ErrorCode, Message}] maps. A null or empty list gives null,
     * and null entries are skipped, so details [{"A","bad"}, null] yield one map. If an exception
     * is thrown mid-loop, it is logged and the maps built so far are returned.
     */
    private WritableNativeArray formatErrorFields(List<CTSOAReponseBean.ErrorDetail> errorDetailList) {
        if (errorDetailList == null || errorDetailList.size() < 1) {
            return null;
        }

        WritableNativeArray writableArrayFields = new WritableNativeArray();
        try {
            for (int i = 0; i < errorDetailList.size(); i++) {
                CTSOAReponseBean.ErrorDetail errorDetail = errorDetailList.get(i);
                if (errorDetail == null) {
                    continue;
                }
                WritableNativeMap writableMapField = new WritableNativeMap();
                writableMapField.putString("ErrorCode", errorDetail.key);
                writableMapField.putString("Message", errorDetail.value);
                writableArrayFields.pushMap(writableMapField);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "formatErrorFields exception", ex);
        }
        return writableArrayFields;
    }

    /**
     * Returns a cached response for the given cacheKey directly rather than through a promise. A
     * missing or non-string key, or a cache miss, gives an empty map. The instance's isV3Enabled
     * flag chooses between the org.json path and the direct-map V3 path.
     */
    @Override
    public WritableMap getCacheResponse(final ReadableMap options) {
        long startTime = System.nanoTime();

        if (options.hasKey("cacheKey") && options.getType("cacheKey") == ReadableType.String) {
            String path = options.getString("cacheKey");
            boolean isCRNCache = false;
            boolean isCRNFetchFromCache = false;

            try {
                if (options != null && options.hasKey("__crn_fetch_from_cache")) {
                    isCRNFetchFromCache = options.getBoolean("__crn_fetch_from_cache");
                }
            } catch (Throwable error) {
            }


            // A missing or inactive instance leaves isCRNCache false, so the org.json path is
            // used.
            if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(this.getCurrentReactContext());
                if (crnInstanceInfo != null) {
                    isCRNCache = crnInstanceInfo.isV3Enabled();
                }
            }
            if (!isCRNCache) {
                // Reads the cache entry through the org.json parser. A hit needs both a response
                // and a non-null bean.
                CTHTTPResponse<JSONObject> cacheResponse = CTHTTPClient.getInstance().getCachedResponse(path, ResponseConverterFactory.getInstance().orgJsonParser, JSONObject.class);

                if (cacheResponse != null && cacheResponse.responseBean != null) {
                    if (cacheResponse.fromCache) {
                        try {
                            cacheResponse.responseBean.put("__isFromCache", cacheResponse.fromCache);
                            cacheResponse.responseBean.put("__saveCacheTimestamp", cacheResponse.saveCacheTimestamp);
                            cacheResponse.responseBean.put("__cachedTime", (float) cacheResponse.cachedTime / 1000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getCacheResponse exception.", e);
                        }
                    }

                    // Removal happens only on a hit, and only when the caller passed
                    // __crn_fetch_from_cache, so a miss never touches the cache.
                    if (isCRNFetchFromCache) {
                        // drop the cached entry once it has been read
                        CTHTTPClient.getInstance().removeCache(path);
                    }

                    // Nanosecond differences are divided by 1,000,000 into millisecond strings.
                    // For example, 2,500,000 ns becomes "2.5". nativeJsonTime covers the map
                    // conversion, and nativeCostTime covers everything from entry up to the
                    // conversion.
                    long startMapConvert = System.nanoTime();
                    WritableNativeMap response = ReactJsonConverter.toWritableMap(cacheResponse.responseBean);
                    long endConvertTime = System.nanoTime();
                    response.putString("nativeJsonTime", String.valueOf((double) (endConvertTime - startMapConvert) / (double) 1000000));
                    response.putString("nativeCostTime", String.valueOf((double) (startMapConvert - startTime) / (double) 1000000));
                    if (LogUtil.xlgEnabled()) {
                        String extLog = "InvokeSOACallback getCacheResponse success: true, fromCache:" + cacheResponse.fromCache +
                                ", url:" + ReactJsonConverter.toJsonObject(options).toString() + " , cost:" + ((endConvertTime - startTime) / (long) 1000000);
                        LogUtil.e("ReactNative", extLog);
                    }
                    return response;
                }
            } else {
                // On the V3 path the bytes are parsed directly into a WritableNativeMap, so there
                // is no conversion step. The two timestamps below are taken back to back, which
                // makes nativeJsonTime close to zero. The map is also marked with isV3 true.
                CTHTTPResponse<WritableNativeMap> cacheResponse = null;
                cacheResponse = CTHTTPClient.getInstance().getCachedResponse(path, icthttpResponseDeserializePolicy, WritableNativeMap.class);

                if (cacheResponse != null && cacheResponse.responseBean != null) {
                    if (cacheResponse.fromCache) {
                        try {
                            cacheResponse.responseBean.putBoolean("__isFromCache", cacheResponse.fromCache);
                            cacheResponse.responseBean.putDouble("__saveCacheTimestamp", cacheResponse.saveCacheTimestamp);
                            cacheResponse.responseBean.putDouble("__cachedTime", (float) cacheResponse.cachedTime / 1000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getCacheResponse exception.", e);
                        }
                    }

                    if (isCRNFetchFromCache) {
                        // drop the cached entry once it has been read
                        CTHTTPClient.getInstance().removeCache(path);
                    }


                    if (LogUtil.xlgEnabled()) {
                        String extLog = "InvokeSOACallback getCacheResponse success: true, fromCache:" + cacheResponse.fromCache +
                                ", url:" + ReactJsonConverter.toJsonObject(options).toString();
                        LogUtil.e("ReactNative", extLog);
                    }

                    long startMapConvert = System.nanoTime();
                    long endConvertTime = System.nanoTime();

                    cacheResponse.responseBean.putString("nativeJsonTime", String.valueOf((double) (endConvertTime - startMapConvert) / (double) 1000000));
                    cacheResponse.responseBean.putString("nativeCostTime", String.valueOf((double) (startMapConvert - startTime) / (double) 1000000));
                    cacheResponse.responseBean.putBoolean("isV3", true);
                    LogUtil.i(TAG, "is V3");
                    return cacheResponse.responseBean;
                }
            }
        }

        // Reached for a missing or non-string cacheKey and for a miss on either path.
        return new WritableNativeMap();
    }

    /**
     * Returns a cached response as JSON text. It returns null when cacheKey is missing or not a
     * string, "{}" on a miss on the byte path, and null on a miss on the JSON path.
     */
    @Override
    public String getCacheResponseString(final ReadableMap options) {
        ReactApplicationContext context = null;
        String businessName = "";
        long startTime = System.nanoTime();
        boolean isV3 = false;

        if (options.hasKey("cacheKey") && options.getType("cacheKey") == ReadableType.String) {
            // The usage metric is logged only for calls that supply a string cacheKey.
            traceUsed();
            if (getReactApplicationContext() != null && getReactApplicationContext().isBridgeless()) {
                context = (ReactApplicationContext) getReactApplicationContext();
                if (context != null && CRNInstanceInfoRegistry.get(context) != null) {
                    businessName = CRNInstanceInfoRegistry.get(context).inUseProductName;
                }
                // The V3 text path is forced only in bridgeless mode, when no product name is
                // known, the package is not a release package, and the instance's businessURL
                // starts with "http".
                if (StringUtil.isEmpty(businessName) && !ctrip.android.basebusiness.env.Package.isMCDReleasePackage() && CRNInstanceInfoRegistry.get(context) != null && StringUtil.isNotEmpty(CRNInstanceInfoRegistry.get(context).businessURL) && CRNInstanceInfoRegistry.get(context).businessURL.startsWith("http")) {
                    isV3 = true;
                }
            }

            String path = options.getString("cacheKey");
            // Fixed pre-render products and forced V3 read the raw cached bytes, which avoids
            // parsing. Cache metadata is then spliced into the text by addCacheInfo instead of
            // being put into an object.
            if (CRNGlobalConfig.isFixedPreRenderAllowed(businessName) || (isV3)) {
                CTHTTPResponse<byte[]> cacheResponse = CTHTTPClient.getInstance().getCachedResponse(path, ResponseConverterFactory.getInstance().byteArrayParser, byte[].class);
                if (cacheResponse != null && cacheResponse.responseBean != null) {
                    String resultStr = new String(cacheResponse.responseBean);
                    if (cacheResponse.fromCache) {
                        resultStr = addCacheInfo(resultStr, cacheResponse.fromCache, cacheResponse.saveCacheTimestamp, ((float) cacheResponse.cachedTime / 1000));
                    }
                    long endTime = System.nanoTime();


                    if (LogUtil.xlgEnabled()) {
                        String extLog = "InvokeSOACallback getCacheResponseString success: true,byte to String, fromCache:" + cacheResponse.fromCache +
                                ", url:" + ReactJsonConverter.toJsonObject(options).toString() + " , cost:" + ((endTime - startTime) / (long) 1000000);
                        LogUtil.e("ReactNative", extLog);
                    }
                    // An empty decoded body falls through to "{}", just as a miss does.
                    if (StringUtil.isNotEmpty(resultStr)) {
                        return resultStr;
                    }
                }

                return "{}";
            } else {
                // Other products parse the cache entry into an org.json object and add the
                // metadata fields before serialising it.
                CTHTTPResponse<JSONObject> cacheResponse = CTHTTPClient.getInstance().getCachedResponse(path, ResponseConverterFactory.getInstance().orgJsonParser, JSONObject.class);

                if (cacheResponse != null && cacheResponse.responseBean != null) {
                    if (cacheResponse.fromCache) {
                        try {
                            cacheResponse.responseBean.put("__isFromCache", cacheResponse.fromCache);
                            cacheResponse.responseBean.put("__saveCacheTimestamp", cacheResponse.saveCacheTimestamp);
                            cacheResponse.responseBean.put("__cachedTime", (float) cacheResponse.cachedTime / 1000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getCacheResponse exception.", e);
                        }
                    }


                    long endTime = System.nanoTime();


                    if (LogUtil.xlgEnabled()) {
                        String extLog = "InvokeSOACallback getCacheResponseString success: true,JSONObject to String, fromCache:" + cacheResponse.fromCache +
                                ", url:" + ReactJsonConverter.toJsonObject(options).toString() + " , cost:" + ((endTime - startTime) / (long) 1000000);
                        LogUtil.e("ReactNative", extLog);
                    }
                    String resultStr = null;
                    // Forced V3 and fixed-list products are serialised with org.json's toString,
                    // and all others with fastjson's toJSONString.
                    if (isV3) {
                        resultStr = cacheResponse.responseBean.toString();
                    } else if (StringUtil.isNotEmpty(businessName) && CRNGlobalConfig.isInFixedList(businessName)) {
                        resultStr = cacheResponse.responseBean.toString();
                    } else {
                        resultStr = JSON.toJSONString(cacheResponse.responseBean);
                    }
                    return resultStr;
                }
            }
        }

        return null;
    }

    /**
     * Returns the body stored by a V3 fetch under options.key and consumes it. A missing key, or
     * no stored text, gives an empty map. isV3Enabled chooses between parsing the raw text with
     * JsonMapParser and converting the stored org.json object. When enabled, a background task
     * also compares the output of both parsers.
     */
    @Override
    public WritableMap getFetchResponse(final ReadableMap options) {
        if (!options.hasKey("key")) {
            return new WritableNativeMap();
        }
        String key = options.getString("key");
        Log.i(TAG, "is fetch V3");
        boolean isCRNCache = false;
        if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
            CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(this.getCurrentReactContext());
            if (crnInstanceInfo != null) {
                isCRNCache = crnInstanceInfo.isV3Enabled();
            }
        }
        String responseStr = mFetchKey2Response.get(key);
        // A final copy of the text for the background task, since the local variable is not
        // effectively final.
        String finalResponseStr = responseStr != null ? new String(responseStr) : null;
        if (StringUtil.isEmpty(responseStr)) {
            return new WritableNativeMap();
        }

        // When the compare switch is on, both parsers run on the same text and the equality of
        // their toString output is logged as the metric "o_crn_v3_test". A parse exception logs a
        // failed comparison with the error message and an empty product name instead.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                boolean crnParseMapEnable = CRNGlobalConfig.isMapParserCompareEnabled();
                WritableNativeMap v3parseMap = null;
                WritableMap oldParseMap = null;
                if (!crnParseMapEnable) {
                    return;
                }
                HashMap<String, Object> tags = new HashMap<>();
                boolean exception = false;
                String businessName = "";
                try {

                    if (finalResponseStr != null) {
                        v3parseMap = (WritableNativeMap) JsonMapParser.parse(finalResponseStr);
                        oldParseMap = ReactJsonConverter.toWritableMap(new JSONObject(finalResponseStr));

                        if (NativeCRNHTTPClientModule.this.getReactApplicationContext().hasActiveReactInstance()) {
                            businessName = CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this)) != null ? CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this)).inUseProductName : "";
                        }
                    }

                } catch (Exception e) {
                    exception = true;
                    tags.put("compareResult", false);
                    tags.put("hasException", true);
                    tags.put("errMsg", e.getMessage());
                    tags.put("productName", "");
                    UBTLogUtil.logMetric("o_crn_v3_test", 1, tags);
                    return;
                }

                if (v3parseMap != null && oldParseMap != null) {
                    boolean compareResult = oldParseMap.toString().equals(v3parseMap.toString());
                    tags.put("compareResult", compareResult);
                    tags.put("hasException", exception);
                    tags.put("productName", businessName);
                    UBTLogUtil.logMetric("o_crn_v3_test", 1, tags);
                }
            }
        });

        WritableNativeMap returnMap = new WritableNativeMap();
        try {
            if (isCRNCache) {
                returnMap = (WritableNativeMap) JsonMapParser.parse(responseStr);
                Log.i(TAG, "is V3 map");
            } else {
                returnMap = (WritableNativeMap) ReactJsonConverter.toWritableMap(mFetchKey2Json.get(key));
                mFetchKey2Json.remove(key);
            }
        } catch (Exception e) {
            // The parse failure is rethrown unchecked before the removals below, so a failed read
            // leaves both entries stored.
            throw new RuntimeException(e);
        }
        // Both maps are cleared for this key, so a second call with the same key returns an empty
        // map.
        mFetchKey2Response.remove(key);
        mFetchKey2Json.remove(key);
        return returnMap;
    }

    /**
     * Rejects every call with "parameters is invalid", whatever arguments are passed.
     */
    @Override
    public void getPBCacheResponse(final ReadableMap pathAndOptions, final Promise promise) {
        promise.reject(new IllegalStateException("parameters is invalid"));
    }

    /**
     * Builds the request-head fields from AppInfoConfig. "auth" and "sauth" both carry the user
     * auth, and "ctok" is always an empty string.
     */
    @Override
    public WritableMap getRequestHeader() {
        WritableNativeMap header = new WritableNativeMap();
        header.putString("syscode", AppInfoConfig.getSystemCode());
        header.putString("lang", AppInfoConfig.getAppLanguage());
        header.putString("auth", AppInfoConfig.getUserAuth());
        header.putString("cid", AppInfoConfig.getClientId());
        header.putString("ctok", "");
        header.putString("cver", AppInfoConfig.getAppInnerVersionCode());
        header.putString("sid", AppInfoConfig.getSourceId());
        header.putString("sauth", AppInfoConfig.getUserAuth());
        header.putString("appid", AppInfoConfig.getAppId());
        return header;
    }

    /**
     * Reports whether CTHTTPClient has a request with this cacheKey in flight. A missing or
     * non-string key gives false.
     */
    @Override
    public boolean isSameRequestOnRoad(final ReadableMap options) {
        if (options.hasKey("cacheKey") && options.getType("cacheKey") == ReadableType.String) {
            String cacheKey = options.getString("cacheKey");
            CRNGlobalConfig.getHostDelegate().getCRNNetworkHook();
            boolean sameRequestOnRoad = CTHTTPClient.getInstance().isRequestOnRoad(cacheKey);
            return sameRequestOnRoad;
        }
        return false;
    }

    /**
     * Drops the cache entry for cacheKey, and does nothing when the key is missing or not a
     * string.
     */
    @Override
    public void removeCache(final ReadableMap options) {
        if (options.hasKey("cacheKey") && options.getType("cacheKey") == ReadableType.String) {
            String cacheKey = options.getString("cacheKey");
            CTHTTPClient.getInstance().removeCache(cacheKey);
        }
    }

    /**
     * Both sendPBRequest overloads reject. This one accepts a null promise and does nothing in
     * that case.
     */
    @Override
    public void sendPBRequest(final String path, final ReadableMap pathAndOptions, final ReadableMap data, final Promise promise) {
        if (promise != null) {
            promise.reject(new IllegalStateException("Call the sendPBRequest method error."));
        }
    }

    /**
     * The ByteBuffer overload always rejects with code "-1".
     */
    @ReactMethod
    public void sendPBRequest(final String path, final ReadableMap pathAndOptions, final ByteBuffer data, final Promise promise) {
        promise.reject("-1", "android crn pbRequest inner error");
    }

    /**
     * Text variant of fetch: the response bytes are decoded as UTF-8 into a "result" field with
     * optional cache and header fields, without the V3 key or timing fields. Tag registration,
     * fail-count updates and SOA error extraction follow the same pattern as fetch.
     */
    private void handleFetchText(RequestOptions options, Map<String, Object> body, String requestPath, boolean isCRNCallSotpWithstring, Promise promise) {
        final String tag = options != null ? options.tag : null;
        // A null options object leaves header copying off.
        boolean enableResponseHeader = options != null && options.enableResponseHeader ? options.enableResponseHeader : false;
        final HttpResponseCallback<byte[]> callback = new HttpResponseCallback<byte[]>() {
            @Override
            public void onResponse(CTHTTPResponse<byte[]> response) {
                try {
                    if (!StringUtil.emptyOrNull(tag)) {
                        mRequestTagMap.remove(tag);
                    }
                    JSONObject responseBean = null;
                    responseBean = new JSONObject();

                    try {
                        // A null or zero-length body gives an empty "result". A decode failure is
                        // logged, and the result is then sent without a "result" field.
                        responseBean.put("result", (response.responseBean != null && response.responseBean.length > 0)
                                ? new String(response.responseBean, "utf-8") : "");
                    } catch (Exception e) {
                        Log.e("NativeCRNHTTPClientModule_fetch_text", "get response bean error:" + e.toString());
                    }
                    if (response.fromCache) {
                        responseBean.put("__isFromCache", response.fromCache);
                        responseBean.put("__saveCacheTimestamp", response.saveCacheTimestamp);
                        responseBean.put("__cachedTime", (float) response.cachedTime / 1000);
                    }
                    if (enableResponseHeader) {
                        JSONObject responseHeaderJson = responseHeaderToJSONObject(response);
                        responseBean.put("responseHeaders", responseHeaderJson);
                    }
                    Log.w("crn error http res ", responseBean.toString());
                    if (isCRNCallSotpWithstring) {
                        promise.resolve(responseBean.toString());
                    } else {
                        promise.resolve(ReactJsonConverter.toWritableMap(responseBean));
                    }
                    if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                        CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this));
                        if (crnInstanceInfo != null) {
                            crnInstanceInfo.fetchFailCount = 0;
                        }
                    }
                } catch (Exception ex) {
                    promise.reject("-1", "json error!:" + ex.toString(), ex);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(CTHTTPError cError) {
                Throwable e = cError.exception;
                if (e == null) {
                    e = new Exception("CRNHttpClient fetch failed");
                }
                WritableMap error = new WritableNativeMap();
                // Same SOA error extraction as fetch, but this error map carries no __statusCode
                // field.
                if (cError.exception != null && cError.exception.errorCode == -9002
                        && cError.exception.getCause() != null && cError.exception.getCause() instanceof SOAACKException) {
                    CTSOAReponseBean ctsoaReponseBean = ((SOAACKException) cError.exception.getCause()).responseStatus;
                    if (ctsoaReponseBean.Errors != null && ctsoaReponseBean.Errors.size() > 0) {
                        CTSOAReponseBean.Error errorSOA = ctsoaReponseBean.Errors.get(0);
                        if (errorSOA != null) {
                            error.putString("Message", errorSOA.message);
                            error.putString("ErrorCode", errorSOA.code);
                            error.putString("SeverityCode", errorSOA.type);
                            error.putString("ErrorClassification", errorSOA.source);
                            ReadableNativeArray errorFields = formatErrorFields(errorSOA.details);
                            if (errorFields != null && errorFields.size() > 0) {
                                error.putArray("ErrorFields", errorFields);
                            }
                        }
                    }
                }
                Log.w("crn error http res fail ", e.getMessage());
                try {
                    promise.reject("-1", "load error:" + e.getMessage() + ", statusCode:" + cError.statusCode, e, error);
                } catch (Exception ignored) {
                }
                if (!StringUtil.emptyOrNull(tag)) {
                    mRequestTagMap.remove(tag);
                }
                if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                    CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(reactContextOf(NativeCRNHTTPClientModule.this));
                    if (crnInstanceInfo != null) {
                        crnInstanceInfo.fetchFailCount++;
                    }
                }
                LogUtil.e(TAG + "_fetch_text", "http on failed" + requestPath, e);
            }
        };

        // A body map is sent as-is. Without one, the body string is sent raw when isBodyString is
        // set, or is otherwise parsed as JSON.
        final CTHTTPRequest<byte[]> tempReq;

        boolean isBodyString = options != null ? options.isBodyString : false;
        if (body != null) {
            tempReq = CTHTTPRequest.buildHTTPRequest(requestPath,
                            body, byte[].class)
                    .timeout(options.timeout).httpHeaders(options.headers)
                    .setCallbackToMainThread(false)
                    .disableSOTPProxy(options.disableSOTPProxy)
                    .setNeedRetry(options.needRetry)
                    .setPCIRequest(options.isPCIRequest)
                    .enableEncrypt(options.enableEncrypt).from("CRN");
        } else {
            tempReq = CTHTTPRequest.buildHTTPRequest(requestPath,
                            isBodyString ? options.body : JSON.parseObject(options.body), byte[].class)
                    .timeout(options.timeout).httpHeaders(options.headers)
                    .setCallbackToMainThread(false)
                    .disableSOTPProxy(options.disableSOTPProxy)
                    .setNeedRetry(options.needRetry)
                    .setPCIRequest(options.isPCIRequest)
                    .enableEncrypt(options.enableEncrypt).from("CRN");
        }
        // The caller's extLogInfo is passed unchanged, without the product name that fetch adds.
        if (tempReq != null && options != null && options.extLogInfo != null) {
            tempReq.extLogInfo(options.extLogInfo);
        }

        if (options.sendImmediately) {
            tempReq.setSendImmediately(true);
        }

        tempReq.isPreload = options.isPreload;

        tempReq.setUseCommonHead(false);
        if (StringUtil.equalsIgnoreCase(options.method, "get")) {
            tempReq.method(CTHTTPRequest.HTTPMethod.GET);
        } else {
            tempReq.method(CTHTTPRequest.HTTPMethod.POST);
        }
        CTHTTPClient.getInstance().sendWithControl(tempReq, callback);
        if (!StringUtil.emptyOrNull(tag)) {
            mRequestTagMap.put(tag, tempReq);
        }
    }

    /**
     * Cancels by tag only. The options are converted into RequestOptions again just to read the
     * tag. A CTHTTPRequest entry is cancelled through CTHTTPClient, a String entry through the
     * SOTP manager, and any other entry or a missing one is ignored.
     */
    @Override
    public void cancelFetch(String fetchKey, ReadableMap options) {

        final RequestOptions requestParam = ReactJsonConverter.toBean(options, RequestOptions.class);
        final String tag = requestParam != null ? requestParam.tag : null;
        if (!StringUtil.emptyOrNull(tag)) {
            // Removing the entry before cancelling means a second cancel with the same tag does
            // nothing.
            Object request = mRequestTagMap.remove(tag);
            if (request != null && request instanceof CTHTTPRequest) {
                CTHTTPClient.getInstance().cancelRequest((CTHTTPRequest) request);
            } else if (request != null && request instanceof String) {
                CtripAppHttpSotpManager.cancelRequest((String) request);
            }
        }
    }

    /**
     * Static accessors like this one expose private state and helpers to code that holds a module
     * instance.
     */
    public static ReactApplicationContext reactContextOf(NativeCRNHTTPClientModule module) {
        return module.getCurrentReactContext();
    }

    public static boolean isCustomerSOAHeadLogEnabled(NativeCRNHTTPClientModule module) {
        return module.logCustomerSOAHeadEnable();
    }

    public static JSONObject getResponseHeaders(NativeCRNHTTPClientModule module, CTHTTPResponse response) {
        return module.responseHeaderToJSONObject(response);
    }

    /**
     * Returns the live map itself, so callers see and change the same entries getFetchResponse
     * uses.
     */
    public static ConcurrentHashMap getFetchKey2Response(NativeCRNHTTPClientModule module) {
        return module.mFetchKey2Response;
    }

    public static WritableNativeArray formatErrors(NativeCRNHTTPClientModule module, List<CTSOAReponseBean.ErrorDetail> errors) {
        return module.formatErrorFields(errors);
    }

    public static ConcurrentHashMap getFetchKey2Json(NativeCRNHTTPClientModule module) {
        return module.mFetchKey2Json;
    }

    /**
     * Returns the live tag map that fetch, the callbacks and cancelFetch all update.
     */
    public static HashMap getRequestTagMap(NativeCRNHTTPClientModule module) {
        return module.mRequestTagMap;
    }

    /**
     * Inserts the three cache fields before the last "}" of the text, so the input is expected to
     * end with a JSON object. For example, {"a":1} with true, 100 and 2.5 becomes
     * {"a":1,"__isFromCache":true,"__saveCacheTimestamp":100,"__cachedTime":2.5}. The builder is
     * pre-sized with 80 extra characters for the added fields.
     */
    public static String addCacheInfo(String response, boolean fromCache, long saveCacheTimestamp, double cachedTime) {
        int endIndex = response.lastIndexOf("}");
        StringBuilder sb = new StringBuilder(response.length() + 80);
        sb.append(response, 0, endIndex).append(",\"__isFromCache\":").append(fromCache).append(",\"__saveCacheTimestamp\":").append(saveCacheTimestamp).append(",\"__cachedTime\":").append(cachedTime).append("}");
        return sb.toString();
    }

    public static interface CRNHttpInterceptor {
    }

    public static interface CRNHttpListener {
    }
}
