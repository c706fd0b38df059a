/*
 * Builds request items that ask the package service about AI-task packages, always against
 * PathConfig.AITask. buildAll scans every product directory under the work root, reads package
 * info from both its work and bak layouts, merges the two maps so that work entries win, and turns
 * each package into an item with requested ID "0". buildOne builds a single-item request for one
 * product from its in-app full package ID and its last downloaded package ID. Both paths end in
 * makeRequestItem, which re-reads the same work and bak info.
 */
package ctrip.android.pkg.common.request

import ctrip.android.pkg.PackageDBUtil
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PathConfig
import ctrip.android.pkg.util.PackageUtil
import java.io.File

object AIPackageModelRequestBuilder : RequestBuilder() {

    fun buildAll(): ArrayList<HashMap<String, Any>> {
        val pathConfig = PathConfig.AITask
        val workPackageMap = getAllPackageModels(pathConfig, "work")
        val statePackageMap = getAllPackageModels(pathConfig, "bak")
        val list = ArrayList<HashMap<String, Any>>()
        //整合bak目录到workPackageList
        statePackageMap.forEach { (k, v) ->
            if (!workPackageMap.containsKey(k))
                workPackageMap[k] = v
        }
        workPackageMap.values.forEach {
            // Passing "0" as the requested ID makes makeRequestItem fall back to the highest local
            // package ID.
            list.add(makeRequestItem(it.productName, it.packageID, "0",PathConfig.AITask))
        }
        return list
    }

    fun buildOne(productName: String): RequestPackageSOA {
        val currentVersion = PackageUtil.inAppFullPkgIdForProduct(productName)
        val lastModel = PackageDBUtil.getLastDownloadPackageModelForProduct(productName)
        // When nothing has been downloaded yet, the empty ID lets makeRequestItem use the base ID
        // instead.
        val item = makeRequestItem(productName, currentVersion, lastModel?.packageID ?: "",PathConfig.AITask)
        val items = ArrayList<HashMap<String, Any>>()
        items.add(item)
        // A one-item list makes RequestPackageSOA.getPath choose the getRequestedPackages
        // endpoint.
        return RequestPackageSOA(items, true)
    }

    // 遍历workDir下的各产品目录，读取指定目录类型(work/bak)的包信息
    fun getAllPackageModels(pathConfig: PathConfig, dirType: String): MutableMap<String, PackageModel> {
        val files = File(pathConfig.workDir).listFiles()
        val map = HashMap<String, PackageModel>()
        // listFiles returns null when the work root is missing or unreadable, and the result is
        // then an empty map.
        if (files != null) {
            for (file in files.iterator()) {
                val name = file.name!!
                val packageInfo = pathConfig.getPackageInfo(name, dirType)
                if (packageInfo != null) {
                    // The directory name overwrites productName, so later lookups by productName
                    // use the same key as this map.
                    packageInfo.productName = name
                    map[name] = packageInfo
                }
            }
        }
        return map
    }

}
