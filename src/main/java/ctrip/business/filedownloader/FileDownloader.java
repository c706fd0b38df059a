/*
 * Process-wide download manager: a lazily built singleton that starts a fixed number of dispatcher
 * threads, all taking calls from one priority queue. enqueue either attaches a new callback to an
 * active, uncancelled call with the same key or URL, or creates a call and places it in both the
 * active set and the queue; finishCall removes it from the set. Queries by key look first at
 * active calls and then at snapshots kept by the record provider. clearCall deletes a recorded
 * file along with its snapshot.
 */
package ctrip.business.filedownloader;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

@SuppressLint("StaticFieldLeak")
public final class FileDownloader {

    /**
     * Number of dispatcher threads when the builder's count keeps its default.
     */
    private static final int DEFAULT_CONCURRENT_CALLS = 2;
    private static final String TAG = "FileDownloader";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FileDownloader sInstance;

    /**
     * Calls added and not yet finished. A concurrent map backs the set, so lookups iterate without
     * a lock, while enqueue locks it to make its duplicate check and its add one step.
     */
    private final Set<DefaultDownloadCall> mCurrentCalls;

    private BlockingQueue<DefaultDownloadCall> mCallQueue;

    private final ExecutorService mExecutor;

    private DownloadRecordProvider mRecordProvider;

    private List<DownloadDispatcher> mDispatchers;

    private FileDownloader(Builder builder) {
        mCurrentCalls = Collections.newSetFromMap(new ConcurrentHashMap<>());
        // Dispatchers take calls in their natural ordering, so DefaultDownloadCall must be
        // Comparable or adding throws ClassCastException.
        mCallQueue = new PriorityBlockingQueue<>();
        mExecutor = Builder.getExecutorService(builder);
        mDispatchers = new ArrayList<>();
        mRecordProvider = Builder.getDownloadRecordProvider(builder);

        int dispatcherCount = Builder.getConcurrentCalls(builder);

        // 分发器进行分发
        for (int i = 0; i < dispatcherCount; i++) {
            // All dispatchers share the same queue and start right away, so calls can be taken as
            // soon as the constructor returns.
            DownloadDispatcher downloadDispatcher = new DownloadDispatcher(mCallQueue);
            mDispatchers.add(downloadDispatcher);
            downloadDispatcher.start();
        }
    }

    private DefaultDownloadCall createInternal(DefaultDownloadConfig config) {
        return new DefaultDownloadCall(this, config);
    }

    public static Context getContext() {
        return FoundationContextHolder.getContext();
    }

    /**
     * Double-checked: the lock is taken only while no instance exists, and then a default Builder
     * builds it.
     */
    public static FileDownloader getInstance() {
        if (sInstance == null) {
            synchronized (FileDownloader.class) {
                if (sInstance == null) {
                    sInstance = new Builder().build();
                }
            }
        }
        return sInstance;
    }

    /**
     * Cancels only the first active call with this key. It does nothing when no call matches and
     * leaves files and records alone.
     */
    public void cancelCall(String key) {
        Precondition.checkNotNull(key);
        for (DefaultDownloadCall call : mCurrentCalls) {
            if (key.equals(call.getKey())) {
                call.cancel();
                break;
            }
        }
    }

