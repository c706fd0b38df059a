/*
 * Holds the options for one CtripHTTPClientV2 call: URL, form parameters, headers, timeout, a JSON
 * body or raw bytes with a media type, an offset and byte count, and flags for metrics, redirects,
 * encryption, cookies and client choice. Values are set only through the nested Builder, whose
 * build passes the builder to the public constructor, which copies each value. The built object
 * has getters and no setters. To change one, pass it to the Builder copy constructor, change what
 * is needed and build again.
 */
package ctrip.android.http;

import java.util.Map;

import okhttp3.MediaType;

public class CtripHTTPClientV2Params {

    /**
     * Every setter stores its value unchecked and returns this, so calls chain and a later call to
     * the same setter wins.
     */
    public static class Builder {

        private String url;
        private Map<String, String> paramMap;
        private long timeoutMillis;
        private Map<String, String> headers;
        private String requestTag;
        private boolean needMetrics;
        private boolean isFromCRN;
        private boolean needCustomerTag;
        private int requestPath;
        private boolean disableRedirect;
        private String postJson;
        private byte[] bodyData;// 需要发送给server 的字节流
        private boolean needEncript;
        private boolean skipAutoSetCookie;
        private MediaType mediaType;
        private int offset;
        private int byteCount;
        private boolean downloadOkClient;

        /**
         * Defaults are an empty URL, tag and JSON, the client's default timeout, the JSON media
         * type, every flag false, and zero offset and byteCount. paramMap, headers and bodyData
         * stay null and requestPath stays 0.
         */
        public Builder() {
            url = "";
            timeoutMillis = CtripHTTPClientV2.kDefaultTimeout;
            requestTag = "";
            needMetrics =false;
            isFromCRN = false;
            needCustomerTag = false;
            disableRedirect = false;
            postJson = "";
            needEncript = false;
            skipAutoSetCookie = false;
            mediaType = CtripHTTPClientV2.MediaType_JSON;
            offset = 0;
            byteCount = 0;
            downloadOkClient = false;
        }

        /**
         * Copies all eighteen values from a built instance. Maps and the byte array are shared by
         * reference, so changing their contents affects both the old and the new object.
         */
        public Builder(CtripHTTPClientV2Params params)
        {
            this.url = params.url;
            this.paramMap = params.paramMap;
            this.timeoutMillis = params.timeoutMillis;
            this.headers = params.headers;
            this.requestTag = params.requestTag;
            this.needMetrics = params.needMetrics;
            this.isFromCRN = params.isFromCRN;
            this.needCustomerTag = params.needCustomerTag;
            this.requestPath = params.requestPath;
            this.disableRedirect = params.disableRedirect;
            this.postJson = params.postJson;
            this.needEncript = params.needEncript;
            this.skipAutoSetCookie = params.skipAutoSetCookie;
            this.mediaType = params.mediaType;
            this.offset = params.offset;
            this.byteCount = params.byteCount;
            this.bodyData = params.bodyData;
            this.downloadOkClient = params.downloadOkClient;
        }

        public Builder url(String url)
        {
            this.url = url;
            return this;
        }

        /**
         * Kept by reference, so later changes the caller makes to the map show up in the built
         * params.
         */
        public Builder paramMap(Map<String, String> paramMap)
        {
            this.paramMap = paramMap;
            return this;
        }

