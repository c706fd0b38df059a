/*
 * Caches the video player's tunable switches from the "platform" mobile config JSON in static
 * fields, each with a built-in default. Most getters call initPlayerConfigModel lazily while
 * configLoaded is false, so the first read parses the JSON and later reads return the cached
 * fields. A missing or unparsable config leaves configLoaded false, so every such getter retries
 * on its next call. Three getters instead retry on their own unset sentinel, two read their field
 * without loading at all, and three others parse the config afresh on every call without caching.
 * All fields are public and static, so any caller can also overwrite them directly.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.List;

public class CTVideoPlayerMCDConfig {
    /**
     * Becomes true only at the end of a load that got through every key without an exception; the
     * gated getters use it to decide whether to load again.
     */
    public static boolean configLoaded;
    /**
     * -1 marks the unloaded state: getAVideoEdgeAdaptRatio forces a reload for as long as it stays
     * negative.
     */
    public static double videoEdgeAdaptRatio = -1.0;//视频超边适配比例，未配置时取0.8
    /**
     * -1 is the unloaded sentinel; a load stores the configured seconds times 1000, so a
     * configured 3 becomes 3000.
     */
    public static long preloadStartTimeSpace = -1L;//预加载的开始时间间隔(ms)，未配置时取3000
    public static int diskCacheLength;//磁盘缓存大小

    public static int diskCacheCount;//磁盘缓存数量

    /**
     * Boxed so that null can mean not configured; isVideoCacheNotSupportPause reloads while it is
     * null and then treats null as false.
     */
    public static Boolean videoCacheNotSupportPause; // 视频二级缓存是否不支持暂停

    /**
     * Stays null until a load finds the key; isVideoCacheReadSourceAsyncTest reads it without
     * loading and treats null as true.
     */
    public static Boolean videoCacheReadSourceAsyncTest; // 视频二级缓存异步读取source的开关

    /**
     * Stays null until a load finds the key; its getter treats null as true.
     */
    public static Boolean cachePreviousAndNextFlag; // 当前视频播放时是否缓存前后相邻视频

    /**
     * Null when the key is absent; CTVideoPlayerUtil.getPreloadSizeHDMapWithDefault substitutes a
     * default map in that case.
     */
    public static JSONObject preloadSizeHDMap;//视频的高清档预加载map

    /**
     * Overwritten on every successful parse and becomes 0 when the key is absent.
     */
    public static float preloadSize; //视频预加载时加载的大小

    public static boolean transparentCoverStyleBareFlag = true;//透明蒙层样式是否为bare

    public static boolean followContainerLifecycleFlag = true;//是否按照容器生命周期

    public static boolean fixFirstFrameScaleFlag;//是否修复首帧缩放

    public static boolean edgeToEdgeAdaptFlag = true;//是否进行edge-to-edge适配

    /**
     * Replaced on every parse, so it becomes null when the key is missing, and
     * needFixDisplayFrameWhenError then returns false.
     */
    public static JSONArray fixDisplayFrameBiztypes;//出错时需要修复显示帧的业务类型列表

    public static boolean canSeekWhenPrepareFlag = true;//是否可以prepare回调中，直接seek播放

    public static boolean alwaysCRNAddDownloadCallbackFlag;//CRN中是否总是添加下载回调

    public static boolean updateTextureViewOnResumeFlag = true; //onResume时是否更新TextureView

    public static boolean fixShowAreaFlag = true; //是否修复显示区域

    /**
     * 是否修复显示区域
     */
    public static boolean fixShowArea() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return fixShowAreaFlag;
    }

    /**
     * true:更新
     */
    public static boolean updateTextureViewOnResume() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return updateTextureViewOnResumeFlag;
    }

    /**
     * CRN中是否总是添加下载回调
     */
    public static boolean alwaysCRNAddDownloadCallback() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return alwaysCRNAddDownloadCallbackFlag;
    }

    /**
     * 是否可以prepare回调中，直接seek播放
     */
    public static boolean canSeekWhenPrepare() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return canSeekWhenPrepareFlag;
    }

    /**
     * 出错时该业务类型是否需要修复显示帧
     */
    public static boolean needFixDisplayFrameWhenError(String bizType) {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        // Each call re-parses the cached array into a list of strings. The entry "AllBiztypesTAG"
        // matches every biz type, even a null or empty one; otherwise only a non-empty bizType
        // listed exactly returns true, and any parse failure is swallowed and yields false.
        boolean isLoadErrorHandDefault = false;
        try {
            JSON jsonArray = fixDisplayFrameBiztypes;
            if(jsonArray != null) {
                List<String> fixArray = JSON.parseArray(jsonArray.toString(), String.class);
                if (fixArray != null && fixArray.contains("AllBiztypesTAG")) {
                    return true;
                }

                if (!TextUtils.isEmpty(bizType)) {
                    if (fixArray != null && fixArray.contains(bizType)) {
                        isLoadErrorHandDefault = true;
                    }
                }
            }
        } catch (Exception e) {}

        return isLoadErrorHandDefault;
    }

    /**
     * 是否进行edgeToEdge适配
     */
    public static boolean needEdgeToEdgeAdapt() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return edgeToEdgeAdaptFlag;
    }

    /**
     * 是否修复首帧缩放
     */
    public static boolean fixFirstFrameScale() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return fixFirstFrameScaleFlag;
    }

    /**
     * 播放器是否跟随Activity或者原生容器生命周期
     */
    public static boolean followContainerLifecycle() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return followContainerLifecycleFlag;
    }

    /**
     * 蒙层是否需要镂空背景
     */
    public static boolean isTransparentCoverStyleBare() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return transparentCoverStyleBareFlag;
    }

    /**
     * 预加载开始时间间隔(ms)，未配置时为3000
     */
    public static long getPreloadStartTimeSpace() {
        // This forces a reload whenever the value is still negative, even if another getter
        // already set configLoaded; clearing the flag first is what lets initPlayerConfigModel run
        // again.
        if (preloadStartTimeSpace < 0) {
            configLoaded = false;
            initPlayerConfigModel();
        }
        // Zero counts as configured; only a value still negative after the reload falls back to
        // 3000 ms.
        if (preloadStartTimeSpace >= 0) {
            return preloadStartTimeSpace;
        }
        return 3000;
    }

    /**
     * 视频预加载时加载的大小
     */
    public static float getPreloadSize() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }

        return preloadSize;
    }

    /**
     * 视频的高清档预加载map
     */
    public static JSONObject getPreloadSizeHDMap() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }

        return preloadSizeHDMap;
    }

    /**
     * 当前视频播放时是否缓存相邻视频
     * 配置为true:缓存, false:不缓存，未配置时缓存
     */
    public static boolean isCachePreviousAndNext() {
        // No load is triggered here, so this returns true until some other getter has loaded a
        // config that contains the key.
        if (cachePreviousAndNextFlag == null) {
            return true;
        }
        return cachePreviousAndNextFlag;
    }

    /**
     * 视频超边适配比例，未配置时为0.8
     */
    public static double getAVideoEdgeAdaptRatio() {
        // Reloads while the value is unset, but only a positive ratio is returned: a configured 0,
        // or a load that failed, gives 0.8.
        if (videoEdgeAdaptRatio < 0) {
            configLoaded = false;
            initPlayerConfigModel();
        }
        if (videoEdgeAdaptRatio > 0) {
            return videoEdgeAdaptRatio;
        }
        return 0.8;
    }

    /**
     * 视频二级缓存是否不支持暂停
     */
    public static boolean isVideoCacheNotSupportPause() {
        // Null means not read yet or not configured; while it stays null every call forces another
        // reload, and the final fallback is false.
        if (videoCacheNotSupportPause == null) {
            configLoaded = false;
            initPlayerConfigModel();
        }
        if (videoCacheNotSupportPause == null) {
            return false;
        }
        return videoCacheNotSupportPause;
    }


    /**
     * 视频二级缓存异步读取source的开关，未配置时为true
     */
    public static boolean isVideoCacheReadSourceAsyncTest() {
        // Reads the field without loading, so null, whether unloaded or unconfigured, means true.
        if (videoCacheReadSourceAsyncTest == null) {
            return true;
        }
        return videoCacheReadSourceAsyncTest;
    }

    /**
     * 是否关闭互斥监听
     */
    public static boolean isMCDCloseMutexObserver() {
        try {
            // Fetches and parses the platform config on every call instead of using the cached
            // fields. A missing model, missing content, a JSON without the key or any exception
            // all give false.
            CtripMobileConfigManager.CtripMobileConfigModel mConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
            if (mConfig == null) {
                return false;
            }
            String config = mConfig.configContent;
            if (config == null) {
                return false;
            }
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject.containsKey("closeMutexObserver")) {
                return jsonObject.getBoolean("closeMutexObserver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否每次播放都检查网络
     */
    public static boolean isPingEveryTime() {
        try {
            // Same uncached lookup as isMCDCloseMutexObserver, with false on every fallback path.
            CtripMobileConfigManager.CtripMobileConfigModel mConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
            if (mConfig == null) {
                return false;
            }
            String config = mConfig.configContent;
            if (config == null) {
                return false;
            }
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject.containsKey("isPingEveryTime")) {
                return jsonObject.getBoolean("isPingEveryTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否默认处理加载错误
     */
    public static boolean isLoadErrorHandDefault() {
        try {
            // Same uncached lookup, but every fallback path returns true, so load errors are
            // handled by default unless the config sets the key to false.
            CtripMobileConfigManager.CtripMobileConfigModel mConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
            if (mConfig == null) {
                return true;
            }
            String config = mConfig.configContent;
            if (config == null) {
                return true;
            }
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject.containsKey("isLoadErrorHandDefault")) {
                return jsonObject.getBoolean("isLoadErrorHandDefault");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 磁盘缓存大小
     */
    public static int getDiskCacheLength() {
        // Stays 0 when the key is absent, because the field is only assigned when the key is
        // present.
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return diskCacheLength;
    }

    /**
     * 磁盘缓存数量
     */
    public static int getDiskCacheCount() {
        if (!configLoaded) {
            initPlayerConfigModel();
        }
        return diskCacheCount;
    }

    public static void initPlayerConfigModel() {
        // Does nothing once a load has succeeded; callers that want fresh values clear
        // configLoaded first, as the sentinel getters do.
        if (configLoaded) {
            return;
        }
        try {
            CtripMobileConfigManager.CtripMobileConfigModel mConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
            // These early returns leave configLoaded false, so every gated getter calls back in
            // and retries until the config exists.
            if (mConfig == null) {
                return;
            }
            String config = mConfig.configContent;
            if (config == null) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject == null) {
                return;
            }
            // 配置单位为秒，转换为毫秒
            if (jsonObject.containsKey("preloadStartTimeSpace")) {
                // The value is in seconds and is truncated to whole seconds before scaling: 2.7
                // becomes 2 and then 2000 ms.
                int time = (int)jsonObject.getDouble("preloadStartTimeSpace").doubleValue();
                preloadStartTimeSpace = time*1000;
            }
            if (jsonObject.containsKey("A_videoEdgeAdaptRatio")) {
                videoEdgeAdaptRatio = jsonObject.getDouble("A_videoEdgeAdaptRatio");
            }

            // 视频二级缓存 是否不支持暂停
            if (jsonObject.containsKey("videoCacheNotSupportPause")) {
                videoCacheNotSupportPause = jsonObject.getBoolean("videoCacheNotSupportPause");
            }
            // 视频二级缓存 异步读取source的开关
            if (jsonObject.containsKey("videoCacheReadSourceAsyncTest")) {
                videoCacheReadSourceAsyncTest = jsonObject.getBoolean("videoCacheReadSourceAsyncTest");
            }

            // 磁盘缓存大小
            if (jsonObject.containsKey("diskCacheLength")) {
                diskCacheLength = jsonObject.getIntValue("diskCacheLength");
            }
            // 磁盘缓存数量
            if (jsonObject.containsKey("diskCacheCount")) {
                diskCacheCount = jsonObject.getIntValue("diskCacheCount");
            }
            // 视频预加载时加载的大小
            preloadSize = jsonObject.getFloatValue("preloadSize");

            if (jsonObject.containsKey("preloadSizeHDMap")) {
                preloadSizeHDMap = jsonObject.getJSONObject("preloadSizeHDMap");
            }

            if (jsonObject.containsKey("isCachePreviousAndNext")) {
                cachePreviousAndNextFlag = jsonObject.getBoolean("isCachePreviousAndNext");
            }

            if(jsonObject.containsKey("isTransparentCoverStyleBare")) {
                transparentCoverStyleBareFlag = jsonObject.getBoolean("isTransparentCoverStyleBare");
            }

            if(jsonObject.containsKey("followContainerLifecycle")) {
                followContainerLifecycleFlag = jsonObject.getBoolean("followContainerLifecycle");
            }

            if(jsonObject.containsKey("edgeToEdgeAdapt")) {
                edgeToEdgeAdaptFlag = jsonObject.getBooleanValue("edgeToEdgeAdapt");
            }

            if(jsonObject.containsKey("fixFirstFrameScale")) {
                fixFirstFrameScaleFlag = jsonObject.getBooleanValue("fixFirstFrameScale");
            }

            // No containsKey check here: an absent key stores null and clears any earlier list.
            fixDisplayFrameBiztypes = jsonObject.getJSONArray("fixDisplayFrameWhenErrorBiztypes");

            if(jsonObject.containsKey("canSeekWhenPrepare")) {
                canSeekWhenPrepareFlag = jsonObject.getBooleanValue("canSeekWhenPrepare");
            }

            if(jsonObject.containsKey("alwaysCRNAddDownloadCallback")) {
                alwaysCRNAddDownloadCallbackFlag = jsonObject.getBooleanValue("alwaysCRNAddDownloadCallback");
            }

            if(jsonObject.containsKey("updateTextureViewOnResume")) {
                updateTextureViewOnResumeFlag = jsonObject.getBooleanValue("updateTextureViewOnResume");
            }

            if(jsonObject.containsKey("fixShowArea")) {
                fixShowAreaFlag = jsonObject.getBooleanValue("fixShowArea");
            }
            // Reached only after every key above was handled. An exception partway through keeps
            // the fields assigned so far but leaves configLoaded false, so the next gated read
            // retries the whole parse.
            configLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            configLoaded = false;
        }
    }
}
