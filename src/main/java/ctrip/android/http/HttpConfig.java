/*
 * Holds the HTTP layer's process-wide settings in static fields and pushes some of them into
 * CtripHTTPClientV2 and the CTHTTPClient singleton when init runs. Options are built with chained
 * setters on HttpConfigOptions and handed to init. Static getters such as getUrlPolicy,
 * needSOATokenV2 and httpToSotp then read whatever options object was last passed in. The hooks
 * (interceptor, params policy, QUIC info, anti-bot) are set and read on their own and stay null
 * until the app installs them. Before any init call, the getters see a default options object.
 */
package ctrip.android.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.HttpRequestHook;
import unnamed.ClientConfig;
import unnamed.HeaderProvider;
import unnamed.InterceptRequestCallback;
import unnamed.ResponseConverterFactory;
import unnamed.UrlPolicy;

/**
 * The HTTP layer's settings, given once by {@link #init(HttpConfigOptions)}: senders, cookie
 * and debug switches, certificate pinning, the SOA gateway, the urls that go over TCP, and the
 * optional hooks (interceptor, QUIC, anti-bot) the app may install.
 */
public class HttpConfig {

    /** Takes the server time a SOA response carried. */
    public interface ServerTimeHandler {
        void handleServerTime(String timestamp);
    }

    /** Decides whether a url goes over the TCP (SOTP) channel. */
    public interface IHttpToSotpHandler {
        boolean needGoSotp(String url);
    }

    /** Takes over chosen requests (for example to send them another way). */
    public interface HTTPInterceptor {
        boolean needIntercept(String url, byte[] body);

        String interceptSendRequest(CTHTTPClient.RequestDetail requestDetail, InterceptRequestCallback callback);

        void interceptCancelRequest(String requestTag);
    }

    /** The common headers and body head of SOA requests. */
    public interface HttpParamsPolicy {
        Map<String, String> getRequestHeaders();

        Map<String, Object> getRequestHead();
    }

    /** Tells about QUIC (HTTP/3) sending. */
    public interface ICronetRequestInfo {
        String getQuicHost();

        String getServerQuicVersion(String url, String protocol);

        boolean goHttp3SOA(String url);
    }

    /** Handles a server's anti-bot challenge. */
    public interface AntiBotPolicy {
        void antiBot(String checkValue, String encryptType);
    }

    public static class HttpConfigOptions {
        /**
         * Cookie auto-setting is on unless turned off; init hands this value to CtripHTTPClientV2
         * on every call, so it is never left stale.
         */
        private boolean autoSetCookie = true;
        /**
         * Boxed so that null can stand for "not set"; within this class only its getter reads it.
         */
        private Boolean debugMode;
        private Map<String, String> customerHeader;
        /**
         * Pinning takes effect in init only when this is true and a pinning factory is also given;
         * either one alone does nothing.
         */
        private boolean sslPinningEnable;
        private UrlPolicy urlPolicy;
        private HttpRequestHook sotpSender;
        private HttpRequestHook httpSender;
        private CtripHTTPClientV2.HttpResponseObserver httpResponseObserver;
        private ClientConfig soaGatewayConfig;
        private List<String> soaSign;
        private SSLPinningFactory sslPinningFactory;
        private List<String> sotpWhiteListConfig;
        private IHttpToSotpHandler httpToSotpHandler;

        public HttpConfigOptions setAutoSetCookie(boolean autoSetCookie) {
            this.autoSetCookie = autoSetCookie;
            return this;
        }

        public boolean isAutoSetCookie() {
            return autoSetCookie;
        }

        public HttpConfigOptions setDebugMode(Boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Boolean getDebugMode() {
            return debugMode;
        }

        public HttpConfigOptions setCustomerHeader(Map<String, String> customerHeader) {
            this.customerHeader = customerHeader;
            return this;
        }

        public HttpConfigOptions setSslPinningEnable(boolean sslPinningEnable) {
            this.sslPinningEnable = sslPinningEnable;
            return this;
        }

        public boolean isSslPinningEnable() {
            return sslPinningEnable;
        }

        public HttpConfigOptions setUrlPolicy(UrlPolicy urlPolicy) {
            this.urlPolicy = urlPolicy;
            return this;
        }

        public HttpRequestHook getSotpSender() {
            return sotpSender;
        }

        public HttpConfigOptions setSotpSender(HttpRequestHook sotpSender) {
            this.sotpSender = sotpSender;
            return this;
        }

        public HttpRequestHook getHTTPSender() {
            return httpSender;
        }

        public HttpConfigOptions setHttpSender(HttpRequestHook httpSender) {
            this.httpSender = httpSender;
            return this;
        }

        public CtripHTTPClientV2.HttpResponseObserver getHttpResponseObserver() {
            return httpResponseObserver;
        }

        public HttpConfigOptions setHttpResponseObserver(CtripHTTPClientV2.HttpResponseObserver httpResponseObserver) {
            this.httpResponseObserver = httpResponseObserver;
            return this;
        }

        public ClientConfig getSoaGatewayConfig() {
            return soaGatewayConfig;
        }

        public HttpConfigOptions setSoaGatewayConfig(ClientConfig soaGatewayConfig) {
            this.soaGatewayConfig = soaGatewayConfig;
            return this;
        }

        /** The SOA service paths whose requests carry the token header. */
        public HttpConfigOptions setSoa_sign(List<String> soaSign) {
            this.soaSign = soaSign;
            return this;
        }

        public HttpConfigOptions setSslPinningFactory(SSLPinningFactory sslPinningFactory) {
            this.sslPinningFactory = sslPinningFactory;
            return this;
        }

        public HttpConfigOptions setSotpWhiteListConfig(List<String> sotpWhiteListConfig) {
            this.sotpWhiteListConfig = sotpWhiteListConfig;
            return this;
        }

        public List<String> getSotpWhiteListConfig() {
            return sotpWhiteListConfig;
        }

        public HttpConfigOptions setHttpToSotpHandler(IHttpToSotpHandler httpToSotpHandler) {
            this.httpToSotpHandler = httpToSotpHandler;
            return this;
        }
    }

