/*
 * Counts the requests that ran on one executor and the requests that found it busy.
 * setBlockedService and addRunningService update the counts under the instance lock, and
 * logSendServiceStatus reads them under the same lock. It then adds live pool figures when the
 * executor is a ThreadPoolExecutor, writes a debug log and sends a monitor metric whose value is
 * the pool's thread count.
 */
package ctrip.business.comm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

/**
 * Watches one SOTP thread pool: counts the requests that ran on it and those that found it busy,
 * and logs its state with the send queue version in use.
 */
public class ThreadPoolEvent {

    private static final String TAG = "SOTPThreadPool";

    private final ExecutorService executorService;
    private final ThreadPoolTypeEnum type;
    /**
     * Volatile and never null, because the setter stores null as "". The logged map therefore
     * never holds null for this key.
     */
    private volatile String sendServiceQueueVersion = "";
    private volatile String lastBlockedService = "";
    private volatile String lastRunningService = "";
    /**
     * These counts are plain longs and are only changed or read inside synchronized code. Without
     * the lock, an increment could be lost and a long could be read half-written.
     */
    private long blockedCount;
    private long runningCount;

    public ThreadPoolEvent(ExecutorService executorService, ThreadPoolTypeEnum type) {
        this.executorService = executorService;
        this.type = type;
    }

    public void setSendServiceQueueVersion(String version) {
        this.sendServiceQueueVersion = version == null ? "" : version;
    }

    /** A request that had to wait for this pool. */
    public synchronized void setBlockedService(BusinessRequestEntity requestEntity) {
        blockedCount++;
        lastBlockedService = serviceOf(requestEntity);
    }

    /** A request whose work started on this pool. */
    public synchronized void addRunningService(BusinessRequestEntity requestEntity) {
        runningCount++;
        lastRunningService = serviceOf(requestEntity);
    }

    /**
     * A null entity, or an entity with no request bean, is recorded as "".
     */
    private static String serviceOf(BusinessRequestEntity requestEntity) {
        if (requestEntity == null || requestEntity.getRequestBean() == null) {
            return "";
        }
        return requestEntity.getRequestBean().getRealServiceCode();
    }

    /** The pool's live thread count; 0 when it is not a ThreadPoolExecutor. */
    public int getThreadPoolThreadCount() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getPoolSize();
        }
        return 0;
    }

    public void logSendServiceStatus() {
        Map<String, Object> data = new HashMap<>();
        // A single synchronized block takes the counts and the last service names together, so
        // they all come from the same moment.
        synchronized (this) {
            data.put("poolType", type == null ? "" : type.name());
            data.put("queueVersion", sendServiceQueueVersion);
            data.put("blockedCount", blockedCount);
            data.put("runningCount", runningCount);
            data.put("lastBlockedService", lastBlockedService);
            data.put("lastRunningService", lastRunningService);
        }
        // The pool figures are read outside the lock and come straight from the executor, so they
        // can be a moment newer than the counts above.
        if (executorService instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executorService;
            data.put("poolSize", pool.getPoolSize());
            data.put("activeCount", pool.getActiveCount());
            data.put("queueSize", pool.getQueue().size());
            data.put("completedTaskCount", pool.getCompletedTaskCount());
        }
        LogUtil.d(TAG, String.valueOf(data));
        // The metric value is the live thread count, which is 0 when the executor is not a
        // ThreadPoolExecutor.
        UBTLogPrivateUtil.logMonitor("o_sotp_thread_pool_status", getThreadPoolThreadCount(), data);
    }
}
