/*
 * Turns network requests, proxy-mapped requests, responses and request events into single JSON log
 * lines tagged HttpMetrics, only while network debugging is on. Each record is started by base
 * with id, channel, name and time, gets its own fields, has its body shortened by bodyText and
 * goes out through write. The overloads and the Start, Finish and report names forward onto three
 * record kinds: request, response and event.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import ctrip.foundation.util.LogUtil;

/**
 * Writes each request and response of the HTTP and SOTP senders to the network debug log, while
 * network debugging is on (LogUtil.makeNetworkDebugFile). A request whose log info has
 * "disableReport" = "1" is left out.
 */
public class HttpMetricsReporter {

    private static final String TAG = "HttpMetrics";
    /**
     * Bodies longer than this are cut to this many chars plus "...", which keeps one log line
     * bounded.
     */
    private static final int MAX_BODY_CHARS = 4096;

    /**
     * True only for a non-null map whose disableReport entry is exactly "1". The report methods
     * here do not consult it, so callers decide whether to skip a report.
     */
    public static boolean isReportDisabled(Map<String, String> extInfo) {
        return extInfo != null && "1".equals(extInfo.get("disableReport"));
    }

    private static boolean on() {
        return LogUtil.isNetworkDebugOn();
    }

    /**
     * byte[] bodies are decoded as UTF-8 and anything else goes through String.valueOf; a null
     * body stays null. A 5000-char body comes back as its first 4096 chars plus "...", 4099 chars
     * in all.
     */
    private static String bodyText(Object body) {
        if (body == null) {
            return null;
        }
        String text = body instanceof byte[] ? new String((byte[]) body, StandardCharsets.UTF_8) : String.valueOf(body);
        return text.length() > MAX_BODY_CHARS ? text.substring(0, MAX_BODY_CHARS) + "..." : text;
    }

    /**
     * One log line is the kind word, a space and the record as JSON, e.g. request {"id":...}. The
     * LinkedHashMap keeps the keys in the order they were put.
     */
    private static void write(String kind, Map<String, Object> record) {
        LogUtil.f(TAG, kind + " " + JSON.toJSONString(record));
    }

    private static Map<String, Object> base(String id, String channel, String name, long time) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("channel", channel);
        record.put("name", name);
        record.put("time", time);
        return record;
    }

    /** A request going out. */
    public static void reportRequest(String id, String channel, String name, long time, Object headers, String method, String url, Object body) {
        // Checked before anything is built, so with debugging off no map or body string is made.
        if (!on()) {
            return;
        }
        Map<String, Object> record = base(id, channel, name, time);
        record.put("headers", headers);
        record.put("method", method);
        record.put("url", url);
        record.put("body", bodyText(body));
        write("request", record);
    }

    public static void reportRequestStart(String id, String channel, String name, long time, Object headers, String method, String url, Object body) {
        reportRequest(id, channel, name, time, headers, method, url, body);
    }

    /** A request the debug proxy sent to another address. */
    public static void reportMappedRequest(String id, String channel, String name, long time, Object headers, String method, String url, Object body) {
        if (!on()) {
            return;
        }
        Map<String, Object> record = base(id, channel, name, time);
        // This key is the only difference from reportRequest. It comes right after time, and the
        // record is still logged as kind request.
        record.put("mapped", true);
        record.put("headers", headers);
        record.put("method", method);
        record.put("url", url);
        record.put("body", bodyText(body));
        write("request", record);
    }

    /** A response, or the end of a request. */
    public static void reportRequest(String id, String channel, String name, long time, Object status, Object extInfo, Object headers, Object gateway, Object body) {
        report(id, channel, name, time, status, extInfo, headers, gateway, body);
    }

    /**
     * Forwards by position: responseHeaders land under "info" and requestHeaders under "headers"
     * in the response record.
     */
    public static void reportRequestFinish(String id, String channel, String name, long time, Object status, Object responseHeaders, Object requestHeaders, Object gateway, Object body) {
        report(id, channel, name, time, status, responseHeaders, requestHeaders, gateway, body);
    }

    public static void report(String id, String channel, String name, long time, Object status, Object extInfo, Object headers, Object gateway, Object body) {
        if (!on()) {
            return;
        }
        Map<String, Object> record = base(id, channel, name, time);
        record.put("status", status);
        record.put("info", extInfo);
        record.put("headers", headers);
        record.put("gateway", gateway);
        record.put("body", bodyText(body));
        write("response", record);
    }

    /** Something that happened to a request (cancelled, timed out ...). */
    public static void reportEvent(String id, String channel, String name, long time, Object status, Object extInfo, Object headers, Object gateway, Object body) {
        if (!on()) {
            return;
        }
        Map<String, Object> record = base(id, channel, name, time);
        // Events keep only status and info; the headers, gateway and body passed in are not
        // logged.
        record.put("status", status);
        record.put("info", extInfo);
        write("event", record);
    }
}
