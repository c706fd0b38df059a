/*
 * Allows merging from the copy embedded in the APK. The record must match the requested package
 * ID, be flagged for Hermes, and carry the same hbcVersion as the bundle.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.PackageAssetManager
import ctrip.foundation.util.StringUtil

class AssetHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(productName: String, requestPkgID: String, bundleInfo: PackageModel, downLoadedPackageInfo: PackageModel?): Boolean {
        if (StringUtil.emptyOrNull(productName) || StringUtil.emptyOrNull(requestPkgID)) {
            return false
        }
        val assetPackageInfo = PackageAssetManager.getInAssetPackageInfo(productName)
        // A missing record, or one with an empty hbcVersion, can never match.
        if (assetPackageInfo == null || StringUtil.isEmpty(assetPackageInfo.hbcVersion)) {
            return false
        }
        // Example: a record with pkgId "12", useHermes true and hbcVersion "3" passes only for
        // request "12" with bundle version "3".
        if (assetPackageInfo.pkgId == requestPkgID && assetPackageInfo.useHermes && assetPackageInfo.hbcVersion.equals(bundleInfo.hbcVersion)) {
            return true
        }
        return false
    }

}
