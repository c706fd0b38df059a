package com.ctrip.ubt.proxy;

import com.ctrip.ubt.mobile.common.UBTCachePVModel;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lets the app bind metrics and traces to page views by their identify: it is told of each page
 * view identify created and ended, and may stamp or hold the data sent meanwhile.
 */
public interface IUBTAgentProxy {
    /**
     * Called with the identify counter when a page view identify is created.
     */
    AtomicInteger createPageViewIdentifyProxy(AtomicInteger pageViewIdentify);

    String createPageViewIdentifyWithID(String ubtPageId, int pageViewIdentify, String logFrom);

    void endPageViewProxy();

    void endPageViewWithIDProxy(int pageViewIdentify);

    void endPageViewWithIDProxy(String customerID, String logFrom);

    /**
     * The result tells the caller whether the proxy took the metric and, if it did, whether the
     * metric should still be sent now.
     */
    UBTProxyResult sendMetricProxy(UserMetric.Builder metricBuilder, String specifyValue, short priority, String routingKey, Map<String, String> customerFields);

    void sendPageViewProxy(String specifyValue, UBTCachePVModel pageModel);

    /**
     * Same contract as sendMetricProxy, for a trace.
     */
    UBTProxyResult sendTraceProxy(UserTrace.Builder traceBuilder, String specifyValue, short priority, String routingKey, Map<String, String> customerFields);
}
