/*
 * Resolves per-product package directories under an app-private root and reads or checks the
 * version file inside them. The init block runs when the enum class loads and derives the work,
 * merge, bak and temp base paths from FoundationContextHolder.context, so that context must
 * already be usable by then. The model*Dir methods append a product name to these bases.
 * getPackageInfo and the validity checks resolve a product's work or bak folder, then open the
 * file named by versionFilePath. A missing, empty or unparsable version file is reported as a
 * metric and gives null rather than an exception.
 */
package ctrip.android.pkg.common.install

import android.content.Context
import android.text.TextUtils
import ctrip.android.basebusiness.env.Env
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import org.json.JSONObject
import java.io.File

/**
 * type is the name passed to Context.getDir, so each constant gets its own private root directory.
 */
enum class PathConfig constructor(val type: String) {

    AITask("AITask");

    val workDir: String
    val mergeDir: String
    val bakDir: String
    val tempDir: String

    /**
     * Runs once per constant. With root R, workDir becomes "R/work", and the other three bases
     * follow the same pattern.
     */
    init {
        val root = rootDir()
        workDir = "${root.absolutePath}${File.separator}${WORK}"
        mergeDir = "${root.absolutePath}${File.separator}${MERGE}"
        bakDir = "${root.absolutePath}${File.separator}${BAK}"
        tempDir = "${root.absolutePath}${File.separator}${TEMP}"
    }

    /**
     * A directory is rejected when either argument is empty or the path is missing or not a
     * directory. Otherwise, only the product environment with xlog disabled also requires a
     * version file longer than 10 bytes.
     */
    private fun checkPackageDirIsValid(productName: String, dirPath: String): Boolean {
        return when {
            StringUtil.emptyOrNull(productName) || StringUtil.emptyOrNull(dirPath) -> false
            else -> {
                val workDir = File(dirPath)
                if (!workDir.exists() || !workDir.isDirectory) return false
                val versionFilePath =
                    versionFilePath(dirPath)
                // The xlog check comes before the environment check, so an enabled xlog skips the
                // version-file requirement even in production.
                if (LogUtil.xlgEnabled()) {
                    true
                } else if (Env.isProductEnv()) {
                    val versionFile = File(versionFilePath)
                    // The length threshold is strict: a 10-byte file fails, while an 11-byte file
                    // passes.
                    versionFile.exists() && versionFile.length() > 10
                } else {
                    true
                }
            }
        }
    }

    /**
     * Only checks that the path exists, not that it is a directory. The version file must be JSON
     * with a "pkgId" key, and getString throws when that key is absent.
     */
    private fun getModelFromDir(productName: String, dirPath: String): PackageModel? {
        if (StringUtil.emptyOrNull(productName)) {
            return null
        }
        val workDirFile = File(dirPath)
        if (!workDirFile.exists()) {
            return null
        }
        val versionFilePath =
            versionFilePath(dirPath)

        val file = File(versionFilePath)
        if (file.exists()) {
            val infoString = FileUtil.file2String(file)
            if (!StringUtil.emptyOrNull(infoString)) {
                try {
                    val json = JSONObject(infoString!!)
                    val model = PackageModel()
                    model.pkgId = json.getString("pkgId")
                    // basePkgId is filled from the same "pkgId" key, so both fields start out
                    // equal.
                    model.basePkgId = json.getString("pkgId")
                    // The optional keys are copied only when present, so absent ones leave the
                    // PackageModel defaults.
                    if (json.has("pkgURL")) {
                        model.pkgURL = json.getString("pkgURL")
                    }
                    if (json.has("pkgType")) {
                        model.packageType = json.getString("pkgType")
                    }
                    if (json.has("buildId")) {
                        model.buildId = json.getString("buildId")
                    }
                    return model
                } catch (e: Exception) {
                    e.printStackTrace()
                    val attrs = HashMap<String, Any?>()
                    attrs["versionFilePath"] = versionFilePath
                    attrs["productName"] = productName
                    attrs["errorMessage"] = e.message
                    attrs["pkgInfoStr"] = infoString
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, attrs)
                }
            } else {
                val attrs = HashMap<String, Any?>()
                attrs["versionFilePath"] = versionFilePath
                attrs["productName"] = productName
                attrs["pkgInfoStr"] = infoString
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, attrs)
            }
        } else {
            // When the directory exists but holds no version file, the case is counted as not
            // found.
            LogUtil.e("Package: versionFile Not exist:$versionFilePath")
            val attrs = HashMap<String, Any?>()
            attrs["versionFilePath"] = versionFilePath
            attrs["productName"] = productName
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, attrs)
        }
        return null
    }

    /**
     * With MODE_PRIVATE, getDir creates the directory if it is absent, so the base paths always
     * sit under an existing root.
     */
    private fun rootDir(): File {
        return FoundationContextHolder.context.getDir(type, Context.MODE_PRIVATE)
    }

    /**
     * 清除work目录(解压H5包使用的目录)
     */
    fun cleanWorkDir(productName: String) {
        // Deletes only this product's folder inside work. The shared work base is left in place.
        val modelWorkDir: String = modelWorkDir(productName)
        val modelWorkDirFile = File(modelWorkDir)
        if (modelWorkDirFile.exists()) {
            FileUtil.deleteFolderAndFile(modelWorkDirFile)
        }
    }

    /**
     * 读取BAK目录或work目录下的包信息. 并返回.
     */
    fun getPackageInfo(productName: String, dirName: String): PackageModel? {
        // Only the WORK and BAK constants map to a folder. Any other dirName yields "" and returns
        // null at the check below.
        val dirPath = when (dirName) {
            BAK -> modelBakDir(productName)
            WORK -> modelWorkDir(productName)
            else -> ""
        }
        if (TextUtils.isEmpty(dirPath)) return null
        return getModelFromDir(
            productName,
            dirPath
        )
    }

    fun isModelExistInBakDir(productName: String): Boolean {
        return checkPackageDirIsValid(productName, modelBakDir(productName))
    }

    fun isModelExistInWorkDir(productName: String): Boolean {
        return checkPackageDirIsValid(productName, modelWorkDir(productName))
    }

    /**
     * Has a side effect: an empty model.buildId is overwritten with the build id bundled in the
     * APK before the asset name is built from "productName-packageID-buildId".
     */
    fun modelAssetsDir(model: PackageModel): String {
        if (TextUtils.isEmpty(model.buildId)) {
            model.buildId = PackageUtil.inApkFullBuildIdForProduct(model.productName)
        }
        return "webapp/${PackageUtil.getAssetNameByModuleInfo("${model.productName}-${model.packageID}-${model.buildId}", model.productName)}"
    }

    fun modelBakDir(productName: String): String {
        return "${bakDir}${File.separator}${productName}"
    }

    fun modelMergeDir(productName: String): String {
        return "${mergeDir}${File.separator}${productName}"
    }

    fun modelTempDir(productName: String?): String {
        return "${tempDir}${File.separator}${productName}"
    }

    fun modelWorkDir(productName: String): String {
        return "${workDir}${File.separator}${productName}"
    }

    /**
     * The parameter name aside, this is used for both work and bak folders. It appends the fixed
     * version-file name to whatever directory is given.
     */
    fun versionFilePath(workDir: String) = "$workDir${File.separator}_xmcd_version.cfg"
}

// Top-level, not in the enum's companion: the enum constants' init reads them before a
// companion would be initialized.
const val WORK = "work"
/**
 * Public because callers pass WORK or BAK as getPackageInfo's dirName.
 */
const val BAK = "bak"
private const val MERGE = "merge"
private const val TEMP = "temp"
