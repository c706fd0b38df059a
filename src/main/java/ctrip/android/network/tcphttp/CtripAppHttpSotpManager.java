/*
 * Routes an HTTP request over the SOTP socket client and turns the reply back into an HTTP-style
 * result. shouldUseTcpForUrl decides eligibility from a local switch, the remote config category
 * "MobileHttpToTcpSW", a host-path allowlist and a blacklist, and isBodyWithinLimit checks the
 * body size. sendNativeSoaRequest feeds sendRequest, which builds a RequestConfig, wraps URL,
 * method, headers, cookies and body into one of two request bean formats, and hands it to
 * SOTPClient. The SOTP callback runs handleResponse with the same RequestConfig, which stores
 * cookies, logs metrics in debug mode and calls ResultCallback; sendNativeSoaRequest then maps
 * that onto HttpCallback error codes. The config is read and parsed on every check, and the static
 * host lists are shared by all callers.
 */
package ctrip.android.network.tcphttp;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.android.httpv2.CTHTTPOverTcpException;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.cache.CacheConfig;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.SOTPClient;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CookieHelper;
import unnamed.FeatureGate;
import unnamed.HttpCallback;

/**
 * 单次HTTP请求到SOTP的消息包装类
 */
@ProguardKeep
public class CtripAppHttpSotpManager {
    /**
     * isBodyWithinLimit rejects bodies larger than 64 * 1024 * 4 = 262144 bytes. A body of exactly
     * 262144 bytes still passes.
     */
    private static final int TCP_HTTP_MAX_BODY_SIZE = 64 * 1024 *4;
    public static List<String> defaultEnableHostPaths = Arrays.asList("m.ctrip.com/restapi", "m.ctrip.com/framework",
            "sec-m.ctrip.com/restapi", "svc.trip.com/restapi",
            "gateway.m.fws.qa.nt.ctripcorp.com/restapi", "gateway.m.uat.qa.nt.ctripcorp.com/restapi", "gateway.uat.ctripqa.com/restapi",
            "m.uat.ctripqa.com/restapi", "svc.uat.qa.nt.tripcorp.com/restapi",
            "gateway.fat.ctripqa.com/restapi", "m.fat.ctripqa.com/restapi", "svc.fws.qa.nt.tripcorp.com/restapi",
            "gateway.secure.ctrip.com/restful", "m.trip.com/restapi");
    /**
     * getEnabledHostPaths appends these to the defaults, but they are dropped whenever the remote
     * config parses, because the list is cleared at that point.
     */
    public static List<String> extraEnableHostPaths = new ArrayList<String>();
    /**
     * getEnabledHostPaths returns this list itself, not a copy, when the assembled list is empty,
     * e.g. a parsed config with no non-empty EnableHostPath entries.
     */
    public static List<String> fallbackEnableHostPaths = Arrays.asList("m.ctrip.com/restapi", "m.ctrip.com/framework",
            "sec-m.ctrip.com/restapi", "svc.trip.com/restapi",
            "gateway.m.fws.qa.nt.ctripcorp.com/restapi", "gateway.m.uat.qa.nt.ctripcorp.com/restapi");

    /**
     * Per-request state built by buildRequestConfig, captured by the SOTP callback in sendRequest,
     * and read again in handleResponse for cookies, metrics and ext info.
     */
    @ProguardKeep
    public static class RequestConfig {
        public String url;
        /**
         * Holds the caller's own object when one was passed, so the defaults added by
         * buildRequestConfig also appear in that object.
         */
        public JSONObject headers;
        /**
         * Only "GET" or "POST"; any other method name is stored as "POST".
         */
        public String httpMethod;
        /**
         * Stays -1 when the request had no body. sendRequest sets it to the body length, and
         * handleResponse reports it as the request size.
         */
        public long bodyLength = -1;

        /**
         * Left null when the URL does not parse as a soa2 path, while extInfo then gets empty
         * strings under the same keys.
         */
        public String serviceCode;
        public String operation;
        /**
         * Log and metrics map. It starts with timeout, serviceCode and operation, gains formatted
         * cookies in sendRequest, and gains gateway and response log info in handleResponse.
         */
        public HashMap<String, String> extInfo;

        public String fromCode;
        public String sourceTag;

        public String requestTag;
        public CacheConfig cacheConfig;
        /**
         * sendNativeSoaRequest fills this with the request's retry count; it is only copied into
         * the metric models.
         */
        public int requestPath;

    }


    /**
     * handleResponse calls this with the outcome of a request. On a transport error
     * responseStatusCode is "" and headers and bytes are null; on a non-2xx status errorCode
     * equals the status. The last map is the report info (connection ID, gateway region, response
     * log info), not the caller's custom ext info.
     */
    public interface ResultCallback {
        void onComplete(boolean success, String errorCode, String responseStatusCode,
                        String errorInfo, TaskFailEnum failType, Map<String, String> headers, byte[] responseBytes,
                        Map<String, String> tcpExtinfo);
    }

