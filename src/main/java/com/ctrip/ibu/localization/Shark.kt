/*
 * Shark is a process-wide entry point for localized string lookup. preInit stores the application
 * and config, and can apply site info whose result is kept for later. doInit then moves the
 * increment databases to the latest version under a lock and marks the object initialized. Lookups
 * build an attribute map (app ID, arguments, sometimes user source) and hand it to SharkCore;
 * overloads that take a resource id first turn it into the key string. context and cfg are
 * lateinit, so preInit (directly or through init) must run before any call that reads them.
 */
package com.ctrip.ibu.localization

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock

import com.ctrip.ibu.localization.cfg.SharkUserSource
import com.ctrip.ibu.localization.shark.SharkAttributesKey
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.component.SharkDBDownloadComponent
import com.ctrip.ibu.localization.shark.component.SilentDBDownloadComponent
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig
import com.ctrip.ibu.localization.shark.dbtrasfer.I18nDBTransfer
import com.ctrip.ibu.localization.shark.usage.UsageSender
import com.ctrip.ibu.localization.shark.util.SharkDataSourceMonitor
import com.ctrip.ibu.localization.site.SiteInfoUpdateResult
import com.ctrip.ibu.localization.site.SiteInfoUpdater
import com.ctrip.ibu.localization.site.model.IBULocale
import com.ctrip.ibu.localization.site.model.SiteInfo

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import unnamed.DbPathUtils
import unnamed.ListBuilders
import unnamed.LocaleManager
import unnamed.LogUtil
import unnamed.SharkConfig
import unnamed.TaskEmitter

object Shark {
    const val SP_NAME_MAIN = "ctrip.store.main"

    /**
     * Written only at the end of doInit while holding lock, and never reset to false.
     */
    private var isInit = false

    /**
     * Reading context or cfg before preInit throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Application
    private lateinit var cfg: SharkConfig

    /**
     * Kept from preInit until lazyTask reports it. It is not cleared afterwards, so each lazy run
     * reports it again.
     */
    private var updateResult: SiteInfoUpdateResult? = null

    @JvmStatic
    fun getConfiguration(): SharkConfig {
        return cfg
    }

    @JvmStatic
    fun getContext(): Context{
        return context
    }

    @JvmStatic
    fun isSharkInit(): Boolean{
        return isInit
    }

    @JvmStatic
    fun enableDoubleLengthPseudolanguage(enable: Boolean) {
        cfg.enableDoubleLengthPseudolanguage(enable)
    }

    @JvmStatic
    fun preInit(context: Application,
                cfg: SharkConfig,
                info: SiteInfo? = null) {
        Shark.context = context
        Shark.cfg = cfg
        // With null info no site update runs, and updateResult keeps whatever it held before.
        info?.let {
            updateResult = SiteInfoUpdater.getInstance().updateSiteInfo(it)
        }
    }

    @JvmStatic
    fun init(ctx: Application, cfg: SharkConfig) {
        preInit(ctx, cfg)
        doInit()
    }

    @JvmStatic
    fun init(ctx: Application, cfg: SharkConfig, siteInfo: SiteInfo){
        preInit(ctx, cfg, siteInfo)
        doInit()
        LocaleManager.getInstance().currentLocale
    }

    @JvmStatic
    fun init() {
        doInit()
    }

