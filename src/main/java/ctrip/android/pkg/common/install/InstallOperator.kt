/*
 * Installs a product package into its work directory from one of three sources: the app's bundled
 * assets, a full package in the download directory, or a bak directory. installPackageForProductV2
 * compares the numeric package ids of the work, bak, download and app copies, then calls the
 * source-specific helpers in a fixed order. Later steps run only while the work dir still lacks
 * the model. Asset and download installs both go through installByNormal, which builds a
 * PackageModel and hands it to NormalInstall after the shared Config's isFromAssets flag is set.
 * The bak path swaps directories itself, under a lock on the interned product name.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.PackageInstallManager.ePackageInstallState
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.log.TraceUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File
import java.util.HashMap

object InstallOperator {

    /**
     * Clears isFromAssets on the shared Config so that NormalInstall unzips the full package at
     * the download path instead of from assets.
     */
    private fun installFromWbDownload(productName: String, config: Config): PackageInstallManager.ePackageInstallState{
        config.isFromAssets = false
        return installByNormal(productName,config)
    }

    /**
     * Promotes the bak directory to the work directory by renaming it. The old work dir is kept as
     * a _mid copy until the swap succeeds, so a failed rename can be rolled back. Returns
     * Package_Not_Install when no bak model exists, and Success or Failed otherwise.
     */
    private fun installProductFromBakDir(productName: String, config: PathConfig): ePackageInstallState {
        if (StringUtil.emptyOrNull(productName)) {
            return ePackageInstallState.Package_Not_Install
        }
        // Locks on the interned name, so any caller that locks on the same product name serializes
        // with this one, including NormalInstall. Because the lock is reentrant, the same thread
        // can nest these calls.
        synchronized(productName.intern()) {
            // 初始化。
            var installStatus = ePackageInstallState.Package_Not_Install
            var installError = PackageError.None
            var installPath: String? = null
            val beginInstallTime = System.currentTimeMillis().toDouble()
            // 目录。
            val bakDir = config.modelBakDir(productName)
            val bakFile = File(bakDir)
            // bak目录中是否存在该包
            if (config.isModelExistInBakDir(productName)) {
                val workDir = config.modelWorkDir(productName)
                val workDirFile = File(workDir)
                if (workDirFile.exists()) {
                    // workdir 更名为 mid，bak 更名为 workdir。
                    val tempPackage = "$workDir${"_mid"}"
                    val tempPackageFile = File(tempPackage)
                    // 有则删除。
                    if (tempPackageFile.exists()) {
                        FileUtil.deleteFolderAndFile(tempPackageFile)
                    }
                    // 重命名。
                    val tempReanmeRet = workDirFile.renameTo(File(tempPackage))
                    if (tempReanmeRet) {
                        // 重命名备份目录。
                        val workFileRet = bakFile.renameTo(File(workDir))
                        if (workFileRet) {
                            // 删除旧目录。
                            FileUtil.deleteFolderAndFile(tempPackageFile)
                            installStatus = ePackageInstallState.Package_Install_Success
                            installError = PackageError.None
                        } else {
                            // The bak rename failed after work was already moved to _mid. Anything
                            // now at the workDir path is cleared and _mid is moved back, which
                            // restores the previous work dir.
                            FileUtil.deleteFolderAndFile(workDirFile)
                            File(tempPackage).renameTo(File(workDir))
                            installError = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir
                        }
                    } else {
                        // The work dir could not be moved aside, so nothing has changed on disk;
                        // this error still marks the install Failed.
                        installError = PackageError.PackageError_Hybrid_Delete_Mid_Dir
                    }
                    installPath = workDir
                } else {
                    // bak重命名到work。
                    if (bakFile.renameTo(workDirFile)) {
                        installStatus = ePackageInstallState.Package_Install_Success
                        installError = PackageError.None
                    } else {
                        installError = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir
                    }
                    installPath = workDir
                }
            } else {
                // 删除bak。
                if (bakFile.exists()) {
                    FileUtil.deleteFolderAndFile(bakFile)
                }
            }

            // Any recorded error forces Failed, since Success is only ever set together with
            // PackageError.None.
            if (installError != PackageError.None) {
                installStatus = ePackageInstallState.Package_Install_Failed
            }

            // 记录安装结果。
            if (installStatus != ePackageInstallState.Package_Not_Install) {
                // Elapsed milliseconds divided by 1000 give seconds; for example, 2500 ms is
                // recorded as 2.5.
                val stringData = PackageInstallResult(installFrom = "InBakDir",installTime = ((System.currentTimeMillis() - beginInstallTime) / 1000f),pkgInstallRet =installStatus, productName = productName, installTo = "workDir" )
                val extra = TraceUtil.getInstallFromBakDirExtraLog(productName)
                TraceUtil.logInstallResult(stringData, installError, extra)
            }

            if (installStatus == ePackageInstallState.Package_Install_Success) {
                PackageInstallManager.invokeInstallDone(productName, installPath, "fromBakDir")
            }
            return installStatus
        }
    }


    /**
     * Builds a model whose packageID is the in-app full package id. isDownloadedFromServer is true
     * when the download dir reports a full package id; NormalInstall later uses this flag to
     * decide whether to delete that file on failure. Returns null only for an empty name.
     */
    fun generatePackageModel(productName: String): PackageModel? {
        if (StringUtil.emptyOrNull(productName)) {
            return null
        }
        val model = PackageModel()
        model.productName = productName
        model.packageID = PackageUtil.inAppFullPkgIdForProduct(productName)
        model.isDownloadedFromServer = !StringUtil.emptyOrNull(PackageUtil.inDownloadDirFullPkgIdForProduct(productName))
        return model
    }

    /**
     * 按常规方式安装包
     * @param productName 包名，如 fx_h5_js_test
     * @param config 安装配置
     */
    fun installByNormal(productName: String, config: Config): ePackageInstallState {
        // Stays Package_Not_Install unless NormalInstall returns PackageError.None, so a failed
        // unzip is reported as Not_Install here rather than Failed.
        var installResult = ePackageInstallState.Package_Not_Install
          val model: PackageModel? = generatePackageModel(productName)
        val fullPkgFilePath = PackageUtil.inDownloadDirFullPathForProduct(productName)
        // Installs only when the model's package id parses to a positive number.
        if (model != null && StringUtil.toInt(model.packageID) > 0) {
            // Asset installs are queued with Normal_Install priority.
            if (config.isFromAssets) {
                model.queuePriority = PackageModel.QueuePriority.Normal_Install
            }
            val error = NormalInstall.installByPackageModel(model, fullPkgFilePath!!, config)
            if (error == PackageError.None) {
                installResult = ePackageInstallState.Package_Install_Success
            }
        }
        return installResult
    }

    /**
     * 从 assets 安装包
     * @param productName 包名，如 fx_h5_js_test
     */
    fun installFromAssert(productName: String, config: Config): ePackageInstallState {
        // Setting this flag makes NormalInstall use AssertUnzip. The same Config may be reused
        // across calls, so each entry point sets the flag right before installing.
        config.isFromAssets = true
        return installByNormal(productName,config)
    }


    /**
     * isInstall reflects the last step that ran. The bak step ORs its result with the earlier one,
     * while the download and asset steps overwrite it.
     */
    fun installPackageForProductV2(productName: String, pathConfig: PathConfig): Boolean {
        if (StringUtil.emptyOrNull(productName)) return false
        val basicConfig = Config(pathConfig = pathConfig)
        val workPkgInfo: PackageModel? = pathConfig.getPackageInfo(productName, "work")
        val workPkgId = if (workPkgInfo != null) workPkgInfo.pkgId else ""
        val bakPkgInfo: PackageModel? = pathConfig.getPackageInfo(productName, "bak")
        val bakPkgId = if (bakPkgInfo != null) bakPkgInfo.pkgId else ""
        val downloadPkgId = PackageUtil.inDownloadDirFullPkgIdForProduct(productName)
        val appPkgId = PackageUtil.inApkFullPkgIdForProduct(productName)
        val workPackageId = StringUtil.toInt(workPkgId)
        val bakPackageId = StringUtil.toInt(bakPkgId)
        val downloadPackageId = StringUtil.toInt(downloadPkgId)
        val appPackageId = StringUtil.toInt(appPkgId)
        var isInstall = false
        var installFrom = ""
        // Assets are tried first only when their id beats both work and bak. For example, work 3,
        // bak 0, app 5 installs from assets; with work 5, this step is skipped.
        if (appPackageId > workPackageId && appPackageId > bakPackageId && appPackageId > 0) {
            isInstall = installFromAssert(productName, basicConfig) == ePackageInstallState.Package_Install_Success
            installFrom = "app"
        }
        // A bak copy with a positive id is promoted whatever the asset step did, and installFrom
        // becomes bak only on success.
        if (bakPackageId > 0) {
            val installRet =installProductFromBakDir(productName, pathConfig)
            isInstall = installRet == ePackageInstallState.Package_Install_Success||isInstall
            if (installRet == ePackageInstallState.Package_Install_Success) {
                installFrom = "bak"
            }
        }

        // These fallbacks run only while the work dir still lacks the model: first the downloaded
        // full package, then the bundled assets.
        if (!pathConfig.isModelExistInWorkDir(productName) && downloadPackageId > 0) {
            isInstall = installFromWbDownload(productName, basicConfig) == ePackageInstallState.Package_Install_Success
            installFrom = "download"
        }
        if (!pathConfig.isModelExistInWorkDir(productName) && appPackageId > 0) {
            isInstall = installFromAssert(productName, basicConfig) == ePackageInstallState.Package_Install_Success
            installFrom = "app"
        }
        // Logs every id compared above, together with the chosen source and its result, as a dev
        // trace.
        val metricData: MutableMap<String, Any> = java.util.HashMap()
        metricData["installFrom"] = installFrom
        metricData["isInstall"] = isInstall
        metricData["productName"] = productName
        metricData["workPkgId"] = workPackageId
        metricData["bakPkgId"] = bakPackageId
        metricData["appPkgId"] = appPackageId
        metricData["downloadPkgId"] = downloadPackageId
        metricData["pacakgeType"] = pathConfig.type
        UBTLogUtil.logDevTrace("o_package_share_work_install", metricData)

        return isInstall
    }
}
