/*
 * Singleton helpers that prepare outgoing requests: header stamping, URL rewriting, and request
 * tags and trace data. addCustomHeaders merges the configured custom headers with page-context
 * headers from buildUbtHeaders. It cuts each value at its first control or non-ASCII character via
 * truncateAtInvalidChar, then adds the trace, transaction and client-version headers the caller
 * has not supplied. forceHttpsForSoa and buildRequestUrl both pass URLs through
 * rewriteToOverseaDomain before upgrading SOA URLs to HTTPS or appending query parameters. Every
 * generateRequestTag call shares the mutable requestCounter.
 */
package ctrip.android.httpv2;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.HttpConfig;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.business.OverSeaSupportManager;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.ClientConfig;

public class CtripHTTPUtils {

    public static final CtripHTTPUtils instance = new CtripHTTPUtils();

    /**
     * 处理客户自定义的通用Header
     */
    public Request.Builder addCustomHeaders(Request.Builder builder, Map<String, String> headers, String url) {
        // The page headers are put into whatever map HttpConfig returns, and they override custom
        // headers of the same name.
        Map<String, String> map = HttpConfig.getCustomerHttpHeader();
        if (map == null) {
            map = new HashMap<>();
        }
        try {
            map.putAll(buildUbtHeaders());
            // Null or empty keys are skipped, and builder.header replaces any value already set
            // under the same name.
            if (!map.isEmpty() && builder != null) {
                Iterator<String> iter = map.keySet().iterator();
                String value, key;
                while (iter.hasNext()) {
                    key = iter.next();
                    if (!TextUtils.isEmpty(key)) {
                        value = CtripHTTPUtils.getInstance().truncateAtInvalidChar(map.get(key));
                        builder.header(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e("CtripHTTPClientV2", "addCustomerHeaderInBuilder exception.");
            e.printStackTrace();
        }

        try {
            // A trace id is generated only for URLs that StringUtil.isCtripURL accepts, and only
            // when neither the custom map nor the caller's headers hold x-traceID. The caller's
            // headers are only checked here, not added.
            if (!map.containsKey("x-traceID") && (headers == null || !headers.containsKey("x-traceID"))) {
                if (StringUtil.isCtripURL(url)) {
                    builder.header("x-traceID", LogUtil.generateTraceID());
                }
            }
            // These two headers are set whenever the caller's map lacks them, even if a custom
            // header of the same name was set above, which they then replace.
            if (headers == null || !headers.containsKey("x-ctx-transactionId")) {
                builder.header("x-ctx-transactionId", UBTLogUtil.getRelationTransactionId());
            }
            if (headers == null || !headers.containsKey("x-ctx-clientVersion")) {
                builder.header("x-ctx-clientVersion", AppInfoConfig.getAppInnerVersionCode());
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPClientV2", "add x-traceID exception.", e);
        }

        return builder;
    }

    /**
     * 构造UBT VID/SID/PVID头
     */
    public final Map<String, String> buildUbtHeaders() {
        // Returns an empty map when there is no page info; otherwise all four keys are put, even
        // when a value is missing and comes back null.
        Map<String, String> ubtHeaders = new HashMap<>();
        Map<String, String> ubtMessage = UBTLogPrivateUtil.getCurrentPageInfo();
        if (ubtMessage != null && ubtMessage.size() > 0) {
            ubtHeaders.put("x-ctx-ubt-vid", ubtMessage.get("vid"));
            ubtHeaders.put("x-ctx-ubt-pageid", ubtMessage.get("page"));
            ubtHeaders.put("x-ctx-ubt-sid", ubtMessage.get("sid"));
            ubtHeaders.put("x-ctx-ubt-pvid", ubtMessage.get("pvid"));
        }
        return ubtHeaders;
    }

    /**
     * Entries in extraInfo override type, method, info or log_from when they share a key; any
     * exception is printed and swallowed.
     */
    public static void logHttpException(String type, String method, String info, Map<String, String> extraInfo) {
        try {
            Map<String, String> ubtInfo = new HashMap<>();
            ubtInfo.put("type", type);
            ubtInfo.put("method", method);
            ubtInfo.put("info", info);
            ubtInfo.put("log_from", "native");
            if (extraInfo != null && !extraInfo.isEmpty()) {
                ubtInfo.putAll(extraInfo);
            }
            UBTLogUtil.logDevTrace("o_http_exception_log", ubtInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截断到第一个非法字符之前，只保留其前面的字符
     */
    public String truncateAtInvalidChar(String value) {
        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        try {
            int length = value.length();
            char c;
            for (int i = 0; i < length; i++) {
                c = value.charAt(i);
                // Tab is the only control character kept, and any character at or above 0x7f also
                // stops the copy. So "abécd" becomes "ab", and "a" followed by a newline and "b"
                // becomes "a".
                if ((c <= 0x1f && c != '\t') || c >= 0x7f) {
                    return value.substring(0, i);
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPUtils", "filterInvalidChar exception.", e);
        }

        return value;
    }

    public static CtripHTTPUtils getInstance() {
        return instance;
    }

    public String forceHttpsForSoa(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String realUrl = rewriteToOverseaDomain(url);
        if (!realUrl.contains("restapi/soa2") || !realUrl.trim().startsWith("http://")) {
            return realUrl;
        }
        //开关降级
        if (!realUrl.contains("disable_redirect_https=1")) {
            realUrl = realUrl.replace("http://", "https://");
        }
        return realUrl;
    }

    public String buildRequestUrl(String uri,
                                  Map<String, Object> requestParams,
                                  CTHTTPRequest.HTTPMethod method, boolean isHttp2) {

        // The generated URL is rewritten to the overseas host before any parameters are added.
        String url = rewriteToOverseaDomain(SOAHTTPUtil.generateUrl(uri, true, isHttp2));
        Uri.Builder builder;

        // For GET, every non-null parameter is appended as an encoded query pair using its
        // toString, and null values are dropped; GET never receives subEnv.
        if (method == CTHTTPRequest.HTTPMethod.GET && requestParams != null) {
            builder = Uri.parse(url).buildUpon();
            Set<Map.Entry<String, Object>> set = requestParams.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                }
            }

            url = builder.toString();
        } else {
            // Non-GET requests ignore requestParams here and gain a subEnv parameter only in a FAT
            // environment with a configured subEnv, and only when the URL does not already contain
            // the text subEnv.
            ClientConfig config = CTHTTPClient.getInstance().getClientConfig();
            if (config != null && Env.isFAT() && !TextUtils.isEmpty(config.getSubEnv())) {
                builder = Uri.parse(url).buildUpon();
                if (!url.contains("subEnv")) {
                    builder.appendQueryParameter("subEnv", config.getSubEnv());
                }

                url = builder.toString();
            }
        }

        return url;
    }

    /**
     * Starts at 1 and is post-incremented by each generateRequestTag call.
     */
    public volatile long requestCounter = 1L;

    /**
     * A uri with path /a/b at millisecond 1000 and counter 5 gives RequestTag:/a/b:1000_5 and
     * leaves the counter at 6; an empty uri uses -- as the path.
     */
    public String generateRequestTag(String uri) {
        String path;
        if (!TextUtils.isEmpty(uri)) {
            Uri u = Uri.parse(uri);
            u = u.buildUpon().build();
            path = u.getPath();
        } else {
            path = "--";
        }

        return "RequestTag:" + path + ":" +  System.currentTimeMillis() + "_" + (requestCounter++);
    }

    /**
     * When the URL starts with the configured base URL for its scheme, the rest up to the first
     * '?' is returned, so prefix P followed by x/y?z=1 gives x/y. Otherwise the parsed path is
     * returned. Nothing after the prefix, an empty URL or an exception gives null.
     */
    public final String getRelativePath(String absoluteUrl) {
        try {
            if (!TextUtils.isEmpty(absoluteUrl)) {
                String prefix = HttpConfig.getUrlPolicy().getBaseUrl(isHttps(absoluteUrl));
                if (TextUtils.isEmpty(prefix) || !absoluteUrl.startsWith(prefix)) {
                    Uri u = Uri.parse(absoluteUrl);
                    if (u != null) {
                        return u.getPath();
                    }
                } else {
                    String relative = absoluteUrl.substring(prefix.length());
                    if (!TextUtils.isEmpty(relative)) {
                        return relative.split("\\?")[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * serverCode can be null when getRelativePath finds nothing or fails.
     */
    public Map<String, String> buildTraceInfo(String requestId, String absoluteUrl) {
        Map<String, String> traceInfo = new HashMap<>();
        traceInfo.put("requestId", requestId);
        traceInfo.put("serverCode", getRelativePath(absoluteUrl));
        return traceInfo;
    }


    /**
     * The body is read only when the V2 switch is on; otherwise, or when reading fails, the policy
     * receives an empty string. The policy is called whenever one is configured.
     */
    public void handleAntiBot(String absUrl, Response okResponse) {
        String responseStr = "";
        try {
            if (CtripHTTPClientV2.getAntiBotV2Enable() && okResponse != null && okResponse.body() != null) {
                byte[] byteArray = SOAHTTPUtil.getByteArrayFormHttpResponseBody(okResponse);
                if (byteArray != null) {
                    responseStr = new String(byteArray, "utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CtripHTTPClientV2.getCtripHttpAntiBotPolicy() != null) {
            CtripHTTPClientV2.getCtripHttpAntiBotPolicy().antiBot(absUrl, responseStr);
        }
    }

    /**
     * The prefix check is case-sensitive, so a URL starting with upper-case HTTPS counts as not
     * HTTPS.
     */
    public final boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https");
    }

    /**
     * Null or empty counts as non-HTTP, the prefix test ignores case, and any exception gives
     * false.
     */
    public boolean isNonHttpUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return true;
            } else {
                return (url.toLowerCase() != null && !url.toLowerCase().startsWith("http"));
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only while the overseas switch is on. The branches are checked in order, and at most
     * one host is replaced, at its first occurrence.
     */
    public String rewriteToOverseaDomain(String url) {
        try {
            if (OverSeaSupportManager.getInstance().isUsingOverSeaUrl() && !TextUtils.isEmpty(url)) {
                if (url.contains("://m.primary.example")) {
                    url = url.replaceFirst("://m.primary.example", "://m.overseas.example");
                } else if (url.contains("://sec-m.primary.example")) {
                    url = url.replaceFirst("://sec-m.primary.example", "://m.overseas.example");
                } else if (url.contains("://sec-m.overseas.example")) {
                    url = url.replaceFirst("://sec-m.overseas.example", "://m.overseas.example");
                } else if (url.contains("://gateway.secure.primary.example")) {
                    url = url.replaceFirst("://gateway.secure.primary.example", "://secure.overseas.example");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Stores the current time and the flag as a JSONObject tag keyed by the JSONObject class, so a
     * later tag of that class on this builder replaces it; exceptions are ignored.
     */
    public void tagRequestStart(boolean isNeedCustomerTag, Request.Builder builder) {
        try {
            JSONObject tag = new JSONObject();
            tag.put("requestAPIStart", System.currentTimeMillis());
            tag.put("needCustomerTag", isNeedCustomerTag);
            builder.tag(JSONObject.class, tag);
        } catch (Exception e) {
        }
    }
}
