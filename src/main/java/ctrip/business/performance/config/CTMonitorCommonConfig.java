/*
 * Wraps one flag, whether the app is in dark mode, set through Builder.setAppInDarkMode and fixed
 * once built.
 */
package ctrip.business.performance.config;

/**
 * 通用配置
 */
public class CTMonitorCommonConfig {
    // app 是否暗黑模式
    private final boolean isAppDarkMode;

    public boolean isAppDarkMode() {
        return isAppDarkMode;
    }

    private CTMonitorCommonConfig(Builder builder) {
        this.isAppDarkMode = Builder.isAppDarkMode2(builder);
    }

    public static class Builder {
        // app 是否暗黑模式
        private boolean isAppDarkMode = false;

        public static boolean isAppDarkMode2(Builder builder) {
            return builder.isAppDarkMode;
        }
        public Builder() {}

        public CTMonitorCommonConfig build() {
            return new CTMonitorCommonConfig(this);
        }

        /**
         * Defaults to false; CTMonitorConfig.Builder.build() falls back to an instance with this
         * default when no common config is set.
         */
        public Builder setAppInDarkMode(boolean darkMode) {
            isAppDarkMode = darkMode;
            return this;
        }
    }
}
