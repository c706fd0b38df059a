/*
 * Process-wide singleton that runs waveform extraction on three worker threads. It keeps at most
 * one pending task per file path and caches the decoded peaks per path, so later requests skip
 * decoding. Every access to tasks and cacheDataMap goes through the shared lock.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReadFileAudioManager {

    public volatile static ReadFileAudioManager instance = null;

    public static ReadFileAudioManager getInstance() {
        if (null == instance) {
            synchronized (ReadFileAudioManager.class) {
                if (null == instance) {
                    instance = new ReadFileAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by file path. An entry lives from addTask until the task calls removeTask, just before
     * it reports its result.
     */
    public static volatile ConcurrentHashMap<String, ReadFileAudioTask> tasks = new ConcurrentHashMap<>();
    public static final Object lock = new Object();
    /**
     * Decoded peak arrays keyed by file path. Entries are only ever added here and are never
     * removed.
     */
    public static volatile ConcurrentHashMap<String, int[]> cacheDataMap = new ConcurrentHashMap<>();

    /**
     * If a task for this path is already pending, only its callback is replaced, so the earlier
     * callback is never called and the new needSize is ignored. Submitting before put is safe
     * because the task's own removeTask needs this lock and so cannot run until put finishes.
     */
    public void addTask(int needSize, String filePath, ReadFileAudioCallback callback) {
        synchronized (lock) {
            ReadFileAudioTask oldTask = tasks.get(filePath);
            if (oldTask != null) {
                oldTask.setReadFileAudioCallback(callback);
            } else {
                ReadFileAudioTask task = new ReadFileAudioTask(needSize, filePath);
                task.setReadFileAudioCallback(callback);
                executor.submit(task);//加入队列
                tasks.put(filePath, task);
            }
        }
    }

    public int[] getCacheDataMap(String key) {
        synchronized (lock) {
            return cacheDataMap.get(key);
        }
    }

    public void putCacheDataMap(String key, int[] value) {
        synchronized (lock) {
            cacheDataMap.put(key, value);
        }
    }

    public void removeTask(String filePath) {
        synchronized (lock) {
            tasks.remove(filePath);
        }
    }

    /**
     * Three threads, so at most three files are decoded at the same time, and any further tasks
     * wait in the executor's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);

}
