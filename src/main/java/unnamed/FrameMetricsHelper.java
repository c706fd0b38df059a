/*
 * Counts per-frame rendering durations for registered activities as histograms of whole
 * milliseconds. The helper picks an implementation by API level: from 24 it attaches a
 * frame-metrics listener to each activity window, below 24 every call does nothing or returns
 * null. Flag bit i selects which duration is recorded into slot i of a nine-entry SparseIntArray
 * array, each mapping a millisecond value to a frame count. Callbacks run on one shared background
 * HandlerThread; callers read, detach or swap out the arrays through getMetrics, removeActivity
 * and resetMetrics.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FrameMetricsHelper {
    public final FrameMetricsBase impl;

    public FrameMetricsHelper() {
        // Flags 1 enables only bit 0, the total frame duration.
        this(1);
    }

    public FrameMetricsHelper(int flags) {
        if (Build.VERSION.SDK_INT >= 24) {
            this.impl = new FrameMetricsImpl(flags);
        } else {
            this.impl = new FrameMetricsBase();
        }
    }

    public void addActivity(@NonNull Activity activity) {
        this.impl.addActivity(activity);
    }

    @RequiresApi(24)
    public static class FrameMetricsImpl extends FrameMetricsBase {
        /**
         * Static, so every instance shares one background thread, started by the first
         * addActivity.
         */
        public static Handler sHandler;
        public static HandlerThread sThread;
        public final ArrayList<WeakReference<Activity>> activities;
        public int flags;
        public Window.OnFrameMetricsAvailableListener listener;
        /**
         * Slot i holds counts for flag bit 1 << i; a slot stays null until addActivity allocates
         * it, and a null slot records nothing.
         */
        public SparseIntArray[] metrics;

        public FrameMetricsImpl(int flags) {
            this.metrics = new SparseIntArray[9];
            this.activities = new ArrayList<>();
            this.listener = new Window.OnFrameMetricsAvailableListener() {
                @Override
                public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
                    // Each enabled bit routes one FrameMetrics duration into its slot; 0x20 goes
                    // to slot 5 and 0x40 to slot 6, matching bit positions whatever the check
                    // order.
                    if ((FrameMetricsImpl.this.flags & 1) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[0], frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 2) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[1], frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 4) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[2], frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 8) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[3], frameMetrics.getMetric(FrameMetrics.DRAW_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 0x10) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[4], frameMetrics.getMetric(FrameMetrics.SYNC_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 0x40) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[6], frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 0x20) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[5], frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 0x80) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[7], frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
                    }
                    if ((FrameMetricsImpl.this.flags & 0x100) != 0) {
                        FrameMetricsImpl.this.recordMetric(FrameMetricsImpl.this.metrics[8], frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
                    }
                }
            };
            // The listener reads flags on each callback, so setting it after creating the listener
            // is enough.
            this.flags = flags;
        }

        public void addActivity(Activity activity) {
            if (sThread == null) {
                sThread = new HandlerThread("FrameMetricsAggregator");
                sThread.start();
                sHandler = new Handler(sThread.getLooper());
            }
            // Only missing slots for enabled bits are created, so earlier counts survive repeated
            // adds, and slots emptied by resetMetrics are recreated here.
            for (int i = 0; i <= 8; i++) {
                if (this.metrics[i] == null && (this.flags & (1 << i)) != 0) {
                    this.metrics[i] = new SparseIntArray();
                }
            }
            // Callbacks arrive on the shared background thread, not the main thread.
            activity.getWindow().addOnFrameMetricsAvailableListener(this.listener, sHandler);
            // Weak references keep this list from holding an activity alive.
            this.activities.add(new WeakReference(activity));
        }

        public SparseIntArray[] getMetrics() {
            return this.metrics;
        }

        public SparseIntArray[] removeActivity(Activity activity) {
            Iterator<WeakReference<Activity>> iterator = this.activities.iterator();
            while (iterator.hasNext()) {
                WeakReference next = iterator.next();
                // Matches by identity and drops only the first entry; breaking right after remove
                // stops the iterator from continuing over a modified list.
                if (next.get() == activity) {
                    this.activities.remove(next);
                    break;
                }
            }
            // The listener is detached even when no entry matched.
            activity.getWindow().removeOnFrameMetricsAvailableListener(this.listener);
            // These are the live arrays, still updated by any other attached windows.
            return this.metrics;
        }

        public SparseIntArray[] resetMetrics() {
            // Hands back the accumulated arrays and starts an all-null set; until addActivity runs
            // again, frames are dropped because every slot is null.
            SparseIntArray[] sparseIntArrArr = this.metrics;
            this.metrics = new SparseIntArray[9];
            return sparseIntArrArr;
        }

        // Rounds the duration from nanoseconds to milliseconds and counts it.
        public void recordMetric(SparseIntArray sparseIntArray, long durationNanos) {
            if (sparseIntArray != null) {
                // Adding 500000 rounds to nearest: 16600000 ns gives 17 ms, 16400000 ns gives 16
                // ms.
                int durationMillis = (int) ((500000 + durationNanos) / 1000000);
                // Negative durations are skipped; a missing key reads as 0, so the first hit
                // stores 1.
                if (durationNanos >= 0) {
                    sparseIntArray.put(durationMillis, sparseIntArray.get(durationMillis) + 1);
                }
            }
        }
    }

    /**
     * Without frame metrics (before API 24) nothing is counted: adding does nothing and the others
     * answer null, as the helper's @Nullable getters allow. FrameMetricsImpl overrides all four.
     */
    public static class FrameMetricsBase {
        FrameMetricsBase() {
        }

        public void addActivity(Activity activity) {
        }

        public SparseIntArray[] getMetrics() {
            return null;
        }

        public SparseIntArray[] removeActivity(Activity activity) {
            return null;
        }

        public SparseIntArray[] resetMetrics() {
            return null;
        }
    }

    @Nullable
    public SparseIntArray[] getMetrics() {
        return this.impl.getMetrics();
    }

    @Nullable
    public SparseIntArray[] removeActivity(@NonNull Activity activity) {
        return this.impl.removeActivity(activity);
    }

    @Nullable
    public SparseIntArray[] resetMetrics() {
        return this.impl.resetMetrics();
    }
}
