/*
 * Singleton that queues tasks and sends them over pooled connections. sendTask wraps the caller's
 * finish callback with retry-once logic, posts a three-second wait timeout, adds the task to
 * pendingTasks and flushes; a flush runs on a single worker thread and gives each pending task a
 * connection from the pool, leaving the rest for the next connectionConnected callback. Tasks
 * still pending when their timeout fires fail with CONNECTION_FAIL. As the pool's listener it
 * flushes on connect and recycles broken connections on disconnect. While blockAllRequest is set,
 * every new task fails at once with GET_IP_FAIL.
 */
package ctrip.business.sotp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.business.heatbeat.HeatBeatDataManager;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.util.TimerHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CookieHelper;

public class SOTPExecutor implements SOTPConnectionPool.OnConnectivityChange {
    public static final String TAG = "SOTPConnection";
    /**
     * Created in the constructor with this executor as its listener.
     */
    SOTPConnectionPool connectionPool;//链路池
    private ExecutorService executorService;
    /**
     * Copy-on-write, so the flush loop iterates a snapshot while sent tasks are removed and new
     * ones are added.
     */
    List<Task> pendingTasks;//没有获取到连接，等待连接的任务
    private final long TASK_WAIT_TIMEOUT = 3000L;
    private HeatBeatDataManager heatBeatDataManager;
    /**
     * Set through setBlockAllRequest; checked at the start of every sendTask.
     */
    private boolean blockAllRequest = false;

