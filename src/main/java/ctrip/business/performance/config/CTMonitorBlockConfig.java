/*
 * Holds main-thread block and ANR thresholds plus report and enable flags as a fixed snapshot.
 * Callers set values through chained Builder setters, then build() passes the builder to the
 * private constructor, which copies each field through the Builder's static accessors. A config
 * can only be made this way, and later changes to the builder do not affect configs already built.
 */
package ctrip.business.performance.config;

/**
 * 阻塞监测配置项
 */
public class CTMonitorBlockConfig {
    /**
     * 主线程卡顿阈值
     */
    private final long mBlockTime;
    /**
     * ANR 阈值
     */
    private final long mAnrTime;
    /**
     * 主线程卡顿时是否上报 ANR
     */
    private final boolean mReportAnr;
    /**
     * 主线程卡顿时是否上报 Block
     */
    private final boolean mReportBlock;
    /**
     * Switches block detection on or off; unlike the other fields, its builder default is true.
     */
    private final boolean mEnableBlockDetect;

    public long getAnrTime() {
        return mAnrTime;
    }

    public long getBlockTime() {
        return mBlockTime;
    }

    public boolean isEnableBlockDetect() {
        return mEnableBlockDetect;
    }

    public boolean isReportAnr() {
        return mReportAnr;
    }

    public boolean isReportBlock() {
        return mReportBlock;
    }

    private CTMonitorBlockConfig(Builder builder) {
        this.mBlockTime = Builder.getBlockTime2(builder);
        this.mAnrTime = Builder.getAnrTime2(builder);
        this.mReportAnr = Builder.isReportAnr2(builder);
        this.mReportBlock = Builder.isReportBlock2(builder);
        this.mEnableBlockDetect = Builder.isEnableBlockDetect2(builder);
    }

    /**
     * Every field except mEnableBlockDetect starts at zero or false, so both thresholds stay 0 and
     * nothing is reported unless the matching setter is called.
     */
    public static class Builder {
        private long mBlockTime;
        private long mAnrTime;
        private boolean mReportAnr;
        private boolean mReportBlock;
        private boolean mEnableBlockDetect = true;

        /**
         * The outer constructor reads builder state through these static accessors; they are
         * public, so any caller can also read an unbuilt builder.
         */
        public static long getAnrTime2(Builder builder) {
            return builder.mAnrTime;
        }

        public static long getBlockTime2(Builder builder) {
            return builder.mBlockTime;
        }

        public static boolean isEnableBlockDetect2(Builder builder) {
            return builder.mEnableBlockDetect;
        }

        public static boolean isReportAnr2(Builder builder) {
            return builder.mReportAnr;
        }

        public static boolean isReportBlock2(Builder builder) {
            return builder.mReportBlock;
        }

        public CTMonitorBlockConfig build() {
            return new CTMonitorBlockConfig(this);
        }

        public Builder enableBlockDetect(boolean enable) {
            mEnableBlockDetect = enable;
            return this;
        }

        public Builder reportAnr(boolean report) {
            mReportAnr = report;
            return this;
        }

        public Builder reportBlock(boolean report) {
            mReportBlock = report;
            return this;
        }

        /**
         * Both time setters store values as given, with no range check, so zero or negative
         * thresholds reach the config unchanged.
         */
        public Builder setAnrTime(long anrTime) {
            mAnrTime = anrTime;
            return this;
        }

        public Builder setBlockTime(long blockTime) {
            mBlockTime = blockTime;
            return this;
        }
    }
}