        public Builder timeoutMillis(long timeoutMillis)
        {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder headers(Map<String, String> headers)
        {
            this.headers = headers;
            return this;
        }

        public Builder requestTag(String requestTag)
        {
            this.requestTag = requestTag;
            return this;
        }

        public Builder needMetrics(boolean needMetrics)
        {
            this.needMetrics = needMetrics;
            return this;
        }

        public Builder isFromCRN(boolean isFromCRN)
        {
            this.isFromCRN = isFromCRN;
            return this;
        }

        public Builder needCustomerTag(boolean needCustomerTag)
        {
            this.needCustomerTag = needCustomerTag;
            return this;
        }

        public Builder requestPath(int requestPath)
        {
            this.requestPath = requestPath;
            return this;
        }

        public Builder disableRedirect(boolean disableRedirect)
        {
            this.disableRedirect = disableRedirect;
            return this;
        }

        public Builder postJson(String postJson)
        {
            this.postJson = postJson;
            return this;
        }

        /**
         * Stored by reference like the maps. Neither this array nor offset and byteCount is
         * checked against the others, so any range is accepted.
         */
        public Builder bodyData(byte[] bodyData)
        {
            this.bodyData = bodyData;
            return this;
        }

        public Builder needEncript(boolean needEncript)
        {
            this.needEncript = needEncript;
            return this;
        }

        public Builder skipAutoSetCookie(boolean skipAutoSetCookie)
        {
            this.skipAutoSetCookie = skipAutoSetCookie;
            return this;
        }

        public Builder mediaType(MediaType mediaType)
        {
            this.mediaType = mediaType;
            return this;
        }

        public Builder offset(int offset)
        {
            this.offset = offset;
            return this;
        }

        public Builder byteCount(int byteCount)
        {
            this.byteCount = byteCount;
            return this;
        }

        public Builder downloadOkClient(boolean downloadOkClient)
        {
            this.downloadOkClient = downloadOkClient;
            return this;
        }


        /**
         * Each call returns a new instance holding this builder's current references, so one
         * builder can produce several objects that share the same maps and array.
         */
        public CtripHTTPClientV2Params build()
        {
            return new CtripHTTPClientV2Params(this);
        }
    }

    /**
     * A new option must be added here and also to the builder fields, both builder constructors, a
     * builder setter, and a field and getter below. If any step is skipped, its value is silently
     * dropped or left at the Java default.
     */
    public CtripHTTPClientV2Params(Builder builder)
    {
        url = builder.url;
        paramMap = builder.paramMap;
        timeoutMillis = builder.timeoutMillis;
        headers = builder.headers;
        requestTag = builder.requestTag;
        needMetrics = builder.needMetrics;
        isFromCRN = builder.isFromCRN;
        needCustomerTag = builder.needCustomerTag;
        requestPath = builder.requestPath;
        disableRedirect = builder.disableRedirect;
        postJson = builder.postJson;
        bodyData = builder.bodyData;
        needEncript = builder.needEncript;
        skipAutoSetCookie = builder.skipAutoSetCookie;
        mediaType = builder.mediaType;
        offset = builder.offset;
        byteCount = builder.byteCount;
        downloadOkClient = builder.downloadOkClient;
    }

    /**
     * Only this constructor writes these fields, so a built instance keeps its values apart from
     * the contents of shared maps and arrays.
     */
    private String url;
    private Map<String, String> paramMap;
    private long timeoutMillis;
    private Map<String, String> headers;
    private String requestTag;
    private boolean needMetrics;
    private boolean isFromCRN;
    private boolean needCustomerTag;
    private int requestPath;
    private boolean disableRedirect;
    private String postJson;
    private byte[] bodyData; // 需要发送给server 的字节流

    public byte[] getBodyData() {
        return bodyData;
    }

    public int getByteCount() {
        return byteCount;
    }

    public boolean getDownloadOkClient() {
        return downloadOkClient;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getOffset() {
        return offset;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getPostJson() {
        return postJson;
    }

    public int getRequestPath() {
        return requestPath;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDisableRedirect() {
        return disableRedirect;
    }

    public boolean isFromCRN() {
        return isFromCRN;
    }

    public boolean isNeedCustomerTag() {
        return needCustomerTag;
    }

    public boolean isNeedEncript() {
        return needEncript;
    }

    public boolean isNeedMetrics() {
        return needMetrics;
    }

    public boolean isSkipAutoSetCookie() {
        return skipAutoSetCookie;
    }

    /**
     * Declared after the getters but filled by the constructor like the others.
     */
    private boolean needEncript;
    private boolean skipAutoSetCookie;

    private MediaType mediaType;
    private int offset;
    private int byteCount;
    private boolean downloadOkClient;

}
