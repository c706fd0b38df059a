package ctrip.business.proxy;

import android.webkit.WebResourceResponse;

import java.util.Map;

/**
 * Proxy for WebView resource loads. A response whose reason phrase is not "OK" is a redirect; its
 * target is read with HttpServiceProxyClient.getRedirectLocationUrl.
 */
public interface IWebViewResourceRequestProxy {
    /** Returns null when the proxy does not take the request. */
    WebResourceResponse proxyWebViewResourceRequest(String url, Map<String, String> headers, String method);

    /** Loads url through the proxy following its redirects; null when that fails. */
    WebResourceResponse proxyWebViewRedirectRequest(String url, Map<String, String> headers, String method);
}
