/*
 * Runs one HLS preload on an executor thread. executeOn sets running and submits the task, and run
 * calls downloadHls unless it was already cancelled, then clears both flags. downloadHls skips the
 * work when the shared ExoPlayer cache already holds mPreloadLength bytes for the URL. Otherwise
 * it builds an HlsDownloader over a CacheDataSource and blocks in download, while the progress
 * listener records bytes and cancels the downloader once the target is reached or cancel was
 * requested. On every exit the finally block stops the downloader and removes the URL from the
 * manager's HLS map, so a later request can create a new task.
 */
package ctrip.base.ui.videoplayer.preload;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.core.exo.CTExoCacheManager;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * HLS/m3u8 视频预加载任务。
 * 用于在视频播放前预下载片段。
 * <p>
 * 基于 ExoPlayer {@link HlsDownloader} 实现分片下载，
 * 并通过 {@link Downloader.ProgressListener} 获取下载进度，
 * 达到预加载目标大小后自动取消。
 */
public class CTHlsPreloadTask implements Runnable {
    /**
     * 取消标记，线程安全
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * 任务运行状态标记
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    // 视频链接
    public String mRawUrl;

    /**
     * 当前已下载的字节数
     */
    public final AtomicLong downloadedBytes = new AtomicLong(0);

    /**
     * 当前 HLS 下载器实例，用于中途取消
     */
    public volatile HlsDownloader downloader;

    /**
     * 预加载目标长度(byte)
     */
    public long mPreloadLength;

    /**
     * 视频清晰度级别
     */
    public int videoPreloadLevel;

    /**
     * 预加载类型 biz_type
     */
    public String mBiztype;

    /**
     * 取消预加载任务。
     */
    public void cancel() {
        // Cancelling works only on a task that has been submitted. Before executeOn, running is
        // false and this does nothing, so a later run still downloads.
        if (running.get()) {
            cancelled.set(true);
            cancelDownloader();
        }
    }

    /**
     * 中断当前 HLS 下载器。
     */
    public final void cancelDownloader() {
        // Reads the volatile field once, so the null check and the cancel call act on the same
        // instance.
        HlsDownloader d = downloader;
        if (d != null) {
            try {
                // Failures are only logged, so neither cancel() nor the finally block in
                // downloadHls throws from here.
                d.cancel();
            } catch (Exception e) {
                LogUtil.d("CTHlsPreloadTask", "取消HLS下载器异常: " + e.getMessage());
            }
        }
    }

    /**
     * 在给定线程池中异步执行当前 HLS 预加载任务。
     *
     * @param executor 用于执行任务的线程池
     */
    public void executeOn(ExecutorService executor) {
        // compareAndSet submits the task at most once until run resets running to false; further
        // calls in between are ignored.
        if (running.compareAndSet(false, true)) {
            executor.submit(this);
        }
    }

