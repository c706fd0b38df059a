/*
 * OkHttp callback that turns a call's outcome into this client's reporting plus a business-layer
 * callback. Both paths first clear this callback's timeout message, ignore cancelled calls, and
 * take the call's RequestSaveBean out of the shared request map. Failures go to FailureTask on a
 * background thread. Responses split into 2xx, passed on through ResponseTask, and others, wrapped
 * as CtripHttpFailure and passed through FailureCallbackTask; each path logs metrics and success
 * or failure counts. The inherited controlPassed and finished flags are shared with those tasks.
 */
package ctrip.android.http;

import android.text.TextUtils;

import ctrip.android.httpv2.CtripHTTPUtils;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCallback extends CtripHTTPClientV2.TimeoutCallback {
    public final Request request;
    public final boolean needMetrics;
    public final int attempt;
    public final boolean extFlag;
    public final long fallbackStartTime;
    public final boolean metricsFlag;
    public final int metricsType;
    public final CTNetworkControlWrapper controlWrapper;
    public final CtripHTTPCallbackV2 callback;
    public final CtripHTTPClientV2.TimeoutHandler timeoutHandler;
    public final  CtripHTTPClientV2 client;

    /**
     *
     * @param client              CtripHTTPClientV2
     * @param outer               outer timeout handler
     * @param request             okhttp request instance
     * @param needMetrics         need metrics true/false
     * @param attempt             attempt
     * @param extFlag             extFlag true/false
     * @param fallbackStartTime   fallback start time
     * @param metricsFlag         metrics flag
     * @param metricsType         metrics type
     * @param controlWrapper      control wrapper
     * @param callback            callback from business
     */
    public OkHttpCallback(CtripHTTPClientV2 client, CtripHTTPClientV2.TimeoutHandler outer, Request request, boolean needMetrics, int attempt, boolean extFlag, long fallbackStartTime, boolean metricsFlag, int metricsType, CTNetworkControlWrapper controlWrapper, CtripHTTPCallbackV2 callback) {
        super();
        this.client = client;
        this.timeoutHandler = outer;
        this.request = request;
        this.needMetrics = needMetrics;
        this.attempt = attempt;
        this.extFlag = extFlag;
        this.fallbackStartTime = fallbackStartTime;
        this.metricsFlag = metricsFlag;
        this.metricsType = metricsType;
        this.controlWrapper = controlWrapper;
        this.callback = callback;

    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        // Removes messages with what 0 and this callback as their object from the timeout handler,
        // so a queued timeout for this request is not handled after a real result.
        timeoutHandler.removeMessages(0, this);
        // A cancelled call gets no callback and no metrics, and its entry stays in the request
        // map.
        if (call.isCanceled()) {
            return;
        }

        // Read before the synchronized removal. The bean may be null, and timing then falls back
        // to fallbackStartTime.
        final CtripHTTPClientV2.RequestSaveBean bean = (CtripHTTPClientV2.RequestSaveBean) CtripHTTPClientV2.getRequestsHashMap().get(call.request());

        synchronized (CtripHTTPClientV2.class) {
            CtripHTTPClientV2.getRequestsHashMap().remove(call.request());
        }

        // All reporting and the business callback run on a background thread, not on OkHttp's
        // callback thread.
        ThreadUtils.runOnBackgroundThread(new FailureTask(this, exception, bean, call));
    }

    @Override
    public void onResponse(Call call, Response response) {
        timeoutHandler.removeMessages(0, this);
        if (call.isCanceled()) {
            return;
        }


        // Set by FailureTask for a -109 control failure. Once set, a response is dropped before
        // anti-bot handling, logging or callback.
        if (controlPassed) {
            //已经返回过了，就不进行重复返回
            return;
        }

        int code = response.code();
        //判断是否请求被反爬虫机制拦截了
        boolean antiBot = code == 431 || code == 432 || code == 430 || code == 429;

        // Codes 429 to 432 are passed as text, so 431 becomes "431". Since none is 2xx, the
        // response then goes down the failure branch below.
        if (antiBot) {
            CtripHTTPUtils.getInstance().handleAntiBot(code + "", response);
        }

        final CtripHTTPClientV2.RequestSaveBean bean = (CtripHTTPClientV2.RequestSaveBean) CtripHTTPClientV2.getRequestsHashMap().get(call.request());
        synchronized (CtripHTTPClientV2.class) {
            CtripHTTPClientV2.getRequestsHashMap().remove(call.request());
        }
        String url = "", host = "";
        if (request != null && request.url() != null) {
            url = request.url().toString();
            host = request.url().host();
        }
        // The same extra info goes into the metrics log and into the response or failure object
        // given to the callback.
        HashMap<String, String> extInfo = CtripHTTPClientV2.addExtInfoToLogProxy(client, request, bean, call,
                needMetrics, attempt, extFlag);
        // isSuccessful holds for 2xx codes; every other code takes the failure branch.
        if (response.isSuccessful()) {
            if (needMetrics) {
                CtripHTTPClientV2.logHTTPRequestMetrics(request, response, null, null, extInfo, bean == null ? fallbackStartTime : bean.startTime, metricsFlag, false, metricsType, controlWrapper);
            }
            if (callback != null) {
                CtripHttpResponse httpResponse = new CtripHttpResponse();
                httpResponse.setCall(call);
                httpResponse.setResponse(response);
                httpResponse.setExtInfo(extInfo);
                ThreadUtils.runOnBackgroundThread(new ResponseTask(this, httpResponse));
                // Set as soon as the task is queued, before the business callback has actually
                // run.
                finished = true;
            }

            // 成功了, 提供给外层计算成功的统计
            try {
                // Counting and observer errors are caught and only logged, so they cannot affect
                // the callback already queued.
                CtripHTTPClientV2.logHttpRequestFailCountProxy(client, true, null, url,
                        host);

                if (CtripHTTPClientV2.getHttpResponseObserver() != null) {
                    CtripHTTPClientV2.getHttpResponseObserver().onSuccess(call.request().url().toString());
                }
            } catch (Exception e) {
                LogUtil.e("error when do http success callbacl");
            }

        } else {
            if (needMetrics) {
                // Non-2xx responses are logged with the fixed code -107 and the status, for
                // example "Http Response Fail, Response code:404".
                CtripHTTPClientV2.logHTTPRequestMetrics(request, response, "-107", "Http Response Fail, Response code:" + code, extInfo, bean == null ? fallbackStartTime : bean.startTime, metricsFlag, false, metricsType, controlWrapper);
            }
            CtripHttpFailure httpFailure = new CtripHttpFailure();
            httpFailure.setCall(call);

            String errorMsg = "HTTP Response Error, Response code:" + code;
            // For example, 500 with message "Internal Server Error" gives "Response
            // code:500;Internal Server Error", while an empty message keeps "HTTP Response Error,
            // Response code:500".
            if (!TextUtils.isEmpty(response.message())) {
                errorMsg = "Response code:" + code + ";" + response.message();
            }

            if (response.body() != null) {
                // The body bytes are read here, before the failure task is queued.
                httpFailure.setResponseRawBodyData(SOAHTTPUtil.getByteArrayFormHttpResponseBody(response));
            }
            httpFailure.setException(new SOAIOExceptionV2(errorMsg, response));
            httpFailure.setRawResponse(response);
            httpFailure.setExtInfo(extInfo);

            // Queued even when callback is null, since FailureCallbackTask checks that itself.
            // finished is then set regardless, unlike in the success branch.
            ThreadUtils.runOnBackgroundThread(new FailureCallbackTask(this, httpFailure));
            finished = true;

            // 失败了, 提供给外层计算错误的统计
            try {
                CtripHTTPClientV2.logHttpRequestFailCountProxy(client, false,
                        httpFailure.getException(), url, host);

                if (CtripHTTPClientV2.getHttpResponseObserver() != null) {
                    CtripHTTPClientV2.getHttpResponseObserver().onFailed(call.request().url().toString(),
                            httpFailure.getException());
                }
            } catch (Exception e) {
                LogUtil.e("error when do http success callbacl");
            }

        }
    }
}