    /**
     * Deletes the partial file (path plus ".temp") and the final file named in the snapshot, then
     * drops the record. An unknown key does nothing, and an active call with this key is not
     * cancelled.
     */
    public void clearCall(String key) {
        Precondition.checkNotNull(key);
        CallSnapshot callSnapshot = mRecordProvider.getCallByKey(key);
        if (callSnapshot != null) {
            File tempFile = new File(callSnapshot.getFilePath() + ".temp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            File cacheFile = new File(callSnapshot.getFilePath());
            boolean ret = cacheFile.delete();
            LogUtil.d(TAG, String.format("%s delete ret: %s", cacheFile.getName(), ret));
            mRecordProvider.removeCall(key);
        }
    }

    @VisibleForTesting
    public DefaultDownloadCall create(@NonNull DefaultDownloadConfig config) {
        Precondition.checkNotNull(config);
        return createInternal(config);
    }

    public void enqueue(@NonNull DefaultDownloadConfig config) {
        Precondition.checkNotNull(config);
        synchronized (mCurrentCalls) {
            for (DefaultDownloadCall call : mCurrentCalls) {
                // A key match or a URL match counts as the same download.
                if (call.getKey().equals(config.getKey()) || call.getDownloadConfig().getUrl().equals(config
                        .getUrl())) {
                    // Active match: the new callback joins the running call and no second call is
                    // made.
                    if (!call.isCancel()) {
                        call.addCallback(config.getCallback());
                        Map<String, Object> params = Utils.getActionLogExtraMap(config.isWifiOnly(), config
                                .getUrl());
                        UBTLogUtil.logMetric("c_new_download_new_start", Double.valueOf(1), params);
                        return;
                    }
                    // Cancelled match: stop searching and create a fresh call below.
                    break;
                }
            }
            Map<String, Object> params = Utils.getActionLogExtraMap(config.isWifiOnly(), config
                    .getUrl());
            UBTLogUtil.logMetric("c_new_download_restore_start", Double.valueOf(1), params);
            DefaultDownloadCall call = new DefaultDownloadCall(this, config);
            mCurrentCalls.add(call);
            mCallQueue.add(call);
        }
    }

    /**
     * Queues a prepared call without the key or URL duplicate check; cancelled calls are ignored.
     */
    @VisibleForTesting
    public void enqueue(DefaultDownloadCall call) {
        Precondition.checkNotNull(call);
        // 已取消的任务不再入队
        if (call.isCancel()) {
            return;
        }
        synchronized (mCurrentCalls) {
            mCurrentCalls.add(call);
            mCallQueue.add(call);
        }
    }

    /**
     * Only removes the call from the active set, locking the downloader itself rather than the
     * set.
     */
    public synchronized void finishCall(DefaultDownloadCall call) {
        mCurrentCalls.remove(call);
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    @Nullable
    public String getFilePath(String key) {
        Precondition.checkNotNull(key);
        CallSnapshot callSnapshot = mRecordProvider.getCallByKey(key);
        if (callSnapshot == null) {
            return null;
        }
        return callSnapshot.getFilePath();
    }

    /**
     * Never returns null; falls back to the empty provider.
     */
    public DownloadRecordProvider getRecordProvider() {
        return mRecordProvider == null ? DownloadRecordProvider.EMPTY_PROVIDER : mRecordProvider;
    }

    /**
     * Status of the active call, or -1 when no active call has this key.
     */
    public int getStatus(String key) {
        Precondition.checkNotNull(key);
        for (DefaultDownloadCall call : mCurrentCalls) {
            if (key.equals(call.getKey())) {
                return call.getStatus();
            }
        }
        return -1;
    }

    public String getTag(String key) {
        Precondition.checkNotNull(key);
        // 在下载中找
        for (DefaultDownloadCall call : mCurrentCalls) {
            if (key.equals(call.getKey())) {
                return call.getTag();
            }
        }
        // 在下载记录中找
        CallSnapshot callSnapshot = mRecordProvider.getCallByKey(key);
        if (callSnapshot == null) {
            return null;
        }
        return callSnapshot.getTag();
    }

    public boolean isCancel(String key) {
        Precondition.checkNotNull(key);
        for (DefaultDownloadCall call : mCurrentCalls) {
            if (key.equals(call.getKey())) {
                return call.isCancel();
            }
        }
        // 不在下载中的任务视为已取消
        return true;
    }

    /**
     * Done means a snapshot exists and its file is on disk; the file size is not checked.
     */
    public boolean isDone(String key) {
        Precondition.checkNotNull(key);
        CallSnapshot callSnapshot = mRecordProvider.getCallByKey(key);
        if (callSnapshot == null) {
            return false;
        }
        String filePath = callSnapshot.getFilePath();
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Holds settings that the constructor reads through the static accessors. build fills in a
     * cached thread pool and a DefaultRecordProvider when these are unset, so the constructor
     * always gets both.
     */
    public static class Builder {

        private boolean mIsDebug = false;
        private int mConcurrentCalls = DEFAULT_CONCURRENT_CALLS;
        private ExecutorService mExecutorService;

        private DownloadRecordProvider mDownloadRecordProvider;

        public static int getConcurrentCalls(Builder builder) {
            return builder.mConcurrentCalls;
        }

        public static DownloadRecordProvider getDownloadRecordProvider(Builder builder) {
            return builder.mDownloadRecordProvider;
        }

        public static ExecutorService getExecutorService(Builder builder) {
            return builder.mExecutorService;
        }

        public FileDownloader build() {
            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            if (mDownloadRecordProvider == null) {
                mDownloadRecordProvider = new DefaultRecordProvider(getContext());
            }
            return new FileDownloader(this);
        }


    }


}
