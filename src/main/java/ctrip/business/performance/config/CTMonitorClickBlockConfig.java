/*
 * Holds a click interval and a click count, copied from a Builder whose defaults are 2000 and 3.
 */
package ctrip.business.performance.config;

/**
 * 快速点击配置类
 */
public class CTMonitorClickBlockConfig {
    private final long mClickInterval;  // 间隔时间
    private final int mClickCount; // 点击次数
    /**
     * The constructor is public, so a config can also be made from a Builder without build(); the
     * result is the same.
     */
    public CTMonitorClickBlockConfig(Builder builder) {
        this.mClickInterval = Builder.getClickInterval2(builder);
        this.mClickCount = Builder.getClickCount2(builder);
    }

    public int getClickCount() {
        return mClickCount;
    }

    public long getClickInterval() {
        return mClickInterval;
    }
    public static class Builder {
        public static int getClickCount2(Builder builder) {
            return builder.mClickCount;
        }

        public static long getClickInterval2(Builder builder) {
            return builder.mClickInterval;
        }
        private long mClickInterval = 2000;
        private int mClickCount = 3;
        public Builder() {}

        public CTMonitorClickBlockConfig build() {
            return new CTMonitorClickBlockConfig(this);
        }
        /**
         * Neither setter validates its input, so zero or negative counts and intervals are stored
         * as given.
         */
        public Builder setClickCount(int mClickCount) {
            this.mClickCount = mClickCount;
            return this;
        }
        public Builder setClickInterval(long mClickInterval) {
            this.mClickInterval = mClickInterval;
            return this;
        }
    }
}
