// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-trace-canary), not served in the version used: TraceConfig (holds the options).
package com.tencent.matrix.trace.config;

import com.tencent.mrs.plugin.IDynamicConfig;

public class TraceConfig {
    public IDynamicConfig dynamicConfig;
    public boolean appMethodBeatEnable;
    public boolean evilMethodTraceEnable;
    public boolean signalAnrTraceEnable;
    public boolean touchEventTraceEnable;
    public boolean idleHandlerTraceEnable;
    public boolean isDevEnv;
    public int looperPrinterStackStyle;
    public String anrTraceFilePath = "";

    @Override
    public String toString() {
        return "TraceConfig{appMethodBeat=" + appMethodBeatEnable + ", evilMethod=" + evilMethodTraceEnable
                + ", signalAnr=" + signalAnrTraceEnable + ", touchEvent=" + touchEventTraceEnable
                + ", idleHandler=" + idleHandlerTraceEnable + ", devEnv=" + isDevEnv
                + ", looperPrinterStackStyle=" + looperPrinterStackStyle + ", anrTracePath=" + anrTraceFilePath + "}";
    }

    public static class Builder {
        private final TraceConfig config = new TraceConfig();

        public Builder dynamicConfig(IDynamicConfig dynamicConfig) {
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        public Builder enableAppMethodBeat(boolean enable) {
            config.appMethodBeatEnable = enable;
            return this;
        }

        public Builder enableEvilMethodTrace(boolean enable) {
            config.evilMethodTraceEnable = enable;
            return this;
        }

        public Builder enableSignalAnrTrace(boolean enable) {
            config.signalAnrTraceEnable = enable;
            return this;
        }

        public Builder enableTouchEventTrace(boolean enable) {
            config.touchEventTraceEnable = enable;
            return this;
        }

        public Builder enableIdleHandlerTrace(boolean enable) {
            config.idleHandlerTraceEnable = enable;
            return this;
        }

        public Builder anrTracePath(String path) {
            config.anrTraceFilePath = path;
            return this;
        }

        public Builder looperPrinterStackStyle(int style) {
            config.looperPrinterStackStyle = style;
            return this;
        }

        public Builder isDevEnv(boolean isDevEnv) {
            config.isDevEnv = isDevEnv;
            return this;
        }

        public TraceConfig build() {
            return config;
        }
    }
}
