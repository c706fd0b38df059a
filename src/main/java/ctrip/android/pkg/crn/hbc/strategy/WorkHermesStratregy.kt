/*
 * Checks the working directory by passing all inputs unchanged to the shared helper with its flag
 * set to true.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.utils.HermesStrategyUtil

class WorkHermesStratregy : HermesStrategy {

    override fun enableHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean {
        return HermesStrategyUtil.enableUseHermesMergeInner(productName, requestPkgID, bundleInfo, true)
    }

}
