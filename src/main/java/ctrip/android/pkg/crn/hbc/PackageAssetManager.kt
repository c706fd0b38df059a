/*
 * Reads the records of packages embedded in the APK and looks them up by package name.
 * getInAssetPackageDict parses a JSON array into a map keyed by package name and caches it in
 * g_inAssetPackageDict. getInAssetPackageInfo and getInAssetPackageHBCVersion both go through that
 * method, so the first lookup triggers the file read. The cache counts as filled only when parsing
 * yields at least one entry, so an empty, missing or malformed file is read again on every call.
 */
package ctrip.android.pkg.crn.hbc

import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.StringUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PackageAssetManager {
    fun getInAssetPackageDict(): HashMap<String, InAssetPackageInfo> {
        if (g_inAssetPackageDict.isEmpty()) {
            val content = PackageUtil.getFileContentFromAPK("webapp/download_records.json")
            if (!StringUtil.emptyOrNull(content)) {
                try {
                    val jsonArray = JSONArray(content)
                    val dict = HashMap<String, InAssetPackageInfo>()
                    for (i in 0 until jsonArray.length()) {
                        val jObj: JSONObject = jsonArray.getJSONObject(i)
                        val pkgName = jObj.optString("pkgName", "")
                        val pkgId = jObj.optString("pkgId", "")
                        val pkgType = jObj.optString("pkgType", "")
                        val buildId = jObj.optString("buildId", "")
                        val hbcVersion = jObj.optString("hbcVersion", "")
                        // Missing string fields become empty strings, and a missing useHermes flag
                        // counts as false.
                        val useHermes = jObj.optBoolean("useHermes", false)
                        // Records with no pkgName are skipped. A later record with the same name
                        // replaces an earlier one.
                        if (!StringUtil.emptyOrNull(pkgName)) {
                            dict.put(
                                pkgName,
                                InAssetPackageInfo(pkgName, pkgId, pkgType, buildId, hbcVersion, useHermes)
                            )
                        }
                    }
                    g_inAssetPackageDict = dict // 如没解析到任何 asset 包，下次重新获取
                } catch (ex: JSONException) {
                    // 记录文件格式错误时忽略
                }
            }
        }

        return g_inAssetPackageDict
    }

    fun getInAssetPackageHBCVersion(pkgName: String): String {
        val packageInfo: InAssetPackageInfo? = getInAssetPackageInfo(pkgName)
        // Returns an empty string when the package is unknown or its version is null, so an
        // unknown name gives "".
        return if (packageInfo != null && packageInfo.hbcVersion != null) {
            packageInfo.hbcVersion!!
        } else ""
    }

    /**
     * 通过包名获取内嵌包信息
     */
    fun getInAssetPackageInfo(pkgName: String): InAssetPackageInfo? {
        // An empty name returns null without loading the records.
        if (StringUtil.emptyOrNull(pkgName)) {
            return null
        }
        getInAssetPackageDict()
        return g_inAssetPackageDict[pkgName]
    }

    /**
     * Holds one record from the records file. Its fields stay mutable after construction.
     */
    class InAssetPackageInfo constructor(
        var pkgName: String?,
        var pkgId: String,
        var pkgType: String?,
        var buildId: String?,
        var hbcVersion: String?,
        var useHermes: Boolean
    ) {
        override fun toString(): String {
            return "InAssetPackageInfo{" +
                    "pkgName='" + pkgName + '\'' +
                    ", pkgId='" + pkgId + '\'' +
                    ", pkgType='" + pkgType + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", hbcVersion='" + hbcVersion + '\'' +
                    ", useHermes=" + useHermes +
                    '}'
        }
    }

    /**
     * Shared cache keyed by pkgName. An empty map means the records are not loaded yet or nothing
     * was found.
     */
    var g_inAssetPackageDict: HashMap<String, InAssetPackageInfo> = HashMap()
}
