/*
 * Converts one product's local package state into the key/value map sent to the package service.
 * makeRequestItem reads the work and bak package IDs through the given PathConfig and takes the
 * highest of those and the app ID as the base ID. It then normalizes the requested ID and applies
 * a stricter rule for products named with the rn_ prefix. The companion constants are the map keys
 * of each item.
 */
package ctrip.android.pkg.common.request

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PathConfig
import ctrip.foundation.util.StringUtil
import kotlin.math.max

open class RequestBuilder {

    companion object {
        const val kRequestProductName = "productCode"
        const val kRequestBasePackageID = "hybridPackageInfoID"
        const val kRequestNewestPackageID = "newestHybridPackageInfoID"
        const val kRequestFileType = "fileType"
        const val kRequestDiffType = "diffType"
        const val kAITask = "packageType"
    }

    fun makeRequestItem(productName: String, appPkgId: String?, requestPkgId: String?, pathConfig: PathConfig): HashMap<String, Any> {
        val workPkgModel = pathConfig.getPackageInfo(productName, "work")
        val workPkgId = workPkgModel?.pkgId ?: ""

        val bakPkgModel = pathConfig.getPackageInfo(productName, "bak")
        val bakPkgId = bakPkgModel?.pkgId ?: ""

        val intWorkPkgId = StringUtil.toInt(workPkgId)
        val intBakPkgId = StringUtil.toInt(bakPkgId)
        val intAppPkgId = StringUtil.toInt(appPkgId)
        // Example: work "120", bak "100" and app "90" give a max of 120, which becomes the base
        // ID.
        val intMaxPkgId = max(max(intWorkPkgId, intBakPkgId), intAppPkgId)
        var intRequestPkgId = StringUtil.toInt(requestPkgId)
        var basePackageID = 0
        val intBasePkgId: Int

        // A negative maximum is clamped so that the base ID is never below 0.
        if (intMaxPkgId < 0) {
            intBasePkgId = 0
        } else {
            intBasePkgId = intMaxPkgId
        }
        if (intRequestPkgId < 0) {
            intRequestPkgId = 0
        }
        // A requested ID of 0, or a negative one, means "use the base", so with base 120 and
        // requested "0" the newest ID becomes 120.
        if (intRequestPkgId == 0) {
            intRequestPkgId = intBasePkgId
        }

        if (StringUtil.isNotEmpty(productName) && productName.startsWith("rn_")) {
            // rn_ products never ask for less than the base: requested 50 with base 120 is raised
            // to 120, while a requested 150 stays 150.
            if (intBasePkgId > intRequestPkgId) {
                intRequestPkgId = intBasePkgId
            }
            if (intBasePkgId != 0) {
                //如果rn包无本地包，则为0
                basePackageID = intRequestPkgId
            }
        } else {//非RN包直接使用请求的包ID
            // Here the requested ID is used even when it is below the base, for example requested
            // 50 with base 120 sends newest 50.
            basePackageID = intRequestPkgId

        }
        val item = java.util.HashMap<String, Any>()
        item[kRequestProductName] = productName
        item[kRequestBasePackageID] = intBasePkgId
        item[kRequestNewestPackageID] = basePackageID
        // The archive and diff formats and the package type are fixed for every item built here.
        item[kRequestFileType] = "7z"
        item[kRequestDiffType] = "bsdiff"
        item[kAITask] = "AITask"
        return item
    }

}
