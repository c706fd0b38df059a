/*
 * Runs video compression tasks one at a time from a shared queue. Adding a task attaches an end
 * listener and enqueues the task. Both enqueueing and the end of a task call executeNextTask under
 * the same lock, and it starts the head task only when no queued task reports running. cancelTask
 * cancels and drops every task whose key matches.
 */
package ctrip.business.videoupload.manager;

import ctrip.business.videoupload.task.VideoCompressTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoUploadCompressManager {

    private static VideoUploadCompressManager instance = null;

    public static VideoUploadCompressManager getInstance() {
        if (instance == null) {
            synchronized (VideoUploadCompressManager.class) {
                if (instance == null) {
                    instance = new VideoUploadCompressManager();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();

    /**
     * The list is copy-on-write, so cancelTask can remove entries while iterating without a
     * ConcurrentModificationException, because the loop walks a snapshot.
     */
    private final List<VideoCompressTask> mCompressTasks = new CopyOnWriteArrayList<>();

    public void addCompressTask(final VideoCompressTask compressTask) {
        if (compressTask == null) {
            return;
        }
        // The listener is set before the task is queued, so the end of the task removes it and
        // starts the next queued task.
        compressTask.setOnTaskEndListener(new VideoCompressTask.OnTaskEndListener() {
            @Override
            public void onTaskEnd() {
                synchronized (lock) {
                    mCompressTasks.remove(compressTask);
                    executeNextTask();
                }

            }
        });
        synchronized (lock) {
            mCompressTasks.add(compressTask);
            executeNextTask();
        }
    }

    private void executeNextTask() {
        //先看看队列中有没有正在运行的任务
        boolean isTaskRunning = false;
        // Both callers hold lock, so this running check and the start of the head task cannot
        // interleave with an add or with the end of a task.
        for (VideoCompressTask compressTask : mCompressTasks) {
            if (compressTask.isTaskRunning()) {
                isTaskRunning = true;
            }
        }

        //队列中没有正在运行的任务，并且队列不为空的话，运行队列中的第一项
        if (!isTaskRunning && mCompressTasks.size() > 0) {
            mCompressTasks.get(0).run();
        }
    }

    /**
     * 取消队列中所有key匹配的任务并将其从队列中移除
     *
     * @return 任务是否被找到并被取消
     */
    public boolean cancelTask(String key) {
        if (key == null) {
            return false;
        }

        boolean result = false;
        synchronized (lock) {
            for (VideoCompressTask compressTask : mCompressTasks) {
                if (key.equals(compressTask.getKey())) {
                    compressTask.cancel();
                    mCompressTasks.remove(compressTask);
                    result = true;
                }
            }
        }

        return result;
    }
}
