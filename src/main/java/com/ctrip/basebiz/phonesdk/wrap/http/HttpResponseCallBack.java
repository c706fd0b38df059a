/*
 * Single-method callback that receives the HttpResponse of an asynchronous request.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * 异步请求的结果回调
 */
public interface HttpResponseCallBack {

    void onResponse(HttpResponse httpResponse);
}
