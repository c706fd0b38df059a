/*
 * Helper routines for the HTTP layer: normalising request URLs and gateway query parameters,
 * gzip-plus-encoding of request and response bodies signalled by the X-Encrypt-Version header,
 * copying OkHttp response bodies and headers, and turning a finished request's CTHTTPMetricModel
 * into a flat string map for monitoring. logHTTPMetrics is the central path: it builds that map,
 * takes service code and operation from the URL with parseSOACode, labels the transport with
 * formatRequestChannel, then sends the map to the cancel, success or fail monitor and on to replay
 * tracing, malfunction collection and HttpMetricsReporter. The fastjson parser and serializer
 * configs are lazily built static fields shared by all callers of their getters.
 */
package ctrip.android.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

import ctrip.android.dns.DnsConfigManager;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;
import unnamed.NetworkQualityMonitor;

/**
 * All members are static; the only state kept between calls is the two lazily built fastjson
 * config fields.
 */
public class SOAHTTPUtil {
    /**
     * Log-map key whose value is a numeric timestamp string; addEnterBackgroundTime subtracts the
     * app's background time from it.
     */
    public static final String RequestAPIStartKey = "netEvent_requestAPIStart";
    /**
     * A value of "1" marks a body as gzip-compressed then encoded; encryptRequestIfNeed sets it on
     * requests and decryptResponseIfNeed reads it from responses.
     */
    public static final String SOAEncryptHeaderFieldKey = "X-Encrypt-Version";
    /**
     * Built on the first call to getHTTPParserConfig and reused afterwards.
     */
    static ParserConfig parserConfig;
    static SerializeConfig serializeConfig;

