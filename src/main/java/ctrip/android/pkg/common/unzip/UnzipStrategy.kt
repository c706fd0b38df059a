/*
 * Base for package install strategies: each takes a model, a path config and an optional archive
 * path that defaults to null, and returns a PackageInstallResult; TAG is shared for logging.
 */
package ctrip.android.pkg.common.unzip

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PackageInstallResult
import ctrip.android.pkg.common.install.PathConfig

abstract class UnzipStrategy {

    companion object {
        const val TAG = "UnzipStrategy"
    }

    abstract fun unzip(model: PackageModel, pathConfig: PathConfig, filePath: String? = null): PackageInstallResult


}
