/*
 * Static entry point for JSON POST requests. Each call goes to a replaceable IHttpRequest, falling
 * back to the HttpRequest singleton, and the async path turns the raw HttpResponse into a success
 * or failure callback. A 200 status alone is not success: the body must also hold a ResponseStatus
 * object whose Ack equals Success. The injected request object is static and shared by every
 * caller.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import java.util.Map;

import org.json.JSONObject;

/**
 * http 请求工具类
 */
public class HTTPManager {

    /**
     * Set by setHttpRequest. While it is null, getHttpRequest falls back to the built-in
     * singleton.
     */
    private static IHttpRequest iHttpRequest;

    /**
     * 请求相应状态：成功
     */
    public static final int STATUS_OK = 200;
    /**
     * 请求结果服务器响应成功
     */
    public static final String RESPONSE_SUCCESS = "Success";
    /**
     * 请求结果:FAILED
     */
    public static final String RESULT_FAILED = "FAILED";
    /**
     * 请求结果:SUCCESS
     */
    public static final String RESULT_SUCCESS = "SUCCESS";

    public interface Callback {

        /**
         * 请求成功
         * @param body
         */
        void onSuccess(JSONObject body);

        /***
         * 请求失败
         * @param code 状态码
         * @param error 错误描述
         */
        void onFailed(int code, String error);
    }

    /**
     * POST 请求
     *
     * @param url 请求路径
     * @param jsonBody 请求参数
     * @param callback 接口回调
     */
    public static void doPostAsync(String url, Map<String,Object> jsonBody, final Callback callback) {
        getHttpRequest().doPostAsync(url, jsonBody, new HttpResponseCallBack() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                String msg = null;
                int status = httpResponse.getStatus();
                if (httpResponse.getStatus() == STATUS_OK) {
                    try {
                        // These all land in the catch below, which ends in onFailed with status
                        // 200 and the exception message: a parse error, a missing ResponseStatus
                        // object, or an exception thrown from inside onSuccess or onFailed.
                        JSONObject result = new JSONObject(httpResponse.getResultBody());
                        JSONObject responseStatus = result.getJSONObject("ResponseStatus");
                        msg = responseStatus.toString();
                        // Success requires Ack to be exactly Success. Otherwise the failure
                        // message is the ResponseStatus JSON text, so a body with Ack Failure
                        // yields onFailed(200, that object's text).
                        if (RESPONSE_SUCCESS.equals(responseStatus.optString("Ack"))) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(status, msg);
                        }
                        return;
                    } catch (Exception e) {
                        msg = e.getMessage();
                        e.printStackTrace();
                    }
                }else {
                    // The built-in HttpRequest reports transport errors as status -1 with an
                    // exception, so the message is the exception's text. A plain non-200 reply
                    // such as 404 carries no exception and gives the message "404".
                    if (httpResponse.getException() != null) {
                        msg = httpResponse.getException().getMessage();
                    }else {
                        msg = String.valueOf(status);
                    }
                }
                callback.onFailed(status, msg);
            }
        });
    }

    /**
     * POST 同步请求
     *
     * @param url 请求路径
     * @param jsonBody 请求参数
     * @return 请求结果
     */
    public static HttpResponse doPostSync(String url, Map<String,Object> jsonBody) {
        return getHttpRequest().doPostSync(url, jsonBody);
    }

    /**
     * 获取请求实例如果没有手动设置 默认为 sdk 内置的请求
     *
     * @return 请求对象
     */
    public static IHttpRequest getHttpRequest() {
        // Passing null to setHttpRequest restores this default.
        return iHttpRequest == null ? HttpRequest.getInstance() : iHttpRequest;
    }

    /**
     * 手动设置请求方法
     *
     * @param iHttpRequest 请求对象
     */
    public static void setHttpRequest(IHttpRequest iHttpRequest) {
        HTTPManager.iHttpRequest = iHttpRequest;
    }
}
