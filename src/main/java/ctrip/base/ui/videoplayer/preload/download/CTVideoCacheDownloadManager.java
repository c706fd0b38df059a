/*
 * Keeps at most one CTVideoCacheDownloadTask per video URL in tasksByUrl and runs the tasks on a
 * shared pool. enqueue either joins the callback to the URL's existing task or creates, registers
 * and submits a new one. removeTaskCallback detaches a callback and cancels the task once no
 * callbacks remain. Map changes are made under lock, and a finished task drops its own entry
 * through removeTask.
 */
package ctrip.base.ui.videoplayer.preload.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CTVideoCacheDownloadManager {

    public static volatile CTVideoCacheDownloadManager instance;

    /**
     * instance is volatile, so a thread that skips the synchronized block never sees a half-built
     * manager.
     */
    public static CTVideoCacheDownloadManager getInstance() {
        if (instance == null) {
            synchronized (CTVideoCacheDownloadManager.class) {
                if (instance == null) {
                    instance = new CTVideoCacheDownloadManager();
                }
            }
        }
        return instance;
    }

    public interface OnVideoCacheDownloadCallback {
        void onSuccess(String filePath);

        void onError();
    }

    /**
     * Threads share one name and end after 3 idle seconds; tasks wait in an unbounded queue.
     */
    public ExecutorService executor =
            new ThreadPoolExecutor(0, 3,
                    3L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "CTVideoCacheDownloadManager");
                }
            });

    public volatile ConcurrentHashMap<String, CTVideoCacheDownloadTask> tasksByUrl = new ConcurrentHashMap<>();
    public final Object lock = new Object();

    /**
     * Called by a finished task. It uses the same lock as enqueue so it cannot interleave with
     * enqueue's check-then-put. Only that task's own entry is removed, so a cancelled task never
     * drops a newer task enqueued for the same URL.
     */
    public void removeTask(String url, CTVideoCacheDownloadTask task) {
        synchronized (lock) {
            tasksByUrl.remove(url, task);
        }
    }

    /**
     * A null config or empty URL calls onError at once and creates no task. A second enqueue for a
     * registered URL only adds its callback, so both callers share one download.
     */
    public void enqueue(CTVideoCacheDownloadConfig downloadConfig, OnVideoCacheDownloadCallback callback) {
        synchronized (lock) {
            String url = downloadConfig != null ? downloadConfig.videoUrl : null;
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            CTVideoCacheDownloadTask task = tasksByUrl.get(url);
            if (task != null) {
                task.addCallback(callback);
            } else {
                task = new CTVideoCacheDownloadTask(downloadConfig);
                task.addCallback(callback);
                tasksByUrl.put(url, task);
                executor.submit(task);
            }
        }
    }

    public void removeTaskCallback(String url, OnVideoCacheDownloadCallback callback) {
        try {
            if (url == null || callback == null) {
                return;
            }
            synchronized (lock) {
                CTVideoCacheDownloadTask task = tasksByUrl.get(url);
                if (task != null) {
                    task.removeCallback(callback);
                    // Once the last callback leaves, the task is cancelled and unregistered, so
                    // the next enqueue for this URL starts a fresh task.
                    if (task.getCallbackLis().size() == 0) {
                        task.cancel();
                        tasksByUrl.remove(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
