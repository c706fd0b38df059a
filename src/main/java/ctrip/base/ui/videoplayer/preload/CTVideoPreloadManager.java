/*
 * Keeps at most one preload task per video URL, in one map for HLS tasks and one for plain video
 * tasks, each submitted to its own thread pool. startPreload collects the requested URLs and warms
 * their cover images. reconcilePreloadTasks then cancels tasks whose URLs were not requested,
 * keeps the ones already present, and passes new URLs to dispatchPreload. dispatchPreload chooses
 * the HLS or plain path from the content type ExoMediaSourceHelper infers. HLS tasks remove their
 * own entries when they end, and the cancel methods remove entries directly. Reconciling,
 * dispatching, cancelling and removing are synchronized on the manager, over concurrent maps.
 */
package ctrip.base.ui.videoplayer.preload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import ctrip.base.ui.videoplayer.cache.HttpProxyCacheServer;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.core.exo.CTExoCacheManager;
import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaSourceHelper;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统一预加载管理器：同时支持 HLS 和普通视频预加载
 * 统一了HLS和普通视频预加载的入口
 */
public class CTVideoPreloadManager {

    /**
     * Double-checked locking in getInstance needs this field to be volatile, so other threads see
     * a fully built manager.
     */
    public volatile static CTVideoPreloadManager instance = null;
    /**
     * When false, the add methods still put tasks in the maps but do not submit them. Later
     * reconciles then treat those URLs as already handled.
     */
    public volatile boolean enabled = true;

    /**
     * 普通视频内核的预加载长度
     */
    public static final int PRELOAD_LENGTH = 800 * 1024;

