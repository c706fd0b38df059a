/*
 * Checks the backup directory by handing non-empty inputs to the shared helper with its flag set
 * to false. The work strategy passes true.
 */
package ctrip.android.pkg.crn.hbc.strategy

import android.text.TextUtils
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.utils.HermesStrategyUtil

class BakHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean {
        // An empty product name or package ID returns false before the helper runs.
        if (TextUtils.isEmpty(productName)) {
            return false
        }
        if (TextUtils.isEmpty(requestPkgID)) {
            return false
        }
        return HermesStrategyUtil.enableUseHermesMergeInner(productName, requestPkgID, bundleInfo, false)
    }

}
