/*
 * A mutable holder for an HTTP request detail and a listener. The constructor leaves metricModel
 * null, so it must be assigned afterwards if it is needed.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class HttpMetricHolder {

    public CTHTTPClient.RequestDetail callback;
    public MapStateListener requestConfig;
    public CTHTTPMetricModel metricModel;

    public HttpMetricHolder(CTHTTPClient.RequestDetail requestDetail, MapStateListener requestConfig) {
        this.callback = requestDetail;
        this.requestConfig = requestConfig;
    }
}
