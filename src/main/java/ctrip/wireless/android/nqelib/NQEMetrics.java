/*
 * One network sample for NQE.addMetrics, which drops it when it is null or its source is 0. The
 * RTTs, finish time and weight are handed to native code unchanged.
 */
package ctrip.wireless.android.nqelib;

import androidx.annotation.Keep;

@Keep
public class NQEMetrics {
    public int source; // CTNQEMetricsSourceType
    public double isSuccess; // CTNQE_SUCCESS_VALUE/CTNQE_FAILURE_VALUE
    public double httpRtt;
    public double tcpRtt;
    public double finishTime;
    public double weight;

    @Override
    public String toString() {
        return "NQEMetrics{" +
                "source=" + source +
                ", isSuccess=" + isSuccess +
                ", httpRtt=" + httpRtt +
                ", tcpRtt=" + tcpRtt +
                ", finishTime=" + finishTime +
                ", weight=" + weight +
                '}';
    }
}
