/*
 * Holds memory-monitoring settings: an enable flag, a Java rate, native and total usage figures, a
 * check interval, a report threshold and size, a list size limit and a rise count. The Builder
 * collects them, and build() hands the builder to the public constructor, which copies each value
 * through the Builder's static accessors. The fields are not final, but this class has no setters,
 * so a built instance does not change through this class.
 */
package ctrip.business.performance.config;

import ctrip.foundation.ProguardKeep;

/**
 * Carries the ProguardKeep annotation; the other config classes shown here do not.
 */
@ProguardKeep
public class CTMonitorMemoryConfig {

    private boolean enabled;
    /**
     * Java内存占总内存的比例
     */
    private double  javaRate;
    /**
     * Native内存
     */
    private int     nativeUsed;
    /**
     * 总内存
     */
    private int     totalUsed;
    /**
     * 检测间隔
     */
    private long    checkedTimeInterval;

    /**
     * 报警阈值
     */
    private int     reportThreshold;

    /**
     * reportSize and risesNums have no documentation here; both are plain ints copied without
     * range checks, so negative values pass through.
     */
    private int     reportSize;
    /**
     * list 列表大小
     */
    private int     listMaxSize;
    private int     risesNums;

    /**
     * Public, so it can be called without build(); the result is identical, because build() does
     * nothing else.
     */
    public CTMonitorMemoryConfig(Builder builder) {
        enabled = Builder.isEnabled2(builder);
        javaRate = Builder.getJavaRate2(builder);
        nativeUsed = Builder.getNativeUsed2(builder);
        totalUsed = Builder.getTotalUsed2(builder);
        // The builder names this value checkedInterval, while the config calls it
        // checkedTimeInterval; both hold the same long.
        checkedTimeInterval = Builder.getCheckedInterval(builder);
        reportThreshold = Builder.getReportThreshold2(builder);
        reportSize = Builder.getReportSize2(builder);
        listMaxSize = Builder.getListMaxSize2(builder);
        risesNums = Builder.getRisesNums2(builder);
    }

    public long getCheckedTimeInterval() {
        return checkedTimeInterval;
    }

    public double getJavaRate() {
        return javaRate;
    }

    public int getListMaxSize() {
        return listMaxSize;
    }

    public int getNativeUsed() {
        return nativeUsed;
    }

    public int getReportSize() {
        return reportSize;
    }

    public int getReportThreshold() {
        return reportThreshold;
    }

    public int getRisesNums() {
        return risesNums;
    }

    public int getTotalUsed() {
        return totalUsed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every field defaults to false or zero, so enabled stays false and every limit stays 0 until
     * the matching setter runs.
     */
    public static class Builder {
        private boolean enabled;
        private double  javaRate;
        private int     nativeUsed;
        private int     totalUsed;
        private long    checkedInterval;
        private int     reportThreshold;
        private int     reportSize;
        private int     listMaxSize;
        private int     risesNums;

        public static long getCheckedInterval(Builder builder) {
            return builder.checkedInterval;
        }

        public static boolean isEnabled2(Builder builder) {
            return builder.enabled;
        }

        public static double getJavaRate2(Builder builder) {
            return builder.javaRate;
        }

        public static int getListMaxSize2(Builder builder) {
            return builder.listMaxSize;
        }

        public static int getNativeUsed2(Builder builder) {
            return builder.nativeUsed;
        }

        public static int getReportSize2(Builder builder) {
            return builder.reportSize;
        }

        public static int getReportThreshold2(Builder builder) {
            return builder.reportThreshold;
        }

        public static int getRisesNums2(Builder builder) {
            return builder.risesNums;
        }

        public static int getTotalUsed2(Builder builder) {
            return builder.totalUsed;
        }

        public Builder() {
        }

        public CTMonitorMemoryConfig build() {
            return new CTMonitorMemoryConfig(this);
        }

        /**
         * The value set here is what getCheckedTimeInterval() returns on the built config.
         */
        public Builder setCheckedInterval(long checkedInterval) {
            this.checkedInterval = checkedInterval;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * javaRate is the only floating-point setting; no range such as 0 to 1 is enforced.
         */
        public Builder setJavaRate(double javaRate) {
            this.javaRate = javaRate;
            return this;
        }

        public Builder setListMaxSize(int listSize) {
            this.listMaxSize = listSize;
            return this;
        }

        public Builder setNativeUsed(int nativeUsed) {
            this.nativeUsed = nativeUsed;
            return this;
        }

        public Builder setReportSize(int reportSize) {
            this.reportSize = reportSize;
            return this;
        }

        public Builder setReportThreshold(int reportThreshold) {
            this.reportThreshold = reportThreshold;
            return this;
        }

        public Builder setRisesNums(int risesNums) {
            this.risesNums = risesNums;
            return this;
        }

        public Builder setTotalUsed(int totalUsed) {
            this.totalUsed = totalUsed;
            return this;
        }
    }
}
