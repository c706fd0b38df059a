package unnamed;

/**
 * Crash reporting settings: how many reports are kept and how often pending ones are retried,
 * whether the crash heartbeat is sent, the upload retry count and the delay before the first scan.
 */
public class CrashConfig {

    /**
     * Set once at construction; the two durations are in milliseconds.
     */
    public final int maxReportCount;
    public final long reportIntervalMs;
    public final boolean heartBeatEnabled;
    public final int uploadRetryCount;
    public final long scanDelayMs;

    public CrashConfig(int maxReportCount, long reportIntervalMs, boolean heartBeatEnabled, int uploadRetryCount, long scanDelayMs) {
        this.maxReportCount = maxReportCount;
        this.reportIntervalMs = reportIntervalMs;
        this.heartBeatEnabled = heartBeatEnabled;
        this.uploadRetryCount = uploadRetryCount;
        this.scanDelayMs = scanDelayMs;
    }
}
