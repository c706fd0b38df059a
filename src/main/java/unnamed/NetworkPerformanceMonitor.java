/*
 * Counts HTTP and SOTP request outcomes and periodically checks whether one protocol is failing
 * while the other is healthy, logging a monitor event when so. Each recorded result is posted to
 * TimerHandler, where it bumps both a per-interval counter and a cumulative total and then folds
 * the totals into a bounded sample queue. If the reporter switch is on when the singleton is
 * built, a self-reposting task evaluates the per-interval counters every minute and then zeroes
 * them.
 */
package unnamed;

import ctrip.android.network.monitors.RequestQueue;
import ctrip.business.comm.CommConfig;
import ctrip.business.util.TimerHandler;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络监测
 */
public class NetworkPerformanceMonitor {

    /**
     * Singleton
     */
    private static class InstanceHolder {
        private static final NetworkPerformanceMonitor instance = new NetworkPerformanceMonitor();
    }

    /**
     * Minimum results per protocol in one interval before its success ratio is computed; with
     * fewer, the ratio stays -1 and nothing is reported.
     */
    private static int minSampleCount = 5;
    private static float ratioThreshold = 0.8f;
    /**
     * Delay between evaluations: 1000 * 60 = 60000 ms.
     */
    private static long reportIntervalMillis = 1000 * 60;
    private static int queueCapacity = 60;

    /**
     * Per-interval counts, zeroed by resetCounters after each evaluation; the Total fields below
     * are never reset and are what addSample records.
     */
    private volatile int httpSuccess, httpFailure, sotpSuccess, sotpFailure;

    private volatile long httpSuccessTotal = 0, httpFailureTotal = 0;
    private volatile long sotpSuccessTotal = 0, sotpFailureTotal = 0;

    private RequestQueue<NetworkSample> recentSamples = new RequestQueue<>(queueCapacity);
    private Runnable periodicTask;

    private void resetCounters() {
        httpSuccess = httpFailure = sotpSuccess = sotpFailure = 0;
    }

    private void addSample() {
        try {
            NetworkSample sample = new NetworkSample(httpSuccessTotal, httpFailureTotal, sotpSuccessTotal, sotpFailureTotal);
            // A sample whose key equals that of the newest queued sample is merged into it instead
            // of appended, so equal keys share one slot.
            if (recentSamples.getLast() != null && recentSamples.getLast().getKey() == sample.getKey()) {
                recentSamples.getLast().merge(sample);
            } else {
                recentSamples.add(sample);
            }
        } catch (Exception e) {
            // Errors while building or queuing a sample are printed and swallowed so the posted
            // recording task still completes.
            e.printStackTrace();
        }
    }

    private void evaluateNetwork() {
        float httpRatio = -1f, sotpRatio = -1f;
        int requestType = -1;
        if (httpSuccess + httpFailure >= minSampleCount) {
            httpRatio = httpSuccess / (float) (httpSuccess + httpFailure);
        }
        if (sotpSuccess + sotpFailure >= minSampleCount) {
            sotpRatio = sotpSuccess / (float) (sotpSuccess + sotpFailure);
        }
        // Example: HTTP 3 of 10 gives 0.3 and SOTP 9 of 10 gives 0.9, so type becomes 1; if both
        // ratios are below 0.8 or both at least 0.8, type stays -1 and nothing is logged.
        if (httpRatio != -1 && sotpRatio != -1) {
            if (httpRatio < ratioThreshold && sotpRatio >= ratioThreshold) {
                // http below threshold, sotp healthy
                requestType = 1;
            } else if (sotpRatio < ratioThreshold && httpRatio >= ratioThreshold) {
                // sotp below threshold, http healthy
                requestType = 2;
            }
            if (requestType != -1) {
                Map<String, String> map = new HashMap<>();
                map.put("type", requestType + "");
                map.put("http_success", httpSuccess + "");
                map.put("http_failure", httpFailure + "");
                map.put("sotp_success", sotpSuccess + "");
                map.put("sotp_failure", sotpFailure + "");
                UBTLogPrivateUtil.logMonitor("o_network_exception", 1, map);
                LogUtil.e("NetworkPerformanceMonitor-checkNetwork:" + httpRatio + "/" + sotpRatio);
            }
        }
    }

    public static NetworkPerformanceMonitor getInstance() {
        return NetworkPerformanceMonitor.InstanceHolder.instance;
    }

    public void recordHttpResult(final boolean success) {
        // With a switch provider present and the reporter off, the result is dropped; with no
        // provider it is still counted. The increments run in a task posted to TimerHandler, as
        // the periodic evaluation does, not on the caller's thread.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && !CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn()) return;
        TimerHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    ++httpSuccess;
                    ++httpSuccessTotal;
                } else {
                    ++httpFailure;
                    ++httpFailureTotal;
                }
                addSample();
            }
        });
    }

    public void recordSotpResult(final boolean success) {
        // Same gate and posting as recordHttpResult, applied to the SOTP counters.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && !CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn()) return;
        TimerHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    ++sotpSuccess;
                    ++sotpSuccessTotal;
                } else {
                    ++sotpFailure;
                    ++sotpFailureTotal;
                }
                addSample();
            }
        });
    }

    private NetworkPerformanceMonitor() {
        // The timer starts only if the provider exists and the reporter is on when the singleton
        // is first created; otherwise evaluateNetwork never runs.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn()) {
            // 总开关
            LogUtil.e("NetworkPerformanceMonitor:true");

            // 开启定时检测定时器
            periodicTask = new Runnable() {
                @Override
                public void run() {
                    evaluateNetwork();
                    // Zeroing after evaluation makes each report cover one interval; the task then
                    // reposts itself so the check repeats.
                    resetCounters();
                    TimerHandler.getInstance().postDelayed(periodicTask, reportIntervalMillis);
                }
            };
            TimerHandler.getInstance().postDelayed(periodicTask, reportIntervalMillis);
        }
    }
}