    /**
     * 构建 HLS 预加载相关的埋点参数。
     *
     * @return 埋点参数 Map，包含以下关键字段：
     * url：rawUrl
     * videoPreloadLevel：视频清晰度。
     * preloadSize：预加载大小，单位 byte。
     * biztype：预加载场景。
     * type：预加载类型
     */
    public final Map<String, Object> buildLogParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", mRawUrl);
        params.put("videoPreloadLevel", videoPreloadLevel);
        params.put("videoEncodeLevel", videoPreloadLevel);
        params.put("preloadSize", mPreloadLength);
        params.put("biztype", mBiztype);
        //预加载类型
        params.put("type", "hls");
        return params;
    }

    /**
     * 使用 ExoPlayer HlsDownloader 预加载 HLS 视频片段。
     * 下载数据写入 CacheDataSource 缓存，以便后续播放直接命中缓存。
     */
    public final void downloadHls() {
        long startTime = System.currentTimeMillis();
        LogUtil.d("CTHlsPreloadTask", "开始HLS预加载: " + mRawUrl);
        try {
            VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_start", buildLogParams());
            CTExoCacheManager cacheManager = CTExoCacheManager.getInstance();

            // 检查缓存是否已足够
            long cachedBytes = cacheManager.getCachedBytes(mRawUrl);
            // With mPreloadLength at 0 or below this always returns early. The finally block still
            // runs and frees the map entry.
            if (cachedBytes >= mPreloadLength) {
                LogUtil.d("CTHlsPreloadTask", "HLS已有足够缓存，跳过预加载: " + mRawUrl + ", cached=" + cachedBytes);
                return;
            }
            // 使用缓存 DataSource工厂 + 上游 DataSource 工厂
            DataSource.Factory upstream = cacheManager.getDataSourceFactory();
            // FLAG_IGNORE_CACHE_ON_ERROR makes the data source bypass the cache after a cache
            // error instead of failing the read.
            CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory()
                    .setCache(cacheManager.getCache())
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(mRawUrl));

            // 创建 HLS 下载器
            downloader = new HlsDownloader(mediaItem, cacheFactory);

            // 通过 Downloader.ProgressListener 监听下载进度，
            // 达到预加载目标后取消下载
            // HlsDownloader.download() 是阻塞调用，会持续下载并通过 ProgressListener 回调进度
            // 关键：通过在 onProgress 回调中调 cancel() 来中断阻塞中的下载线程
            downloader.download(new Downloader.ProgressListener() {
                @Override
                public void onProgress(long contentLength, long downloadedBytes1, float downloadPercentage) {
                    CTHlsPreloadTask.this.downloadedBytes.set(downloadedBytes1);

                    // 达到预加载目标或已取消，中断下载器
                    if (cancelled.get() || downloadedBytes1 >= mPreloadLength) {
                        cancelDownloader();

                        // Finish events are reported only when the byte target was reached, not
                        // when the stop came from cancel().
                        if (downloadedBytes1 >= mPreloadLength) {
                            long duration = System.currentTimeMillis() - startTime;
                            //上报预加载完成埋点
                            Map<String, Object> logParams = buildLogParams();
                            VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_finish", logParams);
                            VideoPlayerLogApiProvider.logMetric("o_platform_video_cache_pre_length", 0, logParams);

                            LogUtil.d("CTHlsPreloadTask", "HLS预加载完成: " + mRawUrl
                                    + ", downloaded=" + CTHlsPreloadTask.this.downloadedBytes.get()
                                    + ", duration=" + duration + "ms");
                        }
                    }

                    //每隔100k进度记录一次日志
                    if (downloadedBytes1 % (100 * 1024) < 8 * 1024) {
                        LogUtil.d("CTHlsPreloadTask", "HLS预加载进度: url=" + mRawUrl
                                + ", downloaded=" + downloadedBytes1 + ", target=" + mPreloadLength + ", percent=" + String.format("%.2f", downloadPercentage) + "%");
                    }
                }
            });
        } catch (IOException e) {
            // An IO error that follows our own cancel() is not reported as a preload failure.
            if (!cancelled.get()) {
                LogUtil.d("CTHlsPreloadTask", "HLS预加载IO异常: " + mRawUrl + ", downloaded=" + downloadedBytes.get() + ", msg=" + e.getMessage());

                Map<String, Object> map = buildLogParams();
                map.put("error", e.getMessage());
                VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_fail", map);
            }
        } catch (InterruptedException e) {
            LogUtil.d("CTHlsPreloadTask", "HLS预加载被中断: " + mRawUrl);
            // Restores the interrupt flag so the executor thread still sees the interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LogUtil.e("CTHlsPreloadTask", "HLS预加载异常: " + mRawUrl, e);
            // A CancellationException is logged but not reported as a failure.
            if (!(e instanceof CancellationException)) {
                Map<String, Object> map = buildLogParams();
                map.put("error", e.getMessage());
                VideoPlayerLogApiProvider.logDevTrace("c_bbz_itb_video_preload_fail", map);
            }
        } finally {
            // Covers every path, including the early cache-hit return, so the URL entry is always
            // released.
            cancelDownloader();
            CTVideoPreloadManager.getInstance().removeHlsTask(mRawUrl);
        }
    }

    /**
     * 获取当前已下载的字节数。
     *
     * @return 累计下载的字节数
     */
    public long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    /**
     * 检查当前预加载任务是否已被取消。
     *
     * @return 是否已取消
     */
    public boolean isCanceled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        // A cancel that arrives after executeOn but before this thread starts skips the download
        // entirely.
        if (!cancelled.get()) {
            downloadHls();
        }
        // Clearing both flags lets the same object go through executeOn again without a stale
        // cancel request.
        running.set(false);
        cancelled.set(false);
    }
}
