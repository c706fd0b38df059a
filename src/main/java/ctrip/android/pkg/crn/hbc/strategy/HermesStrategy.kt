/*
 * The contract that each directory strategy implements to decide whether merging is allowed.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel

interface HermesStrategy {

    /**
     * 判断是否开启合包
     */
    fun enableHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean

}
