package com.ctrip.ubt.proxy;

/**
 * What an IUBTAgentProxy did with a metric or trace: whether it handled it, and if so whether the
 * agent should send it now (needTopicSend) or leave it to the proxy's cache.
 */
public class UBTProxyResult {
    private final boolean proxyHandle;
    private final boolean needTopicSend;

    /**
     * With one argument needTopicSend is false, so a handled result leaves the data to the proxy's
     * cache.
     */
    public UBTProxyResult(boolean proxyHandle) {
        this(proxyHandle, false);
    }

    public UBTProxyResult(boolean proxyHandle, boolean needTopicSend) {
        this.proxyHandle = proxyHandle;
        this.needTopicSend = needTopicSend;
    }

    public boolean isProxyHandle() {
        return proxyHandle;
    }

    public boolean isNeedTopicSend() {
        return needTopicSend;
    }
}
