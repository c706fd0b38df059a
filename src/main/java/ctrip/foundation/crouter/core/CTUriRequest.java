package ctrip.foundation.crouter.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * A page to open through the router: the url, the context to open it from, and how to show it.
 */
public class CTUriRequest {

    private Context context;
    private String url;
    private CTUriRequestParams params;
    /**
     * Mapping is on unless the builder turns it off.
     */
    private boolean urlMappingEnable = true;

    /**
     * Requests come only from Builder, whose build never leaves params null.
     */
    private CTUriRequest() {
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url can change after building, so an interceptor can rewrite it before the handlers see
     * it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public CTUriRequestParams getParams() {
        return params;
    }

    /** Whether the url may be replaced by its mapped url before it is opened. */
    public boolean isUrlMappingEnable() {
        return urlMappingEnable;
    }

    /** No url and no text to show instead. */
    public boolean isUriEmpty() {
        // Relies on params never being null, which build guarantees.
        return TextUtils.isEmpty(url) && TextUtils.isEmpty(params.getWebviewShowText());
    }

    public static class Builder {
        private Context context;
        private String url;
        private CTUriRequestParams params;
        private boolean urlMappingEnable = true;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(CTUriRequestParams params) {
            this.params = params;
            return this;
        }

        public Builder urlMappingEnable(boolean enable) {
            this.urlMappingEnable = enable;
            return this;
        }

        /** A new request with the same values as the given one. */
        public CTUriRequest copy(CTUriRequest request) {
            if (request != null) {
                context = request.context;
                url = request.url;
                params = request.params;
                urlMappingEnable = request.urlMappingEnable;
            }
            return build();
        }

        public CTUriRequest build() {
            CTUriRequest request = new CTUriRequest();
            request.context = context;
            request.url = url;
            // A missing params becomes a fresh default one.
            request.params = params == null ? new CTUriRequestParams() : params;
            request.urlMappingEnable = urlMappingEnable;
            return request;
        }
    }
}
