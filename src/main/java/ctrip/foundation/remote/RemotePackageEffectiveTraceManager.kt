/*
 * Emits remote-package tracing events for CRN, Native and Hotfix pages at four points: check
 * start, page status, load start and effective success. Most public entry points come in pairs,
 * one without a traceId that passes 0 and one that takes it. Each public method fills in the page
 * type and null for the fields that page kind lacks, then calls one of four private builders. Each
 * builder asks RemoteTraceConfigManager.traceOpenCheck(traceId) and returns silently when the
 * event is sampled out. Otherwise it builds a string map and logs it through UBTLogUtil.logMetric
 * under an event key from RemotePackageTraceConst. The object holds no state and enforces no call
 * order.
 */
package ctrip.foundation.remote

import ctrip.android.basebusiness.env.Package
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil

/**
 * 远程包有效的埋点
 *
 */

object RemotePackageEffectiveTraceManager {

    /**
     * 埋点 - CRN页面远程包的当前状态
     *
     * @param className
     * @param productName
     * @param url
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceCRNPageRemotePackageStatus(className: String?, productName: String?, url: String?, status: String) {
        // Passing 0 as traceId makes the sampling check compute 0 % 100 = 0, so the event is kept
        // whenever the sample rate is above 0, and the traceId field is recorded as "0".
        traceCRNPageRemotePackageStatus(0, className, productName, url, status)
    }


    /**
     * 埋点 - CRN开始检查远程包
     *
     * @param className
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageCheckStart(className: String?, productName: String?, url: String?) {
        traceCRNRemotePackageCheckStart(0, className, productName, url)
    }


    /**
     * 埋点 - CRN加载远程包获取到pkgId
     *
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageEffectiveSuccess(productName: String?, url: String?, pkgId: String?) {
        // The className field of this event is empty, because the traceId overload below forwards
        // className as null.
        traceCRNRemotePackageEffectiveSuccess(0, productName, url, pkgId)
    }


    /**
     * 埋点 - CRN开始加载远程包, 记录buildID
     *
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageLoadStart(productName: String?, url: String?) {
        traceCRNRemotePackageLoadStart(0, productName, url)
    }


    /**
     * 埋点 - Hotfix加载远程包获取到pkgId
     *
     * @param productName
     * @param pkgId
     */
    @JvmStatic
    fun traceHotfixRemotePackageEffectiveSuccess(productName: String?, pkgId: String?) {
        // Hotfix has no page class or url, so both go in as null and className is stored as an
        // empty string. traceId is fixed at 0 because Hotfix has no traceId overload.
        traceRemotePackageEffectiveSuccess(
            0,
            RemotePackageTraceConst.PAGE_TYPE_HOTFIX,
            null,
            productName,
            null,
            pkgId
        )
    }


    /**
     * 埋点 - Hotfix开始加载远程资源
     *
     */
    @JvmStatic
    fun traceHotfixRemotePackageLoadStart() {
        // Every argument except pageType is null. The event still carries pageType Hotfix,
        // loadType page, the current build ID and traceId "0".
        traceRemotePackageLoadStart(
            0,
            RemotePackageTraceConst.PAGE_TYPE_HOTFIX,
            null,
            null,
            null
        )
    }


    /**
     * 埋点 - native 获取新缓存的资源的pkgId
     *
     * @param className
     * @param pkgId
     */
    @JvmStatic
    fun traceNativeRemotePackageEffectiveSuccess(className: String?, pkgId: String?) {
        traceNativeRemotePackageEffectiveSuccess(0, className, pkgId)
    }


    /**
     * 埋点 - native 进入页面, 开始检查远程包资源
     *
     *
     */
    @JvmStatic
    fun traceNativeRemotePackageCheckStart(className: String?) {
        traceNativeRemotePackageCheckStart(0, className)
    }

