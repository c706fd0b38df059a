/*
 * Records per-call HTTP timings into a caller-supplied JSONObject as OkHttp fires its event
 * callbacks, and reports them when the call ends, fails or is canceled. Start callbacks keep
 * absolute millisecond timestamps in fields and in the JSON. End callbacks go through recordEnd,
 * which writes an end timestamp and a duration from the stored start. Whether DNS ran
 * (noDnsLookup) chooses the starting point for first-packet and total time. Every write passes
 * through putJson, so with a null JSONObject only the debug logging remains.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CallPerformanceListener extends EventListener {
    public boolean noDnsLookup = true;
    /**
     * Timestamps from System.currentTimeMillis, except queueWaitTime and firstPackageTime, which
     * are durations; 0 means not yet recorded, and the once-only checks and reportNqe rely on
     * that.
     */
    public long requestApiStart, dnsStartTime, connectStartTime, secureConnectStartTime, connectEndTime, secureConnectEndTime, requestStartTime, responseStartTime, queueWaitTime, firstPackageTime;
    public JSONObject performanceData;

    public CallPerformanceListener(JSONObject jsonObject) {
        // Without a JSONObject, performanceData stays null and requestApiStart stays 0, so every
        // later putJson is skipped.
        if (jsonObject == null) {
            return;
        }
        this.performanceData = jsonObject;
        //标志是否是复用的连接
        putJson("reusedConn", "1");
        // optLong gives 0 when the key is absent; the value is written back as a long under the
        // same key.
        requestApiStart = jsonObject.optLong("requestAPIStart");
        putJson("requestAPIStart", requestApiStart);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        logPerformanceData(true, false, call);
        LogUtil.d("CTHTTPNetEventListener", "callEnd url:" + getCallUrl(call));
    }

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        LogUtil.d("CTHTTPNetEventListener", "cacheHit url:" + getCallUrl(call));
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        // Shares its keys with requestHeadersEnd and the later event wins, so requestTime ends at
        // the body's end when there is a body.
        recordEnd("requestEnd", "requestTime", requestStartTime);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        getRequestStartTime();
    }


    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        logPerformanceData(false, false, call);
        LogUtil.d("CTHTTPNetEventListener", "callFailed url:" + getCallUrl(call));
    }

    @Override
    public void canceled(@NonNull Call call) {
        logPerformanceData(false, true, call);
        LogUtil.d("CTHTTPNetEventListener", "canceled url:" + getCallUrl(call));
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        connectEndTime = System.currentTimeMillis();
        recordEnd("connectEnd", "connectTime", connectStartTime);
        // After a new connection, request start is fixed here; getRequestStartTime then leaves it
        // alone, since it only fills a zero value.
        requestStartTime = System.currentTimeMillis();
        putJson("requestStart", requestStartTime);
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        connectEndTime = System.currentTimeMillis();
        recordEnd("connectEnd", "connectTime", connectStartTime);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
        putJson("connectStart", connectStartTime);
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        recordEnd("domainLookupEnd", "dnsTime", dnsStartTime);
        // Only a finished lookup clears the flag; a lookup that fails before dnsEnd leaves it
        // true.
        noDnsLookup = false;
        //标志是否是复用的连接
        putJson("reusedConn", "0");
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        dnsStartTime = System.currentTimeMillis();
        putJson("domainLookupStart", dnsStartTime);
        // Example: requestAPIStart 1000 and dnsStart 1040 give a queueWaitTime of 40.
        queueWaitTime = dnsStartTime - requestApiStart;
        //从接口API调用到 dns 开始的时间
        putJson("queueWaitTime", queueWaitTime);
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        getResponseStartTime();
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        getRequestStartTime();
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        recordEnd("requestEnd", "requestTime", requestStartTime);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        // responseHeadersEnd already wrote these keys; when a body follows, this later event
        // overwrites responseEnd, responseTime and totalTime.
        recordEnd("responseEnd", "responseTime", responseStartTime);
        evaluateTotalTime(System.currentTimeMillis());
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        LogUtil.d("CTHTTPNetEventListener", "responseFailed url:" + getCallUrl(call));
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        recordEnd("responseEnd", "responseTime", responseStartTime);
        evaluateTotalTime(System.currentTimeMillis());
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        getResponseStartTime();
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        secureConnectEndTime = System.currentTimeMillis();
        recordEnd("secureConnectionEnd", "sslTime", secureConnectStartTime);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        secureConnectStartTime = System.currentTimeMillis();
        putJson("secureConnectionStart", secureConnectStartTime);
    }

    private void getResponseStartTime() {
        // Header start and body start both call this; only the earlier one sets responseStart.
        if (responseStartTime == 0) {
            responseStartTime = System.currentTimeMillis();
            putJson("responseStart", responseStartTime);
        }
        evaluateFirstPageTime();
    }

    private void getRequestStartTime() {
        if (requestStartTime == 0) {
            requestStartTime = System.currentTimeMillis();
            putJson("requestStart", requestStartTime);
        }
        // This is non-zero when dnsStart ran, and then it is kept; with no DNS it is measured to
        // request start instead.
        if (queueWaitTime == 0) {
            //请求开始时，获取到的可能是 dns 开始的时间
            queueWaitTime = requestStartTime - requestApiStart;
            putJson("queueWaitTime", queueWaitTime);
        }
    }

    public final void evaluateFirstPageTime() {
        //请求从发出到第一个可用的数据包到达的耗时
        if (firstPackageTime == 0) {
            // Example: dnsStart 1000, requestStart 1120 and responseStart 1300 give 300 after a
            // lookup and 180 without one.
            if (noDnsLookup) {
                firstPackageTime = responseStartTime - requestStartTime;
            } else {
                firstPackageTime = responseStartTime - dnsStartTime;
            }
            putJson("firstPackageTime", firstPackageTime);
        }
    }

    public final void evaluateTotalTime(long end) {
        // In the same example, a response ending at 1450 gives a totalTime of 450 with DNS and 330
        // without.
        long start = noDnsLookup ? requestStartTime : dnsStartTime;
        //请求总耗时，有 dns 时从 dns 开始计算，没 dns 从 请求开始计算
        putJson("totalTime", end - start);
    }

    public final void recordEnd(String endMarkKey, String timeMarkKey, long startTime) {
        long endTime = System.currentTimeMillis();
        putJson(endMarkKey, endTime);
        putJson(timeMarkKey, endTime - startTime);
    }

    public final void putJson(String key, Object value) {
        // A null data object, key or value is skipped; a JSONObject.put failure is caught and
        // printed, so a timing write cannot break the call's event flow.
        if (performanceData != null && key != null && value != null) {
            try {
                performanceData.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void reportNqe(boolean isRequestEnd) {
        // Both values stay 0 unless their start and end were both recorded, as with the connect
        // times on a reused connection.
        long httpRtt = 0, tcpRtt = 0;
        if (responseStartTime > 0 && requestStartTime > 0) {
            httpRtt = responseStartTime - requestStartTime;
        }
        if (connectEndTime > 0 && connectStartTime > 0) {
            if (secureConnectEndTime > 0 && secureConnectStartTime > 0) {
                // TLS time is removed so tcpRtt covers only TCP: connect from 100 to 230 with TLS
                // from 140 to 220 gives 130 - 80 = 50.
                tcpRtt = connectEndTime - connectStartTime - (secureConnectEndTime - secureConnectStartTime);
            } else {
                tcpRtt = connectEndTime - connectStartTime;
            }
        }
        putJson("httpRtt", httpRtt);
        putJson("tcpRtt", tcpRtt);

    }

    public final void logPerformanceData(boolean isSuccessCall, boolean isCancel, Call call) {
        try {
            // Monitor logging is opt-in through a needCustomerTag flag held in the same
            // JSONObject.
            if (performanceData != null && performanceData.optBoolean("needCustomerTag", false)) {
                Map<String, String> tags = new HashMap<>();
                tags.put("url", getCallUrl(call));
                tags.put("isSuccess", isSuccessCall ? "1" : "0");
                tags.put("isCancel", isCancel ? "1" : "0");
                long totalTime = 0;
                if (performanceData.length() > 0) {
                    totalTime = performanceData.optLong("totalTime", 0);
                    // JSON keys are copied after url, isSuccess and isCancel, so a JSON key with
                    // one of those names replaces that tag; needCustomerTag itself is sent too.
                    for (Iterator<String> keys = performanceData.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        tags.put(key, performanceData.optString(key));
                    }
                }
                UBTLogPrivateUtil.logMonitor("o_http_performance", totalTime, tags);
            }
            //NQE
            if (!isCancel) {
                // Skipped for canceled calls. It runs after the monitor log, so httpRtt and tcpRtt
                // reach performanceData but not the tags sent above.
                reportNqe(isSuccessCall);
            }
        } catch (Exception e) {
            LogUtil.e("CTHTTPNetEventListener", "CtripHttpClientV2 logPerformanceData exception", e);
        }
    }

    public final String getCallUrl(Call call) {
        // Gives an empty string rather than null, so log text and the url tag never hold null.
        if (call == null || call.request() == null || call.request().url() == null) {
            return "";
        }
        return call.request().url().toString();
    }

}
