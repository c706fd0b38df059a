/*
 * Queues image files for upload by path and runs them one at a time on a private executor.
 * enqueueUpload adds a task for a path only when none is pending for it. UploadFileTask reads the
 * file bytes and uploads them through ImageUploader. When the result arrives, the task removes its
 * path from pendingTasks and deletes the file unless the status is FAIL. It then passes the result
 * to the most recently set callback. pendingTasks and lock are shared by enqueueing and removal.
 */
package ctrip.android.service.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.BitmapUtils;

public class CTUploadFileListManager {

    public static CTUploadFileListManager instance = null;

    /**
     * Keyed by file path, and it holds only uploads that have not yet reported a result.
     */
    public static Map<String, UploadFileTask> pendingTasks = new ConcurrentHashMap<>();
    public static final Object lock = new Object();

    /**
     * With core size 0 and an unbounded queue, the pool starts one thread for the first task and
     * queues the rest. Tasks therefore run one after another, and the thread exits after 2 idle
     * seconds.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(0,
            1,
            2, // Keep idle threads alive for 2 seconds
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "CTUploadFileListManager");
                }
            });

    public static CTUploadFileListManager getInstance() {
        if (instance == null) {
            synchronized (CTUploadFileListManager.class) {
                if (instance == null) {
                    instance = new CTUploadFileListManager();
                }
            }
        }
        return instance;
    }

    public void enqueueUpload(String filePath, CTUploadFileImageModel model, CTUploadFileImageCallback callback) {
        try {
            // The lookup and insert are under one lock, so two calls for the same path cannot
            // create two tasks.
            synchronized (lock) {
                // An empty path is ignored and the callback is never called.
                if (!TextUtils.isEmpty(filePath)) {
                    UploadFileTask task = pendingTasks.get(filePath);
                    if (task == null) {
                        task = new UploadFileTask(filePath, model);
                        pendingTasks.put(filePath, task);
                        executor.submit(task);
                    }
                    // A repeated call for a pending path replaces the callback, so only the latest
                    // caller hears the result.
                    task.setCallback(callback);
                }
            }
        } catch (Exception e) {
            // Any failure while queuing is only printed and is never reported through the
            // callback.
            e.printStackTrace();
        }
    }

    public void removeTask(String filePath) {
        synchronized (lock) {
            pendingTasks.remove(filePath);
        }
    }

    public class UploadFileTask implements Runnable {
        public String filePath;
        public CTUploadFileImageModel model;
        public CTUploadFileImageCallback callback;

        public UploadFileTask(String filePath, CTUploadFileImageModel model) {
            this.filePath = filePath;
            this.model = model;
        }

        public void setCallback(CTUploadFileImageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            byte[] data = BitmapUtils.readFileBytes(filePath);
            ImageUploader.getInstance().upload(data, "image/jpeg", model, new CTUploadFileImageCallback() {
                @Override
                public void onResult(ResultStatus status, JSONObject returnResponse) {
                    // The path is removed before the callback runs, so the same path can be queued
                    // again from inside the callback.
                    removeTask(getFilePath(UploadFileTask.this));
                    //上传失败不进行文件删除
                    if (status != ResultStatus.FAIL) {
                        try {
                            // FAIL keeps the file, but SUCCESS and FAIL_EXIT delete it.
                            new File(getFilePath(UploadFileTask.this)).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (getCallback(UploadFileTask.this) != null) {
                        getCallback(UploadFileTask.this).onResult(status, returnResponse);
                    }
                }
            });
        }

        public static String getFilePath(UploadFileTask task) {
            return task.filePath;
        }

        public static CTUploadFileImageCallback getCallback(UploadFileTask task) {
            return task.callback;
        }
    }

}
