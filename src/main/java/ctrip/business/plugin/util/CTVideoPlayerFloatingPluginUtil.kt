/*
 * Reads a JSON command holding a methodName and a data string, then routes it to the matching
 * CTVideoPlayerFloatingManager call. Each handler parses its own data string, if it needs one.
 * Unparsable input, a missing methodName or an unknown name ends the call silently. getVideoState
 * is the only command that answers through the callback. show also records its raw data in
 * lasShowJson, which is shared state visible to other callers.
 */
package ctrip.business.plugin.util

import android.app.Activity
import ctrip.base.ui.videofloating.CTVideoPlayerFloatingManager
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.business.plugin.model.CRNVideoPlayerFloatingCommandModel
import org.json.JSONObject

/**
 * 浮窗插件入口
 */
public object CTVideoPlayerFloatingPluginUtil {

    /**
     * Command names are matched exactly, including case, against methodName in channel.
     */
    private const val METHOD_NAME_SHOW = "show"
    private const val METHOD_NAME_DISMISS = "dismiss";
    private const val METHOD_NAME_PLAY = "play"
    private const val METHOD_NAME_PAUSE = "pause"
    private const val METHOD_NAME_CHANGE_MUTE = "changeMute"
    private const val METHOD_NAME_SEEKTO = "seekto"
    private const val METHOD_NAME_GETVIDEOSTATE = "getVideoState"
    private const val METHOD_REGISTER_PAGE_CHANGE = "registerPageCodeChangeNotification"

    public interface OnVideoPlayerFloatingPluginCallback {
        fun onResult(resultJson: JSONObject?)
    }

    /**
     * 最近一次 show 成功时的参数
     */
    var lasShowJson: String? = null

    fun channel(
        activity: Activity?,
        jsonParam: String?,
        callback: OnVideoPlayerFloatingPluginCallback?
    ) {
        // A null entity means no command could be read, so the callback is never invoked.
        val entity: CRNVideoPlayerFloatingCommandModel? = DataParseUtil.parseObjectFromJsonString(
            jsonParam,
            CRNVideoPlayerFloatingCommandModel::class.java
        )
        if (null == entity) {
            return
        }
        val methodName = entity.methodName
        val data = entity.data
        if (null == methodName) {
            return
        }
        // The raw data string is forwarded untouched, and each handler decides whether to read it.
        when (methodName) {
            METHOD_NAME_SHOW -> {
                show(activity, data)
            }

            METHOD_NAME_PLAY -> {
                play(data)
            }

            METHOD_NAME_PAUSE -> {
                pause(data)
            }

            METHOD_NAME_DISMISS -> {
                dismiss(data)
            }

            METHOD_NAME_CHANGE_MUTE -> {
                changeMute(data)
            }

            METHOD_NAME_SEEKTO -> {
                seekto(data)
            }

            // This is the only branch that receives the callback.
            METHOD_NAME_GETVIDEOSTATE -> {
                getVideoState(callback)
            }

            METHOD_REGISTER_PAGE_CHANGE -> {
                registerPageCodeChangeNotification(data)
            }

            else -> {}
        }
    }

    /**
     * show needs both an activity and data. lasShowJson is written only after the data has parsed
     * as a CTVideoPlayerFloatingConfig, and before the manager is asked to show.
     */
    private fun show(activity: Activity?, jsonParam: String?) {
        if (null == activity || null == jsonParam) {
            return
        }
        val entity: CTVideoPlayerFloatingConfig? = DataParseUtil.parseObjectFromJsonString(
            jsonParam,
            CTVideoPlayerFloatingConfig::class.java
        )
        if (null == entity) {
            return
        }
        CTVideoPlayerFloatingPluginUtil.lasShowJson = jsonParam
        CTVideoPlayerFloatingManager.show(activity, entity)
    }

    private fun dismiss(jsonParam: String?) {
        CTVideoPlayerFloatingManager.dismiss()
    }

    private fun play(jsonParam: String?) {
        CTVideoPlayerFloatingManager.play()
    }

    private fun pause(jsonParam: String?) {
        CTVideoPlayerFloatingManager.pause()
    }

    /**
     * Expects data like {"isMute": true}. A missing key does nothing. org.json getBoolean also
     * accepts the strings "true" and "false", and any other value throws, which is caught and
     * printed.
     */
    private fun changeMute(jsonParam: String?) {
        try {
            val jsonObject: JSONObject? = if (jsonParam == null) null else JSONObject(jsonParam)
            jsonObject?.let {
                if (jsonObject.has("isMute")) {
                    CTVideoPlayerFloatingManager.changeMute(it.getBoolean("isMute"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getVideoState(callback: OnVideoPlayerFloatingPluginCallback?) {
        // With a safe call, the argument is only evaluated when callback is non-null, so a null
        // callback means the state is never read.
        callback?.onResult(
            DataParseUtil.getJSONObjectFromObj(CTVideoPlayerFloatingManager.getVideoState())
        )
    }

    private fun registerPageCodeChangeNotification(jsonParam: String?) {
        CTVideoPlayerFloatingManager.registerPageCodeChangeNotification()
    }

    /**
     * Expects data like {"time": 12.5}, which calls seekto(12.5). getDouble also accepts numeric
     * strings, and a missing "time" key does nothing.
     */
    private fun seekto(jsonParam: String?) {
        try {
            val jsonObject: JSONObject? = if (jsonParam == null) null else JSONObject(jsonParam)
            jsonObject?.let {
                if (jsonObject.has("time")) {
                    CTVideoPlayerFloatingManager.seekto(jsonObject.getDouble("time"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
