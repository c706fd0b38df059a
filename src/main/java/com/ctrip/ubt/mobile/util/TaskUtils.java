package com.ctrip.ubt.mobile.util;

import android.os.AsyncTask;

/** Runs AsyncTasks on the thread pool executor, so they do not queue behind each other. */
public class TaskUtils {
    @SafeVarargs
    public static <P, Q, R> AsyncTask<P, Q, R> executeAsyncTask(AsyncTask<P, Q, R> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
