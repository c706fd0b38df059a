/*
 * Installs a package that ships inside the APK assets. It clears the product's work directory and
 * extracts the 7z asset into it; only on success does it record the install path and write package
 * info there. On failure it sets an error type and leaves installPath unset. installTo and
 * installFrom are set in both cases.
 */
package ctrip.android.pkg.common.unzip

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PackageInstallResult
import ctrip.android.pkg.common.install.PathConfig
import ctrip.android.pkg.util.PackageUtil
import ctrip.android.pkg.util.Un7zUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil

object AssertUnzip : UnzipStrategy() {
    override fun unzip(model: PackageModel, pathConfig: PathConfig, filePath: String?): PackageInstallResult {
        val result = PackageInstallResult()
        val assetPath = pathConfig.modelAssetsDir(model)
        val pkgName = model.productName
        // Cleaning first keeps stale files from an earlier install from mixing with the freshly
        // extracted ones.
        pathConfig.cleanWorkDir(pkgName)
        val extractSuccess = Un7zUtil.extractAssets(FoundationContextHolder.context, assetPath, pathConfig.modelWorkDir(pkgName))
        LogUtil.d(TAG, "Package： install from APK =$assetPath, to:${model.productName}, un-7z ret=$extractSuccess")
        if (!extractSuccess) {
            result.errorType = PackageError.Hybrid_Unzip_Asset_File
        } else {
            result.installPath = pathConfig.modelWorkDir(pkgName)
            PackageUtil.writePackageInfo(model, result.installPath)
        }
        result.installTo = "workDir"
        result.installFrom = "fromInApp"
        return result
    }
}
