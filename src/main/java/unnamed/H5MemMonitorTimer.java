/*
 * Holds the shared static Timer and TimerTask for H5 memory monitoring. stopMemoryMonitor cancels
 * and nulls each one if set, and moves H5MemMonitorState from RUNNING to STOPED.
 */
package unnamed;

import ctrip.android.view.h5.util.H5MemMonitorState;
import ctrip.foundation.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class H5MemMonitorTimer {
    /**
     * 定时器
     */
    public static Timer timer = null;
    /**
     * 定时器任务
     */
    public static TimerTask timerTask = null;


    /**
     * 停止定时器
     */
    public static void stopMemoryMonitor() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            timer.purge();
            timer = null;
            LogUtil.d("ZZ", "timer.cancel()");
        }
        if (timerTask != null) {
            timerTask.cancel();
            LogUtil.d("ZZ", "task.cancel()");
            timerTask = null;
        }
        if (H5MemMonitorState.getState() == H5MemMonitorState.RUNNING) {
            H5MemMonitorState.setState(H5MemMonitorState.STOPED);
        }
    }
}
