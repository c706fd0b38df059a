/*
 * Times each phase of one OkHttp call by stamping System.currentTimeMillis in the EventListener
 * callbacks, and writes start times, end times and durations into the JSONObject given to the
 * constructor. Each end event subtracts the start stored by its matching start event, and 0 means
 * that start never fired. The connection counts as reused until dnsEnd arrives, which moves the
 * base of first-package time and total time from request start to DNS start. On call end or
 * failure, reportNqe passes a first-byte time and a TCP-only connect time, with the outcome, to
 * NetworkQualityMonitor.
 */
package ctrip.business.imageloader.performance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.NetworkQualityMonitor;

/**
 * 图片加载请求链路性能数据收集
 */
public class NetEventListener extends okhttp3.EventListener {

    /**
     * Receives every timing key; it must be non-null when passed in, because the constructor calls
     * optLong on it directly.
     */
    private final JSONObject netJson;

    /**
     * 图片流程开始时间，用于计算queueWaitTime
     */
    private long displayStart;

    /**
     * Zero until set; connectEnd sets it for a new connection, otherwise the first of
     * requestHeadersStart or requestBodyStart sets it, and their zero check keeps whichever came
     * first.
     */
    private long requestStart;

    /**
     * Wait from displayStart to dnsStart, or to requestStart when no DNS lookup occurs; zero means
     * not yet computed.
     */
    private long queueWaitTime;

    private long connectStart;

    private long connectEnd;

    private long secureConnectStart;

    private long secureConnectEnd;

    /**
     * 响应开始时间
     */
    private long responseStart;

    /**
     * Starts true and only dnsEnd clears it, so a call that skips DNS is treated as running on a
     * pooled connection.
     */
    private boolean reusedConn;

    /**
     * 首包时间，当使用长连接，firstPackageTime为responseStart减去requestStart，
     * 不使用长连接，firstPackageTime为responseStart减去dnsStart
     */
    private long firstPackageTime;

    private long dnsStart;


    public NetEventListener(JSONObject netJson) {
        this.reusedConn = true;
        this.netJson = netJson;
        putJson("reusedConn", "1");
        // optLong yields 0 when the key is absent, and queueWaitTime then equals the raw epoch
        // timestamp of the event.
        this.displayStart = this.netJson.optLong("displayStart");
        // 在构造函数内写入displayStart
        putJson("displayStart", this.displayStart);
    }


    /**
     * 如果未设置网络首包时间,计算首包耗时
     * <p>
     * 应该是当使用长连接的时候，取的是requestStart到responseStart的时间
     * 在不使用长连接的时候，取的是dnsStart到responseStart的时间。
     */
    private void evaluateFirstPageTime() {
        // Both response start callbacks call this, so whichever runs first fixes the value; e.g.
        // requestStart 1000 and responseStart 1180 give 180.
        if (firstPackageTime == 0L) {
            if (reusedConn) {
                firstPackageTime = responseStart - requestStart;
            } else {
                // For a new connection this covers DNS, connect, TLS and request; e.g. dnsStart
                // 1000 and responseStart 1350 give 350.
                firstPackageTime = responseStart - dnsStart;
            }
            putJson("firstPackageTime", firstPackageTime);
        }
    }

    /**
     * 计算网络连接总耗时
     */
    private void evaluateTotalTime(long now) {
        // 当使用长连接的时候，取的是requestStart到当前的时间
        // 在不使用长连接的时候，取的是dnsStart到当前的时间。
        long start = reusedConn ? requestStart : dnsStart;
        // Called from both responseHeadersEnd and responseBodyEnd, so the body call overwrites
        // totalTime with the later figure.
        putJson("totalTime", now - start);
    }

