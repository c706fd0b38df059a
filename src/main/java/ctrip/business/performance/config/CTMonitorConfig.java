/*
 * Gathers the per-feature monitor configs and an environment callback into one fixed object.
 * Callers fill a Builder with sub-configs, a boot time and an EnvCallback, then call build(),
 * which checks the callback and fills defaults before the private constructor copies each value.
 * Construction also writes the boot time into the static CTMonitorContext.appBootTime, so the most
 * recently built config sets that shared value. Sub-configs other than the common one stay null
 * when not supplied.
 */
package ctrip.business.performance.config;

import ctrip.business.performance.CTMonitorContext;

import java.util.Map;

/**
 * App 启动角度的配置
 * 1. 环境配置
 * 2. 场景配置
 * 3. 全局配置
 */
public class CTMonitorConfig {

    private final CTMonitorCommonConfig mCommonConfig;

    /**
     * Null unless set on the builder, as with every sub-config here except the common one; callers
     * must check before use.
     */
    private final CTMonitorBlockConfig mBlockConfig;

    private final CTMonitorHitchConfig mHitchConfig;

    private final CTMonitorMemoryConfig mMemoryConfig;

    private final CTMonitorMemoryConfigV2 mMemoryConfigV2;

    private final CTMonitorMemoryV3Config mMemoryV3Config;

    private final CTMonitorBackEventConfig mBackEventConfig;

    private final CTMonitorOpenUrlConfig mOpenUrlConfig;

    private final CTMonitorQuickClickConfig mQuickClickConfig;

    /**
     * Never null in a built config, because build() throws when it is missing; getExtMap and
     * getMCDAppId depend on this.
     */
    private final EnvCallback mEnvCallback;

    private final CTMonitorClickBlockConfig mClickBlockConfig;
    public CTMonitorBackEventConfig getBackEventConfig() {
        return mBackEventConfig;
    }

    public CTMonitorBlockConfig getBlockConfig() {
        return mBlockConfig;
    }

    public CTMonitorClickBlockConfig getClickBlockConfig() {
        return mClickBlockConfig;
    }

    public CTMonitorCommonConfig getCommonConfig() {
        return mCommonConfig;
    }

    /**
     * Delegates to the callback on every call instead of caching, so the map is whatever the
     * callback returns at that moment.
     */
    public Map<String,Object> getExtMap() {
        return mEnvCallback.getApmExtMap();
    }

    public CTMonitorHitchConfig getHitchConfig() {
        return mHitchConfig;
    }
    /**
     * Like getExtMap, this asks the callback each time the id is requested.
     */
    public String getMCDAppId() {
        return mEnvCallback.getMCDAppId();
    }

    public CTMonitorMemoryConfig getMemoryConfig() {
        return mMemoryConfig;
    }

    public CTMonitorMemoryConfigV2 getMemoryConfigV2() {
        return mMemoryConfigV2;
    }

    public CTMonitorMemoryV3Config getMemoryV3Config() {
        return mMemoryV3Config;
    }

    public CTMonitorOpenUrlConfig getOpenUrlConfig() {
        return mOpenUrlConfig;
    }

    public CTMonitorQuickClickConfig getQuickClickConfig() {
        return mQuickClickConfig;
    }

    /**
     * The fields are assigned the builder's object references, so each sub-config object is shared
     * with the builder.
     */
    private CTMonitorConfig(Builder builder) {
        this.mBlockConfig = Builder.getBlockConfig2(builder);
        this.mHitchConfig = Builder.getHitchConfig2(builder);
        this.mEnvCallback = Builder.getEnvCallback(builder);
        this.mMemoryConfig = Builder.getMemoryConfig2(builder);
        this.mMemoryConfigV2 = Builder.getMemoryConfigV22(builder);
        this.mMemoryV3Config = Builder.getMemoryV3Config2(builder);
        this.mQuickClickConfig = Builder.getQuickClickConfig2(builder);
        this.mOpenUrlConfig = Builder.getOpenUrlConfig2(builder);
        this.mBackEventConfig = Builder.getBackEventConfig2(builder);
        this.mCommonConfig = Builder.getCommonConfig2(builder);
        this.mClickBlockConfig = Builder.getClickBlockConfig2(builder);

        // This is a side effect on shared static state: each construction overwrites the boot time
        // held in CTMonitorContext.
        CTMonitorContext.appBootTime  = Builder.getAppBootTime(builder);
    }

    public static class Builder {
        private CTMonitorCommonConfig mCommonConfig;
        private CTMonitorBlockConfig mBlockConfig;
        private CTMonitorHitchConfig mHitchConfig;
        private EnvCallback mEnvCallback;
        private CTMonitorMemoryConfig mMemoryConfig;
        private CTMonitorMemoryConfigV2 mMemoryConfigV2;
        private CTMonitorMemoryV3Config mMemoryV3Config;
        private CTMonitorQuickClickConfig mQuickClickConfig;
        private CTMonitorOpenUrlConfig mOpenUrlConfig;
        private CTMonitorBackEventConfig mBackEventConfig;
        private CTMonitorClickBlockConfig mClickBlockConfig;

