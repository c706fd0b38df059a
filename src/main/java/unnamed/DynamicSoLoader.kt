/*
 * Loads an SDK's native libraries in one of two ways: synchronously from a directory recorded in
 * DynamicSoStore, or asynchronously by asking PackageManager for the newest package and then
 * installing it or reusing a local copy. The asynchronous path runs loadSdkWithAbiFallback, then
 * loadSdkForAbi, then LoadTask on a background thread, then PackageDownloadCallback. That callback
 * uses SoLoadRunnable for a newer package or calls loadSo directly for the stored version. Results
 * go through DownloadLoadResultListener or LocalLoadResultListener, which save or reset the store,
 * clear failed directories and forward to the caller. AbiFallbackListener wraps the caller's
 * listener so that a failure leads to a retry on the next ABI.
 */
package unnamed

import android.content.Context
import android.os.Build
import ctrip.android.dynamic.bean.DyAbiTypeMapping
import ctrip.android.dynamic.bean.DynamicLoadError
import ctrip.android.dynamic.status.DynamicLoadStatus
import ctrip.android.pkg.PackageDownloadListener
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.android.pkg.PackageManager
import ctrip.android.pkg.PackageModel
import ctrip.foundation.sdkload.CTSystemLoadConfigProvider
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File

/**
 * 动态 .so 加载器
 * 负责解析 so 版本信息，并从本地/下载中加载
 */
class DynamicSoLoader {

    /**
     * One installer per loader; the private nested classes reach it through soLoader.nativeLoader
     * to run loadSo and installAndLoad.
     */
    private val nativeLoader = DynamicSoInstaller.getInstance()

    companion object {
        @JvmStatic
        fun getInstance(): DynamicSoLoader {
            // Returns the single loader held by InstanceHolder, so every caller shares the same
            // installer and the same lock used by the @Synchronized methods.
            return InstanceHolder.INSTANCE.getInstance()
        }
    }

    /**
     * 加载 sdk 对应的 .so 文件
     * @param context 上下文
     * @param sdkName sdk 名称
     */
    fun loadSdk(context: Context, sdkName: String): Boolean {
        // Delegates with verify left at its default of true; verify is only passed through to the
        // reporter.
        return loadSdkAndVerify(context, sdkName)
    }

    /**
     * 加载 sdk 对应的 .so 文件，并上报加载结果
     * @param context 上下文
     * @param sdkName sdk 名称
     */
    fun loadSdkAndVerify(context: Context, sdkName: String, verify: Boolean = true): Boolean {
        val soLoadReporter = SoLoadReporter
        // The start is reported before any check, and each return path below makes exactly one
        // reportLoadResult call.
        soLoadReporter.reportLoadStart(sdkName, verify)
        val soStore = DynamicSoStore.instance
        // Uses the ABI and version saved from the last successful load, not the device's ABI list,
        // so loadPath points at the directory that load used.
        val abiName = soStore.getSuccessAbiType()
        // 查询对应的版本号
        val version = soStore.getLoadSuccessVersion(sdkName)
        val loadPath = SdkFileHelper.getSdkDirectory(context, abiName, sdkName, version)
        // 未配置 so 列表，直接返回成功
        if (CTSystemLoadConfigProvider.instance.soInfoConfigList == null
            || CTSystemLoadConfigProvider.instance.soInfoConfigList?.isEmpty() == true
        ) {
            // With no so config list the SDK is reported as loaded without touching the file
            // system or the store.
            soLoadReporter.reportLoadResult(sdkName, true, verify)
            return true
        }
        // 校验是否已经加载
        if (soStore.isLoaded(sdkName)) {
            // Repeat calls after a recorded load report success without calling loadSo again.
            soLoadReporter.reportLoadResult(sdkName, true, verify)
            return true
        }
        // 不存在 so 目录，返回失败
        val isExists = File(loadPath).exists()
        // A missing directory is reported as a failure, but unlike a failed load it leaves the
        // directory and the store untouched.
        if (!isExists) {
            soLoadReporter.reportLoadResult(sdkName, false, verify)
            return false
        }
        // 执行 so 加载
        val loadSuccess = nativeLoader.loadSo(context, abiName, sdkName, version, loadPath)
        soLoadReporter.reportLoadResult(sdkName, loadSuccess, verify)
        // 加载失败，上报并清除目录
        if (!loadSuccess) {
            soLoadReporter.reportLoadFailed(abiName, sdkName, version, DynamicLoadError.ERROR_SO_LOAD_CHECK_FAILED.message, verify)
            // The failed directory is deleted, so a later local load of this version reports the
            // folder as missing. The stored version record is not reset here.
            SdkFileHelper.clearPath(loadPath)
        }
        return loadSuccess
    }

