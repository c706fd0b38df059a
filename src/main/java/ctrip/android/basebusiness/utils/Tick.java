package ctrip.android.basebusiness.utils;

import java.util.ArrayDeque;
import java.util.Deque;

import ctrip.foundation.util.LogUtil;

/**
 * Measures how long named steps take: start(name) opens a step on the current thread, end()
 * closes the latest open one there and logs its duration. Steps nest.
 */
public class Tick {

    private static final String TAG = "Tick";

    /**
     * One stack per thread, so steps on different threads never close each other.
     */
    private static final ThreadLocal<Deque<Object[]>> STEPS = new ThreadLocal<Deque<Object[]>>() {
        @Override
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public static void start(String name) {
        STEPS.get().push(new Object[]{name, System.nanoTime()});
    }

    public static void end() {
        // Takes the most recently started step. end() with no open step does nothing.
        Object[] step = STEPS.get().poll();
        if (step == null) {
            return;
        }
        // Whole milliseconds, truncated: 1.9ms logs as 1ms.
        long costMs = (System.nanoTime() - (Long) step[1]) / 1000000L;
        LogUtil.d(TAG, step[0] + " cost " + costMs + "ms");
    }
}