    /**
     * 单线程 executor，执行普通视频的预加载task
     */
    public final ExecutorService hlsExecutor = new ThreadPoolExecutor(
            0,
            1,
            10L, /* 线程空闲后的存活时长 */
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "CTVideoPreloadManager");
                }
            });

    /**
     * 双线程 executor，执行 hls 视频的预加载task
     */
    public final ExecutorService normalExecutor = new ThreadPoolExecutor(
            0,
            2,
            10L, /* 线程空闲后的存活时长 */
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "CTHlsPreloadManager");
                }
            });

    /**
     * HTTP 缓存代理，用于启动缓存下载
     */
    public final HttpProxyCacheServer cacheServer;

    /**
     * 普通视频的预加载task
     */
    public final ConcurrentHashMap<String, CTVideoPreloadTask> normalTasks = new ConcurrentHashMap<>();

    /**
     * hls 视频的预加载task
     */
    public final ConcurrentHashMap<String, CTHlsPreloadTask> hlsTasks = new ConcurrentHashMap<>();

    public static CTVideoPreloadManager getInstance() {
        if (instance == null) {
            synchronized (CTVideoPreloadManager.class) {
                if (instance == null) {
                    instance = new CTVideoPreloadManager();
                }
            }
        }
        return instance;
    }

    public CTVideoPreloadManager() {
        // The proxy is fetched once, when the manager is built, and handed to every plain video
        // task.
        cacheServer = CTVideoCacheManager.getInstance().getCacheServerProxy();
    }

    /**
     * 判断是否为 HLS/m3u8 地址
     */
    public static boolean isHlsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-insensitive substring match. "A.M3U8?x=1" counts as HLS, as does any URL with
        // ".m3u8" anywhere, such as in a query parameter.
        String loweredUrl = url.toLowerCase();
        return loweredUrl.contains(".m3u8");
    }

    /**
     * 创建并添加 HLS 预加载任务
     *
     * @param resources 预加载数据，包含 videoUrl 和预加载级别
     */
    public final void addHlsPreloadTask(CTVideoPreloadResources resources) {
        String rawUrl = resources.videoUrl;

        // A URL that already has a task, queued or running, is not added again.
        if (hlsTasks.containsKey(rawUrl)) {
            return;
        }

        // 检查是否已有足够缓存
        CTExoCacheManager cacheManager = CTExoCacheManager.getInstance();
        long cachedBytes = cacheManager.getCachedBytes(rawUrl);
        // The same cache check downloadHls makes, done here so no task or map entry is created at
        // all.
        if (cachedBytes >= CTExoCacheManager.m3u8PreloadSize) {
            LogUtil.d("CTVideoPreloadManager", "HLS已有足够缓存，跳过预加载: " + rawUrl);
            return;
        }

        CTHlsPreloadTask task = new CTHlsPreloadTask();
        task.mRawUrl = rawUrl;
        task.mBiztype = resources.biztype;
        task.mPreloadLength = CTExoCacheManager.m3u8PreloadSize;
        task.videoPreloadLevel = CTVideoPlayerUtil.getVideoLevelType(resources.videoPreloadLevel, rawUrl);
        // The entry stays until downloadHls removes it in its finally block, or until a cancel or
        // reconcile path removes it.
        hlsTasks.put(rawUrl, task);

        if (enabled) {
            task.executeOn(normalExecutor);
        }

        LogUtil.d("CTVideoPreloadManager", "添加HLS预加载任务: " + rawUrl);
    }

    /**
     * 创建并添加普通视频预加载任务
     */
    public final void addNormalPreloadTask(CTVideoPreloadResources resources) {
        String rawUrl = resources.videoUrl;
        // Unlike HLS, no cache check happens here before the task is created.
        if (normalTasks.containsKey(rawUrl)) {
            return;
        }

        CTVideoPreloadTask task = new CTVideoPreloadTask();
        task.mRawUrl = rawUrl;
        task.mBiztype = resources.biztype;
        // The length in bytes comes from computePreloadLength, not from PRELOAD_LENGTH.
        task.mVideoPreloadLength = computePreloadLength(resources.videoPreloadLevel, rawUrl);
        task.videoPreloadLevel = CTVideoPlayerUtil.getVideoLevelType(resources.videoPreloadLevel, rawUrl);
        task.mCacheServer = cacheServer;
        normalTasks.put(rawUrl, task);

        if (enabled) {
            task.executeOn(hlsExecutor);
        }

        LogUtil.d("CTVideoPreloadManager", "添加普通视频预加载任务: " + rawUrl);
    }

    /**
     * 根据预加载级别和数据计算预加载长度（字节）。
     *
     * <p>计算优先级如下：
     * <ol>
     *   <li>若配置了按 URL 维度的预加载大小（MB），优先匹配动态配置中的 key，并取对应值；</li>
     *   <li>如果未匹配到且预加载级别为 1，则使用默认的高清预加载大小（0.3MB）；</li>
     *   <li>若仍未取到有效值，则退回到 MCD 配置中的预加载大小；</li>
     *   <li>若 MCD 配置也无效，则使用内部默认值（0.6MB）。</li>
     * </ol>
     * 最终结果 = 预加载大小(MB) × 1024 × 1024（字节）。</p>
     *
     * @param videoPreloadLevel 预加载级别，来自 {@link CTVideoPreloadResources#videoPreloadLevel}
     * @param rawUrl            视频原始 URL，用于匹配动态下发的预加载大小配置
     * @return 预加载长度（字节）
     */
    public static int computePreloadLength(int videoPreloadLevel, String rawUrl) {
        // Steps run in order, and each later step applies only while size is still 0 or below. A
        // matched value of "1.5" gives 1.5 × 1048576 = 1572864 bytes. No match at level 1 gives
        // 0.3f × 1048576, truncated to 314572. The final fallback gives 629145.
        JSONObject preloadSizeHDMap = CTVideoPlayerUtil.getPreloadSizeHDMapWithDefault();
        float size = 0.0f;

        // 1. 根据 URL 匹配动态下发的预加载大小（单位 MB）
        if (preloadSizeHDMap != null) {
            Iterator<String> keys = preloadSizeHDMap.keySet().iterator();
            while (keys.hasNext()) {
                String url = keys.next();
                // The first key, in the map's iteration order, that is a substring of the URL
                // wins. A non-numeric value sets size to 0, and the loop still stops, so the later
                // fallbacks apply.
                if (rawUrl != null && rawUrl.contains(url)) {
                    try {
                        String valueString = preloadSizeHDMap.getString(url);
                        size = Float.parseFloat(valueString);
                    } catch (Exception e) {
                        size = 0.0f;
                    }
                    break;
                }
            }
        }

        // 2. 如果未匹配到，且为高清预加载，使用默认 0.3MB
        if (size <= 0.0f && videoPreloadLevel == 1) {
            size = 0.3f;
        }

        // 3. 仍然无效时，退回到 MCD 配置的预加载大小
        if (size <= 0.0f) {
            size = CTVideoPlayerMCDConfig.getPreloadSize();
        }

        // 4. MCD 配置也无效时，使用内部兜底值
        if (size <= 0.0f) {
            size = 0.6f;
        }

        // 预加载长度单位统一为字节
        return (int) (size * 1024 * 1024);
    }

    /**
     * 根据资源类型分发到 HLS 或普通视频预加载流程。
     */
    public final synchronized void dispatchPreload(CTVideoPreloadResources preloadResources) {
        if (preloadResources == null || TextUtils.isEmpty(preloadResources.videoUrl)) {
            return;
        }

        int protocolType = ExoMediaSourceHelper.inferContentType(preloadResources.videoUrl);
        // 2 为 HLS，3 为普通视频
        if (protocolType == 2) {
            addHlsPreloadTask(preloadResources);
        } else if (protocolType == 3) {
            addNormalPreloadTask(preloadResources);
        }
    }

    /**
     * 取消所有预加载（普通 + HLS）
     */
    public synchronized void cancelAllPreload() {
        // Each task is cancelled before its entry is removed. A later request for the same URL
        // then creates a fresh task.
        for (Iterator<Map.Entry<String, CTVideoPreloadTask>> iterator = normalTasks.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CTVideoPreloadTask> entry = iterator.next();
            CTVideoPreloadTask value = entry.getValue();
            if (value != null) {
                value.cancel();
            }
            iterator.remove();
        }

        for (Iterator<Map.Entry<String, CTHlsPreloadTask>> iterator = hlsTasks.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CTHlsPreloadTask> entry = iterator.next();
            CTHlsPreloadTask value = entry.getValue();
            if (value != null) {
                value.cancel();
            }
            iterator.remove();
        }
        LogUtil.d("CTVideoPreloadManager", "已取消所有预加载任务");
    }

    /**
     * 取消指定视频预加载
     */
    public synchronized void cancelOneTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        // The plain map is checked first. If it holds the URL, the method returns without looking
        // at the HLS map.
        CTVideoPreloadTask task = normalTasks.get(rawUrl);
        if (task != null) {
            normalTasks.remove(rawUrl);
            task.cancel();
            LogUtil.d("CTVideoPreloadManager", "取消普通视频预加载: " + rawUrl);
            return;
        }
        CTHlsPreloadTask hlsTask = hlsTasks.get(rawUrl);
        if (hlsTask != null) {
            hlsTasks.remove(rawUrl);
            hlsTask.cancel();
            LogUtil.d("CTVideoPreloadManager", "取消HLS预加载: " + rawUrl);
        }
    }

    /**
     * Mutates the caller's map. Keys that already have a task are removed from it, so after the
     * two loops it holds only the URLs to dispatch. For example, with tasks for A and B and a
     * request for A and C, B is cancelled, A is kept and only C is dispatched.
     */
    public final synchronized void reconcilePreloadTasks(Map<String, CTVideoPreloadResources> taskMap) {

        // 遍历现有预加载任务，取消不在当前请求列表中的任务
        for (Iterator<Map.Entry<String, CTVideoPreloadTask>> iterator = normalTasks.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CTVideoPreloadTask> entry = iterator.next();
            CTVideoPreloadTask videoPreloadTask = entry.getValue();

            String rawUrl = videoPreloadTask.mRawUrl;
            if (taskMap.containsKey(rawUrl)) {
                // 已经在预加载了，跳过
                taskMap.remove(rawUrl);
            } else {
                videoPreloadTask.cancel();
                iterator.remove();
            }
        }

        for (Iterator<Map.Entry<String, CTHlsPreloadTask>> iterator = hlsTasks.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CTHlsPreloadTask> entry = iterator.next();
            CTHlsPreloadTask hlsPreloadTask = entry.getValue();

            String rawUrl = hlsPreloadTask.mRawUrl;
            if (taskMap.containsKey(rawUrl)) {
                // 已经在预加载了，跳过
                taskMap.remove(rawUrl);
            } else {
                hlsPreloadTask.cancel();
                iterator.remove();
            }
        }

        // 剩余的为新增预加载任务，根据类型分发
        for (String rawUrl : taskMap.keySet()) {
            CTVideoPreloadResources preloadResources = taskMap.get(rawUrl);
            dispatchPreload(preloadResources);
        }
    }

    /**
     * 从 HLS 预加载任务 map 中移除指定任务
     */
    public synchronized void removeHlsTask(String rawUrl) {
        // Called from CTHlsPreloadTask's finally block on an executor thread. It waits while a
        // reconcile or cancel holds the manager's lock.
        if (rawUrl != null) {
            hlsTasks.remove(rawUrl);
        }
    }

    /**
     * 从普通预加载任务 map 中移除指定任务
     */
    public synchronized void removeNormalTask(String rawUrl) {
        if (rawUrl != null) {
            normalTasks.remove(rawUrl);
        }
    }

    /**
     * 获取已缓存的字节数（同时检查普通和 HLS 缓存）
     */
    public long getCachedBytes(String rawUrl) {
        // HLS URLs are answered from the ExoPlayer cache. Other URLs report the temp file size
        // first, then the complete file size, and 0 if neither file exists.
        if (TextUtils.isEmpty(rawUrl)) {
            return 0;
        }

        // 检查 HLS 缓存
        if (isHlsUrl(rawUrl)) {
            return CTExoCacheManager.getInstance().getCachedBytes(rawUrl);
        }

        // 检查普通视频缓存：临时文件
        File tempFile = CTVideoCacheManager.getInstance().getTempCacheFile(rawUrl);
        if (tempFile != null && tempFile.exists()) {
            return tempFile.length();
        }

        // 检查普通视频缓存：完整文件
        File completeFile = CTVideoCacheManager.getInstance().getCompleteFile(rawUrl);
        if (completeFile != null && completeFile.exists()) {
            return completeFile.length();
        }

        return 0;
    }

    /**
     * 获取运行中的 HLS 预加载任务数
     */
    public int getHlsPreloadTaskCount() {
        // Counts map entries, which include tasks still queued in the executor.
        return hlsTasks.size();
    }

    /**
     * 获取运行中的所有预加载任务总数（普通 + HLS）
     */
    public int getPreloadTaskCount() {
        return normalTasks.size() + hlsTasks.size();
    }

    /**
     * 检查 URL 是否已有预加载缓存
     */
    public boolean hasCached(String rawUrl) {
        // Any non-zero cached byte count counts as cached, even a partial temp file.
        return getCachedBytes(rawUrl) > 0;
    }

    public void startPreload(List<CTVideoPreloadResources> preloadArray) {
        // A null or empty list leaves every existing task untouched instead of cancelling them.
        if (preloadArray == null || preloadArray.size() == 0) {
            return;
        }
        long startTime = System.currentTimeMillis();
        Map<String, CTVideoPreloadResources> taskMap = new HashMap<>();
        for (int i = 0; i < preloadArray.size(); i++) {
            String videoUrl = preloadArray.get(i).videoUrl;
            String coverUrl = preloadArray.get(i).coverImageUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                // If a video URL appears twice, the later entry replaces the earlier one.
                taskMap.put(videoUrl, preloadArray.get(i));
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                // Cover images are requested for every entry that has one, even when its video URL
                // is empty.
                CtripImageLoader.getInstance().loadBitmap(coverUrl, null);
            }
        }

        // Any existing task whose URL is not in this list is cancelled.
        reconcilePreloadTasks(taskMap);

        LogUtil.d("startPreload_time " + (System.currentTimeMillis() - startTime));
    }
}
