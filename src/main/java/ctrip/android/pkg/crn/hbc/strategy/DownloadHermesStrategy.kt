/*
 * Checks a downloaded package by copying the bundle's hbcVersion and base package ID onto it, then
 * asking that model itself.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel

class DownloadHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean {
        // With no downloaded model there is nothing to merge.
        if (downLoadedPackageInfo == null) {
            return false
        }
        //使用包的版本
        downLoadedPackageInfo.hbcVersion = bundleInfo.hbcVersion
        //使用包的ID
        downLoadedPackageInfo.baseHybridPackageInfoID = bundleInfo.baseHybridPackageInfoID
        //再走合包逻辑
        return downLoadedPackageInfo.enableHermesDiff()
    }

}