    /**
     * Starts as a default options object so the getters work before init. Init replaces the whole
     * object, and the volatile write publishes the new one to other threads, though the options'
     * own fields are plain.
     */
    private static volatile HttpConfigOptions options = new HttpConfigOptions();
    private static volatile HTTPInterceptor httpInterceptor;
    private static volatile HttpParamsPolicy httpParamsPolicy;
    private static volatile ICronetRequestInfo cronetRequestInfo;
    private static volatile AntiBotPolicy antiBotPolicy;
    /**
     * A single shared fallback that getUrlPolicy returns whenever the current options carry no url
     * policy.
     */
    private static final UrlPolicy defaultUrlPolicy = new UrlPolicy();

    /** Applies the options to the HTTP clients; the first call also starts CTHTTPClient. */
    public static void init(HttpConfigOptions httpConfigOptions) {
        // A null argument is ignored, so every earlier setting and the current options object stay
        // in place.
        if (httpConfigOptions == null) {
            return;
        }
        options = httpConfigOptions;
        CtripHTTPClientV2.setAutoSetCookie(httpConfigOptions.autoSetCookie);
        // The observer is only set when one is given, so options without an observer leave the
        // client's current observer untouched.
        if (httpConfigOptions.httpResponseObserver != null) {
            CtripHTTPClientV2.setHttpResponseObserver(httpConfigOptions.httpResponseObserver);
        }
        if (httpConfigOptions.sslPinningEnable && httpConfigOptions.sslPinningFactory != null) {
            CtripHTTPClientV2.setSSLPinningFactory(httpConfigOptions.sslPinningFactory);
        }
        CTHTTPClient client = CTHTTPClient.getInstance();
        // This runs on every init call, each time with a new HeaderProvider and the shared
        // converter factory.
        client.init(new HeaderProvider(), ResponseConverterFactory.getInstance());
        if (httpConfigOptions.httpSender != null) {
            client.addMonitor(httpConfigOptions.httpSender);
        }
        if (httpConfigOptions.sotpSender != null) {
            client.removeMonitor(httpConfigOptions.sotpSender);
        }
        // The gateway config is only replaced when given; otherwise the client keeps whatever it
        // had.
        if (httpConfigOptions.soaGatewayConfig != null) {
            client.setClientConfig(httpConfigOptions.soaGatewayConfig);
        }
    }

    public static HttpConfigOptions getOptions() {
        return options;
    }

    public static void setHTTPInterceptor(HTTPInterceptor interceptor) {
        httpInterceptor = interceptor;
    }

    public static HTTPInterceptor getHTTPInterceptor() {
        return httpInterceptor;
    }

    public static void setHttpParamsPolicy(HttpParamsPolicy policy) {
        httpParamsPolicy = policy;
    }

    /** The installed policy, else one built from the common SOA head. */
    public static HttpParamsPolicy getHttpParamsPolicy() {
        // The volatile field is read once into a local, so a concurrent setHttpParamsPolicy cannot
        // change the value between the null check and the return.
        HttpParamsPolicy policy = httpParamsPolicy;
        if (policy != null) {
            return policy;
        }
        // With no policy installed, each call builds a new fallback. Its headers are a fresh map
        // copied from the customer headers at the time of the call, and its head is the common SOA
        // head with no extensions.
        return new HttpParamsPolicy() {
            @Override
            public Map<String, String> getRequestHeaders() {
                Map<String, String> headers = new HashMap<>();
                Map<String, String> customer = getCustomerHttpHeader();
                if (customer != null) {
                    headers.putAll(customer);
                }
                return headers;
            }

            @Override
            public Map<String, Object> getRequestHead() {
                return SOABodyHeadHelper.buildRequestHeadForFastjson(null);
            }
        };
    }

    public static void setICronetRequestInfo(ICronetRequestInfo info) {
        cronetRequestInfo = info;
    }

    public static ICronetRequestInfo getICronetRequestInfo() {
        return cronetRequestInfo;
    }

    public static void setAntiBotPolicy(AntiBotPolicy policy) {
        antiBotPolicy = policy;
    }

    public static AntiBotPolicy getAntiBotPolicy() {
        return antiBotPolicy;
    }

    public static UrlPolicy getUrlPolicy() {
        // Reads from whichever options object init last installed, so a later init with no url
        // policy falls back to the default again.
        UrlPolicy policy = options.urlPolicy;
        return policy != null ? policy : defaultUrlPolicy;
    }

    public static Map<String, String> getCustomerHttpHeader() {
        return options.customerHeader;
    }

    /** Whether the url is one of the SOA services that carry the token header. */
    public static boolean needSOATokenV2(String url) {
        List<String> sign = options.soaSign;
        // An empty url, or options without a sign list, gives false.
        if (TextUtils.isEmpty(url) || sign == null) {
            return false;
        }
        // A match is a plain substring test: with the entry "12345/getData", any url containing
        // that text gives true. Empty entries are skipped, since the empty string is contained in
        // every url.
        for (String path : new ArrayList<>(sign)) {
            if (!TextUtils.isEmpty(path) && url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the url goes over the TCP channel. */
    public static boolean httpToSotp(String url) {
        // With no handler installed the answer is false; the SOTP whitelist in the options is not
        // consulted here.
        IHttpToSotpHandler handler = options.httpToSotpHandler;
        return handler != null && handler.needGoSotp(url);
    }
}
