/*
 * Runs the same two download modes as DownloadThread, but stops reading once five minutes have
 * passed since run started, and it tags its listener events with downtype "zeroflow". The parent's
 * fields are private, so this class keeps its own copies set in the constructor. It overrides
 * getDownLength, isFinish and the three event methods so that they read those copies. Unlike the
 * parent, it also sends a success event when the block is already complete before any request.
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

public class DownloadThreadForZeroFlow extends DownloadThread {
    private int bufferSize = 1024 * 50;
    private int downLength;
    private int block;
    private boolean finish = false;
    private FileDownloader downloader;
    private URL downUrl;
    private File saveFile;

    private int threadId;

    /**
     * Time limit for the whole run: 5 × 60 × 1000 = 300,000 ms.
     */
    private long mDownLoadTime = 5 * 60 * 1000; // 5 min
    /**
     * Recorded at the start of run; both loops compare the elapsed time against mDownLoadTime.
     */
    private long mStartTime;

    public DownloadThreadForZeroFlow(FileDownloader downloader, URL downUrl, File saveFile, int block, int downLength,
            int threadId) {
        // The parent constructor stores the same arguments in the parent's own private fields,
        // which this class's methods do not read.
        super(downloader, downUrl, saveFile, block, downLength, threadId);
        this.downUrl = downUrl;
        this.saveFile = saveFile;
        this.block = block;
        this.downloader = downloader;
        this.threadId = threadId;
        this.downLength = downLength;
    }

    @Override
    public long getDownLength() {
        return downLength;
    }

    @Override
    public boolean isFinish() {
        return finish;
    }

    @Override
    public void run() {
        // The clock starts before the connection opens, so connecting and waiting for the first
        // bytes count toward the five minutes.
        mStartTime = System.currentTimeMillis();
        LogUtil.d("ctrip_receiver", "downLoad start time = " + mStartTime);
        if (block == 0 && downLength == 0) {
            // no block size known: download the whole file in one piece, stopping after mDownLoadTime
            try {
                HttpURLConnection http = (HttpURLConnection) FirebasePerfUrlConnection.instrument(downUrl.openConnection());
                InputStream inStream = http.getInputStream();
                FileOutputStream outStream = new FileOutputStream(saveFile);
                byte[] buffer = new byte[bufferSize];

                while (true) {
                    int offset = inStream.read(buffer);
                    if (offset == -1) {
                        break;
                    }

                    // The check comes after the read but before the write, so a chunk read once
                    // the limit has passed is dropped and not counted. If the start was at 0 and a
                    // read returns at 300,001 ms, the loop breaks without writing that chunk.
                    if (System.currentTimeMillis() - mStartTime > mDownLoadTime) {
                        LogUtil.d("ctrip_receiver", "break down");
                        break;
                    }
                    downLength += offset;
                    outStream.write(buffer, 0, offset);
                    downloader.update(threadId, downLength);
                    downloader.append(offset);
                    if (!downloader.getState().equals("DOWNLOADING")) {
                        LogUtil.d("ctrip_receiver", "break down");
                        break;
                    }
                }
                inStream.close();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, not only an IOException, marks failure with -1. This mode sends
                // no listener events.
                downLength = -1;
            } finally {
                finish = true;
            }
        } else if (downLength < block) {
            // Uses the same offset formula as the parent: the block start plus the bytes already
            // saved for this block.
            int offset = block * (threadId - 1) + downLength;
            RandomAccessFile randOut = null;
            BufferedInputStream bis = null;
            HttpURLConnection http = null;

            try {
                http = (HttpURLConnection) FirebasePerfUrlConnection.instrument(this.downUrl.openConnection());
                http.setConnectTimeout(20000);
                String prop = "bytes=" + offset + "-" + (block * threadId - 1);
                http.setRequestProperty("Range", prop);
                http.setRequestProperty("Connection", "close");
                InputStream is = http.getInputStream();
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[bufferSize];
                randOut = new RandomAccessFile(saveFile, "rwd");
                randOut.seek((long) offset);

                while (true) {
                    int len = bis.read(buffer, 0, bufferSize);
                    // A time-out ends the loop the same way end of stream does. The block is then
                    // usually short, so ubtDataFailed reports it along with the downloader's
                    // state.
                    if (len == -1 || System.currentTimeMillis() - mStartTime > mDownLoadTime) {
                        break;
                    }

                    randOut.write(buffer, 0, len);
                    downLength += len;
                    downloader.update(threadId, downLength);
                    downloader.append(len);
                    if (!downloader.getState().equals("DOWNLOADING")) {
                        LogUtil.d("ctrip_receiver", "break down");
                        break;
                    }
                }
                is.close();
                finish = true;
                // Only a block that reached its full size before the limit or the state change
                // counts as a success.
                if (downLength < block) {
                    ubtDataFailed();
                } else {
                    ubtDataSuccess();
                }
            } catch (Exception e) {
                // Reports the failure before marking it with -1. The event carries the exception's
                // cause, if any, but not the byte count.
                ubtDataException(e);
                downLength = -1;
            } finally {
                finish = true;

                // Here the connection is disconnected before the streams are closed, and a close
                // error is only printed.
                if (http != null) {
                    http.disconnect();
                }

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
            }

        } else {
            // The block was complete before this run, so it is marked finished and reported as a
            // success without any request.
            finish = true;
            ubtDataSuccess();
        }
    }

    @Override
    public void ubtDataException(Exception e) {
        // Same payload and event name as the parent's exception event, but with downtype
        // "zeroflow" so these reports can be told apart from main downloads.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "zeroflow");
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

    @Override
    public void ubtDataFailed() {
        // Failed-block event with downtype "zeroflow". It includes the downloader's state, which
        // separates a state change from a time-out or a short stream.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "zeroflow");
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

    @Override
    public void ubtDataSuccess() {
        // Success event with downtype "zeroflow", sent to each non-null listener. Nothing is sent
        // when getListener returns null.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("threadId", threadId + "");
        stringMap.put("iswifi", NetworkStateUtil.getNetworkTypeInfo().equals("WIFI") + "");
        stringMap.put("downtype", "zeroflow");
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
