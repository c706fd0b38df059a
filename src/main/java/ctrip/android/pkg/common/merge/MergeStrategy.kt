/*
 * Applies a downloaded diff package on top of an installed baseline to produce a new full package
 * directory. mergeFile runs a fixed pipeline over one shared MergeResult: it picks the baseline
 * source, copies or unzips it into a scratch merge directory, and unzips the diff archive over it.
 * It then patches each file that has a sibling .diff and verifies the result against its .hash,
 * moves the outcome into the bak directory, deletes scratch files, and validates and records
 * package info. Each stage after the first skips its work once result.ret is non-zero, so the
 * first failing code reaches the end, though unzipHistoryPackage replaces its retError. Outcomes
 * are reported through UBTLogUtil metrics and PackageLogUtil.
 */
package ctrip.android.pkg.common.merge

import android.annotation.SuppressLint
import android.content.Context
import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.install.PathConfig
import ctrip.android.pkg.util.PackageDiffUtil
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.android.pkg.util.PatchUtils
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds no fields; all per-merge state lives in the MergeResult and MergeIntermediate that the
 * steps hand to each other.
 */
object MergeStrategy {
    /**
     * Reports one merge outcome. The metric value is result.ret, so 0 means success. errorCode and
     * mergetRet are added only for a failure, and mergeError only when per-file patching returned
     * a non-zero code. The same ret and error description also go to the xlg log together with the
     * diff path.
     */
    @SuppressLint("DefaultLocale")
    private fun logResult(model: PackageModel, diffFile: String, result: MergeResult) {
        //Metrics Mergetresult
        val params = HashMap<String, Any>()
        params["productName"] = model.productName
        params["pkgURL"] = model.pkgURL
        params["pkgId"] = model.pkgId
        if (result.ret != 0) {
            params["errorCode"] = "" + result.retError
            params["mergetRet"] = "" + result.ret
        }
        params["fromType"] = model.packageType
        if (result.mergeErrorCode != 0) {
            params["mergeError"] = result.mergeErrorCode.toString()
        }
        UBTLogUtil.logMetric(
            "o_h5_merget_ret",
            result.ret,
            params
        )
        val logString = String.format(
            "Package merge diffFile=%s, ret=%d, retError=%s",
            diffFile,
            result.ret,
            result.retError.description
        )
        PackageLogUtil.xlgLog(logString)
    }

    /**
     * Builds <private dir topLevelDir>/<productName>-bak. Android's getDir creates the directory
     * if needed and prefixes app_ to its name, so topLevelDir "pkg" and product "hotel" give
     * .../app_pkg/hotel-bak. A null productName yields "null-bak".
     */
    fun backPathForPackage(productName: String?, topLevelDir: String): String {
        return FoundationContextHolder.context.getDir(topLevelDir, Context.MODE_PRIVATE)
            .getAbsolutePath() +
                File.separator + productName + "-bak"
    }

    /**
     * Entry point for a downloaded diff. A null or empty path means there is nothing to apply and
     * counts as success. Otherwise the merge's error is returned and the diff file is deleted
     * whatever the outcome.
     */
    fun installDownloadDiffPackage(
        diffPackagePath: String?,
        model: PackageModel,
        pathConfig: PathConfig
    ): PackageError {
        if (StringUtil.emptyOrNull(diffPackagePath)) {
            // 不存在diff文件直接返回
            return PackageError.None
        }
        val error: PackageError = mergeFile(diffPackagePath, model, pathConfig)
        FileUtil.delFile(diffPackagePath)
        return error
    }

