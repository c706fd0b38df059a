/*
 * Fetches one url into saveFile on the thread that calls download. A HEAD request first asks for
 * the size; when the server gives one and accepts byte ranges, the file is preallocated and
 * THREAD_COUNT DownloadThread workers start, otherwise a single worker. Workers report through
 * append, which adds to the total and tells every listener. download waits for all workers,
 * settles the state, deletes the file on anything but success, and calls onDownloadFinish or
 * onDownLoadFail; a cancelled download is deleted with no listener call.
 */
package ctrip.foundation.filedownloader;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.foundation.util.LogUtil;

/**
 * Downloads one url into one file, in blocks fetched by several threads when the server tells
 * the size, else by one thread. States: INIT, DOWNLOADING, FINISH, FAIL, CANCEL.
 */
public class FileDownloader {

    public static final String STATE_INIT = "INIT";
    public static final String STATE_DOWNLOADING = "DOWNLOADING";
    public static final String STATE_FINISH = "FINISH";
    public static final String STATE_FAIL = "FAIL";
    public static final String STATE_CANCEL = "CANCEL";

    private static final String TAG = "filedownloader";
    private static final int THREAD_COUNT = 3;

    private final String url;
    private final File saveFile;
    /**
     * Volatile because cancleDownload may be called from a thread other than the one running
     * download, which reads it after the workers end.
     */
    private volatile String state = STATE_INIT;
    private final ArrayList<DownloadProgressListener> listeners = new ArrayList<>();
    private final ConcurrentHashMap<Integer, Integer> threadLengths = new ConcurrentHashMap<>();
    private int fileSize;
    private int downloadSize;

    public FileDownloader(String url, File saveFile) {
        this.url = url;
        this.saveFile = saveFile;
    }

    public String getUrl() {
        return url;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns a copy, so callers iterate without the lock and a listener may add or clean
     * listeners while being told.
     */
    public synchronized ArrayList<DownloadProgressListener> getListener() {
        return new ArrayList<>(listeners);
    }

    public synchronized void addListener(DownloadProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void cleanListener() {
        listeners.clear();
    }

    /** Stops the download; its threads end at their next read. */
    public void cancleDownload() {
        state = STATE_CANCEL;
    }

    /** Records how much one thread has fetched. */
    public void update(int threadId, int downLength) {
        threadLengths.put(threadId, downLength);
    }

    /** Adds newly fetched bytes to the total and tells the listeners. */
    public void append(int length) {
        int done;
        // The sum is read under the lock and passed on as done, so each listener call sees the
        // total as of this append even while other workers keep adding.
        synchronized (this) {
            downloadSize += length;
            done = downloadSize;
        }
        for (DownloadProgressListener listener : getListener()) {
            listener.onDownloadSize(done, fileSize);
        }
    }

    /** Runs the download on the calling thread; returns whether the file is complete. */
    public boolean download() {
        state = STATE_DOWNLOADING;
        try {
            URL downUrl = new URL(url);
            File parent = saveFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fileSize = contentLength(downUrl);
            DownloadThread[] threads;
            // No usable size: a single worker, given block 0 and thread id 1, is the only one
            // started.
            if (fileSize <= 0) {
                threads = new DownloadThread[]{new DownloadThread(this, downUrl, saveFile, 0, 0, 1)};
            } else {
                try (RandomAccessFile file = new RandomAccessFile(saveFile, "rwd")) {
                    // Sets the file to its full length before any worker starts; the file is
                    // closed again at the end of this block.
                    file.setLength(fileSize);
                }
                // Rounds up so THREAD_COUNT blocks cover the file: 10 bytes give (10 + 2) / 3 = 4,
                // and 3 * 4 = 12 is at least 10.
                int block = (fileSize + THREAD_COUNT - 1) / THREAD_COUNT;
                threads = new DownloadThread[THREAD_COUNT];
                for (int i = 0; i < THREAD_COUNT; i++) {
                    threads[i] = new DownloadThread(this, downUrl, saveFile, block, 0, i + 1);
                }
            }
            for (DownloadThread thread : threads) {
                thread.start();
            }
            boolean ok = true;
            for (DownloadThread thread : threads) {
                thread.join();
                // A negative length from any worker marks the whole download as failed, but the
                // loop still joins every worker.
                if (thread.getDownLength() < 0) {
                    ok = false;
                }
            }
            // Checked only after every worker has ended, so a cancel deletes the file and returns
            // false without calling any listener.
            if (STATE_CANCEL.equals(state)) {
                saveFile.delete();
                return false;
            }
            if (fileSize > 0 && saveFile.length() != fileSize) {
                ok = false;
            }
            state = ok ? STATE_FINISH : STATE_FAIL;
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url, e);
            state = STATE_FAIL;
        }
        if (STATE_FINISH.equals(state)) {
            for (DownloadProgressListener listener : getListener()) {
                listener.onDownloadFinish(saveFile.getAbsolutePath());
            }
            return true;
        }
        saveFile.delete();
        for (DownloadProgressListener listener : getListener()) {
            listener.onDownLoadFail();
        }
        return false;
    }

    /** The size the server gives for the url when it accepts ranges; -1 otherwise. */
    private static int contentLength(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(20000);
            int code = connection.getResponseCode();
            String ranges = connection.getHeaderField("Accept-Ranges");
            // Integer division by 100 accepts any 2xx status (206 / 100 = 2) and turns away the
            // rest; a missing or non-byte Accept-Ranges header also gives -1.
            if (code / 100 != 2 || ranges == null || !ranges.contains("bytes")) {
                return -1;
            }
            long length = connection.getContentLengthLong();
            // An unknown length or one that does not fit an int falls back to -1, and so to a
            // single worker.
            return length > 0 && length <= Integer.MAX_VALUE ? (int) length : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