    /**
     * 埋点 - native页面远程包的当前状态
     *
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceNativePageRemotePackageStatus(className: String?, status: String) {
        traceNativePageRemotePackageStatus(0, className, status)
    }


    /**
     * 埋点 - CRN页面远程包的当前状态
     *
     * @param className
     * @param productName
     * @param url
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceCRNPageRemotePackageStatus(
        traceId: Long,
        className: String?,
        productName: String?,
        url: String?,
        status: String
    ) {
        // The CRN and Native status methods differ only in pageType and in which identifying
        // fields they fill. Native passes null for productName and url.
        tracePageRemotePackageStatus(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_CRN,
            className,
            productName,
            url,
            status
        )
    }


    /**
     * 埋点 - CRN开始检查远程包
     *
     * @param className
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageCheckStart(traceId: Long, className: String?, productName: String?, url: String?) {
        traceRemotePackageCheckStart(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_CRN,
            className,
            productName,
            url
        )
    }


    /**
     * 埋点 - CRN加载远程包获取到pkgId
     *
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageEffectiveSuccess(traceId: Long, productName: String?, url: String?, pkgId: String?) {
        // CRN effective success passes className as null, so only productName, url and pkgId
        // identify the package in this event.
        traceRemotePackageEffectiveSuccess(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_CRN,
            null,
            productName,
            url,
            pkgId
        )
    }


    /**
     * 埋点 - CRN开始加载远程包, 记录buildID
     *
     * @param productName
     * @param url
     */
    @JvmStatic
    fun traceCRNRemotePackageLoadStart(traceId: Long, productName: String?, url: String?) {
        // CRN load start records no className or pkgId. Its builder attaches the build ID on its
        // own.
        traceRemotePackageLoadStart(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_CRN,
            null,
            productName,
            url
        )
    }


    /**
     * 埋点 - native 获取新缓存的资源的pkgId
     *
     * @param className
     * @param pkgId
     */
    @JvmStatic
    fun traceNativeRemotePackageEffectiveSuccess(traceId: Long, className: String?, pkgId: String?) {
        // Native effective success carries only className and pkgId. productName is stored empty
        // and url reaches StringUtil.formatUrlStr as null.
        traceRemotePackageEffectiveSuccess(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_NATIVE,
            className,
            null,
            null,
            pkgId
        )
    }


    /**
     * 埋点 - native 进入页面, 开始检查远程包资源
     *
     *
     */
    @JvmStatic
    fun traceNativeRemotePackageCheckStart(traceId: Long, className: String?) {
        traceRemotePackageCheckStart(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_NATIVE,
            className,
            null,
            null
        )
    }


    /**
     * 埋点 - native页面远程包的当前状态
     *
     * @param status "loading" or "ready"
     */
    @JvmStatic
    fun traceNativePageRemotePackageStatus(traceId: Long, className: String?, status: String) {
        // The Native status event has the same keys as the CRN one, but productName is empty and
        // url is formatted from null.
        tracePageRemotePackageStatus(
            traceId,
            RemotePackageTraceConst.PAGE_TYPE_NATIVE,
            className,
            null,
            null,
            status
        )
    }

