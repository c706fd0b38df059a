/*
 * Installs an incremental package by passing the save path and the config's paths to
 * MergeStrategy. It holds the product-name lock that AIInstallStrategy already holds, which the
 * same thread can re-enter.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.merge.MergeStrategy

object DiffPatchInstall : InstallStrategy() {
    override fun installByPackageModel(model: PackageModel, savePath: String, config: Config): PackageError {
        synchronized(model.productName.intern()) {
            return MergeStrategy.installDownloadDiffPackage(
                savePath,
                model,
                config.pathConfig
            )
        }
    }
}