    /**
     * 加载 sdk 对应的 .so 文件，若加载失败则根据 abi 切换加载
     * @param context 上下文
     * @param loadParam 加载参数
     */
    @Synchronized
    fun loadSdkWithAbiFallback(
        context: Context,
        loadParam: DynamicLoadTaskParam,
        forceNetForCheck: Boolean
    ) {
        // Copied into a mutable list because it is reordered and then handed to
        // AbiFallbackListener as its retry queue.
        val supportAbis = Build.SUPPORTED_ABIS.toMutableList()
        if (supportAbis.isEmpty()) {
            val listener = loadParam.listener
            // With no ABIs there is nothing to try, so the caller's listener gets a failure
            // directly and finishLoad is not called.
            listener?.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_FAILED, " ", loadParam.sdkName, "0", "supportAbis.isEmpty")
            return
        }
        // arm64-v8a 优先加载
        val arm64Index = supportAbis.indexOf("arm64-v8a")
        // indexOf gives -1 when the ABI is absent and 0 when it is already first, so only a later
        // position is moved. Example: [armeabi-v7a, arm64-v8a, armeabi] becomes [arm64-v8a,
        // armeabi-v7a, armeabi].
        if (arm64Index > 0) {
            supportAbis.removeAt(arm64Index)
            supportAbis.add(0, "arm64-v8a")
        }
        // 如果在存储中存在加载成功的 abi 类型，则以此 abi 类型为首要加载类型
        val successAbiType = DynamicSoStore.instance.getSuccessAbiType()
        val firstMapAbi = DyAbiTypeMapping.getValueForMapping(successAbiType)
        // An empty mapping means no ABI was stored as successful, so the first entry after the
        // arm64 reordering is used.
        val realFirstAbi = firstMapAbi.ifEmpty {
            // 首选为支持列表中排在第一位选项
            supportAbis[0]
        }
        // Removes the first choice so the queue holds only fallbacks. In the example above, with
        // nothing stored, the queue becomes [armeabi-v7a, armeabi]. If the stored ABI is not in
        // the list, nothing is removed.
        supportAbis.remove(realFirstAbi)
        // 加载结果监听
        val fallbackListener = AbiFallbackListener(supportAbis, loadParam, this, context, forceNetForCheck)
        // The caller's param keeps its own listener. A new param wrapping fallbackListener travels
        // through the load, so the caller only hears results through the fallback listener.
        loadParam.abiName = realFirstAbi
        val soLoadParam = DynamicLoadTaskParam(loadParam.sdkName, loadParam.downloadConfig, fallbackListener)
        loadSdkForAbi(context, realFirstAbi, soLoadParam, forceNetForCheck)
    }

    /**
     * 加载 sdk 对应的 .so 文件，强制使用当前 abi
     * @param context 上下文
     * @param abiNameOrigin abi名称
     * @param loadParam 加载参数
     */
    @Synchronized
    fun loadSdkForAbi(
        context: Context,
        abiNameOrigin: String,
        loadParam: DynamicLoadTaskParam,
        forceNetForCheck: Boolean
    ) {
        SoLoadReporter.reportAbiLoadStart(abiNameOrigin, loadParam.sdkName, forceNetForCheck)
        // The mapped name is used for the package lookup and for directories. abiNameOrigin is the
        // name reported back to listeners.
        val mappedAbi = DyAbiTypeMapping.getMappingForValue(abiNameOrigin)
        val task = LoadTask(mappedAbi, loadParam, abiNameOrigin, forceNetForCheck, this, context)
        // @Synchronized only covers scheduling; the download and the load run later on a
        // background thread, outside this lock.
        ThreadUtils.runOnBackgroundThread(task)
    }

    /**
     * 当前 abi 加载失败时，切换到下一个 abi 加载
     */
    private class AbiFallbackListener(
        private val abiQueue: MutableList<String>,
        private val taskParam: DynamicLoadTaskParam,
        private val soLoader: DynamicSoLoader,
        private val context: Context,
        private val forceNetForCheck: Boolean
    ) : DynamicLoadListener {
        override fun onLoadStatus(
            status: DynamicLoadStatus,
            abiName: String,
            sdkName: String,
            version: String,
            desc: String?
        ) {
            // Only a failure with ABIs still queued is swallowed. The next ABI is taken from the
            // front, and this same listener is reused, so the shared queue keeps shrinking across
            // attempts.
            if (status == DynamicLoadStatus.STATUS_LOAD_FAILED && !abiQueue.isEmpty()) {
                val nextAbi = abiQueue[0]
                // 从队列中取下一个切换下载
                abiQueue.remove(nextAbi)
                taskParam.abiName = nextAbi
                val fallbackParam = DynamicLoadTaskParam(taskParam.sdkName, taskParam.downloadConfig, this)
                soLoader.loadSdkForAbi(context, nextAbi, fallbackParam, forceNetForCheck)
            } else {
                // With the queue empty, a failure is final, so finishLoad is called before the
                // failure is forwarded. Every other status, including intermediate ones, is
                // forwarded unchanged.
                if (status == DynamicLoadStatus.STATUS_LOAD_FAILED && abiQueue.isEmpty()) {
                    // 切换完所有 abi，都加载失败
                    val manager = DynamicLoadManager.getInstance()
                    manager.finishLoad(sdkName)
                }
                val listener = taskParam.listener
                listener?.onLoadStatus(status, abiName, sdkName, version, desc)
            }
        }

    }

    /**
     * 比较本地记录和下载版本的大小
     * @param version 本地版本
     * @param pkgInfo 下载下来的版本信息
     */
    private fun isLocalVersionOlder(version: String, pkgInfo: PackageDynamicSoManager.DynamicPackageInfo?): Boolean {
        if (pkgInfo == null) {
            // Without downloaded package info, the local version is kept.
            return false
        }
        // Both sides are parsed as integers, and anything unparsable counts as 0. Example: local
        // "3" and package "5" give true; local "abc" and package "2" give 0 < 2, so true; equal
        // values give false.
        return try {
            version.toInt()
        } catch (_: Exception) {
            0
        } < try {
            pkgInfo.pkgId.toInt()
        } catch (_: Exception) {
            0
        }
    }

    /**
     * SO 包拉取回调监听
     * @param mappedAbi 映射后的 abi 类型
     * @param loadParam 加载参数
     * @param abiNameOrigin 原始 abi 名称
     * @param packageId 安装包 id
     * @param context 上下文
     */
    private class PackageDownloadCallback(
        private val mappedAbi: String,
        private val loadParam: DynamicLoadTaskParam,
        private val forceNetForCheck: Boolean,
        private val abiNameOrigin: String,
        private val packageId: String,
        private val soLoader: DynamicSoLoader,
        private val context: Context
    ) : PackageDownloadListener() {
        override fun onPackageDownloadCallback(
            model: PackageModel?,
            error: ctrip.android.pkg.Error?
        ) {
            super.onPackageDownloadCallback(model, error)
            // 上报下载结果
            val soLoadReporter = SoLoadReporter
            soLoadReporter.reportDownloadResult(mappedAbi, loadParam.sdkName, model, error, forceNetForCheck)
            // CHECK_NEWEST_VERSION_FINISH is sent with the literal version "null" whether or not
            // the download succeeded, before deciding what to load.
            loadParam.listener?.onLoadStatus(DynamicLoadStatus.STATUS_CHECK_NEWEST_VERSION_FINISH, abiNameOrigin, loadParam.sdkName, "null", null)
            // The package info is read from the download record for packageId, not from model, and
            // it drives the newer-or-local decision below.
            val pkgInfo = PackageDynamicSoManager.getPkginfoFromDownload(packageId)
            // 获取当前加载成功的版本号
            val soStore = DynamicSoStore.instance
            val currentVersion = soStore.getLoadSuccessVersion(loadParam.sdkName)
            soLoadReporter.reportPackageInfo(mappedAbi, loadParam.sdkName, pkgInfo, forceNetForCheck)
            // 校验版本是否过期
            if (soLoader.isLocalVersionOlder(currentVersion, pkgInfo)) {
                // 清除老旧版本
                val currentLoadPath = SdkFileHelper.getSdkDirectory(context, mappedAbi, loadParam.sdkName, currentVersion)
                // The current version's directory is deleted before the new package is installed,
                // so a failed install leaves neither version on disk for this ABI and SDK.
                SdkFileHelper.clearPath(currentLoadPath)
                val zipPath = pkgInfo.filePath
                val pkgVersion = pkgInfo.pkgId
                val newLoadPath = SdkFileHelper.getSdkDirectory(context, mappedAbi, loadParam.sdkName, pkgVersion)
                // 通知加载最新安装包
                val listener = DownloadLoadResultListener(forceNetForCheck, newLoadPath, loadParam, abiNameOrigin)
                soLoadReporter.reportNewVersionLoadStart(mappedAbi, loadParam.sdkName, currentVersion, pkgVersion, zipPath, forceNetForCheck)
                // An empty zip path goes through the same listener as a failed install, so the
                // store is reset and newLoadPath is cleared.
                if (zipPath.isNullOrEmpty()) {
                    // 安装包路径为空
                    listener.onLoadStatus(
                        DynamicLoadStatus.STATUS_LOAD_FAILED,
                        mappedAbi,
                        loadParam.sdkName,
                        pkgVersion,
                        DynamicLoadError.ERROR_ZIP_UNREADY.message
                    )
                } else {
                    val loadRunnable = SoLoadRunnable(
                        soLoader,
                        context,
                        mappedAbi,
                        loadParam,
                        pkgVersion,
                        zipPath,
                        newLoadPath,
                        listener
                    )
                    // installAndLoad runs on a background thread and reports to
                    // DownloadLoadResultListener.
                    ThreadUtils.runOnBackgroundThread(loadRunnable)
                }
            } else {
                soLoadReporter.reportLocalLoadStart(mappedAbi, loadParam.sdkName, currentVersion, forceNetForCheck)
                // 加载本地已存在的旧版本
                val currentLoadPath = SdkFileHelper.getSdkDirectory(context, mappedAbi, loadParam.sdkName, currentVersion)
                val localListener = LocalLoadResultListener(forceNetForCheck, currentLoadPath, loadParam, abiNameOrigin)
                // An SDK already recorded as loaded counts as a success without calling loadSo;
                // the listener still saves the version and calls finishLoad.
                if (soStore.isLoaded(loadParam.sdkName)) {
                    localListener.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_SUCCESS, mappedAbi, loadParam.sdkName, currentVersion, null)
                } else {
                    // 检测 so 是否存在
                    val isExists = File(currentLoadPath).exists()
                    if (isExists) {
                        val nativeLoader = soLoader.nativeLoader
                        // loadSo runs synchronously inside this download callback, unlike the
                        // new-package path.
                        val loadSuccess = nativeLoader.loadSo(context, mappedAbi, loadParam.sdkName, currentVersion, currentLoadPath)
                        if (loadSuccess) {
                            localListener.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_SUCCESS, mappedAbi, loadParam.sdkName, currentVersion, null)
                        } else {
                            localListener.onLoadStatus(
                                DynamicLoadStatus.STATUS_LOAD_FAILED,
                                mappedAbi,
                                loadParam.sdkName,
                                currentVersion,
                                DynamicLoadError.ERROR_SO_LOAD_CHECK_FAILED.message
                            )
                        }
                    } else {
                        // A missing folder fails with ERROR_SO_FOLDER_NOT_EXIST, which makes
                        // LocalLoadResultListener reset the stored record for this SDK.
                        localListener.onLoadStatus(
                            DynamicLoadStatus.STATUS_LOAD_FAILED,
                            mappedAbi,
                            loadParam.sdkName,
                            currentVersion,
                            DynamicLoadError.ERROR_SO_FOLDER_NOT_EXIST.message
                        )
                    }
                }
            }
        }

    }

    /**
     * 执行最新下载版本加载
     */
    private class SoLoadRunnable(
        private val soLoader: DynamicSoLoader,
        private val context: Context,
        private val abi: String,
        private val loadParam: DynamicLoadTaskParam,
        private val pkgVersion: String,
        private val zipPath: String,
        private val newLoadPath: String,
        private val callback: DynamicLoadListener
    ) : Runnable {
        override fun run() {
            // 从安装包加载新版本
            val nativeLoader = soLoader.nativeLoader
            // abi here is the mapped name, matching the directory layout used to build
            // newLoadPath.
            nativeLoader.installAndLoad(context, abi, loadParam.sdkName, pkgVersion, zipPath, newLoadPath, callback)
        }
    }

    /**
     * 实际的加载过程
     */
    private class LoadTask(
        private val mappedAbi: String,
        private val taskParam: DynamicLoadTaskParam,
        private val abiNameOrigin: String,
        private val forceNetForCheck: Boolean,
        private val soLoader: DynamicSoLoader,
        private val context: Context
    ) : Runnable {
        override fun run() {
            // 获取对应的安装包 id
            val packageId = DynamicPackageIds.getPackageId(mappedAbi, taskParam.sdkName)
            // 发送通知获取最新版本
            taskParam.listener?.onLoadStatus(DynamicLoadStatus.STATUS_CHECKING_NEWEST_VERSION, abiNameOrigin, taskParam.sdkName, "null", null)
            PackageManager.downloadNewestPackageForDynamicSo(
                packageId,
                90000,
                DynamicPackageIds.getDownloadParam(taskParam.downloadConfig),
                PackageDownloadCallback(mappedAbi, taskParam, forceNetForCheck, abiNameOrigin, packageId, soLoader, context)
            )
        }
    }

    /**
     * 加载最新版本回调监听
     * @param path 加载路径
     * @param loadParam 加载参数
     * @param abiName abi名称
     */
    private class DownloadLoadResultListener(
        private val forceNetForCheck: Boolean,
        private val path: String,
        private val loadParam: DynamicLoadTaskParam,
        private val abiName: String
    ) : DynamicLoadListener {
        /**
         * The parameter abiName is the mapped name used for the store and the reports. The field
         * this.abiName is the original device name passed to the caller's listener.
         */
        override fun onLoadStatus(
            status: DynamicLoadStatus,
            abiName: String,
            sdkName: String,
            version: String,
            desc: String?
        ) {
            // Every status reaches LoadStatusMonitor, including intermediate ones.
            LoadStatusMonitor.onStatus(status)
            if (status == DynamicLoadStatus.STATUS_LOAD_SUCCESS) {
                SoLoadReporter.reportNewVersionLoadSuccess(abiName, sdkName, version, null, forceNetForCheck)
                // 加载成功，保存版本号
                DynamicSoStore.instance.saveLoadSuccess(sdkName, abiName, version)
                val manager = DynamicLoadManager.getInstance()
                manager.finishLoad(sdkName)
            } else if (status == DynamicLoadStatus.STATUS_LOAD_FAILED) {
                SoLoadReporter.reportNewVersionLoadFailed(abiName, sdkName, version, null, desc, forceNetForCheck)
                // 清除记录的版本号，文件系统
                DynamicSoStore.instance.resetSdk(sdkName, abiName)
                SdkFileHelper.clearPath(path)
            }
            val listener = loadParam.listener
            listener?.onLoadStatus(status, this.abiName, sdkName, version, desc)
        }

    }

    /**
     * 加载已存在的版本回调监听
     * @param path 加载路径
     * @param loadParam 加载参数
     * @param abiName abi 名称
     */
    private class LocalLoadResultListener(
        private val forceNetForCheck: Boolean,
        private val path: String,
        private val loadParam: DynamicLoadTaskParam,
        private val abiName: String
    ) : DynamicLoadListener {
        /**
         * Mirrors DownloadLoadResultListener but reports local-load events. path is the directory
         * of the stored version, and this.abiName again replaces the mapped name for the caller.
         */
        override fun onLoadStatus(
            status: DynamicLoadStatus,
            abiName: String,
            sdkName: String,
            version: String,
            desc: String?
        ) {
            LoadStatusMonitor.onStatus(status)
            if (status == DynamicLoadStatus.STATUS_LOAD_SUCCESS) {
                SoLoadReporter.reportLocalLoadSuccess(abiName, sdkName, version, forceNetForCheck)
                // 加载成功，保存版本号
                DynamicSoStore.instance.saveLoadSuccess(sdkName, abiName, version)
                DynamicLoadManager.getInstance().finishLoad(sdkName)
            } else if (status == DynamicLoadStatus.STATUS_LOAD_FAILED) {
                SoLoadReporter.reportLocalLoadFailed(abiName, sdkName, version, desc, forceNetForCheck)
                // 清除记录的版本号，文件系统
                DynamicSoStore.instance.resetSdk(sdkName, abiName)
                SdkFileHelper.clearPath(path)
            }
            val listener = loadParam.listener
            listener?.onLoadStatus(status, this.abiName, sdkName, version, desc)
        }

    }

    /**
     * Eager singleton: the companion's INSTANCE is created together with its one DynamicSoLoader,
     * and getInstance returns that same object.
     */
    class InstanceHolder {
        private val instance = DynamicSoLoader()
        fun getInstance(): DynamicSoLoader {
            return instance
        }

        companion object {
            val INSTANCE = InstanceHolder()
        }
    }


}
