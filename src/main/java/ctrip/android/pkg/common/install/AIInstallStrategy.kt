/*
 * Installs a downloaded package into the AITask paths while holding the product-name lock. It
 * marks the model as downloaded from the server and uses a diff-patch merge when increFlag is 1,
 * or a normal install otherwise.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel

object AIInstallStrategy {

    fun install (model: PackageModel, toBeSaveFilePath: String): PackageError? {
        synchronized(model.productName.intern()) {
            model.isDownloadedFromServer = true
            val config = Config(PathConfig.AITask)
            val error = if (model.increFlag == 1) {
                DiffPatchInstall.installByPackageModel(model, toBeSaveFilePath, config)
            } else {
                NormalInstall.installByPackageModel(model, toBeSaveFilePath, config)
            }
            return error
        }
    }
}