    /**
     * 埋点 - 通用页面远程加载包状态埋点方法
     *
     * @param pageType 页面类型
     * @param className 当前页面的class的name
     * @param productName 远程包的产品名
     * @param url 远程包的url
     * @param status 当前状态
     */
    private fun tracePageRemotePackageStatus(
        traceId: Long,
        pageType: String,
        className: String?,
        productName: String?,
        url: String?,
        status: String
    ) {
        // All four builders share this sampling gate. When it refuses, nothing is built or logged,
        // and the caller gets no sign that the event was dropped.
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        // The map holds only non-null strings, which is why every nullable input below is
        // defaulted with ?: before it is inserted.
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] = pageType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] = className ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PRODUCT_NAME] = productName ?: ""
        // The url is not stored raw but passed through StringUtil.formatUrlStr first. A null
        // result from that call is stored as an empty string.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_URL] =
            StringUtil.formatUrlStr(url) ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_STATUS] = status
        // Every event from this object has loadType fixed to page.
        // NoBlockingRemotePackageLoadTraceManager, by contrast, stores the loadType its caller
        // supplies.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] =
            RemotePackageTraceConst.LOAD_TYPE_PAGE
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        // The metric value is always 0. The event's content travels entirely in the map.
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_PAGE_REMOTE_PACKAGE_STATUS,
            0,
            traceMap
        )
    }


    /**
     * 埋点 - 通用页面检查远程包开始埋点方法
     *
     * @param pageType 页面类型
     * @param className 当前页面的class的name
     * @param productName 远程包的产品名
     * @param url 远程包的url
     */
    private fun traceRemotePackageCheckStart(
        traceId: Long,
        pageType: String,
        className: String?,
        productName: String?,
        url: String?
    ) {
        // Same gate and field layout as the status builder, without the status field.
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] = pageType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] = className ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PRODUCT_NAME] = productName ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_URL] =
            StringUtil.formatUrlStr(url) ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] =
            RemotePackageTraceConst.LOAD_TYPE_PAGE
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_CHECK_START,
            0,
            traceMap
        )
    }


    /**
     * 埋点 - 通用页面远程包有效埋点方法, 记录pkgId和buildID
     *
     * @param productName 远程包的产品名, Hotfix调用时traceId为0
     * @param url 远程包的url, Hotfix调用时为空
     */
    private fun traceRemotePackageEffectiveSuccess(
        traceId: Long,
        pageType: String,
        className: String?,
        productName: String?,
        url: String?,
        pkgId: String?
    ) {
        // Hotfix calls reach this gate with traceId 0, so they pass whenever the sample rate is
        // above 0.
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] = pageType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] = className ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PRODUCT_NAME] = productName ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_URL] =
            StringUtil.formatUrlStr(url) ?: ""
        // A null pkgId is logged as an empty string, so a missing id cannot be told apart from an
        // empty one.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PKG_ID] = pkgId ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] =
            RemotePackageTraceConst.LOAD_TYPE_PAGE
        // The build ID is read from Package.getPackageBuildID() at logging time rather than passed
        // in, and null becomes an empty string.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_BUILD_ID] =
            Package.getPackageBuildID() ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_EFFECTIVE_SUCCESS,
            0,
            traceMap
        )
    }


    /**
     * 埋点 - 通用页面远程包开始加载埋点方法
     *
     * @param pageType 页面类型
     * @param className 当前页面的class的name
     * @param productName 远程包的产品名
     * @param url 远程包的url
     */
    private fun traceRemotePackageLoadStart(
        traceId: Long,
        pageType: String,
        className: String?,
        productName: String?,
        url: String?
    ) {
        // The gate is checked before Package.getPackageBuildID() is called, so a sampled-out event
        // never reads the build ID.
        if (!RemoteTraceConfigManager.traceOpenCheck(traceId)) {
            return
        }
        val traceMap = mutableMapOf<String, String>()
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PAGE_TYPE] = pageType
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_CLASS_NAME] = className ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_PRODUCT_NAME] = productName ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_URL] =
            StringUtil.formatUrlStr(url) ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_LOAD_TYPE] =
            RemotePackageTraceConst.LOAD_TYPE_PAGE
        // This build ID is read the same way as in the effective-success builder, so both events
        // report whatever the running package returns at that moment.
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_BUILD_ID] =
            Package.getPackageBuildID() ?: ""
        traceMap[RemotePackageTraceConst.TRACE_CONTENT_KEY_TRACE_ID] = traceId.toString()
        // The start event is logged under its own key, separate from the later effective-success
        // event for the same page.
        UBTLogUtil.logMetric(
            RemotePackageTraceConst.KEY_O_REMOTE_PACKAGE_LOAD_START,
            0,
            traceMap
        )
    }


}
