package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;

/**
 * Runs a request's task once the network is back: the network is checked after each given wait,
 * and the task runs at the first check that finds it, or after the last wait in any case (it then
 * reports the missing network itself).
 */
public class NetworkRetryScheduler {

    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("network-retry");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Checks after first, then second, then third milliseconds. */
    public static void schedule(Runnable task, long first, long second, long third, String url) {
        scheduleWaits(task, new long[]{first, second, third}, url);
    }

    /** Checks after delay, then every period, count times. */
    public static void scheduleEvery(Runnable task, long delay, long period, int count, String url) {
        int checks = Math.max(1, count);
        long[] waits = new long[checks];
        waits[0] = delay;
        for (int i = 1; i < checks; i++) {
            waits[i] = period;
        }
        scheduleWaits(task, waits, url);
    }

    private static void scheduleWaits(final Runnable task, final long[] waits, final String url) {
        if (task == null) {
            return;
        }
        if (NetworkStateUtil.checkNetworkState()) {
            task.run();
            return;
        }
        check(task, waits, 0, url);
    }

    private static void check(final Runnable task, final long[] waits, final int index, final String url) {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean last = index >= waits.length - 1;
                if (NetworkStateUtil.checkNetworkState() || last) {
                    LogUtil.d("NetworkRetryScheduler", "run after " + (index + 1) + " checks: " + url);
                    task.run();
                } else {
                    check(task, waits, index + 1, url);
                }
            }
        }, Math.max(0, waits[index]));
    }
}
