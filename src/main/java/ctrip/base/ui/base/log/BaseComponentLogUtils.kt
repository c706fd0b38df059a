/*
 * Base class for per-component logging. It builds a shared map holding the step, the component
 * name, an error tag and an optional trimmed stack trace. Errors and warnings go out as metrics
 * under the subclass's exception trace name, and info goes out as a dev trace under its info trace
 * name. The short overloads all forward to the four-argument logError, logWarn or logInfo. The
 * config and model variants add a trimmed configContent entry before forwarding.
 */
package ctrip.base.ui.base.log

import com.alibaba.fastjson.JSON
import com.ctrip.ubt.mobile.UBTMobileAgent
import ctrip.android.basebusiness.env.Package
import ctrip.foundation.util.UBTLogUtil
import java.util.HashMap

/**
 * Subclasses supply both trace names, and componentName is written into every map that
 * getCommonData builds.
 */
internal abstract class BaseComponentLogUtils(val componentName:String, ) {
    abstract val exceptionTraceName:String
    abstract val infoTraceName:String

    /**
     * 拼接异常堆栈，最多取前 20 行
     */
    private fun Throwable.stackTraceToString(): String {
        // Only the first 20 frames are kept. For example, a 35-frame trace yields 20 lines, each
        // ending in a newline.
        val builder = StringBuilder()
        var count = 0
        stackTrace?.let { elements ->
            for (element in elements) {
                builder.append("$element\n")
                count++
                if(count>=20){
                    break
                }
            }
        }
        return builder.toString()
    }

    fun getCommonData(exception: Throwable?, step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null):MutableMap<String, Any>{
        // A non-null extendErrorInfo is written into directly, not copied. Its step,
        // componentName, errorTag and errorInfo keys are overwritten.
        val map = extendErrorInfo ?: HashMap()
        map["step"] = step
        map["componentName"] = componentName
        if (exception == null) {
            // When there is neither an exception nor a tag, the tag is the literal "empty".
            map["errorTag"] = errorTag?: "empty"
        }else{
            map["errorTag"] = errorTag?: exception.javaClass.name
            // The exception's toString is followed directly by its trimmed frames.
            map["errorInfo"] = "$exception${exception.stackTraceToString()}"
        }
        return map
    }

    @JvmOverloads
    fun logAction(
        key: String,
        properties: Map<String, Any>? = null,
        sertTag: Map<String, String>? = null
    ) {
        // Properties are passed through UBTLogUtil.wrapUserInfo and sent as a control/click event.
        UBTMobileAgent.getInstance().sendEvent(key, "control", "click", UBTLogUtil.wrapUserInfo(properties), sertTag)
    }

    /**
     * 补充异常的详细数据
     */
    fun logError(exception: Throwable?, step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        val map = getCommonData(exception, step, errorTag, extendErrorInfo)
        map["level"] = "error"
        logMetric(exceptionTraceName, 1, map)
        // The metric is always sent first. Then, unless Package.isMCDReleasePackage() returns
        // true, a non-null exception is rethrown to the caller. A null exception never throws.
        if(!Package.isMCDReleasePackage()){
            exception?.let{
                throw it
            }
        }
    }

    /**
     * 补充异常的详细数据
     */
    fun logWarn(exception: Throwable?, step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        val map = getCommonData(exception, step, errorTag, extendErrorInfo)
        map["level"] = "warn"
        // This is the same as logError, with level "warn", but it never rethrows.
        logMetric(exceptionTraceName, 1, map)
    }

    /**
     * 补充异常的详细数据
     */
    fun logInfo(exception: Throwable?, step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        logDevTrace(infoTraceName, getCommonData(exception, step, errorTag, extendErrorInfo))
    }

    /**
     * These overloads forward with a null errorTag, so the tag falls back to the exception's class
     * name or "empty".
     */
    fun logError(exception: Throwable?, step: String, extendErrorInfo: MutableMap<String, Any>? = null){
        logError(exception, step, null, extendErrorInfo)
    }

    fun logWarn(exception: Throwable?, step: String, extendErrorInfo: MutableMap<String, Any>? = null){
        logWarn(exception, step, null, extendErrorInfo)
    }

    fun logError(step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        logError(null, step, errorTag, extendErrorInfo)
    }

    fun logWarn(step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        logWarn(null, step, errorTag, extendErrorInfo)
    }

    fun logInfo(step: String, errorTag: String? = null, extendErrorInfo: MutableMap<String, Any>? = null){
        logInfo(null, step, errorTag, extendErrorInfo)
    }

    /**
     * This forwards to the three-argument logInfo with a null errorTag.
     */
    fun logInfo(step: String, extendErrorInfo: MutableMap<String, Any>? = null){
        logInfo(step, null, extendErrorInfo)
    }


    /**
     * 上报大盘配置错误的日志
     */
    fun logConfigError(exception: Throwable?, step: String, configContent: String? = null, errorTag: String? = null){
        // A fresh map is used, so configContent is the only extra key. Content longer than 4000
        // characters is cut to its first 4000; a 5000-character string keeps 4000.
        val map = HashMap<String, Any>()
        configContent?.let{
            if(it.length>4000){
                map["configContent"] = it.substring(0, 4000)
            }else{
                map["configContent"] = it
            }
        }

        logError(exception, step, errorTag, map)
    }

    /**
     * 上报大盘配置错误的日志
     */
    fun logConfigWarn(exception: Throwable?, step: String, configContent: String? = null, errorTag: String? = null){
        val map = HashMap<String, Any>()
        configContent?.let{
            if(it.length>4000){
                map["configContent"] = it.substring(0, 4000)
            }else{
                map["configContent"] = it
            }
        }

        logWarn(exception, step, errorTag, map)
    }

    /**
     * 上报大盘配置错误的日志
     */
    fun logModelWarn(exception: Throwable?, step: String, model: Any? = null, errorTag: String? = null){
        // A null model is logged without any configContent.
        if (model == null){
            logConfigWarn(exception, step, null, errorTag)
        }else{
            try {
                logConfigWarn(exception, step, JSON.toJSONString(model), errorTag)
            }catch (e:Throwable){
                // If JSON serialization throws, that error's text is logged as the config content
                // instead.
                logConfigWarn(exception, step, e.toString(), errorTag)
            }
        }
    }

    /**
     * 上报大盘
     */
    @JvmOverloads
    fun logMetric(key: String, value: Number, extendInfo: Map<String, Any>? = null) {
        // logError and logWarn always pass a value of 1 here.
        UBTLogUtil.logMetric(key, value, extendInfo)
    }

    /**
     * 上报 trace
     */
    @JvmOverloads
    fun logTrace(key: String, properties: Map<String, Any>? = null, sertTag: Map<String, String>? = null) {
        UBTLogUtil.logTraceWithOption(key, properties, sertTag)
    }

    /**
     * 上报测试trace
     */
    @JvmOverloads
    fun logDevTrace(key: String, properties: Map<String, Any>? = null) {
        UBTLogUtil.logDevTrace(key, properties)
    }
}