    /**
     * Adds enterBackgroundTime as request start minus the time the app went to background, only
     * when the app is now in background, a positive background time is recorded and the map holds
     * a non-empty start value. Example: start 1500 and background time 1000 give "500". A
     * non-numeric start throws NumberFormatException, which is caught and printed, leaving the map
     * unchanged.
     */
    private static void addEnterBackgroundTime(HashMap<String, String> logMap) {
        try {
            if (FoundationContextHolder.isAppOnForeground() || FoundationContextHolder.getAppOnBackgroundTime() <= 0 || logMap == null || logMap.isEmpty()) {
                return;
            }
            if (logMap.containsKey(RequestAPIStartKey)) {
                String value = logMap.get(RequestAPIStartKey);
                if (!TextUtils.isEmpty(value)) {
                    logMap.put("enterBackgroundTime", String.valueOf(Long.parseLong(value) - FoundationContextHolder.getAppOnBackgroundTime()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the configured anti-bot policy and does nothing when HttpConfig has none.
     */
    public static void anitBot(String check_value, String encryptType) {
        if (HttpConfig.getAntiBotPolicy() != null) {
            HttpConfig.getAntiBotPolicy().antiBot(check_value, encryptType);
        }
    }

    /**
     * Adds gateway query parameters (app id, inner version code, OS, platform and, when given, the
     * URL-encoded caller tag) to SOA URLs only. The presence of __gw_platform counts as proof the
     * parameters are already there, so a second call adds nothing. Non-SOA URLs and any URL whose
     * rebuild throws come back unchanged; null returns null.
     */
    public static String appendFrom(String url, String from) {
        if (url == null) {
            return url;
        }
        try {
            if (isSOAUrl(url) && !url.contains("__gw_platform")) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("__gw_appid", AppInfoConfig.getAppId());
                builder.appendQueryParameter("__gw_ver", AppInfoConfig.getAppInnerVersionCode());
                builder.appendQueryParameter("__gw_os", "Android");
                builder.appendQueryParameter("__gw_platform", "APP");
                if (!TextUtils.isEmpty(from)) {
                    builder.appendQueryParameter("__gw_from", URLEncoder.encode(from));
                }
                url = builder.build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Drains the whole buffer into a new array, leaving the buffer empty. A null buffer throws
     * NullPointerException, which the caller catches.
     */
    private static byte[] bodyBufferToByteArray(Buffer buffer) throws java.io.IOException {
        return buffer.readByteArray(buffer.size());
    }

    /**
     * Returns a copy of the buffered body bytes without consuming the response's own source, so
     * the body can still be read afterwards. source.request asks for contentLength bytes to be
     * buffered, or everything available when the length is unknown (-1); the clone then holds that
     * buffered data. Returns null when the body, source or buffer is missing.
     */
    private static Buffer cloneBodyForResponse(Response response) throws java.io.IOException {
        if (response.body() == null || response.body().source() == null || response.body().source().buffer() == null) {
            return null;
        }
        BufferedSource source = response.body().source();
        long contentLength = response.body().contentLength();
        source.request(contentLength < 0 ? Long.MAX_VALUE : contentLength);
        return source.buffer().clone();
    }

    /**
     * Flattens OkHttp headers into a map keyed by name. Headers.get returns the last value for a
     * name, so a repeated header becomes one entry holding its last value. A null response returns
     * null.
     */
    public static Map<String, String> covertResponseHeaders(Response response) {
        if (response != null && response.headers() != null) {
            Map<String, String> headers = new HashMap();
            Headers headerFields = response.headers();
            for (int i = 0; i < headerFields.size(); i++) {
                headers.put(headerFields.name(i), headerFields.get(headerFields.name(i)));
            }
            return headers;
        }
        return null;
    }

    /**
     * Reads the whole body, consuming it, and only when the X-Encrypt-Version header is "1"
     * decodes with EncodeUtil and then gunzips, the reverse of encryptRequestIfNeed's order. A
     * missing or different header returns the raw bytes. A null body throws NullPointerException.
     */
    public static byte[] decryptResponseIfNeed(Response response) throws IOException {
        byte[] resData = response.body().bytes();
        String encryptVersion = response.header(SOAEncryptHeaderFieldKey, "");
        return (resData == null || !"1".equals(encryptVersion)) ? resData : GzipUtil.uncompress(EncodeUtil.Decode(resData));
    }

    /**
     * Sets the marker header before looking at the body, so it is set even when content is null.
     * The body is gzipped and then encoded; an empty encoded result counts as failure, is logged
     * as o_fail_soa_req_encrypt with the URL, and the original bytes are returned. Null headers
     * throw, since the marker header cannot be set.
     */
    public static byte[] encryptRequestIfNeed(Map<String, String> headers, byte[] content, String url) {
        if (headers == null) {
            throw new RuntimeException("encryptRequest need http headers!");
        }
        headers.put(SOAEncryptHeaderFieldKey, "1");
        if (content == null) {
            return content;
        }
        byte[] encryptedContent = EncodeUtil.Encode(GzipUtil.compress(null, content));
        if (encryptedContent.length > 0) {
            return encryptedContent;
        }
        HashMap<String, String> statusMap = new HashMap();
        statusMap.put("request", url);
        UBTLogPrivateUtil.logMonitor("o_fail_soa_req_encrypt", 1, statusMap);
        return content;
    }

    /**
     * Turns a requestPath bit mask into a label. 16 and 8 are matched exactly before any bit test;
     * otherwise bits 1, 2 and 4 add quic, tcp and http in that order, joined by "-". Example: 3
     * gives quic-tcp and 6 gives tcp-http; 0, 32, or 24 (neither 16 nor 8, and none of the low
     * bits) give others.
     */
    public static String formatRequestChannel(int requestPath) {
        if (requestPath == 16) {
            return "onroad";
        }
        if (requestPath == 8) {
            return "cache";
        }
        StringBuilder channelInfo = new StringBuilder();
        if ((1 & requestPath) > 0) {
            if (channelInfo.length() > 0) {
                channelInfo.append("-");
            }
            channelInfo.append("quic");
        }
        if ((2 & requestPath) > 0) {
            // Only a label after an earlier one needs the "-" separator.
            if (channelInfo.length() > 0) {
                channelInfo.append("-");
            }
            channelInfo.append("tcp");
        }
        if ((4 & requestPath) > 0) {
            if (channelInfo.length() > 0) {
                channelInfo.append("-");
            }
            channelInfo.append("http");
        }
        if (channelInfo.length() > 0) {
            return channelInfo.toString();
        }
        return "others";
    }

    /**
     * Keeps timeouts from 5000 to 120000 inclusive; anything outside, including zero and
     * negatives, falls back to the client's default timeout constant. Example: 3000 returns the
     * default, 30000 is kept.
     */
    public static int formatTimeout(int timeout) {
        if (timeout < 5000 || timeout > 120000) {
            return CtripHTTPClientV2.kDefaultTimeout;
        }
        return timeout;
    }

    public static String generateUrl(String url, boolean isMain, boolean isProductEnv) {
        if (url == null) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (!url.startsWith("http")) {
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                if (url.startsWith("/") && url.length() > 1) {
                    url = url.substring(1, url.length());
                }
            }
            return HttpConfig.getUrlPolicy().getBaseUrl(isMain, isProductEnv) + url;
        } else if (url.startsWith("http://") && !url.contains("disable_redirect_https=1") && StringUtil.isCtripURL(url)) {
            return url.replace("http://", "https://");
        } else {
            return url;
        }
    }

    /**
     * Copies the body bytes from a clone of the source buffer, leaving the response readable. Any
     * failure, including a missing body (the null buffer makes bodyBufferToByteArray throw), is
     * printed and returns null.
     */
    public static byte[] getByteArrayFormHttpResponseBody(Response response) {
        if (response == null) {
            return null;
        }
        try {
            return bodyBufferToByteArray(cloneBodyForResponse(response));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lazily builds a fastjson ParserConfig that maps the org.json JSONObject and JSONArray types
     * to deserializers which throw OrgJsonException, so a model field of either type makes parsing
     * fail.
     */
    public static ParserConfig getHTTPParserConfig() {
        if (parserConfig == null) {
            parserConfig = new ParserConfig();
            parserConfig.putDeserializer(JSONObject.class, new AndroidJsonArrayDeserializer());
            parserConfig.putDeserializer(JSONArray.class, new AndroidJsonObjectDeserializer());
        }
        return parserConfig;
    }

    /**
     * Lazily builds a SerializeConfig whose org.json JSONObject and JSONArray serializers throw
     * OrgJsonException, so writing either type fails instead of producing output.
     */
    public static SerializeConfig getHTTPSeralizeConfig() {
        if (serializeConfig == null) {
            serializeConfig = new SerializeConfig();
            serializeConfig.put(JSONObject.class, new AndroidJsonObjectSerializer());
            serializeConfig.put(JSONArray.class, new AndroidJsonArraySerializer());
        }
        return serializeConfig;
    }

    /**
     * Reads the integer after the last "-" of traceIDForGateway. Example: "abc-12-7" gives 7.
     * Returns -1 when the key is absent, the value has no "-" (a null value becomes the text
     * "null"), or the suffix is not an integer; a null map also ends in the empty catch and gives
     * -1.
     */
    public static int getRequestRelativeSeq(Map<String, String> extMap) {
        int seq = -1;
        try {
            if (extMap.containsKey("traceIDForGateway")) {
                String relativeTraceID = String.valueOf(extMap.get("traceIDForGateway"));
                if (relativeTraceID.contains("-")) {
                    seq = Integer.parseInt(relativeTraceID.substring(relativeTraceID.lastIndexOf("-") + 1));
                }
            }
        } catch (Exception e) {
        }
        return seq;
    }

    /**
     * Reports a proxy only when the http.proxyHost system property is non-empty and http.proxyPort
     * is set to something other than -1. A non-numeric port throws NumberFormatException to the
     * caller.
     */
    public static boolean isProxy() {
        int proxyPort;
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPortStr = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(proxyHost)) {
            return false;
        }
        if (proxyPortStr == null) {
            proxyPort = -1;
        } else {
            proxyPort = Integer.parseInt(proxyPortStr);
        }
        if (proxyPort == -1) {
            return false;
        }
        return true;
    }

    /**
     * Matches the three path fragments anywhere in the string; null is never an SOA URL.
     */
    public static boolean isSOAUrl(String url) {
        return url != null && (url.contains("restapi/soa2") || url.contains("restapi/passport") || url.contains("restful/soa2"));
    }

    /**
     * Builds one flat map of metric fields and environment flags and routes it by outcome:
     * cancelled requests go only to o_http_cancel, successful ones to o_http_success plus replay
     * tracing, failed ones to o_http_fail plus malfunction collection and replay tracing. A metric
     * with no url is dropped before anything is logged.
     */
    public static void logHTTPMetrics(CTHTTPMetricModel metric) {
        if (metric.url == null) {
            return;
        }
        HashMap<String, String> logDataDic = new HashMap<>();
        try {
            logDataDic.put("originalUrl", metric.url);
            Uri originalUri = Uri.parse(metric.url);
            String path = originalUri.getPath();
            // Uri.getPath is decoded and excludes the query, so a "?" here can only come from an
            // encoded %3F in the path; everything from it on is dropped.
            if (!TextUtils.isEmpty(path) && path.contains("?")) {
                path = path.substring(0, path.indexOf("?"));
            }
            logDataDic.put("requestUrl", path);
            logDataDic.put("requestHost", originalUri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
            // requestUrl stays present after a parse failure, as an empty string.
            logDataDic.put("requestUrl", "");
        }
        logDataDic.put("method", metric.method);
        if (!TextUtils.isEmpty(metric.statusCode)) {
            logDataDic.put("statusCode", metric.statusCode);
        } else {
            logDataDic.put("statusCode", "Unknown");
        }
        logDataDic.put("needRetry", metric.needRetry ? "1" : "0");
        // -1 means the length was not recorded, so the key is left out.
        if (metric.requestLen != -1) {
            logDataDic.put("reqLength", String.valueOf(metric.requestLen));
        }
        if (metric.responseLen != -1) {
            logDataDic.put("respLength", String.valueOf(metric.responseLen));
        }
        if (metric.headers != null) {
            String CLOGGING_TRACE_ID = metric.headers.get("CLOGGING_TRACE_ID");
            String RootMessageId = metric.headers.get("RootMessageId");
            String cbTraceId = metric.headers.get("cb_trace_id");
            String gatewayTime = metric.headers.get("x-service-call");
            if (CLOGGING_TRACE_ID != null) {
                logDataDic.put("CLOGGING_TRACE_ID", CLOGGING_TRACE_ID);
            }
            if (RootMessageId != null) {
                logDataDic.put("RootMessageId", RootMessageId);
            }
            if (cbTraceId != null) {
                logDataDic.put("cb_trace_id", cbTraceId);
            }
            if (gatewayTime != null) {
                logDataDic.put("gatewayTime", gatewayTime);
            }
            // isSOA is set only when the trace id, root message id or gateway timing header is
            // non-empty; cb_trace_id alone does not set it.
            if (!StringUtil.emptyOrNull(CLOGGING_TRACE_ID) || !StringUtil.emptyOrNull(RootMessageId) || !StringUtil.emptyOrNull(gatewayTime)) {
                logDataDic.put("isSOA", "true");
            }
        }
        if (!TextUtils.isEmpty(metric.errorReason)) {
            logDataDic.put("errorReason", metric.errorReason);
        }
        if (!TextUtils.isEmpty(metric.errorCode)) {
            logDataDic.put("errorCode", metric.errorCode);
        }
        if (!TextUtils.isEmpty(metric.fromCode)) {
            logDataDic.put("log_from", metric.fromCode.toLowerCase());
        }
        logDataDic.put("useSotp", metric.useSOTP ? "1" : "0");
        // For non-SOTP requests the DNS AB version is logged as-is when the client reports DNS has
        // been set or the version is not B to E; otherwise it is reported as A.
        if (!metric.useSOTP) {
            String abVersion = DnsConfigManager.getInstance().getAbVersion();
            if (CtripHTTPClientV2.hasSetDns() || (!"B".equals(abVersion) && !"C".equals(abVersion) && !"D".equals(abVersion) && !"E".equals(abVersion))) {
                logDataDic.put("encryptedDNSAbVersion", abVersion);
            } else {
                logDataDic.put("encryptedDNSAbVersion", "A");
            }
        }
        // extInfo is merged after the fixed fields, so its keys overwrite any set above, such as
        // statusCode.
        if (metric.extInfo != null) {
            logDataDic.putAll(metric.extInfo);
        }
        Pair<String, String> soaCode = parseSOACode(metric.url);
        if (soaCode != null) {
            logDataDic.put("serviceCode", soaCode.first);
            logDataDic.put("operation", TextUtils.isEmpty(soaCode.second) ? "" : soaCode.second.toLowerCase());
        } else {
            // Without a URL-derived code, values from extInfo are kept and a missing one becomes
            // an empty string, so the report label below never contains null.
            logDataDic.put("serviceCode", TextUtils.isEmpty(logDataDic.get("serviceCode")) ? "" : logDataDic.get("serviceCode"));
            logDataDic.put("operation", TextUtils.isEmpty(logDataDic.get("operation")) ? "" : logDataDic.get("operation"));
        }
        // Duration in seconds: time since startTimestamp divided by 1000, replaced by totalTime
        // when that is zero or more. Example: totalTime 1500 gives 1.5.
        long value = System.currentTimeMillis();
        double duration = (value - metric.startTimestamp) / 1000.0f;
        if (metric.totalTime >= 0) {
            duration = metric.totalTime / 1000.0f;
        }
        logDataDic.put("appOnForeground", FoundationContextHolder.isAppOnForeground() ? "1" : "0");
        String realVersion = metric.protocol;
        // When Cronet request info is configured, it may replace the protocol with the server's
        // QUIC version.
        if (HttpConfig.getICronetRequestInfo() != null) {
            realVersion = HttpConfig.getICronetRequestInfo().getServerQuicVersion(metric.url, metric.protocol);
        }
        logDataDic.put("protocol", realVersion);
        if (NetworkQualityMonitor.getInstance().isEnabled()) {
            logDataDic.put("qualityType", "" + NetworkQualityMonitor.getInstance().getQualityType());
        }
        if (isProxy()) {
            logDataDic.put("useProxy", "1");
        } else {
            logDataDic.put("useProxy", "0");
        }
        logDataDic.put("requestPath", String.valueOf(metric.requestPath));
        logDataDic.put("requestChannel", formatRequestChannel(metric.requestPath));
        logDataDic.put("ctUniteVersion", "1");
        logDataDic.put("requestControlABVersion", CTNetworkControlConfig.getInstance().getRequestControlABVersion());
        // Runs after the extInfo merge, since that merge is the only place the request start key
        // can enter the map.
        addEnterBackgroundTime(logDataDic);
        if (metric.isCancel) {
            UBTLogPrivateUtil.logMonitor("o_http_cancel", duration, logDataDic);
            if (LogUtil.xlgEnabled()) {
                LogUtil.d("HTTPRequest->cancel  url:" + metric.url);
            }
        } else if (metric.success) {
            UBTLogPrivateUtil.logMonitor("o_http_success", duration, logDataDic);
            if (LogUtil.xlgEnabled()) {
                LogUtil.d("HTTPRequest->success  url:" + metric.url);
            }
            replayTrace(logDataDic, true);
        } else {
            UBTLogPrivateUtil.logMonitor("o_http_fail", duration, logDataDic);
            if (LogUtil.xlgEnabled()) {
                LogUtil.d("HTTPRequest->error:" + metric.errorReason + " url:" + metric.url);
            }
            reportMalfunction(duration, logDataDic);
            replayTrace(logDataDic, false);
        }
        // Detailed reporting runs when either FeatureGate check is on, whatever the outcome above.
        // Status is the HTTP status on success and the error code on failure, -1 when it does not
        // parse; a missing body is replaced by a small JSON of errorCode and errorReason. The
        // label is serviceCode/operation, which is just "/" when both are empty.
        if (FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch()) {
            int status = -1;
            if (metric.success) {
                try {
                    status = Integer.parseInt(metric.statusCode);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    status = -1;
                }
            } else {
                try {
                    status = Integer.parseInt(metric.errorCode);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            byte[] body = metric.body;
            if (body == null) {
                com.alibaba.fastjson.JSONObject errorJson = new com.alibaba.fastjson.JSONObject();
                errorJson.put("errorCode", metric.errorCode);
                errorJson.put("errorReason", metric.errorReason);
                body = errorJson.toJSONString().getBytes();
            }
            HttpMetricsReporter.report(metric.requestTag, "HTTP", ((String) logDataDic.get("serviceCode")) + "/" + ((String) logDataDic.get("operation")), System.currentTimeMillis(), status, logDataDic, metric.reportResponseHeaders, logDataDic.get("gatewayTime"), body);
        }
    }

    /**
     * Returns lower-cased (serviceCode, operation) from two URL shapes. For /restapi/soa2 or
     * /restful/soa2, segment 2 is the service; the operation is segment 4 when segment 3 is
     * "json", or segment 3 without ".json" when it contains that. Example:
     * /restapi/soa2/123/json/getList and /restapi/soa2/123/getList.json both give ("123",
     * "getlist"). Any other path, an empty part or any exception, such as a path too short for the
     * segment index, gives null.
     */
    public static Pair<String, String> parseSOACode(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri.getPath().startsWith("/restapi/soa2") || uri.getPath().startsWith("/restful/soa2")) {
                List<String> paths = uri.getPathSegments();
                String serviceCode = paths.get(2);
                String operationName = paths.get(3).equals("json") ? paths.get(4) : null;
                if (paths.get(3).contains(".json")) {
                    operationName = paths.get(3).replace(".json", "");
                }
                String reformatUrl = url;
                // Example: .../restapi/soa2/123/getList?x=1 has segment 3 "getList", matching
                // neither rule, so this branch yields "getList"; indexOf finds the first
                // occurrence of the service code anywhere in the URL, and the +1 skips the slash
                // after it.
                if (operationName == null) {
                    // operation name is the rest of the url after the service code, without the query
                    reformatUrl = url.substring(url.indexOf(serviceCode) + serviceCode.length() + 1, reformatUrl.length());
                    if (!TextUtils.isEmpty(reformatUrl) && reformatUrl.contains("?")) {
                        reformatUrl = reformatUrl.substring(0, reformatUrl.indexOf("?"));
                    }
                    operationName = reformatUrl;
                }
                if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operationName)) {
                    return null;
                }
                return new Pair<>(serviceCode.toLowerCase(), operationName.toLowerCase());
            } else if (uri.getPath().startsWith("/gateway/api/soa2/") || uri.getPath().startsWith("/restapi/passport/gateway/")) {
                List<String> paths = uri.getPathSegments();
                if (paths.size() >= 5) {
                    String serviceCode = paths.get(3);
                    String operationName = paths.get(4);
                    if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operationName)) {
                        return null;
                    }
                    return new Pair<>(serviceCode.toLowerCase(), operationName.toLowerCase());
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.e("error when parse soa code", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Feeds one network event to the replay collector only while the base info provider reports
     * replay collection active and the request was not served from cache (isFromCache "1"). seq is
     * the gateway trace id suffix, -1 when there is none, and networkId is added only for
     * successful requests.
     */
    private static void replayTrace(Map<String, String> logDataDic, boolean status) {
        if (logDataDic == null) {
            return;
        }
        BaseInfoProvider infoProvider = FoundationLibConfig.getBaseInfoProvider();
        if (infoProvider == null) {
            return;
        }
        if (!infoProvider.replayCollecting()) {
            return;
        }
        if ("1".equals(logDataDic.get("isFromCache"))) {
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "network");
        dataMap.put("from", "o_http_success");
        dataMap.put("serviceCode", logDataDic.get("serviceCode"));
        dataMap.put("serviceName", logDataDic.get("operation"));
        dataMap.put("seq", Integer.valueOf(getRequestRelativeSeq(logDataDic)));
        dataMap.put("status", Boolean.valueOf(status));
        if (status) {
            dataMap.put("networkId", logDataDic.get("replayTraceID"));
        }
        CollectFoundationDataManager.INSTANCE.accept(dataMap);
    }

    /**
     * Classes a failure for the malfunction center as "server" when statusCode parses to a value
     * outside 200 to 299, or errorCode is -9001 or -9002, and as "client" otherwise. Example:
     * statusCode 500 gives server; "Unknown", which does not parse, gives client unless the error
     * code matches.
     */
    private static void reportMalfunction(final Number duration, Map<String, String> logDataDic) {
        if (!CTMalfunctionCenter.INSTANCE.isEnable()) {
            return;
        }
        final Map<String, String> info = new HashMap<>();
        info.put("subtype", "client");
        String statusCode = logDataDic.get("statusCode");
        if (statusCode != null) {
            try {
                int code = Integer.parseInt(statusCode);
                // code > 0 keeps zero and negative codes as client.
                if (code > 0 && (code >= 300 || code < 200)) {
                    info.put("subtype", "server");
                }
            } catch (Exception e) {
            }
        }
        String errorCode = logDataDic.get("errorCode");
        if (errorCode != null && ("-9002".equals(errorCode) || "-9001".equals(errorCode))) {
            info.put("subtype", "server");
        }
        CTMalfunctionCenter.INSTANCE.collect("o_http_fail", duration, "Network", info, logDataDic);
    }

    /**
     * Same suffix rule as the map overload, but a non-numeric suffix throws NumberFormatException
     * here instead of giving -1. Example: "x-3" gives 3; null or "x3" gives -1.
     */
    public static int getRequestRelativeSeq(String relativeTraceID) {
        if (relativeTraceID == null || !relativeTraceID.contains("-")) {
            return -1;
        }
        return Integer.parseInt(relativeTraceID.substring(relativeTraceID.lastIndexOf("-") + 1));
    }

    /**
     * Thrown by all four org.json adapters below; as a RuntimeException it passes out of fastjson
     * calls without being declared.
     */
    public static class OrgJsonException extends RuntimeException {
        public OrgJsonException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Registered for org.json JSONObject in getHTTPSeralizeConfig; each write call throws.
     */
    @ProguardKeep
    public static class AndroidJsonObjectSerializer implements ObjectSerializer {
        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
            throw new OrgJsonException("write org JSONObject error");
        }
    }

    /**
     * Registered in getHTTPParserConfig; each deserialze call throws, so the type it is mapped to
     * never parses.
     */
    @ProguardKeep
    public static class AndroidJsonObjectDeserializer implements ObjectDeserializer {
        @Override
        public JSONObject deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            throw new OrgJsonException("parse org JSONObject error");
        }

        /**
         * The token returned here cannot change the outcome, since deserialze throws on every
         * call.
         */
        @Override
        public int getFastMatchToken() {
            return 0;
        }
    }

    /**
     * Registered for org.json JSONArray in getHTTPSeralizeConfig; each write call throws.
     */
    @ProguardKeep
    public static class AndroidJsonArraySerializer implements ObjectSerializer {
        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
            throw new OrgJsonException("write org json array error");
        }
    }

    /**
     * Registered in getHTTPParserConfig; each deserialze call throws, and getFastMatchToken
     * returns 0 as in the other deserializer.
     */
    @ProguardKeep
    public static class AndroidJsonArrayDeserializer implements ObjectDeserializer {
        @Override
        public JSONArray deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            throw new OrgJsonException("parse org json array error");
        }

        @Override
        public int getFastMatchToken() {
            return 0;
        }
    }
}
