/*
 * Downloads one part of a remote file on its own thread and reports progress to a FileDownloader.
 * When block and the starting length are both zero, it streams the whole response into a new file.
 * Otherwise it asks for its block's byte range with an HTTP Range header and writes into the
 * shared file at that block's offset, so several threads can fill one file. After each buffer it
 * calls downloader.update and downloader.append, and it stops early once the downloader's state is
 * no longer "DOWNLOADING". Callers poll getDownLength and isFinish, and in ranged mode listeners
 * get outcome events through onSetUbtData.
 */
package ctrip.foundation.filedownloader;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadThread extends Thread {

    /**
     * Each read fills at most 1024 × 50 = 51,200 bytes.
     */
    private int bufferSize = 1024 * 50;
    /**
     * Bytes saved so far for this block. It starts from the value passed in, so a resumed block
     * carries on where it stopped, and it becomes -1 when the download throws.
     */
    private int downLength;
    /**
     * Size in bytes of each block. Zero, together with a zero starting length, selects the
     * single-stream mode.
     */
    private int block;
    /**
     * Every branch of run sets this to true when it ends, whether it completed, stopped early or
     * failed.
     */
    private boolean finish = false;
    private FileDownloader downloader;
    private URL downUrl;
    private File saveFile;

    /**
     * One-based block index: block n covers bytes block*(n-1) through block*n-1 of the file.
     */
    private int threadId;

    public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, int block, int downLength,
            int threadId) {
        this.downUrl = downUrl;
        this.saveFile = saveFile;
        this.block = block;
        this.downloader = downloader;
        this.threadId = threadId;
        this.downLength = downLength;
    }

    /**
     * Returns the bytes saved so far, or -1 after run hit an exception.
     */
    public long getDownLength() {
        return downLength;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    public void run() {
        // The whole-file mode sends no Range header and writes from the start of a new file,
        // overwriting any previous content.
        if (block == 0 && downLength == 0) {
            // no block size known: download the whole file in one piece
            try {
                // Firebase Performance's instrument wraps the connection so the request is
                // measured, and the result is cast back to HttpURLConnection.
                HttpURLConnection http = (HttpURLConnection) FirebasePerfUrlConnection
                        .instrument(downUrl.openConnection());
                InputStream inStream = http.getInputStream();
                FileOutputStream outStream = new FileOutputStream(saveFile);
                byte[] buffer = new byte[bufferSize];

                while (true) {
                    int offset = inStream.read(buffer);
                    if (offset == -1) {
                        break;
                    }

                    // downLength holds the running total passed to update, while append gets only
                    // this chunk. For example, after chunks of 51,200 and 3,000 bytes, update
                    // receives 54,200 and append receives 3,000.
                    downLength += offset;
                    outStream.write(buffer, 0, offset);
                    downloader.update(threadId, downLength);
                    downloader.append(offset);
                    // Checked after every written chunk, so pausing or stopping the downloader
                    // ends this thread within one buffer.
                    if (!downloader.getState().equals("DOWNLOADING")) {
                        break;
                    }
                }
                inStream.close();
                outStream.close();
                finish = true;
                LogUtil.d("filedownloader", "threadId success, threadId = " + threadId + " ");
            } catch (IOException e) {
                e.printStackTrace();
                // -1 tells callers of getDownLength that this thread failed rather than merely
                // being partway through.
                downLength = -1;
                LogUtil.d("filedownloader", "threadId failed, threadId = " + threadId + " ");
            } finally {
                finish = true;
            }

        } else if (this.downLength < this.block) {
            // Resumes at the block's start plus the bytes already saved. With block 1000, threadId
            // 3 and downLength 200, offset is 2200 and the header becomes "bytes=2200-2999".
            int offset = this.block * (this.threadId - 1) + this.downLength;
            RandomAccessFile randOut = null;
            BufferedInputStream bis = null;
            HttpURLConnection http = null;

            try {
                http = (HttpURLConnection) FirebasePerfUrlConnection.instrument(this.downUrl.openConnection());
                // Bounds only connecting, at 20,000 ms; reads are not given a timeout here.
                http.setConnectTimeout(20000);
                String prop = "bytes=" + offset + "-" + (this.block * this.threadId - 1);
                http.setRequestProperty("Range", prop);
                // Asks the server to close the connection after this range instead of keeping it
                // alive.
                http.setRequestProperty("Connection", "close");
                InputStream is = http.getInputStream();
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[bufferSize];
                // "rwd" mode writes file content to the device synchronously on each write. Every
                // thread opens the same file and seeks to its own region, so their writes do not
                // overlap.
                randOut = new RandomAccessFile(this.saveFile, "rwd");
                randOut.seek((long) offset);

                while (true) {
                    int len = bis.read(buffer, 0, bufferSize);
                    if (len == -1) {
                        break;
                    }

                    randOut.write(buffer, 0, len);
                    downLength += len;
                    downloader.update(this.threadId, downLength);
                    downloader.append(len);
                    if (!downloader.getState().equals("DOWNLOADING")) {
                        break;
                    }
                }
                is.close();
                this.finish = true;
                // A short block means the loop ended on a state change or an early end of stream.
                // The success event is sent only when downLength reached block.
                if (downLength < this.block) {
                    ubtDataFailed();
                } else {
                    ubtDataSuccess();
                }
            } catch (Exception e) {
                // Catches any exception, including ones thrown by listeners in the event calls
                // above, and reports it as an exception event.
                downLength = -1;
                ubtDataException(e);
                LogUtil.d("filedownloader", "threadId failed, threadId = " + this.threadId + " ");
            } finally {
                this.finish = true;

                // Closing happens whether or not the transfer succeeded, and a close error is only
                // printed so that disconnect still runs.
                try {
                    if (bis != null) {
                        bis.close();
                    }

                    if (randOut != null) {
                        randOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (http != null) {
                    http.disconnect();
                }
            }

        } else {
            // The block was already complete, so no request is made and the thread only marks
            // itself finished.
            this.finish = true;
        }
    }

    /**
     * Sends "c_thread_download_exception" to each non-null listener, with the thread id, whether
     * the network type equals "WIFI", downtype "main", the URL, and the exception's cause when it
     * has one. Nothing is sent if getListener returns null.
     */
    public void ubtDataException(Exception e) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "main");
        stringMap.put("url", downUrl.toString());
        if (e != null && e.getCause() != null) {
            stringMap.put("Exception", e.getCause().toString());
        }
        ArrayList<DownloadProgressListener> downloadProgressListener = downloader.getListener();
        if (downloadProgressListener == null) {
            return;
        }
        for (DownloadProgressListener downloadProgressListener1 : downloadProgressListener) {
            if (downloadProgressListener1 != null) {
                downloadProgressListener1.onSetUbtData("c_thread_download_exception", stringMap);
            }
        }
    }

    /**
     * Builds the same fields plus the downloader's current state, which shows why the block
     * stopped short, and sends "c_thread_download_failed".
     */
    public void ubtDataFailed() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "main");
        stringMap.put("downState", downloader.getState());
        stringMap.put("url", downUrl.toString());
        ArrayList<DownloadProgressListener> downloadProgressListener = downloader.getListener();
        if (downloadProgressListener == null) {
            return;
        }
        for (DownloadProgressListener downloadProgressListener1 : downloadProgressListener) {
            if (downloadProgressListener1 != null) {
                downloadProgressListener1.onSetUbtData("c_thread_download_failed", stringMap);
            }
        }
    }

    /**
     * Sends "c_thread_download_success" with the thread id, the WIFI flag, downtype "main" and the
     * URL to each non-null listener.
     */
    public void ubtDataSuccess() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "main");
        stringMap.put("url", downUrl.toString());
        ArrayList<DownloadProgressListener> downloadProgressListener = downloader.getListener();
        if (downloadProgressListener == null) {
            return;
        }
        for (DownloadProgressListener downloadProgressListener1 : downloadProgressListener) {
            if (downloadProgressListener1 != null) {
                downloadProgressListener1.onSetUbtData("c_thread_download_success", stringMap);
            }
        }
    }
}
