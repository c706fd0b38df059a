/*
 * Writes a package's v6 meta config into its temp directory, under the same _crn_config_v6 name
 * the strategy check reads. It returns false for null input or rn_common, and true otherwise.
 */
package ctrip.android.pkg.crn.hbc.utils

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.util.PackageHBCHistory
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.StringUtil

object HermesUtil {
    fun writeHermesInfo(packageModel: PackageModel?, crnTempDir: String?): Boolean {
        if (packageModel == null || crnTempDir == null) {
            return false
        }
        // 基础包不处理
        if ("rn_common" == packageModel.productName) {
            return false
        }
        // 写入metainfo
        val metaInfoPath = crnTempDir + "/_crn_config_v6"

        // 如果_crn_config 已经存在 先删除它
        if (FileUtil.isFileExist(metaInfoPath)) {
            // Any existing file is removed first, so no stale content is left behind.
            FileUtil.delFile(metaInfoPath)
        }
        val metaMap: MutableMap<String, String> = HashMap()
        metaMap["pkgId"] = packageModel.getPkgIdForMetaInfo(packageModel.productName)
        // Without a local Hermes version, V4 is written.
        metaMap["version"] = if (StringUtil.isNotEmpty(packageModel.localHermesVersion)) packageModel.localHermesVersion else "V4"
        FileUtil.writeToFile(metaMap.toString(), metaInfoPath)

        // Pure HBC usage is recorded only in full or diff-v2 mode.
        if (packageModel.useHermesFull() || packageModel.useHermesDiffV2()) {
            // 记录pure hbc相关的内容
            PackageHBCHistory.recordPureHBCUsage(packageModel.productName)
        }
        return true
    }
}