    public static void sendAntiBot(String host, byte[] antiBotBody) {
        // Despite the parameter name, sendNativeSoaRequest passes the HTTP status code here.
        antiBot(host, antiBotBody);
    }

    /**
     * Adds the processed cookies to the given log ext info map.
     */
    public static HashMap<String,String> appendCookies(HashMap<String,String> headers,String cookies){
        try{
            // Null or empty cookies return the map unchanged, so a null map comes back as null.
            if(TextUtils.isEmpty(cookies)){
                return headers;
            }
            if(headers == null){
                headers = new HashMap<>();
            }

            // Only a non-empty formatted result is stored, under "cookies"; an exception while
            // formatting is printed and the map is returned as it stood.
            String formattedCookies = CookieHelper.formatCookies(cookies);
            if(!TextUtils.isEmpty(formattedCookies))
                headers.put("cookies", formattedCookies);
        }catch(Exception e){
            e.printStackTrace();
        }
        return headers;
    }


    /**
     * Cancels the SOTP task registered under the given token.
     * @param debugTag
     */
    public static void cancelRequest(String debugTag){
        // The token matched here is the requestTag that sendRequest set on the request entity.
        SOTPClient.getInstance().cancelTask(debugTag);
    }

    /**
     * The host argument plays no part in the check; a null body counts as zero bytes.
     */
    public static boolean isBodyWithinLimit(String host, byte[] body) {
        long bodySize = body == null ? 0 : body.length;
        if (bodySize > TCP_HTTP_MAX_BODY_SIZE) {
            LogUtil.d("needInterceptSOARequest", "bodySize > CtripAppHttpSotpManager.TCP_HTTP_MAX_BODY_SIZE");
            return false;
        }
        return true;
    }

    public static RequestConfig buildRequestConfig(String url, String method, JSONObject headers, String sourceTag, String requestTag,
                                                    String fromCode, CacheConfig cacheConfig, long timeout, int requestPath) {
        // A null URL becomes "" so the trim and parse below need no null check.
        if (url == null) {
            url = "";
        }
        if (headers == null) {
            headers = new JSONObject();
        }
        RequestConfig rc = new RequestConfig();
        rc.headers = headers;

        // Comparison ignores case, so "get" or "Get" give GET; anything else, including "put" or
        // null, gives POST.
        if (StringUtil.equalsIgnoreCase(method, "get")) {
            rc.httpMethod = "GET";
        } else {
            rc.httpMethod = "POST";
        }

        // Defaults are added only when the exact key is absent, so values the caller supplied win.
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", AppInfoConfig.getAppUserAgent());
        }
        if (!headers.containsKey("Accept")) {
            headers.put("Accept", "application/json");
        }
        if (!headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/json;charset=utf-8");
        }

        rc.url = url.trim();
        // Parsed from the trimmed URL; see parseServiceAndOperation for the URL shapes it accepts.
        Pair<String, String> pair = parseServiceAndOperation(rc.url);
        HashMap<String, String> extInfo = new HashMap<>();
        // The timeout is kept as a decimal string, e.g. 15000 becomes "15000".
        extInfo.put("timeout", timeout + "");
        if (pair != null) {
            extInfo.put("serviceCode", pair.first);
            extInfo.put("operation", pair.second);

            rc.serviceCode = pair.first;
            rc.operation = pair.second;
        } else {
            // The keys are written even when parsing fails, so the log map always carries
            // serviceCode and operation.
            extInfo.put("serviceCode", "");
            extInfo.put("operation", "");
        }
        rc.extInfo = extInfo;

        rc.fromCode = fromCode;
        rc.sourceTag = sourceTag;
        rc.requestTag = requestTag;
        rc.cacheConfig = cacheConfig;