    @JvmStatic
    fun getString(key: String, attributes: Map<SharkAttributesKey, Any>): String{
        return SharkCore.getString(key, attributes)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun startLazyTask() {
        getConfiguration()
        startLazyTaskLog(null)
        // The lazy work runs on the calling thread. Because it takes the same lock as doInit, it
        // waits for a running init to finish, and the other way round.
        startLazyTaskAction()
    }

    @JvmStatic
    fun updateSiteInfo(site_json: String): SiteInfoUpdateResult {

        LogUtil.d("shark_log_init", "Shark update site info json")
        val result = SiteInfoUpdater.getInstance().updateSiteInfoFromJson(site_json)
        // The result is tagged JSON before tracing and returned to the caller as is; the model
        // overload below tags MODEL instead.
        result.markSiteInfoType(SiteInfoUpdateResult.SiteInfoType.JSON)
        traceSiteInfoUpdateResult(result)
        return result
    }

    @JvmStatic
    fun updateSiteInfo(siteInfoModel: SiteInfo) : SiteInfoUpdateResult{

        LogUtil.d("shark_log_init", "Shark update site info")
        val result = SiteInfoUpdater.getInstance().updateSiteInfo(siteInfoModel)
        result.markSiteInfoType(SiteInfoUpdateResult.SiteInfoType.MODEL)
        traceSiteInfoUpdateResult(result)
        return result
    }

    @JvmStatic
    fun updateIncrement(): List<String> {
        // The current locale string is trimmed and wrapped as a single-element list, so only that
        // locale is downloaded.
        return updateIncrement(ListBuilders.singletonList(LocaleManager.getInstance().currentLocale.locale.trim()))
    }

    /**
     * Starts the translation download of each locale (its locale diff once its base translations
     * are there, else its language pack) and returns a copy of localeList in a new ArrayList; the
     * caller's list is never returned itself.
     */
    @JvmStatic
    fun updateIncrement(localeList: List<String>): List<String> {
        val newRequestedLocales = ArrayList<String>()
        newRequestedLocales.addAll(localeList)
        getConfiguration()
        // Each download gets its own elapsedRealtime timestamp and the source tag
        // "updateIncrement".
        for (code in newRequestedLocales) {
            SharkDBDownloadComponent.downloadDB(IBULocale().apply { setLocale(code) }, SystemClock.elapsedRealtime(), "updateIncrement", null)
        }
        return newRequestedLocales
    }
    
    @JvmStatic
    fun getString(key: String?,
                           userSource: SharkUserSource,
                           vararg args: Any?): String {
        // If cfg has no app ID, getStringWithAppid throws instead of looking anything up.
        return getStringWithAppid(cfg.getAppID(), key, userSource, *args)
    }

    @JvmStatic
    fun getStringWithAppid(appId: String?,
                           key: String?,
                           userSource: SharkUserSource,
                           vararg args: Any?): String {
        // A null app ID fails with RuntimeException before any map is built; an empty string is
        // not rejected.
        appId?: throw RuntimeException("Shark not initialize or default appid do not set")

        val atbs = HashMap<SharkAttributesKey, Any>()
        atbs[SharkAttributesKey.AppID] = appId
        // A vararg arrives as an array, so SharkCore always gets an array under Arguments, even an
        // empty one when no arguments are passed.
        atbs[SharkAttributesKey.Arguments] = args
        // The user source is stored as its enum name string, not as the enum value.
        atbs[SharkAttributesKey.UserSource] = userSource.name
        return SharkCore.getString(key, atbs)
    }

    @JvmStatic
    fun getString(id: Int, userSource: SharkUserSource, vararg args: Any?): String {
        // The resource id is resolved to the key string through the application resources; an
        // unknown id makes getString throw Resources.NotFoundException.
        val res = getContext().getResources()
        return getString(res?.getString(id), userSource,*args)
    }

    @JvmStatic
    fun getStringWithAppid(appId: String?,
                           id: Int,
                           userSource: SharkUserSource,
                           vararg args: Any): String {
        val res = getContext().getResources()
        return getStringWithAppid(appId, res?.getString(id), userSource, *args)
    }

    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String {
        val res = getContext().getResources()
        // This dispatches to the key-based overload without a user source, so the attribute map
        // has no UserSource entry.
        return getString(res?.getString(id), *args)
    }

    @JvmStatic
    fun getStringWithAppid(appId: String?,
                           id: Int,
                           vararg args: Any): String {
        val res = getContext().getResources()
        return getStringWithAppid(appId, res?.getString(id), *args)
    }

    @JvmStatic
    fun getString(key: String?, vararg args: Any?): String {
        return getStringWithAppid(cfg.getAppID(), key, *args)
    }

    @JvmStatic
    fun getStringWithAppid(appId: String?,
                           key: String?,
                           vararg args: Any?): String{
        appId?: throw RuntimeException("Shark not initialize or default appid do not set")
        val atbs = HashMap<SharkAttributesKey, Any>()
        atbs[SharkAttributesKey.AppID] = appId
        // Unlike the user-source overload, only AppID and Arguments are set here.
        atbs[SharkAttributesKey.Arguments] = args
        return SharkCore.getString(key, atbs)
    }

    @JvmStatic
    fun getStrings(keyList: List<Any>, attributes: Map<SharkAttributesKey, Any>): Map<String, String> {
        getConfiguration()
        return getBatchStrings(keyList, attributes)
    }

    /**
     * 批量获取文案
     * @param keyList String类型的key
     * @param attributes 参数
     */
    @JvmStatic
    fun getBatchStrings(keyList: Collection<Any>, attributes: Map<SharkAttributesKey, Any>): Map<String, String> {
        val startTime = System.currentTimeMillis()

        val keys = keyList.size
        val keySet = HashSet<String>()
        // Only non-empty Strings are kept and duplicates collapse. For example, ["a","a","",3,"b"]
        // gives keySet {a,b}, keys = 5, uniqueCount = 2 and ignoredCount = 3.
        for (k in keyList) {
            if(k is String && k.isNotEmpty()) {
                keySet.add(k)
            }
        }
        val uniqueCount = keySet.size

        // With no usable key this returns an empty map without touching SharkDataSourceMonitor or
        // SharkCore.
        if (keySet.isEmpty()) {
            return mapOf()
        }
        // keys that were duplicated, empty or not strings
        val ignoredCount = keys - uniqueCount

        val size = keySet.size
        SharkDataSourceMonitor.initWithThreadName(Thread.currentThread().name)

        val result = SharkCore.getStrings(keySet, attributes)

        val endTime = System.currentTimeMillis()
        val usedTime = endTime - startTime
        // The average is per unique key, and size is at least 1 after the early return. For
        // example, 40 ms over 8 keys gives 5.0.
        val averageTime = usedTime.toFloat() / size
        // size is passed as uniqueCount and ignoredCount as duplicateKeyCount.
        traceBatchGetStrings(usedTime, size, averageTime, ignoredCount, attributes)
        return result
    }

    private fun doInit() {
        LogUtil.d("shark_log_init", "Shark start init")
        // This shares the lock with the lazy task, so database transfers never overlap the lazy
        // downloads.
        synchronized(lock) {
            val latestVersion = DBVersionConfig.getIncrementDbVersionConfig().latestVersion
            LogUtil.d("shark_log_init", "Shark start transfer increment db")
            // Both the increment and the extra increment databases are moved to the same latest
            // version, but only the first transfer's outcome is logged.
            val transfer = I18nDBTransfer.transfer(context, DbPathUtils.incrementDbName(), latestVersion)
            I18nDBTransfer.transfer(context, DbPathUtils.extraIncrementDbName(), latestVersion)
            LogUtil.d("shark_log_init", "Shark transfer increment db " + (if (transfer) "success" else "failed"))
            val assetFiles = context.assets.list(DbPathUtils.assetDbDir())
            val hasAssetDb = assetFiles != null && assetFiles.contains(DbPathUtils.assetDbFileName())
            getConfiguration()
            // This is set even when a transfer reports failure; only an exception thrown earlier
            // in the block leaves it false.
            isInit = true
        }
    }

    private fun traceBatchGetStrings(usedTime: Long,
                                     uniqueCount: Int,
                                     averageTime: Float,
                                     duplicateKeyCount: Int,
                                     attributes: Map<SharkAttributesKey, Any>) {
        if (uniqueCount > 1) {
            getConfiguration()
        }
    }

    private fun traceSiteInfoUpdateResult(result: SiteInfoUpdateResult) {
        val ext = HashMap<String, Any?>()
        ext["currencyUpdateResult"] = result.currencyUpdateResult
        ext["localeUpdateResult"] = result.localeUpdateResult
        ext["isSuccess"] = result.isSuccess()
        ext["siteInfoType"] = result.siteInfoType.name
        ext["updateCheckType"] = result.updateCheckType.name
        getConfiguration()
    }

    private fun lazyTask() {
        LogUtil.d("shark_log_init", "shark build cache")
        LogUtil.d("shark_log_init", "shark update increment db")
        // This downloads for the current locale only, through the no-argument updateIncrement.
        updateIncrement()
        UsageSender.getInstance().triggerDispatch()

        // 转换公版数据库中的静默下载数据库
        SilentDBDownloadComponent.transferSilentDownloadedDB(LocaleManager.getInstance().currentLocale)
        // 对当前语种进行静默下载
        SilentDBDownloadComponent.silentDownload(LocaleManager.getInstance().currentLocale)

        // This runs only when preInit received site info; the result is re-tagged INIT before
        // tracing.
        updateResult?.run{
            markSiteInfoType(SiteInfoUpdateResult.SiteInfoType.INIT)
            traceSiteInfoUpdateResult(this)
        }

    }

    /**
     * Although declared after the methods that use it, this is initialized along with the object,
     * before any of its methods can run.
     */
    private val lock = Object()

    private fun startLazyTaskEmitter(emitter: TaskEmitter) {
        synchronized(lock) {
            lazyTask()
        }
        // onComplete is called only after lazyTask returns and the lock is released; if lazyTask
        // throws, it is never called.
        emitter.onComplete()
    }

    private fun startLazyTaskLog(emitter: Any?) {
        LogUtil.d("Shark", "start shark lazy init task")
    }

    private fun startLazyTaskAction() {
        synchronized(lock) {
            lazyTask()
        }
    }
}
