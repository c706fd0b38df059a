/*
 * Polls memory use once a second on a background timer thread and records each reading, along with
 * available memory, through the config provider. When a reading exceeds lowMemoryThresholdMb it
 * sends an APP_LOW_MEMORY_WARNING broadcast. start and stop share the static timer and task plus a
 * global monitor state; stop cancels both and clears the fields.
 */
package unnamed;

import android.content.Intent;

import ctrip.android.view.h5v2.performance.H5MemMonitorState;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MemoryMonitor {
  public static Timer timer;
  public static TimerTask timerTask;
  /**
   * Compared against getRunningMemory's value on every tick, so a change takes effect on the next
   * tick.
   */
  public static int lowMemoryThresholdMb = 700; // default
  
  public static int getLowMemoryThresholdMb() {
    return lowMemoryThresholdMb;
  }
  
  public static void start() {
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        // Readings are taken only in the main process; in other processes the timer still fires
        // but each tick returns at once.
        if (!H5Util.isMainProcess(FoundationContextHolder.context)) {
          return;
        }
        double memUsage = DeviceUtil.getRunningMemory(FoundationContextHolder.context);
        AppConfigManager.getConfigProvider().recordPage(FoundationContextHolder.context, "OtherPrivateDirty", String.valueOf(memUsage));
        AppConfigManager.getConfigProvider().recordPage(FoundationContextHolder.context, "MemoryInfo", DeviceUtil.getAvailMemory(FoundationContextHolder.context));
        if (memUsage > getLowMemoryThresholdMb()) {
          Intent intent = new Intent();
          intent.setAction("APP_LOW_MEMORY_WARNING");
          FoundationContextHolder.context.sendBroadcast(intent);
        }
      }
    };
    // First run after 5000 ms, then repeats with a 1000 ms fixed delay on the Timer's own thread.
    timer.schedule(timerTask, 5000, 1000);
    H5MemMonitorState.setState(H5MemMonitorState.RUNNING);
  }
  
  public static void stop() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
      LogUtil.d("ZZ", "timer.cancel()");
    }
    
    if (timerTask != null) {
      timerTask.cancel();
      LogUtil.d("ZZ", "task.cancel()");
      timerTask = null;
    }
    // Moves the state to stopped only when it is running, so any other state set elsewhere is
    // kept.
    if (H5MemMonitorState.getState() == H5MemMonitorState.RUNNING)
      H5MemMonitorState.setState(H5MemMonitorState.STOPED);
  }
}
