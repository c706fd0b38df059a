/*
 * Downloads one remote file into a ".temp" sibling by splitting it into byte ranges that
 * DownloadTask workers fetch on the FileDownloader executor, then checks the MD5 and renames the
 * temp file into place. execute must run off the main thread and claims the call by moving the
 * status from READY to DOWNLOADING. It then consults saved CallSnapshots to resume or to pass
 * other records to the file type policy, resolves the remote size, preallocates the temp file and
 * starts the tasks. Tasks report back through a bounded queue of data, completion and error
 * messages, which receiveDataMessages drains, writes to disk and periodically snapshots for later
 * resume. onSuccess and onError report the outcome through mDeliver, and cancel only flips the
 * volatile status that the loop checks.
 */
package ctrip.business.filedownloader;

import androidx.annotation.NonNull;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.utils.FileUtils;
import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.UBTMonitorUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class DefaultDownloadCall implements Comparable<DefaultDownloadCall>, Cloneable {

    private final static String TAG = "DefaultDownloadCall";
    /**
     * Capacity of the queue shared with the tasks; once 100 messages are waiting, further
     * insertions wait or fail depending on how the tasks enqueue.
     */
    private final static int MAX_DATA_MESSAGE_IN_QUEUE = 100;
    static final int ONE_M = 1024 * 1024;
    /**
     * Snapshot and progress throttling: a record is saved after at least 1 MiB more data or 1000
     * ms since the last one.
     */
    private final static int RECORD_SIZE = 1024 * 1024;
    private final static int RECORD_TIME_INTERVAL = 1000;
    /**
     * Whole-download limit of 420,000 ms (7 minutes), measured from mStartTime rather than from
     * the last message received.
     */
    private final static int DOWNLOAD_TIME_OUT = 1000 * 60 * 7;

    private final DefaultDownloadConfig mConfig;

    /**
     * -1 means the size is unknown; it may come from the config, a resumed snapshot, or the two
     * size probes in execute.
     */
    private long mRemoteSize;
    private final HttpRequest mHttpRequest;
    private final Map<String, DownloadTask> mTasks;
    /**
     * Volatile so that a cancel from another thread is seen by the receive loop on its next check.
     */
    private volatile int mStatus;
    private Deliver mDeliver;
    private FileDownloader mFileDownloader;

    // Record state
    private long mLastRecordSize;
    /**
     * Size and time at the last saved snapshot; both start at 0, so the first data message is
     * compared against zero.
     */
    private long mLastRecordTime;
    private long mStartTime;

    /**
     * Written by the DownloadTasks and read only by receiveDataMessages.
     */
    private final BlockingQueue<Message> mMessageQueue;

    public DefaultDownloadCall(FileDownloader fileDownloader, DefaultDownloadConfig config) {
        mConfig = config;
        mRemoteSize = mConfig.getRemoteSize();
        mDeliver = new AndroidMainDeliver(config.getCallback());
        this.mFileDownloader = fileDownloader;
        mHttpRequest = new HttpRequest.Builder()
                .setUrl(config.getUrl())
                .build();
        // Bounded so that data chunks cannot pile up far ahead of the single writer.
        mMessageQueue = new LinkedBlockingQueue<>(MAX_DATA_MESSAGE_IN_QUEUE);
        mTasks = new HashMap<>();
        mStatus = Status.READY;
    }

    public void addCallback(DownloadCallback callback) {
        mDeliver.addCallback(callback);
    }

    public void cancel() {
        // Only sets the flag; running tasks are cancelled later, once the receive loop notices the
        // status change within its one-second poll.
        this.mStatus = Status.CANCELED;
    }

    private void createDownloadTask() {
        LogUtil.d(TAG, "start create download task");

        // Tasks rebuilt by tryResumeFromRecord are kept with their ranges; fresh ranges are only
        // computed when none were restored.
        if (mTasks.isEmpty()) {
            int threadNumber = getConcurrentThreadNumber(this);
            LogUtil.d(TAG, "concurrent thread number: %d" + threadNumber);
            // Example: size 10 with 3 threads gives avg 3 and ranges 0-2, 3-5 and 6-9, because the
            // last range runs to mRemoteSize - 1 and absorbs the remainder.
            long avg = mRemoteSize / threadNumber;
            for (int i = 0; i < threadNumber; i++) {
                final String idx = String.valueOf(i);
                DownloadTask task = new DownloadTask(this, 0, idx, mMessageQueue);

                long startOff = i * avg;
                long endOff = ((i == threadNumber - 1) ? mRemoteSize : startOff + avg) - 1;
                LogUtil.d(TAG, "task[" + task.getId() + "] range: " + startOff + "-" + endOff);

                // With an unknown size only one task is created, and it runs without a range.
                if (mRemoteSize != -1) {
                    task.setRange(startOff, endOff);
                }
                mTasks.put(idx, task);
            }
        }
        // Starts every task in the map, resumed or new, on the downloader's executor.
        for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
            mFileDownloader.getExecutor().execute(entry.getValue());
        }
        LogUtil.d(TAG, "create download task success");
    }

    private CallSnapshot createSnapshot() {
        return new CallSnapshot(this, mConfig.getFilePath());
    }

    private void createTempFile(File targetTempFile) throws LocalFileException {
        LogUtil.d(TAG, "start create temp file");
        // The file is reallocated only when it is missing or has the wrong length, so a correctly
        // sized temp file keeps its partial data for resume.
        if (!targetTempFile.exists() || targetTempFile.length() != mRemoteSize) {
            LogUtil.d(TAG, String.format("temp file length:%s, remote size:%s",
                    targetTempFile.length(), mRemoteSize));
            long start = System.currentTimeMillis();
            FileUtils.createFixedLengthFile(targetTempFile, mRemoteSize);
            boolean wifiOnly = mConfig.isWifiOnly();
            long during = System.currentTimeMillis() - start;
            Map<String, Object> logMap = Utils.getActionLogExtraMap(wifiOnly, mConfig.getUrl());
            logMap.put("createFileTime", (during / 1000.0) + "");
            UBTLogUtil.logDevTrace("c_new_download_create_temp_file_success",
                    logMap);
        }
        LogUtil.d(TAG, "create temp file success");
    }

    /**
     * Logs the reason and hands the call back to the downloader through finishCall.
     */
    private void finish(String reason) {
        LogUtil.d(TAG, "call has finished: " + reason);
        Map<String, Object> map = Utils.getActionLogExtraMap(mConfig.isWifiOnly(), mConfig.getUrl());
        map.put("reason", reason);
        UBTLogUtil.logDevTrace("o_file_download_finish_dev", map);
        mFileDownloader.finishCall(this);
    }

    private int getConcurrentThreadNumber(DefaultDownloadCall call) {
        // Falls back to one thread when the size is unknown, since ranges cannot be split.
        return call.getRemoteSize() == -1 ? 1 : mConfig.getConcurrentThread();
    }

    public DefaultDownloadConfig getDownloadConfig() {
        return mConfig;
    }

    public Map<String, DownloadTask> getDownloadTasks() {
        return mTasks;
    }

    public String getKey() {
        return mConfig.getKey();
    }

    public long getRemoteSize() {
        return mRemoteSize;
    }

    public HttpRequest getRequest() {
        // Builds a new HttpRequest from the stored one on every call instead of returning the
        // field itself.
        return new HttpRequest.Builder(mHttpRequest).build();
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTag() {
        return mConfig.getTag();
    }

    public String getType() {
        return mConfig.getType();
    }

    /**
     * Returns true when the map is empty, since no task is left incomplete.
     */
    private boolean isComplete() {
        for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            if (!task.isComplete()) {
                LogUtil.d(TAG, entry.getKey() + " not complete.");
                return false;
            }
        }
        return true;
    }

    public boolean isCancel() {
        return mStatus == Status.CANCELED;
    }

    private void onProgress(long complete, long total) {
        // Progress is dropped once the call is cancelled or has delivered its result.
        if (mStatus == Status.DOWNLOADING && mDeliver != null) {
            mDeliver.deliverProgress(complete, total);
        }
    }

    public void onError(DownloadException e) {
        // Cancellation wins: the call is released without delivering the error.
        if (isCancel()) {
            finish("cancel at deliver error");
            return;
        }
        // Calls arriving after delivery return without delivering again or calling finish.
        if (mStatus == Status.DELIVERED) {
            return;
        }
        mStatus = Status.DELIVERED;
        if (mDeliver != null) {
            mDeliver.deliverError(e);
        }
        finish("deliver-error");
    }

    public void onSuccess() {
        // Same ordering as onError: cancellation first, then the delivered guard, then a single
        // success delivery with the target path.
        if (isCancel()) {
            finish("cancel at deliver success");
            return;
        }
        if (mStatus == Status.DELIVERED) {
            return;
        }
        mStatus = Status.DELIVERED;
        if (mDeliver != null) {
            mDeliver.deliverSuccess(mConfig.getFilePath());
        }
        finish("deliver-success");
    }

    public void execute() throws DownloadException {
        // Must run on a background thread, because it blocks on the network, on file I/O and on
        // the message queue.
        Precondition.assertNotMainThread();
        if (isCancel()) {
            finish("canceled before execute");
            return;
        }

        // The check and the status change happen under the same lock, so a second execute on this
        // call throws instead of starting another download.
        synchronized (this) {
            if (mStatus != Status.READY) {
                throw new IllegalStateException("Already Executed");
            } else {
                mStatus = Status.DOWNLOADING;
            }
        }
        try {
            // Clears messages and tasks left from any earlier run before resume records are read.
            mMessageQueue.clear();
            mTasks.clear();
            File targetFile = new File(mConfig.getFilePath());
            File targetTempFile = new File(mConfig.getFilePath() + ".temp");
            List<CallSnapshot> snapshotList = mFileDownloader.getRecordProvider()
                    .getCallByType(mConfig.getType());
            if (!Utils.isEmpty(snapshotList)) {
                CallSnapshot currentRecord = null;
                // If several snapshots match by url or key, the last one is kept; it is removed so
                // that only the other records of this type go to the file type policy.
                for (CallSnapshot entry : snapshotList) {
                    if (mConfig.getUrl().equals(entry.getUrl()) ||
                            mConfig.getKey().equals(entry.getKey())) {
                        currentRecord = entry;
                    }
                }
                snapshotList.remove(currentRecord);
                mConfig.getFileTypePolicy().dealPreDownload(snapshotList, mFileDownloader);
            }
            // A target file whose MD5 already matches the config ends execute early; the status
            // stays DOWNLOADING and finish is not called here.
            if (!Utils.isEmpty(mConfig.getMD5()) && targetFile.exists()) {
                String currentMD5 = Utils.getFileMD5String(targetFile);
                LogUtil.d(TAG, "config md5:" + mConfig.getMD5());
                LogUtil.d(TAG, "calculate md5:" + currentMD5);
                if (mConfig.getMD5().equalsIgnoreCase(currentMD5)) {
                    LogUtil.d(TAG, "local file already exists");
                    return;
                }
            }
            // Can set mRemoteSize and prebuild tasks from a saved snapshot, which
            // createDownloadTask then reuses.
            tryResumeFromRecord();
            LogUtil.d(TAG, "start get remote size");
            if (mRemoteSize == -1) {
                GetSizeTask getSizeTask = new GetSizeTask(this);
                getSizeTask.execute();
                mRemoteSize = getSizeTask.getLength();
            }
            // Second size probe, using a GET request, runs only when enabled and the first probe
            // gave no positive length.
            if (mConfig.isEnableGetSizeRetry() && mRemoteSize <= 0) {
                GetSizeByGetTask getSizeTask = new GetSizeByGetTask(this);
                getSizeTask.execute();
                mRemoteSize = getSizeTask.getLength();
            }
            LogUtil.d(TAG, "get remote size success");
            // A size still at or below zero aborts with HttpException code 9 before any file is
            // created.
            if (mRemoteSize <= 0) {
                throw new HttpException(9,
                        "remote file size <= 0");
            }
            if (isCancel()) {
                finish("canceled before download");
                return;
            }
            if (mRemoteSize > 0) {
                createTempFile(targetTempFile);
                UBTMonitorUtils.monitorFileDownload(mConfig.getUrl(), mRemoteSize);
            } else if (targetTempFile.exists()) {
                if (!targetTempFile.delete()) {
                    throw new LocalFileException(3,
                            mConfig.getFilePath() + ".temp" + " delete failed");
                }
            }
            createDownloadTask();

            // Sums the bytes already downloaded by resumed tasks; example: size 100 with 40 bytes
            // resumed makes the success metric report 60 downloaded bytes.
            long position = 0;
            LogUtil.d(TAG, "start receive data");
            for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
                DownloadTask task = entry.getValue();
                position += task.getDownloadSize();
            }
            mStartTime = System.currentTimeMillis();
            // True only when every task has reported completion; false means the loop stopped
            // because the status changed.
            if (receiveDataMessages(targetTempFile)) {
                String fileMD5 = Utils.getFileMD5String(targetTempFile);
                LogUtil.d(TAG, "md5:" + fileMD5);
                // An MD5 mismatch clears the call by key through the downloader and throws, so the
                // next attempt does not resume from this data.
                if (!Utils.isEmpty(mConfig.getMD5()) && !fileMD5.equalsIgnoreCase(mConfig.getMD5())) {
                    mFileDownloader.clearCall(this.getKey());
                    DownloadException exception =
                            new DownloadException(0,
                                    "md5 check failed");
                    Map<String, String> logExtra = new HashMap<>();
                    logExtra.put("fileMd5", fileMD5);
                    logExtra.put("configMd5", mConfig.getMD5());
                    logExtra.put("fileSize", String.valueOf(mRemoteSize));
                    exception.setExtraLog(logExtra);
                    throw exception;
                }
                // If the first rename fails, the existing target is deleted and the rename
                // retried, with codes 3 and 4 for the two failures.
                if (!targetTempFile.renameTo(targetFile)) {
                    if (!targetFile.delete()) {
                        throw new LocalFileException(3,
                                targetFile.getName() + " delete failed");
                    }
                    if (!targetTempFile.renameTo(targetFile)) {
                        throw new LocalFileException(4,
                                "rename file failed");
                    }
                }
                long loadTime = System.currentTimeMillis() - mStartTime;
                String url = mConfig.getUrl();
                Map<String, Object> logMap =
                        Utils.getActionLogExtraMap(mConfig.isWifiOnly(), url);
                logMap.put("downloadSize", String.valueOf(mRemoteSize - position));
                UBTLogUtil.logMetric("c_new_download_download_success", loadTime / 1000.0, logMap);
                LogUtil.d(TAG, "download file complete");
            } else {
                LogUtil.d(TAG, "receive data interrupt");
                finish("interrupted during receive download data");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when all tasks complete, false when the status leaves DOWNLOADING, and throws
     * on a task error, timeout or write failure.
     */
    private boolean receiveDataMessages(File targetTempFile) throws DownloadException, InterruptedException {
        // Held in an array so that the finally block can close whatever was opened.
        RandomAccessFile[] mainFile = new RandomAccessFile[1];
        try {
            long downloadSize = 0;
            long startTime = System.currentTimeMillis();
            mainFile[0] = new RandomAccessFile(targetTempFile, "rw");
            while (mStatus == Status.DOWNLOADING) {
                // The one-second poll lets the timeout and the status be rechecked even when no
                // messages arrive.
                Message message = mMessageQueue.poll(1, TimeUnit.SECONDS);
                // The timeout is checked before the message is handled, so a message arriving
                // after 7 minutes still fails the download.
                if (System.currentTimeMillis() - mStartTime > DOWNLOAD_TIME_OUT) {
                    throw new DownloadException(1,
                            "download time out");
                }
                if (message == null) {
                    continue;
                }
                // A cancel that happens between the poll and the handling drops the message and
                // leaves the loop.
                if (mStatus != Status.DOWNLOADING) {
                    break;
                }
                switch (message.getType()) {
                    case 3:
                        // a task reported an error
                        Map<String, Object> logMap =
                                Utils.getActionLogExtraMap(mConfig.isWifiOnly(), mConfig.getUrl());
                        UBTLogUtil.logDevTrace("c_new_download_downloading_exception", logMap);
                        ErrorMessage errorMessage = (ErrorMessage) message;
                        throw errorMessage.getHttpException();
                    case 1:
                        // a task finished its range
                        String taskName = message.getTaskId();
                        // A snapshot is saved each time a task finishes its range; success needs
                        // every task complete.
                        mFileDownloader.getRecordProvider().saveCall(createSnapshot());
                        mTasks.get(taskName).setComplete();
                        LogUtil.d(TAG, mTasks.get(taskName).name() + "%s download success, download size: "
                                + mTasks.get(taskName).getDownloadSize());
                        if (isComplete()) {
                            LogUtil.d(TAG, "download file complete, during time: "
                                    + (System.currentTimeMillis() - startTime));
                            return true;
                        }
                        break;
                    case 0:
                        // downloaded data to write into the temp file
                        DownloadDataMessage dataMessage = (DownloadDataMessage) message;
                        // Chunks from different tasks arrive interleaved, so each one is written
                        // at its own absolute offset.
                        mainFile[0].seek(dataMessage.getStart());
                        mainFile[0].write(dataMessage.getBytes(), 0, dataMessage.getLength());
                        DownloadTask dataTask = mTasks.get(dataMessage.getTaskId());
                        dataTask.appendStorageWriteSize(dataMessage.getLength());
                        LogUtil.d(TAG, dataMessage.toString());
                        // The total is recomputed across all tasks on every chunk rather than kept
                        // as a running sum.
                        long downloaded = 0;
                        for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
                            DownloadTask task = entry.getValue();
                            downloaded += task.getDownloadSize();
                        }
                        downloadSize = downloaded;
                        long current = System.currentTimeMillis();
                        // Example: last record 0 bytes at time 0; 600 KB at 400 ms saves nothing;
                        // 1.1 MB at 800 ms saves, because at least 1 MiB arrived; an unchanged
                        // size never saves.
                        if ((current - mLastRecordTime >= RECORD_TIME_INTERVAL ||
                                downloaded - mLastRecordSize >= RECORD_SIZE) &&
                                downloadSize != mLastRecordSize) {
                            LogUtil.d(TAG, String.format("prepare record call, downloadSize: %s, total: %s",
                                    downloadSize, mRemoteSize));
                            mFileDownloader.getRecordProvider().saveCall(createSnapshot());
                            mLastRecordSize = downloadSize;
                            mLastRecordTime = current;
                            onProgress(downloadSize, mRemoteSize);
                        }
                        // The final progress is sent once the size reaches the total, even if
                        // throttling skipped it above.
                        if (downloadSize == mRemoteSize) {
                            onProgress(downloadSize, mRemoteSize);
                        }
                        // The message goes back to the pool after its bytes are written, so it
                        // must not be used afterwards.
                        MessagePool.returnFileWriteRequest(dataMessage);
                        break;
                    default:
                        throw new IllegalStateException("unknown message type");
                }
            }
            // Reached when the status changed, such as on cancel: the progress is saved for resume
            // and every task is told to stop.
            LogUtil.d(TAG, String.format("prepare record call, downloadSize: %s, total: %s",
                    downloadSize, mRemoteSize));
            mFileDownloader.getRecordProvider().saveCall(createSnapshot());
            LogUtil.d(TAG, mFileDownloader.getRecordProvider()
                    .getCallByKey(mConfig.getKey()).toString());
            for (Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
                entry.getValue().cancel();
            }
        } catch (IOException e) {
            // Any file I/O failure becomes LocalFileException code 5 carrying the original
            // message.
            throw new LocalFileException(5,
                    String.format("write data to file error: %s", e.getMessage()));
        } catch (InterruptedException e) {
            // On interruption the call is released and the exception is passed up to execute.
            finish("canceled during receive download data");
            throw e;
        } finally {
            FileUtils.close(mainFile[0]);
        }

        return false;
    }

    @Override
    public DefaultDownloadCall clone() {
        // The clone gets a copied config and a fresh READY status with no tasks, but shares
        // mDeliver, so callbacks already added still receive results.
        DefaultDownloadConfig config = new DefaultDownloadConfig.Builder(mConfig).build();
        DefaultDownloadCall call = new DefaultDownloadCall(mFileDownloader, config);
        call.mDeliver = mDeliver;
        return call;
    }

    @Override
    public int compareTo(@NonNull DefaultDownloadCall another) {
        // Orders calls by ascending config priority.
        return this.getDownloadConfig().getPriority() - another.getDownloadConfig().getPriority();
    }

    /**
     * Restores tasks from a saved snapshot only if resume is enabled, the record exists with a
     * known size, and its range count equals the configured thread count.
     */
    private void tryResumeFromRecord() {
        CallSnapshot record = mFileDownloader.getRecordProvider()
                .getCallByKey(mConfig.getKey());
        if (!mConfig.isResumeEnable()) {
            return;
        }
        if (record == null) {
            return;
        }
        if (record.getRemoteSize() < 0) {
            return;
        }
        // The recorded size is kept even when the thread count check below rejects the record, so
        // fresh ranges are then split from this size.
        mRemoteSize = record.getRemoteSize();
        long[] locals = record.getRangeLocals();
        int recoverTaskCount = locals.length;
        if (recoverTaskCount != mConfig.getConcurrentThread()) {
            return;
        }
        long[] starts = record.getRangeStarts();
        long[] ends = record.getRangeEnds();
        if (recoverTaskCount == starts.length
                && recoverTaskCount == ends.length
                && recoverTaskCount != 0) {
            File tmpFile = new File(mConfig.getFilePath() + ".temp");
            boolean tempFileExist = tmpFile.exists();
            for (int i = 0; i < recoverTaskCount; i++) {
                final String idx = String.valueOf(i);
                // Without the temp file the recorded offsets mean nothing, so every range restarts
                // from zero.
                long downloadSize = tempFileExist ? locals[i] : 0;
                // a recorded size beyond the range length is invalid
                if (downloadSize > ends[i] - starts[i] + 1) {
                    // Example: range 0-99 has length 100, so a recorded 150 is reset to 0 and that
                    // range downloads again.
                    downloadSize = 0;
                }
                DownloadTask task = new DownloadTask(this, downloadSize, idx, mMessageQueue);
                task.setRange(starts[i], ends[i]);
                mTasks.put(idx, task);
                LogUtil.d(TAG, task.toString());
            }
        } else {
            LogUtil.d(TAG, "call snapshot decode from record error");
        }
    }

    /**
     * Status codes held in mStatus; this class assigns only READY, DOWNLOADING, DELIVERED and
     * CANCELED.
     */
    public interface Status {
        int READY = 0;
        int DOWNLOADING = 1;
        int PAUSE = 2;
        int PAUSED = 3;
        int DELIVERED = 4;
        int CANCELED = 5;
    }
}
