/*
 * Performs one polling step that reads the host's preload flags from CRNInstanceInfoRegistry. It
 * then either schedules the next step through PreloadListener or posts the shared load task. The
 * chain stops silently if the task is cancelled or the attempt count exceeds 50.
 */
package ctrip.android.reactnative.bus;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import com.facebook.react.runtime.ReactHostImpl;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class PreloadPollTask implements Runnable {
    public final PreloadListener listener;
    public final int attempt;
    public final ReactHostImpl host;
    public final boolean onlineUrl;

    public PreloadPollTask(PreloadListener listener, int attempt, ReactHostImpl host, boolean onlineUrl) {
        this.listener = listener;
        this.attempt = attempt;
        this.host = host;
        this.onlineUrl = onlineUrl;
    }

    @Override
    public void run() {
        if (listener.loadTask.isCancelled()) {
            return;
        }

        // This is a hard cap: past attempt 50 the step returns without posting the load task.
        if (attempt > 50) {
            return;
        }

        boolean isDidPreloadTask = CRNInstanceInfoRegistry.get(host).didPreloadTask;
        boolean isPreloadTaskDone = CRNInstanceInfoRegistry.get(host).preloadTaskDone;
        boolean logEnabled = LogUtil.xlgEnabled();
        if (logEnabled) {
            LogUtil.e("ReactNativeJS", "using preloadv2 isDidPreloadTask:" + isDidPreloadTask + ", isPreloadTaskDone:" + isPreloadTaskDone);
        }
        if (isDidPreloadTask) {
            try {
                // Once the preload has started, the shared task is marked as preloaded. Any
                // exception from this is ignored.
                listener.loadTask.setPreloaded(true);
            } catch (Exception ignored) {
            }
        }

        // Keep waiting while the preload is still running, or has not started within the attempt limit
        boolean keepPolling = false;
        // Example: for a non-online URL whose preload never starts, attempts 0 through 10 poll,
        // and attempt 11 posts the task, after about 110 ms. A started but unfinished preload
        // keeps polling whatever the count, until the cap of 50.
        if ((isDidPreloadTask || this.attempt <= (!onlineUrl ? 10 : 30)) && (!isDidPreloadTask || !isPreloadTaskDone)) {
            keepPolling = true;
        }

        if (keepPolling) {
            PreloadListener.pollPreload(listener, host, attempt + 1, onlineUrl);
        } else {
            // Removing the task before posting keeps it from being queued twice.
            ThreadUtils.removeCallback(listener.loadTask);
            ThreadUtils.post(listener.loadTask);
        }
    }
}
