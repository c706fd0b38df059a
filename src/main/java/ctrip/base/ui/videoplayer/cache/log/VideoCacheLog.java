/*
 * Logging and metric helpers for the video cache. They cover tagged debug and error output, a
 * first-package metric sent once per URL, response-error traces, download size monitoring, and a
 * "cache extra" metric. That metric estimates how far the cached data reaches past the playback
 * position. loggedUrls is shared state: logFirstPackage adds a URL, and removeLogedUrl takes it
 * out so the URL can be reported again. The cached length comes from the complete file when one is
 * returned, and otherwise from the existing temp cache file.
 */
package ctrip.base.ui.videoplayer.cache.log;

import ctrip.base.ui.videoplayer.cache.HttpUrlSource;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTMonitorUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VideoCacheLog {

    /**
     * URLs whose first-package metric has already been sent. Entries stay until removeLogedUrl
     * drops them.
     */
    public static final Set<String> loggedUrls = Collections.synchronizedSet(new HashSet<String>());

    public static void d(final String text) {
        LogUtil.d("VideoCacheLog", text);
    }

    public static void e(final String text) {
        LogUtil.e("VideoCacheLog", text);
    }

    public static void e(String text, Throwable e) {
        LogUtil.e("VideoCacheLog", text, e);
    }

    public static void logFirstPackage(String url, long duration, boolean isError) {
        if (url == null) {
            return;
        }
        // Only the first call for a URL reports; later calls return here until the URL is removed.
        if (loggedUrls.contains(url)) {
            return;
        }
        loggedUrls.add(url);

        Map<String, Object> extParams = new HashMap<>();
        extParams.put("url", url);

        // A failed first package is reported under both the fail metric and the general metric.
        // The duration is divided by 1000, so a duration of 1500 is logged as 1.5.
        if (isError) {
            VideoPlayerLogApiProvider.logMetric("o_bbz_video_server_first_package_fail", duration / 1000.0, extParams);
        }
        VideoPlayerLogApiProvider.logMetric("o_bbz_video_server_first_package", duration / 1000.0, extParams);
    }

    public static void logVideoResponseError(String url, Exception e, String customMsg, int erroCode) {
        Map<String, Object> extParams = new HashMap<>();
        extParams.put("url", url);
        extParams.put("customMsg", customMsg);
        extParams.put("erro_code", erroCode);
        // The error message and stack trace are added only when an exception is given; url and
        // customMsg are stored even when null.
        if (e != null) {
            extParams.put("errorMsg", e.toString());
            extParams.put("e_stacktrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
        }
        VideoPlayerLogApiProvider.logDevTrace("o_bbz_video_response_error", extParams);
    }

    public static void logVideoSize(String url, long length) {
        UBTMonitorUtils.monitorFileDownload(url, length);
    }

    public static void removeLogedUrl(String url) {
        if (url != null) {
            loggedUrls.remove(url);
        }
    }

    /**
     * Scales the cached fraction of bytes to playback time and subtracts the current position.
     * Example: videoLength 1000, cacheLength 600, cachePosition 200, duration 10000,
     * currentPosition 1000 gives currentPercent 0.2 and extraLength 6000 - 2000 - 1000 = 3000.
     * That logs extraDuration 3.0 and extraPercent 0.3. Any exception is swallowed, so a failure
     * only skips the log.
     */
    public static void extraVideCacheLog(Map extPropertyMap, String url, long cachePosition, long duration, long currentPosition, boolean isCached) {
        try {
            Long videoLength = HttpUrlSource.videoLengthMap.get(url);
            long cacheLength = getCurrentVideoCacheLength(url);
            // Skips everything when the total length is unknown or zero, nothing is cached, or the
            // duration is zero; this also keeps the ratios below from dividing by zero.
            if (videoLength != null && videoLength > 0 && cacheLength > 0 && duration > 0) {
                float currentPercent = cachePosition / (float) videoLength;
                float extraLength = ((cacheLength / (float) videoLength) * duration - currentPercent * duration) - currentPosition;
                // Margins of 5 or less are not reported.
                if (extraLength <= 5.0F) {
                    return;
                }
                float leftLength = cacheLength - cachePosition;
                // Stops when the cache does not extend past the cache position.
                if (leftLength <= 0) {
                    return;
                }
                Map<String, Object> extParams = new HashMap<>();
                if (extPropertyMap != null) {
                    extParams.putAll(extPropertyMap);
                }
                extParams.put("extraDuration", extraLength / 1000f);
                extParams.put("extraPercent", (extraLength / duration));
                extParams.put("totalSize", videoLength);
                extParams.put("totalTime", duration / 1000f);
                extParams.put("currentTime", currentPosition / 1000f);
                extParams.put("cacheSize", cacheLength);
                // The extra metric needs playback past 50; the load metric is sent whenever the
                // checks above pass.
                if (currentPosition > 50) {
                    VideoPlayerLogApiProvider.logMetric("o_platform_video_cache_extra", 0.0F, extParams);
                }
                VideoPlayerLogApiProvider.logMetric("o_platform_video_cache_extra_load", 0.0F, extParams);
            }
        } catch (Exception e) {

        }
    }

    public static long getCurrentVideoCacheLength(String url) {
        // The complete file is used without an existence check; File.length returns 0 for a file
        // that does not exist.
        File completeFile = CTVideoCacheManager.getInstance().getCompleteFile(url);
        if (completeFile != null) {
            return completeFile.length();
        }
        File tempCacheFile = CTVideoCacheManager.getInstance().getTempCacheFile(url);
        if (tempCacheFile != null && tempCacheFile.exists()) {
            return tempCacheFile.length();
        }
        return 0L;
    }

}
