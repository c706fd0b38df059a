/*
 * Singleton bridge between the app's request reporting and the NQE network quality estimator.
 * Calls to report are dropped unless enabled is true; otherwise they move off the main thread into
 * recordMetrics. recordMetrics first syncs the current network type through handleNetworkChange,
 * then adds one NQEMetrics sample to NQE. handleNetworkChange is also driven by the network change
 * listener: it logs each real change and passes NQE a numeric reachability code. The NQE update
 * handler stores the newest quality type and logs a monitor event with its metrics.
 */
package unnamed;

import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.wireless.android.nqelib.INQEUpdateHandler;
import ctrip.wireless.android.nqelib.NQE;
import ctrip.wireless.android.nqelib.NQEMetrics;

import java.util.HashMap;
import java.util.Map;

public class NetworkQualityMonitor {

    /**
     * While false, getQualityType reads 0 and report drops every sample.
     */
    public boolean enabled = false;

    /**
     * Written by the update handler and read only for the lastQuality log entry; quality reads go
     * to NQE's cache instead.
     */
    public int qualityType = 0;

        /**
         * Starts empty, so the first non-empty name always counts as a change.
         */
        public String networkType = "";

    /**
     * Tags the change with "networkListener" and ignores the networkResume flag.
     */
    public final NetworkStateUtil.CTNetworkChangeListener networkChangeListener = new NetworkStateUtil.CTNetworkChangeListener() {
        @Override
        public void onChange(String networkType, boolean networkResume) {
            handleNetworkChange(networkType, "networkListener");
        }
    };

    /**
     * Metric fields are added to the log map only when metrics is non-null; the quality type and
     * reason are always logged.
     */
    public final INQEUpdateHandler nqeUpdateHandler = new INQEUpdateHandler() {
        @Override
        public void onNQEUpdate(int newQualityType, int oldQualityType, NQEMetrics metrics, int reason) {
            LogUtil.d("NQE", "newQualityType:" + newQualityType + " oldQualityType:" + oldQualityType + " reason: " + reason  + " onNQEUpdate:" + metrics);

            qualityType = newQualityType;

            Map<String, Object> data = new HashMap<>();
            data.put("networkQualityNewType", newQualityType);
            data.put("networkQualityOldType", oldQualityType);
            data.put("updateReason", reason);
            if (metrics != null) {
                data.put("httpRtt", metrics.httpRtt);
                data.put("tcpRtt", metrics.tcpRtt);
                data.put("successRate", metrics.isSuccess);
                data.put("successRateDiff", metrics.weight);
            }

            UBTLogPrivateUtil.logMonitor("o_nqe_quality_type_update", newQualityType, data);
        }
    };

    public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Reads NQE's cached quality rather than the qualityType field.
     */
    public int getQualityType() {
        if (!enabled) return 0;
        return NQE.INSTANCE.getCacheNetQuality();
    }

    public boolean isHighQuality() {
        // Only type 2 counts, and a disabled monitor reads 0, so it is then always false.
        return getQualityType() == 2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them; off the main thread the
     * sample is recorded synchronously.
     */
    public final void report(final boolean isSuccess, final int source, final double httpRtt, final double tcpRtt) {
        if (!enabled) return;

        // Metrics are recorded off the main thread
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    recordMetrics(isSuccess, source, httpRtt, tcpRtt);
                }
            });
        } else {
            recordMetrics(isSuccess, source, httpRtt, tcpRtt);
        }
    }

    public void reportCombined(boolean isSuccess, double httpRtt, double tcpRtt) {
        // Source codes used here: 4 for both RTTs, 1 for TCP only, 8 for HTTP only.
        report(isSuccess, 4, httpRtt, tcpRtt);
    }

    public void reportTcpOnly(boolean isSuccess, double tcpRtt) {
        // The missing RTT is passed as 0, which recordMetrics does not assign because only values
        // above 0 are stored.
        report(isSuccess, 1, 0, tcpRtt);
    }

    public void reportHttpOnly(boolean isSuccess, double httpRtt) {
        report(isSuccess, 8, httpRtt, 0);
    }

    public final void recordMetrics(boolean isSuccess, int source, double httpRtt, double tcpRtt) {
        NQEMetrics metrics = new NQEMetrics();
        long nowTimeStamp = System.currentTimeMillis();

        String newNetworkInfo = NetworkStateUtil.getNetworkTypeInfo();
        // Runs before the sample is added, so NQE's reachability status reflects the current
        // network first.
        handleNetworkChange(newNetworkInfo, "api");

        LogUtil.d("NQE", "source:" + source + "httpRtt:" + httpRtt + " tcpRtt:" + tcpRtt + " success:" + isSuccess);

        metrics.source = source;
        metrics.isSuccess = isSuccess ? 1 : 0;
        // RTT values arrive in milliseconds and are stored in seconds
        if (httpRtt > 0) metrics.httpRtt = httpRtt / 1000.0;
        // Example: a tcpRtt of 250 becomes 0.25.
        if (tcpRtt > 0) metrics.tcpRtt = tcpRtt / 1000.0;
        // Seconds since the epoch, as a double, matching the RTT units.
        metrics.finishTime = System.currentTimeMillis() / 1000.0;

        NQE.INSTANCE.addMetrics(metrics);
    }

    public final void handleNetworkChange(String newNetworkType, String where) {
        // A null name is ignored and leaves the stored type unchanged.
        if (newNetworkType == null) return;

        boolean hasChange = !newNetworkType.equals(this.networkType);
        if (!hasChange) return;

        HashMap<String, Object> data = new HashMap<>();
        data.put("networkType", newNetworkType);
        data.put("lastQuality", qualityType);
        // Logs both NQE's cached quality and a fresh calculation, next to the handler's last
        // pushed type.
        data.put("getCache", NQE.INSTANCE.getCacheNetQuality());
        data.put("getCalc", NQE.INSTANCE.calcNetQuality());
        data.put("lastNetworkType", networkType);
        data.put("newNetworkType", newNetworkType);
        data.put("where", where);
        CTLogUtil.logInfo("o_app_nqe_network_change", data.toString());

        // Set before the switch, so a name outside the cases below is still remembered as current
        // but sends NQE no status.
        this.networkType = newNetworkType;

        // Map the network type name to the estimator's numeric network code
        switch (newNetworkType) {
            case "2G":
                NQE.INSTANCE.updateNetworkReachabilityStatus(2);
                break;
            case "3G":
                NQE.INSTANCE.updateNetworkReachabilityStatus(3);
                break;
            case "4G":
                NQE.INSTANCE.updateNetworkReachabilityStatus(4);
                break;
            case "5G":
                NQE.INSTANCE.updateNetworkReachabilityStatus(5);
                break;
            case "None":
                NQE.INSTANCE.updateNetworkReachabilityStatus(0);
                break;
            case "WIFI":
                NQE.INSTANCE.updateNetworkReachabilityStatus(1);
                break;
            case "Unknown":
                NQE.INSTANCE.updateNetworkReachabilityStatus(-1);
                break;
            default:
                break;
        }
    }
}
