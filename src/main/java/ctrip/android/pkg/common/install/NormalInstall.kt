/*
 * Installs a package by unzipping either the app's bundled copy or a downloaded full package. It
 * then logs the outcome and notifies PackageInstallManager on success. On failure, a
 * server-downloaded full package is deleted. The work runs under a lock on the interned product
 * name, the same monitor InstallOperator holds for bak installs.
 */
package ctrip.android.pkg.common.install

import android.text.TextUtils
import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.PackageInstallManager.ePackageInstallState
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.log.TraceUtil
import ctrip.android.pkg.common.unzip.AssertUnzip
import ctrip.android.pkg.common.unzip.DataUnzip
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File
import java.util.HashMap

object NormalInstall : InstallStrategy() {


    /**
     * 安装、解压的模板函数
     * @param model 包的相关信息
     * @param savePath 下载的保存地址
     * @param config 安装配置
     */
    override fun installByPackageModel(model: PackageModel, savePath: String, config: Config):PackageError {
        // Returns Unknown before any lock or file work.
        if (TextUtils.isEmpty(model.productName)) {
            return PackageError.Unknown
        }
        val beginInstallTime = System.currentTimeMillis().toDouble()
        synchronized(model.productName.intern()) {
            // 开始安装
            //先会删除该地址的包
            val tempPath: String = config.pathConfig.modelTempDir(model.productName)
            val tempFile = File(tempPath)
            if (tempFile.exists()) {
                FileUtil.delFile(tempPath)
            }

            val extra: MutableMap<String, Any> = HashMap()

            // zip 文件。
            val installResult: PackageInstallResult =
                    if (config.isFromAssets) AssertUnzip.unzip(model,config.pathConfig)
                    else DataUnzip.unzip(model,config.pathConfig,savePath)

            // 远程埋点记日志。
            installResult.installFrom = if (config.isFromAssets) "InApp" else "InFullDownload"
            installResult.installPkgId = model.packageID
            installResult.productName = model.productName
            installResult.installTime = ((System.currentTimeMillis() - beginInstallTime) / 1000f)
            // The unzip result's errorType alone decides Success or Failed. installTime is in
            // seconds; for example, 1200 ms gives 1.2.
            installResult.pkgInstallRet = if (installResult.errorType == PackageError.None) ePackageInstallState.Package_Install_Success else ePackageInstallState.Package_Install_Failed
            TraceUtil.logInstallResult(installResult, installResult.errorType, extra)

            // 安装成功的，就通知一下。
            if (installResult.errorType == PackageError.None) {
                PackageInstallManager.invokeInstallDone(model.productName, installResult.installPath, installResult.installFrom)
            }


            // 删除全量包文件。
            if (installResult.errorType != PackageError.None) {
                // Only packages fetched from the server are removed, after their path is sent as a
                // metric and the download history is updated; bundled assets are left untouched.
                if (model.isDownloadedFromServer) {
                    LogUtil.e("Package install need delete:【%@】", savePath)
                    val path = HashMap<String, Any?>()
                    path["path"] = savePath
                    UBTLogUtil.logMetric("o_package_delete_fullPkgPath", 1, path)
                    PackageInstallManager.updateDownloadHistory(model.productName)
                    FileUtil.delDir(savePath)
                }
            }

        // The error is returned from inside the lock, so callers receive the same result that was
        // just logged.
        return installResult.errorType
        }
    }
}
