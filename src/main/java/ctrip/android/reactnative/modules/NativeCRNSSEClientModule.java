/*
 * Connects server-sent-event streams between JS and SseClient. createSSE turns a JS config into a
 * CTHTTPRequest and stores it in crnSSEManager under the JS-supplied requestId. A later
 * callNativeSSE with method "open" or "preload" and the same "_guid" looks that request up and
 * starts it, so createSSE must run first. Live stream callbacks reach JS as device events named
 * "sse_<requestId>_<suffix>". Terminal callbacks drop the registry entry, and "close" drops it and
 * cancels the request. callNativeSSESync answers cache queries synchronously and returns cached
 * events shaped like live ones.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.fbreact.specs.NativeCRNSSEClientSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.sse.CtripHTTPSSEEvent;
import ctrip.android.httpv2.sse.CtripHTTPSSELoadType;
import ctrip.android.httpv2.sse.cache.SSECacheResponse;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

import org.json.JSONObject;

import unnamed.ReactJsonConverter;
import unnamed.MapStateListener;
import unnamed.SseClient;
import unnamed.SseEvent;

@ReactModule(name = NativeCRNSSEClientModule.NAME)
@ProguardKeep
public class NativeCRNSSEClientModule extends NativeCRNSSEClientSpec {

    public static final String NAME = "CRNSSEClient";
    private static final String TAG = "NativeCRNSSEClientModule";
    /**
     * Holds requests keyed by requestId between createSSE and open. Entries are removed by close,
     * onDetach and onRelease. setCallbackToMainThread(false) lets listener callbacks arrive on
     * other threads, so the map must be concurrent.
     */
    private ConcurrentHashMap<String, CTHTTPRequest> crnSSEManager = new ConcurrentHashMap<String, CTHTTPRequest>();

    /**
     * Filled from the JS body info by ReactJsonConverter.toBean. Defaults are POST, common headers
     * on and timeout 0. createSSE normalizes timeout and sets bodyMap.
     */
    @ProguardKeep
    public static class SseRequestConfig {
        public String requestId;
        public String bodyText;
        public String httpMethod = "POST";
        public Map<String, String> headers;
        public Map<String, String> extLogInfo;
        public String from;
        public boolean useCommonHeaders = true;
        public List<Map<String, String>> headParams;
        public Map<String, Object> bodyMap;
        public int timeout;
    }

    public NativeCRNSSEClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void callNativeSSE(ReadableMap info) {
        // When info or a key is missing, requestId is empty and method is "unknown". preConnect
        // and removeCache are handled before the requestId check, so they work without a "_guid".
        String requestId = info != null && info.hasKey("_guid") ? info.getString("_guid") : "";
        String method = info != null && info.hasKey("method") ? info.getString("method") : "unknown";
        ReadableMap param = info != null && info.hasKey("params") ? info.getMap("params") : null;

        if ("preConnect".equals(method)) {
            String host = "";
            if (info != null && info.hasKey("host")) {
                host = info.getString("host");
            }
            // An empty or missing host skips the pre-connect entirely.
            if (!TextUtils.isEmpty(host)) {
                SseClient.getDefault().preConnect(host);
            }
            return;
        }

        if ("removeCache".equals(method)) {
            removeCacheResponse(param);
            return;
        }

        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(method)) {
            return;
        }

        // An id never registered by createSSE, or already removed after its stream ended, is
        // silently ignored. "preload" starts the same stored request but with the silent listener
        // and the isPreload flag.
        if ("open".equals(method) || "preload".equals(method)) {
            if (crnSSEManager != null && crnSSEManager.containsKey(requestId)) {
                CTHTTPRequest request = crnSSEManager.get(requestId);
                if (request != null) {
                    sseRequest(request, requestId, "preload".equals(method));
                }
            }
        } else if ("close".equals(method)) {
            closeSSERequest(requestId);
        }
    }

    @Override
    public WritableMap callNativeSSESync(ReadableMap info) {
        // An unrecognized method, or an exception thrown while handling one, returns whatever has
        // been put into the map so far, possibly an empty map.
        String method = info != null && info.hasKey("method") ? info.getString("method") : "unknown";
        ReadableMap param = info != null && info.hasKey("params") ? info.getMap("params") : null;

        WritableMap map = Arguments.createMap();
        try {
            if ("isSameRequestOnRoad".equals(method)) {
                boolean isSameRequestOnRoad = isSameRequestOnRoad(param);
                map.putBoolean("result", isSameRequestOnRoad);
            } else if ("getCacheEventsSync".equals(method)) {
                WritableArray writableArray = getCacheResponse(param);
                map.putArray("events", writableArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Only drops the registry entry and does not cancel the request; the listeners call it once a
     * stream has already detached or failed.
     */
    private boolean removeSSERequest(String requestId) {
        boolean hasValue = false;
        if (TextUtils.isEmpty(requestId)) {
            return hasValue;
        }
        try {
            if (crnSSEManager != null && crnSSEManager.containsKey(requestId)) {
                crnSSEManager.remove(requestId);
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasValue;
    }

    /**
     * Removes the entry and cancels the stream through its request tag. Returns true whenever an
     * entry existed. Exceptions are ignored, and the flag keeps whatever value it had reached.
     */
    private boolean closeSSERequest(String requestId) {
        boolean hasValue = false;
        if (TextUtils.isEmpty(requestId)) {
            return hasValue;
        }
        try {
            if (crnSSEManager != null && crnSSEManager.containsKey(requestId)) {
                CTHTTPRequest request = crnSSEManager.remove(requestId);
                if (request != null) {
                    SseClient.getDefault().cancelRequest(request.getRequestTag());
                }
                hasValue = true;
            }
        } catch (Exception e) {
        }
        return hasValue;
    }

    /**
     * Emits to JS as a device event; when there is no React context, the event is skipped.
     */
    private void sendEvent(String eventName, WritableMap map) {
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext != null) {
            reactContext.emitDeviceEvent(eventName, map);
        }
    }

    private boolean isSameRequestOnRoad(ReadableMap info) {
        // A missing or non-string cacheKey answers false without querying SseClient.
        if (info != null && info.hasKey("cacheKey") && info.getType("cacheKey") == ReadableType.String) {
            String cacheKey = info.getString("cacheKey");
            return SseClient.getDefault().hasCache(cacheKey);
        }
        return false;
    }

    private WritableArray getCacheResponse(ReadableMap info) {
        WritableArray array = new WritableNativeArray();
        if (info == null) {
            return array;
        }
        String cacheKey = "";
        // A missing or non-string cacheKey leaves the key empty, and the lookup still runs with
        // "".
        if (info.hasKey("cacheKey") && info.getType("cacheKey") == ReadableType.String) {
            cacheKey = info.getString("cacheKey");
        }
        boolean isOnlyUseMem = false;
        if (info.hasKey("onlyMemory")) {
            isOnlyUseMem = info.getBoolean("onlyMemory");
        }
        try {
            // The cache location follows "onlyMemory": MEM when it is true, MEN_DISK otherwise.
            CTHTTPClient.CacheConfig config = new CTHTTPClient.CacheConfig(30000, true, cacheKey, isOnlyUseMem ? CTHTTPClient.CacheConfig.CacheLocation.MEM : CTHTTPClient.CacheConfig.CacheLocation.MEN_DISK);
            SSECacheResponse cacheResponse = SseClient.getDefault().getCacheResponse(cacheKey, config);
            if (cacheResponse != null && cacheResponse.sseEventList != null && cacheResponse.sseEventList.size() > 0) {
                for (CtripHTTPSSEEvent event : cacheResponse.sseEventList) {
                    if (event != null) {
                        WritableMap map = Arguments.createMap();
                        map.putString("id", event.id);
                        String eventType = event.type;
                        // An empty event type defaults to "message", the same default that
                        // onUpdate uses for live events.
                        if (TextUtils.isEmpty(eventType)) {
                            eventType = "message";
                        }
                        map.putString("event", eventType);
                        // Cached events are always tagged with the "cache" load type, so JS can
                        // tell them apart from network events.
                        map.putString("loadType", CtripHTTPSSELoadType.cache.name());
                        String text = event.data;
                        WritableNativeMap data = null;
                        try {
                            if (!TextUtils.isEmpty(text)) {
                                // Event data that parses as a JSON object goes into "dataObj", and
                                // "data" is left empty; for example, {"a":1} gives dataObj {a:1}
                                // and data "". Text that is empty or not an object, such as
                                // "hello", stays in "data" with an empty dataObj.
                                data = ReactJsonConverter.toWritableNativeMap(new JSONObject(text));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data != null) {
                            map.putMap("dataObj", data);
                            map.putString("data", "");
                        } else {
                            map.putString("data", text);
                            map.putMap("dataObj", new WritableNativeMap());
                        }
                        array.pushMap(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * A missing or non-string cacheKey passes "" to SseClient. Failures are only logged with the
     * key and the message.
     */
    private void removeCacheResponse(ReadableMap info) {
        if (info == null) {
            return;
        }
        String cacheKey = "";
        try {
            if (info.hasKey("cacheKey") && info.getType("cacheKey") == ReadableType.String) {
                cacheKey = info.getString("cacheKey");
            }
            SseClient.getDefault().removeCacheResponse(cacheKey);
        } catch (Exception e) {
            CTLogUtil.logError(TAG, "removeCacheResponse exception " + "cacheKey:" + cacheKey + ";" + "error:" + e.getMessage());
        }
    }

    @Override
    public void createSSE(String sseUrl, ReadableMap bodyInfo) {
        SseRequestConfig config = ReactJsonConverter.toBean(bodyInfo, SseRequestConfig.class);

        // Values above 1000 are taken as milliseconds and cut to whole seconds, while smaller
        // values are taken as seconds; the result is multiplied back by 1000 before formatTimeout.
        // Examples: 15000 gives 15000, 20 gives 20000, 1500 gives 1000 and -5 gives 5000.
        int timeout = Math.abs(config.timeout);
        config.timeout = SOAHTTPUtil.formatTimeout((timeout > 1000 ? timeout / 1000 : timeout) * 1000);
        String url_ = SOAHTTPUtil.appendFrom(sseUrl, config.from);

        Map<String, Object> body = null;
        // When "body" is a JS string, body stays null and the request body is parsed from bodyText
        // further down. Otherwise bodyText is parsed into a map and given a "head".
        boolean useBodyHead = !bodyInfo.hasKey("body") || bodyInfo.getType("body") != ReadableType.String;
        if (useBodyHead) {
            try {
                // A parse failure or a null result both leave an empty map, so a "head" can still
                // be attached.
                body = JSON.parseObject(config.bodyText, new TypeReference<HashMap<String, Object>>() {});
            } catch (Exception e) {
                body = new HashMap<String, Object>();
                e.printStackTrace();
                LogUtil.e("error when parse body", e);
            }
            if (body == null) {
                body = new HashMap<String, Object>();
            }
            // With no caller head, the common head is built from headParams and the URL, or an
            // empty head is used when common headers are off. When a head exists and common
            // headers are on, the common head is built and the caller's keys are put over it, so
            // the caller's values win on conflicts. When common headers are off, an existing head
            // is left untouched.
            if (!body.containsKey("head")) {
                com.alibaba.fastjson.JSONObject head = config.useCommonHeaders ? SOABodyHeadHelper.buildRequestHeadForCRN(config.headParams, url_) : new com.alibaba.fastjson.JSONObject();
                body.put("head", head);
            } else if (config.useCommonHeaders) {
                try {
                    com.alibaba.fastjson.JSONObject head = SOABodyHeadHelper.buildRequestHeadForCRN(null, url_);
                    Object bodyHead = body.get("head");
                    if (bodyHead != null) {
                        com.alibaba.fastjson.JSONObject h = JSON.parseObject(bodyHead.toString());
                        if (h != null) {
                            head.putAll(h);
                        }
                    }
                    body.put("head", head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        config.bodyMap = body;
        if (config.bodyText == null) {
            config.bodyText = "";
        }
        if (config.headers == null) {
            config.headers = new HashMap<>();
        }

        // Sets a lower-case "user-agent" that replaces any value under that key from JS. Packages
        // that are not release packages get the "_testPackage" suffix.
        if (config.useCommonHeaders) {
            String ua = DeviceUtil.getUserAgent();
            if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                ua = ua + "_testPackage";
            }
            config.headers.put("user-agent", ua);
        }
        // The request body is the prepared map when there is one; otherwise it is bodyText parsed
        // by fastjson.
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(url_, body == null ? JSON.parseObject(config.bodyText) : body, JSONObject.class)
                .timeout(config.timeout)
                .httpHeaders(config.headers)
                .setCallbackToMainThread(false)
                .from("CRN");
        if (config.extLogInfo != null) {
            request.extLogInfo(config.extLogInfo);
        }
        // The common head is turned off here because the head handling above has already placed it
        // inside the body.
        request.setUseCommonHead(false);
        // Without a requestId the request is built but never stored, so no later "open" can find
        // it.
        if (!TextUtils.isEmpty(config.requestId)) {
            crnSSEManager.put(config.requestId, request);
        }
    }

    private void sseRequest(final CTHTTPRequest request, final String requestId, boolean onlyPreload) {
        // The preload flag is set on the stored request object itself.
        if (onlyPreload && request != null) {
            request.isPreload = true;
        }
        MapStateListener listener = new MapStateListener() {

            @Override
            public void onAttach(SseEvent event) {
                // For requestId "abc" this event is "sse_abc_open".
                String event_open = "sse_" + requestId + "_open";
                int statusCode = -1;
                String loadType = CtripHTTPSSELoadType.network.name();
                WritableNativeMap headerMap = new WritableNativeMap();
                if (event != null) {
                    try {
                        // statusCode starts from the event and is replaced by the HTTP response
                        // code when a response exists. okhttp's Headers.get returns the last value
                        // for a name, so a repeated header reaches JS once, carrying its last
                        // value.
                        statusCode = event.getStatusCode();
                        loadType = event.getLoadType().name();
                        if (event.getResponse() != null) {
                            statusCode = event.getResponse().code();
                            Headers dataHeader = event.getResponse().headers();
                            if (dataHeader != null && dataHeader.size() > 0) {
                                for (int i = 0; i < dataHeader.size(); i++) {
                                    headerMap.putString(dataHeader.name(i), dataHeader.get(dataHeader.name(i)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                WritableMap map = Arguments.createMap();
                map.putInt("statusCode", statusCode);
                map.putMap("responseHeaders", headerMap);
                map.putString("loadType", loadType);
                sendEvent(event_open, map);
            }

            @Override
            public void onDetach(SseEvent event) {
                String event_close = "sse_" + requestId + "_close";
                // The entry is dropped without cancelling before the empty "sse_<id>_close" event
                // is sent to JS.
                removeSSERequest(requestId);
                WritableMap map = Arguments.createMap();
                sendEvent(event_close, map);
            }

            @Override
            public void onUpdate(SseEvent event) {
                // The event name carries the event type, for example "sse_abc_message" by default
                // or "sse_abc_<type>", so JS can subscribe to each type on its own.
                String baseEvent = "sse_" + requestId + "_";
                WritableMap map = Arguments.createMap();
                map.putString("id", event != null ? event.getEventId() : "");
                String eventType = event != null ? event.getEventName() : "";
                if (TextUtils.isEmpty(eventType)) {
                    eventType = "message";
                }
                map.putString("event", eventType);
                map.putString("loadType", event != null && event.getLoadType() != null ? event.getLoadType().name() : "");
                String event_update = baseEvent + eventType;
                String text = event != null ? event.getEventData() : "";
                WritableNativeMap data = null;
                try {
                    if (!TextUtils.isEmpty(text)) {
                        data = ReactJsonConverter.toWritableNativeMap(new JSONObject(text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the same data/dataObj split as getCacheResponse, so live and cached events
                // have one shape.
                if (data != null) {
                    map.putMap("dataObj", data);
                    map.putString("data", "");
                } else {
                    map.putString("data", text);
                    map.putMap("dataObj", new WritableNativeMap());
                }
                sendEvent(event_update, map);
            }

            @Override
            public void onRelease(SseEvent event) {
                String event_error = "sse_" + requestId + "_error";
                // errorCode stays -1 when there is no event; otherwise it takes the event status
                // and then the response code when a response exists.
                int errorCode = -1;
                if (event != null) {
                    errorCode = event.getStatusCode();
                    if (event.getResponse() != null) {
                        errorCode = event.getResponse().code();
                    }
                }
                String errorMessage = "sse crn onFailure:";
                if (event != null && event.getError() != null) {
                    errorMessage += event.getError().getMessage();
                    // The stack trace is printed only in the test environment; the message goes to
                    // JS in every case.
                    if (Env.isTestEnv()) {
                        event.getError().printStackTrace();
                    }
                }
                // The entry is removed before "sse_<id>_error" is emitted, so a stream that fails
                // cannot be reopened under the same id without a new createSSE.
                removeSSERequest(requestId);
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", errorCode);
                map.putString("errorMessage", errorMessage);
                sendEvent(event_error, map);
            }
        };
        if (onlyPreload) {
            // Preloading sends nothing to JS; it only keeps the request registry in sync
            listener = new MapStateListener() {
                @Override
                public void onAttach(SseEvent event) {

                }

                @Override
                public void onDetach(SseEvent event) {
                    removeSSERequest(requestId);
                }

                @Override
                public void onUpdate(SseEvent event) {

                }

                @Override
                public void onRelease(SseEvent event) {
                    removeSSERequest(requestId);
                }
            };
        }
        // Starts the stream, using the silent listener when preloading and the event-emitting one
        // otherwise.
        SseClient.getDefault().sendRequest(request, listener);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
