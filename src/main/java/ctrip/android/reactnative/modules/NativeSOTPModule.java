/*
 * Exposes the request client to JavaScript as the "SOTP" module: send turns a JS request map into
 * a BusinessRequestEntity, resolves its flags, cache policy, encoding type and cookies, then sends
 * it and resolves or rejects the promise from the response callback. The requestHistory map ties
 * each non-blank sequenceID to its request token from send until the response arrives or cancel is
 * called, and cancel uses that token to mark the request's thread state as cancelled.
 * getCacheResponse and removeCache read or drop cached responses by key without sending anything.
 */
package ctrip.android.reactnative.modules;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.fbreact.specs.NativeSOTPSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.comm.CookieManager;
import ctrip.business.comm.SOTPClient;
import ctrip.business.util.CommEncodingType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CRNHostLookup;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeSOTPModule.NAME)
@ProguardKeep
public class NativeSOTPModule extends NativeSOTPSpec {
    public static final String NAME = "SOTP";

    /**
     *  跟踪请求序列ID，以便接受 cancel 指令时取消对应的请求
     *  格式：String sequenceID，String requestId
     */
    private Map<String,String> requestHistory = new HashMap<>();

    public NativeSOTPModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Builds a protobuf-style bean of requestPBClass from the JS "body" map and copies pk,
     * cachedSerializedSize, the real service code and the charset over from the JSON-parsed
     * request bean, so the routing fields stay as parsed. A null map returns the original bean
     * unchanged.
     */
    private CtripBusinessBean parsePBBusinessBean(Class requestPBClass, CtripBusinessBean requestBean, ReadableMap map) {
        if (map == null) {
            return requestBean;
        }
        CtripBusinessBean businessBean = (CtripBusinessBean) ReactJsonConverter.mapToBean(map, requestPBClass);
        businessBean.pk = requestBean.pk;
        businessBean.cachedSerializedSize = requestBean.cachedSerializedSize;
        businessBean.setRealServiceCode(requestBean.getRealServiceCode());
        businessBean.setCharsetName(requestBean.getCharsetName());
        return businessBean;
    }

