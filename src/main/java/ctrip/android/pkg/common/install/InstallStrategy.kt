/*
 * Declares the one operation install strategies implement: install a PackageModel from a save path
 * under a Config, returning a PackageError.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel

/**  安装的抽象类
 */
abstract class InstallStrategy {
    companion object {
      const val TAG = "InstallStrategy"
    }

    abstract fun installByPackageModel(model: PackageModel ,savePath:String, config: Config):PackageError;

}
