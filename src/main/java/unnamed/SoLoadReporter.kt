/*
 * Turns each stage of loading a dynamically delivered native library into one dev trace under a
 * single key. Each public method names its step and hands labelled values to report, which
 * flattens them into a string map for UBTLogUtil.logDevTrace. The steps cover the overall start
 * and result, per-ABI download and package lookup, loading a newer package or the local copy, and
 * failures of system .so loading and unzipping. No state is kept between calls, and @JvmStatic
 * lets Java call the methods as plain statics.
 */
package unnamed

import ctrip.android.pkg.Error
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.android.pkg.PackageModel
import ctrip.foundation.util.UBTLogUtil

/**
 * Reports each step of a dynamic .so load as a dev trace.
 */
object SoLoadReporter {

    /**
     * All steps share this key and the "step" field tells them apart, so a new step needs only a
     * new step name.
     */
    private const val TRACE_KEY = "o_dynamic_so_load"

    /**
     * Builds a fresh map on each call, so concurrent reports share nothing. "step" is written
     * first, so a pair whose key is "step" would overwrite it.
     */
    private fun report(step: String, vararg pairs: Pair<String, Any?>) {
        val map = HashMap<String, Any?>()
        map["step"] = step
        for ((key, value) in pairs) {
            // Values become strings and null becomes an empty string, so a missing pkgId, zipPath
            // or message still appears as a key. For example, verify true is sent as "true", and a
            // null model gives pkgId "".
            map[key] = value?.toString() ?: ""
        }
        UBTLogUtil.logDevTrace(TRACE_KEY, map)
    }

    @JvmStatic
    fun reportLoadStart(sdkName: String, verify: Boolean) {
        report("loadStart", "sdkName" to sdkName, "verify" to verify)
    }

    @JvmStatic
    fun reportLoadResult(sdkName: String, success: Boolean, verify: Boolean) {
        report("loadResult", "sdkName" to sdkName, "success" to success, "verify" to verify)
    }

    @JvmStatic
    fun reportLoadFailed(abiName: String, sdkName: String, version: String, message: String?, verify: Boolean) {
        // The overall steps (loadStart, loadResult, loadFailed) carry "verify", while the per-ABI
        // steps below carry "forceNet" instead.
        report("loadFailed", "abiName" to abiName, "sdkName" to sdkName, "version" to version, "message" to message, "verify" to verify)
    }

    @JvmStatic
    fun reportAbiLoadStart(abiName: String, sdkName: String, forceNetForCheck: Boolean) {
        // forceNetForCheck is logged under the shorter key "forceNet", here and in each later
        // per-ABI step.
        report("abiLoadStart", "abiName" to abiName, "sdkName" to sdkName, "forceNet" to forceNetForCheck)
    }

    /**
     * Either model or error may be null. A null model is reported as an empty pkgId, and a null
     * error as an empty error.
     */
    @JvmStatic
    fun reportDownloadResult(abiName: String, sdkName: String, model: PackageModel?, error: Error?, forceNetForCheck: Boolean) {
        report(
            "downloadResult", "abiName" to abiName, "sdkName" to sdkName,
            "pkgId" to model?.pkgId, "error" to error?.toString(), "forceNet" to forceNetForCheck
        )
    }

    @JvmStatic
    fun reportPackageInfo(abiName: String, sdkName: String, pkgInfo: PackageDynamicSoManager.DynamicPackageInfo?, forceNetForCheck: Boolean) {
        report(
            "packageInfo", "abiName" to abiName, "sdkName" to sdkName,
            "pkgId" to pkgInfo?.pkgId, "filePath" to pkgInfo?.filePath, "forceNet" to forceNetForCheck
        )
    }

    /**
     * Sends currentVersion next to pkgVersion so a trace shows both. pkgVersion and zipPath may be
     * null and then appear as empty strings.
     */
    @JvmStatic
    fun reportNewVersionLoadStart(abiName: String, sdkName: String, currentVersion: String, pkgVersion: String?, zipPath: String?, forceNetForCheck: Boolean) {
        report(
            "newVersionLoadStart", "abiName" to abiName, "sdkName" to sdkName, "currentVersion" to currentVersion,
            "pkgVersion" to pkgVersion, "zipPath" to zipPath, "forceNet" to forceNetForCheck
        )
    }

    @JvmStatic
    fun reportNewVersionLoadSuccess(abiName: String, sdkName: String, version: String, zipPath: String?, forceNetForCheck: Boolean) {
        report("newVersionLoadSuccess", "abiName" to abiName, "sdkName" to sdkName, "version" to version, "zipPath" to zipPath, "forceNet" to forceNetForCheck)
    }

    @JvmStatic
    fun reportNewVersionLoadFailed(abiName: String, sdkName: String, version: String, zipPath: String?, message: String?, forceNetForCheck: Boolean) {
        report(
            "newVersionLoadFailed", "abiName" to abiName, "sdkName" to sdkName, "version" to version,
            "zipPath" to zipPath, "message" to message, "forceNet" to forceNetForCheck
        )
    }

    @JvmStatic
    fun reportLocalLoadStart(abiName: String, sdkName: String, version: String, forceNetForCheck: Boolean) {
        report("localLoadStart", "abiName" to abiName, "sdkName" to sdkName, "version" to version, "forceNet" to forceNetForCheck)
    }

    @JvmStatic
    fun reportLocalLoadSuccess(abiName: String, sdkName: String, version: String, forceNetForCheck: Boolean) {
        report("localLoadSuccess", "abiName" to abiName, "sdkName" to sdkName, "version" to version, "forceNet" to forceNetForCheck)
    }

    @JvmStatic
    fun reportLocalLoadFailed(abiName: String, sdkName: String, version: String, message: String?, forceNetForCheck: Boolean) {
        report("localLoadFailed", "abiName" to abiName, "sdkName" to sdkName, "version" to version, "message" to message, "forceNet" to forceNetForCheck)
    }

    /**
     * Unlike the other steps, this one carries no sdkName or ABI, only the path and the message.
     */
    @JvmStatic
    fun failLoadSystemSo(soPath: String, message: String?) {
        report("loadSystemSoFailed", "soPath" to soPath, "message" to message)
    }

    /**
     * unzipFolderPath is sent under the key "unzipFolder". A null soSource is sent as an empty
     * string.
     */
    @JvmStatic
    fun unzipFail(soSource: String?, unzipFolderPath: String, message: String?) {
        report("unzipFailed", "soSource" to soSource, "unzipFolder" to unzipFolderPath, "message" to message)
    }
}
