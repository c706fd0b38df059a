/*
 * Downloads one inclusive byte range of a file, or the whole body when no range is set, and hands
 * the bytes to a shared blocking queue rather than writing them itself. run compares the persisted
 * size with the range, and finishes or fails at once when nothing or too much remains; otherwise
 * it calls execute. generateRequest resumes from the persisted size, and decodeResponse turns each
 * read into a pooled data message that carries its absolute file offset. Finish and error messages
 * go to the same queue under this task's id. setRange must come before run for a ranged download.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;
import ctrip.business.filedownloader.utils.FileUtils;
import ctrip.business.filedownloader.utils.HttpHeader;
import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

final class DownloadTask extends BaseHttpTask implements Runnable {

    private static final String TAG = "DownloadTask";

    /**
     * Inclusive range bounds. -1 in both means no range, so the plain request is sent and data is
     * placed from offset 0.
     */
    private long mStart = -1;
    private long mEnd = -1;
    /**
     * Both counters start at the size already on disk, so a resumed task counts from there. The
     * received count can run ahead of the written count while data waits in the queue.
     */
    private long mStorageWriteSize; // 已写入
    private long mReceivedSize; // 接收
    private final String mId;
    private final String mName;
    private final BlockingQueue<Message> mMessageQueue;
    private boolean mIsComplete = false;
    /**
     * Volatile because cancel comes from another thread, while decodeResponse checks the flag
     * after every read.
     */
    private volatile boolean mIsCancel;

    private InputStream mInputStream = null;

    public DownloadTask(DefaultDownloadCall downloadCall, long storageWriteSize, String id, BlockingQueue<Message>
            messageQueue) {
        super(downloadCall);
        mStorageWriteSize = storageWriteSize;
        mReceivedSize = storageWriteSize;
        mMessageQueue = messageQueue;
        mId = id;
        mName = String.format(Locale.getDefault(), "DownloadTask[%s]", mId);
    }

    private void sendErrorMessage(HttpException exception) throws InterruptedException {
        ErrorMessage msg = new ErrorMessage(mId, exception);
        mMessageQueue.put(msg);
    }

    private void sendFinishMessage() throws InterruptedException {
        FinishMessage msg = new FinishMessage(mId);
        mMessageQueue.put(msg);
    }

    /**
     * Synchronized so concurrent additions of persisted byte counts are not lost.
     */
    public synchronized void appendStorageWriteSize(int size) {
        mStorageWriteSize += size;
    }

    public void cancel() {
        mIsCancel = true;
    }

    @Override
    public void decodeResponse(HttpResponse response) throws HttpException {
        mInputStream = response.getResponseBody().getInputStream();
        // Base position for data messages: the range start, or 0 for an unranged download.
        long offset = mStart == -1 ? 0 : mStart;

        // Inclusive length, e.g. start 1000 and end 1999 give 1000 bytes. It is only checked when
        // a range is set.
        long fileSize = mEnd - mStart + 1;

        int code = response.getCode();
        // Any status outside 200–299 fails with code 7 before the body is read.
        if (code < 200 || code >= 300) {
            throw new HttpException(7, "response code: " + code);
        }
        try {
            DownloadDataMessage msg = MessagePool.getFileWriteRequest();
            while (true) {
                int len = mInputStream.read(msg.getBytes());
                // Cancellation is seen only once a read returns. The method then ends with no
                // finish or error message, and finally closes the stream.
                if (mIsCancel) {
                    return;
                }
                if (len == -1) {
                    // A ranged read must end with exactly the range length received. Resuming
                    // range 0–99 after 40 written bytes needs 60 more bytes to reach 100.
                    if (mStart != -1 && fileSize != mReceivedSize) {
                        throw new HttpException(7, "EOF before receive " +
                                "all data");
                    }
                    sendFinishMessage();
                    Map<String, Object> params = Utils.getActionLogExtraMap(mIsWifiOnly,mUrl);
                    // 下载成功
                    UBTLogUtil.logMetric("c_thread_new_download_success",Double.valueOf(1), params);
                    break;
                }
                msg.setLength(len);
                msg.setTaskId(mId);
                // Absolute position of this chunk, e.g. range start 1000 with 40 bytes received
                // places it at 1040.
                msg.setStart(offset + mReceivedSize);
                // put blocks while the queue is full. After it the message belongs to the
                // consumer, so a fresh pooled message is taken below instead of reusing this
                // buffer.
                mMessageQueue.put(msg);
                mReceivedSize += len;
                msg = MessagePool.getFileWriteRequest();
            }
        } catch (IOException exception) {
            throw new HttpException(exception);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        } finally {
            FileUtils.close(mInputStream);
        }
    }

    @Override
    public HttpRequest generateRequest() {
        if (mStart == -1) {
            return mDownloadCall.getRequest();
        } else {
            // 从已写入的位置继续请求到区间末尾
            String range = HttpHeader.createRange(mStart + mStorageWriteSize, mEnd);
            // E.g. range 1000–1999 with 40 bytes written requests 1040 through 1999.
            return new HttpRequest.Builder(mDownloadCall.getRequest()).setMethod(0).addHeader("Range", range).build();
        }
    }

    public long getDownloadSize() {
        return mStorageWriteSize;
    }

    public long getEnd() {
        return mEnd;
    }

    public String getId() {
        return mId;
    }

    public long getStart() {
        return mStart;
    }

    public boolean isComplete() {
        return mIsComplete;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public void run() {
        LogUtil.d(mName, String.format(" start download range:%s-%s, downloaded size: %s", mStart, mEnd, mStorageWriteSize));
        // Clears an earlier cancel so the task can run again.
        mIsCancel = false;
        long fileSize = mEnd - mStart + 1;
        // Range already fully on disk: report finish without any request.
        if (mStorageWriteSize == fileSize) {
            try {
                sendFinishMessage();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        // More bytes are written than the range holds, so log a failure metric with the range
        // details and report error code -1.
        if (mStorageWriteSize > fileSize) {
            Map<String, Object> actionLogExtraMap = Utils.getActionLogExtraMap(mIsWifiOnly, mUrl);
            actionLogExtraMap.put("start", String.valueOf(mStart));
            actionLogExtraMap.put("end", String.valueOf(mEnd));
            actionLogExtraMap.put("StorageWriteSize", String.valueOf(mStorageWriteSize));
            if (mDownloadCall != null) {
                actionLogExtraMap.put("totalSize", String.valueOf(mDownloadCall.getRemoteSize()));
                actionLogExtraMap.put("downloadThreads", String.valueOf(mDownloadCall.getDownloadTasks().size()));
            }
            UBTLogUtil.logMetric("c_thread_new_download_failed", Double.valueOf(1), actionLogExtraMap);
            HttpException exception = new HttpException(-1, "download size lager than request size:" +
                    mStorageWriteSize + " " + fileSize);
            try {
                sendErrorMessage(exception);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            return;
        }
        // Discards counted but unwritten bytes, because the request restarts at the written size
        // and data offsets come from the received count.
        if (mReceivedSize != mStorageWriteSize) {
            mReceivedSize = mStorageWriteSize;
        }
        try {
            execute();
        } catch (HttpException exception) {
            Map<String, Object> params = Utils.getActionLogExtraMap(mIsWifiOnly, mUrl);
            UBTLogUtil.logMetric("c_thread_new_download_failed", Double.valueOf(1), params);
            try {
                sendErrorMessage(exception);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setComplete() {
        mIsComplete = true;
        LogUtil.e(mName, String.format("%s download size: %s, receive size: %s, start: %s, " +
                        "end: %s",
                mName, mStorageWriteSize, mReceivedSize, mStart, mEnd));
    }

    /**
     * Requires 0 <= start < end with inclusive bounds, so a range holds at least two bytes.
     */
    public void setRange(long start, long end) {
        Precondition.checkArgument(start >= 0);
        Precondition.checkArgument(start < end);
        mStart = start;
        mEnd = end;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + "mStart=" + mStart + ", mEnd=" + mEnd + ", mStorageWriteSize=" + mStorageWriteSize
                + ", mReceivedSize=" + mReceivedSize + ", mId='" + mId + '\'' + ", mName='" + mName + '\'' + "} ";
    }
}
