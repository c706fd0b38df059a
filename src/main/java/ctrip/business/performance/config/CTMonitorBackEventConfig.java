/*
 * Carries no settings: its builder only yields an empty instance, so the only thing a caller
 * decides is whether to supply one.
 */
package ctrip.business.performance.config;

/**
 * 安卓 返回键配置项
 */
public class CTMonitorBackEventConfig {

    private CTMonitorBackEventConfig(Builder builder) {
    }

    public static class Builder {

        public CTMonitorBackEventConfig build() {
            return new CTMonitorBackEventConfig(this);
        }
    }
}
