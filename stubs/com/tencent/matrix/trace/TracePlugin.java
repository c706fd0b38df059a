// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-trace-canary), not served in the version used: TracePlugin, which traces nothing.
package com.tencent.matrix.trace;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.trace.config.TraceConfig;

public class TracePlugin extends Plugin {
    private final TraceConfig traceConfig;

    public TracePlugin(TraceConfig config) {
        this.traceConfig = config;
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    @Override
    public String getTag() {
        return "Trace";
    }
}