    /**
     * Drops null keys or values and prints any put failure, so a bad timing write never throws
     * into the OkHttp callback.
     */
    private void putJson(String key, Object value) {
        if (netJson == null || key == null || value == null) {
            return;
        }
        try {
            netJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录一个步骤结束
     *
     * @param endKey       结束时间
     * @param durationKey  耗时
     * @param startTime 开始时间
     */
    private void recordEnd(String endKey, String durationKey, long startTime) {
        long now = System.currentTimeMillis();
        putJson(endKey, now);
        // If the start event never fired, startTime is 0 and the duration equals the current epoch
        // milliseconds; normally e.g. 1000 to 1045 gives 45.
        long duration = now - startTime;
        putJson(durationKey, duration);
    }

    private void reportNqe(boolean isSuccess) {
        // Unlike the field, this always measures from request start to response start, and it
        // stays 0 if either side is missing.
        long firstPackageTime = 0L;
        if (responseStart > 0 && requestStart > 0) {
            firstPackageTime = responseStart - requestStart;
        }
        long tcpLinkTime = 0L;
        if (connectEnd > 0 && connectStart > 0) {
            if (secureConnectEnd > 0 && secureConnectStart > 0) {
                tcpLinkTime = secureConnectEnd - secureConnectStart;
            }
            // TLS time is subtracted from the whole connect span: connect 1000 to 1300 with TLS
            // 1100 to 1250 gives 300 minus 150, i.e. 150; without TLS the full 300 is reported.
            tcpLinkTime = (connectEnd - connectStart) - tcpLinkTime;
        }
        NetworkQualityMonitor.getInstance().reportCombined(isSuccess, firstPackageTime, tcpLinkTime);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        reportNqe(true);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        reportNqe(false);
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        connectEnd = System.currentTimeMillis();
        recordEnd("connectEnd", "connectTime", connectStart);
        // On a new connection, request timing starts right after connecting; because the value is
        // now nonzero, the request start callbacks do not replace it.
        requestStart = System.currentTimeMillis();
        putJson("requestStart", requestStart);
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        connectEnd = System.currentTimeMillis();
        // 记录一个步骤结束
        recordEnd("connectEnd", "connectTime", connectStart);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        connectStart = System.currentTimeMillis();
        putJson("connectStart", connectStart);
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        // 记录一个步骤结束
        recordEnd("domainLookupEnd", "dnsTime", dnsStart);
        // Reaching DNS resolution marks this call as using a new connection.
        reusedConn = false;
        putJson("reusedConn", "0");
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        dnsStart = System.currentTimeMillis();
        // 写入DNS解析开始时间，以及图片流程开始到DNS解析开始的等待时间
        putJson("domainLookupStart", dnsStart);
        // Sets queueWaitTime to a nonzero value, so the request start callbacks keep this value.
        queueWaitTime = dnsStart - displayStart;
        putJson("queueWaitTime", queueWaitTime);
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        // Overwrites the requestEnd and requestTime written by requestHeadersEnd, so when there is
        // a body they span headers plus body.
        recordEnd("requestEnd", "requestTime", requestStart);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        if (requestStart == 0) {
            requestStart = System.currentTimeMillis();
            putJson("requestStart", requestStart);
        }
        // On a reused connection, e.g. displayStart 5000 and requestStart 5120 give 120.
        if (queueWaitTime == 0) {
            queueWaitTime = requestStart - displayStart;
            putJson("queueWaitTime", queueWaitTime);
        }
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        // 记录一个步骤结束
        recordEnd("requestEnd", "requestTime", requestStart);
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        if (requestStart == 0) {
            requestStart = System.currentTimeMillis();
            putJson("requestStart", requestStart);
        }
        if (queueWaitTime == 0) {
            queueWaitTime = requestStart - displayStart;
            putJson("queueWaitTime", queueWaitTime);
        }
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        // Overwrites the header-only responseEnd, responseTime and totalTime written by
        // responseHeadersEnd.
        recordEnd("responseEnd", "responseTime", responseStart);
        evaluateTotalTime(System.currentTimeMillis());
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        if (responseStart == 0) {
            responseStart = System.currentTimeMillis();
            putJson("responseStart", responseStart);
        }
        // 一般responseHeaders比responseBody事件先发生，因此这些时间点在这里调一次吧。
        evaluateFirstPageTime();
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        recordEnd("responseEnd", "responseTime", responseStart);
        evaluateTotalTime(System.currentTimeMillis());

        Protocol protocol = response.protocol();
        // 写入取数方式protocol
        putJson("protocol", protocol + "");
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        if (responseStart == 0) {
            responseStart = System.currentTimeMillis();
            // 写入响应开始时间
            putJson("responseStart", responseStart);
        }
        // 一般responseHeaders比responseBody事件先发生，因此这些时间点在这里调一次吧。
        evaluateFirstPageTime();
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        secureConnectEnd = System.currentTimeMillis();
        recordEnd("secureConnectionEnd", "sslTime", secureConnectStart);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        secureConnectStart = System.currentTimeMillis();
        putJson("secureConnectionStart", secureConnectStart);
    }
}
