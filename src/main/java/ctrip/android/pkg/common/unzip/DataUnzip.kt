/*
 * Installs a downloaded full package. It unzips the archive into the product's temp directory and
 * deletes any existing bak directory. It then chooses a target, either the work or the bak
 * directory, and renames temp/productName onto it. For a synchronous install called off the main
 * thread, the move is posted to the UI thread and the caller blocks on a latch until it finishes.
 * Afterwards package info is written and temp is removed on success, or an error type is recorded.
 * installCostTime gets timestamps at the start, after the unzip and after the move.
 */
package ctrip.android.pkg.common.unzip

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PackageInstallResult
import ctrip.android.pkg.common.install.PathConfig
import ctrip.android.pkg.util.PackageDiffUtil
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File
import java.util.concurrent.CountDownLatch

object DataUnzip : UnzipStrategy() {
    override fun unzip(model: PackageModel, pathConfig: PathConfig, filePath: String?): PackageInstallResult {
        val result = PackageInstallResult()
        //Record install start time
        model.installCostTime?.add(System.currentTimeMillis())

        // The unzip output is expected under temp/productName, which is the directory moved
        // further down.
        val unzipSuccess = PackageDiffUtil.unzipFile(filePath, pathConfig.modelTempDir(model.productName), model.productName, true)
        val userInfo: MutableMap<String, Any?> = HashMap()
        model.installCostTime?.add(System.currentTimeMillis())

        if (unzipSuccess) {
            result.installPath = pathConfig.modelWorkDir(model.productName)
            val installBakPath = pathConfig.modelBakDir(model.productName)
            // Clearing bak here means that, when the move later targets bak, nothing old remains
            // at that path.
            if (File(installBakPath).exists()) {
                FileUtil.deleteFolderAndFile(File(installBakPath))
            }
            val latch = CountDownLatch(1)
            //增加监控日志，记录
            PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", model.productName, model.packageID))
            val doMoveRunnable = Runnable {
                //Two install policy
                if (PackageUtil.canIgnoreBakForModel(model)) {
                    if (File(installBakPath).exists()) {
                        FileUtil.deleteFolderAndFile(File(installBakPath))
                    }
                    if (File(result.installPath).exists()) {
                        FileUtil.deleteFolderAndFile(File(result.installPath))
                    }
                    result.installTo = "workDir"
                    result.installFrom = "fromDownloadToWorkDir"

                } else {
                    // Whether work exists decides the target, and installDesc keeps the work path
                    // next to the bak install path.
                    if (File(result.installPath).exists()) {//workDir是否存在，
                        //存在，则将temp move到bak
                        result.installPath = installBakPath
                        result.installTo = "bakDir"
                        result.installFrom = "fromDownloadToBakDir"
                        result.installDesc = pathConfig.modelWorkDir(model.productName)
                    } else {
                        //不存在，则直接move到workDir
                        result.installTo = "workDir"
                        result.installFrom = "fromDownloadToWorkDir"
                    }

                }

                val oneTempPath = pathConfig.modelTempDir(model.productName) + File.separator + model.productName
                val installDir = File(result.installPath)
                // Every branch leaves the target absent beforehand, so the directory created here
                // is empty when the rename lands on it.
                if (!installDir.exists()) {
                    installDir.mkdirs()
                }

                // The rename result is the install result; a failed rename later maps to the
                // rename error type.
                val renamed = File(oneTempPath).renameTo(File(result.installPath))
                result.installResult = renamed
                model.installCostTime?.add(System.currentTimeMillis())
                PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作 执行完毕：%s-%s-%s", model.productName, model.packageID, renamed))
            }

            // Only synchronous installs running on a background thread are marshalled to the UI
            // thread; main-thread callers and async installs run the move inline.
            if (!PackageInstallManager.asyncInstall && !ThreadUtils.isMainThread()) {
                try {
                    ThreadUtils.runOnUiThread {
                        doMoveRunnable.run()
                        latch.countDown()
                    }
                    // Blocks the calling thread until the UI-thread runnable has counted down.
                    latch.await()
                } catch (e: Exception) {
                    PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", model.productName, model.packageID))
                    // A failure while posting or waiting marks the install as failed with an
                    // exception, and that takes priority in the error mapping below.
                    result.installResult = false
                    result.hasException = true
                    result.extErrorMsg = e.message
                }
            } else {
                //主线程执行或异步安装时，直接run
                doMoveRunnable.run()
            }

            if (result.hasException) {
                result.errorType = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir_Thread
            } else if (result.installResult) {
                //写入文件PackageInfo
                PackageUtil.writePackageInfo(model, result.installPath)
                // Temp is deleted only after a successful move; on failure it is left in place.
                FileUtil.deleteFolderAndFile(File(pathConfig.modelTempDir(model.productName)))
            } else {
                result.errorType = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir
            }
            userInfo["fullPkgInstall_installFrom"] = result.installFrom
            userInfo["fullPkgInstall_installDesc"] = result.installDesc
            userInfo["fullPkgInstall_hasException"] = result.hasException
            userInfo["fullPkgInstall_installResult"] = result.installResult


        } else {
            // An unzip failure skips the move entirely and leaves installPath unset.
            result.errorType = PackageError.PackageError_Hybrid_Unzip_Full_Pkg
        }
        return result
    }

}
