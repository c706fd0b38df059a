/*
 * Decides whether a Hermes merged package can be used. It asks one strategy per directory type in
 * a fixed order and stops at the first strategy that agrees. The public entry point only delegates
 * to the checker with the default order.
 */
package ctrip.android.pkg.crn.hbc

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.strategy.DirectorySourceFactory

object PackageHermesManager {

    /**
     * 按默认目录顺序判断是否可使用hermes合包
     */
    fun enableUseHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean {
        return HermesMergeV2DirectoryChecker.checkAnyDirectoryEnable(productName, requestPkgID, bundleInfo, downLoadedPackageInfo)
    }

    object HermesMergeV2DirectoryChecker {

        /**
         * Work is tried first, then asset, download and backup. An earlier match skips the later
         * checks, so the download strategy, which changes its model, runs only if work and asset
         * both fail.
         */
        private val DEFAULT_CHECK_DIR_ORDER = listOf(DirectoryType.WORK, DirectoryType.ASSET, DirectoryType.DOWNLOAD, DirectoryType.BAK)

        /**
         * An empty checkDirTypes list returns false.
         */
        fun checkAnyDirectoryEnable(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?, checkDirTypes: List<DirectoryType> = DEFAULT_CHECK_DIR_ORDER): Boolean {
            var enable = false
            for (type in checkDirTypes) {
                // A new strategy is built for each type on every call.
                val enableUseHermesMergeV2 = DirectorySourceFactory.getDirectorySource(type).enableHermesMergeV2(productName, requestPkgID, bundleInfo, downLoadedPackageInfo)
                if (enableUseHermesMergeV2) {
                    enable = true
                    break
                }
            }
            return enable
        }
    }
}
