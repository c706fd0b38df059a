package ctrip.foundation.remote

import ctrip.foundation.util.UBTLogUtil

/**
 * 埋点记录--非阻塞方式加载远程包
 *
 */

object NoBlockingRemotePackageLoadTraceManager {

    /**
     * 埋点 - 非阻塞加载远程包开始检查
     *
     * @param sdkName
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageCheckStart(sdkName: String, loadType: String) {
        // A traceId of 0 gives 0 % 100 = 0, so this call is logged whenever the sample rate is
        // above 0, whatever the sampling by id.
        traceNoBlockingRemotePackageCheckStart(0, sdkName, loadType)
    }

    /**
     * 埋点 - 非阻塞加载远程包失败
     *
     * @param sdkName
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageLoadFail(traceId: Long, sdkName: String, loadType: String) {
        // Passes null explicitly because Java cannot see the default errorMessage of the
        // four-argument form, which has no JvmOverloads.
        traceNoBlockingRemotePackageLoadFail(traceId, sdkName, loadType, null)
    }


    /**
     * 埋点 - 非阻塞加载远程包失败
     *
     * @param sdkName
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageLoadFail(sdkName: String, loadType: String) {
        traceNoBlockingRemotePackageLoadFail(0, sdkName, loadType, null)
    }


    /**
     * 埋点 - 非阻塞加载远程包的当前状态
     *
     * @param sdkName
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageStatus(sdkName: String, loadType: String, status: String) {
        traceNoBlockingRemotePackageStatus(0, sdkName, loadType, status)
    }


    /**
     * 埋点 - 非阻塞加载远程包开始检查
     *
     * @param sdkName
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageCheckStart(traceId: Long, sdkName: String, loadType: String) {
        // This is the sampling gate: ids whose last two digits fall below the sample rate are
        // logged. With rate 29, id 1228 is logged and 1234 is not.
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] =
            RemotePackageTraceConst.PAGE_TYPE_NATIVE
        // The suffix is always noBlocking whatever loadType is passed, e.g. sdkName "pay" gives
        // "pay(noBlocking)". loadType is recorded separately under its own key.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] =
            "$sdkName(${RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING})"
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] = loadType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_CHECK_START,
            0,
            traceMap
        )
    }


    /**
     * 埋点 - 非阻塞加载远程包的当前状态
     * loading是加载中, ready是加载完成
     *
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageStatus(
        traceId: Long,
        sdkName: String,
        loadType: String,
        status: String
    ) {
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] =
            RemotePackageTraceConst.PAGE_TYPE_NATIVE
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] =
            "$sdkName(${RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING})"
        // status should be PAGE_RESOURCE_STATUS_LOADING or PAGE_RESOURCE_STATUS_READY; the value
        // is recorded without any check.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_STATUS] = status
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] = loadType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_PAGE_REMOTE_PACKAGE_STATUS,
            0,
            traceMap
        )
    }


    /**
     * 埋点 - 非阻塞加载远程包失败, 结果固定为false, 重试次数为0
     *
     * @param loadType 拉取类型 {@link RemotePackageTraceConst.LOAD_TYPE_PAGE} {@link RemotePackageTraceConst.LOAD_TYPE_PRELOAD} {@link RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING}
     * @param errorMessage 错误信息, 为空时记录空字符串
     */
    @JvmStatic
    fun traceNoBlockingRemotePackageLoadFail(
        traceId: Long,
        sdkName: String,
        loadType: String,
        errorMessage: String? = null
    ) {
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] =
            RemotePackageTraceConst.PAGE_TYPE_NATIVE
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] =
            "$sdkName(${RemotePackageTraceConst.LOAD_TYPE_NO_BLOCKING})"
        // This metric shares its name with the load-result rows of RemotePackageLoadTraceManager.
        // Here result is always "false" and retryCount is always 0.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_RESULT] = "false"
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_RETRY_COUNT] = 0.toString()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] = loadType
        // A null message becomes "", so the key is always present.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_LOAD_RESULT,
            0,
            traceMap
        )
    }


}
