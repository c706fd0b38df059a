package com.ctrip.basebiz.phonesdk.wrap.http;

import java.util.Map;

/**
 * http 请求接口
 */
public interface IHttpRequest {
    /**
     * POST 异步请求
     *
     * @param url         请求路径
     * @param requestBody 请求参数
     * @param callBack    接口回调
     */
    void doPostAsync(String url, Map<String, Object> requestBody, HttpResponseCallBack callBack);

    /**
     * POST 同步请求
     *
     * @param url         请求路径
     * @param requestBody 请求参数
     * @return 请求结果
     */
    HttpResponse doPostSync(final String url, Map<String, Object> requestBody);
}
