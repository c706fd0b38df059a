package unnamed;

import ctrip.wireless.android.nqelib.NQEMetrics;

/**
 * Estimates network quality from request metrics (NQE).
 */
public interface NetworkQualityEstimator {

    int getCacheNetQuality();

    int calcNetQuality();

    void addMetrics(NQEMetrics nqeMetrics);

    void updateNetworkReachabilityStatus(int status);
}
