/*
 * Coordinates downloads for a set of resources and reports one combined result for each downLoad
 * call. Resources already on disk go straight into a shared result map. Each missing one goes to
 * startDownLoad, which keeps at most one pending ResourcesDownLoadTask per URL and fans that
 * task's result out to every listener waiting on the URL. Each listener's result passes through
 * checkAndNotify, which reports success or failure when the map size reaches the set size.
 * downLoadTasks and taskListeners are both keyed by URL and shared by all callers.
 */
package ctrip.base.ui.imageeditor.multipleedit.resources.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourcesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理器类
 */
public class ResourcesDownLoadManager {
    public interface OnResourcesDownLoadListener{
        void onDownLoadSuccess(Map<String,String> map);
        void onDownLoadFail();
    }
    /**
     * With core size 0 and an unbounded queue, submitted tasks are queued and a single worker is
     * started to drain them. That worker exits after 3 idle seconds.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(0, 2,
                                                                            3L, TimeUnit.SECONDS,
                                                                                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "pic_edit_resources");
                }
            });
    /**
     * Maps each URL to its pending task; each task removes its own entry through removeTask when
     * run finishes.
     */
    public static volatile ConcurrentHashMap<String,ResourcesDownLoadTask> downLoadTasks = new ConcurrentHashMap<>();
    public static final Object lock = new Object();
    /**
     * Maps a URL to the listeners waiting on its task. CopyOnWriteArrayList lets later callers add
     * a listener while the task's callback iterates.
     */
    private static final ConcurrentHashMap<String, List<ResourcesDownLoadTask.DownLoadTaskListener>> taskListeners = new ConcurrentHashMap<>();
    /**
     * Example: a set of three models with one file on disk puts one entry in the map and starts
     * two downloads with count 3, and the result fires only after both report. If every file
     * exists, success is reported synchronously; a null or empty set reports an empty map.
     * listener must be non-null.
     */
    public static synchronized void downLoad(final Set<ResourceModel> modelSet, final OnResourcesDownLoadListener listener){
        if(modelSet == null || modelSet.size() == 0){
            listener.onDownLoadSuccess(new HashMap<String, String>());
            return;
        }
        final Map<String,String> map = Collections.synchronizedMap(new HashMap<String, String>());
        final int size = modelSet.size();
        boolean allExists = true;
        for(ResourceModel model: modelSet){
            String filePath = ResourcesUtil.getFilePathIfExists(model.fileType, model.downLoadUrl);
            if(!TextUtils.isEmpty(filePath)){
                map.put(model.downLoadUrl, filePath);
            }else{
                allExists = false;
                startDownLoad(model, size, map, listener);
            }
        }
        // If any download was started, reporting is left to checkAndNotify.
        if(allExists){
            listener.onDownLoadSuccess(map);
        }
    }

    /**
     * If a task for this URL is already pending, this call's listener is added to it and the
     * cancel flag is cleared.
     */
    public static void startDownLoad(final ResourceModel model, final int count, final Map<String, String> resultMap, final OnResourcesDownLoadListener listener) {
        ResourcesDownLoadTask task  = downLoadTasks.get(model.downLoadUrl);
        ResourcesDownLoadTask.DownLoadTaskListener taskListener = new ResourcesDownLoadTask.DownLoadTaskListener() {
            @Override
            public void onResult(String downLoadUrl, String filePath) {
                notifyResult(count, resultMap, downLoadUrl, filePath, listener);
            }
        };
        // No pending task: the listener list is registered before the task is submitted. The
        // wrapper uses the two-argument remove, so it only drops the list if it is still this same
        // instance, and then notifies each listener.
        if(task == null){
            final List<ResourcesDownLoadTask.DownLoadTaskListener> listeners = new CopyOnWriteArrayList<>();
            listeners.add(taskListener);
            ResourcesDownLoadTask task2 = new ResourcesDownLoadTask(model, new ResourcesDownLoadTask.DownLoadTaskListener() {
                @Override
                public void onResult(String downLoadUrl, String filePath) {
                    taskListeners.remove(model.downLoadUrl, listeners);
                    for(ResourcesDownLoadTask.DownLoadTaskListener l: listeners){
                        l.onResult(downLoadUrl, filePath);
                    }
                }
            });
            taskListeners.put(model.downLoadUrl, listeners);
            downLoadTasks.put(model.downLoadUrl, task2);
            executor.submit(task2);
        }else{
            // Clearing cancel undoes an earlier cancelAllTask, so the shared result is still
            // delivered to the joined listeners.
            List<ResourcesDownLoadTask.DownLoadTaskListener> listeners = taskListeners.get(model.downLoadUrl);
            if(listeners != null){
                listeners.add(taskListener);
            }
            task.setCancel(false);
        }
    }

    /**
     * Returns true only when every model's final file exists and is nonempty; a null or empty set
     * counts as complete.
     */
    public static boolean checkIsAllDownLoad(Set<ResourceModel> resourceModelSet){
        if(resourceModelSet == null || resourceModelSet.size() == 0){
            return true;
        }
        boolean checkResult = true;
        for(ResourceModel model: resourceModelSet){
            String filePath = ResourcesUtil.getFilePathIfExists(model.fileType, model.downLoadUrl);
            if(TextUtils.isEmpty(filePath)){
                checkResult = false;
            }
        }
        return checkResult;
    }
    /**
     * Only sets the flag. Running and queued downloads still do their work, but they skip their
     * listener callback afterwards.
     */
    public static synchronized void cancelAllTask(){
        for(String key: downLoadTasks.keySet()){
            ResourcesDownLoadTask task = downLoadTasks.get(key);
            if(task != null){
                task.setCancel(true);
            }
        }
    }
    public static synchronized void removeTask(String downLoadUrl){
        if(downLoadUrl == null){
            return;
        }
        downLoadTasks.remove(downLoadUrl);
    }
    /**
     * Under the shared lock, stores this URL's path (null on failure). Once the map size equals
     * count, reports success if every value is non-empty and failure otherwise; for example, count
     * 2 with {a: path, b: null} calls onDownLoadFail. Entries are keyed by URL, so a repeated URL
     * does not raise the size.
     */
    public static void checkAndNotify(int count, Map<String,String> resultMap,
                                            String downLoadUrl, String filePath, OnResourcesDownLoadListener listener){
        synchronized (lock){
            resultMap.put(downLoadUrl, filePath);
            if(count == resultMap.size()){
                boolean checkResult = true;
                for(String key:resultMap.keySet()){
                    if(TextUtils.isEmpty(resultMap.get(key))){
                        checkResult = false;
                    }
                }
                if(checkResult){
                    listener.onDownLoadSuccess(resultMap);
                }else{
                    listener.onDownLoadFail();
                }
            }
        }
    }
    public static void notifyResult(int count, Map<String,String> resultMap,
                                                String downLoadUrl, String filePath, OnResourcesDownLoadListener listener){
        checkAndNotify(count, resultMap, downLoadUrl, filePath, listener);
    }

}
