/*
 * Runnable that handles a transport-level failure of an OkHttp call on a background thread. It
 * first reports the failure to the client's failure count and to the global response observer,
 * then builds extra log info. Unless controlPassed is already set, it then logs metrics and
 * delivers a CtripHttpFailure to the business callback. Errors in the reporting stage are caught
 * and logged so later steps still run.
 */
package ctrip.android.http;

import ctrip.android.httpv2.CTHTTPException;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class FailureTask implements Runnable {
    private final OkHttpCallback outer;
    private final IOException exception;
    private final CtripHTTPClientV2.RequestSaveBean bean;
    private final Call call;

    public FailureTask(OkHttpCallback outer, IOException e, CtripHTTPClientV2.RequestSaveBean bean, Call call) {
        this.outer = outer;
        this.exception = e;
        this.bean = bean;
        this.call = call;
    }

    @Override
    public void run() {

        try {
            // 发生错误, 提供给外层计算错误的统计
            String url = "";
            String host = "";
            Request request = outer.request;
            // url and host stay empty strings when there is no request or URL, and are reported
            // that way.
            if (request != null && request.url() != null) {
                url = outer.request.url().toString();

                host = outer.request.url().host();
            }

            CtripHTTPClientV2.logHttpRequestFailCountProxy(outer.client, false, exception, host,
                    url);

            if (CtripHTTPClientV2.getHttpResponseObserver() != null) {
                CtripHTTPClientV2.getHttpResponseObserver().onFailed(url,
                        exception);
            }
        } catch (Exception e) {
            LogUtil.e("error when do http failed callbacl");
        }

        // This call is outside any try, so an exception here ends the task before metrics and
        // callback.
        HashMap<String, String> extInfo = CtripHTTPClientV2.addExtInfoToLogProxy(outer.client, outer.request,
                bean, call, outer.needMetrics, outer.attempt, outer.extFlag);

        if (!outer.controlPassed) {
            // A CTHTTPException cause with errorCode -109 sets controlPassed before delivery. That
            // failure still reaches the callback once, but any later onResponse on the same
            // callback returns early.
            if (exception.getCause() != null && exception.getCause() instanceof CTHTTPException && ((CTHTTPException) exception.getCause()).errorCode == -109) {
                outer.controlPassed = true;
            }
            if (outer.needMetrics) {
                // The code comes from CTHTTPException.parseHTTPExceptionToCode. The start time is
                // the saved bean's, or fallbackStartTime when no bean was found for the request.
                CtripHTTPClientV2.logHTTPRequestMetrics(outer.request, null, "" + CTHTTPException.parseHTTPExceptionToCode(exception), exception != null ? exception.getMessage() : "NO Exception", extInfo, bean == null ? outer.fallbackStartTime : bean.startTime, outer.metricsFlag, false, outer.metricsType, outer.controlWrapper);
            }

            try {
                if (outer.callback != null) {
                    CtripHttpFailure httpFailure = new CtripHttpFailure();
                    httpFailure.setCall(call);
                    httpFailure.setException(exception);
                    httpFailure.setExtInfo(extInfo);
                    outer.callback.onFailure(httpFailure);
                    // Set only when a callback exists and only after onFailure returns without
                    // throwing.
                    outer.finished = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
