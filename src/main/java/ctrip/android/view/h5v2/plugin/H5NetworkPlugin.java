/*
 * Exposes two JavaScript-callable methods that let a web page send network requests through the
 * app's own network stack and get results back via callBackToH5, keyed by the command's callback
 * tag. sendRequestByProxy parses the JSON argument, then runs realSendProxyRequest on a background
 * thread. That method calls a lazily fetched hybrid proxy, which returns the response directly,
 * then switches to the UI thread to deliver the result. sotpSendHttpRequest builds a CTHTTPRequest
 * only when the URL is routed to TCP and the body is small enough, sends it asynchronously, and
 * sends errors, special statuses and normal responses down different paths. Both echo the page's
 * sequence id so the page can match replies to requests.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import ctrip.android.bus.Bus;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.android.httpv2.SOAACKException;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IHybridAjaxRequestProxy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

/**
 * 混合开发网络相关接口
 */
public class H5NetworkPlugin extends H5Plugin {

    /**
     * tcp、http黑名单返回的错误码
     */
    public static final int TCP_HTTP_BLACK_LIST_EXCEPTION = -20000;

    /**
     * 其它异常
     */
    public static final int APP_UNKNOW_EXCEPTION = 1;

    /**
     * Used for a fastjson JSONException while reading the request; it appears only in the metric
     * tags, while the page callback receives APP_UNKNOW_EXCEPTION.
     */
    public static final int APP_PARSE_REQUEST_EXCEPTION = 604;

    public String TAG = "Network_a";

    /**
     * 是否不使用push到h5的公共头部
     * true为不使用，false为使用
     */
    private boolean h5DisableCommonHead() {
        // Defaults to true, so the common head is left off whenever the HybridNetworkConfig
        // category, its JSON or the disableH5CommonHead key is absent.
        boolean disable = true;

        //获取混合网络请求配置
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("HybridNetworkConfig");

        if (model != null) {
            org.json.JSONObject config = model.configJSON();
            if (config != null) {
                disable = config.optBoolean("disableH5CommonHead", true);
            }
        }

        return disable;
    }

    /**
     * from h5 proxy request
     */
    private IHybridAjaxRequestProxy mHybridRequestProxy;

