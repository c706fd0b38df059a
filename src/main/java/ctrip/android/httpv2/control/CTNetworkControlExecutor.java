/*
 * Queues CTNetworkControlWrapper tasks by priority and starts them on a cached thread pool only
 * while fewer than the configured maximum are running. execute assigns a priority, installs a
 * finish callback, enqueues the task, runs a health check and calls scheduleNext. scheduleNext
 * posts to a dedicated HandlerThread, which starts queued tasks one per post until the queue is
 * empty or the limit is reached. Each started task gets a delayed timeout message, and any finish
 * removes it from runningTasks and schedules again. When too many default-or-higher tasks wait,
 * checkHealth lifts the limit (controlEnabled false) until a finishing task sees a free slot.
 */
package ctrip.android.httpv2.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NetworkQualityMonitor;
import unnamed.NetworkTaskPriority;

/**
 * 网络请求管控执行器：按优先级排队，并限制同时执行的任务数量
 */
public class CTNetworkControlExecutor implements Executor {
    // 单例实例
    public static final CTNetworkControlExecutor INSTANCE = new CTNetworkControlExecutor();

    /**
     * Unbounded pool: the concurrency limit comes from the runningTasks count, not from the pool
     * size.
     */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Runs both timeout messages and scheduling posts on one thread, so they never overlap each
     * other.
     */
    public final Handler timeoutHandler;

    /**
     * Waiting-queue size at the last routine report; a report fires each time the queue is 10
     * above it, e.g. 0 → report at 10, then at 20. It is only raised, so after draining, the queue
     * must grow 10 past the old mark again.
     */
    public int lastCleanupSize = 0;

    /**
     * 等待执行的任务队列，按优先级排序
     */
    public final PriorityBlockingQueue<CTNetworkControlWrapper> waitingQueue = new PriorityBlockingQueue<>();

    // 执行中的任务
    public final CopyOnWriteArrayList<CTNetworkControlWrapper> runningTasks = new CopyOnWriteArrayList<>();

    /**
     * True enforces the concurrency limit; false is expansion mode, where every queued task may
     * start.
     */
    public final AtomicBoolean controlEnabled = new AtomicBoolean(true);
    /**
     * Keeps more than one health-check job from being queued at a time.
     */
    public final AtomicBoolean healthCheckRunning = new AtomicBoolean(false);

    private static final int MSG_TIMEOUT = 2;

    /**
     * 获取单例实例
     *
     * @return CTNetworkControlExecutor 实例
     */
    public static CTNetworkControlExecutor getInstance() {
        return INSTANCE;
    }

