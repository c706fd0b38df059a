/*
 * Body of a package query sent to the service; the constructor defaults read the app ID, the
 * package environment and the build ID once, when the object is created.
 */
package ctrip.android.pkg.common.request

import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.ProguardKeep
import ctrip.foundation.config.AppInfoConfig

@ProguardKeep
data class RequestPackageSOA(
        var requestHybirdPKGList: ArrayList<HashMap<String, Any>>?,
        private var requestedOnly: Boolean = false,

        private val appID: String = AppInfoConfig.getAppId(),
        private var evnCode: String = PackageUtil.getInAppPackageEnv(),
        private val buildId: String = ctrip.android.basebusiness.env.Package.getPackageBuildID()
) {
    fun getPath(): String {
        // Exactly one item selects getRequestedPackages; a null or empty list, or several items,
        // selects gepackages.
        return if (requestHybirdPKGList?.size == 1) {
            "12378/json/getRequestedPackages"
        } else {
            "12378/json/gepackages"
        }
    }
}
