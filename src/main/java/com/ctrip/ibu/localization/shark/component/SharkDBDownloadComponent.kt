/*
 * Gets a locale's translation data onto the device and reports the outcome to waiting callbacks.
 * downloadDB registers a self-removing wrapper in callbackMap under the locale string, then runs
 * downloadDBInternal on TaskExecutor. If translations already exist, only the locale diff is
 * fetched, and updateLocaleDiffTranslation writes it to the cache and increment DB on a single
 * thread. Otherwise the full pack is requested, and completeSOADB rebuilds the locale's database
 * from an asset template, inserts the rows and records the version. Every result reaches listeners
 * through handleCallbackMap, and timing and error-code state such as startTime and downloadType is
 * shared across calls because the object is a singleton.
 */
package com.ctrip.ibu.localization.shark.component

import android.database.DefaultDatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.network.SharkHeadHelper
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.component.entity.DBTranslation
import com.ctrip.ibu.localization.shark.component.entity.DBTranslationContent
import com.ctrip.ibu.localization.shark.component.entity.Translation
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguage
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoMaster
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoSession
import com.ctrip.ibu.localization.shark.datasource.IncrementDbDataSource
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig
import com.ctrip.ibu.localization.shark.dbtrasfer.DbAssetHelper
import com.ctrip.ibu.localization.shark.util.LocaleUtil
import com.ctrip.ibu.localization.shark.util.SharkCoreThread
import com.ctrip.ibu.localization.site.model.IBULocale
import org.greenrobot.greendao.identityscope.IdentityScopeType
import unnamed.DbPathUtils
import unnamed.DbRollbackCleaner
import unnamed.DbStreamImporter
import unnamed.DbTransferLogger
import unnamed.SharkDbHelper
import unnamed.SoaResponseListener
import unnamed.TaskExecutor
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object SharkDBDownloadComponent {
    private const val MAX_RETRY_TIMES = 2
    /**
     * Reset to 0 at the start of every downloadDB task.
     */
    internal var retryTimes = 0

    /**
     * Overwritten by each downloadDB call and read by downloadCompleteSOA as its
     * lazyDownloadStart, so concurrent downloads share one value.
     */
    private var startTime = 0L
    private var dayCount = 1
    /**
     * Evaluated once when the object is initialized, while dayCount is still 1, so it is 86400
     * seconds; setDayCount afterwards changes dayCount only.
     */
    private val kRefreshInterval = dayCount * 24 * 3600
    /**
     * Only IBUSharkSubLangPackageTypeDownload is used here, as the desc of the ErrorInfo traced
     * when a full-pack download fails.
     */
    enum class Desc(val value: Int) {
        IBUSharkSubLangPackageTypeSOA(0),
        IBUSharkSubLangPackageTypeDownload(1),
        IBUSharkSubLangPackageTypeDownloadRetry(2),
        IBUSharkSubLangPackageTypeTotalSOA(3),
        IBUSharkSubLangPackageTypeGoogle(4)
    }

    private const val RETRY_PLUS_TIME_IN_MILLIS = 5 * 1000
    /**
     * Keyed by the underscore locale string (ibuLocale.locale). CopyOnWriteArrayList lets a
     * callback remove itself while handleCallbackMap is iterating, because forEach walks a
     * snapshot.
     */
    internal val callbackMap = ConcurrentHashMap<String, CopyOnWriteArrayList<DBDownloadCallback>>()

    object DownloadType {
        const val GOOGLE_DOWNLOAD = "GoogleDownload"
        const val CDN_DOWNLOAD = "CDNDownload"
        const val PACKAGED_LANGUAGE = "PreInstallLang"
        const val UPGRADE = "Upgrade"
    }

    /**
     * Read only in downloadLanguagePack's failure path: PreInstallLang, CDNDownload and
     * GoogleDownload map to error code -703, Upgrade to -003, and anything else to no code and no
     * trace.
     */
    private var downloadType = DownloadType.GOOGLE_DOWNLOAD
    private var downLoadVersionIncrementStartTime = 0L

    object SummaryType {
        const val NO_DOWNLOAD = 0
        const val SILENT_DOWNLOAD = 1
        const val BLOCK_DOWNLOAD = 2
    }

    /**
     * NETWORK_FAILED is sent for locale diff request failures, WRITE_TO_CACHE_FAILED for increment
     * write failures, UNPACK_FAILED for full-pack failures, and DEFAULT_ERROR when
     * handleCallbackMap gets a null error.
     */
    enum class DBDownloadError {
        NETWORK_FAILED,
        WRITE_TO_CACHE_FAILED,
        UNPACK_FAILED,
        READ_MD5_FAILED,
        GET_MD5_FAILED,
        COMPARE_MD5_FAILED,
        DO_NET_USE_GOOGLE,
        DEFAULT_ERROR,
        GET_CONTENT_VERSION_SOA_ERROR
    }

    /**
     * Stored in callbackMap. isSync is true only for the immediate success of a pre-installed
     * language; results dispatched through handleCallbackMap always pass false.
     */
    interface DBDownloadCallback {
        fun onDBDownloadSuccess(isSync: Boolean)

        fun onDBDownloadFailed(error: DBDownloadError, message: String)
    }

    /**
     * Public listener for [downloadDB]
     */
    interface OnDBDownloadListener {
        fun onDBDownloadSuccess(isSync: Boolean)

        fun onDBDownloadFailed(error: DBDownloadError, message: String)
    }

    /**
     * errorCode holds the string form of the traced code, such as "-703", and desc holds a Desc
     * value; -1 means no Desc was set.
     */
    data class ErrorInfo(
            var errorCode: String = "",
            var errorMsg: String = "",
            var desc: Int = -1
    )

    /**
     * Only logs the result. key is the language package name that downloadLanguagePack passes in.
     */
    internal fun traceDownloadResult(key: String, resultCode: Int, locale: IBULocale, info: ErrorInfo) {
        Shark.getConfiguration().logWrapper?.i(javaClass.simpleName, "$key - ${locale.locale}: $resultCode - ${info.errorMsg}")
    }

    /**
     * Notifies every callback registered for the key, not only the one that started the work. The
     * list itself stays in the map; it is removed only when a later call finds it empty. Example:
     * two downloadDB calls for en_US before a result arrives mean both wrappers are notified once
     * and remove themselves, and the next call for en_US drops the empty entry.
     */
    internal fun handleCallbackMap(key: String, success: Boolean, error: DBDownloadError?, message: String?) {
        val callbacks = callbackMap[key] ?: return
        if (callbacks.isEmpty()) {
            callbackMap.remove(key)
            return
        }
        // Collects each notified callback's toString for the verbose log below.
        val sb = StringBuilder()
        callbacks.forEach {
            if (success) {
                it.onDBDownloadSuccess(false)
            } else {
                it.onDBDownloadFailed(error ?: DBDownloadError.DEFAULT_ERROR, message ?: "")
            }
            sb.append(it.toString())
        }

        Shark.getConfiguration().logWrapper?.also { logger ->
            val msg =
                """handleCallbackMap [$key] -> [success: $success] callbacks: $sb"""
            logger.v("SharkDBDownloadComponent", msg)
        }
    }

    data class DownloadCostRecord(
        var networkStart: Long = -1L,
        var networkEnd: Long = -1L,
        var writeFileStart: Long = -1L,
        var writeFileEnd: Long = -1L,
        var unZipStart: Long = -1L,
        var unZipEnd: Long = -1L,
        var md5Start: Long = -1L,
        var md5End: Long = -1L
    )

    @JvmStatic
    fun setDayCount(days: Int) {
        /**
         * Has no effect on kRefreshInterval, which was fixed when the object was created.
         */
        dayCount = days
    }

    /**
     * Converts a millisecond span to seconds and clamps non-positive spans to 0. Example: start
     * 1000, end 3500 gives 2.5.
     */
    private fun generateCost(start: Long, end: Long): Double {
        val cost = end - start
        return if (cost > 0) {
            cost.toDouble() / 1000
        } else {
            0.0
        }
    }

    /**
     * 根据系统配置建储存相应SOA接口文件，加载进宿主app
     */
    @JvmStatic
    @Throws(IOException::class)
    private fun completeSOADB(locale: IBULocale, version: String, translations: List<DBTranslation>) {
        // Files are named with a hyphen, so en_US becomes en-US.db.
        val localeName = locale.locale.replace("_", "-")
        // delete local db
        DbRollbackCleaner.deleteRollbackFiles(Shark.getContext(), "$localeName.db")
        // copy the empty xx-XX.backup template from assets
        DbStreamImporter.importFromStream(Shark.getContext(), Shark.getContext().assets.open(DbAssetHelper.getDbAssetsPath("xx-XX.backup")), "$localeName.db")

        // insert SOADB content to local base db
        if (!insertSOADBContent(translations, localeName)) {
            // Propagates to downloadLanguagePack's catch, which reports UNPACK_FAILED; the version
            // below is then not written for this attempt.
            throw IOException("insert translations into $localeName.db failed")
        }
        // Runs only after the rows are inserted. A non-numeric version throws
        // NumberFormatException, which is caught in the same place as insert failures.
        DBVersionConfig.setCurrentDownloadDBVersion(Shark.getContext(), localeName, version.toFloat())
        // Runs after the new file and version are in place, so the session and cache are set up
        // from the rebuilt database.
        SharkDbHelper.clearLocaleSession()
        SharkCacheComponent.setupCache(locale)
    }

    @JvmStatic
    private fun requestCompleteSOA(locale: IBULocale, listener: SoaResponseListener) {
        // Sends the full-pack request for the locale; both success and failure reach listener,
        // whose handling is in downloadLanguagePack.
        DbRequestComponent.requestDBTranslation(
                SharkHeadHelper.jsonHead,
                locale,
                Shark.getConfiguration().endpoint,
                "DBTranslateForYUMService",
                "GetDBTranslatesInfo",
                8000,
                listener)
    }

    private fun requestLocaleDiff(locale: IBULocale) {
        // Taken before the task is queued, so the request cost logged later includes any time
        // spent waiting in TaskExecutor.
        val startCallTime = SystemClock.elapsedRealtime()

        TaskExecutor.getInstance().execute(Runnable {
            try {
                val endpoint = Shark.getConfiguration().endpoint
                LocaleDiffRequestComponent.requestLocaleDiff(
                        SharkHeadHelper.jsonHead,
                        locale,
                        endpoint,
                        "DBTranslateForYUMService",
                        "GetDBAllIncrementData",
                        30 * 1000,
                        SoaResponseListener(locale) {
                            // Kept when the failure is not a FailureBean, for example a null
                            // ResultData, Content or zipList on a SuccessBean.
                            var errorMessage = "LocaleDiff Request Resp NULL: Unknown Network Error"
                            try {
                                if (it is SuccessBean) {
                                    updateLocaleDiffTranslation(it.ResultData!!.Content!!.zipList!!, locale, startCallTime, generateCost(startCallTime, SystemClock.elapsedRealtime()))
                                } else {
                                    errorMessage = (it as FailureBean).getErrorMessage()
                                    throw Exception(errorMessage)
                                }
                            } catch (e: Exception) {
                                // Any failure here, including a failed cast or null access, is
                                // reported to every callback of the locale as NETWORK_FAILED.
                                handleCallbackMap(locale.locale, false, DBDownloadError.NETWORK_FAILED, errorMessage)
                            }
                        })
            } catch (e: Exception) {
                // Catches exceptions thrown while sending the request, before any response
                // arrives.
                Shark.getConfiguration().logWrapper?.v(
                        "IBUSharkLog",
                        "requestLocaleDiff failed: ${e.message}"
                )
                handleCallbackMap(locale.locale, false, DBDownloadError.NETWORK_FAILED, e.message ?: "")
            }
        })
    }

    /**
     * 将SOA返回的翻译写入本地基础数据库
     */
    @JvmStatic
    private fun insertSOADBContent(translations: List<DBTranslation>, locale: String): Boolean {
        // An empty list fails, which makes completeSOADB throw. A non-empty list whose entries all
        // lack transList still returns true with nothing inserted.
        if (translations.isEmpty()) return false
        try {
            val multiLanguages = ArrayList<MultiLanguage>()
            translations.forEach { translation ->
                if (translation.transList != null && translation.transList!!.isNotEmpty()) {
                    translation.transList!!.forEach { content: DBTranslationContent ->
                        val multiLanguage = MultiLanguage().apply {
                            // A null appId gives a null application id; a non-numeric one throws
                            // NumberFormatException, which the catch below turns into false.
                            sharkApplicationId = translation.appId?.toInt()
                            key = content.key
                            language = content.locale
                            value = content.value
                        }
                        multiLanguages.add(multiLanguage)
                    }
                }
            }
            // locale is the hyphen form, so this opens the file that completeSOADB just copied
            // from the template.
            val dbFilePath = Shark.getContext()
                    .getDatabasePath(DbPathUtils.toDbFileName(locale))
                    .toString()

            // IdentityScopeType.None turns off greenDAO's entity cache, so this one-time session
            // keeps no objects after the insert.
            val daoSession: SharkDaoSession = SharkDaoMaster(
                SQLiteDatabase.openDatabase(
                    dbFilePath,
                    null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                    DefaultDatabaseErrorHandler()
                )
            ).newSession(IdentityScopeType.None)
            // Inserts every row in a single transaction; a row whose primary key already exists is
            // replaced instead of failing.
            daoSession.multiLanguageDao.insertOrReplaceInTx(multiLanguages)
            daoSession.database.close()
            return true
        } catch (e: Exception) {
            // Reports the failure to the observer before returning false, so a failed insert is
            // recorded even though completeSOADB only sees a boolean.
            SharkCore.observer.sharkCoreDidAddIncrementDataFailed(e)
            return false
        }
    }

    /**
     * 更新本地文本时，同时对增量缓存、增量数据库进行更新
     * 此处为网络请求接口回调异步操作，注意避免主线程操作
     */
    internal fun updateLocaleDiffTranslation(newTranslates: List<Translation>, locale: IBULocale, startCallTime: Long, requestMs: Double) {
        // Runs on a single thread, so increment writes for all locales are applied one after
        // another. The cache is updated before the increment DB.
        SharkCoreThread.singleThread.execute(Runnable {
            try {
                val localePackage = locale.locale
                SharkCacheComponent.addIncrementToCacheSync(newTranslates, localePackage)
                // A false result becomes an exception, so it is reported as WRITE_TO_CACHE_FAILED
                // like a thrown error.
                if (!IncrementDbDataSource.addMultiLanguageSync(newTranslates)) {
                    throw Exception("更新数据库失败")
                }

                val context = Shark.getContext()
                val localeName = localePackage.replace("_", "-")

                Shark.getConfiguration().logWrapper?.v(
                        "Shark Trace: ",
                        "increment text translation  ${context.packageName}: db-cost: ${generateCost(startCallTime, SystemClock.elapsedRealtime())} s, request-cost: $requestMs s"
                )

                // Success is reported before the version marker is written. If writing the marker
                // throws, the catch sends a failure to any callbacks still registered.
                handleCallbackMap(localePackage, true, null, null)

                // Stores the day-aligned timestamp as the version increment version, which makes
                // isVersionIncrementDBResourceInstalled true for this locale.
                DBVersionConfig.setCurrentVersionIncrementDBVersion(context, localeName, computeCDNTs().toFloat())
            } catch (e: Exception) {
                Shark.getConfiguration().logWrapper?.v(
                        "Shark Trace: ",
                        "increment text translation failed: ${e.message}"
                )
                handleCallbackMap(locale.locale, false, DBDownloadError.WRITE_TO_CACHE_FAILED, e.message
                        ?: "")
            }
        })
    }

    /*****************
     * Check
     */
    /**
     * 判断本地res中是否有该locale的翻译
     */
    @JvmStatic
    fun isStringResourceInstalled(ibuLocale: IBULocale): Boolean {
        // Case-insensitive comparison with the locale that LocaleUtil reports as installed in
        // resources for this locale.
        return ibuLocale.locale.equals(LocaleUtil.currentLocaleOfInstalledResource(ibuLocale.locale), true)
    }

    /**
     * 判断本地有没有下载的基础DB资源
     */
    @JvmStatic
    fun isDownloadDBResourceInstalled(ibuLocale: IBULocale): Boolean {
        val localeCode = ibuLocale.locale.replace("_", "-")
        Shark.getConfiguration().logWrapper?.v("shark_log_db_download", "check download db of $localeCode")
        val languageVersion = DBVersionConfig.getCurrentDownloadDBVersion(Shark.getContext(), localeCode)
        // Both are needed: the hyphen-named file in the app's database directory, and a stored
        // download version above 0, which completeSOADB writes only after the rows are inserted.
        return Shark.getContext().getDatabasePath("$localeCode.db").exists() &&
                (languageVersion > 0.0f)
    }

    /**
     * 判断本地有没有下载的基础DB资源，不检查版本
     */
    @JvmStatic
    fun isDownloadDBResourceInstalledIngoreVersion(ibuLocale: IBULocale): Boolean {
        val localeCode = ibuLocale.locale.replace("_", "-")
        // Checks the file only, so a database whose version was never recorded still counts.
        return Shark.getContext().getDatabasePath("$localeCode.db").exists()
    }

    /**
     * 判断本地是否有版本增量DB资源
     */
    @JvmStatic
    fun isVersionIncrementDBResourceInstalled(ibuLocale: IBULocale): Boolean {
        val localeCode = ibuLocale.locale.replace("_", "-")
        Shark.getConfiguration().logWrapper?.v("shark_log_db_download", "check version increment db of $localeCode")
        // updateLocaleDiffTranslation sets this marker after a locale diff is applied.
        return DBVersionConfig.getCurrentVersionIncrementDBVersion(Shark.getContext(), localeCode) > 0.0f
    }


    /**
     * 判断本地是否有locale diff增量DB资源
     */
    @JvmStatic
    fun isLocaleDiffDBResourceInstalled(ibuLocale: IBULocale): Boolean {
        val localeCode = ibuLocale.locale.replace("_", "-")
        Shark.getConfiguration().logWrapper?.v("shark_log_db_download", "check locale diff db of $localeCode")
        return DBVersionConfig.getCurrentLocaleDiffDBVersion(Shark.getContext(), localeCode) > 0.0f
    }

    @JvmStatic
    fun isBaseTranslationReady(ibuLocale: IBULocale): Boolean {
        // Checks resources first, then the three database markers, with short-circuit evaluation.
        // The versions read in the second branch are used only for the log.
        return when {
            // check string translation
            isStringResourceInstalled(ibuLocale) -> {
                DbTransferLogger.log("shark_log_db_download", "当前有${ibuLocale.locale}下的res翻译数据")
                true
            }

            isDownloadDBResourceInstalled(ibuLocale) ||
                    isVersionIncrementDBResourceInstalled(ibuLocale) ||
                    isLocaleDiffDBResourceInstalled(ibuLocale) -> {
                val localeCode = ibuLocale.locale.replace("_", "-")
                val baseDBVersion = DBVersionConfig.getCurrentDownloadDBVersion(Shark.getContext(), localeCode)
                val incrementDBVersion = DBVersionConfig.getCurrentVersionIncrementDBVersion(Shark.getContext(), localeCode)
                DbTransferLogger.log("shark_log_db_download", "当前有${ibuLocale.locale}下，baseDB版本为$baseDBVersion，版本增量翻译版本为${incrementDBVersion}的翻译数据")
                true
            }

            else -> {
                DbTransferLogger.log("shark_log_db_download", "当前没有${ibuLocale.locale}下翻译数据")
                false
            }
        }

    }

    /**************************
     * the Facade func: Download
     */
    @JvmStatic
    fun downloadDB(ibuLocale: IBULocale, lazyDownloadStart: Long, pathInfo: String = "other", listener: OnDBDownloadListener?) {
        // Recorded on the caller's thread; everything else runs on TaskExecutor, and this method
        // returns at once.
        startTime = SystemClock.elapsedRealtime()
        TaskExecutor.getInstance().execute(Runnable {
            retryTimes = 0
            // Removes itself before forwarding, so a later handleCallbackMap for the same locale
            // does not reach this listener again.
            val wrapper = object : DBDownloadCallback {
                override fun onDBDownloadSuccess(isSync: Boolean) {
                    callbackMap[ibuLocale.locale]?.remove(this)
                    listener?.onDBDownloadSuccess(isSync)
                }

                override fun onDBDownloadFailed(error: DBDownloadError, message: String) {
                    callbackMap[ibuLocale.locale]?.remove(this)
                    listener?.onDBDownloadFailed(error, message)
                }
            }
            // Registered before the work starts, so a result dispatched by handleCallbackMap on
            // another thread can find it.
            callbackMap.getOrPut(ibuLocale.locale) { CopyOnWriteArrayList() }.add(wrapper)
            downloadDBInternal(ibuLocale, lazyDownloadStart, pathInfo, wrapper)
        })
    }


    @JvmStatic
    private fun downloadDBInternal(ibuLocale: IBULocale, lazyDownloadStart: Long, pathInfo: String = "", callback: DBDownloadCallback?) {
        // Once translations exist, only the locale diff is requested. The callback is not called
        // directly on this path.
        if (isBaseTranslationReady(ibuLocale)) {
            // Local translations exist for ibuLocale, check locale diff
            Shark.getConfiguration().logWrapper?.v("IBUSharkLog", "base translation ready for ${ibuLocale.locale}")
            requestLocaleDiff(ibuLocale)
            return
        }

        // A locale that is neither ready nor pre-installed waits for the full pack; callback is
        // passed on so the result is dispatched.
        if (!LocaleUtil.isLanguagePreInstalled(ibuLocale.locale)) {
            Shark.getConfiguration().logWrapper?.v("IBUSharkLog", "download language pack for ${ibuLocale.locale}")
            downloadLanguagePack(ibuLocale, lazyDownloadStart, pathInfo, callback, ibuLocale.locale)
            return
        }

        // pre-installed language: report success at once, then download in the background
        callback?.onDBDownloadSuccess(true)
        Shark.getConfiguration().logWrapper?.v("IBUSharkLog", "pre-installed language ${ibuLocale.locale}, download in background")
        downloadLanguagePack(ibuLocale, lazyDownloadStart, pathInfo, null, ibuLocale.locale)
    }

    /**
     * Download the full language pack
     */
    @JvmStatic
    internal fun downloadLanguagePack(ibuLocale: IBULocale, lazyDownloadStart: Long, pathInfo: String, callback: DBDownloadCallback?, langPackage: String) {

        // Covers both the request and its response handling; the network cost below is measured
        // from here to when the response arrives.
        val start = SystemClock.elapsedRealtime()
        val localeCode = (ibuLocale.locale).replace("_", "-")
        Shark.getConfiguration().logWrapper?.v(
                "IBUSharkLog",
                "db-download LanguagePackage $langPackage for $localeCode from $pathInfo"
        )

        requestCompleteSOA(ibuLocale, SoaResponseListener(ibuLocale) {
            val networkEnd = SystemClock.elapsedRealtime()
            val networkCost = generateCost(start, networkEnd)
            var errorCode = ""
            var errorMessage = ""
            try {
                // A failed response is turned into an exception so that it takes the same error
                // path as a write failure.
                if (it !is SuccessBean) {
                    errorMessage = (it as FailureBean).getErrorMessage()
                    throw Exception(errorMessage)
                }

                val writeStart = SystemClock.elapsedRealtime()

                val translations = ArrayList<DBTranslation>()

                // Copies each returned item into a DBTranslation. A null ResultData, Content or
                // zipList throws and is reported as UNPACK_FAILED.
                it.ResultData!!.Content!!.zipList!!.forEach { lti ->
                    translations.add(DBTranslation().apply {
                        key = lti.key
                        appId = lti.appid
                        category = lti.category
                        sort = lti.sort
                        sso = lti.sso
                        transList = lti.transList
                    })
                }

                completeSOADB(ibuLocale, it.ResultData!!.Content!!.AppVersion, translations)

                val writeEnd = SystemClock.elapsedRealtime()

                // callback serves only as a flag: when it is set, every callback registered under
                // this locale is notified.
                if (callback != null) {
                    handleCallbackMap(ibuLocale.locale, true, null, null)
                }

                val writeFileCost = generateCost(writeStart, writeEnd)
                Shark.getConfiguration().logWrapper?.v(
                        "IBUSharkLog",
                        "db-unPack LanguagePackage success, network cost $networkCost s, write cost $writeFileCost s"
                )
            } catch (e: Exception) {
                errorMessage = e.message ?: ""

                errorCode = when (downloadType) {

                    // The trace code depends on the shared downloadType rather than on this
                    // request.
                    DownloadType.PACKAGED_LANGUAGE, DownloadType.CDN_DOWNLOAD, DownloadType.GOOGLE_DOWNLOAD -> {
                        if (callback != null) {
                            handleCallbackMap(ibuLocale.locale, false, DBDownloadError.UNPACK_FAILED, errorMessage)
                        }
                        "-703"
                    }
                    DownloadType.UPGRADE -> {
                        if (callback != null) {
                            handleCallbackMap(ibuLocale.locale, false, DBDownloadError.UNPACK_FAILED, errorMessage)
                        }
                        "-003"
                    }
                    else -> ""
                }
                Shark.getConfiguration().logWrapper?.v(
                        "IBUSharkLog",
                        "db-unPack LanguagePackage failed, cost ${SystemClock.elapsedRealtime() - networkEnd} ms"
                )
            } finally {
                // Success leaves errorCode empty, so only failures are traced. Example: "-703" is
                // traced as result code -703.
                if (errorCode.isNotEmpty()) {
                    traceDownloadResult(
                            langPackage,
                            errorCode.toInt(),
                            ibuLocale,
                            ErrorInfo(errorCode, errorMessage, Desc.IBUSharkSubLangPackageTypeDownload.value)
                    )
                }
            }
        })

    }

    @JvmStatic
    private fun downloadCompleteSOA(ibuLocale: IBULocale, callback: DBDownloadCallback?) {
        val localeCode = ibuLocale.locale.replace("_", "-")
        Shark.getConfiguration().logWrapper?.v("IBUSharkLog", "download complete SOA for $localeCode")
        // Uses startTime from the latest downloadDB call and passes the hyphen locale code as the
        // package name, where downloadDBInternal passes the underscore form.
        downloadLanguagePack(ibuLocale, startTime, "", callback, localeCode)
    }

    /**
     * The version of the locale's downloaded translation database (0 when none is installed).
     */
    @JvmStatic
    fun getVersion(locale: IBULocale): Float {
        // Keyed by getServerLocale(), whereas the checks above key the same version by the locale
        // with underscores replaced.
        return DBVersionConfig.getCurrentDownloadDBVersion(Shark.getContext(), locale.getServerLocale())
    }

    /**
     * Current time in seconds, truncated to the refresh interval.
     */
    @JvmStatic
    internal fun computeCDNTs(): Int {
        val curSeconds = Date().time / 1000
        // Rounds down to a multiple of kRefreshInterval. Example: 200000 seconds / 86400 gives 2,
        // and 2 × 86400 = 172800, so every call on the same day returns the same value.
        val lastDayInSeconds = (curSeconds / kRefreshInterval).toInt() * kRefreshInterval
        return lastDayInSeconds
    }
}