    public CTNetworkControlExecutor() {
        // 处理任务超时消息及任务调度的线程
        HandlerThread thread = new HandlerThread("CTNetworkControlExecutorThread");
        thread.start();
        // Handles only MSG_TIMEOUT; finish ignores tasks that are already finished, so a late
        // timeout has no effect.
        timeoutHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    CTNetworkControlWrapper task = (CTNetworkControlWrapper) msg.obj;
                    if (task != null) {
                        task.finish(CTNetworkControlWrapper.FINISH_TYPE.TIMEOUT);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void execute(Runnable controlledTask) {

        LogUtil.d("CTNetworkControlExecutor","Executor 收到管控任务： " + controlledTask);

        // Runnables that are not wrappers are dropped without running.
        if (!(controlledTask instanceof CTNetworkControlWrapper)) {
            return;
        }

        CTNetworkControlWrapper task = (CTNetworkControlWrapper)controlledTask;

        // Queue entry time, later used for the task's queue wait time.
        task.inQueueTime = System.currentTimeMillis();

        if (CTNetworkControlConfig.getInstance().isUrlInBlackList(task.getNetworkUrl())) {
            LogUtil.d("CTNetworkControlExecutor","黑名单任务，不管控，直接执行：");
            // Blacklisted tasks run synchronously on the caller's thread, with no callback,
            // timeout or slot.
            task.run();
            return;
        }

        // 赋予优先级
        CTNetworkControlConfig.getInstance().assignPriority(task);
        LogUtil.d("CTNetworkControlExecutor","任务的优先级：" + task.getPriority().getValue() + " 任务：" + task);

        // The callback is what frees the slot; a task that never finishes stays in runningTasks
        // until its timeout fires.
        task.setCallback(new CTNetworkControlWrapper.FinishListener() {
            @Override
            public void onFinish(CTNetworkControlWrapper.FINISH_TYPE finishType) {
                runningTasks.remove(task);
                // A TIMEOUT finish comes from the delivered message itself, so there is nothing
                // left to remove.
                if (finishType != CTNetworkControlWrapper.FINISH_TYPE.TIMEOUT) {
                    timeoutHandler.removeMessages(MSG_TIMEOUT, task);
                }

                // compareAndSet makes only one finishing task switch control back on and report
                // it.
                if (hasFreeSlot() && controlEnabled.compareAndSet(false, true)) {
                    reportHealth(-1);
                    LogUtil.d("CTNetworkControlExecutor", "重新开始管控");
                }
                scheduleNext();
            }
        });

        waitingQueue.offer(task);

        // Checks health after enqueueing, so the size it compares includes this task.
        checkHealth();

        scheduleNext();
    }

    public void cancel(CTNetworkControlWrapper task) {
        if (task == null) {
            return;
        }

        // 还未执行的任务从等待队列中移除
        if (waitingQueue.remove(task)) {
            LogUtil.d("CTNetworkControlExecutor","移除等待任务：" + task);
            task.finish(CTNetworkControlWrapper.FINISH_TYPE.CANCEL);
        }

        // For a running task this only marks it canceled and frees its slot through the callback;
        // the pool thread is not interrupted.
        finishRunningTask(task);
    }

    /**
     * Matches the request tag by equals, not the network URL.
     */
    public void cancelByUrl(String url) {
        if (url == null) {
            return;
        }

        // 移除等待执行的任务
        for (CTNetworkControlWrapper task : waitingQueue) {
            // The queue's iterator walks a copy, so removing inside the loop does not disturb it.
            if (url.equals(task.getRequestTag()) && waitingQueue.remove(task)) {
                LogUtil.d("CTNetworkControlExecutor","移除等待任务：" + task);
                task.finish(CTNetworkControlWrapper.FINISH_TYPE.CANCEL);
            }
        }

        // 结束正在执行的任务
        for (CTNetworkControlWrapper task : runningTasks) {
            if (url.equals(task.getRequestTag())) {
                finishRunningTask(task);
            }
        }
    }

    public final void checkHealth() {

        // Routine report driven only by queue growth, independent of the threshold below.
        if (waitingQueue.size() - lastCleanupSize >= 10) {
            lastCleanupSize = waitingQueue.size();
            reportHealth(-1);
        }

        final int THRESHOLD = CTNetworkControlConfig.getInstance().getRequestControlExpansionThreshold();

        LogUtil.d("CTNetworkControlExecutor","健康度检查 阈值：" + THRESHOLD + " 当前等待任务：" + waitingQueue.size());

        // Example: with threshold 120, a queue of 121 starts a count job unless a job is running
        // or control is already lifted.
        if (waitingQueue.size() > THRESHOLD && !healthCheckRunning.get() && controlEnabled.get()) {

            healthCheckRunning.set(true);

            // Counting runs on the pool thread so execute does not wait on it.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("CTNetworkControlExecutor", "开始执行队列健康度检查：");

                        int count = 0;

                        // 统计默认及以上优先级的等待任务
                        for (CTNetworkControlWrapper task : waitingQueue) {

                            // Tasks whose priority value is below DEFAULT's are left out; 121
                            // waiting with 30 of them below DEFAULT gives 91, which keeps control
                            // on.
                            if (task.getPriority().getValue() >= NetworkTaskPriority.DEFAULT.getValue()) {
                                count++;
                            }
                        }

                        if (count > THRESHOLD) {
                            LogUtil.d("CTNetworkControlExecutor", "队列健康度差，执行所有任务");
                            controlEnabled.set(false);
                            reportHealth(count);
                            // Needed so queued tasks start at once; isAllowedToStart now returns
                            // true.
                            scheduleNext();
                        }
                    } finally {
                        // Resets the flag even if counting throws, so later checks can run again.
                        healthCheckRunning.set(false);
                    }
                }
            });
        }
    }

    /**
     * 提交任务到线程池执行，并设置超时消息。
     */
    public final void executeTask(CTNetworkControlWrapper task) {

        task.submitTime = System.currentTimeMillis();
        // Added before the pool starts it, so hasFreeSlot already counts this task on the next
        // scheduling step.
        runningTasks.add(task);
        threadPool.execute(task);
        final Message msg = Message.obtain();
        msg.what = MSG_TIMEOUT;
        msg.obj = task;
        final int MAX_RUNNING_SECONDS = CTNetworkControlConfig.getInstance().getRequestControlMaximumRunningTime();
        // Seconds are converted to milliseconds: the default 15 gives 15000 ms.
        timeoutHandler.sendMessageDelayed(msg, MAX_RUNNING_SECONDS * 1000L);

    }

    /**
     * 以取消状态结束执行中的任务。
     */
    public final void finishRunningTask(CTNetworkControlWrapper task) {

        if (task == null) {
            return;
        }

        LogUtil.d("CTNetworkControlExecutor","结束执行中的任务：" + task);
        task.finish(CTNetworkControlWrapper.FINISH_TYPE.CANCEL);
    }

    public final boolean isAllowedToStart() {
        // 如果未开启管控，则可进入线程池执行，
        // 如果开启管控，则判断当前管控的线程数量是否未达上限，是则可进入线程池执行
        return !controlEnabled.get() || hasFreeSlot();
    }

    /**
     * Example: max 8 with 8 running returns false; expansion can push the running count above the
     * max.
     */
    public final boolean hasFreeSlot() {
        final int MAX_CONCURRENT_COUNT = CTNetworkControlConfig.getInstance().getSharedNetworkQueueMaxConcurrentCount();
        return runningTasks.size() < MAX_CONCURRENT_COUNT;
    }

    /**
     * Routine reports pass -1; the expansion path passes the counted default-or-higher tasks.
     */
    public final void reportHealth(final int highCount) {
        HashMap<String, String> map = new HashMap<>();
        // Sent as "true" while the limit is lifted.
        map.put("expansion", "" + !controlEnabled.get());
        map.put("ABVersion", CTNetworkControlConfig.getInstance().getRequestControlABVersion());
        map.put("maxConcurrentCount", "" + CTNetworkControlConfig.getInstance().getSharedNetworkQueueMaxConcurrentCount());
        map.put("maximumRunningTime", "" + CTNetworkControlConfig.getInstance().getRequestControlMaximumRunningTime());
        map.put("expansionThreshold", "" + CTNetworkControlConfig.getInstance().getRequestControlExpansionThreshold());
        map.put("runningCount", "" + runningTasks.size());
        map.put("waitingCount", "" + waitingQueue.size());
        map.put("highCount", "" + highCount);
        map.put("qualityType", "" + NetworkQualityMonitor.getInstance().getQualityType());

        StringBuilder sb = new StringBuilder();
        for (CTNetworkControlWrapper task : runningTasks) {
            sb.append(task.toString());
            sb.append("------");
        }

        map.put("runningTasksDetail", sb.toString());

        UBTLogUtil.logDevTrace("o_control_healthy_check", map);
    }

    /**
     * Goes negative in expansion mode, e.g. max 8 with 11 running gives -3.
     */
    public final int getAvailableChannels() {
        return CTNetworkControlConfig.getInstance().getSharedNetworkQueueMaxConcurrentCount() - runningTasks.size();
    }

    public final void scheduleNext() {

        LogUtil.d("CTNetworkControlExecutor", "scheduleNext 剩余通道:" + getAvailableChannels() + " 剩余等待任务：" + waitingQueue.size() + " runningTask:" + runningTasks.size() + " 是否管控中：" + controlEnabled.get());

        // 调度操作在 timeoutHandler 的线程中串行执行
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each post starts at most one task and then posts again, so a burst drains one
                // task per post until the limit or an empty queue stops it.
                if (waitingQueue.peek() != null && isAllowedToStart()) {
                    CTNetworkControlWrapper next = waitingQueue.poll();
                    if (next != null) {
                        executeTask(next);
                    }

                    // 继续处理下一个任务
                    scheduleNext();
                } else {
                    LogUtil.d("CTNetworkControlExecutor", "不执行下一个，当前等待大小：" + waitingQueue.size() + " runningTask：" + runningTasks.size());
                }
            }
        });
    }
}
