/*
 * Records remote-package load results for CRN and Native pages and counts retries per instance.
 * Unlike the other tracers this is a class, and each instance owns the retry counter that
 * retryCountIncrease raises. Every later load-result event from that instance reports the counter,
 * and no shown code resets it. Public overloads fill in defaults (traceId 0, errorCode 0, a null
 * errorMessage, and null productName and url for Native) and all reach
 * traceRemotePackageLoadResult. That builder applies the sampling gate, builds the map and logs
 * KEY_O_REMOTE_PACKAGE_LOAD_RESULT. For the count to be meaningful, retryCountIncrease must be
 * called on the same instance before each retried result is traced.
 */
package ctrip.foundation.remote

import ctrip.foundation.util.UBTLogUtil

/**
 * 远程资源加载结果的埋点, 记录重试次数
 *
 */

class RemotePackageLoadTraceManager {

    /**
     * The count is shared by CRN and Native calls on this instance. For example, two
     * retryCountIncrease calls followed by one traced result give a retryCount of "2" and a metric
     * value of 2.
     */
    private var mRetryCount = 0

    /**
     * 埋点 - CRN远程包加载结果
     *
     * @param productName 远程包的产品名
     * @param url 远程包的url
     * @param result 远程包拉取是否成功
     */
    @JvmOverloads
    fun traceCRNRemotePackageLoadResult(
        traceId: Long,
        className: String,
        productName: String?,
        url: String?,
        result: Boolean,
        errorCode: Int? = 0,
        errorMessage: String? = null,
    ) {
        // errorCode may arrive as null, in which case the builder records "0", the same as the
        // default.
        traceRemotePackageLoadResult(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_CRN,
            className,
            productName,
            url,
            result,
            errorCode,
            errorMessage
        )
    }


    /**
     * 埋点 - Native远程包加载结果
     *
     * @param result 远程包拉取是否成功
     * @param errorMessage 拉取失败的错误信息
     */
    @JvmOverloads
    fun traceNativeRemotePackageLoadResult(
        className: String,
        result: Boolean,
        errorMessage: String?,
    ) {
        // A traceId of 0 falls in remainder 0 of the sampling check, so the event is kept whenever
        // the sample rate is above 0.
        traceNativeRemotePackageLoadResult(0, className, result, errorMessage)
    }


    /**
     * 埋点 - Native远程包加载结果, 错误码固定为0
     *
     * @param result 远程包拉取是否成功
     * @param errorMessage 拉取失败的错误信息
     */
    @JvmOverloads
    fun traceNativeRemotePackageLoadResult(
        traceId: Long,
        className: String,
        result: Boolean,
        errorMessage: String?,
    ) {
        // The Native path passes errorCode 0 and leaves productName and url empty, so only
        // className, result and errorMessage vary.
        traceRemotePackageLoadResult(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_NATIVE,
            className,
            null,
            null,
            result,
            0,
            errorMessage
        )
    }


    /**
     * 埋点 - CRN远程包加载结果
     *
     * @param productName 远程包的产品名
     * @param url 远程包的url
     * @param result 远程包拉取是否成功
     */
    @JvmOverloads
    fun traceCRNRemotePackageLoadResult(
        className: String,
        productName: String?,
        url: String?,
        result: Boolean,
    ) {
        // This shortest CRN overload reports no error details: errorCode "0" and an empty
        // errorMessage, even when result is false.
        traceCRNRemotePackageLoadResult(
            0,
            className,
            productName,
            url,
            result,
            0,
            null
        )
    }

    /**
     * 埋点 - 通用页面加载远程包结果埋点方法
     *
     * @param pageType 页面类型
     * @param className 当前页面的class的name
     * @param productName 远程包的产品名
     * @param url 远程包的url
     * @param result 远程包拉取是否成功
     */
    @JvmOverloads
    private fun traceRemotePackageLoadResult(
        traceId: Long,
        pageType: String,
        className: String?,
        productName: String?,
        url: String?,
        result: Boolean,
        errorCode: Int?,
        errorMessage: String?,
    ) {
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] = pageType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] = className ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PRODUCT_NAME] = productName ?: ""
        // Unlike RemotePackageEffectiveTraceManager, this builder stores the url exactly as given,
        // without StringUtil.formatUrlStr.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_URL] = url ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_RESULT] =
            result.toString()
        // A null errorCode is written as "0", so a missing code and an explicit 0 produce the same
        // field.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_ERROR_CODE] = errorCode?.toString() ?: "0"
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] = RemotePackageTraceConst.LOAD_TYPE_PAGE
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        // A negative count is written as "0" in the map, but the metric value below receives
        // mRetryCount unchanged.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_RETRY_COUNT] = if (mRetryCount < 0) "0" else mRetryCount.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_LOAD_RESULT,
            mRetryCount,
            traceMap
        )
    }


    /**
     * 重试次数 +1
     */
    fun retryCountIncrease() {
        // The counter only ever grows, so the value reported by each later result is cumulative
        // for this instance.
        mRetryCount += 1
    }
}
