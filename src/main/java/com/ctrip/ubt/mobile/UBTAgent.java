/*
 * Declares the tracking calls an app makes: setup and global data, starting and ending page views,
 * events, metrics and monitors, traces and exposures, handling of React JS exceptions and JS logs,
 * and the host's lifecycle callbacks. Many calls come in overloads that add optional attributes,
 * options or a short priority to the shortest form.
 */
package com.ctrip.ubt.mobile;

import android.content.Context;

import com.ctrip.ubt.mobile.common.UBTObject;

import java.util.Map;

/** The UBT tracking API: page views, actions, metrics, traces, monitors and the app's lifecycle. */
public interface UBTAgent {

    /**
     * Receives the app id, the client code and the Environment to report to; isBlockMainProcess is
     * passed in as a plain flag.
     */
    void init(Context context, String appID, String clientCode, boolean isBlockMainProcess, Environment environment);

    void updateClientCode(String clientCode);

    void setGlobalVars(Map<String, Object> envs);

    Map<String, String> getCurrentPage();

    void appendCurrentPVAttributes(Map<String, Object> attributes);

    int createPageviewIdentify();

    /**
     * Returns an int for the started page view. The longer overloads add page attributes and then
     * options.
     */
    int startPageView(String pageID);

    int startPageView(String pageID, Map<String, Object> attributes);

    int startPageView(String pageID, Map<String, Object> attributes, Map<String, String> options);

    String startHybridPage(String pageID);

    void endPageView();

    void sendEvent(String userAction, String target, String category, Map<String, Object> extraData);

    void sendEvent(String key, String target, String category, Map<String, Object> extraData, Map<String, String> options);

    void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData);

    void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData, Map<String, String> options);

    void sendMetric(String metricName, Number metricValue, Map<String, ?> extraData, short priority);

    /**
     * Paired by metric name with sendDeltaMetric below.
     */
    void initDeltaMetric(String metricName, double initValue);

    void sendDeltaMetric(String metricName, double curValue, Map<String, String> options);

    void trace(String key, Object data);

    void trace(String key, Object data, Map<String, String> options);

    void trace(String key, Object data, short priority);

    @Deprecated
    UBTObject traceWithCode(String key);

    void privateTrace(String key, Map<String, String> aD, Map<String, String> options);

    void trackExposure(String key, int duration, String data, Map<String, String> options);

    void trackMonitor(String metricName, Number metricValue, Map<String, ?> extraData);

    void trackMonitor(String metricName, Number metricValue, Map<String, ?> extraData, Map<String, String> options);

    void wrapReactJSException(Map rnData);

    Map<String, String> trackJSLog(String code, Map jsLogMap);

    void appTerminated();

    /**
     * These are callbacks for the host's lifecycle stages, separate from appTerminated above.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onDestory();
}
