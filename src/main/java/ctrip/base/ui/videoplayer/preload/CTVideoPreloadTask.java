/*
 * Warms the video cache for one URL by reading up to mVideoPreloadLength bytes from the address
 * HttpProxyCacheServer.getProxyUrl returns, counting the bytes and dropping them. executeOn marks
 * the task running and submits it. run calls doPreload unless cancel came first, then clears both
 * flags so the object can be submitted again. doPreload skips the request when cache files already
 * cover the target. On every exit it removes the URL from CTVideoPreloadManager and logs the
 * download length.
 */
package ctrip.base.ui.videoplayer.preload;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.base.ui.videoplayer.cache.HttpProxyCacheServer;
import ctrip.base.ui.videoplayer.cache.HttpUrlSource;
import ctrip.base.ui.videoplayer.cache.log.VideoDownloadLengthLog;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class CTVideoPreloadTask implements Runnable {
    /**
     * Header name, sent with value true on each preload connection to mark it as a preload
     * request.
     */
    public static String REQUEST_TYPE_PROLOAD_TAG = "request-type-proload";
    public HttpProxyCacheServer mCacheServer;
    public String mRawUrl;
    /**
     * Byte target: the read loop stops once its count reaches it, and hasEnoughCache compares the
     * temp file length against it.
     */
    public int mVideoPreloadLength;
    public int videoPreloadLevel;
    public String mBiztype;
    /**
     * True from executeOn until run finishes; cancel only sets cancelled while this is set.
     */
    public boolean running;
    public boolean cancelled;

    /**
     * A new map is built on each call, so callers may add keys such as length or error without
     * touching other events.
     */
    public final Map<String, Object> buildLogParams() {
        Map<String, Object> logParams = new HashMap<>();
        logParams.put("url", mRawUrl);
        logParams.put("videoPreloadLevel", videoPreloadLevel);
        logParams.put("videoEncodeLevel", videoPreloadLevel);
        logParams.put("preloadSize", mVideoPreloadLength);
        logParams.put("biztype", mBiztype);
        return logParams;
    }

    public final long getTempFileLength(String url) {
        long result = 0;
        File file = CTVideoCacheManager.getInstance().getTempCacheFile(url);
        if (file != null && file.exists()) {
            result = file.length();
        }
        return result;
    }

    /**
     * Enough means a temp file of at least mVideoPreloadLength bytes, or a complete file of at
     * least 1024 bytes. A complete file of, say, 600 bytes is deleted and the result is false, so
     * the preload runs again.
     */
    public final boolean hasEnoughCache(String mRawUrl, int mVideoPreloadLength) {
        File file = CTVideoCacheManager.getInstance().getTempCacheFile(mRawUrl);
        if (file != null && file.exists() && file.length() >= mVideoPreloadLength) {
            return true;
        }
        File complete = CTVideoCacheManager.getInstance().getCompleteFile(mRawUrl);
        if (complete != null && complete.exists()) {
            if (complete.length() >= 1024) {
                return true;
            } else {
                complete.delete();
            }
        }
        return false;
    }

    /**
     * Does nothing before executeOn or after run ends, since running is false then.
     */
    public void cancel() {
        if (running) {
            cancelled = true;
        }
    }

    /**
     * Logs only when both counts are positive and HttpUrlSource.videoLengthMap holds a positive
     * total for the URL. Progress is preloadSize over that total, with no grouping and at most six
     * fraction digits: 512000 of 2048000 gives 0.25. Exceptions are swallowed so reporting cannot
     * break the preload.
     */
    public final void reportPreloadProgress(long length, long preloadSize, boolean cacelled) {
        if (length > 0 && preloadSize > 0) {
            try {
                Long total = HttpUrlSource.videoLengthMap.get(mRawUrl);
                if (total != null && total > 0) {
                    Map<String, Object> logParams = buildLogParams();
                    logParams.put("length", length);
                    logParams.put("from", cacelled ? "cancel" : "");
                    NumberFormat format = NumberFormat.getInstance();
                    format.setGroupingUsed(false);
                    format.setMaximumFractionDigits(6);
                    logParams.put("progress", format.format(preloadSize / (double) total));
                    VideoPlayerLogApiProvider.logMetric("o_platform_video_cache_pre_length", 0, logParams);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void doPreload() {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // Reading only warms the cache when it goes through mCacheServer, so an unchanged raw
            // URL ends the preload.
            String proxylessUrl = mCacheServer.getProxyUrl(mRawUrl);
            if (mRawUrl.equals(proxylessUrl)) {
                return;
            }
            if (hasEnoughCache(mRawUrl, mVideoPreloadLength)) {
                return;
            }
            //检查是否已在缓存中
            if (mCacheServer.hasProxyCache(mRawUrl)) {
                return;
            }
            // Subtracted from the read count later, so the reported length leaves out bytes the
            // temp file already held.
            long beginLength = getTempFileLength(mRawUrl);
            // Starts at -1, so it stays -1 only when the stream ends before any byte arrives.
            int realPreloadLen = -1;
            LogUtil.d("开始预加载：" + mRawUrl);
            VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_start", buildLogParams());

            URL url = new URL(proxylessUrl);
            HttpURLConnection realConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection = realConnection;
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty(REQUEST_TYPE_PROLOAD_TAG, "true");
            inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8 * 1024];
            int readLen = 0;
            // Stops at end of stream, on cancel, or at the target. With a 300000-byte target and
            // full 8 KB reads, the count is 294911 after 36 chunks and 303103 after the 37th, so
            // the loop stops there.
            while ((readLen = inputStream.read(buffer)) != -1) {
                realPreloadLen += readLen;
                if (!cancelled && realPreloadLen < mVideoPreloadLength) {
                    continue;
                }
                LogUtil.d("结束预加载0：" + mRawUrl);
                break;
            }
            if (realPreloadLen == -1) {
                LogUtil.d("结束预加载-1：" + mRawUrl);
                //当前没有读取到任何数据 删除当前缓存
                File file = mCacheServer.getCacheFile(mRawUrl);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_finish", buildLogParams());
                // Passes the bytes beyond the starting temp length, then the total read count,
                // with the cancel flag as the from field.
                reportPreloadProgress(realPreloadLen - beginLength, realPreloadLen, cancelled);
            }
        } catch (Exception e) {
            LogUtil.d("结束预加载-2: " + mRawUrl);
            Map<String, Object> params = buildLogParams();
            params.put("error", e.getMessage());
            VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_fail", params);
        } finally {
            // Also runs after the early returns, so every path unregisters and logs the URL. Each
            // step has its own try so that a failing disconnect still lets the rest run.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CTVideoPreloadManager.getInstance().removeNormalTask(mRawUrl);
                VideoDownloadLengthLog.logVideoDownloadLength(mRawUrl, buildLogParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * running is set before submit, so a second call before or during the run is ignored.
     */
    public void executeOn(ExecutorService executor) {
        if (running) {
            return;
        }
        running = true;
        executor.submit(this);
    }

    @Override
    public void run() {
        if (!cancelled) {
            doPreload();
        }
        // Resetting both flags lets the same task run again and drops a cancel from this run.
        running = false;
        cancelled = false;
    }
}
