/*
 * Serves CTHTTPClient requests by dispatching them to CtripHTTPClientV2 as async GET or POST
 * calls, and adapts the results back to the caller's HttpCallback. Before dispatch, resolveUrl
 * adds a trace header. The inner callback turns a response into a header map plus body bytes, or
 * turns a failure into a CTHTTPException carrying a derived error code. After a response is
 * delivered, cookies whose values contain "udl" are saved and round-trip times are passed to
 * NetworkQualityMonitor. onUrlChanged cancels a request through the client by id.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.HttpRequestHook;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClientExecutor implements HttpRequestHook {

    @Override
    public boolean shouldRetry(CTHTTPClient.RequestDetail request) {
        // Always false; retries happen only inside the client, through the retryCount passed with
        // each request.
        return false;
    }

    @Override
    public String resolveUrl(final CTHTTPClient.RequestDetail request, final HttpCallback callback) {
        CtripHTTPCallbackV2 cb = new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {
                if (callback != null) {
                    // A null failure or a missing exception becomes a generic exception, so a code
                    // and message can still be derived.
                    Exception e = failure == null ? null : failure.getException();
                    if (e == null) {
                        e = new Exception("Empty Exception");
                    }

                    CTHTTPException httpException = new CTHTTPException(errorCodeOf(HttpClientExecutor.this, e), e.getMessage(), e);
                    httpException.setResponseRawBodyData(failure != null ? failure.getResponseRawBodyData() : null);
                    callback.onFailure(httpException, failure != null ? failure.getExtInfo() : null);
                }
            }

            @Override
            public void onResponse(CtripHttpResponse OkSOASOAHTTPResponse) {
                // With no callback, the response is dropped and neither cookie saving nor timing
                // reporting runs.
                if (callback == null) {
                    return;
                }

                try {
                    if (OkSOASOAHTTPResponse.getResponse() != null) {
                        Response okHttpResp = OkSOASOAHTTPResponse.getResponse();
                        byte[] data = SOAHTTPUtil.decryptResponseIfNeed(okHttpResp);
                        Headers headers = okHttpResp.headers();
                        Map<String, String> headerMap = new HashMap<>();
                        if (headers != null) {
                            // okhttp's Headers.get returns the last value for a name, so a header
                            // sent twice keeps only its second value in the map.
                            for (String key : headers.names()) {
                                headerMap.put(key, headers.get(key));
                            }
                        }

                        // The callback runs before cookies are saved. If it throws, the catch
                        // below reports a failure after onResponse has already run, and cookie
                        // saving and timing are skipped.
                        callback.onResponse(headerMap, okHttpResp.isSuccessful(), okHttpResp.code(), okHttpResp.message(), data, OkSOASOAHTTPResponse.getExtInfo());
                        HttpClientExecutor.saveCookiesFrom(HttpClientExecutor.this, request.url, headers);
                        HttpClientExecutor.reportNetworkTiming(okHttpResp.request(), OkSOASOAHTTPResponse.getExtInfo(), okHttpResp.isSuccessful());
                    } else {
                        callback.onFailure(new Exception("Empty Response"), OkSOASOAHTTPResponse.getExtInfo());
                    }
                } catch (Exception e) {
                    callback.onFailure(e, OkSOASOAHTTPResponse != null ? OkSOASOAHTTPResponse.getExtInfo() : null);
                }
            }
        };

        // Runs before the switch so the x-traceID header is in request.headers when the client
        // receives them.
        addTraceId(request);
        switch (request.method) {
            case GET:
                CtripHTTPClientV2.getInstance().asyncGetWithTimeout(request.url, null, cb, (int) request.readTimeout,
                        request.headers, request.requestTag, false, false, false, request.retryCount, false, request.controlTask);
                break;
            case POST:
                CtripHTTPClientV2.getInstance().asyncPostWithTimeout(request.url, request.bodyBytes, request.mediaType, cb, (int) request.readTimeout, request.headers, request.requestTag, false, request.enableEncrypt, false, request.skipAutoSetCookie, request.retryCount, request.controlTask);
                break;
            // A method other than GET or POST sends nothing and never invokes the callback, yet
            // the tag is still returned.
            default:
                break;
        }

        return request.requestTag;
    }

    public final void addTraceId(CTHTTPClient.RequestDetail request) {
        // A null request or an empty traceIdV2 leaves the headers untouched. An existing x-traceID
        // value is overwritten.
        if (request == null || TextUtils.isEmpty(request.traceIdV2)) {
            return;
        }
        try {
            Map<String, String> headers = request.headers;
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("x-traceID", request.traceIdV2);
            request.headers = headers;
        } catch (Throwable t) {
            LogUtil.e("CTHTTPClientExecutor", "addTraceIDForHttpRequest exception", t);
        }
    }

    @Override
    public void onUrlChanged(String requestId) {
        CtripHTTPClientV2.getInstance().cancelRequest(requestId);
    }

    public static int errorCodeOf(HttpClientExecutor executor, Exception e) {
        return executor.formatHttpStatusErrorCode(e);
    }

    // Prefers the HTTP status of an SOA failure, else derives a code from the exception
    public final int formatHttpStatusErrorCode(Exception e) {
        // -1 marks that no status was found. A response code that is itself -1 also falls through
        // to parseHTTPExceptionToCode; an SOA failure with code 502 yields 502.
        int statusCode = -1;
        try {
            if (e instanceof SOAIOExceptionV2) {
                SOAIOExceptionV2 soaEx = (SOAIOExceptionV2)e;
                Response response = soaEx.response;
                if (response != null) {
                    statusCode = response.code();
                }

            }
        } catch (Exception ex) {
            LogUtil.e("CTHTTPClientExecutor", "formatHttpStatusErrorCode exception", ex);
        }

        return statusCode == -1 ? CTHTTPException.parseHTTPExceptionToCode(e) : statusCode;
    }

    public static void saveCookiesFrom(HttpClientExecutor executor, String httpUrl, Headers headers) {
        executor.saveCookieHeaders(httpUrl, headers);
    }

    /**
     * Matches only header names containing lowercase "cookie", and takes only values containing
     * "udl". Because names() iterates in case-insensitive order, x-cookie "a=udl1" and set-cookie
     * "b=udl2" are saved as "b=udl2,a=udl1".
     */
    public final void saveCookieHeaders(String httpUrl, Headers headers) {
        if (headers == null) {
            return;
        } else {
            try {
                List<String> cookies = new ArrayList<>();
                for (String headerName : headers.names()) {
                    if (!TextUtils.isEmpty(headerName) && headerName.contains("cookie")) {
                        String val = headers.get(headerName);
                        if (!TextUtils.isEmpty(val) && val.contains("udl")) {
                            cookies.add(val);
                        }
                    }
                }

                if (cookies.size() < 1) {
                    return;
                } else {
                    CookieHelper.saveCookies(httpUrl, String.join(",", cookies), "http");
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, so cookie saving never fails the response
                // path.
                e.printStackTrace();
            }
        }
    }

    public static void reportNetworkTiming(Request okHttpRequest, Map<String, String> extInfo, boolean success) {
        reportRttMetrics(okHttpRequest, extInfo, success);
    }

    public static void reportRttMetrics(Request okHttpRequest, Map<String, String> extInfo, boolean success) {
        // Requires a JSONObject tag on the request that holds both httpRtt and tcpRtt; otherwise
        // nothing is reported.
        JSONObject metadata = okHttpRequest.tag(JSONObject.class);
        if (metadata == null || !metadata.has("httpRtt") || !metadata.has("tcpRtt")) {
            return;
        }

        double gatewayDelay = 0.0;
        if (extInfo != null) {
            String delayStr = extInfo.get("gatewayTime");
            if (delayStr != null) {
                try {
                    // gatewayTime is read as seconds and converted to milliseconds. Unparseable
                    // text leaves the delay at 0.
                    double seconds = Double.parseDouble(delayStr);
                    gatewayDelay = seconds * 1000.0;
                } catch (Exception ignored) {
                }
            }
        }

        // Example: httpRtt 180 with gatewayTime "0.05" gives 180 - 50 = 130. A delay larger than
        // httpRtt yields a negative value, which is passed on unchanged.
        double httpClientRtt = metadata.optLong("httpRtt", 0L) - gatewayDelay;
        double tcpRtt = metadata.optLong("tcpRtt", 0L);

        NetworkQualityMonitor.getInstance().reportCombined(success, httpClientRtt, tcpRtt);
    }
}