    /**
     * Unlike installDownloadDiffPackage, this treats an empty path as Unknown. The steps must run
     * in this order because each reads fields of result.intermediate set by an earlier one:
     * mergeWorkDir comes from unzipHistoryPackage and bakPath from renameTemp2Bak.
     */
    fun mergeFile(diffPackagePath: String?, model: PackageModel, pathConfig: PathConfig): PackageError {
        if (StringUtil.emptyOrNull(diffPackagePath)) {
            return PackageError.Unknown
        }

        /**
         * 1. 确定历史包来源
         * 2. 解压对应的历史包
         * 3. 解压新下载的增量包
         * 4. 将增量包和历史包合并
         * 5. 重命名合并目录为bak
         * 6. 清理工作， 删除相关文件
         * 7. 校验并保存应用包信息
         */
        val result: MergeResult = prepareHistoryPackage(model, pathConfig)
        unzipHistoryPackage(model, pathConfig, result)
        // The emptiness check above ensures the path is non-null here.
        unzipCurrentPackage(model, diffPackagePath!!, result)
        merge(model, result)
        renameTemp2Bak(model, pathConfig, result)
        // Runs even after a failed step, so the scratch directory, any temp asset copy and the
        // diff are removed either way.
        clearTmpDir(result, diffPackagePath)
        checkValid(model, result)
        logResult(model, diffPackagePath, result)
        // Success is judged by ret alone; on failure the retError left by the failing step is
        // returned.
        return if (result.ret == 0) PackageError.None else result.retError
    }

    /**
     * Same layout as backPathForPackage but with a -merge suffix. mergeFile takes its scratch
     * directory from pathConfig.modelMergeDir instead.
     */
    fun mergeWorkDir(model: PackageModel, topLevelDir: String): String {
        return FoundationContextHolder.context.getDir(topLevelDir, Context.MODE_PRIVATE)
            .getAbsolutePath() + File.separator + model.productName + "-merge"
    }

