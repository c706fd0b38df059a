/*
 * Process-wide coordinator that deduplicates downloads by URL. addDownLoadTask either re-points an
 * in-flight task's listener or creates a task, queues it on the executor and records it in
 * taskMap; each task removes its own entry through removeTask when done. All map changes and the
 * finished-file check share one lock.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CTVideoEditorFileDownLoadManager {

    /**
     * Created lazily with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    public volatile static CTVideoEditorFileDownLoadManager instance;

    public volatile static ConcurrentHashMap<String, CTVideoEditorDownLoadTask> taskMap = new ConcurrentHashMap<>();

    public static CTVideoEditorFileDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (CTVideoEditorFileDownLoadManager.class) {
                if (instance == null) {
                    instance = new CTVideoEditorFileDownLoadManager();
                }
            }
        }

        return instance;
    }

    /**
     * With core size 0, worker threads, all named Video_EditorFile, exit after 3 idle seconds; the
     * unbounded queue holds tasks waiting to run.
     */
    public final ExecutorService executor = new ThreadPoolExecutor(0, 2,
            3, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    return new Thread(runnable, "Video_EditorFile");
                }
            });

    public static final Object lock = new Object();

    public void removeTask(String url) {
        synchronized (lock) {
            taskMap.remove(url);
        }
    }

    public void addDownLoadTask(ICTVideoEditorFileDownLoadParam param, OnFileDownLoadListener listener) {
        // Submitting and recording happen under the same lock removeTask takes, so a task that
        // finishes instantly cannot remove its entry before it is put.
        synchronized (lock) {
            CTVideoEditorDownLoadTask task = taskMap.get(param.fetchDownLoadUrl());
            if (task != null) {
                // The running task is left alone and only its listener is replaced, so the
                // previous caller is no longer notified.
                task.setOnMusicDownLoadListener(listener);
            } else {
                task = new CTVideoEditorDownLoadTask(param);
                task.setOnMusicDownLoadListener(listener);
                executor.submit(task);
                taskMap.put(param.fetchDownLoadUrl(), task);
            }
        }
    }

    /**
     * Returns the hashed final path when a non-empty file is there, else null; the directory is
     * created as a side effect.
     */
    public String isCompleteFileExit(String downPath, String downUrl) {
        String filePath;
        synchronized (lock) {
            filePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(downPath, downUrl);
            if (!CTVideoEditorFileDownLoadUtil.isFileNotEmpty(filePath)) {
                filePath = null;
            }
        }

        return filePath;
    }

    public interface OnFileDownLoadListener<T> {

        void onResult(T model, String path);
    }
}
