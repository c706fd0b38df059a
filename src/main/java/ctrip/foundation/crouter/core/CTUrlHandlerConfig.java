/*
 * Collects router settings through a Builder: a map from each handler to its priority, a global
 * completion listener and a pre-handle interceptor. build() passes the builder's references to the
 * private constructor, which substitutes a logging listener when none was given.
 */
package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

import ctrip.foundation.util.LogUtil;

import java.util.Map;

public class CTUrlHandlerConfig {
    private static final String tag = "CTUrlHandlerCenter";
    public static final int DefaultPriority = 0;

    /**
     * This fallback listener only writes start, success and error, with the URL and result code,
     * to the debug log under the tag above.
     */
    private ICTRouterCompleteListener defaultGlobalCompleteListener = new ICTRouterCompleteListener() {

        @Override
        public void onStart(@NonNull CTUriRequest request) {
            LogUtil.d(tag, "CtripRouter go start, url:" + request.getUrl());
        }

        @Override
        public void onSuccess(@NonNull CTUriRequest request) {
            LogUtil.d(tag, "CtripRouter go success, url:" + request.getUrl());
        }

        @Override
        public void onError(@NonNull CTUriRequest request, int resultCode) {
            LogUtil.d(tag, "CtripRouter go error, url:" + request.getUrl() + "; resultCode:" + resultCode);
        }
    };

    private ICTRouterCompleteListener mGlobalCompleteListener;
    private Map<CtripUriHandler, Integer> mHandlers;
    private ICTUriInterceptor preHandleInterceptor;

    public ICTRouterCompleteListener getGlobalCompleteListener() {
        return mGlobalCompleteListener;
    }

    public Map<CtripUriHandler, Integer> getHandlers() {
        return mHandlers;
    }

    public ICTUriInterceptor getPreHandleInterceptor() {
        return preHandleInterceptor;
    }

    private CTUrlHandlerConfig(Builder builder) {
        // The map is kept by reference, not copied, so later changes to the caller's map show
        // through getHandlers.
        mHandlers = builder.mHandlers;
        if (builder.mGlobalCompleteListener == null) {
            // The default is written back into the builder, so building again from the same
            // builder reuses this config's default listener instead of the new config's own.
            builder.mGlobalCompleteListener = defaultGlobalCompleteListener;
        }
        mGlobalCompleteListener = builder.mGlobalCompleteListener;
        // This may stay null; the handler center then dispatches directly without interception.
        preHandleInterceptor = builder.interceptor;
    }

    public static class Builder {
        private ICTRouterCompleteListener mGlobalCompleteListener;
        private Map<CtripUriHandler, Integer> mHandlers;
        private ICTUriInterceptor interceptor;
        public Builder() {}

        /**
         * Keys are handlers and values their priorities; the router skips null keys.
         */
        public Builder handlers(Map<CtripUriHandler, Integer> ctripUriHandlers) {
            this.mHandlers = ctripUriHandlers;
            return this;
        }

        public Builder globalCompleteListener(ICTRouterCompleteListener completeListener) {
            this.mGlobalCompleteListener = completeListener;
            return this;
        }

        public Builder preHandleInterceptor(ICTUriInterceptor preHandleInterceptor) {
            this.interceptor = preHandleInterceptor;
            return this;
        }
        
        public CTUrlHandlerConfig build() {
            return new CTUrlHandlerConfig(this);
        }
    }
}