    /**
     * Picks the baseline the diff was built against by matching model.requestPkgID, ignoring case,
     * against four ids in turn: the installed work package, then bak, then the full package in the
     * download dir, then the package bundled in the APK. The first match wins and sets
     * model.installSource. A directory baseline is stored as originDir and an archive as
     * originFile. The returned result always carries an intermediate, which later steps
     * dereference.
     */
    fun prepareHistoryPackage(model: PackageModel, pathConfig: PathConfig): MergeResult {
        val result = MergeResult()
        val intermediate = MergeIntermediate()
        val requestBasePkgId = model.requestPkgID
        // With no requested baseline, ret stays 0 but no source is chosen, so unzipHistoryPackage
        // later fails with -13 and Hybrid_Unzip_Asset_File.
        if ((requestBasePkgId == null)) {
            // 请求基线为空
            result.intermediate = intermediate
            return result
        }

        val workPackageInfo = pathConfig.getPackageInfo(model.productName, "work")
        val workPkgId = workPackageInfo?.pkgId
        val bakPkgId = pathConfig.getPackageInfo(model.productName, "bak")?.pkgId
        val downloadPkgId = PackageUtil.inDownloadDirFullPkgIdForProduct(model.productCode)
        val apkPkgId = PackageUtil.inApkFullPkgIdForProduct(model.productCode)
        // A null workPkgId never matches, because requestBasePkgId is non-null at this point.
        if (requestBasePkgId.equals(workPkgId, true)) {
            // 从work增量合并
            model.installSource = PackageModel.InstallSource.DiffToGenericFromWork
            val path = pathConfig.modelWorkDir(model.productName)
            // An empty path leaves sourceType null, which also ends in -13 later.
            if (path.isNotEmpty()) {
                intermediate.originDir = File(path)
                intermediate.sourceType = MergeIntermediate.SourceType.WORK_DIR
            }
        } else if (requestBasePkgId.equals(bakPkgId, ignoreCase = true)) {
            // 从bak增量合并
            model.installSource = PackageModel.InstallSource.DiffToGenericFromBak
            val path = pathConfig.modelBakDir(model.productName)
            if (!path.isEmpty()) {
                intermediate.originDir = File(path)
                intermediate.sourceType = MergeIntermediate.SourceType.BAK_DIR
            }
        } else if (requestBasePkgId.equals(downloadPkgId, ignoreCase = true)) {
            // 从下载完整包增量合并
            model.installSource = PackageModel.InstallSource.DiffToGenericFromDownload
            // A throwaway model carrying the requested id and the download dir's build id is used
            // only to compute where that full package was saved. Whether the file exists is
            // checked later, in unzipHistoryFile.
            val tempModel = PackageModel()
            tempModel.productCode = model.productCode
            tempModel.pkgId = model.requestPkgID
            tempModel.basePkgId = model.basePkgId
            tempModel.buildId = PackageUtil.inDownloadDirFullBuildIdForProduct(model.productCode)
            intermediate.originFile = File(PackageUtil.toBeSavedDownloadFullPackagePathV2(tempModel))
            intermediate.sourceType = MergeIntermediate.SourceType.DOWNLOAD_FILE
        } else if (requestBasePkgId.equals(apkPkgId, ignoreCase = true)) {
            // 从Apk内置完整包增量合并
            model.installSource = PackageModel.InstallSource.DiffToGenericFromApp
            try {
                // The bundled asset is copied to a temp file in the default temp directory so it
                // can be unzipped like a downloaded archive. tmpOriginFile marks it for deletion
                // in clearTmpDir.
                intermediate.originFile = File.createTempFile(
                    model.productCode +
                            "-" +
                            apkPkgId +
                            "-", ".7z"
                )
                intermediate.tmpOriginFile = intermediate.originFile
                intermediate.sourceType = MergeIntermediate.SourceType.APK_ASSETS
                // -12 means the asset copy failed; -10 below means the temp file could not be
                // created.
                result.ret =
                    if (copy7zFileFromAssets(model, intermediate.originFile!!)) 0 else -12
            } catch (e: IOException) {
                e.printStackTrace()
                result.ret = -10
            }
        } else {
            // No source matches the requested id, so all five ids go to a metric.
            // unzipHistoryPackage keeps ret -17 but replaces this retError with
            // Hybrid_Copy_Asset_File.
            result.ret = -17
            result.retError = PackageError.Hybrid_Origin_Not_Exist

            val map = hashMapOf<String, Any?>(
                "requestPkgID" to requestBasePkgId,
                "workPkgId" to workPkgId,
                "bakPkgId" to bakPkgId,
                "downloadPkgId" to downloadPkgId,
                "apkPkgId" to apkPkgId
            )
            UBTLogUtil.logMetric("o_package_merge_origin_file_not_exist", 1, map)
        }
        result.intermediate = intermediate
        return result
    }