    public SOTPExecutor() {
        super();
        connectionPool = new SOTPConnectionPool(this);

        // At most one worker thread, so flushes run one at a time in submission order; the idle
        // thread ends after five seconds.
        executorService = new ThreadPoolExecutor(0, 1, 5,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SOTPExecutor:" + SOTPExecutor.this);
            }
        });
        pendingTasks = new CopyOnWriteArrayList<>();
        heatBeatDataManager = new HeatBeatDataManager();
    }

    public static class SOTPExecutorHolder {
        /**
         * Built on first access to getInstance; the JVM initializes the holder class once.
         */
        public static final SOTPExecutor instance = new SOTPExecutor();

        private SOTPExecutorHolder() {
        }
    }

    public static SOTPExecutor getInstance() {
        return SOTPExecutorHolder.instance;
    }


    public static void reportHttpRequestInfo(SOTPExecutor executor, String httpOperation, String source, String traceId) {
        executor.logHttpRequestInfo(httpOperation, source, traceId);
    }

    private void blockAllSOTPRequest(Task task) {
        if (task == null) {
            return;
        }
        // Marked retried and failed with GET_IP_FAIL, then finished without reaching any
        // connection.
        task.setRetried(true);
        task.setFailType(TaskFailEnum.GET_IP_FAIL);
        task.setException(new SOTPException("网络请求被禁用,无可用IP", null, TaskFailEnum.GET_IP_FAIL));
        task.setFinish();
    }

    /**
     * 发送等待连接的任务
     */
    private void flushTasks() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Wait time is set at each attempt, so connectionTime covers only the lookup that
                // finally found a connection.
                for (Task task : pendingTasks) {
                    task.setConnectionWaitTime(System.currentTimeMillis());
                    SOTPConnection connection = connectionPool.getConnection(task.getSpecificIP());
                    if (connection != null) {
                        CommLogUtil.e(TAG, "get connection success:" + task.getServiceCodeDesc() + ", " + connection.getIP() + ":" + connection.getPort());
                        task.setConnectionTime(System.currentTimeMillis() - task.getConnectionWaitTime());
                        // Once removed, the task no longer counts as pending, so its timeout in
                        // onConnectError does nothing.
                        connection.doServiceWithTaskAsync(task);
                        pendingTasks.remove(task);
                    }
                }
            }
        });
    }

    private void logHttpRequestInfo(String httpOperation, String source, String traceId) {
        try {
            // Only this one operation name is reported; any exception while logging is ignored.
            if (!TextUtils.isEmpty(httpOperation) && "getHotelRoomListInland".equalsIgnoreCase(httpOperation)) {
               Map<String, String> extendDataMap = new HashMap<>();
               extendDataMap.put("operation", httpOperation);
               CookieHelper.logEvent(source, traceId, extendDataMap);
            }
        } catch (Exception e) {

        }

    }

    /*------------------------  SOTPConnectionPool.OnConnectivityChange  --------------------------------------*/

    @Override
    public void connectionConnected() {
        CommLogUtil.e(TAG, "connectionConnected");
        //发送等待连接的task给server
        flushTasks();
    }

    @Override
    public void connectionDisConnected() {
        // A disconnect only removes broken connections; waiting tasks are flushed on the next
        // connect.
        connectionPool.recycleConnectionIfNeed();
    }


    /**
     * 心跳数据管理
     */
    public HeatBeatDataManager getHeatBeatDataManager() {
        return heatBeatDataManager;
    }

    /**
     * 待发送的task 数量
     */
    public int getPendingTaskSize() {
        int pendingTaskSize = 0;
        try {
            if (pendingTasks != null) {
                pendingTaskSize = pendingTasks.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pendingTaskSize;
    }


    public void onConnectError(Task task) {
        // Acts only on tasks still waiting; a task already handed to a connection is left alone.
        if (pendingTasks.contains(task)) {
            pendingTasks.remove(task);
            task.setFailType(TaskFailEnum.CONNECTION_FAIL);
            task.setException(new SOTPException("等待连接超时", null, TaskFailEnum.CONNECTION_FAIL));
            task.setFinish();
        }
    }

    public void resetConnections() {
        connectionPool.resetConnections();
    }


    public void sendTask(Task task, Task.OnTaskFinishCallback onTaskFinishCallback) {
        if (task == null) {
            return;
        }
        CommLogUtil.e(TAG, "sendTask:" + task.getSerialNumberString());
        // Set on every send, retries included.
        task.setApiVersion("v3");
        //禁用SOTP请求
        if (blockAllRequest) {
            blockAllSOTPRequest(task);
            if (onTaskFinishCallback != null) {
                onTaskFinishCallback.onFinish();
            }
            return;
        }
        // Wraps the caller's callback so a failure can be retried once before the caller hears of
        // it.
        task.setOnTaskFinishCallback(new Task.OnTaskFinishCallback() {
            boolean reallyFinish = false;

            @Override
            public void onFinish() {
                //tcp 请求结果上报
                IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getIpForLog(), task.getPortForLog(), task.getFailType());
                task.setResponseHandleTime(System.currentTimeMillis());
                // Once the task has really finished, later onFinish calls return here without
                // reaching the caller again.
                if (reallyFinish) {
                    CommLogUtil.e(TAG, "aready finished");
                    return;
                }
                if (!task.isSuccess()) {
                    // isRetried is set before resending, so a second failure finishes for real.
                    if (task.shouldRetry() && !task.isRetried()) {
                        task.setRetried(true);
                        //清除指定IP后重试
                        CommLogUtil.e(TAG, "Request failed, retry and clear specified IP:" + task.getServiceCodeDesc() + "," + task.getSpecificIP());
                        // The pinned IP is cleared so the retry can use any connection; the failed
                        // address is recorded as "ip@port".
                        task.setSpecificIP(null);
                        task.resetFinishFlag();
                        StringBuilder builder = new StringBuilder(task.getIpForLog());
                        builder.append("@").append("" + task.getPortForLog());
                        task.addUsedAddress(builder.toString());
                        task.setFailType(TaskFailEnum.NO_FAIL);
                        // The resend wraps this callback again: the new wrapper finishes for real
                        // and calls back here, where isRetried is true, so reallyFinish becomes
                        // true and the caller is notified once.
                        SOTPExecutor.this.sendTask(task, this);
                        reallyFinish = false;
                    } else {
                        reallyFinish = true;
                    }

                } else {
                    reallyFinish = true;
                }
                if (reallyFinish && onTaskFinishCallback != null) {
                    CommLogUtil.e(TAG, task.getSerialNumberString() + ":go back");
                    onTaskFinishCallback.onFinish();
                }
                if (task != null) {
                    reportHttpRequestInfo(SOTPExecutor.this, task.getHttpOperation(), "request_sotp_task_finish", task.getTraceIDV2());
                }
            }
        });
        // Three seconds after sending, a task still pending fails with CONNECTION_FAIL.
        TimerHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                SOTPExecutor.this.onConnectError(task);
            }
        }, TASK_WAIT_TIMEOUT);

        // Queued before the flush, so the flush sees the task.
        pendingTasks.add(task);
        flushTasks();
        if (task != null) {
            reportHttpRequestInfo(SOTPExecutor.this, task.getHttpOperation(), "request_sotp_sendTask", task.getTraceIDV2());
        }

    }


    /**
     * While true, sendTask fails each new task at once instead of queuing it.
     */
    public void setBlockAllRequest(boolean blockAllRequest) {
        this.blockAllRequest = blockAllRequest;
    }

}
