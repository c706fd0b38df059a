/*
 * Plain data holder for one request's log record, filled either field by field or through the
 * success, fail and cancel factories, all of which go through build. Defaults of -1 and "" mark
 * values that were not recorded. The factories set the success flag, turn null strings into "",
 * and stamp the elapsed time at the moment they are called. That elapsed time therefore runs from
 * the given start timestamp to the factory call.
 */
package ctrip.android.httpv2;

import java.util.Map;

import ctrip.android.httpv2.sse.CtripHTTPSSELoadType;
import ctrip.android.httpv2.sse.CtripHTTPSSEStatus;

/**
 * What is logged of one HTTP request: where it went, how it ended, sizes and times, and for
 * server-sent event streams their events.
 */
public class CTHTTPMetricModel {

    public String url;
    public String method;
    public Map<String, String> headers;
    public Map<String, String> reportResponseHeaders;
    public String statusCode = "";
    /**
     * Both lengths are -1 until a known size is recorded.
     */
    public long requestLen = -1;
    public long responseLen = -1;
    public String errorCode = "";
    public String errorReason = "";
    public boolean success;
    public boolean isCancel;
    /** Sent over the TCP (SOTP) channel rather than plain HTTP. */
    public boolean useSOTP;
    public long startTimestamp;
    /**
     * Stays -1 when no positive start timestamp was given.
     */
    public long totalTime = -1;
    public String protocol = "";
    public boolean needRetry;
    public boolean isPreload;
    public Map<String, String> extInfo;
    public String fromCode = "";
    public String requestTag = "";
    public int requestPath;
    public byte[] body;
    public boolean isSSERequest;

    public CTHTTPRequestStatus requestStatus;
    public CtripHTTPSSEStatus sseStatus;
    public CtripHTTPSSELoadType sseLoadType;
    public long sseOpenTs;
    public long lastSSEEventReceiveTs;
    public String sseEventId;
    public String sseEventName;
    public int sseEventLength;
    public int sseEventCount;

    public CTHTTPMetricModel() {
    }

    public CTHTTPMetricModel(boolean success, String url) {
        this.success = success;
        this.url = url;
    }

    private static CTHTTPMetricModel build(boolean success, String url, String method, Map<String, String> headers, String statusCode,
                                           long requestLen, long responseLen, boolean useSOTP, long startTimestamp) {
        CTHTTPMetricModel model = new CTHTTPMetricModel(success, url);
        model.method = method;
        model.headers = headers;
        model.statusCode = statusCode == null ? "" : statusCode;
        model.requestLen = requestLen;
        model.responseLen = responseLen;
        model.useSOTP = useSOTP;
        model.startTimestamp = startTimestamp;
        // Example: a startTimestamp taken 1000 ms before this call gives a totalTime of 1000. A
        // start of 0 or less yields -1 rather than the whole epoch time.
        model.totalTime = startTimestamp > 0 ? System.currentTimeMillis() - startTimestamp : -1;
        return model;
    }

    /**
     * This takes responseLen before requestLen, the reverse of fail and cancel. Each value is
     * handed to build under its own name, so it lands in the matching field.
     */
    public static CTHTTPMetricModel success(String url, String method, Map<String, String> headers, String statusCode,
                                            long responseLen, long requestLen, boolean useSOTP, long startTimestamp) {
        return build(true, url, method, headers, statusCode, requestLen, responseLen, useSOTP, startTimestamp);
    }

    public static CTHTTPMetricModel fail(String url, String method, Map<String, String> headers, String statusCode,
                                         long requestLen, long responseLen, String errorCode, String errorReason,
                                         boolean useSOTP, long startTimestamp) {
        CTHTTPMetricModel model = build(false, url, method, headers, statusCode, requestLen, responseLen, useSOTP, startTimestamp);
        // Null error code or reason becomes "", so log consumers never see null here.
        model.errorCode = errorCode == null ? "" : errorCode;
        model.errorReason = errorReason == null ? "" : errorReason;
        return model;
    }

    public static CTHTTPMetricModel cancel(String url, String method, Map<String, String> headers, String statusCode,
                                           long requestLen, long responseLen, String errorCode, String errorReason,
                                           boolean useSOTP, long startTimestamp) {
        // Built through fail, so success is false and the error fields are filled as in fail; only
        // the cancel flag is added.
        CTHTTPMetricModel model = fail(url, method, headers, statusCode, requestLen, responseLen, errorCode, errorReason, useSOTP, startTimestamp);
        model.isCancel = true;
        return model;
    }
}
