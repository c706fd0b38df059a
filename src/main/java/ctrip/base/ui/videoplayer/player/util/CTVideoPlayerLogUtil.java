/*
 * Turns player events into analytics calls through VideoPlayerLogApiProvider as dev traces,
 * traces, actions or metrics. Many helpers copy the caller's extra parameters into a fresh map
 * before adding their own fields. The error path finds the root cause of an exception and routes
 * messages that name certain exception types to extra events. The cache, meta and first-frame
 * paths first compute hit flags, preload buckets, size, resolution labels or elapsed times.
 */
package ctrip.base.ui.videoplayer.player.util;

import com.google.android.exoplayer2.ExoPlaybackException;

import ctrip.base.ui.videoplayer.cache.HttpUrlSource;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.core.RealLoadVideoSourceModel;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于视频播放器的打点
 */

public class CTVideoPlayerLogUtil {

    public static void attachStatusLog(boolean isAttachedToWindow, Map<String, Object> additionalParam) {
        Map param = new HashMap();
        if (additionalParam != null) {
            param.putAll(additionalParam);
        }

        // This key is put after the caller's map is copied, so it overrides a caller key of the
        // same name.
        param.put("isAttachedToWindow", isAttachedToWindow);
        VideoPlayerLogApiProvider.logDevTrace("o_bbz_video_player_attach_status", param);
    }

    // 沿 cause 链向下查找，最多 10 层
    public static Throwable getRootCause(Throwable t, int depth) {
        // The depth guard also ends the walk on a cause chain that loops back on itself. Starting
        // from depth 0, at most 11 getCause hops are taken, because the call that receives depth
        // 11 returns its throwable as is.
        if (depth > 10) {
            return t;
        }
        depth++;
        if (t.getCause() == null) {
            return t;
        }
        return getRootCause(t.getCause(), depth);
    }

