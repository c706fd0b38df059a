/*
 * Holds a fixed description of an HTTP request (URL, method name and a header map), created only
 * through its Builder. The Builder starts with GET and no URL and collects settings through
 * chained setters. build() refuses to finish until a non-empty URL is set. Builder(HttpRequest)
 * copies an existing request so it can be altered into a new one. Private static accessors on both
 * classes let each read the other's fields.
 */
package ctrip.business.filedownloader.http;

import ctrip.business.filedownloader.utils.HttpMethod;
import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {


    private final Map<String, String> mHeaders;

    private final String mUrl;

    private final String mMethod;


    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    private HttpRequest(Builder b) {
        // Callers get a read-only view, so a put on the returned header map throws
        // UnsupportedOperationException.
        mHeaders = Collections.unmodifiableMap(Builder.getHeadersOf(b));
        mUrl = Builder.getUrlOf(b);
        mMethod = Builder.getMethodOf(b);
    }

    public static class Builder {

        private String mMethod;

        private Map<String, String> mHeaders;

        private String mUrl;


        public Builder() {
            mMethod = HttpMethod.METHODS[0]; // default to GET
            mHeaders = new HashMap<>();
        }

        public Builder(HttpRequest src) {
            mHeaders = new HashMap<>();
            // Headers go into a fresh HashMap, so edits on this builder do not alter the source
            // request's map.
            mHeaders.putAll(HttpRequest.getHeadersOf(src));
            mUrl = HttpRequest.getUrlOf(src);
            mMethod = HttpRequest.getMethodOf(src);
        }

        public Builder setHeaders(Map<String, String> map) {
            Precondition.checkNotNull(map);
            // Replaces every existing header rather than merging.
            mHeaders.clear();
            mHeaders.putAll(map);
            return this;
        }

        public Builder addHeader(String key, String value) {
            Precondition.checkNotNull(key);
            // Keys are case-sensitive here, so "Range" and "range" are stored as two entries, and
            // a repeated key keeps only the last value.
            mHeaders.put(key, value);
            return this;
        }

        public Builder setUrl(String url) {
            Precondition.checkArgument(!Utils.isEmpty(url), "url cannot be empty");
            mUrl = url;
            return this;
        }

        public Builder setMethod(int httpMethod) {
            Precondition.checkArgument(HttpMethod.isSupportMethod(httpMethod));
            // The int is an index into HttpMethod.METHODS; for example, HttpMethod.HEAD (1) stores
            // "HEAD".
            mMethod = HttpMethod.METHODS[httpMethod];
            return this;
        }


        public HttpRequest build() {
            Precondition.checkArgument(!Utils.isEmpty(mUrl), "url cannot be empty");
            return new HttpRequest(this);
        }


        private static Map getHeadersOf(Builder b) {
            return b.mHeaders;
        }

        private static String getMethodOf(Builder b) {
            return b.mMethod;
        }

        private static String getUrlOf(Builder b) {
            return b.mUrl;
        }
    }

    /** @return headers of request*/
    private static Map getHeadersOf(HttpRequest r) {
        return r.mHeaders;
    }

    /** @return method of request */
    private static String getMethodOf(HttpRequest r) {
        return r.mMethod;
    }

    /** @return url of request */
    private static String getUrlOf(HttpRequest r) {
        return r.mUrl;
    }


}