        /**
         * The value -1 marks an unset boot time; build() treats any value at or below zero as
         * unset.
         */
        private long mAppBootTime = -1;

        public static long getAppBootTime(Builder builder) {
            return builder.mAppBootTime;
        }

        public static CTMonitorBackEventConfig getBackEventConfig2(Builder builder) {
            return builder.mBackEventConfig;
        }

        public static CTMonitorBlockConfig getBlockConfig2(Builder builder) {
            return builder.mBlockConfig;
        }
        public static CTMonitorClickBlockConfig getClickBlockConfig2(Builder builder) {
            return builder.mClickBlockConfig;
        }
        public static CTMonitorCommonConfig getCommonConfig2(Builder builder) {
            return builder.mCommonConfig;
        }

        public static EnvCallback getEnvCallback(Builder builder) {
            return builder.mEnvCallback;
        }

        public static CTMonitorHitchConfig getHitchConfig2(Builder builder) {
            return builder.mHitchConfig;
        }

        public static CTMonitorMemoryConfig getMemoryConfig2(Builder builder) {
            return builder.mMemoryConfig;
        }

        public static CTMonitorMemoryConfigV2 getMemoryConfigV22(Builder builder) {
            return builder.mMemoryConfigV2;
        }

        public static CTMonitorMemoryV3Config getMemoryV3Config2(Builder builder) {
            return builder.mMemoryV3Config;
        }

        public static CTMonitorOpenUrlConfig getOpenUrlConfig2(Builder builder) {
            return builder.mOpenUrlConfig;
        }

        public static CTMonitorQuickClickConfig getQuickClickConfig2(Builder builder) {
            return builder.mQuickClickConfig;
        }

        public Builder() {}

        /**
         * The callback check runs first, so a failed build leaves the builder's boot time and
         * common config untouched. The later two steps write defaults back into the builder, so a
         * second build() reuses the same boot time and common config.
         */
        public CTMonitorConfig build() {
            if (mEnvCallback == null) {
                throw new NullPointerException("env callback is null");
            }

            // For example, setAppBootTime(0) or leaving the -1 default makes build() store
            // System.currentTimeMillis(), while a positive value such as 1500 is kept as given.
            if (mAppBootTime <= 0) {
                mAppBootTime = System.currentTimeMillis();
            }

            // Only the common config gets a default instance, with dark mode off; every other
            // sub-config getter can return null.
            if (mCommonConfig == null) {
                mCommonConfig  = new CTMonitorCommonConfig.Builder().build();
            }

            return new CTMonitorConfig(this);
        }

        /**
         * Not validated here; zero or negative values are replaced with the current time in
         * build().
         */
        public Builder setAppBootTime(long appBootTime) {
            this.mAppBootTime = appBootTime;
            return this;
        }

        public Builder setBackEventConfig(CTMonitorBackEventConfig mBackEventConfig) {
            this.mBackEventConfig = mBackEventConfig;
            return this;
        }

        /**
         * 阻塞检测配置
         */
        public Builder setBlockConfig(CTMonitorBlockConfig mBlockConfig) {
            this.mBlockConfig = mBlockConfig;
            return this;
        }
        public Builder setClickBlockConfig(CTMonitorClickBlockConfig mClickBlockConfig) {
            this.mClickBlockConfig = mClickBlockConfig;
            return this;
        }

        public Builder setCommonConfig(CTMonitorCommonConfig mCommonConfig) {
            this.mCommonConfig = mCommonConfig;
            return this;
        }

        /**
         * Required: build() throws NullPointerException with the message "env callback is null" if
         * this is never set or is set to null.
         */
        public Builder setEnvCallback(EnvCallback envCallback) {
            this.mEnvCallback = envCallback;
            return this;
        }

        public Builder setHitchConfig(CTMonitorHitchConfig mHitchConfig) {
            this.mHitchConfig = mHitchConfig;
            return this;
        }

        public Builder setMemoryConfig(CTMonitorMemoryConfig config) {
            this.mMemoryConfig = config;
            return this;
        }

        public Builder setMemoryConfigV2(CTMonitorMemoryConfigV2 config) {
            this.mMemoryConfigV2 = config;
            return this;
        }

        public Builder setMemoryV3Config(CTMonitorMemoryV3Config mMemoryV3Config) {
            this.mMemoryV3Config = mMemoryV3Config;
            return this;
        }

        public Builder setOpenUrlConfig(CTMonitorOpenUrlConfig mOpenUrlConfig) {
            this.mOpenUrlConfig = mOpenUrlConfig;
            return this;
        }

        public Builder setQuickClickConfig(CTMonitorQuickClickConfig mQuickClickConfig) {
            this.mQuickClickConfig = mQuickClickConfig;
            return this;
        }
    }

    /**
     * Supplies environment data on demand: a map of extra APM fields and an MCD app id, both
     * fetched through CTMonitorConfig's getters on each call.
     */
    public interface EnvCallback {
        Map<String,Object> getApmExtMap();

        String getMCDAppId();
    }

}
