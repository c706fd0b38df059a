/*
 * Lets JavaScript send network requests through the SOTPClient singleton, cancel them by sequence
 * ID, and read or drop cached responses. send turns the JS parameter map into a
 * BusinessRequestEntity. It then sets flags, timeout, cache policy, encoding type and header
 * cookies, sends the request, and settles the promise from the response callback. requestHistory
 * links each caller-supplied sequence ID to the request token. send adds the link, and the
 * response callback or cancel removes it, so cancel only finds requests that are still pending.
 * getCacheResponse and removeCache work directly on the client's cache by key.
 */
package ctrip.android.reactnative.packages;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CRNHostLookup;
import unnamed.ReactJsonConverter;

@ProguardKeep
public class CRNSOTPClient extends ReactContextBaseJavaModule {

    /**
     * Maps a non-blank caller sequence ID to the request token. Puts and removes lock this module
     * instance; the response callback uses CRNSOTPClient.this, which is the same lock.
     */
    private Map<String, String> requestHistory = new HashMap();

    public CRNSOTPClient(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * With a null map the original bean is returned unchanged. Otherwise a new bean of clazz is
     * built from the map, and pk, cachedSerializedSize, real service code and charset are copied
     * from the original bean so they survive the rebuild. In that case the original bean must be
     * non-null.
     */
    private CtripBusinessBean parsePBBusinessBean(Class clazz, CtripBusinessBean bean, ReadableMap readableMap) {
        if (readableMap == null) {
            return bean;
        }
        CtripBusinessBean ret = (CtripBusinessBean) ReactJsonConverter.toBean(readableMap, clazz);
        ret.pk = bean.pk;
        ret.cachedSerializedSize = bean.cachedSerializedSize;
        ret.setRealServiceCode(bean.getRealServiceCode());
        ret.setCharsetName(bean.getCharsetName());
        return ret;
    }

    /**
     * Forces the response onto a background thread and forwards it to listener, ignoring a null
     * listener; the token from sendSOTPRequest is returned, though send does not use it.
     */
    private String sendCRNSOTPWithReqArray(final SOTPClient.SOTPCallback listener, BusinessRequestEntity req) {
        req.setCallbackToMainThread(false);
        String token = SOTPClient.getInstance().sendSOTPRequest(req, new SOTPClient.SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity data, SOTPClient.SOTPError error) {
                SOTPClient.SOTPCallback sOTPCallback = listener;
                if (sOTPCallback != null) {
                    sOTPCallback.onResponse(data, error);
                }
            }
        });
        return token;
    }

    @Override
    public String getName() {
        // This is the module name JavaScript looks up.
        return "SOTP";
    }

    @ReactMethod
    public void cancel(String sequenceID, Promise promise) {
        // A blank ID is replaced so the result map always carries a sequenceId. Because send
        // stores only non-blank IDs, a blank ID lands in the not-found branch unless some request
        // used this exact placeholder as its ID.
        if (StringUtil.isBlank(sequenceID)) {
            sequenceID = "error_empty_sequenceId";
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("sequenceId", sequenceID);

        if(requestHistory.containsKey(sequenceID)) {
            // Marks the stored token's thread state as cancel. The promise is resolved in both
            // branches; an unknown ID is reported through result and errorCode "-1", not through
            // rejection.
            ThreadStateManager.setThreadState(requestHistory.get(sequenceID), ThreadStateEnum.cancel);
            synchronized (this) {
                requestHistory.remove(sequenceID);
            }
            writableMap.putString("result", "success");
        } else {
            writableMap.putString("result", "sequenceId not exist");
            writableMap.putString("errorCode", "-1");
        }
        promise.resolve(writableMap);
    }


    @ReactMethod
    public void send(ReadableMap paramsMap, Promise promise) {
        // Taken before any parsing, and returned as checkRequestTime so JavaScript can measure the
        // full native handling time.
        final long beforeCheckRequestTime = System.currentTimeMillis();

        final BusinessRequestEntity requestEntity = (BusinessRequestEntity) ReactJsonConverter.toBean(paramsMap, BusinessRequestEntity.class);

        if (LogUtil.xlgEnabled()) {
            LogUtil.e("ReactNative", "InvokeSOTPRequest:" + JSON.toJSONString(requestEntity));
        }

        // A null entity is reported to dev tracing together with the raw parameters (or "EMPTY" if
        // there are none) before rejecting, because nothing further can be built.
        if (requestEntity == null) {
            //  上报疑似 SOTP SDK 内部异常
            Map<String, Object> orderedMap = new HashMap<>();
            orderedMap.put("errMsg", "businessRequestEntity is null");//请求参数为空,或者SOTP内解析为空
            String request = "EMPTY";//请求参数
            if (null != paramsMap) {
                request = paramsMap.toString();
            }
            orderedMap.put("request", request);
            UBTLogUtil.logDevTrace("o_crn_sotp_send_error", orderedMap);
            promise.reject("-1", "BusinessRequestEntity parse error!");
            return;
        }

        //set request params
        if (paramsMap.hasKey("isShortConn")) {
            requestEntity.setShortConn(paramsMap.getBoolean("isShortConn"));
        } else {
            requestEntity.setShortConn(false);
        }
        if (paramsMap.hasKey("isUTF8Encoded")) {
            requestEntity.setUTF8Encoded(paramsMap.getBoolean("isUTF8Encoded"));
        } else {
            requestEntity.setUTF8Encoded(true);
        }
        if (paramsMap.hasKey("isMarketTrack")) {
            requestEntity.setMarketTrack(paramsMap.getBoolean("isMarketTrack"));
        } else {
            requestEntity.setMarketTrack(false);
        }
        if (paramsMap.hasKey("isSupportExtention")) {
            requestEntity.setSupportExtention(paramsMap.getBoolean("isSupportExtention"));
        } else {
            requestEntity.setSupportExtention(false);
        }
        // The timeout is in seconds. Values outside 0..60 become 15, and the result is converted
        // to milliseconds: 90 becomes 15 and then 15000, while 0 stays 0. Without the key the
        // entity keeps its own timeout.
        if (paramsMap.hasKey("timeout")) {
            int timeout = paramsMap.getInt("timeout");
            if (timeout < 0 || timeout > 60) {
                timeout = 15;
            }
            timeout = timeout * 1000;
            requestEntity.setTimeoutInterval(timeout);
        }
        // A cache config is attached only when cachePolicy is present; fields missing from it keep
        // the CacheConfig defaults.
        if (paramsMap.hasKey("cachePolicy")) {
            ReadableMap cachePolicyMap = paramsMap.getMap("cachePolicy");
            CacheConfig cacheConfig = new CacheConfig();
            if (cachePolicyMap.hasKey("enableCache")) {
                cacheConfig.enableCache = cachePolicyMap.getBoolean("enableCache");
            }
            if (cachePolicyMap.hasKey("cacheExpireTime")) {
                // 单位是秒
                double time = cachePolicyMap.getDouble("cacheExpireTime");
                // Seconds to milliseconds, truncated: 1.5 gives 1500 and 0.0004 gives 0.
                cacheConfig.cacheExpireTime = (long) (time * 1000);
            }
            if (cachePolicyMap.hasKey("removeCacheWhenUsedOnce")) {
                cacheConfig.removeCacheWhenUsedOnce = cachePolicyMap.getBoolean("removeCacheWhenUsedOnce");
            }
            // With no explicit key, the request's JSON body is the cache key, so identical bodies
            // share one cache entry.
            if (cachePolicyMap.hasKey("cacheKey")) {
                cacheConfig.cacheKey = cachePolicyMap.getString("cacheKey");
            } else if (requestEntity.getRequestBean() != null) {
                cacheConfig.cacheKey = requestEntity.getRequestBean().getJsonBody();
            }
            if (cachePolicyMap.hasKey("cacheLocation")) {
                // Only "MEM_DISK", in any letter case, selects memory plus disk; any other string
                // selects memory only.
                cacheConfig.cacheLocation = StringUtil.equalsIgnoreCase(cachePolicyMap.getString("cacheLocation"), "MEM_DISK") ?
                    CacheConfig.CacheLocation.MEM_AND_DISK : CacheConfig.CacheLocation.MEM;
            }
            requestEntity.setCacheConfig(cacheConfig);
        }

        // JSON format defaults to true and is always written to the entity, whether or not the key
        // is present.
        boolean isJsonFormat = true;
        if (paramsMap.hasKey("isJsonFormat")) {
            isJsonFormat = paramsMap.getBoolean("isJsonFormat");
            requestEntity.setJsonFormat(isJsonFormat);
        }
        requestEntity.setJsonFormat(isJsonFormat);
        boolean isProtoBuffer = false;
        if (paramsMap.hasKey("isProtocolBuffer")) {
            isProtoBuffer = paramsMap.getBoolean("isProtocolBuffer");
        }
        requestEntity.setProtocolBuffer(isProtoBuffer);

        //设置泛型的class
        Class requestPBClass = null;
        Class responsePBClass = null;

        // Loads the named class and rebuilds the request bean from requestBean.body. Any failure
        // rejects and stops the send, including an unknown class or a missing requestBean map,
        // which throws inside the try.
        if (paramsMap.hasKey("requestClassForAndroid")) {
            String requestClassForAndroidName = paramsMap.getString("requestClassForAndroid");
            try {
                requestPBClass = Class.forName(requestClassForAndroidName);
                ReadableMap requestBeanBodyMap = paramsMap.getMap("requestBean").getMap("body");
                requestEntity.setRequestBean(parsePBBusinessBean(requestPBClass, requestEntity.getRequestBean(), requestBeanBodyMap));
            } catch (Exception e) {
                LogUtil.e("error when parse requestPBClass", e);
                if (promise != null) {
                    promise.reject("-1", "parse requestPBClass error!");
                }
                return;
            }
        }

        // Only a missing class is caught here; the response class is applied when choosing the
        // encoding below.
        if (paramsMap.hasKey("responseClassForAndroid")) {
            String responseClassForAndroidName = paramsMap.getString("responseClassForAndroid");
            try {
                responsePBClass = Class.forName(responseClassForAndroidName);
            } catch (ClassNotFoundException e) {
                LogUtil.e("error when parse responsePBClass", e);
                if (promise != null) {
                    promise.reject("-1", "JSON responsePBClass error!");
                }
                return;
            }
        }

        // Class presence picks the encoding: both classes give PB, request only gives PBJson,
        // response only gives JsonPB, and neither gives Json. The response class is set only when
        // one was given.
        if (requestPBClass != null && responsePBClass != null) {
            requestEntity.setCommEncodingType(CommEncodingType.PB);
            requestEntity.setResponseClass(responsePBClass);
        } else if (requestPBClass != null && responsePBClass == null) {
            requestEntity.setCommEncodingType(CommEncodingType.PBJson);
        } else if (requestPBClass == null && responsePBClass != null) {
            requestEntity.setResponseClass(responsePBClass);
            requestEntity.setCommEncodingType(CommEncodingType.JsonPB);
        } else {
            requestEntity.setCommEncodingType(CommEncodingType.Json);
        }
        // 添加GraphQL EncodingType
        if (paramsMap.hasKey("isGraphQL") && paramsMap.getBoolean("isGraphQL")) {
            requestEntity.setCommEncodingType(CommEncodingType.GraphQL);
            String requestBody = requestEntity.getRequestBean().getJsonBody();
            try {
                JSONObject object = new JSONObject(requestBody);
                String newRequestBody = object.optString("graphQL", "");
                requestEntity.getRequestBean().setJsonBody(newRequestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Read inside a try so a value of the wrong type falls back to false instead of failing
        // the send.
        boolean callbackDirectly = false;
        try {
            callbackDirectly = paramsMap.hasKey("callbackDirectly") && paramsMap.getBoolean("callbackDirectly");
        } catch (Throwable throwable) {
            callbackDirectly = false;
        }

        final String sequenceId;
        // The token is read from the entity before sending, so cancel can target this request
        // while it is in flight.
        if (paramsMap.hasKey("sequenceID")) {
            sequenceId = paramsMap.getString("sequenceID");
            if(!StringUtil.isBlank(sequenceId)) {
                synchronized (this) {
                    requestHistory.put(sequenceId, requestEntity.getToken());
                }
            }
        } else {
            sequenceId = null;
        }

        // When true, the response body is delivered through a JS global variable named by the
        // sequence ID rather than inside the result map.
        final boolean isGlobalVariable = paramsMap.hasKey("isResponseDataBySequenceID") ? paramsMap.getBoolean("isResponseDataBySequenceID") : false;

        //write cookie
        if (paramsMap.hasKey("header") && paramsMap.getType("header") == ReadableType.Map) {
            ReadableMap readableMap = paramsMap.getMap("header");
            if (readableMap != null) {
                Map<String, Object> map = readableMap.toHashMap();
                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value != null && !TextUtils.isEmpty(key) && requestEntity.getRequestBean() != null) {
                            CookieManager.getInstance().setCookieForServiceCodeList(key, value.toString(),
                                Arrays.asList(new String[]{requestEntity.getRequestBean().getRealServiceCode()}));
                        }
                    }
                }
            }
        }
        requestEntity.callbackToMainThread = false;
        // Marks the start of the network call; timeInterval below is measured from here.
        final long beforeCallRequestTime = System.currentTimeMillis();
        final boolean finalCallbackDirectly = callbackDirectly;
        sendCRNSOTPWithReqArray(new SOTPClient.SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity responseEntity, SOTPClient.SOTPError error) {

                // Logging errors are swallowed, since responseEntity may be null or incomplete,
                // and the log must not stop the promise from settling.
                if (LogUtil.xlgEnabled()) {
                    try {
                        String serviceCode = requestEntity.getRequestBean().getRealServiceCode();
                        LogUtil.e("ReactNative", "InvokeSOTPCallback serviceCode:" + serviceCode + ", success:" + (error == null) + ", fromCache:" + responseEntity.isFromCache() + ", fromOnRoad:" + responseEntity.isFromRoad() + ", fromCacheDisk:" + responseEntity.isCacheFromDisk());
                    } catch (Exception e) {

                    }
                }

                // On failure the pending entry is dropped, and the promise is rejected with the
                // error code as a string and a JSON message holding errorMsg, errorCodeFromServer
                // and failType.
                if (error != null) {
                    if(sequenceId != null) {
                        if(requestHistory.containsKey(sequenceId)) {
                            synchronized (CRNSOTPClient.this) {
                                requestHistory.remove(sequenceId);
                            }
                        }
                    }
                    int errorCode = error.errorCode;
                    com.alibaba.fastjson.JSONObject errorJson = new com.alibaba.fastjson.JSONObject();
                    errorJson.put("errorMsg", error.errorInfo); // 补充错误信息的key
                    errorJson.put("errorCodeFromServer", error.errorCodeFromServer);
                    errorJson.put("failType", error.failDetail);
                    promise.reject(errorCode + "", errorJson.toJSONString());
                } else {
                    if(!StringUtil.isBlank(sequenceId)) {
                        if(requestHistory.containsKey(sequenceId)) {
                            synchronized (CRNSOTPClient.this) {
                                requestHistory.remove(sequenceId);
                            }
                        }
                    }
                    String serviceCode = "";
                    CtripBusinessBean ctripBusinessBean = responseEntity.getResponseBean();
                    serviceCode = ctripBusinessBean.getRealServiceCode();
                    //JSON 格式返回
                    String body = ctripBusinessBean.getJsonBody();
                    // When a response class was set, the whole parsed bean is serialized with
                    // fastjson instead of returning the raw JSON body.
                    if (requestEntity.getResponseClass() != null) {
                        //将PB解析的Java对象返回
                        body = JSON.toJSONString(ctripBusinessBean);
                    }
                    try {
                        JSONObject retObj = new JSONObject();
                        retObj.put("servicecode", serviceCode);
                        retObj.put("isResponseDataBySequenceID", isGlobalVariable);
                        // Elapsed milliseconds since just before sending, narrowed to int.
                        int timeInterval = (int) (System.currentTimeMillis() - beforeCallRequestTime);
                        retObj.put("timeInterval", timeInterval);
                        retObj.put("sequenceId", sequenceId);
                        retObj.put("isFromCache", responseEntity.isFromCache());
                        retObj.put("isFromOnRoad", responseEntity.isFromRoad());
                        // Cached time converted from milliseconds to seconds, e.g. 2500 becomes
                        // 2.5.
                        retObj.put("cachedTime", (float) (responseEntity.getCachedTime() / 1000.0f));
                        retObj.put("saveCacheTimestamp", responseEntity.getSaveCacheTimestamp());

                        if(null != requestEntity.getRequestBean()) {
                            String log = requestEntity.getRequestBean().getRealServiceCode() + "," + requestEntity.getToken() + ", road:" + responseEntity.isFromRoad() + ", cache:" + responseEntity.isFromCache() + ", cost:" + timeInterval;
                            LogUtil.e(log);
                        }

                        // In this mode body carries only the sequence ID. The real body is set as
                        // a global on the current React context, whose host is found from this
                        // module's activity or else the host delegate's activity. If no host is
                        // found, the global is not set but the promise still resolves.
                        if (isGlobalVariable) {
                            retObj.put("body", sequenceId);
                            Activity activity = getCurrentActivity();
                            ReactHostImpl reactHost = CRNHostLookup.getReactHost(
                                activity != null ? activity : CRNGlobalConfig.getHostDelegate().getCurrentActivity()
                            );
                            if (reactHost != null) {
                                reactHost.getCurrentReactContext().getCatalystInstance().setGlobalVariable(sequenceId, body);
                            }
                        } else {
                            retObj.put("body", body);
                        }
                        retObj.put("checkRequestTime", String.valueOf(beforeCheckRequestTime));
                        retObj.put("checkResponseTime", String.valueOf(System.currentTimeMillis()));
                        retObj.put("networkTimeCost", responseEntity.getNetworkTimeCost());
                        // Length in UTF-16 characters of the body string, not in bytes.
                        retObj.put("resBodySize", body.length());

                        // If the caller asked for a direct callback, it is granted unless the
                        // service code is blocked. Otherwise it is granted only when the service
                        // code matches the quick-response configuration.
                        boolean callbackDirectly = finalCallbackDirectly ? !CRNGlobalConfig.isQuickResponseBlocked(serviceCode) : CRNGlobalConfig.matchesQuickResponse(serviceCode);
                        retObj.put("callbackDirectly", callbackDirectly);

                        WritableNativeMap returnMap = (WritableNativeMap) ReactJsonConverter.toWritableMap(retObj);

                        promise.resolve(returnMap);
                    } catch (JSONException e) {
                        // Any JSONException while building the result rejects the promise with
                        // "-1", even though the network call succeeded.
                        promise.reject("-1", "JSON parse error!");
                    }
                }
            }
        }, requestEntity);
    }

    /**
     * Runs synchronously on the JS thread and returns an empty map when cacheKey is missing, is
     * not a string, or has no cached entry.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getCacheResponse(ReadableMap paramsMap) {
        if (LogUtil.xlgEnabled()) {
            LogUtil.e("ReactNative", "InvokeCacheResponse:" + JSON.toJSONString(paramsMap));
        }
        WritableMap returnMap = Arguments.createMap();
        //通过缓存key获取SOTP缓存数据，同步方法
        if (paramsMap.hasKey("cacheKey") && paramsMap.getType("cacheKey") == ReadableType.String) {
            String cacheKey = paramsMap.getString("cacheKey");
            BusinessResponseEntity responseEntity = SOTPClient.getInstance().getCacheFromKey(cacheKey);
            if (responseEntity != null) {
                CtripBusinessBean ctripBusinessBean = responseEntity.getResponseBean();
                String serviceCode = ctripBusinessBean.getRealServiceCode();
                //JSON 格式返回
                String body = ctripBusinessBean.getJsonBody();
                returnMap.putString("servicecode", serviceCode);
                returnMap.putBoolean("isFromCache", responseEntity.isFromCache());
                // Milliseconds converted to seconds, as in send.
                returnMap.putDouble("cachedTime", (float) (responseEntity.getCachedTime() / 1000.0f));
                returnMap.putDouble("saveCacheTimestamp", responseEntity.getSaveCacheTimestamp());
                returnMap.putString("body", body);
            }
        }
        return returnMap;
    }

    @ReactMethod
    public void removeCache(ReadableMap paramsMap) {
        if (paramsMap.hasKey("cacheKey") && paramsMap.getType("cacheKey") == ReadableType.String) {
            String cacheKey = paramsMap.getString("cacheKey");
            SOTPClient.getInstance().removeCache(cacheKey);
        }
    }



}
