/*
 * Builds installable package folders and bundle archives from an original package plus a
 * downloaded patch archive. Every merge path follows the same order. It clears a temporary merge
 * directory and puts the original content there, either unzipped from an APK asset or downloaded
 * full package, or copied from a work directory. It then unzips the patch on top, so each X.diff,
 * X.hash and X.delete sits beside X, and applies the patches with mergeFilesInWorkDir. Finally it
 * moves the result into place, deletes temporary files, verifies with mergeResultCheck and logs
 * one metric. mergeZipFile does the same for one zipped bundle, repacks it with zipFilesV3 and
 * checks its MD5. The static ignore list and the optional MergeHook are shared by all callers.
 */
package ctrip.android.pkg.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.crn.hbc.utils.HermesUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.wireless.android.file.FileCopier;
import ctrip.wireless.android.file.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import unnamed.ZipEntryOutputStream;

public class PackageDiffUtil {

    /**
     * Names skipped when copying an ordinary work directory in mergeHybridFile(diffPath, model,
     * workDir). That method copies this list into a new one before adding to it, so a merge never
     * changes this shared template. It is built with an anonymous ArrayList subclass initializer,
     * which is why the raw type appears.
     */
    static List<String> workMergeIgnoreList = new ArrayList() {{
        add("_xmcd_version.cfg");
        add("rn_business.hbcbundle");
        add("rn_business_jsbundle_diff.json");
    }};



    /**
     * Optional callback shared by every merge. mergeFilesInWorkDir calls it with the patch path
     * and ".diff" just before each patch is applied. Null, the starting value, means no callback;
     * setMergeHook replaces it for all later merges.
     */
    private static MergeHook mergeHook;

