/*
 * Prefetches a web page over HTTP before a WebView asks for it, then hands the result back once so
 * the first load can come from memory. preload checks the URL and the switches, arms a one-count
 * latch and starts an async GET. Its callback goes to cacheResponse or cacheFailure, which store
 * an InterceptResult in a shared two-entry LRU cache and count the latch down. getCachedResponse
 * waits on that latch, then takes and removes the entry for the URL, falling back to an entry
 * keyed by host. HTML bodies get load and error hooks and timing scripts injected before caching,
 * and some failures are retried through a proxy.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IWebViewResourceRequestProxy;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class H5ResourceCache {


    /**
     * Shared by every instance and holds at most two results, so storing a third evicts the least
     * recently used one. Keys are page URLs, or a bare host for the SSL-pinning marker that
     * cacheFailure writes.
     */
    public static LruCache<String, InterceptResult> responseCache = new LruCache<>(2);


    /**
     * Filled lazily by fetchViaProxy on first use and reused afterwards.
     */
    public IWebViewResourceRequestProxy webViewProxy;

    /**
     * Replaced by a fresh one-count latch on each preload that passes its checks. It stays null
     * until then, and in that case readers do not wait.
     */
    public CountDownLatch preloadLatch;

    public static final H5ResourceCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM creates the instance once, when this holder class is first initialised.
     */
    public static class InstanceHolder {
        public static final H5ResourceCache instance = new H5ResourceCache();

        public static H5ResourceCache getInstance() {
            return instance;
        }
    }

    /**
     * Counting down a latch that is already at zero has no further effect, so extra calls change
     * nothing.
     */
    public final void releaseLatch() {
        if(preloadLatch != null) {
            preloadLatch.countDown();
        }
    }

    /**
     * Returns a preloaded result at most once. A hit is removed, so a second call for the same URL
     * gets null unless another preload has stored the result again.
     */
    public InterceptResult getCachedResponse(String url) {

        try {
            // Copied to a local so that a preload replacing the field during this call does not
            // change which latch is awaited. await has no time limit and returns only when the
            // latch reaches zero or the thread is interrupted.
            CountDownLatch countDownLatch = preloadLatch;
            if (countDownLatch != null) {
                countDownLatch.await();
            }

            if (responseCache != null) {
                InterceptResult response = responseCache.get(url);
                responseCache.remove(url);
                if (response != null) {
                    Map<String, String> trace_params = new HashMap<>();
                    trace_params.put("status", "success");
                    UBTLogUtil.logDevTrace("o_h5v2_get_response", trace_params);
                    return response;
                } else {
                    // With nothing under the full URL, this tries the host alone, which is where
                    // cacheFailure puts its SSL-pinning marker.
                    String host = Uri.parse(url).getHost();
                    if (!TextUtils.isEmpty(host)) {
                        InterceptResult response1 = responseCache.get(host);
                        responseCache.remove(url);
                        if(response1 != null) {
                            Map<String, String> trace_params = new HashMap<>();
                            trace_params.put("status", "fail");
                            UBTLogUtil.logDevTrace("o_h5v2_get_response", trace_params);
                            return response1;
                        }
                    }
                }
            }

        } catch (InterruptedException e) {
            // An interrupt skips the lookup and falls through to the unknown trace and a null
            // result.
            e.printStackTrace();
        }

        // Reached on a miss under both keys, or after an interrupt.
        Map<String, String> trace_params = new HashMap<>();
        trace_params.put("status", "unknown");
        UBTLogUtil.logDevTrace("o_h5v2_get_response", trace_params);
        return null;
    }

    /**
     * Reads the whole stream and decodes it as UTF-8. Reading consumes the original data, so it
     * then puts a new stream over the re-encoded text back into the response for the WebView.
     * Returns an empty string for a null response or null data, or if reading fails.
     */
    public final String readResponseBody(WebResourceResponse httpResponse) {
        String body = "";
        try {
            if (httpResponse != null &&  httpResponse.getData() != null) {
                InputStream bodyIS = httpResponse.getData();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int len; (len = bodyIS.read(buffer)) != -1; ) {
                    result.write(buffer, 0, len);
                }
                // Bytes that are not valid UTF-8 are replaced while decoding, so the restored data
                // can differ from what arrived.
                body = result.toString("UTF-8");
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                ByteArrayInputStream bodyIS2 = new ByteArrayInputStream(bytes);
                httpResponse.setData(bodyIS2);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Flattens multi-valued headers into the single-value map that WebResourceResponse takes.
     * Cache-Control, Expires and Etag are dropped unless the cache-header switch is on.
     */
    public final HashMap<String,String> convertHeaders(String url, Map<String, List<String>> headers) {
        HashMap<String, String> responseHeaders = new HashMap<>();
        try {
            if(headers != null) {
                boolean enablePreloadSetCookie = H5ConfigSwitch.isEnablePreloadSetCookie();
                boolean enablePreloadCacheHeader = H5ConfigSwitch.isEnablePreloadCacheHeader();
                for(Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    //开关打开时，Set-Cookie写入WebView的CookieManager
                    if(enablePreloadSetCookie && "Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                        // Each cookie string is set separately. With the switch off, Set-Cookie
                        // goes through the branch below instead and is kept only if it has a
                        // single value.
                        for(String cookie : entry.getValue()) {
                            CookieManager.getInstance().setCookie(url, cookie);
                        }
                    } else {
                        //缓存相关的头只在开关打开时保留
                        if(!enablePreloadCacheHeader && ("Cache-Control".equalsIgnoreCase(entry.getKey())
                                || "Expires".equalsIgnoreCase(entry.getKey())
                                || "Etag".equalsIgnoreCase(entry.getKey()))) {
                            continue;
                        }


                        List<String> values = entry.getValue();
                        if(values != null) {
                            // Only headers with exactly one value are kept; a name that arrives
                            // with two values is dropped entirely, not joined.
                            if(1 == values.size()) {
                                responseHeaders.put(entry.getKey(), values.get(0));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Any exception in the loop is swallowed, so the map may hold only the headers handled
        // before it.
        return responseHeaders;

    }


    public final Map<String, String> parseUrlParts(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        if(uri != null) {
            map.put("host", uri.getHost());
            map.put("path", uri.getPath());
            map.put("query", uri.getQuery());
            StringBuilder realUrl = new StringBuilder();
            realUrl.append(uri.getScheme());
            realUrl.append("://");
            realUrl.append(uri.getHost());
            realUrl.append(uri.getPath());
            map.put("realUrl", realUrl.toString());
        }
        return map;
    }


    /**
     * Defines window.webxPerfData once per page, plus two hooks that record the millisecond time
     * at which each script or link fired onload or onerror, keyed by its src or href.
     */
    public static String perfHookScript = "<script>if(!window.webxPerfData){window.webxPerfData={'url':window.location.href};"
            + "window.webxPerfData.onload={};"
            + "window.webxPerfData.onerror={};"
            + "window.webxHookOnLoad=function(e){var url=e.src||e.href||'';"
            + "window.webxPerfData.onload[url]=new Date().getTime() + ''};"
            + "window.webxHookOnError=function(e){var url=e.src||e.href||'';"
            + "window.webxPerfData.onerror[url]=new Date().getTime() + ''}};"
            + "</script>";

    /**
     * Every '<script' and '<link' gets onload and onerror attributes that call the hooks only if
     * they exist. The perf script goes right after the first literal '<head>', so a head tag with
     * attributes or different case receives nothing.
     */
    public final String injectHookScripts(String responseBody, String url) {
        //埋入页面脚本监控点
        responseBody = responseBody.replaceAll("<script", "<script "
                + "onload=if(window.webxHookOnLoad){window.webxHookOnLoad(this);} "
                + "onerror=if(window.webxHookOnError){window.webxHookOnError(this);}");
        responseBody = responseBody.replaceAll("<link", "<link "
                + "onload=if(window.webxHookOnLoad){window.webxHookOnLoad(this);} "
                + "onerror=if(window.webxHookOnError){window.webxHookOnError(this);}");
        responseBody = responseBody.replaceFirst("<head>", "<head>\n" + perfHookScript);
        //结束

        if (StringUtil.isCtripURL(url) || Env.isTestEnv()) {
            // Inserted after the same first '<head>', so this script ends up before the perf
            // script added above. quoteReplacement stops any $ or backslash in the script from
            // being read as a group reference.
            responseBody = responseBody.replaceFirst("<head>",
                    Matcher.quoteReplacement("<head>\n" +
                            "<script type=\"text/javascript\">\n" + BridgeScripts.buildUbtInjectionScript() + "</script>\n"));
        }
        return responseBody;
    }

    /**
     * The early returns happen before a new latch is made, so a rejected URL never makes readers
     * wait.
     */
    public void preload(String url) {

        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(!url.startsWith("http")) {
            return;
        }

        if(url.endsWith(".apk")) {
            return;
        }

        if(url.toLowerCase().contains("disablepredownload=true")) {
            return;
        }

        if(url.toLowerCase().contains("enableproxystrategy=1")) {
            return;
        }

        if(H5ConfigSwitch.isDisablePreDownload()) {
            return;
        }

        if (H5ConfigSwitch.isInDisablePreDownloadBlackList(url)) {
            return;
        }

        // Taken before the request so the stored elapsed time covers the whole fetch.
        final Long startTime = System.currentTimeMillis();

        AppConfigManager.getConfigProvider().checkToSetCookie();

        // Created before the request starts, so a getCachedResponse call made meanwhile waits for
        // this fetch's callback.
        preloadLatch = new CountDownLatch(1);

        final Map<String, String> headers = new HashMap<>();

        if (H5Util.shouldInjectUserAgent(url)) {
            String superUserAgent = DeviceUtil.getUserAgent();
            // A non-empty user agent from the config provider overrides the device one.
            superUserAgent = (AppConfigManager.getConfigProvider() != null && StringUtil.isNotEmpty(AppConfigManager.getConfigProvider().getUserAgent())) ? AppConfigManager.getConfigProvider().getUserAgent() : superUserAgent;
            headers.put("User-Agent", superUserAgent);
        }

        headers.put("method", "GET");

        // The prefetch carries the cookies the WebView currently holds for this URL.
        final String cookie = CookieManager.getInstance().getCookie(url);
        if(StringUtil.isNotEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        // Extra headers from the config provider are added last, so they override any key set
        // above.
        Map<String, String> header = AppConfigManager.getConfigProvider().getExtraHeaders(url);
        if(header != null) {
            headers.putAll(header);
        }

        // onFailure passes to cacheFailure and onResponse to cacheResponse, and each of those
        // counts the latch down. The catch below counts it down when cacheResponse throws before
        // reaching its own release.
        CtripHTTPClientV2.getInstance().asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {
                Map<String, String> trace_params = new HashMap<>();
                UBTLogUtil.logDevTrace("o_h5v2_cache_fail_start", trace_params);
                cacheFailure(failure, url, headers, startTime);
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                try {
                    Map<String, String> trace_params = new HashMap<>();
                    UBTLogUtil.logDevTrace("o_h5v2_cache_success_start", trace_params);
                    cacheResponse(response, url, startTime);
                } catch (Exception e) {
                    releaseLatch();
                    Map<String, String> trace_params = new HashMap<>();
                    trace_params.put("message", e.getMessage());
                    UBTLogUtil.logDevTrace("o_h5v2_cache_success_error", trace_params);
                }
            }
        }, H5ConfigSwitch.getTimeoutMillis(), headers, "", true, false, true, 4, true);

    }


    /**
     * True when the MIME type is exactly text/html, or when a header stored under the lowercase
     * key content-type contains text/html, so 'text/html; charset=utf-8' also qualifies. The map
     * lookup is case-sensitive.
     */
    public final boolean isHtmlResponse(WebResourceResponse response) {
        if (response == null) {
            return false;
        }
        if ("text/html".equals(response.getMimeType())) {
            return true;
        }

        if (response.getResponseHeaders() != null && response.getResponseHeaders().get("content-type") != null && response.getResponseHeaders().get("content-type").contains("text/html")) {
            return true;
        }

        return false;
    }

    /**
     * type is guessed from the URL extension; when it is not text/html, the response's
     * content-type header decides.
     */
    public final boolean isHtmlContent(CtripHttpResponse httpResponse, String type) {
        if("text/html".equals(type)) {
            return true;
        }

        return httpResponse.getResponse().header("content-type") != null
                && httpResponse.getResponse().header("content-type").contains("text/html");

    }

    /**
     * Reads the android_webview_enable flag of the SSLPinningConfig mobile config; a missing
     * category or missing JSON gives false.
     */
    public final boolean isSslPinningEnabled() {
        CtripMobileConfigManager.CtripMobileConfigModel switchModel = CtripMobileConfigManager.getMobileConfigModelByCategory("SSLPinningConfig");
        return switchModel != null && switchModel.configJSON() != null && switchModel.configJSON().optBoolean("android_webview_enable", false);
    }

    /*
     * 主站域名无法解析或连接失败时，作为网页代理Fallback条件
     */
    public final boolean isProxyFallbackError(Exception exception) {
        // True only when the resource-proxy switch is on and the message names a DNS-resolution or
        // connection failure for one fixed main-site host.
        if (exception != null && H5ConfigSwitch.isOpenResourceProxy()) {
            String exceptionDesc = exception.getMessage();
            if (!TextUtils.isEmpty(exceptionDesc) && (exceptionDesc.contains("Unable to resolve host \"m.travel.example\"")
                    || exceptionDesc.contains("Failed to connect to m.travel.example"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retries a failed preload through the WebView proxy synchronously, so the cache already holds
     * the result when this returns. The caller's headers are copied before the marker header is
     * added, which leaves the caller's map unchanged.
     */
    public final void fetchViaProxy(final String url, Map<String, String> headers, Long startTime, Map<String, String> error_params) {
        //尝试走ProxyRequest
        try {


            if (webViewProxy == null) {
                webViewProxy = HttpServiceProxyClient.getInstance().getWebViewResourceRequestProxy();
            }



            if(headers == null) {
                headers = new HashMap<>();
            }
            final Map<String, String> proxyHeaders = new HashMap<>(headers);
            proxyHeaders.put("h5preloadproxy", "1");

            WebResourceResponse resp = webViewProxy.proxyWebViewResourceRequest(url,
                    proxyHeaders,
                    "GET");

            // The caller still releases the latch after this returns.
            if(resp == null) {
                UBTLogUtil.logMetric("o_h5v2_cache_error", 0, error_params);
                return;
            }

            boolean isSSR = false;
            // The body read here replaces the response's stream. The injected text is used only
            // for the SSR test, so the cached response keeps the body without hooks.
            if (isHtmlResponse(resp)) {
                String body = readResponseBody(resp);
                if(!TextUtils.isEmpty(body)) {
                    body = injectHookScripts(body, url);
                }
                String regex = H5ConfigSwitch.getSsrRegex();
                // String.matches requires the whole body to match the pattern.
                if (body.matches(regex)) {
                    isSSR = true;
                }
            }

            // Both URL arguments are the requested url. The elapsed time counts from the original
            // preload start, so it includes the failed attempt.
            InterceptResult interceptResult =  new InterceptResult(isSSR, String.valueOf(System.currentTimeMillis() - startTime), resp, url, url);
            responseCache.remove(url);
            responseCache.put(interceptResult.getUrl(), interceptResult);
            UBTLogUtil.logMetric("o_h5v2_cache_success", 0, error_params);
        } catch (Throwable _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Records a failed preload. A failure that qualifies for the proxy is retried through
     * fetchViaProxy, and the latch is released afterwards. Otherwise the latch is released at
     * once, a pinning failure may leave a host marker, and tag data and URL parts go into the
     * error metric.
     */
    public final void cacheFailure(CtripHttpFailure failure, final String url, Map<String, String> headers, Long startTime) {

        Map<String, String> error_params = new HashMap<>();

        // Wrapped so that an exception while building the params does not stop the rest of the
        // method.
        try {
            if(failure != null) {
                if(failure.getException() != null) {
                    error_params.put("exception", failure.getException().toString());
                    error_params.put("detailMessage", failure.getException().getMessage());
                    error_params.put("StackTraceElement", failure.getException().getStackTrace() != null ? failure.getException().getStackTrace().toString() : "");
                }
                error_params.put("url", failure.getCall().request().url().toString());
                if(AppConfigManager.getConfigProvider()!=null){
                    error_params.put("isOversea", (AppConfigManager.getConfigProvider().isOversea())? "1": "0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //尝试走ProxyRequest
        if(isProxyFallbackError(failure.getException())) {
            error_params.put("webResourceProxy", "1");
            fetchViaProxy(url, headers, startTime, error_params);

            // Released only after the synchronous proxy attempt, so a waiting reader can see its
            // result.
            releaseLatch();
            return;
        }

        releaseLatch(); //注意从上面那段代码开始，如果进入fetchViaProxy的话，不需要在这里再单外执行一次releaseLatch。

        if(isSslPinningEnabled()) {
            Throwable exceptionCause = failure.getException();
            if (exceptionCause != null
                    && exceptionCause instanceof SSLHandshakeException
                    && !TextUtils.isEmpty(exceptionCause.getMessage())
                    && (exceptionCause.getMessage().startsWith("Pin verification failed") || exceptionCause.getMessage().startsWith("Certificate validation failed for"))) {
                // The marker has no response, is flagged consumed and SSR, and is keyed by host so
                // the host fallback in getCachedResponse finds it for any path on that host.
                String host = Uri.parse(url).getHost();
                InterceptResult interceptResult =  new InterceptResult(true, "0", null, host, host);
                interceptResult.setConsumed(true);
                responseCache.remove(host);
                responseCache.put(interceptResult.getUrl(), interceptResult);
            }
        }

        // Any JSONObject tagged on the request is flattened into the params.
        JSONObject info = failure.getCall().request() != null ? (JSONObject) failure.getCall().request().tag(JSONObject.class) : null;
        if (info != null) {
            error_params.putAll(JsonUtils.parse(info.toString(), Map.class));
        }

        Map<String, String> urlParts = new HashMap<>();
        urlParts = parseUrlParts(failure.getCall().request().url().toString());
        if(urlParts != null) {
            error_params.putAll(urlParts);
        }

        UBTLogUtil.logMetric("o_h5v2_cache_error", 0, error_params);
    }

    /**
     * Checks without removing and without waiting on the latch, unlike getCachedResponse. The
     * lookup still marks the entry as recently used.
     */
    public boolean hasCachedResponse(String url) {
        InterceptResult cachedRespone = null;
        if (responseCache != null) {
            cachedRespone = responseCache.get(url);
        }
        return cachedRespone != null;
    }

    /**
     * HTML is read as text and has hooks injected. Anything else is passed as raw bytes under the
     * type guessed from the extension, which can be null. IOExceptions reach the onResponse catch
     * in preload.
     */
    public final void cacheResponse(CtripHttpResponse response, String url, Long startTime) throws IOException {

        if(response != null) {

            if(response.getResponse() != null) {
                String responseBody = "";
                WebResourceResponse webResourceResponse = null;
                String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) ;
                if(isHtmlContent(response, type)) {
                    responseBody = response.getResponse().body().string();
                    responseBody = injectHookScripts(responseBody, url);
                    // The declared encoding is utf-8, and getBytes() uses the platform default
                    // charset, which is UTF-8 on Android.
                    webResourceResponse = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(responseBody.getBytes()));
                } else {
                    webResourceResponse = new WebResourceResponse(type, "utf-8", new ByteArrayInputStream(response.getResponse().body().bytes()));
                }

                Map<String, List<String>> responseHeaders = response.getResponse().headers().toMultimap();
                // Converting also writes Set-Cookie values into the CookieManager when that switch
                // is on.
                HashMap<String,String> headers = convertHeaders(url, responseHeaders);
                webResourceResponse.setResponseHeaders(headers);
                String regex = H5ConfigSwitch.getSsrRegex();

                boolean isSSR = false;
                // responseBody stays empty for non-HTML, so those results count as SSR only if the
                // pattern matches an empty string.
                if (responseBody.matches(regex)) {
                    isSSR = true;
                }

                // Elapsed time is measured after the body is read and injected.
                InterceptResult interceptResult =  new InterceptResult(isSSR, String.valueOf(System.currentTimeMillis() - startTime), webResourceResponse, response.getResponse().request().url().toString(), url);
                // Any older entry for the requested url is dropped before the new result is stored
                // under its getUrl() key.
                responseCache.remove(url);
                responseCache.put(interceptResult.getUrl(), interceptResult);

                Map<String, String> success_params = new HashMap<>();
                success_params.put("url", response.getCall().request().url().toString());
                // The character count of the injected text, or 0 for non-HTML.
                success_params.put("contentLength", responseBody.length() + "");

                JSONObject info = response.getCall().request() != null ? (JSONObject) response.getCall().request().tag(JSONObject.class) : null;
                if (info != null) {
                    success_params.putAll(JsonUtils.parse(info.toString(), Map.class));
                }
                Map<String, String> urlParts = new HashMap<>();
                urlParts = parseUrlParts(response.getCall().request().url().toString());
                if(urlParts != null) {
                    success_params.putAll(urlParts);
                }
                if(AppConfigManager.getConfigProvider() != null){
                    success_params.put("isOversea", (AppConfigManager.getConfigProvider().isOversea())? "1": "0");
                }
                UBTLogUtil.logMetric("o_h5v2_cache_success", 0, success_params);
            }
        }
        // Also reached for a null response, so a waiting reader is freed and then gets a miss.
        releaseLatch();
    }

}
