/*
 * Immutable-field settings for the image loader, put together through a fluent Builder. Each
 * setter stores one value and returns the same builder. build() then copies every builder field
 * into the final fields of a new config. Call build() after all setters, since it derives
 * defaultDisplayImageOptions from defaultDisplayImageOptionsBuilder only when no options object
 * was set directly.
 */
package ctrip.business.imageloader;

import android.content.Context;

/**
 * Settings of {@link CtripImageLoader}, made by {@link Builder}. A size of 0 or less leaves the
 * loader's default in force.
 */
public final class CtripImageLoaderConfig {

    public final Context context;

    public final String userAgent;

    /**
     * Protocol-relative urls ("//host/...") become https when true, else http.
     */
    public final boolean httpsMode;

    public final DisplayImageOptions defaultDisplayImageOptions;

    public final DisplayImageOptions.Builder defaultDisplayImageOptionsBuilder;

    public final int maxMemCacheSize;

    public final int maxMemEntrySize;

    public final long maxDiskCacheSize;

    public final int maxImagePoolSize;

    /**
     * Private, so a config only comes from Builder.build(). Fields are copied by reference, so the
     * context and the option objects are shared with the builder.
     */
    private CtripImageLoaderConfig(Builder builder) {
        context = builder.context;
        userAgent = builder.userAgent;
        httpsMode = builder.httpsMode;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        defaultDisplayImageOptionsBuilder = builder.defaultDisplayImageOptionsBuilder;
        maxMemCacheSize = builder.maxMemCacheSize;
        maxMemEntrySize = builder.maxMemEntrySize;
        maxDiskCacheSize = builder.maxDiskCacheSize;
        maxImagePoolSize = builder.maxImagePoolSize;
    }

    public static class Builder {

        private final Context context;
        private String userAgent;
        /**
         * https is the default; only httpsMode(false) turns protocol-relative urls into http.
         */
        private boolean httpsMode = true;
        private DisplayImageOptions defaultDisplayImageOptions;
        private DisplayImageOptions.Builder defaultDisplayImageOptionsBuilder;
        // No setter yet: 0 keeps the loader's defaults.
        private int maxMemCacheSize;
        private int maxMemEntrySize;
        private long maxDiskCacheSize;
        private int maxImagePoolSize;

        public Builder(Context context) {
            // Keeps the application context when there is one, so a long-lived config does not pin
            // a short-lived Activity. A context whose getApplicationContext() is null is kept as
            // given, and a null context throws NullPointerException here.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder httpsMode(boolean httpsMode) {
            this.httpsMode = httpsMode;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            this.defaultDisplayImageOptions = options;
            return this;
        }

        public Builder defaultDisplayImageOptionsBuilder(DisplayImageOptions.Builder builder) {
            this.defaultDisplayImageOptionsBuilder = builder;
            return this;
        }





        public CtripImageLoaderConfig build() {
            // An options object set directly wins over the builder. The builder is built only when
            // no options were given, and the result is stored back, so a second build() reuses it.
            if (defaultDisplayImageOptions == null && defaultDisplayImageOptionsBuilder != null) {
                defaultDisplayImageOptions = defaultDisplayImageOptionsBuilder.build();
            }
            return new CtripImageLoaderConfig(this);
        }
    }
}