    /**
     * Uppercase digit table used by toHexString, so every MD5 string from getFileMD5 is uppercase.
     * The hash comparisons in this class therefore ignore case, which lets a lowercase .hash file
     * still match.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Turns each byte into two hex digits, high nibble first. Masking with 0xf0 before the
     * unsigned shift keeps a negative byte from sign-extending into the index. Example: byte -89
     * (0xA7) gives (0xA0 >>> 4) = 10, which is 'A', and 0x07, which is '7', so "A7". An empty
     * array gives "".
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Returns null for a null or missing file, otherwise the 32-digit uppercase MD5 of the whole
     * content, read in 8 KB chunks. Any read or digest failure is rethrown as a RuntimeException,
     * so the callers in this class wrap it in try/catch and then treat a null result as a hash
     * mismatch.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String strRet = null;
        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            InputStream stream = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            while ((len = stream.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            stream.close();
            strRet = toHexString(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("md5 exception");
        }
        return strRet;
    }

    /**
     * 处理内置包的拷贝逻辑，将assets中的7z压缩包拷贝到目标文件
     */
    private static boolean copy7zFileFromAssets(PackageModel localPackageModel, File targetFile){
        // The result stays false unless FileUtil.copyFile reports success. A null model, a missing
        // asset (FileNotFoundException) or any other exception thrown before the copy result is
        // assigned all return false.
        boolean copySuccess = false;
        if(localPackageModel == null) {
            return false;
        }
        try {
            String inApkFullBuildIdForProduct = PackageUtil.inApkFullBuildIdForProduct(localPackageModel.productName);
            // Module info joins productName, requestPkgID and the build id recorded for the in-APK
            // build with dashes; e.g. "p", "12" and "34" give "p-12-34". PackageUtil maps this
            // string to the asset file name.
            String moduleInfo = localPackageModel.productName + "-" + localPackageModel.requestPkgID + "-" +
                    inApkFullBuildIdForProduct;
            AssetManager mg = FoundationContextHolder.context.getAssets();
            String _7zName = PackageUtil.getAssetNameByModuleInfo(moduleInfo, localPackageModel.productName);
            // Built-in package archives are read from the webapp/ asset folder, and
            // FoundationContextHolder.context must already be set before this runs.
            InputStream in = mg.open("webapp/" + _7zName);
            copySuccess = FileUtil.copyFile(in,new FileOutputStream(targetFile));
            if(in != null) {
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            copySuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copySuccess;
    }

    /**
     * 拷贝bundle文件
     */
    private static boolean copyBundleFilesHasDiff(Map<String, File> bundleFiles, File tmpWorkDir, int startLength) {
        // For every X.diff found anywhere under the work directory, copies the matching original X
        // from the extracted bundle next to the diff, so mergeFilesInWorkDir can patch it in
        // place. Each matched entry is removed from bundleFiles and its source file deleted, so
        // the map ends up holding only originals with no patch, which mergeZipFile copies
        // afterwards. Returns false on bad arguments or at the first failed copy, and true when
        // nothing matches.
        if(bundleFiles == null || tmpWorkDir == null || !tmpWorkDir.isDirectory()) {
            return false;
        }

        //将原bundle拷贝到工作区
        File[] fileList = tmpWorkDir.listFiles();
        // A null or empty listing of this folder counts as success.
        if(fileList != null && fileList.length > 0) {
            for (File f : fileList) {
                LogUtil.e("mergeZipFile-copyBundleFilesHasDiff","tmpWorkDir item: "+f.getName());
                if(!f.isDirectory()){
                    if(f.getName().endsWith(".diff")){
                        // Strips the .diff suffix to get where the original must land, then makes
                        // that path relative to the work root using startLength, the root path's
                        // length. Example: root "/w/123" and diff "/w/123/a/b.js.diff" give target
                        // "/w/123/a/b.js" and key "a/b.js". That key matches a traverseDir key
                        // built the same way.
                        String targetFilePath = f.getAbsolutePath().substring(0,f.getAbsolutePath().length()-".diff".length());
                        String fileNameToMatch = excludeStartSlash(targetFilePath.substring(startLength));
                        LogUtil.e("mergeZipFile-copyBundleFilesHasDiff","FileNameToMatch: "+fileNameToMatch);
                        if(bundleFiles.containsKey(fileNameToMatch)){
                            LogUtil.e("mergeZipFile-copyBundleFilesHasDiff","match a bundle file:"+fileNameToMatch+", "+f.getName());
                            //将原bundle文件拷贝到工作路径下
                            File fileFromBundle = bundleFiles.get(fileNameToMatch);
                            boolean copySuccess = FileUtil.copyFile(fileFromBundle.getAbsolutePath(), targetFilePath);
                            LogUtil.e("mergeZipFile-copyBundleFilesHasDiff","copy a bundle file to workPath:"+fileFromBundle.getAbsolutePath()+", "+copySuccess);
                            // The entry is removed and its source deleted even when the copy
                            // failed. The false return that follows then ends the whole merge with
                            // -7.
                            bundleFiles.remove(fileNameToMatch);
                            //删除已拷贝的bundle文件
                            fileFromBundle.delete();
                            if(!copySuccess){
                                return false;
                            }
                        }
                    }

                }else{
                    //递归查找bundle文件夹
                    if(!copyBundleFilesHasDiff(bundleFiles,f,startLength)){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Recursive copy that returns false if the source is missing, or at the first file copy that
     * fails; target folders are created with mkdirs as needed. Entries are skipped by bare name at
     * any depth, so an ignored name such as "assets" excludes every file or folder of that name,
     * not only the top one. Each target path is made by replacing sourceDir with targetDir inside
     * the absolute source path.
     */
    private static boolean copySubFilesAndDirs(String sourceDir, String targetDir, List<String> ignoreList) {
        File sourcePath = new File(sourceDir);
        if (!sourcePath.exists()) {
            return false;
        }
        File targetPath = new File(targetDir);
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }


        File[] files = sourcePath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!ignoreList.contains(file.getName())) {
                    if (file.isDirectory()) {
                        if (!copySubFilesAndDirs(file.getAbsolutePath(),
                                file.getAbsolutePath().replace(sourceDir, targetDir), ignoreList)) {
                            return false;
                        }
                    } else {
                        if (!FileUtil.copyFile(file.getAbsolutePath(), file.getAbsolutePath().replace(sourceDir, targetDir))) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Chooses a copy strategy from PackageV3Config.getPackageCopyType(): "B" uses
     * FileCopier.copyFolderSplice, "C" uses FileCopier.copyFolderSendfile, and anything else uses
     * the Java recursion in copySubFilesAndDirs. A null Result counts as failure, and a failed
     * Result is reported as an o_pkg_copy_fail trace with its message, code and copy type. After a
     * successful "C" or default copy, PackageFileUtils.checkFileHasError scans the target with the
     * Copy source; the "B" path skips that scan.
     */
    private static boolean copySubFilesAndDirsWrap(String sourceDir, String targetDir, List<String> ignoreList) {
        String copyType = PackageV3Config.getPackageCopyType();
        if (copyType.equals("B")) {
            Result result = FileCopier.copyFolderSplice(sourceDir, targetDir, ignoreList);
            LogUtil.d("PackageCopy", "use FileCopier.copyFolderSplice");
            if (result != null) {
                if (!result.success()) {
                    Map<String, Object> paras = new HashMap<>();
                    paras.put("message", result.message);
                    paras.put("code", result.code);
                    paras.put("copyType", copyType);
                    UBTLogUtil.logDevTrace("o_pkg_copy_fail", paras);
                }
                return result.success();
            }
            return false;
        } else if (copyType.equals("C")) {
            Result result = FileCopier.copyFolderSendfile(sourceDir, targetDir, ignoreList);
            LogUtil.d("PackageCopy", "use FileCopier.copyFolderSendfile");
            if (result != null) {
                if (!result.success()) {
                    Map<String, Object> paras = new HashMap<>();
                    paras.put("message", result.message);
                    paras.put("code", result.code);
                    paras.put("copyType", copyType);
                    UBTLogUtil.logDevTrace("o_pkg_copy_fail", paras);
                }else{
                    PackageFileUtils.checkFileHasError(targetDir,PackageFileUtils.Source.Copy);
                }
                return result.success();
            }
            return false;
        } else {
            LogUtil.d("PackageCopy", "use copySubFilesAndDirs");
            boolean ret = copySubFilesAndDirs(sourceDir, targetDir, ignoreList);
            if(ret){
                PackageFileUtils.checkFileHasError(targetDir,PackageFileUtils.Source.Copy);
            }
            return ret;
        }
    }

    /**
     * Drops one leading slash so relative keys look like "a/b.js". Examples: "/x" becomes "x"; a
     * lone "/" and null are returned unchanged.
     */
    private static String excludeStartSlash(String src) {
        if (src != null && src.startsWith("/") && src.length() > 1) {
            return src.substring(1);
        }
        return src;
    }

    /**
     * Fills bundleFiles with every regular file under dir, keyed by its path after the first
     * startIndex characters with the leading slash removed. Example: with startIndex equal to the
     * length of "/e/bundle_files_9", the file "/e/bundle_files_9/img/a.png" gets key "img/a.png".
     * An empty, missing or unlistable folder adds nothing, and a repeated key would keep the last
     * file put.
     */
    private static void traverseDir(Map<String, File> bundleFiles, File dir, int startIndex) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] fileList = dir.listFiles();
        if (fileList == null || fileList.length <= 0) {
            return;
        }
        for (File f : fileList) {
            if (f.isFile()) {
                bundleFiles.put(excludeStartSlash(f.getAbsolutePath().substring(startIndex)), f);
            } else {
                traverseDir(bundleFiles, f, startIndex);
            }
        }
    }

    /**
     * Reports an o_unzip_finished metric only for failures, or for successes that took longer than
     * 1000 ms. Example: a success in 800 ms is dropped, while one taking 1500 ms is reported, as
     * is every failure. The module tag comes from genModuleName.
     */
    private static void traceDecompress(File file, String moduleName, long time, boolean result, String type) {
        if (result && time <= 1000) {
            return;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("result", result ? "1" : "0");
        tags.put("module_name", genModuleName(file, moduleName));
        tags.put("zip_type", type);
        tags.put("run_time", String.valueOf(time));
        UBTLogUtil.logMetric("o_unzip_finished", 1, tags);
    }

    /**
     * Uses moduleName when it is non-empty. Otherwise it falls back to the archive's file name, or
     * to "" when the file is null, missing or not a regular file.
     */
    private static String genModuleName(File file, String moduleName) {
        String name = moduleName;
        if (TextUtils.isEmpty(moduleName)) {
            if (file == null || !file.exists() || !file.isFile()) {
                name = "";
            } else {
                name = file.getName();
            }
        }
        return name;
    }

    /**
     * Extracts without a module name, so the "zstd_7z_test" branch never applies and any trace
     * falls back to the archive's file name.
     */
    public static boolean unzipFile(String filePath, String dirPath) {
        return unzipFile(filePath, dirPath, null, false);
    }

    /**
     * Picks the decoder from the file's first four header bytes rather than its extension. The
     * first byte pair tested sends it to a 7z extractor and the second to FileUtil.unZipFile;
     * ZstdUtil.isCTZFile recognises the CTZ format, and anything else fails. Returns false for an
     * empty path, a missing file or any exception. The detected type, still "" when none matched,
     * is always saved for the module through DecompressCacheUtil. Only the regular 7z and zip
     * branches set isTrace, so only they reach traceDecompress.
     */
    public static boolean unzipFile(String filePath, String dirPath, String moduleName, boolean isFromAssets) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean isSuccess = true;
        long unzipStartTime = System.currentTimeMillis();
        String fileType = "";
        boolean isTrace = false;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                FileInputStream fileIn = new FileInputStream(file);
                byte[] fileContent = new byte[4];
                //根据文件头判断压缩格式
                if (fileIn.read(fileContent) != -1) {
                    // A module named exactly "zstd_7z_test" goes through ZstdUtil instead of
                    // Un7zUtil and gets neither a type nor a trace.
                    if (fileContent[0] == 0x37 && fileContent[1] == 0x7A) {
                        if ("zstd_7z_test".equals(moduleName)) {
                            isSuccess = ZstdUtil.extract7z(filePath, dirPath, moduleName);
                            LogUtil.d("ZZ", "unzipFile文件类型 7z zstd_7z_test, result:" + isSuccess);
                        } else {
                            fileType = "7z";
                            isTrace = true;
                            isSuccess = Un7zUtil.extract7z(filePath, dirPath);
                            LogUtil.d("ZZ", "unzipFile文件类型 7z, result:" + isSuccess);
                        }
                    } else {
                        if (fileContent[0] == 0x50 && fileContent[1] == 0x4B) {
                            fileType = "zip";
                            isTrace = true;
                            LogUtil.d("ZZ", "unzipFile文件类型文件类型 zip");
                            isSuccess = FileUtil.unZipFile(file, new File(dirPath));
                        } else {
                            // isCTZFile receives the whole four-byte header, and the V2
                            // decompressor also receives the module name.
                            if (ZstdUtil.isCTZFile(fileContent)) {
                                fileType = "ctz";
                                isSuccess = ZstdUtil.decompressCTZV2(filePath, dirPath, moduleName);//采用V2接口解压
                                LogUtil.d("ZZ", "unzipFile文件类型 ctz, result:" + isSuccess);
                            } else {
                                isSuccess = false;
                            }
                        }
                    }
                }

                //关闭文件流
                fileIn.close();
            } else {
                isSuccess = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        //记录解析模块的类型
        DecompressCacheUtil.saveModuleDecompressType(moduleName, fileType);
        long unzipEndTime = System.currentTimeMillis();
        if (isTrace) {
            traceDecompress(file, moduleName, (unzipEndTime - unzipStartTime), isSuccess, fileType);
        }
        return isSuccess;
    }

    /**
     * Packs the whole work directory into one archive with ZipUtil, after a trailing slash is
     * appended to the directory path. Returns 0 on success, -101 for an empty argument, -102 when
     * the directory is missing or is not a directory, and -103 when zipping fails.
     */
    private static int zipFileInWorkDir(String workDirPath, String targetMergedZipPath) {

        if (StringUtil.emptyOrNull(workDirPath) || StringUtil.emptyOrNull(targetMergedZipPath)) {
            return -101;
        }

        File workDirFile = new File(workDirPath);
        if (!workDirFile.exists() || !workDirFile.isDirectory()) {
            return -102;
        }

        boolean zipSuccess = ZipUtil.zip(workDirPath + "/", targetMergedZipPath);
        if (!zipSuccess) {
            return -103;
        }
        return 0;
    }

    /**
     * Replaces the process-wide hook read by every later mergeFilesInWorkDir call; passing null
     * turns it off.
     */
    public static void setMergeHook(MergeHook mergeHook) {
        PackageDiffUtil.mergeHook = mergeHook;
    }

    /**
     * Callback told about each patch before it is applied. diff is the absolute path of the X.diff
     * file, and extension is always ".diff" in this class.
     */
    public interface MergeHook {
        void mergeFile(String diff, String extension);
    }

    /**
     * Builds the backup copy of a package. It unzips the original full package and then the
     * downloaded patch into one temporary directory, patches it, and renames the product folder to
     * PackageUtil.toBeRenamedBackPathForPackage. Steps run only while stepRet is 0; the first
     * failure sets ret to a matching PackageError and skips the later steps, but clean-up still
     * runs. The temporary directory, any temporary asset copy and the downloaded patch are deleted
     * whatever the outcome. An empty zipPath or a null model returns Unknown without touching
     * disk.
     */
    public static PackageError mergeHybridFile(String zipPath, PackageModel model) {

        PackageError ret = PackageError.Unknown;

        // 1. check input parameters
        if (StringUtil.emptyOrNull(zipPath) || model == null) {
            return ret;
        }

        // 2. make and clean merged directory for temporary folder
        String tmpMergedDirPath = PackageUtil.toBeSavedMergePathForPackage(model.productCode);
        File mergedDir = new File(tmpMergedDirPath);
        if (mergedDir.exists()) {
            FileUtil.deleteFolderAndFile(mergedDir);
        }

        // 3. unzip origin/__productName__.hybrid to tmp-merged/ directory
        String inApkPkgId = PackageUtil.inApkFullPkgIdForProduct(model.productCode);
        int stepRet = 0;
        File originZipFile = null;
        File tempOriginZipFile = null;
        // The original comes from one of two places, chosen by comparing requestPkgID with known
        // ids while ignoring case. It is either the package built into the APK, whose 7z asset is
        // copied to a temp file, or the full package already in the download directory. If neither
        // id matches, a metric is logged and originZipFile stays null, which leads below to
        // Hybrid_Original_File_Not_Exist with -17.
        if (model.requestPkgID != null && model.requestPkgID.equalsIgnoreCase(inApkPkgId)) {
            try {
                // prepare infrastructure
                File tmpOriginFile =
                        File.createTempFile(model.productCode + "-" + inApkPkgId + "-", ".7z");
                // tempOriginZipFile remembers the temp copy so the clean-up step can delete it;
                // the download-directory branch leaves it null, so the downloaded full package is
                // never deleted.
                originZipFile = tmpOriginFile;
                tempOriginZipFile = tmpOriginFile;
                boolean copyAssetFileResult = copy7zFileFromAssets(model,tmpOriginFile);
                if (!copyAssetFileResult) {
                    // -12 means the asset copy failed and -10 means the temp file could not be
                    // created; both map to Hybrid_Copy_Asset_File just below.
                    stepRet = -12;
                }
            } catch (IOException e) {
                e.printStackTrace();
                stepRet = -10;
            }
        }else {
            String downloadPkgId = PackageUtil.inDownloadDirFullPkgIdForProduct(model.productCode);
            if(model.requestPkgID != null && model.requestPkgID.equalsIgnoreCase(downloadPkgId)){
                PackageModel localModel = new PackageModel();
                localModel.productCode = model.productCode;
                localModel.setPkgId(model.requestPkgID);
                localModel.setBasePkgId(model.getBasePkgId());
                localModel.setBuildId(PackageUtil.inDownloadDirFullBuildIdForProduct(model.productCode));
                // The path of the downloaded full package is computed from a throwaway model
                // carrying the request id, the base id and the build id found in the download
                // directory.
                originZipFile = new File(PackageUtil.toBeSavedDownloadFullPackagePathV2(localModel));
            }else {
                HashMap<String, String> paramMap = new HashMap();
                paramMap.put("requestPkgID",model.requestPkgID);
                paramMap.put("originPkgID",downloadPkgId);
                UBTLogUtil.logMetric("o_package_merge_origin_file_not_exist",1,paramMap);
            }
        }

        if(stepRet != 0){
            ret = PackageError.Hybrid_Copy_Asset_File;
        }

        if (stepRet == 0) {
            if (originZipFile != null && originZipFile.exists()) {
                // The original is unzipped first and the patch second into the same directory, so
                // patch entries land beside the files they change. For example, product/index.js
                // ends up next to product/index.js.diff and product/index.js.hash.
                stepRet = unzipFile(originZipFile.getAbsolutePath(), tmpMergedDirPath, model.productName,
                        true) ? 0 : -13;
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Asset_File;
                }
            } else {
                // -17 also stands for a failed merge check further down, so the PackageError, not
                // the number, tells the two cases apart.
                ret = PackageError.Hybrid_Original_File_Not_Exist;
                stepRet = -17;
            }
        }

        // 4. unzip download hybrid to tmp-merge/ directory
        if (stepRet == 0) {
            File theOriginalZipFile = new File(zipPath);
            if (theOriginalZipFile.exists()) {
                // installCostTime gets a timestamp before and after the patch unzip, after
                // patching and after a passed check, so a full success appends four entries.
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                stepRet = unzipFile(zipPath, tmpMergedDirPath) ? 0 : -14;
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Download_File;
                }
            } else {
                LogUtil.e("PackageLog: fatal error, pkg not exist");
                ret = PackageError.Hybrid_Unzip_Download_File;
                stepRet = -14;
            }
        }

        // merge concrete patch
        int patchMergeRet = 0;
        if (stepRet == 0) {
            File[] directoryFiles = mergedDir.listFiles();
            // Both archives must unpack into exactly one top-level folder; any other count gives
            // PackageError_Hybrid_Merge_Patch_Dir with -1. workMerge is false because the source
            // is a full archive, not a working copy.
            if (directoryFiles != null && directoryFiles.length == 1) { // only one sub-directory
                patchMergeRet = mergeFilesInWorkDir(tmpMergedDirPath, model,false);
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (patchMergeRet != 0) {
                    ret = PackageError.Hybrid_Merge_Patch_Dir;
                    stepRet = -15;
                }
            } else {
                ret = PackageError.PackageError_Hybrid_Merge_Patch_Dir;
                stepRet = -1;
            }
        }

        // 5. rename tmp-merged/ to merged/
        String renamedBakDirPath = PackageUtil.toBeRenamedBackPathForPackage(model.productCode);
        if (stepRet == 0) {
            File renamedBakDir = new File(renamedBakDirPath);
            if (renamedBakDir.exists()) {
                FileUtil.deleteFolderAndFile(renamedBakDir);
            }
            // Only the subfolder named after productCode is moved, and any previous backup
            // directory is deleted first so renameTo has a free target.
            boolean renameSuccess =
                    (new File(tmpMergedDirPath + "/" + model.productCode)).renameTo(renamedBakDir);
            stepRet = renameSuccess ? 0 : -16;
            if (stepRet != 0) {
                ret = PackageError.Hybrid_Rename_Bak_Dir;
            }
        }

        // 6. clean tmp-merged/ directory
        FileUtil.deleteFolderAndFile(new File(tmpMergedDirPath));

        // 7. clean asset
        if (tempOriginZipFile != null) {
            // The temporary asset copy is deleted whether or not the merge succeeded, just like
            // the temporary merge directory above and the downloaded patch below.
            FileUtil.deleteFolderAndFile(tempOriginZipFile);
        }

        // 8. clean hybrid download dir
        FileUtil.deleteFolderAndFile(new File(zipPath));

        // 9. merge check
        int mergeCheckRet = stepRet;
        // Only a result that was moved into place is checked. On a failed check the folder listing
        // is reported, the backup directory is removed and mergeCheckRet becomes -17. On success
        // the package info is written into the result directory.
        if (stepRet == 0) {
            boolean mergedCheck = mergeResultCheck(renamedBakDirPath);
            if (!mergedCheck) {
                Map<String, String> paras = new HashMap<>();
                paras.put("dirPath", renamedBakDirPath);
                File renamedDir = new File(renamedBakDirPath);
                if (renamedDir.exists() && renamedDir.isDirectory()) {
                    String[] resourceList = renamedDir.list();
                    if (resourceList != null) {
                        StringBuilder builder = new StringBuilder();
                        for (String resourceName : resourceList) {
                            builder.append(resourceName + ",");
                        }
                        paras.put("allSubFiles", builder.toString());
                    }
                }
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
                ret = PackageError.Hybrid_Merge_Check_Failed;

                FileUtil.deleteFolderAndFile(new File(renamedBakDirPath));
            } else {
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                ret = PackageError.None;

                // write package info to package info file locate in package root directory
                PackageUtil.writePackageInfo(model, renamedBakDirPath);
            }
            if (ret != PackageError.None) {
                mergeCheckRet = -17;
            }
        }

        // A single metric is sent per call, with mergeCheckRet as its value, so 0 means success;
        // errorCode, mergetRet and mergeError are added only for failures.
        HashMap<String, String> paras = new HashMap<>();
        paras.put("productName", model.productName);
        paras.put("pkgURL", model.pkgURL);
        paras.put("pkgId", model.getPkgId());
        if (mergeCheckRet != 0) {
            paras.put("errorCode", "" + ret);
            paras.put("mergetRet", "" + mergeCheckRet);
        }
        paras.put("fromType", model.packageType);
        if (patchMergeRet != 0) {
            paras.put("mergeError", String.valueOf(patchMergeRet));
        }
        UBTLogUtil.logMetric("o_h5_merget_ret", mergeCheckRet, paras);

        PackageLogUtil.xlgLog(String.format(
                "Package merge diffFile=%s, ret=%d, retError=%s", zipPath, mergeCheckRet, ret
                        .description));

        return mergeCheckRet == 0 ? PackageError.None : ret;

    }

    /**
     * Same sequence as mergeHybridFile(zipPath, model), except that the merged product folder
     * replaces PackageUtil.workPathForPackage directly instead of the backup path. Its traces and
     * metric carry installToWorkDirectly = 1. The existing work directory is deleted before the
     * rename, so after a failed rename or a failed check the product has no work directory left.
     */
    public static PackageError mergePatchFileForInstallWorkDirectly(String zipPath, PackageModel model) {

        PackageError ret = PackageError.Unknown;

        // 1. check input parameters
        if (StringUtil.emptyOrNull(zipPath) || model == null) {
            return ret;
        }

        // 2. make and clean merged directory for temporary folder
        String tmpMergedDirPath = PackageUtil.toBeSavedMergePathForPackage(model.productCode);
        File mergedDir = new File(tmpMergedDirPath);
        if (mergedDir.exists()) {
            FileUtil.deleteFolderAndFile(mergedDir);
        }

        // 3. unzip origin package to tmp-merged/ directory
        String inApkPkgId = PackageUtil.inApkFullPkgIdForProduct(model.productCode);
        int stepRet = 0;
        File originZipFile = null;
        File tempOriginZipFile = null;
        // Same origin choice as mergeHybridFile. The in-APK id leads to the asset being copied to
        // a temp .7z file, and the download id to the full package in the download directory. Any
        // other id leads to a metric and Hybrid_Original_File_Not_Exist.
        if (model.requestPkgID != null && model.requestPkgID.equalsIgnoreCase(inApkPkgId)) {
            try {
                File tmpOriginFile =
                        File.createTempFile(model.productCode + "-" + inApkPkgId + "-", ".7z");
                originZipFile = tmpOriginFile;
                tempOriginZipFile = tmpOriginFile;
                if (!copy7zFileFromAssets(model, tmpOriginFile)) {
                    stepRet = -12;
                }
            } catch (IOException e) {
                e.printStackTrace();
                stepRet = -10;
            }
        } else {
            String downloadPkgId = PackageUtil.inDownloadDirFullPkgIdForProduct(model.productCode);
            if (model.requestPkgID != null && model.requestPkgID.equalsIgnoreCase(downloadPkgId)) {
                PackageModel localModel = new PackageModel();
                localModel.productCode = model.productCode;
                localModel.setPkgId(model.requestPkgID);
                localModel.setBasePkgId(model.getBasePkgId());
                localModel.setBuildId(PackageUtil.inDownloadDirFullBuildIdForProduct(model.productCode));
                originZipFile = new File(PackageUtil.toBeSavedDownloadFullPackagePathV2(localModel));
            } else {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("requestPkgID", model.requestPkgID);
                paramMap.put("originPkgID", downloadPkgId);
                UBTLogUtil.logMetric("o_package_merge_origin_file_not_exist", 1, paramMap);
            }
        }

        if (stepRet != 0) {
            ret = PackageError.Hybrid_Copy_Asset_File;
        }

        if (stepRet == 0) {
            if (originZipFile != null && originZipFile.exists()) {
                stepRet = unzipFile(originZipFile.getAbsolutePath(), tmpMergedDirPath, model.productName,
                        true) ? 0 : -13;
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Asset_File;
                }
            } else {
                ret = PackageError.Hybrid_Original_File_Not_Exist;
                stepRet = -17;
            }
        }

        // 4. unzip download package to tmp-merge/ directory
        if (stepRet == 0) {
            File thePatchFile = new File(zipPath);
            if (thePatchFile.exists()) {
                if (model.installCostTime != null) {
                    model.installCostTime.add(System.currentTimeMillis());
                }
                stepRet = unzipFile(zipPath, tmpMergedDirPath) ? 0 : -14;
                if (model.installCostTime != null) {
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Download_File;
                }
            } else {
                LogUtil.e("PackageLog: fatal error, pkg not exist");
                ret = PackageError.Hybrid_Unzip_Download_File;
                stepRet = -14;
            }
        }

        // 5. merge concrete patch
        int patchMergeRet = 0;
        if (stepRet == 0) {
            File[] directoryFiles = mergedDir.listFiles();
            if (directoryFiles != null && directoryFiles.length == 1) { // only one sub-directory
                // workMerge false marks any hash failures as coming from a full-package merge in
                // the o_h5_merge_error_hash metric.
                patchMergeRet = mergeFilesInWorkDir(tmpMergedDirPath, model, false);
                if (model.installCostTime != null) {
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (patchMergeRet != 0) {
                    ret = PackageError.Hybrid_Merge_Patch_Dir;
                    stepRet = -15;
                }
            } else {
                ret = PackageError.PackageError_Hybrid_Merge_Patch_Dir;
                stepRet = -1;
            }
        }

        // 6. rename tmp-merged/ to work directory
        String workDirPath = PackageUtil.workPathForPackage(model.productCode);
        // The work path is computed even when an earlier step failed, because the check and the
        // metric below refer to it.
        if (stepRet == 0) {
            File renamedDir = new File(workDirPath);
            if (renamedDir.exists()) {
                FileUtil.deleteFolderAndFile(renamedDir);
            }
            boolean renameSuccess =
                    (new File(tmpMergedDirPath + "/" + model.productCode)).renameTo(renamedDir);
            stepRet = renameSuccess ? 0 : -16;
            if (stepRet != 0) {
                ret = PackageError.Hybrid_Rename_Bak_Dir;
            }
        }

        // 7. clean tmp-merged/ directory
        FileUtil.deleteFolderAndFile(new File(tmpMergedDirPath));

        // 8. clean asset
        if (tempOriginZipFile != null) {
            FileUtil.deleteFolderAndFile(tempOriginZipFile);
        }

        // 9. clean download dir
        FileUtil.deleteFolderAndFile(new File(zipPath));

        // 10. merge check
        int mergeCheckRet = stepRet;
        if (stepRet == 0) {
            boolean mergedCheck = mergeResultCheck(workDirPath);
            if (!mergedCheck) {
                Map<String, String> paras = new HashMap<>();
                paras.put("dirPath", workDirPath);
                File filesDir = new File(workDirPath);
                if (filesDir.exists() && filesDir.isDirectory()) {
                    String[] resourceList = filesDir.list();
                    if (resourceList != null) {
                        StringBuilder builder = new StringBuilder();
                        for (String resourceName : resourceList) {
                            builder.append(resourceName + ",");
                        }
                        paras.put("allSubFiles", builder.toString());
                    }
                }
                paras.put("installToWorkDirectly", "1");
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
                ret = PackageError.Hybrid_Merge_Check_Failed;

                // The failed result is removed from the work path itself.
                FileUtil.deleteFolderAndFile(new File(workDirPath));
            } else {
                if (model.installCostTime != null) {
                    model.installCostTime.add(System.currentTimeMillis());
                }
                ret = PackageError.None;

                // write package info to package info file locate in package root directory
                PackageUtil.writePackageInfo(model, workDirPath);
            }
            if (ret != PackageError.None) {
                mergeCheckRet = -17;
            }
        }

        HashMap<String, String> paras = new HashMap<>();
        paras.put("productName", model.productName);
        paras.put("pkgURL", model.pkgURL);
        paras.put("pkgId", model.getPkgId());
        if (mergeCheckRet != 0) {
            paras.put("errorCode", "" + ret);
            paras.put("mergetRet", "" + mergeCheckRet);
        }
        if (patchMergeRet != 0) {
            paras.put("mergeError", String.valueOf(patchMergeRet));
        }
        paras.put("fromType", model.packageType);
        paras.put("installToWorkDirectly", "1");
        UBTLogUtil.logMetric("o_h5_merget_ret", mergeCheckRet, paras);

        PackageLogUtil.xlgLog(String.format(
                "Package merge diffFile=%s, ret=%d, retError=%s", zipPath, mergeCheckRet, ret
                        .description));

        return mergeCheckRet == 0 ? PackageError.None : ret;
    }

    /**
     * Runs the structural check first. Only when it passes does PackageFileUtils.checkFileHasError
     * scan the folder, tagged Rename, and that scan does not change the return value.
     */
    private static boolean mergeResultCheck(String mergedPackageDirectory) {
        boolean mergedCheck = mergeCheckInner(mergedPackageDirectory);
        if(mergedCheck){
            PackageFileUtils.checkFileHasError(mergedPackageDirectory,PackageFileUtils.Source.Rename);
        }
        return mergedCheck;
    }

    /**
     * Fails when any folder in the tree holds both X.hash and X.diff for the same X; such a pair
     * means a patch was never applied, because mergeFilesInWorkDir deletes the .diff once patching
     * succeeds. A missing folder also fails and is traced. Both suffixes are five characters long,
     * so cutting the last five characters gives X for either one, while a lone X.hash or X.diff
     * passes. Example: "a.js.diff" and "a.js.hash" both reduce to "a.js", so the second one hits
     * the list and returns false.
     */
    private static boolean mergeCheckInner(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            Map<String, String> paras = new HashMap<>();
            paras.put("dirPath", dirPath);
            paras.put("failReason", "dir not exist");
            UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
            return false;
        }
        File[] subFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".hash") || name.endsWith(".diff")
                        || new File(dir + "/" + name).isDirectory();
            }
        });
        // listFiles returns null on an I/O error, and that counts as a pass here.
        if (subFiles == null) {
            return true;
        }
        List<String> names = new ArrayList<>();
        for (File file : subFiles) {
            if (file != null) {
                if (file.isDirectory()) {
                    if (!mergeCheckInner(file.getAbsolutePath())) {
                        return false;
                    }
                } else if (file.getName().length() > 5) {
                    String name = file.getName().substring(0, file.getName().length() - 5);
                    if (names.contains(name)) {
                        Map<String, String> paras = new HashMap<>();
                        paras.put("dirPath", dirPath);
                        paras.put("fileName", file.getName());
                        paras.put("failReason", "diff and hash");
                        UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
                        return false;
                    } else {
                        names.add(name);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Writes srcFile into the archive. A file becomes one entry under parentEntryPath, while a
     * folder recurses with its own name appended. Example: called with folder "assets" and parent
     * "", the file assets/img/a.png gets root folder "assets/img/" and name "a.png". Children are
     * ordered folders first, then by name, so the entry order does not depend on listing order.
     * Empty folders produce no entry. A zip4j ZipException is printed and not rethrown, while an
     * IOException reaches the caller.
     */
    private static void zipFileV3(ZipEntryOutputStream zipFile, File srcFile, String parentEntryPath) throws IOException {
        FileInputStream in = null;
        try {
            ZipParameters zipParam = new ZipParameters();
            zipParam.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParam.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipParam.setEncryptFiles(false);
            zipParam.setFileNameInZip(srcFile.getName());
            zipParam.setSourceExternalStream(false);
            long constantTime = getConstantTime();
            // The timestamp from getConstantTime is written onto the source file or folder itself,
            // so the work tree is changed as a side effect before packing.
            srcFile.setLastModified(constantTime);

            if (srcFile.isFile()) {
                in = new FileInputStream(srcFile);
                zipParam.setRootFolderInZip(parentEntryPath);
                // 输出文件到压缩文件夹
                byte[] buf = new byte[4096];
                zipFile.putNextEntry(srcFile, zipParam);
                int len;
                while ((len = in.read(buf)) != -1) {
                    zipFile.write(buf, 0, len);
                }
                zipFile.closeEntry();
                in.close();
            } else {
                if (srcFile.listFiles() == null || srcFile.listFiles().length == 0) {
                    return;
                }
                // Arrays.asList gives a fixed-size list, which still allows sorting in place.
                List<File> sourceFileList = Arrays.asList(srcFile.listFiles());
                Collections.sort(sourceFileList, new Comparator<File>() {
                    @Override
                    public int compare(File first, File second) {
                        if (first.isDirectory() && second.isFile()) {
                            return -1;
                        } else if (first.isFile() && second.isDirectory()) {
                            return 1;
                        } else {
                            return first.getName().compareTo(second.getName());
                        }
                    }
                });

                for (File subFile : sourceFileList) {
                    zipFileV3(zipFile, subFile, parentEntryPath + srcFile.getName() + "/");
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the archive at zipFilePath from the given top-level files, sorted the same way
     * zipFileV3 sorts children, then finishes it. Returns false for a null or empty list or any
     * IOException or ZipException, and true otherwise. Once the stream has been opened it is
     * closed in every case.
     */
    private static boolean zipFilesV3(List<File> srcFiles, String zipFilePath) {
        if (srcFiles == null || srcFiles.size() < 1) {
            return false;
        }
        ZipEntryOutputStream zipFile = null;
        try {
            zipFile = new ZipEntryOutputStream(new FileOutputStream(new File(zipFilePath)));
            Collections.sort(srcFiles, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    if (first.isDirectory() && second.isFile()) {
                        return -1;
                    } else if (first.isFile() && second.isDirectory()) {
                        return 1;
                    } else {
                        return first.getName().compareTo(second.getName());
                    }
                }
            });

            for (File file : srcFiles) {
                zipFileV3(zipFile, file, "");
            }
            zipFile.finish();
        } catch (IOException | ZipException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Builds a fixed calendar date in the default time zone. Only year, month, day, hour, minute
     * and second are set.
     */
    private static long getConstantTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(2018, 3, 25, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 合并bundle文件
     *
     * @param originalZipPath     原bundle路径
     * @param diffPath            diff文件路径
     * @param targetFilePath      产出目标
     * @return 返回结果，0表示成功，其它错误码
     */
    public static int mergeZipFile(Context mContext, String originalZipPath, String diffPath, String targetFilePath, PackageModel model) {
        // Returns 0 on success or a negative code from the first step that fails. The codes are:
        // -1 for a missing argument or a patch that unpacked to nothing; -2 for a missing input
        // file; -3 or -4 when a working folder cannot be made; -5 or -6 when the original or the
        // patch fails to unzip. Later steps give -7 (copying originals beside their diffs), -8
        // (patching), -9 (copying unpatched files), -10 (repacking), -11 (MD5 mismatch) and -101
        // (copying the result to targetFilePath). model must be non-null, because it names the
        // work area and fills the metric.
        if (StringUtil.emptyOrNull(originalZipPath) || StringUtil.emptyOrNull(diffPath) || mContext == null) {
            return -1;
        }

        int mergeCheckRet = -1;
        int hashMergeError = 0;
        File originalFile = new File(originalZipPath);
        File diffFile = new File(diffPath);
        if (!originalFile.exists() || !diffFile.exists()) {
            mergeCheckRet = -2;
        } else {
            //bundleDir文件夹
            File bundleDir = new File(PackageUtil.toBeSavedMergePathForPackage(model.productCode + "-bundle"));
            if (bundleDir.exists()) {
                FileUtil.deleteFolderAndFile(bundleDir);
            }
            //临时工作区，有jsbundle和assets资源
            File tmpWorkDir = new File(bundleDir, "" + System.currentTimeMillis());
            String tmpWorkPath = tmpWorkDir.getAbsolutePath();
            //创建工作区
            if (!tmpWorkDir.mkdirs()) {
                mergeCheckRet = -3;
            } else {
                //创建存放解压后的originalZip目录
                String originalBundleExtractPath = bundleDir.getAbsolutePath() + "/bundle_files_" + System.currentTimeMillis();
                File originalBundleExtractDir = new File(originalBundleExtractPath);
                boolean extractDirReady;
                if (originalBundleExtractDir.mkdirs()) {
                    extractDirReady = true;
                    LogUtil.e("mergeZipFile", "create original bundle extract dir success, no need for backup dir");
                } else {
                    LogUtil.e("mergeZipFile", "create original bundle extract dir failed, need for backup dir");
                    // Fallback location: a folder named by the current millisecond next to the
                    // original archive.
                    originalBundleExtractDir = new File(originalFile.getParent(), "" + System.currentTimeMillis());
                    extractDirReady = originalBundleExtractDir.mkdirs();
                    if (extractDirReady) {
                        LogUtil.e("mergeZipFile", "backup dir created success");
                    }
                }

                if (!extractDirReady) {
                    mergeCheckRet = -4;
                } else {
                    // step.1.解压原始bundle
                    boolean unzipRet = unzipFile(originalZipPath, originalBundleExtractDir.getAbsolutePath());
                    LogUtil.e("mergeZipFile", "unzip files:originalPath--" + originalZipPath + ", originalBundleExtractDir--" + originalBundleExtractDir.getAbsolutePath() + ", " + unzipRet);
                    if (!unzipRet) {
                        mergeCheckRet = -5;
                    } else {
                        // step.2.解压diff.zip
                        unzipRet = unzipFile(diffPath, tmpWorkPath);
                        LogUtil.e("mergeZipFile", "unzip files:diffPath--" + diffPath + ", tmpWorkPath--" + tmpWorkPath + ", " + unzipRet);
                        if (!unzipRet) {
                            mergeCheckRet = -6;
                        } else {
                            // step.3.遍历原始bundle文件夹的文件
                            Map<String, File> bundleFiles = new HashMap<>();
                            traverseDir(bundleFiles, originalBundleExtractDir, originalBundleExtractDir.getAbsolutePath().length());

                            //获取解压后的diff.zip文件夹
                            String[] fileNames = tmpWorkDir.list();
                            //创建完整zip压缩文件
                            String finalZipName = originalFile.getName();
                            String finalZipPath = tmpWorkPath + "/"+finalZipName;
                            File finalZipFile = new File(finalZipPath);
                            if (fileNames != null && fileNames.length > 0) {
                                LogUtil.e("mergeZipFile", "tmpWorkDir sub files count: "+fileNames.length+"\ntmpWorkDir sub file name："+fileNames[0]);
                                // When the patch unpacked to a single top-level entry, its
                                // contents are lifted into the work root and the wrapper is
                                // removed, so relative paths line up with the original's keys. An
                                // IOException here is printed and the merge goes on.
                                if(fileNames.length == 1){
                                    try {
                                        File mergedFileBundleDir = new File(tmpWorkPath,fileNames[0]);
                                        FileUtil.copyFolder(mergedFileBundleDir.getAbsolutePath(),tmpWorkPath);
                                        FileUtil.delDir(mergedFileBundleDir.getAbsolutePath());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!copyBundleFilesHasDiff(bundleFiles, tmpWorkDir, tmpWorkPath.length())) {
                                    mergeCheckRet = -7;
                                } else {
                                    //merge原始bundle文件和补丁
                                    hashMergeError = mergeFilesInWorkDir(tmpWorkPath, model,false);
                                    LogUtil.e("mergeZipFile", "merge origin & diff & hash file:" + hashMergeError);
                                    if (hashMergeError != 0) {
                                        mergeCheckRet = -8;
                                    } else {
                                        //拷贝bundle文件夹下的剩余文件
                                        boolean allCopySuccess = true;
                                        // Copies originals that had no diff to the same relative
                                        // place in the work area, deleting each source as it goes,
                                        // and stops at the first failed copy. Files added by the
                                        // patch stay as they were unpacked.
                                        for (Map.Entry<String, File> entry : bundleFiles.entrySet()) {
                                            String filePath = tmpWorkPath + "/" + entry.getKey();
                                            File sourceFile = entry.getValue();
                                            allCopySuccess = FileUtil.copyFile(sourceFile.getAbsolutePath(), filePath);
                                            sourceFile.delete();
                                            if (!allCopySuccess) {
                                                break;
                                            }
                                        }
                                        // This removes only the extract folder itself; File.delete
                                        // succeeds only if nothing is left in it.
                                        originalBundleExtractDir.delete();
                                        if (!allCopySuccess) {
                                            mergeCheckRet = -9;
                                        } else {
                                            int mergeErrorCode = 0;
                                            //查找target文件的hash
                                            String originalBundleHashCode = "";
                                            // __fullbundleso.hash in the work root holds the
                                            // expected MD5 of the rebuilt archive. It is read and
                                            // deleted before repacking, so it does not become an
                                            // entry.
                                            for (File f : tmpWorkDir.listFiles()) {
                                                if (StringUtil.equals(f.getName(), "__fullbundleso.hash")) {
                                                    originalBundleHashCode = FileUtil.readFile(f.getAbsolutePath());
                                                    f.delete();
                                                    break;
                                                }
                                            }

                                            //重新压缩文件
                                            boolean zipResult = zipFilesV3(Arrays.asList(tmpWorkDir.listFiles()), finalZipPath);
                                            if(!zipResult){
                                                mergeErrorCode= -10;
                                            } else {

                                                String finalZipFileHash = null;
                                                try {
                                                    finalZipFileHash = getFileMD5(finalZipFile);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                LogUtil.e("mergeZipFile", "targetFileHash :"+originalBundleHashCode);
                                                LogUtil.e("mergeZipFile", "finalZipFileHash :"+finalZipFileHash);

                                                // Passes when the computed MD5 equals the expected
                                                // one ignoring case, or when no expected hash was
                                                // found. Because && binds tighter than ||, an empty
                                                // originalBundleHashCode accepts any result, even a
                                                // null MD5.
                                                if (!StringUtil.isEmpty(finalZipFileHash) && finalZipFileHash.equalsIgnoreCase(originalBundleHashCode) || StringUtil.isEmpty(originalBundleHashCode)) {
                                                    zipResult = FileUtil.copyFile(finalZipPath, targetFilePath);
                                                    if (!zipResult) {
                                                        mergeErrorCode = -101;
                                                    }
                                                } else {
                                                    mergeErrorCode = -11;
                                                }
                                            }

                                            // The repack or hash-check code becomes the result.
                                            // The work area is then deleted, but only on this path
                                            // where patching succeeded; earlier failures leave it
                                            // for the next call, which clears the whole bundle
                                            // folder first.
                                            mergeCheckRet = mergeErrorCode;
                                        }
                                        //清理源目录
                                        FileUtil.deleteFolderAndFile(tmpWorkDir);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        LogUtil.e("mergeZipFile", "ret: "+mergeCheckRet);
        HashMap<String, String> paras = new HashMap<>();
        paras.put("product", model.productName);
        paras.put("pkgURL", model.pkgURL);
        paras.put("pkgId", model.getPkgId());
        paras.put("fromType", "mergeBundle");
        if (mergeCheckRet != 0) {
            paras.put("mergetRet", "" + mergeCheckRet);
        }
        if (hashMergeError != 0) {
            paras.put("mergeError", String.valueOf(hashMergeError));
        }
        // The metric value is always 1; success or failure is told by the mergetRet and mergeError
        // parameters.
        UBTLogUtil.logMetric("o_h5_merget_ret", (double) 1, paras);
        PackageLogUtil.xlgLog(String.format(
                "merge zip-diff，ret=%d, retError=%s", mergeCheckRet, paras.toString()));
        return mergeCheckRet;
    }

    /*---------------------------------------HBC-------------------------------------------*/


    public static List<String> bakMergeIgnoreList(String workDir) {
        // Names to skip when copying a -bak folder; rn_business.hbcbundle is added only when
        // workDir holds rn_business.jsbundle. A new mutable list is returned on each call, so
        // callers can add to it freely.
        List<String> ignoreList = new ArrayList() {{
            add("_xmcd_version.cfg");
            add("rn_business.hbcbundle-bak");
        }};

        ignoreList.add("rn_business_jsbundle_diff.json");

        String workDirFile = workDir + "/rn_business.jsbundle";
        if (new File(workDirFile).exists()) {
            ignoreList.add("rn_business.hbcbundle");
        }
        return ignoreList;
    }

    /**
     * merge origin file and patch in a directory
     */
    private static int mergeFilesInWorkDir(String workDirPath, PackageModel model, boolean workMerge) {
        // Recursively applies every patch under workDirPath. For each regular file X with an
        // X.diff, the patch is applied in place over X, and X's MD5 must then equal the content of
        // X.hash; on success both helper files are deleted. An X.delete marker removes X and the
        // marker. Returns 0, -101 to -103 for a bad folder argument, -104 for a hash mismatch,
        // -105 for a failed patch or -106 when the folder cannot be listed. The first non-zero
        // result stops the loop and is passed up through the recursion.
        if (StringUtil.emptyOrNull(workDirPath)) {
            return -101;
        }
        File workDirFile = new File(workDirPath);
        if (!workDirFile.exists()) {
            return -102;
        }
        if (!workDirFile.isDirectory()) {
            return -103;
        }

        // drop the hbc patch when only the js bundle exists
        if (model != null && "ReactNative".equals(model.packageType)) {
            // Applies to packageType "ReactNative" with useHermesDiff set. In a folder holding
            // rn_business.jsbundle but no rn_business.hbcbundle, the hbc .hash and .diff and the
            // _crn_config_v6 file are deleted, and useHermesDiff is cleared on the shared model.
            // The test runs in every folder the recursion visits, and the cleared flag affects
            // later folders and the final writeHermesInfo step.
            String hbcPath = workDirPath + File.separator + "rn_business.hbcbundle";
            File hbcFile = new File(hbcPath);
            String jsBundlePath = workDirPath + File.separator + "rn_business.jsbundle";
            File jsBundleFile = new File(jsBundlePath);

            if (model.useHermesDiff && jsBundleFile.exists() && !hbcFile.exists()) {
                String hashFilePath = hbcPath + ".hash";
                File hashFile = new File(hashFilePath);
                if (hashFile.exists()) {
                    hashFile.delete();
                }

                String diffFilePath = hbcPath + ".diff";
                File diffFile = new File(diffFilePath);
                if (diffFile.exists()) {
                    diffFile.delete();
                }

                String packageTypeFilePath = workDirPath + "/_crn_config_v6";
                if (FileUtil.isFileExist(packageTypeFilePath)) {
                    FileUtil.delFile(packageTypeFilePath);
                }

                model.useHermesDiff = false;
            }
        }


        // traverse all files and make merge for every file with patch
        int mergeRet = 0;
        // The list is taken once, so entries such as X.diff and X.hash that were deleted earlier
        // in this loop still come up. For them no .diff or .delete sibling exists, so they pass
        // through untouched.
        File files[] = workDirFile.listFiles();
        if (files != null) { // handle every file
            for (File itemFile : files) {
                LogUtil.e("mergeZipFile-mergeFilesInWorkDir","item: "+workDirPath);
                if (itemFile.isDirectory()) { // traverse directory recursively
                    // A subfolder's result overwrites mergeRet and is tested by the break below,
                    // so a failure deep in the tree stops the whole walk.
                    mergeRet = mergeFilesInWorkDir(itemFile.getAbsolutePath(), model,workMerge);
                } else {
                    String originalFilePath = itemFile.getAbsolutePath();
                    String patchFilePath = originalFilePath + ".diff";
                    File patchFile = new File(patchFilePath);
                    if (patchFile.exists()) {
                        if (mergeHook != null) {
                            mergeHook.mergeFile(patchFilePath, ".diff");
                        }

                        // Source and target are the same path, so X is overwritten by the patched
                        // result.
                        int patchRet = PatchUtils.patch(originalFilePath, originalFilePath,
                                patchFilePath, model);
                        if (patchRet == 0) { // merge patch success, then check md5
                            final String hashFilePath = originalFilePath + ".hash";
                            File hashFile = new File(hashFilePath);
                            // The MD5 of the patched file is compared with this text ignoring
                            // case.
                            String hashContent = FileUtil.readFile(hashFilePath);
                            LogUtil.e("mergeZipFile-mergeFilesInWorkDir","hashContent: "+hashContent);
                            File mergedFile = new File(originalFilePath);
                            // get hash code
                            String fileMD5 = null;
                            try {
                                fileMD5 = getFileMD5(mergedFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogUtil.e("mergeZipFile-mergeFilesInWorkDir", "merged file md5: "+fileMD5);

                            // The diff is deleted once patching returned 0, whether or not the
                            // hash then matches.
                            if (patchFile.exists()) {
                                patchFile.delete();
                            }
                            // consistence check
                            if (!StringUtil.isEmpty(fileMD5) && fileMD5.equalsIgnoreCase(hashContent)) { // no problem
                                LogUtil.e("mergeZipFile-mergeFilesInWorkDir","fileName: "+itemFile.getName()+", hash："+fileMD5);

                                if (hashFile.exists()) {
                                    hashFile.delete();
                                }
                                mergeRet = 0;
                            } else { // delete wrong file and report error
                                // On a mismatch the patched X is deleted and X.hash kept; the
                                // metric carries both values, and -104 ends the merge.
                                if (mergedFile.exists()) {
                                    mergedFile.delete();
                                }
                                HashMap<String, Object> paras = new HashMap<>();
                                if (model != null) {
                                    paras.put("productName", StringUtil.isEmpty(model.productCode) ? "" : model.productCode);
                                    paras.put("pkgURL", StringUtil.isEmpty(model.pkgURL) ? "" : model.pkgURL);
                                    paras.put("pkgId", StringUtil.isEmpty(model.getPkgId()) ? "" : model.getPkgId());
                                    paras.put("workMerge", workMerge);
                                }
                                try {
                                    paras.put("oldFilePath", originalFilePath);
                                    paras.put("newFilePath", originalFilePath);
                                    paras.put("newFileMD5", fileMD5);
                                    paras.put("patchFilePath", patchFilePath);
                                    paras.put("patchFileMD5", hashContent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                UBTLogUtil.logMetric("o_h5_merge_error_hash", 1, paras);
                                mergeRet = -104;
                            }
                        } else { // merge failed
                            // A failed patch of the hbc bundle while useHermesDiff is set is not
                            // an error. The bundle, its diff and hash, and _crn_config_v6 are
                            // deleted, the model flag is cleared and the loop goes on with 0. Any
                            // other failure is reported with the PatchUtils code and returns -105.
                            if (originalFilePath.contains("rn_business.hbcbundle") && model.useHermesDiff) {
                                model.useHermesDiff = false;
                                if (patchFile.exists()) {
                                    patchFile.delete();
                                }
                                File originalFile = new File(originalFilePath);
                                if (originalFile.exists()) {
                                    originalFile.delete();
                                }
                                String originalHashFilePath = originalFilePath + ".hash";
                                File originalHashFile = new File(originalHashFilePath);
                                if (originalHashFile.exists()) {
                                    originalHashFile.delete();
                                }

                                String packageTypeFilePath = workDirPath + "/_crn_config_v6";
                                if (FileUtil.isFileExist(packageTypeFilePath)) {
                                    FileUtil.delFile(packageTypeFilePath);
                                }

                                mergeRet = 0;
                            } else {
                                HashMap<String, Object> paras = new HashMap<>();
                                paras.put("errorCode", patchRet);
                                paras.put("oldFilePath", originalFilePath);
                                paras.put("newFilePath", originalFilePath);
                                paras.put("patchFilePath", patchFilePath);
                                UBTLogUtil.logMetric("o_package_patch_merge_error", 1, paras);
                                LogUtil.e("BSMergeRet","failed: ["+originalFilePath+"]_vs_["+patchFilePath+"]");
                                mergeRet = -105;
                            }
                        }
                    }

                    //delete origin-deleted file with a .delete flag
                    String deleteFlagFilePath = originalFilePath + ".delete";
                    File deleteFlagFile = new File(deleteFlagFilePath);
                    if (deleteFlagFile.exists()) {
                        // The outcome of both deletions is only logged and never changes mergeRet.
                        boolean itemDeleteSuccess = itemFile.delete();
                        boolean itemFlagDeleteSuccess = deleteFlagFile.delete();
                        LogUtil.e("mergeZipFile-mergeFilesInWorkDir", "itemDeleteSuccess: "+itemDeleteSuccess+", itemFlagDeleteSuccess："+itemFlagDeleteSuccess);
                    }
                }
                if (mergeRet != 0) {
                    break;
                }
            }
        } else { // list files returns null, then report error
            mergeRet = -106;
        }

        // Runs at every recursion level that finished with 0, passing that level's folder. It
        // needs one of the diff flags still set and a non-empty localHermesVersion.
        if (mergeRet == 0 && (model.useHermesDiff || model.useHermesDiffV2())
                && StringUtil.isNotEmpty(model.localHermesVersion)) {
            HermesUtil.INSTANCE.writeHermesInfo(model, workDirPath);
        }

        return mergeRet;
    }

    /**
     * @param diffPath diff file path
     * @param model        PackageModel instance
     * @param workDir      current work directory of the package
     * @return return error if merge fail else return PackageError.None(0)
     */
    public static PackageError mergePatchFileForInstallWorkDirectly(final String diffPath,
                                                                    PackageModel model,
                                                                    String workDir) {

        // 1. check input parameters
        if (workDir.contains("-bak")) {
            // A work folder whose path contains "-bak" is merged by mergeHybridFile into the
            // backup path. On success, the module folder from getHybridModuleDirectoryPath is
            // deleted and workDir is renamed onto it. A failed rename becomes
            // Hybrid_Rename_Work_Dir and is reported with metric value -11.
            PackageError mergeRet = mergeHybridFile(diffPath, model, workDir);
            int errorCode = -11;
            if (mergeRet == PackageError.None) {
                String workDirPath = PackageUtil.getHybridModuleDirectoryPath(model.productName);
                File workingDir = new File(workDirPath);
                if (workingDir.exists()) {
                    FileUtil.deleteFolderAndFile(workingDir);
                }
                workingDir = new File(workDirPath);
                boolean isSuccess = new File(workDir).renameTo(workingDir);
                if (!isSuccess) {
                    mergeRet = PackageError.Hybrid_Rename_Work_Dir;
                }
                if (mergeRet != PackageError.None) {
                    HashMap<String, Object> paras = new HashMap<>();
                    paras.put("orignalWorgkDir", workDir);
                    paras.put("workDir", workDirPath);
                    paras.put("productName", model.productName);
                    paras.put("pkgURL", model.pkgURL);
                    paras.put("pkgId", model.getPkgId());
                    paras.put("workMerge", true);
                    paras.put("errorCode", "" + mergeRet);
                    paras.put("fromType", model.packageType);
                    paras.put("installToWorkDirectly", "1");
                    UBTLogUtil.logMetric("o_h5_work_merget_ret_error", errorCode, paras);
                }
            }
            return mergeRet;
        }
        // For a normal work folder, the steps are: copy it into the temporary merge area without
        // the ignored names, unzip the patch on top, and patch with workMerge true. The product
        // folder is then moved to the work path, and the old backup folder is deleted on success.
        // The return is None only when stepRet ends at 0.
        if (StringUtil.emptyOrNull(diffPath) || model == null) {
            return PackageError.Unknown;
        }

        PackageError ret = PackageError.Unknown;
        int stepRet = 0;

        // 2. make and clean merged directory for temporary folder
        String tmpMergedDirPath = PackageUtil.toBeSavedMergePathForPackage(model.productCode);
        File mergedDir = new File(tmpMergedDirPath);
        if (mergedDir.exists()) {
            FileUtil.deleteFolderAndFile(mergedDir);
        }

        // 3. prepare working directory to tmp-merged/ directory
        if (new File(workDir).exists()) {
            if (!mergedDir.exists()) {
                mergedDir.mkdir();
            }

            // Copied work content goes into tmp/<productName>, and any leftover of that folder is
            // deleted first.
            String mergeWorkDir = tmpMergedDirPath + "/" + model.productName;
            File mergeWorkDirFile = new File(mergeWorkDir);
            if (mergeWorkDirFile.exists()) {
                FileUtil.deleteFolderAndFile(mergeWorkDirFile);
            }
            mergeWorkDirFile.mkdir();

            // The list is new on every call, so the additions below never leak into other merges.
            List<String> ignoreList = workMergeIgnoreListForInstallWorkDirectly(workDir);

            //开启忽略RN资源拷贝
            if (PackageV3Config.enableIgnoreResCopy()) {
                // With resource copying turned off, assets and fonts stay out of the copy, and
                // model.ignoreRNRes records that choice for later stages.
                ignoreList.add("assets");
                ignoreList.add("fonts");
                model.ignoreRNRes = true;
            }

            // An expected hbc patch is applied in place to the original rn_business.hbcbundle, so
            // that file must be copied and its name is taken off the list.
            if (model.useHermesDiff || model.useHermesDiffV2()) {
                ignoreList.remove("rn_business.hbcbundle");
            }

            if (!copySubFilesAndDirsWrap(workDir, mergeWorkDir + "/", ignoreList)) {
                ret = PackageError.Hybrid_Copy_Work;
                stepRet = -13;
            } else {
                stepRet = 0;
            }
        } else {
            ret = PackageError.Hybrid_Work_Not_Exist;
            stepRet = -17;
        }

        // 4. unzip patchFile to tmp-merge/ directory
        if (stepRet == 0) {
            File thePatchFile = new File(diffPath);
            if (thePatchFile.exists()) {
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                stepRet = unzipFile(diffPath, tmpMergedDirPath) ? 0 : -14;
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Download_File;
                }
            } else {
                LogUtil.e("PackageLog: fatal error, pkg not exist");
                ret = PackageError.Hybrid_Unzip_Download_File;
                stepRet = -14;
            }
        }

        // 5. merge concrete patch
        int patchMergeRet = 0;
        if (stepRet == 0) {
            File[] directoryFiles = mergedDir.listFiles();
            if (directoryFiles != null && directoryFiles.length == 1) { // only one sub-directory
                // workMerge true marks any hash-mismatch metric as coming from a work-folder
                // merge.
                patchMergeRet = mergeFilesInWorkDir(tmpMergedDirPath, model, true);
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (patchMergeRet != 0) {
                    ret = PackageError.Hybrid_Merge_Patch_Dir;
                    stepRet = -15;
                }
            } else {
                ret = PackageError.PackageError_Hybrid_Merge_Patch_Dir;
                stepRet = -1;
            }
        }

        // 6. rename tmp-merged/ to merged/
        String workDirPath = PackageUtil.workPathForPackage(model.productCode);
        // The current work path is deleted before the rename, so a failed rename leaves the
        // product without a work folder.
        if (stepRet == 0) {
            File renamedDir = new File(workDirPath);
            if (renamedDir.exists()) {
                FileUtil.deleteFolderAndFile(renamedDir);
            }
            boolean renameSuccess =
                    (new File(tmpMergedDirPath + "/" + model.productCode)).renameTo(renamedDir);
            stepRet = renameSuccess ? 0 : -16;
            if (stepRet != 0) {
                ret = PackageError.Hybrid_Rename_Bak_Dir;
            }
        }

        // 7. clean tmp-merged/ directory
        FileUtil.deleteFolderAndFile(new File(tmpMergedDirPath));

        // 8. clean patch download dir
        FileUtil.deleteFolderAndFile(new File(diffPath));

        // 9. merge check
        if (stepRet == 0) {
            boolean mergedCheck = mergeResultCheck(workDirPath);
            if (!mergedCheck) {
                Map<String, Object> paras = new HashMap<>();
                paras.put("dirPath", workDirPath);
                paras.put("workMerge", true);
                File filesDir = new File(workDirPath);
                if (filesDir.exists() && filesDir.isDirectory()) {
                    String[] resourceList = filesDir.list();
                    if (resourceList != null) {
                        StringBuilder builder = new StringBuilder();
                        for (String resourceName : resourceList) {
                            builder.append(resourceName + ",");
                        }
                        paras.put("allSubFiles", builder.toString());
                    }
                }
                paras.put("installToWorkDirectly", "1");
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
                ret = PackageError.Hybrid_Merge_Check_Failed;

                FileUtil.deleteFolderAndFile(new File(workDirPath));
            } else {
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                ret = PackageError.None;

                // write package info to package info file locate in package root directory
                PackageUtil.writePackageInfo(model, workDirPath);
            }
            if (ret != PackageError.None) {
                stepRet = -17;
            }
        }

        // 10.清除旧的bak目录
        String productOldBakDirPath = PackageUtil.toBeRenamedBackPathForPackage(model.productName);

        // The old backup folder is removed only after a fully successful merge, so a failure keeps
        // it available.
        if (stepRet == 0) {
            if (new File(productOldBakDirPath).exists()) {
                FileUtil.deleteFolderAndFile(new File(productOldBakDirPath));
            }
        }

        HashMap<String, Object> paras = new HashMap<>();
        paras.put("productName", model.productName);
        paras.put("pkgURL", model.pkgURL);
        paras.put("pkgId", model.getPkgId());
        paras.put("workMerge", true);
        if (stepRet != 0) {
            paras.put("errorCode", "" + ret);
            paras.put("mergetRet", "" + stepRet);
        }
        if (patchMergeRet != 0) {
            paras.put("mergeError", String.valueOf(patchMergeRet));
        }
        paras.put("fromType", model.packageType);
        paras.put("installToWorkDirectly", "1");
        // The metric value is stepRet, which is 0 on success.
        UBTLogUtil.logMetric("o_h5_merget_ret", stepRet, paras);

        PackageLogUtil.xlgLog(String.format(
                "Package merge diffFile=%s, ret=%d, retError=%s", diffPath, stepRet, ret
                        .description));
        return stepRet == 0 ? PackageError.None : ret;
    }

    /**
     * Returns a new mutable list with four fixed names on every call. rn_business.hbcbundle is
     * included by default, and the caller removes it when an hbc patch is expected.
     */
    public static List<String> workMergeIgnoreListForInstallWorkDirectly(String workDir) {
        List<String> ignoreList =
                new ArrayList() {{
                    add("_xmcd_version.cfg");
                    add("rn_business.hbcbundle-bak");
                    add("rn_business_jsbundle_diff.json");
                    add("rn_business.hbcbundle");
                }};

        return ignoreList;
    }

    /**
     * Work-folder variant of mergeHybridFile: the original comes from copying workDir, without the
     * ignored names, instead of unzipping a full package. The patch is unzipped on top and applied
     * with workMerge true, and the product folder is renamed to the backup path. The temporary
     * folder and the downloaded patch are always deleted. The result folder is checked, given
     * package info on success and deleted on failure, and the return is None only when
     * mergeCheckRet ends at 0.
     */
    public static PackageError mergeHybridFile(String diffPath, PackageModel model, String workDir) {
        PackageError ret = PackageError.Unknown;

        // 1. check input parameters
        if (StringUtil.emptyOrNull(diffPath) || model == null) {
            return ret;
        }

        // 2. make and clean merged directory for temporary folder
        String tmpMergedDirPath = PackageUtil.toBeSavedMergePathForPackage(model.productCode);
        File mergedDir = new File(tmpMergedDirPath);
        if (mergedDir.exists()) {
            FileUtil.deleteFolderAndFile(mergedDir);
        }

        // 3. copy origin/__productName__
        int stepRet = 0;
        if (new File(workDir).exists()) {
            if (!mergedDir.exists()) {
                mergedDir.mkdir();
            }
            String mergeWorkDir = tmpMergedDirPath + "/" + model.productName;
            File mergeWorkDirFile = new File(mergeWorkDir);
            if (mergeWorkDirFile.exists()) {
                FileUtil.deleteFolderAndFile(mergeWorkDirFile);
            }
            mergeWorkDirFile.mkdir();

            List<String> ignoreList;
            // A -bak source uses bakMergeIgnoreList. Any other source copies the shared template
            // into a new list, so the additions below stay local.
            if (workDir.contains("-bak")) {
                ignoreList = bakMergeIgnoreList(workDir);
            } else {
                ignoreList = new ArrayList<>(workMergeIgnoreList);
            }

            //开启忽略RN资源拷贝
            if (PackageV3Config.enableIgnoreResCopy()) {
                // With resource copying turned off, assets and fonts are skipped. When a jsbundle
                // exists, the hbc bundle and the jsbundle diff json are skipped too, and
                // model.ignoreRNRes records the choice.
                ignoreList.add("assets");
                ignoreList.add("fonts");

                //存在jsbundle时忽略hbc相关文件
                String workDirFile = workDir + "/rn_business.jsbundle";
                if (new File(workDirFile).exists()) {
                    ignoreList.add("rn_business.hbcbundle");
                    ignoreList.add("rn_business_jsbundle_diff.json");
                }
                model.ignoreRNRes = true;
            }

            // An expected hbc patch needs the original hbc bundle in the copy, so its name is
            // taken off the list.
            if (model.useHermesDiff || model.useHermesDiffV2()) {
                ignoreList.remove("rn_business.hbcbundle");
            }

            if (!copySubFilesAndDirsWrap(workDir, mergeWorkDir + "/", ignoreList)) {
                ret = PackageError.Hybrid_Copy_Work;
                stepRet = -13;
            }
        } else {
            ret = PackageError.Hybrid_Work_Not_Exist;
            stepRet = -17;
        }

        // 4. unzip download hybrid to tmp-merge/ directory
        if (stepRet == 0) {
            File theOriginalZipFile = new File(diffPath);
            if (theOriginalZipFile.exists()) {
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                stepRet = unzipFile(diffPath, tmpMergedDirPath) ? 0 : -14;
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (stepRet != 0) {
                    ret = PackageError.Hybrid_Unzip_Download_File;
                }
            } else {
                LogUtil.e("PackageLog: fatal error, pkg not exist");
                ret = PackageError.Hybrid_Unzip_Download_File;
                stepRet = -14;
            }
        }

        // merge concrete patch
        int patchMergeRet = 0;
        if (stepRet == 0) {
            File[] directoryFiles = mergedDir.listFiles();
            // After the copy and the unzip, exactly one top-level folder must exist; otherwise the
            // merge fails with -1.
            if (directoryFiles != null && directoryFiles.length == 1) { // only one sub-directory
                patchMergeRet = mergeFilesInWorkDir(tmpMergedDirPath, model, true);
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                if (patchMergeRet != 0) {
                    ret = PackageError.Hybrid_Merge_Patch_Dir;
                    stepRet = -15;
                }
            } else {
                ret = PackageError.PackageError_Hybrid_Merge_Patch_Dir;
                stepRet = -1;
            }
        }

        // 5. rename tmp-merged/ to merged/
        String renamedBakDirPath = PackageUtil.toBeRenamedBackPathForPackage(model.productCode);
        // Any earlier backup folder is deleted so the rename has a free target.
        if (stepRet == 0) {
            File renamedBakDir = new File(renamedBakDirPath);
            if (renamedBakDir.exists()) {
                FileUtil.deleteFolderAndFile(renamedBakDir);
            }
            boolean renameSuccess =
                    (new File(tmpMergedDirPath + "/" + model.productCode)).renameTo(renamedBakDir);
            stepRet = renameSuccess ? 0 : -16;
            if (stepRet != 0) {
                ret = PackageError.Hybrid_Rename_Bak_Dir;
            }
        }

        // 6. clean tmp-merged/ directory
        FileUtil.deleteFolderAndFile(new File(tmpMergedDirPath));

        // 7. clean hybrid download dir
        FileUtil.deleteFolderAndFile(new File(diffPath));

        // 8. merge check
        int mergeCheckRet = stepRet;
        if (stepRet == 0) {
            boolean mergedCheck = mergeResultCheck(renamedBakDirPath);
            if (!mergedCheck) {
                Map<String, Object> paras = new HashMap<>();
                paras.put("dirPath", renamedBakDirPath);
                paras.put("workMerge", true);
                File renamedDir = new File(renamedBakDirPath);
                if (renamedDir.exists() && renamedDir.isDirectory()) {
                    String[] resourceList = renamedDir.list();
                    if (resourceList != null) {
                        StringBuilder builder = new StringBuilder();
                        for (String resourceName : resourceList) {
                            builder.append(resourceName + ",");
                        }
                        paras.put("allSubFiles", builder.toString());
                    }
                }
                UBTLogUtil.logDevTrace("o_package_mergecheck_fail", paras);
                ret = PackageError.Hybrid_Merge_Check_Failed;

                FileUtil.deleteFolderAndFile(new File(renamedBakDirPath));
            } else {
                if(model.installCostTime != null){
                    model.installCostTime.add(System.currentTimeMillis());
                }
                ret = PackageError.None;

                // write package info to package info file locate in package root directory
                PackageUtil.writePackageInfo(model, renamedBakDirPath);
            }
            if (ret != PackageError.None) {
                mergeCheckRet = -17;
            }
        }


        // The metric value is mergeCheckRet, and workMerge true marks it as coming from the
        // work-folder path.
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("productName", model.productName);
        paras.put("pkgURL", model.pkgURL);
        paras.put("pkgId", model.getPkgId());
        paras.put("workMerge", true);
        if (mergeCheckRet != 0) {
            paras.put("errorCode", "" + ret);
            paras.put("mergetRet", "" + mergeCheckRet);
        }
        if (patchMergeRet != 0) {
            paras.put("mergeError", String.valueOf(patchMergeRet));
        }
        paras.put("fromType", model.packageType);
        UBTLogUtil.logMetric("o_h5_merget_ret", mergeCheckRet, paras);
        PackageLogUtil.xlgLog(String.format(
                "Package merge diffFile=%s, ret=%d, retError=%s", diffPath, mergeCheckRet, ret
                        .description));

        return mergeCheckRet == 0 ? PackageError.None : ret;

    }
}
