/*
 * Shared string constants used by the remote-package tracers. They cover page types, load types,
 * the event keys passed to UBTLogUtil.logMetric, the map keys of each event's fields, and the
 * status values. The tracers use these strings directly as event names and map keys, so changing a
 * value changes what gets logged and how it can be grouped.
 */
package ctrip.foundation.remote

/**
 * LOAD_TYPE_NO_BLOCKING also forms part of className in the no-blocking tracer, which builds it as
 * sdkName followed by the constant in parentheses; for example, sdkName "foo" gives
 * "foo(noBlocking)". The loading and ready values match the status strings that the status methods
 * document.
 */
object RemotePackageTraceConst {
    /**
     * Hotfix
     */
    const val PAGE_TYPE_HOTFIX = "Hotfix"

    /**
     * CRN
     */
    const val PAGE_TYPE_CRN = "CRN"

    /**
     * Native
     */
    const val PAGE_TYPE_NATIVE = "Native"


    /**
     * 正常拉取的方式
     */
    const val LOAD_TYPE_PAGE = "page"

    /**
     * 预加载拉取的方式
     */
    const val LOAD_TYPE_PRELOAD = "preload"

    /**
     * 非阻塞拉取的方式
     */
    const val LOAD_TYPE_NO_BLOCKING = "noBlocking"

    /**
     * 远程资源开始加载
     */
    const val KEY_O_REMOTE_PACKAGE_LOAD_START = "o_remote_package_load_start"

    /**
     * 远程资源加载状态
     */
    const val KEY_O_PAGE_REMOTE_PACKAGE_STATUS = "o_page_remote_package_status"

    /**
     * 远程资源加载结果
     */
    const val KEY_O_REMOTE_PACKAGE_LOAD_RESULT = "o_remote_package_load_result"

    /**
     * 远程资源开始检查
     */
    const val KEY_O_REMOTE_PACKAGE_CHECK_START = "o_remote_package_check_start"

    /**
     * 远程资源加载成功获取资源真实有效
     */
    const val KEY_O_REMOTE_PACKAGE_EFFECTIVE_SUCCESS = "o_remote_package_effective_success"


    /**
     * 通用页面名称; traceKey
     */
    const val TRACE_CONTENT_KEY_PAGE_TYPE = "pageType"

    /**
     * 远程加载类名; traceKey
     */
    const val TRACE_CONTENT_KEY_CLASS_NAME = "className"

    /**
     * 远程加载模块; traceKey
     */
    const val TRACE_CONTENT_KEY_PRODUCT_NAME = "productName"

    /**
     * 远程加载URL; traceKey
     */
    const val TRACE_CONTENT_KEY_URL = "url"

    /**
     * 远程加载版本号; traceKey
     */
    const val TRACE_CONTENT_KEY_PKG_ID = "pkgId"

    /**
     * 远程加载状态(加载中 / 加载完成); traceKey
     */
    const val TRACE_CONTENT_KEY_STATUS = "status"

    /**
     * 远程加载请求traceId; traceKey
     */
    const val TRACE_CONTENT_KEY_TRACE_ID = "traceId"

    /**
     * 远程加载重试次数; traceKey
     */
    const val TRACE_CONTENT_KEY_RETRY_COUNT = "retryCount"

    /**
     * 远程加载结果; traceKey
     */
    const val TRACE_CONTENT_KEY_RESULT = "result"

    /**
     * 远程加载错误码; traceKey
     */
    const val TRACE_CONTENT_KEY_ERROR_CODE = "errorCode"

    /**
     * 远程加载错误信息; traceKey
     */
    const val TRACE_CONTENT_KEY_ERROR_MESSAGE = "errorMessage"

    /**
     * 远程加载方式; traceKey
     */
    const val TRACE_CONTENT_KEY_LOAD_TYPE = "loadType"

    /**
     * 包构建ID; traceKey
     */
    const val TRACE_CONTENT_KEY_BUILD_ID = "buildID"

    /**
     * 是否阻塞加载; traceKey
     */
    const val TRACE_CONTENT_KEY_BLOCKING_LOAD = "blockingLoad"

    /**
     * 页面远程包加载中
     */
    const val PAGE_RESOURCE_STATUS_LOADING = "loading"

    /**
     * 远程包加载完成
     */
    const val PAGE_RESOURCE_STATUS_READY = "ready"

}