    /**
     * H5通过复用APP网络接口发送请求
     */
    @JavascriptInterface
    public void sendRequestByProxy(final String jsonString) {
        writeLog(jsonString);
        final H5URLCommand command = new H5URLCommand(jsonString, "fast");
        final JSONObject jsonObj = command.getArgumentsDict2();
        // A null argument object skips all network work, and the page is answered at once with
        // status 404 and error code -111222.
        if (jsonObj != null) {
            // The proxy call in realSendProxyRequest returns its response synchronously, so it is
            // moved off the calling thread; command and jsonObj are captured as finals.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    realSendProxyRequest(command, jsonObj);
                }
            });
        } else {
            // post data error
            final JSONObject result = new JSONObject();
            result.put("status", 404);
            result.put("errorInfo", "Illegal post body object, request failed.");
            callBackToH5(command.getCallbackTagName(), "-111222", result);
        }
    }

    /**
     * 发送H5请求
     */
    private void realSendProxyRequest(final H5URLCommand command, final JSONObject jsonObj) {
        final JSONObject result = new JSONObject();

        // Accepts sequenceID or sequenceId, preferring sequenceID when both exist; it stays empty
        // when neither exists and is echoed back as sequenceId.
        String sequenceID = "";
        if (jsonObj.containsKey("sequenceID")) {
            sequenceID = jsonObj.getString("sequenceID");
        } else if (jsonObj.containsKey("sequenceId")) {
            sequenceID = jsonObj.getString("sequenceId");
        }
        String post_url = jsonObj.getString("url");
        if (!StringUtil.isEmpty(post_url) && post_url.startsWith("//")) {
            post_url = "https:" + post_url;
        }

        String method = jsonObj.getString("method");

        String header = jsonObj.getString("header");
        String body = jsonObj.getString("body");
        // getIntValue gives 0 when timeout is missing; the value goes to the proxy as is, whereas
        // sotpSendHttpRequest multiplies it by 1000.
        int timeout = jsonObj.getIntValue("timeout");
        Map<String, String> headerMap = new HashMap<>();
        String contentType = "";
        // Header JSON is parsed only when non-empty and not the literal text null; otherwise
        // headerMap stays empty and contentType stays empty.
        if (!StringUtil.emptyOrNull(header) && !header.equalsIgnoreCase("null")) {
            headerMap = JsonUtils.toSimpleMap(header);
        }
        // The Content-Type lookup is case-sensitive, so a header sent as content-type leaves
        // contentType null.
        if (headerMap != null && !headerMap.isEmpty()) {
            contentType = headerMap.get("Content-Type");
        }
        // The proxy is fetched on first use and cached in the field for later requests.
        if (mHybridRequestProxy == null) {
            mHybridRequestProxy = HttpServiceProxyClient.getInstance().getHybridAjaxRequestProxy();
        }
        result.put("sequenceId", sequenceID);
        // The raw header string, not headerMap, is passed along with the extracted Content-Type.
        final CTHTTPResponse proxyResponse = mHybridRequestProxy.proxyHybridAjaxRequest(post_url, header, body, method, contentType, timeout);
        // The result is filled and delivered on the UI thread; result was created earlier and is
        // captured by the runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (proxyResponse != null) {
                    result.put("response_header", proxyResponse.headers);
                    result.put("body", proxyResponse.responseBean);
                    result.put("status", proxyResponse.statusCode);
                    //接口200
                    if (proxyResponse.statusCode == 200) {
                        callBackToH5(command.getCallbackTagName(), result);
                    } else {
                        //其它
                        callBackToH5(command.getCallbackTagName(), proxyResponse.statusCode + "", result);
                    }
                } else {
                    // A null response is reported the same way as an unreadable argument object:
                    // status 404 and code -111222.
                    result.put("status", 404);
                    result.put("errorInfo", "sendRequestByProxy failed");
                    callBackToH5(command.getCallbackTagName(), "-111222", result);
                }
            }
        });
    }

    /**
     * H5通过复用框架网络接口发送请求(支持SOTP和HTTP两个协议)
     */
    @JavascriptInterface
    public void sotpSendHttpRequest(final String jsonString) {
        writeLog(jsonString);
        final H5URLCommand command = new H5URLCommand(jsonString, "fast");
        final JSONObject jsonObj = command.getArgumentsDict2();
        // When the argument object is null this method makes no callback at all.
        if (jsonObj != null) {
            // Declared outside the try so the catch blocks can report them; they hold whatever had
            // been read when the exception occurred.
            String url = "";
            String sequenceId = "";
            try {
                if (jsonObj.containsKey("sequenceID")) {
                    sequenceId = jsonObj.getString("sequenceID");
                } else if (jsonObj.containsKey("sequenceId")) {
                    sequenceId = jsonObj.getString("sequenceId");
                }
                url = jsonObj.getString("url");
                //以//开头的URL补全https
                String tempURL = null;
                if (!StringUtil.isEmpty(url) && url.startsWith("//")) {
                    tempURL = "https:" + url;
                }
                // url is replaced only when a prefixed value was built from a //-leading URL.
                if (!StringUtil.isEmpty(tempURL)) {
                    url = tempURL;
                }
                String method = jsonObj.getString("method");
                String header = jsonObj.getString("header");
                String body = jsonObj.getString("body");
                // timeout is multiplied by 1000 before being passed to timeout(), e.g. 15 becomes
                // 15000.
                int timeout = jsonObj.getIntValue("timeout");

                long request_body_size = 0;
                // A null body throws here; the exception is logged and the size stays 0, so the
                // size check alone does not reject it.
                try {
                    request_body_size = body.getBytes().length;
                } catch (Exception e) {
                    LogUtil.e("erorr when cacl body size");
                }
                // Only URLs the manager routes to TCP with bodies of at most 262144 bytes,
                // measured in the platform default charset, go through CTHTTPClient; everything
                // else gets TCP_HTTP_BLACK_LIST_EXCEPTION.
                if (CtripAppHttpSotpManager.shouldUseTcpForUrl(url) && request_body_size <= 262144L) {

                    Map<String, String> headerMap = new HashMap<>();
                    if (!StringUtil.emptyOrNull(header) && !header.equalsIgnoreCase("null")) {
                        headerMap = JsonUtils.toSimpleMap(header);
                    }
                    // A malformed body makes fastjson throw JSONException, which is handled by the
                    // first catch below.
                    CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(
                            url,
                            JSON.parseObject(body)
                    );
                    // sequenceId is reassigned above, so a final copy is needed for the anonymous
                    // callback to capture it.
                    final String requestSequenceId = sequenceId;
                    // Any method other than get, matched case-insensitively and including null, is
                    // sent as POST.
                    httpRequest
                            .method((StringUtil.equalsIgnoreCase(method, "get")
                                    ? CTHTTPRequest.HTTPMethod.GET
                                    : CTHTTPRequest.HTTPMethod.POST))
                            .from("hybrid")
                            .httpHeaders(headerMap)
                            .timeout(timeout * 1000);
                    // The common head is turned off unless the mobile config sets
                    // disableH5CommonHead to false.
                    if (h5DisableCommonHead()) {
                        httpRequest.setUseCommonHead(false);
                    }
                    CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {

                        // A single response object per request, filled by whichever callback runs.
                        public JSONObject responseParams = new JSONObject();

                        @Override
                        public void onError(CTHTTPError error) {
                            responseParams.put("sequenceId", requestSequenceId);
                            // Only when the cause is a SOAACKException with a non-empty error list
                            // is the first error serialized into errorInfo.
                            if (error.exception != null && error.exception.getCause() instanceof SOAACKException) {
                                CTSOAReponseBean bean = ((SOAACKException) error.exception.getCause()).responseStatus;
                                if (bean != null) {
                                    List<CTSOAReponseBean.Error> errors = bean.Errors;
                                    if (errors != null && errors.size() > 0) {
                                        responseParams.put("errorInfo", JSON.toJSONString(bean.Errors.get(0)));
                                    }
                                }
                            }
                            // The error code is the exception's errorCode, or APP_UNKNOW_EXCEPTION
                            // (1) when the error carries no exception.
                            callBackToH5(command.getCallbackTagName(), (error.exception != null ? error.exception.errorCode : APP_UNKNOW_EXCEPTION) + "", responseParams);
                        }

                        @Override
                        public void onResponse(CTHTTPResponse<JSONObject> response) {
                            responseParams.put("sequenceId", requestSequenceId);
                            // Statuses 429 to 432 are broadcast through Bus instead, and the page
                            // gets no callback for them.
                            switch (response.statusCode) {
                                case 431:
                                case 432:
                                    try {
                                        String bodyString = "";
                                        if (response.responseBean != null) {
                                            bodyString = JSON.toJSONString(response.responseBean,
                                                    new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
                                        }
                                        // The body is serialized with null values kept, or empty
                                        // when absent, and sent with the status; any failure is
                                        // only printed.
                                        Bus.callData(FoundationContextHolder.context, "commonbusiness/sendOpenIdentifyBroadcast", response.statusCode, bodyString);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 429:
                                case 430:
                                    Bus.callData(FoundationContextHolder.context, "commonbusiness/sendOpenFastDialogBroadcast", response.statusCode);
                                    break;
                                default:
                                    // Every other status, 500 included, reaches the page with the
                                    // fixed code from_sotp_send_http_requst and the body as a JSON
                                    // string with nulls kept.
                                    responseParams.put("status", response.statusCode);
                                    responseParams.put("response_header", response.headers);
                                    responseParams.put("body",
                                            JSON.toJSONString(response.responseBean,
                                                    new SerializerFeature[]{SerializerFeature.WriteMapNullValue}));
                                    callBackToH5(command.getCallbackTagName(), "from_sotp_send_http_requst", responseParams);
                                    break;
                            }
                        }
                    });
                } else {
                    // Uses org.json here, unlike the fastjson objects elsewhere, and adds
                    // error_reason beside sequenceId.
                    org.json.JSONObject object = new org.json.JSONObject();
                    String errCode = TCP_HTTP_BLACK_LIST_EXCEPTION + "";
                    LogUtil.d("ZZ", "异常 code = " + errCode);
                    try {
                        object.put("sequenceId", sequenceId);
                        object.put("error_reason", "url is not support for sotp");
                    } catch (org.json.JSONException e) {
                        LogUtil.e("error when parse sequenceId", e);
                    }
                    callBackToH5(command.getCallbackTagName(), errCode, object);
                }
            } catch (JSONException e) {
                // Records the metric with code 604, but the page receives code 1.
                e.printStackTrace();

                org.json.JSONObject resultObj = new org.json.JSONObject();
                try {
                    resultObj.put("sequenceId", sequenceId);
                } catch (org.json.JSONException ex) {
                    ex.printStackTrace();
                }
                String errCode = APP_PARSE_REQUEST_EXCEPTION + "";
                Map<String, String> tags = new HashMap<>();
                tags.put("url", url);
                tags.put("error_code", errCode);
                // The metric value is 0; url and error code travel in the tags.
                UBTLogUtil.logMetric("o_h5_plugin_sotp_send_http_request_fail", 0d, tags);
                callBackToH5(command.getCallbackTagName(), APP_UNKNOW_EXCEPTION + "", resultObj);
            } catch (Exception ee) {
                // Catches any other failure while building or sending the request and reports code
                // 1 both in the metric and to the page.
                String sequenceId1 = sequenceId;
                String url1 = url;
                ee.printStackTrace();

                org.json.JSONObject resultObj = new org.json.JSONObject();
                try {
                    resultObj.put("sequenceId", sequenceId1);
                } catch (org.json.JSONException ex) {
                    ex.printStackTrace();
                }
                String errCode = APP_UNKNOW_EXCEPTION + "";
                Map<String, String> tags = new HashMap<>();
                tags.put("url", url1);
                tags.put("error_code", errCode);
                UBTLogUtil.logMetric("o_h5_plugin_sotp_send_http_request_fail", 0d, tags);
                callBackToH5(command.getCallbackTagName(), APP_UNKNOW_EXCEPTION + "", resultObj);
            }
        }
    }
}