    /**
     * Copies an installed package directory to workDir/<fullPkgName>; callers pass productCode.
     * Returns false if the source is missing or not a directory, if the name is null, or if the
     * copy throws. workDir is created in every case except a bad source.
     */
    private fun copyHistoryDir(historyDir: File?, workDir: File, fullPkgName: String?): Boolean {
        if ((historyDir != null) && historyDir.exists() && historyDir.isDirectory()) {
            if (!workDir.exists()) {
                workDir.mkdirs()
            }

            if (fullPkgName == null) {
                return false
            }
            val subWorkDir = File(workDir, fullPkgName)
            try {
                FileUtil.copyFolder(historyDir.absolutePath, subWorkDir.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }
        return false
    }

    /**
     * Records mergeWorkDir and wipes any leftover from an earlier run before looking at ret, so
     * clearTmpDir can rely on mergeWorkDir being set. Directory sources are copied into it and
     * archive sources unzipped into it. Any earlier failure from prepareHistoryPackage is
     * relabelled Hybrid_Copy_Asset_File.
     */
    private fun unzipHistoryPackage(
        model: PackageModel,
        pathConfig: PathConfig,
        result: MergeResult
    ): MergeResult {
        val intermediate = result.intermediate ?: return result

        val workDir = File(pathConfig.modelMergeDir(model.productName))
        intermediate.mergeWorkDir = workDir
        if (workDir.exists()) {
            FileUtil.deleteFolderAndFile(workDir)
        }

        if (result.ret != 0) {
            result.retError = PackageError.Hybrid_Copy_Asset_File
            return result
        }
        var ret = false
        val sourceType: MergeIntermediate.SourceType? = intermediate.sourceType
        if (sourceType == MergeIntermediate.SourceType.WORK_DIR ||
            sourceType == MergeIntermediate.SourceType.BAK_DIR
        ) {
            ret = copyHistoryDir(intermediate.originDir, workDir, model.productCode)
        } else if (sourceType == MergeIntermediate.SourceType.DOWNLOAD_FILE ||
            sourceType == MergeIntermediate.SourceType.APK_ASSETS
        ) {
            ret = unzipHistoryFile(intermediate.originFile, workDir, model.productName)
        }
        // A null sourceType also arrives here with ret false. Directory sources report a missing
        // original and everything else an unzip failure, both with code -13.
        if (!ret) {
            result.ret = -13
            result.retError =
                if (intermediate.sourceType == MergeIntermediate.SourceType.WORK_DIR ||
                    intermediate.sourceType == MergeIntermediate.SourceType.BAK_DIR
                ) PackageError.Hybrid_Original_File_Not_Exist else PackageError.Hybrid_Unzip_Asset_File
        }
        return result
    }

    /**
     * Unzips the diff archive into the same merge directory, on top of the baseline.
     * mergeFilesInWorkDir expects each patch to sit beside its target, for example x.js next to
     * x.js.diff and x.js.hash.
     */
    private fun unzipCurrentPackage(
        model: PackageModel,
        diffPackagePath: String,
        result: MergeResult
    ) {
        if (result.ret != 0) {
            return
        }

        val downloadFile = File(diffPackagePath)
        if (!downloadFile.exists()) {
            LogUtil.e("PackageLog: fatal error, pkg not exist")
            result.ret = -14
            result.retError = PackageError.Hybrid_Unzip_Download_File
            return
        }

        // These two timestamps bracket the unzip; both are skipped when installCostTime is null.
        model.installCostTime?.add(System.currentTimeMillis())
        val ret = PackageDiffUtil.unzipFile(
            diffPackagePath,
            result.intermediate?.mergeWorkDir?.absolutePath
        )
        model.installCostTime?.add(System.currentTimeMillis())

        result.ret =
            if (ret) 0 else -14
        if (result.ret != 0) {
            result.retError = PackageError.Hybrid_Unzip_Download_File
        }
    }

    /**
     * Returns false for a null or missing archive without calling the unzipper. The third argument
     * passed is the product name.
     */
    private fun unzipHistoryFile(historyFile: File?, workDir: File, password: String?): Boolean {
        var ret = false
        if (historyFile != null && historyFile.exists()) {
            ret = PackageDiffUtil.unzipFile(
                historyFile.absolutePath, workDir.absolutePath, password,
                true
            )
        }
        return ret
    }

    /**
     * Copies the asset webapp/<name> to file. The name comes from getAssetNameByModuleInfo applied
     * to productName-requestPkgID-<value from inApkFullBuildIdForProduct>. Any exception,
     * including a missing asset, yields false; otherwise the result is whatever FileUtil.copyFile
     * reports.
     */
    private fun copy7zFileFromAssets(model: PackageModel?, file: File): Boolean {
        if (model == null) {
            return false
        }
        var ret = false
        try {
            val full_pkgId = PackageUtil.inApkFullBuildIdForProduct(model.productName)
            val inputStream =
                FoundationContextHolder.context.getAssets().open(
                    "webapp/" + PackageUtil.getAssetNameByModuleInfo(
                        model.productName
                                + "-" + model.requestPkgID + "-" + full_pkgId, model.productName
                    )
                )
            ret = FileUtil.copyFile(inputStream, FileOutputStream(file))
            inputStream!!.close()
        } catch (e: FileNotFoundException) {
            ret = false
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Does nothing if an earlier step failed. The merge directory must hold exactly one top-level
     * entry, so zero entries or an extra stray entry give -1. A non-zero code from
     * mergeFilesInWorkDir is kept as mergeErrorCode for logResult and turned into ret -15.
     */
    private fun merge(model: PackageModel, result: MergeResult) {
        if (result.ret != 0) {
            return
        }

        val workDir: File? = result.intermediate?.mergeWorkDir
        val fileList = workDir?.listFiles()
        if (fileList == null || fileList.size != 1) {
            result.ret = -1
            result.retError = PackageError.PackageError_Hybrid_Merge_Patch_Dir
            return
        }

        result.mergeErrorCode =
            mergeFilesInWorkDir(result.intermediate?.mergeWorkDir!!.absolutePath, model, false)

        // This timestamp is recorded after patching, even when patching failed.
        model.installCostTime?.add(System.currentTimeMillis())

        if (result.mergeErrorCode != 0) {
            result.ret = -15
            result.retError = PackageError.Hybrid_Merge_Patch_Dir
        } else {
            result.ret = 0
        }
    }

    private fun mergeFilesInWorkDir(workDir: String?, model: PackageModel?, arWork: Boolean): Int {
        if (StringUtil.emptyOrNull(workDir)) {
            return -101
        }
        val directory = File(workDir!!)
        if (!directory.exists()) {
            return -102
        }
        if (!directory.isDirectory()) {
            return -103
        }

        if (model != null && "ReactNative" == model.packageType) {
            val hermesBundle = workDir + File.separator + "rn_business.hbcbundle"
            val hermesBundleFile = File(hermesBundle)

            val jsBundle = workDir + File.separator + "rn_business.jsbundle"
            val jsBundleFile = File(jsBundle)

            // For React Native packages, when this directory has the JS bundle but no Hermes
            // bundle, the Hermes hash and diff and the _crn_config_v6 record are removed.
            // useHermesDiff is then cleared, which also stops the config rewrite at the end. The
            // check repeats at every directory level.
            if (model.useHermesDiff && jsBundleFile.exists() && !hermesBundleFile.exists()) {
                //有jsbundle，没有hermes，需要将hermesDiff置为false
                //删除hermes hash文件
                val hermesBundleHashFile = File("$hermesBundle.hash")
                if (hermesBundleHashFile.exists()) {
                    hermesBundleHashFile.delete()
                }

                //删除hermes diff
                val hermesBundleHashDiff = File("$hermesBundle.diff")
                if (hermesBundleHashDiff.exists()) {
                    hermesBundleHashDiff.delete()
                }

                //删除记录文件
                val rnConfig = workDir + "/_crn_config_v6"
                if (FileUtil.isFileExist(rnConfig)) {
                    FileUtil.delFile(rnConfig)
                }

                model.useHermesDiff = false
            }
        }

        // The directory is listed after the Hermes cleanup, so the files just deleted are not
        // visited.
        val files = directory.listFiles() ?: return -106

        var ret = 0
        run {
            for (file in files) {
                LogUtil.e("mergeZipFile-mergeFilesInWorkDir", "item: $workDir")
                if (file.isDirectory) {
                    val itemDir = file.absolutePath
                    // The subdirectory's code becomes ret, so a failure deep down also stops this
                    // level.
                    ret = mergeFilesInWorkDir(itemDir, model, arWork)
                } else {
                    val itemFile = file.absolutePath
                    val itemDiffFile = "$itemFile.diff"
                    val file_diff = File(itemDiffFile)
                    if (file_diff.exists()) {
                        // Patches in place: the old and new paths are both itemFile.
                        ret = PatchUtils.patch(itemFile, itemFile, itemDiffFile, model)
                        if (ret == 0) {
                            val file_hash = File(itemFile + ".hash")
                            val hashcode = FileUtil.readFile(itemFile + ".hash")
                            LogUtil.e(
                                "mergeZipFile-mergeFilesInWorkDir",
                                "hashContent: $hashcode"
                            )
                            val file2Hashcode = File(itemFile)
                            var fileMD5: String? = null
                            try {
                                fileMD5 = PackageDiffUtil.getFileMD5(file2Hashcode)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                            LogUtil.e(
                                "mergeZipFile-mergeFilesInWorkDir",
                                "merged file md5: $fileMD5"
                            )
                            // The .diff is removed once patching succeeds, before the hash
                            // verdict.
                            if (file_diff.exists()) {
                                file_diff.delete()
                            }
                            // A null or empty MD5 counts as a mismatch. Case is ignored, so
                            // computed ab12 matches ab12 or AB12 stored in the .hash file. On a
                            // mismatch the patched file is deleted and -104 is returned.
                            if (StringUtil.isEmpty(fileMD5) || !fileMD5.equals(
                                    hashcode,
                                    ignoreCase = true
                                )
                            ) {
                                if (file2Hashcode.exists()) {
                                    file2Hashcode.delete()
                                }
                                val params = HashMap<String, Any?>()
                                if (model != null) {
                                    params["productName"] = if (!StringUtil.isEmpty(model.productCode)
                                    ) model.productCode else ""
                                    params["pkgURL"] = if (!StringUtil.isEmpty(model.pkgURL)
                                    ) model.pkgURL else ""
                                    params["pkgId"] = if (!StringUtil.isEmpty(model.pkgId)
                                    ) model.pkgId else ""
                                    params["workMerge"] = arWork
                                }
                                try {
                                    params["oldFilePath"] = itemFile
                                    params["newFilePath"] = itemFile
                                    params["newFileMD5"] = fileMD5
                                    params["patchFilePath"] = itemDiffFile
                                    params["patchFileMD5"] = hashcode
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                UBTLogUtil.logMetric(
                                    "o_h5_merge_error_hash",
                                    1,
                                    params
                                )
                                ret = -104
                            } else {
                                LogUtil.e(
                                    "mergeZipFile-mergeFilesInWorkDir",
                                    "fileName: " + file.name + ", hash：" + fileMD5
                                )
                                // On a match the .hash file is removed, leaving no helper pair for
                                // mergeResultCheck to flag.
                                if (file_hash.exists()) {
                                    file_hash.delete()
                                }
                            }
                        } else if (itemFile.contains("rn_business.hbcbundle")) {
                            //hermes合并失败的时候，将useHermesDiff置为false
                            model!!.useHermesDiff = false

                            // 删除文件
                            if (file_diff.exists()) {
                                // A failed patch of the Hermes bundle is tolerated. The bundle,
                                // its diff and hash and the config record are removed,
                                // useHermesDiff is cleared, and ret is reset to 0 so the walk
                                // continues.
                                file_diff.delete()
                            }
                            //删除hermes bundle文件
                            val leftHermesBundleFile = File(itemFile)
                            if (leftHermesBundleFile.exists()) {
                                leftHermesBundleFile.delete()
                            }
                            //删除hermes bundle hash文件
                            val leftHermesHashFile = File("$itemFile.hash")
                            if (leftHermesHashFile.exists()) {
                                leftHermesHashFile.delete()
                            }
                            //删除记录文件
                            val rnConfig = workDir + "/_crn_config_v6"
                            if (FileUtil.isFileExist(rnConfig)) {
                                FileUtil.delFile(rnConfig)
                            }
                            ret = 0
                        } else {
                            // Any other patch failure is logged with the patcher's code and
                            // becomes -105.
                            val params = HashMap<String, Any>()
                            params["errorCode"] = ret
                            params["oldFilePath"] = itemFile
                            params["newFilePath"] = itemFile
                            params["patchFilePath"] = itemDiffFile
                            UBTLogUtil.logMetric(
                                "o_package_patch_merge_error",
                                1,
                                params
                            )
                            ret = -105
                            LogUtil.e("BSMergeRet", "failed: [$itemFile]_vs_[$itemDiffFile]")
                        }
                    }
                    //删除合并依赖的delete文件
                    val item_delete = "$itemFile.delete"
                    val file_delete = File(item_delete)
                    if (file_delete.exists()) {
                        val result_item_file_delete = file.delete()
                        val result_item_delete = file_delete.delete()
                        LogUtil.e(
                            "mergeZipFile-mergeFilesInWorkDir",
                            "itemDeleteSuccess: $result_item_file_delete, itemFlagDeleteSuccess：$result_item_delete"
                        )
                    }
                }
                // Stops at the first failure, leaving the remaining files unprocessed.
                if (ret != 0) {
                    break
                }
            }
        }

        if (ret == 0) {
            // After a clean walk with Hermes diffing still on, an existing _crn_config_v6 is
            // replaced by the HashMap's toString text holding basePkgId and version v2. If no
            // config exists, nothing is written.
            if (model!!.useHermesDiff) {
                //记录新增hermes diff包
                val rnConfig = workDir + "/_crn_config_v6"
                if (FileUtil.isFileExist(rnConfig)) {
                    FileUtil.delFile(rnConfig)

                    val config = HashMap<String, Any>()
                    config["pkgId"] = model.basePkgId
                    config["version"] = "v2"
                    FileUtil.writeToFile(config.toString(), rnConfig)
                }
            }
        }

        return ret
    }

    /**
     * Fills map with every regular file under file, keyed by its path relative to a root whose
     * absolute path has length rootLen. Example: root /a/b (rootLen 4) and file /a/b/c/d.js give
     * the key c/d.js once excludeStartSlash drops the leading slash.
     */
    private fun traverseDir(map: MutableMap<String, File>, file: File?, rootLen: Int) {
        if ((file == null) || !file.isDirectory()) {
            return
        }

        val subs = file.listFiles()
        if ((subs != null) && (subs.size > 0)) {
            for (sub in subs) {
                if (sub.isFile()) {
                    map.put(
                        excludeStartSlash(sub.getAbsolutePath().substring(rootLen))!!,
                        sub
                    )
                } else {
                    traverseDir(map, sub, rootLen)
                }
            }
        }
    }

    /**
     * Drops one leading slash. Null, a lone "/" and strings without a leading slash come back
     * unchanged.
     */
    private fun excludeStartSlash(sourceStr: String?): String? {
        var result = sourceStr
        if ((((sourceStr != null) && sourceStr.startsWith("/")) && sourceStr.length > 1)) {
            result = sourceStr.substring(1)
        }
        return result
    }

    /**
     * On success, clears the bak location and moves <mergeWorkDir>/<productCode> onto it with
     * File.renameTo; a false return gives -16. bakPath is stored even on failure, because
     * checkValid reads it with a non-null assertion.
     */
    private fun renameTemp2Bak(model: PackageModel, pathConfig: PathConfig, result: MergeResult) {
        val bakDir = pathConfig.modelBakDir(model.productName)
        if (result.ret == 0) {
            val bakDirFile = File(bakDir)
            if (bakDirFile.exists()) {
                FileUtil.deleteFolderAndFile(bakDirFile)
            } else {
                bakDirFile.mkdirs()
            }

            // The merged product sits under productCode, the folder name copyHistoryDir uses.
            val tFile = File(result.intermediate?.mergeWorkDir?.absolutePath + '/' + model.productCode)
            val ret = tFile.renameTo(bakDirFile)
            result.ret = if (ret) 0 else -16
            if (result.ret != 0) {
                result.retError = PackageError.Hybrid_Rename_Bak_Dir
            }
        }

        if (result.intermediate != null) {
            result.intermediate!!.bakPath = bakDir
        }
    }

    /**
     * mergeWorkDir is non-null here: prepareHistoryPackage always supplies an intermediate, and
     * unzipHistoryPackage sets mergeWorkDir before any early return. After a successful rename,
     * the product folder has already left the merge directory.
     */
    private fun clearTmpDir(result: MergeResult, diffPackagePath: String?) {
        // rm tmpWorkDir
        FileUtil.deleteFolderAndFile(File(result.intermediate!!.mergeWorkDir!!.absolutePath))

        // rm tmpOriginFile
        if (result.intermediate?.tmpOriginFile != null) {
            FileUtil.deleteFolderAndFile(result.intermediate?.tmpOriginFile)
        }

        // rm downloadFile
        FileUtil.deleteFolderAndFile(File(diffPackagePath))
    }

    /**
     * Only a merge that has succeeded so far is checked. A pass records the final timestamp and
     * writes package info into bak. A failure logs the bak directory's top-level listing, deletes
     * bak, and sets ret -17 with Hybrid_Merge_Check_Failed.
     */
    private fun checkValid(model: PackageModel, result: MergeResult) {
        val bakPath = result.intermediate!!.bakPath
        if (result.ret == 0) {
            //目录校验
            val checkResult = mergeResultCheck(bakPath)
            if (checkResult) {
                // 安装时间结束
                model.installCostTime?.add(System.currentTimeMillis())
                result.retError = PackageError.None
                PackageUtil.writePackageInfo(model, bakPath)
            } else {
                val params = HashMap<String, Any?>()
                params["dirPath"] = bakPath

                //记录合并后目录文件列表
                val checkDir = File(bakPath)
                if (checkDir.exists() && checkDir.isDirectory) {
                    val checkDirList = checkDir.list()
                    if (checkDirList != null) {
                        val stringBuilder = StringBuilder()
                        for (checkFile in checkDirList) {
                            stringBuilder.append(checkFile + ",")
                        }
                        params["allSubFiles"] = stringBuilder.toString()
                    }
                }
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", params)
                result.retError = PackageError.Hybrid_Merge_Check_Failed
                FileUtil.deleteFolderAndFile(File(bakPath))
            }
            // retError is None only when the check passed.
            if (result.retError !== PackageError.None) {
                result.ret = -17
            }
        }
    }

    /**
     * 检查目录合并结果之后所有文件存在 ， 没有辅助文件
     *
     * @param dirPath 目录路径
     * @return 是否正常
     */
    private fun mergeResultCheck(dirPath: String?): Boolean {
        val targetDir = File(dirPath)
        if (!targetDir.exists() || !targetDir.isDirectory) {
            val params = HashMap<String, Any?>()
            params["dirPath"] = dirPath
            params["failReason"] = "dir not exist"
            UBTLogUtil.logDevTrace("o_package_mergecheck_fail", params)
            return false
        }
        // 只检查子目录和合并辅助文件
        val targetFiles = targetDir.listFiles(FileFilter { file ->
            file.isDirectory || file.name.endsWith(".diff") || file.name.endsWith(".hash")
        })
        // A null listing is treated as passing.
        if (targetFiles == null) {
            return true
        }
        val pureList = ArrayList<String>()

        for (targetFile in targetFiles) {
            if (targetFile == null) {
                continue
            }

            // Subdirectories are checked recursively, and any failing child fails the whole check.
            if (targetFile.isDirectory) {
                val subPath = targetFile.absolutePath
                val childResult = mergeResultCheck(subPath)
                if (!childResult) {
                    return false
                }
                continue
            }

            // Both suffixes are five characters, so stripping five gives the shared stem:
            // app.js.diff and app.js.hash both become app.js. Seeing a stem twice means a diff and
            // hash pair was left behind. A lone .diff or .hash does not fail the check, and names
            // of five characters or fewer are skipped.
            var name = targetFile.name
            if (name.length > 5) {
                name = name.substring(
                    0,
                    targetFile.name.length - 5
                )
            } else {
                continue
            }

            if (pureList.contains(name)) {
                //contains diff and hash
                val params = HashMap<String, Any?>()
                params["dirPath"] = dirPath
                params["fileName"] = targetFile.name
                params["failReason"] = "diff and hash"
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", params)
                return false
            } else {
                pureList.add(name)
            }
        }

        return true
    }
}
