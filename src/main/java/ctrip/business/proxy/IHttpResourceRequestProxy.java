package ctrip.business.proxy;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Proxy for plain HTTP resource requests (images, packages, React Native resources).
 */
public interface IHttpResourceRequestProxy {
    /**
     * Returns the response fetched through the proxy channel, or null when the proxy does not
     * take the request; the caller then sends it itself.
     */
    Response proxyResourceRequest(Request request, boolean fromResource);

    /**
     * Reports the outcome of a request the caller sent itself (code 0 when it failed without a
     * response), so the proxy knows how well direct HTTP works.
     */
    void markNoProxyHttpResourceResponse(String url, boolean isPost, boolean fromResource, int code, String message, long time);
}