    /**
     * Forces the response callback off the main thread and wraps it so a null callback is
     * tolerated; it returns whatever sendSOTPRequest returns, which send does not use.
     */
    private String sendCRNSOTPWithReqArray(final SOTPClient.SOTPCallback callback, final BusinessRequestEntity businessRequestEntity) {
        businessRequestEntity.setCallbackToMainThread(false);
        return SOTPClient.getInstance().sendSOTPRequest(businessRequestEntity, new SOTPClient.SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity responseEntity, SOTPClient.SOTPError error) {
                if (callback != null) {
                    callback.onResponse(responseEntity, error);
                }
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Runs synchronously on the JS call. It returns an empty map when cacheKey is absent or not a
     * string, or when nothing is cached under that key; JS can test for the missing "body" field.
     */
    @Override
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getCacheResponse(ReadableMap map) {
        if (LogUtil.xlgEnabled()) {
            LogUtil.e("ReactNative","InvokeCacheResponse:"+JSON.toJSONString(map));
        }
        WritableMap result = Arguments.createMap();
        if (map.hasKey("cacheKey") && map.getType("cacheKey") == ReadableType.String) {
            String cacheKey = map.getString("cacheKey");
            BusinessResponseEntity responseEntity = SOTPClient.getInstance().getCacheFromKey(cacheKey);
            if (responseEntity != null) {
                CtripBusinessBean responseBean = responseEntity.getResponseBean();
                String servicecode = responseBean.getRealServiceCode();
                String responseJson = responseBean.getJsonBody();
                result.putString("servicecode", servicecode);
                result.putBoolean("isFromCache", responseEntity.isFromCache());
                // Divided by 1000 as a float, so a cached time of 2500 is reported as 2.5.
                result.putDouble("cachedTime", responseEntity.getCachedTime() / 1000f);
                result.putDouble("saveCacheTimestamp", responseEntity.getSaveCacheTimestamp());
                result.putString("body", responseJson);
                result.putString("traceIDForGateway", responseEntity.getTraceIDV2());
            }
        }
        return result;
    }

    @ReactMethod
    @Override
    public void removeCache(ReadableMap map) {
        if (map.hasKey("cacheKey") && map.getType("cacheKey") == ReadableType.String) {
            String cacheKey = map.getString("cacheKey");
            SOTPClient.getInstance().removeCache(cacheKey);
        }
    }

    /**
     * Lets the response callback reach requestHistory through the outer instance; callers lock on
     * that instance around changes to the map.
     */
    public static Map getRequestHistory(NativeSOTPModule _this) {
        return _this.requestHistory;
    }

    @Override
    @ReactMethod
    public void send(ReadableMap map, final Promise promise) {
        // Taken before any parsing and returned later as checkRequestTime, so it covers the whole
        // native handling, unlike timeInterval.
        final long requestTime = System.currentTimeMillis();

        ReadableMap businessRequestEntityMap = map;
        BusinessRequestEntity businessRequestEntity = ReactJsonConverter.mapToBean(businessRequestEntityMap, BusinessRequestEntity.class);
        if (LogUtil.xlgEnabled()) {
            LogUtil.e("ReactNative","InvokeSOTPRequest:"+JSON.toJSONString(businessRequestEntity));
        }
        // A map that cannot be converted rejects with "-1" and logs a dev trace with the raw
        // request, or "EMPTY" when the map is null.
        if (businessRequestEntity == null) {
            Map<String, Object> traceMap = new HashMap<>();
            traceMap.put("errMsg", "businessRequestEntity is null");
            traceMap.put("request", map == null ? "EMPTY" : map.toString());
            UBTLogUtil.logDevTrace("o_crn_sotp_send_error", traceMap);
            promise.reject("-1", "BusinessRequestEntity parse error!");
            return;
        }
        // Each optional boolean flag falls back to a fixed default when absent: short connection
        // false, UTF-8 true, market track false, extension support false.
        if (businessRequestEntityMap.hasKey("isShortConn")) {
            businessRequestEntity.setShortConn(businessRequestEntityMap.getBoolean("isShortConn"));
        } else {
            businessRequestEntity.setShortConn(false);
        }

        if (businessRequestEntityMap.hasKey("isUTF8Encoded")) {
            businessRequestEntity.setUTF8Encoded(businessRequestEntityMap.getBoolean("isUTF8Encoded"));
        } else {
            businessRequestEntity.setUTF8Encoded(true);
        }

        if (businessRequestEntityMap.hasKey("isMarketTrack")) {
            businessRequestEntity.setMarketTrack(businessRequestEntityMap.getBoolean("isMarketTrack"));
        } else {
            businessRequestEntity.setMarketTrack(false);
        }

        if (businessRequestEntityMap.hasKey("isSupportExtention")) {
            businessRequestEntity.setSupportExtention(businessRequestEntityMap.getBoolean("isSupportExtention"));
        } else {
            businessRequestEntity.setSupportExtention(false);
        }

        if (businessRequestEntityMap.hasKey("timeout")) {
            // JS passes seconds. Values below 0 or above 60 become 15, so 90 is sent as 15000 ms
            // and 30 as 30000 ms. With no timeout key the entity keeps its own value.
            int timeout = businessRequestEntityMap.getInt("timeout"); //timeout(秒)
            if (timeout < 0 || timeout > 60) { //超时检查
                timeout = 15;
            }
            businessRequestEntity.setTimeoutInterval(timeout * 1000);
        }

        String productName = "";
        ReactApplicationContext context = getReactApplicationContext();
        // The product name is only looked up in bridgeless mode, from the instance registry for
        // this context. When it is empty, no productName ext info is added.
        if (context != null && context.isBridgeless()) {
            ReactApplicationContext reactContext = (ReactApplicationContext) getReactApplicationContext();
            if (reactContext != null && CRNInstanceInfoRegistry.get(reactContext) != null) {
                productName = CRNInstanceInfoRegistry.get(reactContext).inUseProductName;
            }
        }
        if (StringUtil.isNotEmpty(productName)) {
            businessRequestEntity.putExtInfo("productName", productName);
        }

        // A CacheConfig is only attached when cachePolicy is given. Fields missing from the policy
        // keep CacheConfig's defaults.
        if (businessRequestEntityMap.hasKey("cachePolicy")) {
            ReadableMap cachePolicyMap = businessRequestEntityMap.getMap("cachePolicy");
            CacheConfig cacheConfig = new CacheConfig();

            if (cachePolicyMap.hasKey("enableCache")) {
                cacheConfig.enableCache = cachePolicyMap.getBoolean("enableCache");
            }

            if (cachePolicyMap.hasKey("cacheExpireTime")) {
                // JS seconds are scaled to thousandths and truncated, so 1.5 becomes 1500.
                cacheConfig.cacheExpireTime = (long) (cachePolicyMap.getDouble("cacheExpireTime") * 1000);
            }

            if (cachePolicyMap.hasKey("removeCacheWhenUsedOnce")) {
                cacheConfig.removeCacheWhenUsedOnce = cachePolicyMap.getBoolean("removeCacheWhenUsedOnce");
            }

            if (cachePolicyMap.hasKey("cacheKey")) {
                cacheConfig.cacheKey = cachePolicyMap.getString("cacheKey");
            } else if (businessRequestEntity.getRequestBean() != null) { //当cachekey不存在时，采用req body作为cachekey
                cacheConfig.cacheKey = businessRequestEntity.getRequestBean().getJsonBody();
            }

            if (cachePolicyMap.hasKey("cacheLocation")) {
                String cacheLocation = cachePolicyMap.getString("cacheLocation");
                // The match ignores case and only "MEM_DISK" selects memory plus disk; any other
                // string means memory only.
                if (StringUtil.equalsIgnoreCase(cacheLocation, "MEM_DISK")) {
                    cacheConfig.cacheLocation = CacheConfig.CacheLocation.MEM_AND_DISK;
                } else {
                    cacheConfig.cacheLocation = CacheConfig.CacheLocation.MEM;
                }
            }
            businessRequestEntity.setCacheConfig(cacheConfig);
        }

        boolean isJsonFormat = true;
        if (businessRequestEntityMap.hasKey("isJsonFormat")) {
            isJsonFormat = businessRequestEntityMap.getBoolean("isJsonFormat");
            businessRequestEntity.setJsonFormat(isJsonFormat);
        }
        businessRequestEntity.setJsonFormat(isJsonFormat);
        boolean isProtocolBuffer = false;
        if (businessRequestEntityMap.hasKey("isProtocolBuffer")) {
            isProtocolBuffer = businessRequestEntityMap.getBoolean("isProtocolBuffer");
        }
        businessRequestEntity.setProtocolBuffer(isProtocolBuffer);

        // A missing request class or an unreadable requestBean.body rejects the promise with "-1"
        // and stops before anything is sent.
        Class requestPBClass = null;
        if (businessRequestEntityMap.hasKey("requestClassForAndroid")) {
            String requestPBClassName = businessRequestEntityMap.getString("requestClassForAndroid");
            try {
                requestPBClass = Class.forName(requestPBClassName);
                // body
                ReadableMap requestBeanPBMap = businessRequestEntityMap.getMap("requestBean").getMap("body");
                businessRequestEntity.setRequestBean(parsePBBusinessBean(requestPBClass, businessRequestEntity.getRequestBean(), requestBeanPBMap));
            } catch (Exception e) {
                LogUtil.e("error when parse requestPBClass", e);
                if (promise != null) {
                    promise.reject("-1", "parse requestPBClass error!");
                }
                return;
            }
        }

        // The response class is only loaded here; it is used for decoding and later makes the
        // response be serialized from the bean rather than taken from its JSON body.
        Class responsePBClass = null;
        if (businessRequestEntityMap.hasKey("responseClassForAndroid")) {
            String responsePBClassName = businessRequestEntityMap.getString("responseClassForAndroid");
            try {
                responsePBClass = Class.forName(responsePBClassName);
            } catch (ClassNotFoundException e) {
                LogUtil.e("error when parse responsePBClass", e);
                if (promise != null) {
                    promise.reject("-1", "JSON responsePBClass error!");
                }
                return;
            }
        }
        // The encoding is chosen from which classes loaded: both gives PB with a response class,
        // request only gives PBJson, response only gives JsonPB, neither gives Json.
        if (requestPBClass != null && responsePBClass != null) {
            businessRequestEntity.setCommEncodingType(CommEncodingType.PB);
            businessRequestEntity.setResponseClass(responsePBClass);
        } else if (requestPBClass != null && responsePBClass == null) {
            businessRequestEntity.setCommEncodingType(CommEncodingType.PBJson);
        } else if (requestPBClass == null && responsePBClass != null) {
            businessRequestEntity.setResponseClass(responsePBClass);
            businessRequestEntity.setCommEncodingType(CommEncodingType.JsonPB);
        } else {
            businessRequestEntity.setCommEncodingType(CommEncodingType.Json);
        }

        boolean isGraphQL = false;
        if (businessRequestEntityMap.hasKey("isGraphQL")) {
            isGraphQL = businessRequestEntityMap.getBoolean("isGraphQL");
        }
        // GraphQL overrides the encoding chosen above. The JSON body's "graphQL" field replaces
        // the body, and an absent field becomes "". If the body is not valid JSON, the stack trace
        // is printed and the body is left as it was.
        if (isGraphQL) {
            businessRequestEntity.setCommEncodingType(CommEncodingType.GraphQL);
            String jsonBody = businessRequestEntity.getRequestBean().getJsonBody();
            try {
                JSONObject body = new JSONObject(jsonBody);
                String graphql = body.optString("graphQL", "");
                businessRequestEntity.getRequestBean().setJsonBody(graphql);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if (businessRequestEntityMap.hasKey("callbackDirectly")) {
                businessRequestEntityMap.getBoolean("callbackDirectly");
            }
        } catch (Throwable throwable) {
            // empty
        }

        final String sequenceId;
        // The token is recorded under the lock so that cancel can find it later. A blank
        // sequenceID is not tracked, but it is still echoed back in the result.
        if (businessRequestEntityMap.hasKey("sequenceID")) {
            sequenceId = businessRequestEntityMap.getString("sequenceID");
            // Sequence ID不为空的情况，将sequence_id 加入跟踪队列
            // 以便接受 cancel 指令时取消请求
            if (!StringUtil.isBlank(sequenceId)) {
                synchronized (this) {
                    // 以 sequenceId 为键值
                    requestHistory.put(sequenceId, businessRequestEntity.getToken());
                }
            }
        } else {
            sequenceId = null;
        }

        boolean isResponseDataBySequenceID = false;
        if (businessRequestEntityMap.hasKey("isResponseDataBySequenceID")) {
            isResponseDataBySequenceID = businessRequestEntityMap.getBoolean("isResponseDataBySequenceID");
        }
        final boolean isResponseDataBySequenceIDCallback = isResponseDataBySequenceID;
        // Header entries are not added to the request itself. Each entry with a non-null value and
        // a non-empty key is stored as a cookie for this request's real service code, and is
        // skipped when there is no request bean.
        if (businessRequestEntityMap.hasKey("header") && businessRequestEntityMap.getType("header") == ReadableType.Map) {
            ReadableMap headMaps = businessRequestEntityMap.getMap("header");
            if (headMaps != null) {
                Map<String, Object> maps = headMaps.toHashMap();
                if (maps != null) {
                    Set<Map.Entry<String, Object>> hashMaps = maps.entrySet();
                    Iterator<Map.Entry<String, Object>> headMap = hashMaps.iterator();
                    String key = "";
                    Object val = null;
                    Map.Entry<String, Object> headEntry = null;
                    while (headMap.hasNext()) {
                        headEntry = headMap.next();
                        key = headEntry.getKey(); //key
                        val = headEntry.getValue();//val
                        if (val != null && !TextUtils.isEmpty(key)) {
                            if (businessRequestEntity.getRequestBean() != null) { //cookie共享
                                CookieManager.getInstance().setCookieForServiceCodeList(key, val.toString(), Arrays.asList(new String[]{businessRequestEntity.getRequestBean().getRealServiceCode()}));
                            }
                        }
                    }
                }
            }
        }

        businessRequestEntity.callbackToMainThread = false;
        final BusinessRequestEntity businessRequestEntityFinal = businessRequestEntity;
        final long startSOTPTime = System.currentTimeMillis();
        final String sequenceIdFinal = sequenceId;
        // Every step below runs on the callback thread the client picks, since main-thread
        // delivery was turned off for this request.
        sendCRNSOTPWithReqArray(new SOTPClient.SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity businessResponseEntity, SOTPClient.SOTPError sotpError) {
                if (LogUtil.xlgEnabled()) {
                    try {
                        String log ="InvokeSOTPCallback serviceCode:" + businessRequestEntityFinal.getRequestBean().getRealServiceCode() + ", success:" + (sotpError == null) + ", fromCache:" + businessResponseEntity.isFromCache() + ", fromOnRoad:" + businessResponseEntity.isFromRoad() + ", fromCacheDisk:" + businessResponseEntity.isCacheFromDisk();
                        LogUtil.e("ReactNative", log);
                    }catch (Exception e){
                        //empty
                    }
                }
                // On failure the sequence entry is dropped and the promise is rejected with the
                // numeric error code as a string. The message carries errorMsg,
                // errorCodeFromServer and failType as a JSON string.
                if (sotpError != null) {
                    //是序列就移除
                    if (sequenceIdFinal != null) {
                        synchronized (NativeSOTPModule.this) {
                            getRequestHistory(NativeSOTPModule.this).remove(sequenceIdFinal);
                        }
                    }
                    int errorCode = sotpError.errorCode;
                    String errorMsg = sotpError.errorInfo;
                    com.alibaba.fastjson.JSONObject errorJson = new com.alibaba.fastjson.JSONObject();
                    errorJson.put("errorMsg", errorMsg);
                    errorJson.put("errorCodeFromServer", sotpError.errorCodeFromServer);
                    errorJson.put("failType", sotpError.failDetail);
                    promise.reject(""+errorCode, errorJson.toJSONString());
                    return;
                }
                //是序列就移除
                if (!StringUtil.isBlank(sequenceIdFinal)) {
                    synchronized (NativeSOTPModule.this) {
                        getRequestHistory(NativeSOTPModule.this).remove(sequenceIdFinal);
                    }
                }
                final CtripBusinessBean responseBean = businessResponseEntity.getResponseBean();
                String servicecode = responseBean.getRealServiceCode();
                String responseJson = responseBean.getJsonBody();
                // When a response class was set, the whole response bean is serialized with
                // fastjson instead of using its raw JSON body.
                if (businessRequestEntityFinal.getResponseClass() != null) {
                    responseJson = JSON.toJSONString(responseBean);
                }
                String responseText = responseJson;
                try {
                    JSONObject result = new JSONObject();
                    result.put("servicecode", servicecode);
                    result.put("isResponseDataBySequenceID", isResponseDataBySequenceIDCallback);
                    // Measured from just before the request was handed to the client, so it leaves
                    // out the parsing done earlier in send.
                    int timeInterval = (int) (System.currentTimeMillis() - startSOTPTime);
                    result.put("timeInterval", timeInterval);
                    result.put("sequenceId", sequenceIdFinal);
                    result.put("isFromCache", businessResponseEntity.isFromCache());
                    result.put("isFromOnRoad", businessResponseEntity.isFromRoad());
                    result.put("cachedTime", businessResponseEntity.getCachedTime() / 1000f);
                    result.put("saveCacheTimestamp", businessResponseEntity.getSaveCacheTimestamp());
                    if (businessRequestEntityFinal.getRequestBean() != null) {
                        String traceInfo = businessRequestEntityFinal.getRequestBean().getRealServiceCode() + "," + businessRequestEntityFinal.getToken() + ", road:" + businessResponseEntity.isFromRoad() + ", cache:" + businessResponseEntity.isFromCache() + ", cost:" + timeInterval;
                        LogUtil.e( traceInfo );
                    }
                    // In sequence-ID mode the result body holds only the sequence ID, and the
                    // response text is set as a JS global variable named by that ID. If no React
                    // host is found for the activity, no global is set.
                    if (isResponseDataBySequenceIDCallback) {
                        result.put("body", sequenceIdFinal);
                        // android save GlobalVariable mapping
                        Activity activity = getCurrentActivity();
                        if (activity == null) {
                            // Falls back to the host delegate's activity when the module has no
                            // current activity.
                            activity = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
                        }
                        ReactHostImpl reactHost = CRNHostLookup.getReactHost(activity);
                        if (reactHost != null) {
                            reactHost.getCurrentReactContext().getCatalystInstance().setGlobalVariable(sequenceIdFinal, responseText);
                        }
                    } else {
                        result.put("body", responseText);
                    }

                    result.put("checkRequestTime", String.valueOf(requestTime));
                    result.put("checkResponseTime", String.valueOf(System.currentTimeMillis()));
                    result.put("networkTimeCost", businessResponseEntity.getNetworkTimeCost());
                    // resBodySize counts the characters of the response text, even when the body
                    // field holds only the sequence ID.
                    result.put("resBodySize", responseText.length());
                    result.put("traceIDForGateway", businessRequestEntityFinal.getTraceIDV2());
                    WritableNativeMap ret = ReactJsonConverter.toWritableMap(result);
                    promise.resolve(ret);
                } catch (JSONException e) {
                    promise.reject("-1", "JSON parse error!");
                }

            }
        }, businessRequestEntity);
    }

    @Override
    @ReactMethod
    public void cancel(String sequenceId, Callback callback, Promise promise) {
        // Blank IDs are swapped for a placeholder, so they fall into the "sequenceId not exist"
        // branch while still echoing an ID.
        if (StringUtil.isBlank(sequenceId)) {
            sequenceId = "error_empty_sequenceId";
        }
        WritableMap map = Arguments.createMap();
        map.putString("sequenceId", sequenceId);
        // A found entry sets the request token's thread state to cancel and removes the entry. The
        // promise always resolves, and failure is reported in the map's result and errorCode
        // fields, not by rejecting.
        if (requestHistory.containsKey(sequenceId)) {//存在
            String requestId = requestHistory.get(sequenceId);//找到对应的请求值
            ThreadStateManager.setThreadState(requestId, ThreadStateEnum.cancel);
            synchronized (this) {
                requestHistory.remove(sequenceId);
            }
            map.putString("result", "success");
        } else {
            map.putString("result", "sequenceId not exist");
            map.putString("errorCode", "-1");
        }
        promise.resolve(map);
    }
}
