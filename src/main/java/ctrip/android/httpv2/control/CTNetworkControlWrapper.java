/*
 * Wraps one network request for the control executor, carrying its URL, tag, priority, extras and
 * timestamps. compareTo orders the executor's priority queue: higher priority value first, then
 * earlier creation. run stamps the execute time and calls the ControlPassListener. finish records
 * the first end type and time and then notifies the single FinishListener, which the executor uses
 * to free the slot.
 */
package ctrip.android.httpv2.control;

import androidx.annotation.NonNull;

import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.NetworkTaskPriority;

/**
 * 网络请求管控任务类：网络请求管控任务类包装了需要被管控的任务，及其业务优先级。
 */
public class CTNetworkControlWrapper implements Runnable, Comparable<CTNetworkControlWrapper> {

    public enum FINISH_TYPE {
        NONE,
        NORMAL,
        TIMEOUT,
        EXCEPTION,
        CANCEL
    }

    public interface ControlPassListener {
        void onControlPass(CTNetworkControlWrapper task);
     }

    public interface FinishListener {
        void onFinish(FINISH_TYPE finishType);
    }

    // 请求url地址
    public String networkUrl;

    // 任务优先级，默认：中
    public NetworkTaskPriority priority = NetworkTaskPriority.DEFAULT;

    // 请求结束类型
    public FINISH_TYPE finishType = FINISH_TYPE.NONE;

    // 实际放到线程池的时间
    public long submitTime;

    // 放到CTNetworkControlExecutor的时间
    public long inQueueTime;

    // 任务创建时间
    public final long createTime;

    // 任务执行时间
    public long executeTime;

    // 任务结束时间
    public long finishTime;

    public String requestTag;

    public final Map<String, String> extras = new HashMap<>();

    /**
     * Called by run when the task is allowed to start; may be null, in which case run only stamps
     * the time.
     */
    public final ControlPassListener listener;

    /**
     * Only one listener is kept; setCallback replaces it, and the executor sets its own in
     * execute.
     */
    public FinishListener callback;

    /*
     * 创建管控任务包装对象
     */
    public static CTNetworkControlWrapper create(ControlPassListener listener) {
        return new CTNetworkControlWrapper(listener);
    }

    public CTNetworkControlWrapper(ControlPassListener listener) {
        this.listener = listener;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public int compareTo(CTNetworkControlWrapper other) {
        // Example: values 3 and 1 give diff 2 and return -2, so this sorts first; on a tie the
        // earlier createTime wins, and the same millisecond returns 0.
        int diff = this.priority.getValue() - other.priority.getValue();
        if (diff == 0) {
            return Long.compare(this.createTime, other.createTime);
        }
        // 降序：优先级数值大的排在前面
        return -diff;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public NetworkTaskPriority getPriority() {
        return this.priority;
    }

    /**
     * Milliseconds turned into seconds, e.g. 2500 gives 2.5; stays meaningless until run sets
     * executeTime.
     */
    public double getQueueWaitSeconds() {
        return (this.executeTime - this.inQueueTime) / 1000D;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * Only NONE counts as unfinished.
     */
    public boolean isFinished() {
        return this.finishType != FINISH_TYPE.NONE;
    }

    public void putExtra(String key, String value) {
        if (key == null) {
            return;
        }
        this.extras.put(key, value);
    }

    /**
     * The first end type wins; e.g. TIMEOUT followed by NORMAL stays TIMEOUT, and the callback
     * fires once.
     */
    public void finish(FINISH_TYPE finishType) {
        if (isFinished()) {
            // 已结束的任务忽略重复结束
            return;
        }
        LogUtil.d("CTNetworkControlExecutor","任务结束，结束类型：" + finishType + " 任务：" + this);
        this.finishTime = System.currentTimeMillis();
        this.finishType = finishType;
        if (callback != null) {
            callback.onFinish(finishType);
        }
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    public void setCallback(FinishListener callback) {
        this.callback = callback;
    }

    public void setPriority(@NonNull NetworkTaskPriority priority) {
        this.priority = priority;
    }

    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    @Override
    public void run() {
        // Runs on the pool thread; run does not finish the task, so it stays running until finish
        // is called or the timeout fires.
        this.executeTime = System.currentTimeMillis();
        LogUtil.d("CTNetworkControlExecutor","线程池内部等待时间：" + (executeTime - submitTime) + "管控队列等待时间：" + (executeTime - inQueueTime) + " thread:" + Thread.currentThread().getName());
        if (listener != null) {
            listener.onControlPass(this);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // "被管控耗时" is executeTime minus createTime, and it is negative while run has not happened.
        return "CTNetworkControlWrapper{" +
                "networkUrl=" + networkUrl +
                ", finishType=" + finishType +
                ", inQueueTime=" + inQueueTime +
                ", createTime=" + createTime +
                ", executeTime=" + executeTime +
                ", finishTime=" + finishTime +
                ", requestTag=" + requestTag +
                ", 被管控耗时=" + (executeTime - createTime) +
                ", mPriority=" + priority.getValue() +
                '}';
    }



}
