package ctrip.business.proxy;

import ctrip.android.httpv2.CTHTTPResponse;

/**
 * Proxy for the hybrid pages' ajax requests.
 */
public interface IHybridAjaxRequestProxy {
    /**
     * header is the request headers as a JSON object string (may be empty or "null"); timeout is
     * in milliseconds (0 or less keeps the default). Returns null when the request could not be
     * sent; otherwise statusCode, headers and the body text as responseBean.
     */
    CTHTTPResponse proxyHybridAjaxRequest(String url, String header, String body, String method, String contentType, int timeout);
}
