/*
 * Downloads a whole video through the cache proxy and reports the complete file path to every
 * registered callback. download returns an existing complete file at once. Otherwise it reads the
 * proxied URL to the end, counting and dropping bytes, and then looks for the complete file again.
 * It returns null on cancel, error or a missing file. run unregisters the task before notifying
 * the callbacks, and calls touchCacheFileClear only after success.
 */
package ctrip.base.ui.videoplayer.preload.download;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CacheFileUtil;

public class CTVideoCacheDownloadTask implements Runnable {
    /**
     * Synchronized because callers add and remove callbacks from their own threads while the task
     * runs on a pool thread.
     */
    public List<CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback> callbacks = Collections.synchronizedList(new ArrayList<>());
    public String mRawUrl;
    /**
     * Checked before any request and after each read; set from other threads by cancel.
     */
    public boolean cancelled;

    /**
     * A null or empty path sends onError to every callback; otherwise each gets onSuccess with the
     * path.
     */
    public final void notifyCallbacks(String filePath) {
        List<CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback> callbacks = this.callbacks;
        if (callbacks != null) {
            for (CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback : callbacks) {
                if (TextUtils.isEmpty(filePath)) {
                    callback.onError();
                } else {
                    callback.onSuccess(filePath);
                }
            }
        }
    }

    public CTVideoCacheDownloadTask(CTVideoCacheDownloadConfig downloadConfig) {
        mRawUrl = downloadConfig != null ? downloadConfig.videoUrl : null;
    }

    public void addCallback(CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void touchCacheFiles() {
        if (CTVideoCacheManager.getInstance().getCacheServerProxy() != null) {
            CTVideoCacheManager.getInstance().getCacheServerProxy().touchCacheFileClear();
        }
    }

    public final String download() {
        boolean isFail = false;
        HttpURLConnection connection = null;
        try {
            // The do-while(false) block lets each early return still pass through finally, which
            // disconnects any open connection.
            do {
                if (cancelled) {
                    return null;
                }
                //检查是否已在缓存中
                File file = CTVideoCacheManager.getInstance().getCompleteFile(mRawUrl);
                if (file != null) {
                    CacheFileUtil.touch(file);
                    return file.getAbsolutePath();
                }
                File tempFile = CTVideoCacheManager.getInstance().getTempCacheFile(mRawUrl);
                if (tempFile != null) {
                    CacheFileUtil.touch(tempFile);
                }

                // An unchanged raw URL means the read would not go through the proxy, so download
                // returns null.
                String proxylessUrl = CTVideoCacheManager.getInstance().getCacheServerProxy().getProxyUrl(mRawUrl);
                if (mRawUrl.equals(proxylessUrl)) {
                    return null;
                }
                int realPreloadLen = -1;
                LogUtil.d("CTVideoCacheDownloadTask 开始下载：" + mRawUrl);

                URL url = new URL(proxylessUrl);
                HttpURLConnection realConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection = realConnection;

                // 50-second timeouts, since the whole file is read rather than a prefix.
                connection.setConnectTimeout(50000);
                connection.setReadTimeout(50000);
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[8 * 1024];
                int readLen = 0;
                // A cancel mid-stream marks failure and stops. An empty stream leaves the count at
                // -1, which is also a failure.
                while ((readLen = inputStream.read(buffer)) != -1) {
                    realPreloadLen += readLen;
                    if (!cancelled) {
                        continue;
                    }
                    isFail = true;
                    break;
                }
                if (realPreloadLen == -1) {
                    isFail = true;
                }
            } while (false);
        } catch (Exception e) {
            isFail = true;
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {

            }
        }
        LogUtil.d("CTVideoCacheDownloadTask 下载任务结束：isFail=" + isFail + " url=" + mRawUrl);
        if (!isFail) {
            // If no complete file exists once the stream ends, one 300 ms pause comes before the
            // final check. If it is still missing, the temp-file cleanup path follows.
            if (CTVideoCacheManager.getInstance().getCompleteFile(mRawUrl) == null) {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File file = CTVideoCacheManager.getInstance().getCompleteFile(mRawUrl);
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        //没有得到完整文件 删除临时缓存
        // A cancelled task keeps it, since a task enqueued again for the URL may be filling it.
        File file = CTVideoCacheManager.getInstance().getTempCacheFile(mRawUrl);
        if (!cancelled && file != null && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {

            }
        }
        return null;
    }

    public void cancel() {
        cancelled = true;
    }

    public List<CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback> getCallbackLis() {
        return callbacks;
    }

    public void removeCallback(CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void run() {
        String filePath = download();
        // Unregistering before notifying means a callback that enqueues this URL again gets a new
        // task rather than this finished one.
        CTVideoCacheDownloadManager.getInstance().removeTask(mRawUrl, this);
        if (!TextUtils.isEmpty(filePath)) {
            touchCacheFiles();
        }
        notifyCallbacks(filePath);
    }
}
