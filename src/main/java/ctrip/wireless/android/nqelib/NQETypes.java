/*
 * Integer constants for reachability states, network quality types, NQEMetrics.isSuccess values,
 * metric sources and quality-update reasons.
 */
package ctrip.wireless.android.nqelib;

import androidx.annotation.Keep;

@SuppressWarnings("unused")
@Keep
public class NQETypes {
    /**
     * Reachability values for NQE.updateNetworkReachabilityStatus: -1 unknown, 0 none, 1 Wi-Fi,
     * then 2 to 5 by cellular generation.
     */
    public static final int CTNQEReachabilityStatusUnknown = -1;
    public static final int CTNQEReachabilityStatusNone = 0;
    public static final int CTNQEReachabilityStatusWifi= 1;
    public static final int CTNQEReachabilityStatus2G = 2;
    public static final int CTNQEReachabilityStatus3G = 3;
    public static final int CTNQEReachabilityStatus4G = 4;
    public static final int CTNQEReachabilityStatus5G = 5;

    public static final int CTNetworkQualityTypeUnknown = 0;
    public static final int CTNetworkQualityTypeOffline = 1;
    public static final int CTNetworkQualityTypeBad = 2;
    public static final int CTNetworkQualityTypeGood = 3;

    /**
     * Doubles so they can be stored directly in NQEMetrics.isSuccess.
     */
    public static final double CTNQE_SUCCESS_VALUE = 1.0;
    public static final double CTNQE_FAILURE_VALUE = 0;

    /**
     * Each real source is a distinct bit, and they are declared out of numeric order, with 32
     * before 16. NQE.addMetrics drops samples whose source is 0.
     */
    public static final int CTNQEMetricsSourceTypeInvalid = 0;
    public static final int CTNQEMetricsSourceTypeTcpConnect = 1;
    public static final int CTNQEMetricsSourceTypeQuicConnect = 2;
    public static final int CTNQEMetricsSourceTypeHttpRequest = 4;
    public static final int CTNQEMetricsSourceTypeSotpRequest = 8;
    public static final int CTNQEMetricsSourceTypeHeartBeat = 32;
    public static final int CTNQEMetricsSourceTypeQuicRequest = 16;

    /**
     * Update reasons are numbered 0 to 5 in declaration order, with 0 as unknown.
     */
    public static final int CTNQEQualityTypeUpdateReasonUnknown = 0;
    public static final int CTNQEQualityTypeUpdateReasonNetworkChange = 1;
    public static final int CTNQEQualityTypeUpdateReasonHttpRtt = 2;
    public static final int CTNQEQualityTypeUpdateReasonTcpRtt = 3;
    public static final int CTNQEQualityTypeUpdateReasonSuccessRate = 4;
    public static final int CTNQEQualityTypeUpdateReasonSuccessDiff = 5;
}