        rc.requestPath = requestPath;
        return rc;
    }

    public static byte[] getResponseData(BusinessResponseEntity responseEntity) {
        // A missing entity or bean gives null instead of throwing.
        if (responseEntity == null || responseEntity.getResponseBean() == null) {
            return null;
        }
        return responseEntity.getResponseBean().getDataBody();
    }

    /**
     * Reads the black list of url paths from the mobile config.
     */
    public static List<String> getBlackListPaths() {
        List<String> bl = new ArrayList<>();
        // Same config category as getEnabledHostPaths and isSotpOverHttpEnabled. It is looked up
        // and parsed on each call; nothing is cached.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("MobileHttpToTcpSW");
        if (configModel != null) {
            try {
                org.json.JSONObject data = new org.json.JSONObject(configModel.configContent);
                JSONArray blPaths = data.optJSONArray("BlackListForAndroid");
                if (blPaths != null) {
                    for (int i = 0; i < blPaths.length(); i++) {
                        // Missing items come back as "" and are skipped.
                        String item = blPaths.optString(i, "");
                        if (!TextUtils.isEmpty(item)) {
                            bl.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed config JSON gives an empty list, so only the fixed exclusions in
                // isExcludedApi still apply.
                LogUtil.e("errhr when parse BlackListForAndriod", e);
            }
        }
        return bl;
    }

    /**
     * Host paths allowed to go over TCP; the mobile config replaces the built-in list when present.
     */
    public static List<String> getEnabledHostPaths() {
        // A fresh copy on each call, so appending extras never alters defaultEnableHostPaths.
        List<String> enableHostList = new ArrayList<>(defaultEnableHostPaths);
        try {
            if (extraEnableHostPaths != null && !extraEnableHostPaths.isEmpty()) {
                enableHostList.addAll(extraEnableHostPaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("MobileHttpToTcpSW");
        if (configModel != null) {
            try {
                org.json.JSONObject data = new org.json.JSONObject(configModel.configContent);
                // The list is cleared only after the config parsed. A parse failure keeps defaults
                // plus extras, while a parsed config without EnableHostPath empties the list and
                // leads to the fallback below.
                enableHostList.clear();

                JSONArray enabledHosts = data.optJSONArray("EnableHostPath");
                if (enabledHosts != null) {
                    for (int i = 0; i < enabledHosts.length(); i++) {
                        String item = enabledHosts.optString(i, "");
                        if (!TextUtils.isEmpty(item)) {
                            enableHostList.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("error when parse EnableHostPath", e);
            }
        }
        if (enableHostList.isEmpty()) {
            // The built-in fallback list is never empty, so when it has not been replaced, callers
            // always get at least those entries.
            return fallbackEnableHostPaths;
        }
        return enableHostList;
    }

    /**
     * Anti bot handling; the body is only passed on when antibot V2 is enabled.
     */
    public static void antiBot(String antiBotHost, byte[] antiBotBody) {
        String antiBotContent = "";
        try {
            // With V2 off, an empty string is passed on instead of the body. A null body with V2
            // on throws inside the try and also leaves it empty.
            if (CommConfig.antibotV2Enable()) {
                antiBotContent = new String(antiBotBody, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SOAHTTPUtil.anitBot(antiBotHost, antiBotContent);
    }

    /* Whether HTTP over SOTP is switched on */
    public static boolean isSotpOverHttpEnabled() {
        // A stored value of exactly "true" switches the feature off before the config is
        // consulted; any other value, or none, falls through.
        String notInOpenList = CTKVStorage.getInstance().getString("BaseNetworkHttpOverTcpStorageSP", "disable_sotp_over_http", "");
        if (!StringUtil.isEmpty(notInOpenList) && StringUtil.equals("true", notInOpenList)) {
            return false;
        }
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager
            .getMobileConfigModelByCategory("MobileHttpToTcpSW");
        // A present config enables the feature unless DisableSOTP is true, e.g.
        // {"DisableSOTP":false} returns true. No config at all enables it.
        if (model != null) {
            try {
                org.json.JSONObject data = new org.json.JSONObject(model.configContent);
                boolean disableSOTP = data.optBoolean("DisableSOTP", false);
                return !disableSOTP;
            } catch (JSONException e) {
                // Config content that is not valid JSON disables the feature rather than enabling
                // it.
                return false;
            }
        } else {
            return true;
        }

    }

    public static boolean isExcludedApi(String url) {
        if (url == null) {
            return false;
        }
        // Both sides are lowercased, so the match ignores case and can hit anywhere in the URL,
        // including the query string.
        url = url.toLowerCase();
        return url.contains("/restapi/soa2/10919/GetHomepageNotification.json".toLowerCase())
                || url.contains("/restapi/h5api/searchapp/search".toLowerCase());
    }

    public static boolean isInBlackList(String url) {
        // A null or empty URL counts as not blacklisted; shouldUseTcpForUrl has already rejected
        // it by then.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The fixed exclusions are checked first and need no config.
        if (isExcludedApi(url)) {
            return true;
        }
        List<String> blackListPaths = getBlackListPaths();
        for (String item : blackListPaths) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // Substring match that ignores case: an item "/soa2/123" blocks every URL containing
            // that text.
            if (url.toLowerCase().contains(item.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether host and path of the url match one of the enabled host paths.
     */
    public static boolean isUrlInEnabledHosts(String url) {
        // The list is built before the empty-URL check, so the config is read even for an empty
        // URL.
        List<String> enableHostList = getEnabledHostPaths();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // no host list means every url is allowed
        if (enableHostList == null || enableHostList.isEmpty()) {
            return true;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
            String requestPath = uri.getPath();
            String requestHost = uri.getHost();
            for (String item : enableHostList) {
                Uri parsedUrl = Uri.parse("http://" + item);
                // The path test is a plain case-sensitive prefix, while the host comparison
                // ignores case.
                if (requestPath.startsWith(parsedUrl.getPath())
                        && StringUtil.equalsIgnoreCase(requestHost, parsedUrl.getHost())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether the url should be sent over TCP.
     */
    public static boolean shouldUseTcpForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL is rejected before any storage or config lookup.
            return false;
        }
        try {
            // Checks run in order: global switch, allowlist, blacklist. The first failing check
            // returns false, and any exception also gives false.
            if (!isSotpOverHttpEnabled()) {
                return false;
            }
            if (!isUrlInEnabledHosts(url)) {
                return false;
            }
            if (isInBlackList(url)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("error when parse http tp tcp url", e);
        }
        return false;
    }

    public static Pair<String, String> parseServiceAndOperation(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only "/restapi/soa2" paths are parsed; other URLs return null. The segments run
            // [restapi, soa2, code, ...].
            if (uri.getPath().startsWith("/restapi/soa2")) {
                String soaCode = "";
                String operation = "";
                List<String> paths = uri.getPathSegments();
                soaCode = paths.get(2);
                // Three URL shapes are accepted. ".../soa2/123/json/getFoo" gives
                // ("123","getFoo"). ".../soa2/123/getFoo.json" gives ("123","getFoo").
                // ".../soa2/123/getFoo?x=1" takes the text after "123/" and cuts the query, giving
                // ("123","getFoo").
                if(paths.get(3).equals("json")){
                    operation = paths.get(4);
                } else if(paths.get(3).contains(".json")){
                    operation = paths.get(3).replace(".json","");
                } else {
                    // The slice begins one character past the first occurrence of the code
                    // anywhere in the full URL string, skipping the slash.
                    operation = url.substring(url.indexOf(soaCode) + soaCode.length() +1, url.length());
                    if(!TextUtils.isEmpty(operation) && operation.contains("?")){
                        operation = operation.substring(0, operation.indexOf("?"));
                    }

                }
                // An empty code or operation gives null. Too few segments also give null, because
                // the IndexOutOfBoundsException is caught below.
                if (TextUtils.isEmpty(soaCode) || TextUtils.isEmpty(operation)) {
                    return null;
                }
                return new Pair<>(soaCode, operation);
            }
        } catch (Exception e) {
            LogUtil.e("error when parse soa code", e.getMessage(), e);
        }
        return null;
    }

    public static boolean isSuccessStatusCode(String code) {
        try {
            // Any parse failure, including null or "", counts as unsuccessful. "200" and "299"
            // pass; "300" does not.
            int intCode = Integer.parseInt(code);
            return intCode >= 200 && intCode < 300;
        } catch (Exception e) {
        }
        return false;
    }

    public static String sendRequest(String url, String method, JSONObject headers, byte[] body, String sourceTag,
                                                 String requestTag, long timeout, String fromCode, boolean enableDebug, boolean isPreLoad,
                                                 CacheConfig cacheConfig, boolean protocolBuffer, int requestPath,
                                                 String traceIdV2, String tripTraceId, boolean isFromHttp, CTNetworkControlWrapper wrapper, ResultCallback resultCallback,
                                                 Map<String, String> customExtInfo) {
        // Taken before any building work and passed to handleResponse, so metric durations cover
        // the whole request.
        long startTime = System.currentTimeMillis();
        RequestConfig reqConfig =  CtripAppHttpSotpManager.buildRequestConfig(url, method, headers, sourceTag, requestTag, fromCode, cacheConfig, timeout, requestPath);
        CtripBusinessBean requestBean;
        String cookiesStr = "";
        // There are two wire formats, and the response class set below must match, because
        // handleResponse casts to it. Protobuf sends JSON metadata plus the raw body bytes; the
        // other format packs metadata and a UTF-8 string body into one JSON text.
        if (protocolBuffer) {
            CtripAppHttpRequestV2 requestV2 = new CtripAppHttpRequestV2();
            String reqUrl = url.trim();
            cookiesStr = CTCookieManager.getCookie(reqUrl);
            JSONObject headerJsObj = new JSONObject();
            headerJsObj.put("method", method.toUpperCase());
            headerJsObj.put("cookies", cookiesStr);
            headerJsObj.put("url", reqUrl);
            // When the caller passed headers, this is the same object buildRequestConfig filled
            // with defaults.
            headerJsObj.put("headers", headers);

            byte[] tmpBody = body;
            // A null body is sent as zero bytes, while bodyLength stays -1.
            if (tmpBody == null) {
                tmpBody = new byte[0];
            }
            requestV2.metaData = headerJsObj.toJSONString();
            requestV2.bodyData = ByteString.of(tmpBody);
            requestBean = requestV2;
        } else {
            CtripAppHttpRequest request = new CtripAppHttpRequest();
            String reqBody = "";
            try {
                // A null body throws here and is logged, leaving the body string as "".
                reqBody = new String(body, "UTF-8");
            } catch (Exception e) {
                LogUtil.e("Error when parse sendAppHttpRequestForSOA bodyString", e);
            }
            cookiesStr = CTCookieManager.getCookie(reqConfig.url);
            JSONObject headerJsObj = new JSONObject();
            headerJsObj.put("headers", headers);
            headerJsObj.put("cookies", cookiesStr);
            headerJsObj.put("url", reqConfig.url);
            headerJsObj.put("method", method.toUpperCase());
            headerJsObj.put("body", reqBody);
            request.body = headerJsObj.toString();
            LogUtil.d("CtripAppHttpSotpManager", "request message\uff1a" + reqConfig.url);
            requestBean = request;
        }


        BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();

        if (!TextUtils.isEmpty(requestTag)) {
            // the token allows the request to be cancelled later
            requestEntity.setToken(requestTag);
        }
        if (!TextUtils.isEmpty(tripTraceId)) {
            requestEntity.setTripTraceId(tripTraceId);
        }


        requestEntity.setHttpOperation(reqConfig.operation);
        requestEntity.setHttpServiceCode(reqConfig.serviceCode);
        requestEntity.setRequestBean(requestBean);

        requestEntity.setShortConn(true);

        requestEntity.setProtocolBuffer(protocolBuffer);

        // appendCookies returns reqConfig.extInfo itself, so the formatted cookies also land in
        // the map the response metrics use.
        requestEntity.setLogExtInfo(appendCookies(reqConfig.extInfo, cookiesStr));

        requestEntity.setSupportExtention(true);

        requestEntity.isPreLoad = isPreLoad;

        requestEntity.setResponseClass(protocolBuffer ? CtripAppHttpResponseV2.class : CtripAppHttpResponse.class);

        // Narrowed to int for the entity; the extInfo entry keeps the original long as text.
        int timeoutInterval = (int) timeout;
        requestEntity.setTimeoutInterval(timeoutInterval);
        requestEntity.setFromHttp(isFromHttp);
        requestEntity.setCacheConfig(cacheConfig);

        //traceid
        if(!TextUtils.isEmpty(traceIdV2)) {
            requestEntity.setTraceIDV2(traceIdV2);
        }

        // deliver the callback on the worker thread
        requestEntity.setCallbackToMainThread(false);

        if(wrapper != null) {
            requestEntity.setControlTask(wrapper);
        }
        // A cache config marked preload forces preload on even when isPreLoad was false; this
        // never switches it off.
        if(cacheConfig != null && cacheConfig.isPreLoad) {
            requestEntity.isPreLoad= true;
        }

        // Set before sending, because the callback captures reqConfig and reports this size.
        if(body != null) {
            reqConfig.bodyLength = body.length;
        }

        // Returns whatever sendSOTPRequest returns. The reply is handled by handleResponse with
        // the config and flags captured here.
        return SOTPClient.getInstance().sendSOTPRequest(requestEntity, new SOTPClient.SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity responseEntity, SOTPClient.SOTPError error) {
                handleResponse(reqConfig, responseEntity, error, startTime, enableDebug, protocolBuffer, resultCallback, customExtInfo);
            }
        });
    }

    public static void handleResponse(RequestConfig reqConfig,
                                       BusinessResponseEntity responseEntity, SOTPClient.SOTPError error, long startTime,
                                       final boolean enableDebug, boolean protocolBuffer, ResultCallback resultCallback, Map<String, String> tcpExtinfo) {
        // A snapshot of the ext info, taken before response data is merged into reqConfig.extInfo.
        HashMap<String, String> requestExtInfo = new HashMap<>();
        requestExtInfo.putAll(reqConfig.extInfo);
        // Becomes the last callback argument: the connection ID, the response's ext log info and
        // the gateway region.
        Map<String, String> reportExtLogInfo = new HashMap<>();

        String cookies = "";
        String gateRegion = "";
        reportExtLogInfo.put("connectionID", responseEntity !=null ? responseEntity.getConnectionID() : "");
        if(responseEntity != null && responseEntity.getExtLogInfo() != null) {
            reportExtLogInfo.putAll(responseEntity.getExtLogInfo());
        }

        byte[] responseBytes = null;
        long requestBodyLength = -1;

        try {
            if (responseEntity != null) {
                gateRegion = responseEntity.getGateRegion();
                if (!TextUtils.isEmpty(gateRegion))
                    reportExtLogInfo.put("gatewayRegion", gateRegion);
            }

            requestBodyLength = reqConfig.bodyLength;

            // The response's log info, then the caller's custom info in debug mode, are merged
            // into the metrics map. Later puts overwrite earlier ones, so custom info wins on
            // shared keys.
            if(reqConfig.extInfo == null)
                reqConfig.extInfo = new HashMap<>();
            if(reqConfig.extInfo != null && !TextUtils.isEmpty(gateRegion)){
                reqConfig.extInfo.put("gatewayRegion", gateRegion);
            }
            if(reqConfig.extInfo != null && responseEntity != null && responseEntity.getExtLogInfo() != null){
                reqConfig.extInfo.putAll(responseEntity.getExtLogInfo());
            }
            if(enableDebug && tcpExtinfo != null && !tcpExtinfo.isEmpty()){
                reqConfig.extInfo.putAll(tcpExtinfo);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (error != null) {
            // Transport-level failure. errorinfo becomes the fail description when one exists;
            // otherwise it is the numeric code as text.
            String errorCode = error.errorCode + "";
            TaskFailEnum failType = error.failDetail;
            String errorinfo = errorCode;
            if (failType != null && !TextUtils.isEmpty(Task.getFailCodeDesc(failType))) {
                errorinfo = Task.getFailCodeDesc(error.failDetail);
            }
            requestExtInfo.put("cookies", CTCookieManager.getCookie(reqConfig.url));
            if(enableDebug){
                CTHTTPMetricModel httpMetricModel = CTHTTPMetricModel.fail(reqConfig.url, reqConfig.httpMethod,
                        null, null, requestBodyLength, -1, errorinfo, error.errorInfo, true, startTime);
                httpMetricModel.extInfo = reqConfig.extInfo;
                httpMetricModel.fromCode = reqConfig.fromCode;
                httpMetricModel.requestPath = reqConfig.requestPath;
                if(FeatureGate.isEnabled()) {
                    httpMetricModel.requestTag = reqConfig.requestTag;
                }
                SOAHTTPUtil.logHTTPMetrics(httpMetricModel);
            }
            // Reports failure with an empty status, which sendNativeSoaRequest maps to 7002 unless
            // the fail type is a connection failure.
            resultCallback.onComplete(false, errorinfo, "", error.errorInfo, error.failDetail, null, null, reportExtLogInfo);
            LogUtil.d("CtripAppHttpSotpManager", "request fail:" + error);
        } else {
            try {
                String status = "";
                JSONObject headers = null;
                if (protocolBuffer) {
                    // The cast relies on the response class chosen in sendRequest. A mismatch, or
                    // a null entity with no error, throws and ends in the catch below.
                    CtripAppHttpResponseV2 resp = (CtripAppHttpResponseV2) responseEntity.getResponseBean();
                    JSONObject jo = JSON.parseObject(resp.metaData);
                    if (jo != null) {
                        headers = jo.getJSONObject("headers");
                        if (headers != null) {
                            // Status and cookies travel inside the headers object under "Status"
                            // and "cookies". An absent Status leaves it null, which is treated as
                            // a failure.
                            status = headers.getString("Status");
                            cookies = headers.getString("cookies");
                        }
                    }
                    ByteString bodyContent = resp.bodyData;
                    if (bodyContent != null) {
                        responseBytes = bodyContent.toByteArray();
                    } else {
                        // A protobuf reply without body data yields an empty array, not null.
                        responseBytes = new byte[0];
                    }
                } else {
                    String bodyContent = "";
                    CtripAppHttpResponse resp = (CtripAppHttpResponse) responseEntity.getResponseBean();
                    JSONObject jo = JSON.parseObject(resp.body);
                    // If the JSON text is missing, responseBytes stays null and status stays "",
                    // so the failure branch runs with length -1.
                    if (jo != null) {
                        headers = jo.getJSONObject("headers");
                        if (headers != null) {
                            status = headers.getString("Status");
                            cookies = headers.getString("cookies");
                        }
                        bodyContent = jo.getString("body");
                        if (bodyContent != null) {
                            responseBytes = bodyContent.getBytes(StandardCharsets.UTF_8);
                        } else {
                            responseBytes = new byte[0];
                        }
                    }
                }

                // Cookie strings containing "udl" get extra handling before the whole string is
                // stored for the request URL.
                if (!TextUtils.isEmpty(cookies) && cookies.contains("udl")) {
                    CookieHelper.processUdlCookie(reqConfig.url, cookies, "sotp");
                }
                CTCookieManager.setCookie(reqConfig.url, cookies);

                if (reqConfig.extInfo == null) {
                    reqConfig.extInfo = new HashMap<String, String>();
                }
                // Trace ID, root message ID, gateway time and region from the reply headers
                // overwrite matching entries gathered above.
                copyTraceHeaders(reqConfig.extInfo, headers);

                Map<String,String> headerMap = new HashMap<>();
                if(headers != null){
                    // Header values are flattened with toString into the plain map given to the
                    // callback and metrics.
                    for(Map.Entry<String,Object>entry:headers.entrySet()){
                        headerMap.put(entry.getKey(),entry.getValue().toString());
                    }
                }

                // Example: status "204" calls onComplete(true, "", "204", ...); "404" calls
                // onComplete(false, "404", "404", "HTTP CODE Error", ...).
                if (isSuccessStatusCode(status)) {
                    long len = responseBytes == null ? -1 : responseBytes.length;
                    if(enableDebug) {
                        CTHTTPMetricModel httpMetricModel = CTHTTPMetricModel.success(reqConfig.url, reqConfig.httpMethod,
                                headerMap, status, len, requestBodyLength, true, startTime);
                        httpMetricModel.extInfo = reqConfig.extInfo;
                        httpMetricModel.fromCode = reqConfig.fromCode;
                        httpMetricModel.requestPath = reqConfig.requestPath;
                        if(FeatureGate.isEnabled()) {
                            httpMetricModel.requestTag = reqConfig.requestTag;
                            httpMetricModel.body = getResponseData(responseEntity);
                            httpMetricModel.reportResponseHeaders = headerMap;
                        }
                        SOAHTTPUtil.logHTTPMetrics(httpMetricModel);
                    }
                    resultCallback.onComplete(true, "", status, "", responseEntity.getFailType(), headerMap, responseBytes, reportExtLogInfo);
                } else {
                    long len = responseBytes == null ? -1 : responseBytes.length;
                    if (enableDebug) {
                        CTHTTPMetricModel httpMetricModel = CTHTTPMetricModel.fail(reqConfig.url, reqConfig.httpMethod,
                                headerMap, status, requestBodyLength, len,
                                "-107", "Http Error Code", true, startTime);
                        httpMetricModel.extInfo = reqConfig.extInfo;
                        httpMetricModel.fromCode = reqConfig.fromCode;
                        httpMetricModel.requestPath = reqConfig.requestPath;
                        if (FeatureGate.isEnabled()) {
                            httpMetricModel.requestTag = reqConfig.requestTag;
                            httpMetricModel.body = getResponseData(responseEntity);
                            httpMetricModel.reportResponseHeaders = headerMap;
                        }
                        SOAHTTPUtil.logHTTPMetrics(httpMetricModel);
                    }
                    // Both the error code and the status argument carry the HTTP status, so
                    // sendNativeSoaRequest can tell anti-bot codes apart.
                    resultCallback.onComplete(false, status, status, "HTTP CODE Error", responseEntity.getFailType(), headerMap, responseBytes, reportExtLogInfo);
                }
            } catch (Exception e) {
                // Any exception while reading the reply ends here with code "-30001"; failType
                // falls back to NO_FAIL when there is no entity.
                LogUtil.e("error when sotp wrapCallback", e);
                if (enableDebug) {
                    long len = responseBytes == null ? -1 : responseBytes.length;
                    CTHTTPMetricModel httpMetricModel = CTHTTPMetricModel.fail(reqConfig.url, reqConfig.httpMethod,
                            null, "", requestBodyLength, len, "-120",
                            "exception:" + e.getMessage(), true, startTime);
                    httpMetricModel.extInfo = reqConfig.extInfo;
                    httpMetricModel.fromCode = reqConfig.fromCode;
                    httpMetricModel.requestPath = reqConfig.requestPath;
                    if (FeatureGate.isEnabled()) {
                        httpMetricModel.requestTag = reqConfig.requestTag;
                        httpMetricModel.body = getResponseData(responseEntity);
                    }
                    SOAHTTPUtil.logHTTPMetrics(httpMetricModel);
                }

                // Status is passed as "", so sendNativeSoaRequest reports this as 7002 unless the
                // fail type is a connection failure.
                resultCallback.onComplete(false, "-30001", "", "HTTP over TCP Exception:" + e.getMessage() + ";_" + CTHTTPException.getStackTraceString(e.getStackTrace()), responseEntity == null ? TaskFailEnum.NO_FAIL : responseEntity.getFailType(), null, responseBytes, reportExtLogInfo);
            }
        }
    }


    public static void copyTraceHeaders(HashMap<String, String> destMap, JSONObject headers){
        if(destMap == null)
            destMap = new HashMap<>();
        if(headers != null){
            // Missing or empty values are skipped, keeping existing entries. "x-service-call" is
            // stored as "gatewayTime" and "x-gate-region" as "gatewayRegion".
            String bizLogTraceID = headers.getString("CLOGGING_TRACE_ID");
            String rootMessageId = headers.getString("RootMessageId");
            String xServiceCall = headers.getString("x-service-call");
            String gateRegion = headers.getString("x-gate-region");
            if(!TextUtils.isEmpty(bizLogTraceID)) {
                destMap.put("CLOGGING_TRACE_ID", bizLogTraceID);
            }
            if(!TextUtils.isEmpty(rootMessageId)) {
                destMap.put("RootMessageId", rootMessageId);
            }
            if(!TextUtils.isEmpty(xServiceCall)){
                destMap.put("gatewayTime", xServiceCall);
            }
            if(!TextUtils.isEmpty(gateRegion)) {
                destMap.put("gatewayRegion", gateRegion);
            }
        }
    }

    /**
     * Serializable holder for a request tag, its fail kind, a protobuf-format response and an
     * error code.
     */
    public static class HTTPToTcpResult implements Serializable {
        public String requestTag;
        public TaskFailEnum failEnum;
        public CtripAppHttpResponseV2 response;
        public String errorCode;
    }

    public static String sendNativeSoaRequest(CTHTTPClient.RequestDetail requestDetail, HttpCallback httpCallback, boolean protocolBuffer){
        // Round-trips the headers through JSON text to get a fastjson JSONObject that sendRequest
        // can fill with defaults and embed.
        JSONObject requestHeaders = JSON.parseObject(JSON.toJSONString(requestDetail.headers));
        // Passes the current time as sourceTag, "Native SOA" as fromCode, no cache config, the
        // retry count as requestPath and isFromHttp true; custom ext info is passed only in debug
        // mode.
        return sendRequest(requestDetail.url,requestDetail.method.toString(),requestHeaders,requestDetail.bodyBytes,System.currentTimeMillis() + "",
                requestDetail.requestTag,requestDetail.readTimeout, "Native SOA", requestDetail.debugMode,
                requestDetail.preload, null, protocolBuffer, requestDetail.retryCount, requestDetail.traceIdV2, requestDetail.tripTraceId, true,requestDetail.controlTask, new ResultCallback() {
                    @Override
                    public void onComplete(boolean success, String errorCode, String responseStatusCode, String errorInfo, TaskFailEnum failType, Map<String, String> headers, byte[] bytes, Map<String, String> tcpExtinfo) {
                        String failCodeDesc = Task.getFailCodeDesc(failType);
                        // Order matters. A connection failure gives 7001 whatever else arrived; an
                        // empty status gives 7002; statuses 429 to 432 go to anti-bot handling
                        // with 7003; any other unsuccessful status gives 7003 with that status as
                        // the code.
                        if (failType == TaskFailEnum.CONNECTION_FAIL) {
                            httpCallback.onFailure(new CTHTTPOverTcpException(7001, failCodeDesc, "-1", failType.name() + "_" + errorInfo, null), tcpExtinfo);
                        } else if (StringUtil.isEmpty(responseStatusCode)) {
                            httpCallback.onFailure(new CTHTTPOverTcpException(7002, failCodeDesc, "-1", failType.name() + "_" + errorCode + "_" + errorInfo, null), tcpExtinfo);
                        } else if (!StringUtil.equals(responseStatusCode, "431") && !StringUtil.equals(responseStatusCode, "432")
                                && !StringUtil.equals(responseStatusCode, "429") && !StringUtil.equals(responseStatusCode, "430")) {
                            if (success) {
                                // Reached only when isSuccessStatusCode accepted this status, so
                                // parseInt cannot fail here.
                                httpCallback.onResponse(headers, success, Integer.parseInt(responseStatusCode), responseStatusCode, bytes, tcpExtinfo);
                            } else {
                                httpCallback.onFailure(new CTHTTPOverTcpException(7003, responseStatusCode, responseStatusCode,
                                        failType.name() + "_" + errorCode + "_" + responseStatusCode + "_" + errorInfo, null), tcpExtinfo);
                            }
                        } else {
                            // anti bot status codes
                            CtripAppHttpSotpManager.sendAntiBot(responseStatusCode, bytes);
                            // After the anti-bot handling, the caller still receives a 7003
                            // failure carrying the anti-bot status code.
                            httpCallback.onFailure(new CTHTTPOverTcpException(7003, failCodeDesc, responseStatusCode, failType.name() + "_" + errorInfo, null), tcpExtinfo);
                        }
                    }
                }, requestDetail.debugMode ? requestDetail.extInfo : null);
    }

}
