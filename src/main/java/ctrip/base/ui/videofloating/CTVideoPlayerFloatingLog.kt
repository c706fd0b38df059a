/*
 * Sends tracking events for the floating window through VideoPlayerLogApiProvider.logTrace, with
 * one trace key per event. Methods with their own fields build a fresh map, fill those fields and
 * then copy logBaseMap in. Because putAll runs last, a base entry with the same key replaces the
 * event's own value. Methods without extra fields pass logBaseMap through unchanged.
 */
package ctrip.base.ui.videofloating

import com.alibaba.fastjson.JSON
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider
import ctrip.business.plugin.util.CTVideoPlayerFloatingPluginUtil

/**
 * 日志记录类
 */
object CTVideoPlayerFloatingLog {
    //悬浮窗被唤起记录事件
    fun logCall(config: CTVideoPlayerFloatingConfig, logBaseMap: Map<String, Any?>) {
        val logMap = HashMap<String, Any?>()
        // Serialization failures are swallowed, so the call trace is still sent with the entries
        // added before the error plus the base data.
        try {
            //记录原始配置
            if (CTVideoPlayerFloatingPluginUtil.lasShowJson != null) {
                //记录原始配置JSON
                logMap["params"] = CTVideoPlayerFloatingPluginUtil.lasShowJson
            }
            //记录数据解析后的配置
            logMap["paramsFromConfig"] = JSON.toJSONString(config)
        } catch (ignored: Exception) {
        }
        //记录补充基本数据
        logMap.putAll(logBaseMap)
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_call", logMap)
    }

    //悬浮窗被点击记录事件
    fun logClick(logBaseMap: Map<String, Any?>) {
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow", logBaseMap)
    }

    //悬浮窗被关闭记录事件
    fun logClose(closeBy: String?, logBaseMap: Map<String, Any?>) {
        // A null closeBy is still stored, as a null value under closeBy.
        val logMap = HashMap<String, Any?>()
        //记录关闭事件
        logMap["closeBy"] = closeBy
        //记录补充基本数据
        logMap.putAll(logBaseMap)
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_close", logMap)
    }

    //悬浮窗加载错误记录事件
    fun logError(logBaseMap: Map<String, Any?>) {
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_error", logBaseMap)
    }

    //悬浮窗播放时长记录事件
    fun logLength(
        total_duration: Double?,
        play_duration: Double?,
        start_duration: Double?,
        logBaseMap: Map<String, Any?>
    ) {
        // Durations are stored as given, nulls included; no conversion happens here.
        val logMap = HashMap<String, Any?>()
        logMap["total_duration"] = total_duration
        logMap["play_duration"] = play_duration
        logMap["start_duration"] = start_duration
        //记录补充基本数据
        logMap.putAll(logBaseMap)
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_length", logMap)
    }

    //悬浮窗加载时长记录事件
    fun logLoading(
        loadingStartTime: Long?,
        loadingEndTime: Long?,
        logBaseMap: Map<String, Any?>
    ) {
        val logMap = HashMap<String, Any?>()
        // Both timestamps are passed raw; no difference between them is computed here.
        logMap["loadingStartTime"] = loadingStartTime
        logMap["loadingEndTime"] = loadingEndTime
        //记录补充基本数据
        logMap.putAll(logBaseMap)
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_loading", logMap)
    }

    //悬浮窗点击暂停记录事件
    fun logPauseClick(logBaseMap: Map<String, Any?>) {
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_pause", logBaseMap)
    }

    //悬浮窗点击播放记录事件
    fun logPlayClick(logBaseMap: Map<String, Any?>) {
        //调用日志方法
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_play", logBaseMap)
    }
}
