/*
 * Fetches the SBC server list for a sip id and domain and parses the JSON reply into SBCServerInfo
 * objects, each with its own SdkTimeConfig. The body comes either from a cache or from a blocking
 * POST. The cache has two layers: the static in-memory _resultBody, and a SharedPreferences copy
 * with a save time that expires after two days. When a cached body is used, an async POST still
 * runs to refresh the stored copy. Results go to LogTraceUtils.logGetSBCServer with the start time
 * and call id, except when the blocking request returns no response object.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponseCallBack;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SdkTimeConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.FoundationContextHolder;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler {

    private static final String CACHE_KEY = "voip-shared-preference-data";
    private static final String SBC_CACHE = "sbc-http-response";
    private static final String SBC_CACHE_TIMESTAMP = "sbc-http-response-timestamp";
    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000. This fits in an int, so the int
     * arithmetic does not overflow before widening.
     */
    private static final long CACHE_EXPIRE_TIME = 2 * 24 * 60 * 60 * 1000;
    /**
     * In-memory copy of the last network body that parsed into at least one host. getCacheResponse
     * returns it before looking at SharedPreferences and without any timestamp check, so once set
     * it wins for the rest of the process.
     */
    private static String _resultBody = "";



    private static final String PERMISSION_VALIDATE_SERVER_URL
            = "http://203.0.113.10:8080/SoftpbxVoipCloud/json/getAppIdSecretKey";

    private static final String SBC_SERVER_TEST_INFO_URL
            = "http://webapi.soa.qa.voip-api.example/api/14183/json/getSbcServerInfo";


    private static final String SBC_SERVER_INFO_URL = "https://m.voip-api.example/restapi/soa2/14183/json/getSbcServerInfo";

    // 判断缓存是否有效
    private static String getCacheResponse(){
        // Returns "" when there is no context, no stored body, an expired entry or an exception. A
        // missing timestamp defaults to 0, so the age is huge and the entry counts as expired.
        // Example: a body saved 49 hours ago is 176,400,000 ms old, which is more than
        // 172,800,000, so "" is returned.
        if(!TextUtils.isEmpty(_resultBody)) {
            return _resultBody;
        }
        Context context = FoundationContextHolder.context;
        if(context == null) {
            return "";
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
            String response = sharedPreferences.getString(SBC_CACHE, "");
            long timestamp = sharedPreferences.getLong(SBC_CACHE_TIMESTAMP, 0);
            long current = System.currentTimeMillis();
            if(current - timestamp > CACHE_EXPIRE_TIME) {
                return "";
            }
            return response;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static List<SBCServerInfo> getSBCServerInfo(String sipid, String domain, String callId, boolean isEnableCache) {
        return getSBCServerInfoDefault(sipid, domain, callId, isEnableCache);
    }

    private static List<SBCServerInfo> getSBCServerInfoDefault(String sipid, String domain, String callId, boolean isEnableCache) {
        // Request parameters sent by both the blocking and the async POST; the current network
        // type is included.
        Map<String, Object> map = new HashMap<>();
        map.put("domain", domain);
        map.put("sipid", sipid);
        map.put("networkType", CommonUtils.getNetworkType());


        HttpResponse response = null;
        long startTimestamp = LogTraceUtils.getCurrentTime();
        String url;
        // The DEBUG client environment uses the test endpoint, and every other environment uses
        // the production one.
        if(CommonUtils.getClientEnvironment() == ClientEnvironment.DEBUG) {
            url = SBC_SERVER_TEST_INFO_URL;
        }else {
            url = SBC_SERVER_INFO_URL;
        }

        String cacheResponse = "";
        // Set to 1 only when caching is enabled and a non-empty cached body was found. It selects
        // the "cache" trace detail and stops that body from being saved again. With caching
        // disabled, cacheResponse stays "" and the blocking request always runs.
        int isUseCache = 0;
        // 如果有地址缓存，直接使用
        if(isEnableCache) {
            cacheResponse = getCacheResponse();
            if(!TextUtils.isEmpty(cacheResponse)){
                isUseCache = 1;
            }
        }
        // Cache miss: the request blocks the calling thread. A null response or any status other
        // than 200 returns null, not an empty list. Exceptions thrown by the request are caught
        // below and also return null.
        if(TextUtils.isEmpty(cacheResponse)) {
            try {
                response = CommonUtils.getHttpRequest().doPostSync(url, map);
                if (response == null) {
                    return null;
                }
                if (response.getStatus() != 200) {
                    Throwable throwable = response.getException();
                    // The trace detail is the exception message when the response carries one,
                    // otherwise the numeric status.
                    LogTraceUtils.logGetSBCServer(startTimestamp, "Failure",
                            throwable == null ? String.valueOf(response.getStatus()) : throwable.getMessage(), callId);
                    return null;
                }
                cacheResponse = response.getResultBody();
            } catch (Exception e) {
                String message = e.getMessage();
                LogWriter.i("parse json data error; message = " + message);
                LogTraceUtils.logGetSBCServer(startTimestamp, "Failure", message, callId);
                return null;
            }
        } else {
            // Cache hit: the cached body is parsed right away, and this callback only refreshes
            // storage. It saves the body when Ack is "Success" and sbcServerInfos is non-empty,
            // and ignores JSON errors. It writes only SharedPreferences, not _resultBody, so an
            // in-memory copy that is already set keeps being returned.
            CommonUtils.getHttpRequest().doPostAsync(url, map, new HttpResponseCallBack() {
                @Override
                public void onResponse(HttpResponse response) {
                    if(response != null && response.getStatus() == 200){
                        String body = response.getResultBody();
                        try {
                            JSONObject responseBodyObj = new JSONObject(body);
                            JSONObject responseStatus = responseBodyObj.getJSONObject("ResponseStatus");
                            if(responseStatus != null && ("Success").equals(responseStatus.optString("Ack"))) {
                                JSONArray hosts = responseBodyObj.getJSONArray("sbcServerInfos");
                                if (hosts != null && hosts.length() > 0) {
                                    saveCacheResponse(body);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
        LogWriter.i("result body length = " + (cacheResponse == null ? 0 : cacheResponse.length()));
        // Starts as "Failure" and is replaced by the Ack text once ResponseStatus is read. It is
        // the result label for every trace call below.
        String resultValue = "Failure";
        try {
            String body = cacheResponse;
            // Text that is not JSON, or a missing ResponseStatus or sbcServerInfos, throws
            // JSONException. That lands in the catch at the end and returns null.
            JSONObject responseBodyObj = new JSONObject(body);
            JSONObject responseStatus = responseBodyObj.getJSONObject("ResponseStatus");
            if(responseStatus == null) {
                LogTraceUtils.logGetSBCServer(startTimestamp, resultValue, "",
                        callId);
                return null;
            }
            String responseStatusString = responseStatus.toString();
            resultValue = responseStatus.optString("Ack");

            // Any Ack other than "Success", including a missing one (optString gives ""), logs the
            // whole status object and returns null.
            if(!("Success").equals(responseStatus.optString("Ack"))) {
                LogTraceUtils.logGetSBCServer(startTimestamp, resultValue, responseStatusString, callId);
                return null;
            }
            List<SBCServerInfo> resultHost = new ArrayList<>();
            JSONArray hosts = responseBodyObj.getJSONArray("sbcServerInfos");
            // 配置解析出错时，汇总日志记录最后一次的错误信息
            String traceInfo = hosts.toString();
            for (int i = 0; i < hosts.length(); i++) {
                SBCServerInfo hostItem = new SBCServerInfo();
                SdkTimeConfig sdkTimeInfo = new SdkTimeConfig();
                JSONObject host = hosts.getJSONObject(i);

                // A configInfo error affects only this host. It is logged, and the host is still
                // added with whatever timing values were set before the error, or the
                // SdkTimeConfig defaults.
                try {
                    JSONObject configInfo = host.getJSONObject("configInfo");
                    // optLong yields 0 for missing keys, so absent values fail the "> 0" checks
                    // below and leave the defaults unchanged.
                    int registerInterval = (int) configInfo.optLong("registerInterval");
                    int registerExpire = (int) configInfo.optLong("registerExpire");
                    int tcpKeepAliveInterval = (int) configInfo.optLong("tcpKeepAliveInterval");
                    boolean isOpen = configInfo.optBoolean("isOpen");

                    // When isOpen is false the keep-alive interval is forced to 0. When it is
                    // true, only a positive interval replaces the default. registerInterval is
                    // stored as the register expire value and registerExpire as the register
                    // signal timeout.
                    if(isOpen) {
                        if(tcpKeepAliveInterval > 0) {
                            sdkTimeInfo.setTcpKeepAliveInterval(tcpKeepAliveInterval);
                        }
                    } else {
                        sdkTimeInfo.setTcpKeepAliveInterval(0);
                    }
                    if(registerInterval > 0) {
                        sdkTimeInfo.setRegisterExpire(registerInterval);
                    }
                    if(registerExpire > 0) {
                        sdkTimeInfo.setRegisterSignalTimeout(registerExpire);
                    }
                } catch (Exception e) {
                    traceInfo = e.getMessage();
                    LogWriter.i("parse json data configInfo error; message = " + traceInfo);
                    LogTraceUtils.logGetSBCServer(startTimestamp, resultValue, traceInfo,callId);
                }

                // Host fields use opt* readers, so missing ones become "" or 0 instead of
                // throwing.
                hostItem.setPublicIp(host.optString("sbcServerPublicIP"));
                hostItem.setInnerIp(host.optString("sbcServerInnerIP"));
                hostItem.setMip(host.optString("sMIP"));
                hostItem.setDomain(host.optString("domain"));
                hostItem.setSipId(host.optString("sipID"));
                hostItem.setuId(host.optString("uID"));
                hostItem.setPassword(host.optString("password"));
                hostItem.setType(host.optString("type"));
                hostItem.setRegisterCount(host.optInt("registerCount"));
                hostItem.setCountry(host.optString("country"));
                hostItem.setContinent(host.optString("continent"));
                hostItem.setDelaytime(host.optLong("delaytime"));
                hostItem.setLasttime(host.optString("datachange_Lasttime"));
                hostItem.setSdkTimeConfig(sdkTimeInfo);
                resultHost.add(hostItem);
            }
            LogTraceUtils.logGetSBCServer(startTimestamp, resultValue, isUseCache == 1 ? "cache" : traceInfo,
                    callId);
            // Only a body fetched from the network that yields at least one host is kept, both in
            // memory and in SharedPreferences with a new timestamp. A cached body is not rewritten
            // here, so its stored age is not extended. An empty sbcServerInfos array returns an
            // empty list and stores nothing.
            if(resultHost.size() > 0 && isUseCache == 0) {
                // 缓存成功的
                _resultBody = cacheResponse;
                saveCacheResponse(cacheResponse);
            }
            return resultHost;
        } catch (JSONException e) {
            String message = e.getMessage();
            LogWriter.i("parse json data error; message = " + message);
            LogTraceUtils.logGetSBCServer(startTimestamp, resultValue, message,callId);
        }
        return null;
    }

    /**
     * Stores the body with the current time, which getCacheResponse later checks for expiry.
     * apply() writes in the background. Nothing is stored when no context is available, and errors
     * are only printed.
     */
    private static void saveCacheResponse(String response) {
        Context context = FoundationContextHolder.context;
        if(context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SBC_CACHE, response);
            editor.putLong(SBC_CACHE_TIMESTAMP, System.currentTimeMillis());
            editor.apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
