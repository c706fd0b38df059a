/*
 * Schedules Runnable tasks on a shared pool, with delays, cancellation by id and per-serial
 * ordering, using the static tasks list guarded by the class lock. execute submits a task at once
 * unless another task with its serial is running, in which case it only queues it; either way, a
 * task with an id or serial is listed. When a listed task finishes or is cancelled, postExecute
 * unlists it and starts the oldest queued task with the same serial, shortening that task's delay
 * by the time it has already waited.
 */
package ctrip.base.ui.videoeditor.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs tasks off the UI thread. A task can be delayed, cancelled by its id, and tasks sharing a
 * serial name run one after another in the order they were added.
 */
public final class VideoEditBackgroundExecutor {

    /**
     * The pool holds twice the processor count, e.g. 8 threads on 4 cores.
     */
    public static final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
    public static final List<Task> tasks = new ArrayList<>();

    public static synchronized void execute(Task task) {
        Future<?> future = null;
        if (task.serial == null || !hasSerialRunning(task.serial)) {
            task.executionAsked = true;
            future = directExecute(task, task.remainingDelay);
        }
        // Tasks with neither an id nor a serial are never listed. A queued serial task is listed
        // with a null future, which marks it as waiting. A task whose managed flag is set is not
        // re-listed.
        if ((task.id != null || task.serial != null) && !task.managed.get()) {
            task.future = future;
            tasks.add(task);
        }
    }

    public static Future<?> directExecute(Runnable runnable, long delay) {
        if (delay > 0) {
            return executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
        return executor.submit(runnable);
    }

    /**
     * Cancels every task with this id that has not finished; running ones are interrupted only
     * when mayInterruptIfRunning.
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        // Walking backwards lets tasks.remove(i) drop an entry without shifting the entries still
        // to visit.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            Task task = tasks.get(i);
            if (TextUtils.equals(id, task.id)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                    // Setting managed first makes a later run() return without executing. It also
                    // ensures postExecute runs once for this task, which starts the next task in
                    // its serial.
                    if (!task.managed.getAndSet(true)) {
                        task.postExecute();
                    }
                } else if (!task.executionAsked) {
                    // A queued task that never started is simply unlisted, so it never runs.
                    tasks.remove(i);
                }
            }
        }
    }

    public static boolean hasSerialRunning(String serial) {
        for (Task task : tasks) {
            // Only started tasks count, so queued tasks with the same serial do not block.
            if (task.executionAsked && serial.equals(task.serial)) {
                return true;
            }
        }
        return false;
    }

    public static Task take(String serial) {
        int len = tasks.size();
        for (int i = 0; i < len; i++) {
            if (serial.equals(tasks.get(i).serial)) {
                // The first match is the earliest queued, which keeps add order.
                return tasks.remove(i);
            }
        }
        return null;
    }

    public abstract static class Task implements Runnable {

        public final String id;
        public long remainingDelay;
        public long targetTimeMillis;
        public final String serial;
        public boolean executionAsked;
        public Future<?> future;
        public final AtomicBoolean managed = new AtomicBoolean();

        /**
         * @param id     for cancelAll; "" or null when never cancelled
         * @param delay  milliseconds before running
         * @param serial tasks with the same non-empty serial run one at a time
         */
        public Task(String id, long delay, String serial) {
            // An empty id or serial is stored as null, the same as none.
            if (!"".equals(id)) {
                this.id = id;
            } else {
                this.id = null;
            }
            if (delay > 0) {
                remainingDelay = delay;
                targetTimeMillis = System.currentTimeMillis() + delay;
            }
            if (!"".equals(serial)) {
                this.serial = serial;
            } else {
                this.serial = null;
            }
        }

        @Override
        public void run() {
            // The flag lets only one of run and cancelAll act on a task.
            if (managed.getAndSet(true)) {
                return;
            }
            try {
                execute();
            } finally {
                postExecute();
            }
        }

        public abstract void execute();

        public final void postExecute() {
            if (id == null && serial == null) {
                return;
            }
            synchronized (VideoEditBackgroundExecutor.class) {
                tasks.remove(this);
                if (serial != null) {
                    Task next = take(serial);
                    if (next != null) {
                        if (next.remainingDelay != 0) {
                            // Example: a 500 ms delay set at time 1000 targets 1500. If the
                            // predecessor ends at 1300, the task waits 200 ms more; if it ends at
                            // 1700, the task runs at once. Undelayed tasks keep 0.
                            next.remainingDelay = Math.max(0L, next.targetTimeMillis - System.currentTimeMillis());
                        }
                        VideoEditBackgroundExecutor.execute(next);
                    }
                }
            }
        }
    }
}
