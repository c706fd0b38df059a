/*
 * Reports H5 package install outcomes and collects extra diagnostics about a product's work
 * folder. logInstallResult builds an attribute map from the result and picks a success or failure
 * metric name. It merges the caller's extras into the map, sends the metric with installTime as
 * its value, and writes a formatted summary to the package log. getInstallFromBakDirExtraLog
 * returns a map of the kind logInstallResult accepts as extraInfo.
 */
package ctrip.android.pkg.common.log

import android.annotation.SuppressLint
import android.text.TextUtils
import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.common.install.PackageInstallResult
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File

object TraceUtil {
    const val TAG = "TraceUtil"

    /**
     * 上报一个H5包安装结果的AppInfo
     */
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun logInstallResult(installResult: PackageInstallResult?, errorType: PackageError,
                         extraInfo: Map<String, Any>) {
        if (installResult == null) {
            return
        }
        val info = HashMap<String?, Any?>()
        val installPkgId = installResult.installPkgId
        // An empty installPkgId falls back to the product's package id currently in use.
        val pkgId = if (TextUtils.isEmpty(installPkgId)) PackageUtil.inUsePkgIdForProduct(
                installResult.productName) else installPkgId
        info["productName"] = installResult.productName
        info["installPkgId"] = pkgId
        info["installFrom"] = installResult.installFrom
        info["installTo"] = installResult.installTo
        val isUIThread = ThreadUtils.isMainThread()
        info["isUIThread"] = if (isUIThread) "true" else "false"
        info["installSuccess"] = installResult.pkgInstallRet?.stateDesc
        info["extErrorMsg"] = installResult.extErrorMsg
        // Only added for real errors. The numeric code is stored as a string.
        if (errorType != PackageError.None) {
            info["errorType"] = errorType.code.toString() + ""
        }
        // Any other state counts as a failure, including a null pkgInstallRet.
        val logMetricType: String = if (installResult.pkgInstallRet
                        == PackageInstallManager.ePackageInstallState.Package_Install_Success) {
            "o_h5_install_success"
        } else {
            "o_h5_install_failed"
        }
        // The extras are merged last, so a key such as "productName" in extraInfo replaces the
        // value set above.
        if (!extraInfo.isEmpty()) {
            info.putAll(extraInfo)
        }
        UBTLogUtil.logMetric(logMetricType, installResult.installTime, info)
        // String.format uses the default locale, which is why the lint warning is suppressed. For
        // example, 1.5 seconds prints as "1.50".
        val key = String.format("####业务模块=[%s]，安装%s, 耗时=%.2f秒, info=%s, extInfo=%s", installResult.productName, installResult.pkgInstallRet?.stateDesc, installResult.installTime, info.toString(), installResult.extErrorMsg)
        PackageLogUtil.xlgLog(key)
    }

    fun getInstallFromBakDirExtraLog(productName: String): Map<String, Any> {
        val info = HashMap<String, Any>()
        try {
            // This path comes from PackageUtil's webapp work directory, not from PathConfig.
            val rootDir = PackageUtil.getWebappWorkDirByModule(productName).absolutePath
            val workDirPath: String = rootDir + File.separator + productName
            val workDir = File(workDirPath)
            if (workDir.exists()) {
                val innerFiles = workDir.list()
                // File.list returns null on an I/O error, and that case is reported as zero
                // entries.
                info["workDir_fileSize"] = if (innerFiles != null) innerFiles.size else 0
                val versionFilePath: String = workDirPath + File.separator + "_xmcd_version.cfg"
                val versionFile = File(versionFilePath)
                // Uses the same over-10-byte rule as the product-environment check in PathConfig.
                // Nothing is added when the work folder is absent.
                info["workDir_isVerFileExist"] = versionFile.exists() && versionFile.length() > 10
            }
        } catch (e: Exception) {
            LogUtil.e("TraceUtil", "getInstallFromBakDirExtraLog exception", e)
        }
        return info
    }
}
