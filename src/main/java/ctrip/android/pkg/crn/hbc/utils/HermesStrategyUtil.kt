/*
 * Decides whether a package may take the Hermes diff path by checking its package directory on
 * disk and its v6 config file. When the call comes from an operation, the directory is the hybrid
 * module path. Otherwise it is the rename-back path. Checks run in order and return false at the
 * first failure. The model's config-v6 and hermes-v6 flags are set as each file is found, so a
 * false result can still leave them true.
 */
package ctrip.android.pkg.crn.hbc.utils

import android.text.TextUtils
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.FileUtil
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object HermesStrategyUtil {
    fun enableUseHermesMergeInner(productName: String?, bundleId: String?, model: PackageModel, isFromOperation: Boolean): Boolean {
        if (TextUtils.isEmpty(productName)) {
            return false
        }
        if (TextUtils.isEmpty(bundleId)) {
            return false
        }
        var pluginPath: String? = null
        pluginPath = if (isFromOperation) {
            PackageUtil.getHybridModuleDirectoryPath(productName)
        } else {
            PackageUtil.toBeRenamedBackPathForPackage(productName)
        }
        if (TextUtils.isEmpty(pluginPath)) {
            return false
        }
        val dir = File(pluginPath)
        if (!dir.exists()) {
            return false
        }
        val entryFilePath = pluginPath + File.separator + "_crn_config_v6"
        val entryFile = File(entryFilePath)
        if (!entryFile.exists()) {
            return false
        }
        val ctripBundleFilePath = pluginPath + File.separator + "rn_business.jsbundle"
        val ctripBundleFile = File(ctripBundleFilePath)
        // A plain rn_business.jsbundle in the directory rules out Hermes before any model flag is
        // set.
        if (ctripBundleFile.exists()) {
            return false
        }
        model.configV6Exist = true
        val hermesBundleFilePath = pluginPath + File.separator + "rn_business.hbcbundle"
        val hermesBundleFile = File(hermesBundleFilePath)
        if (!hermesBundleFile.exists()) {
            return false
        }
        model.hermesV6Exist = true
        val entryContent = FileUtil.file2String(entryFile)
        if (TextUtils.isEmpty(entryContent)) {
            return false
        }
        // 从文件中读取是否包含 Hermes 相关字段
        var pkgId: String? = null
        var version = ""
        // Only configs whose text contains pkgId are parsed. Text that is not valid JSON returns
        // false and leaves the model's local id and version unchanged.
        if (entryContent.contains("pkgId")) {
            try {
                val jsonObject = JSONObject(entryContent)
                pkgId = jsonObject.optString("pkgId")
                // A missing version becomes an empty string.
                version = jsonObject.optString("version", "")
                model.localHermesPkgId = pkgId
                model.localHermesVersion = version
            } catch (exception: JSONException) {
                return false
            }
            // The final answer comes from the model, after the local id and version are stored on
            // it.
            return model.enableHermesDiff()
        } else {
            return false
        }
    }
}