    /**
     * Returns the root cause's toString and stack trace joined by a semicolon, or null when e is
     * null or formatting throws.
     */
    public static String getExceptionDetail(Exception e) {
        try {
            if (e != null) {
                Throwable t = getRootCause(e, 0);
                return t.toString() + ";" + ThreadUtils.getStackTraceString(t.getStackTrace());
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Unlike most helpers here, this fills a non-null param map in place, so the caller's map
     * keeps the added keys.
     */
    public static void errorLog(String msg, Exception e, Map<String, Object> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("erro_msg", msg);
        param.put("exceptionStackTrace", getExceptionDetail(e));
        param.put("VideoCacheReadSource", CTVideoPlayerMCDConfig.isVideoCacheReadSourceAsyncTest());
        // 1 means a network is available and 0 means none.
        param.put("network", !CTVideoPlayerNetworkManger.isNoneNetwork() ? 1 : 0);
        if (e instanceof ExoPlaybackException) {
            param.put("error_type", ((ExoPlaybackException)e).type);
        }
        // Classification is a substring match on msg, not on the exception type. A message
        // matching several names fires each matching event, and the general dev event below is
        // always sent.
        if (msg != null && msg.contains("ParserException")) {
            VideoPlayerLogApiProvider.logDevTrace("o_platform_video_erro_pe", param);
            VideoPlayerLogApiProvider.logDevTrace("o_platform_video_erro_pe_833", param);
        }
        if (msg != null && msg.contains("ArrayIndexOutOfBoundsException")) {
            VideoPlayerLogApiProvider.logDevTrace("o_platform_video_erro_aiof", param);
        }
        if (msg != null && msg.contains("DecoderInitializationException")) {
            VideoPlayerLogApiProvider.logDevTrace("o_platform_video_erro_decoder", param);
        }
        VideoPlayerLogApiProvider.logDevTrace("o_platform_video_erro_dev", param);

        LogUtil.d("AbstractPlayer", "videoError ——> " + msg);
    }

    public static void relErroLog(String msg, Map<String, Object> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("erro_msg", msg);

        // With no url entry this becomes the text "null", which is then used as the aggregation
        // value.
        String key = String.valueOf(param.get("url"));
        String[] names = new String[]{"url","erro_msg"};
        String[] values = new String[]{key, msg};
        Map paramMap = VideoPlayerLogApiProvider.getCustomerAggregateMap(names, values);
        param.putAll(paramMap);

        VideoPlayerLogApiProvider.logTrace("o_platform_video_erro", param);
    }

    public static void clickTitleLinkLog(Map<String, Object> additionalParam) {
        VideoPlayerLogApiProvider.logAction("c_platform_imageview_title", additionalParam);
    }

    public static void onShowClickTitleLinkLog(Map<String, Object> additionalParam) {
        VideoPlayerLogApiProvider.logTrace("o_platform_imageview_title", additionalParam);
    }

    public static void hitCacheLog(Map<String, Object> inParam, RealLoadVideoSourceModel loadVideoSourceModel, String url) {
        // Local files and calls without a load model log nothing.
        if (loadVideoSourceModel != null && !CTVideoPlayerUtil.isLocalFile(url)) {
            boolean isHitCache = false;
            int isPreload = 0;
            // A cache path counts as a hit with preload 0. Otherwise a temp cache file that exists
            // counts as a hit, and the temp file's length picks the preload bucket.
            if (loadVideoSourceModel.isCachePath) {
                isHitCache = true;
            } else {
                File temp = CTVideoCacheManager.getInstance().getTempCacheFile(url);
                if (temp != null && temp.exists()) {
                    isHitCache = true;
                }
                isPreload = isPreloadWithFile(temp);
            }

            Map param = new HashMap();
            param.put("Preload", isPreload);
            if (inParam != null) {
                param.putAll(inParam);
            }

            VideoPlayerLogApiProvider.logMetric("c_bbz_video_asset_url_cache", isHitCache ? 1 : 0, param);
        }
    }

    /**
     * Buckets a file by length: above 409600 up to 614400 gives 1, above 614400 and below 921600
     * gives 2, and anything else or null gives 0. For example, 500000 gives 1, 700000 gives 2, and
     * exactly 409600 gives 0.
     */
    public static int isPreloadWithFile(File file) {
        if (file != null) {
            long length = file.length();
            if (length > 409600L && length <= 614400L) {
                return 1;
            }

            if (length > 614400L && length < 921600L) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * The product is taken in int before widening and then compared against descending pixel-count
     * thresholds. For example, 1920×1080 gives 2073600, which is below 2142720 but at least
     * 1497600, so "1080P"; 1280×720 gives 921600, so "720P". Under 38400 pixels the label is
     * empty.
     */
    public static String getResolution(int w, int h) {
        double p = (double)(w * h);
        return p >= 6195200.0 ? "4K" : (p >= 2142720.0 ? "2K" : (p >= 1497600.0 ? "1080P" : (p >= 633600.0 ? "720P" : (p >= 192000.0 ? "480P" : (p >= 38400.0 ? "240P" : "")))));
    }

    public static String getResolutionLabel(int p_width, int p_height) {
        return getResolution(p_width, p_height);
    }

    /**
     * Gaps are divided by 1000. With firstFrame 5000 and prepare 3500, time is 1.5. A negative gap
     * is clamped to 0, and a prepare timestamp of 0 or less leaves time at -1, so it stays out of
     * the map.
     */
    public static void firstFrameTimeLog(final long firstFrameTimestamp, long prepareTimestamp,final long customStartPlayTimestamp, Map<String, Object> inParam) {
        float time = -1.0F;
        if (prepareTimestamp > 0L) {
            time = (float)(firstFrameTimestamp - prepareTimestamp) / 1000.0F;
            if (time < 0.0F) {
                time = 0.0F;
            }
        }

        float customTime = -1.0F;
        // Unlike time, a start timestamp of exactly 0 gives customTime 0, and only a negative
        // start leaves it at -1.
        if (customStartPlayTimestamp > 0L) {
            customTime = (float)(firstFrameTimestamp - customStartPlayTimestamp) / 1000.0F;
            if (customTime < 0.0F) {
                customTime = 0.0F;
            }
        } else if (customStartPlayTimestamp == 0L) {
            customTime = 0.0F;
        }

        Map param = new HashMap();
        if (inParam != null) {
            param.putAll(inParam);
        }

        param.put("firstFrameTimestamp", firstFrameTimestamp);
        param.put("prepareTimestamp", prepareTimestamp);
        param.put("customStartPlayTimestamp", customStartPlayTimestamp);
        param.put("firstFrameTime", CTVideoPlayerUtil.formatTimestamp(firstFrameTimestamp));
        param.put("prepareTime", CTVideoPlayerUtil.formatTimestamp(prepareTimestamp));
        param.put("customStartPlayTime", CTVideoPlayerUtil.formatTimestamp(customStartPlayTimestamp));
        if (time >= 0.0F) {
            param.put("time", time);
        }

        if (customTime >= 0.0F) {
            param.put("customTime", customTime);
        }
        // The metric value is always time, which is still -1 when only customTime could be
        // computed.
        if (time >= 0.0F || customTime >= 0.0F) {
            VideoPlayerLogApiProvider.logMetric("o_bbz_video_first_frame_time", time, param);
        }
        // This metric is sent on every call, so its value can be -1 when no positive prepare
        // timestamp was given.
        VideoPlayerLogApiProvider.logMetric("o_bbz_video_first_frame_time_all", time, param);
    }

    public static void completionLog(Map<String, Object> additionalParam, boolean isLooping) {
        Map param = new HashMap();
        if (additionalParam != null) {
            param.putAll(additionalParam);
        }

        param.put("isLooping", isLooping);
        VideoPlayerLogApiProvider.logDevTrace("o_bbz_video_player_completion", param);
    }

    public static void releaseLog(Map<String, Object> additionalParam) {
        VideoPlayerLogApiProvider.logDevTrace("o_bbz_video_player_release", additionalParam);
    }

    public static void onExoPlayerCreateLog(Map<String, Object> param) {
        Map tags = new HashMap();
        if (param != null) {
            tags.putAll(param);
        }

        // type and source are put after the copy, so they override caller keys of the same name.
        tags.put("type", "video");
        tags.put("source", "component");
        VideoPlayerLogApiProvider.logDevTrace("o_media_play_start", tags);
    }

    public static void metaLog(final int p_width, final int p_height, final String url, final Map<String, Object> additionalParam) {
        // The lookup is handed to ThreadUtils.runOnUiThread with a delay argument of 300, and any
        // exception inside it is swallowed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Size sources are tried in order: the length HttpUrlSource recorded for the
                    // URL, then the completed cache file, then the URL read as a local path. A
                    // null or zero size moves on to the next source.
                    Long size = HttpUrlSource.videoLengthMap.get(url);
                    if (size == null || size == 0L) {
                        File f = CTVideoCacheManager.getInstance().getCompleteFile(url);
                        if (f != null) {
                            size = f.length();
                        }
                    }

                    if ((size == null || size == 0L) && CTVideoPlayerUtil.isLocalFile(url)) {
                        size = new File(url).length();
                    }

                    // The metric is sent only when a positive size and two positive dimensions are
                    // known.
                    if (size != null && size > 0L && p_width > 0 && p_height > 0) {
                        Map param = new HashMap();
                        if (additionalParam != null) {
                            param.putAll(additionalParam);
                        }

                        param.put("p_width", p_width);
                        param.put("p_height", p_height);
                        // The size is divided by 1048576, so a size of 5242880 gives 5.0.
                        param.put("p_size", (float)size / 1048576.0F);
                        param.put("resolution", CTVideoPlayerLogUtil.getResolutionLabel(p_width, p_height));
                        VideoPlayerLogApiProvider.logMetric("o_bbz_video_player_meta", 0.0F, param);
                    }
                } catch (Exception ignored) {
                }

            }
        }, 300L);
    }

    public static void logVideoPlayerStateChange(String state,Map<String, Object> param) {
        Map tags = new HashMap();
        if (param != null) {
            tags.putAll(param);
        }

        tags.put("videoPlayerState", state);
        VideoPlayerLogApiProvider.logDevTrace("o_platform_video_player_state_change", tags);
    }

    public static void logSelectedFastSpeed(float speed, Map<String, Object> param) {
        Map tags = new HashMap();
        // speed is put before the caller's map is merged, so a caller key named speed replaces it.
        // The same order holds for the fixed keys in logFastSpeedLongPress, logMethodCall and
        // logSeektoSpeedTime.
        tags.put("speed", speed);
        if (param != null) {
            tags.putAll(param);
        }

        VideoPlayerLogApiProvider.logTrace("c_platform_video_fastSpeed_change", tags);
    }

    public static void logShowFastSpeed(Map<String, Object> param) {
        VideoPlayerLogApiProvider.logTrace("o_platform_video_fastSpeed", param);
    }

    public static void logClickFastSpeed(Map<String, Object> param) {
        VideoPlayerLogApiProvider.logTrace("c_platform_video_fastSpeed", param);
    }

    public static void logFastSpeedLongPress(float speed, Map<String, Object> param) {
        Map tags = new HashMap();
        tags.put("speed", speed);
        if (param != null) {
            tags.putAll(param);
        }

        VideoPlayerLogApiProvider.logTrace("c_platform_video_fastSpeed_press", tags);
    }

    public static void logMethodCall(String method, boolean isCrnMethod, Map<String, Object> param) {
        Map tags = new HashMap();
        tags.put("method", method);
        tags.put("methodCallFrom", isCrnMethod ? "crn" : "native");
        if (param != null) {
            tags.putAll(param);
        }

        VideoPlayerLogApiProvider.logMetric("o_bbz_video_method", 0.0F, tags);
    }

    public static void logSeektoSpeedTime(long l, Map<String, Object> param) {
        Map tags = new HashMap();
        // The long is divided by 1000 and sent as a tag, while the metric value itself stays fixed
        // at 0. For example, 2500 becomes 2.5.
        tags.put("time", (float)l / 1000.0F);
        if (param != null) {
            tags.putAll(param);
        }

        VideoPlayerLogApiProvider.logMetric("o_bbz_video_seekto_time", 0.0F, tags);
    }

}
