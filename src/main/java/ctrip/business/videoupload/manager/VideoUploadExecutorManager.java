/*
 * Holds one lazily created upload thread pool that all callers share; taskComplete and
 * cancelAllTask both stop it with shutdownNow and clear the reference, so the next
 * getVideoUploadExecutor call builds a fresh pool.
 */
package ctrip.business.videoupload.manager;

import ctrip.foundation.ProguardKeep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@ProguardKeep
public class VideoUploadExecutorManager {

    private static final int VIDEO_UPLOAD_EXECUTOR_CORE_THREAD_COUNT = 4;
    private static int uploadThreadCount = VIDEO_UPLOAD_EXECUTOR_CORE_THREAD_COUNT;

    private static ExecutorService videoUploadExecutor;

    public static ExecutorService getVideoUploadExecutor() {
        if (videoUploadExecutor == null) {
            synchronized (VideoUploadExecutorManager.class) {
                if (videoUploadExecutor == null) {
                    // Core and maximum sizes are both 4, so the pool stays fixed. The priority
                    // queue has no comparator, so queued runnables must be Comparable. execute
                    // passes tasks on as they are, but submit wraps them in FutureTask, which is
                    // not Comparable.
                    videoUploadExecutor = new ThreadPoolExecutor(
                            uploadThreadCount,
                            uploadThreadCount,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<Runnable>());

                }
            }
        }
        return videoUploadExecutor;
    }

    public static void taskComplete() {
        if (videoUploadExecutor != null) {
            videoUploadExecutor.shutdownNow();
        }
        videoUploadExecutor = null;
    }

    public static void cancelAllTask() {
        if (videoUploadExecutor != null) {
            videoUploadExecutor.shutdownNow();
        }
        videoUploadExecutor = null;
    }
}
