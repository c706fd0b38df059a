/*
 * Installs Flutter hotfix packages on Android by rebuilding the app's Dart library and
 * flutter_assets from binary diffs against the copies shipped in the APK, and reports which
 * package version is active. A downloaded zip is unpacked into a staging folder. There libapp.so
 * is patched and MD5-checked, asset diffs are applied to a copy of the in-app assets and
 * re-zipped, and the package id is written to cflutter.version before the folder is renamed into
 * place. When a live hotfix folder already exists, the result is staged under the _bak folder
 * instead, and installFlutterAndroidHotfixFromBak later swaps it in. The static INSTALL_FLUTTER
 * flag gates both install paths.
 */
package ctrip.android.pkg;

import ctrip.android.bsd.BsdJNI;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AssetUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PackageFlutterAndroidHotfixManager {
    public static final String FLUTTER_ANDROID_HOTFIX_FOLDER_NAME = "flutterAndroidHotfix";
    public static final String FLUTTER_ANDROID_HOTFIX_APP_ASSETS_FOLDER_NAME = "flutterAndroidHotfix_appAssets";
    public static final String FLUTTER_ANDROID_HOTFIX_SO_NAME = "libappfix.so";
    public static final String FLUTTER_ANDROID_HOTFIX_VERSION_FILE_NAME = "cflutter.version";
    /**
     * Checked by both install methods. When false, downloads are discarded with a None result and
     * staged backups are left unused. Nothing in this class sets it.
     */
    public static boolean INSTALL_FLUTTER;

    /**
     * Picks the ABI subfolder of the hotfix package whose libapp.so diff matches this device:
     * arm64-v8a on 64-bit devices, armeabi-v7a otherwise.
     */
    private static String getArchName() {
        String arch;
        if (DeviceUtil.is64Bit()) {
            arch = "arm64-v8a";
        } else {
            arch = "armeabi-v7a";
        }
        return arch;
    }

    /**
     * Runs the whole install pipeline and returns the first error met, leaving any partial staging
     * folder on disk. The caller decides what happens to the zip.
     */
    private static PackageError doInstallFlutterAndroidHotfix(PackageModel pkgModel, String zipFilePath) {
        String hotFixFolder = PackageUtil.getFlutterAbsolutePath() + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME;
        String hotFixBakFolder;
        // If a live hotfix folder exists, the new build is staged in the _bak folder so the live
        // files are not replaced here. Otherwise it is built straight into the live location.
        if (FileUtil.isFileExist(hotFixFolder)) {
            hotFixBakFolder = hotFixFolder + "_bak";
        } else {
            hotFixBakFolder = hotFixFolder;
        }
        // For product P and package id 123 the staging folder is <workFolder>/P_123. It is wiped
        // first so leftovers from an earlier failed attempt cannot mix into this one, and a failed
        // mkdirs is reported as an unzip error.
        String unzippedFolderPath = hotFixBakFolder + "/" + pkgModel.getProductName() + "_" + pkgModel.getPkgId();
        FileUtil.delDir(unzippedFolderPath);
        if (!new File(unzippedFolderPath).mkdirs()) {
            return PackageError.FlutterAndroidHotFix_UNZIP;
        }

        if (!PackageDiffUtil.unzipFile(zipFilePath, unzippedFolderPath)) {
            return PackageError.FlutterAndroidHotFix_UNZIP;
        }

        // The so patch is mandatory: a package without libapp.so.diff and libapp.so.hash for this
        // ABI fails here, before any asset work.
        PackageError mergeFlutterAppSoError = mergeFlutterAppSo(pkgModel, unzippedFolderPath);
        if (mergeFlutterAppSoError != PackageError.None) {
            return mergeFlutterAppSoError;
        }

        // assets
        String inAppFlutterAssetsFolder = PackageUtil.getFlutterAbsolutePath() + FLUTTER_ANDROID_HOTFIX_APP_ASSETS_FOLDER_NAME + "/flutter_assets";
        // The shipped flutter_assets are extracted from the APK once into a cached folder and
        // reused. Each install copies that cache into the staging folder as the base that asset
        // diffs are applied to.
        String hotfixAssetsFolder = unzippedFolderPath + "/" + pkgModel.getProductName() + "/flutter_assets";
        String hotfixAssetsFolderOutput = unzippedFolderPath + "/flutter_assets";
        String hotfixAssetsZipFilePath = unzippedFolderPath + "/flutter_assets.zip";

        File hotfixAssetsFolderFile = new File(hotfixAssetsFolder);
        // Asset work happens only when the package contains <product>/flutter_assets; otherwise
        // only the patched so and the version file are installed.
        if (hotfixAssetsFolderFile.exists()) {
            if (!new File(inAppFlutterAssetsFolder).exists()) {
                if (!FileUtil.copyAssetFolder("flutter_assets", inAppFlutterAssetsFolder)) {
                    return PackageError.FlutterAndroidHotFix_Copy_Assets_Fail;
                }
            }
            try {
                FileUtil.copyFolder(inAppFlutterAssetsFolder, hotfixAssetsFolderOutput);
            } catch (IOException e) {
                return PackageError.FlutterAndroidHotFix_Copy_Assets_Fail;
            }
            // Must run after the copy, because .diff entries patch files in the copied output and
            // .delete entries remove them.
            PackageError mergeFlutterAssetsError = mergeFlutterAssets(hotfixAssetsFolder, hotfixAssetsFolderOutput);
            if (mergeFlutterAssetsError != PackageError.None) {
                return mergeFlutterAssetsError;
            }
            // 把合并后的 flutter_assets 文件夹移到 assets 文件夹下面，并归档成 zip 文件
            File hotfixAssetsFolderContentFile = new File(unzippedFolderPath + "/" + pkgModel.getProductName() + "/assets");
            // The merged tree is moved to <product>/assets/flutter_assets, and that assets folder
            // is zipped to flutter_assets.zip at the staging root. A failed move or zip returns
            // Zip_Assets_Fail.
            hotfixAssetsFolderContentFile.mkdirs();
            boolean success = new File(hotfixAssetsFolderOutput).renameTo(new File(hotfixAssetsFolderContentFile.getAbsolutePath() + "/flutter_assets"));
            boolean success2 = FileUtil.zipFileAtPath(new String[]{hotfixAssetsFolderContentFile.getAbsolutePath()}, hotfixAssetsZipFilePath);
            if (!success || !success2) {
                return PackageError.FlutterAndroidHotFix_Zip_Assets_Fail;
            }
        }

        // 把版本号信息写入到文件中去
        if (!FileUtil.writeToFile(pkgModel.getPkgId(), unzippedFolderPath + "/" + FLUTTER_ANDROID_HOTFIX_VERSION_FILE_NAME)) {
            return PackageError.FlutterAndroidHotFix_Merge_Assets_Write_Version_Fail;
        }

        // 重命名文件夹
        File hotFixDestiFile = new File(hotFixBakFolder + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME);
        // The staging folder is renamed to <workFolder>/flutterAndroidHotfix, replacing any
        // earlier result there. With a live folder present this gives
        // flutterAndroidHotfix_bak/flutterAndroidHotfix, which installFlutterAndroidHotfixFromBak
        // later moves into place.
        if (hotFixDestiFile.exists()) {
            FileUtil.delDir(hotFixDestiFile.getAbsolutePath());
        }
        if (!new File(unzippedFolderPath).renameTo(hotFixDestiFile)) {
            return PackageError.FlutterAndroidHotFix_Rename;
        }
        
        return PackageError.None;
    }

    /**
     * Entry point for a freshly downloaded zip. A null model or product code returns Unknown
     * without touching the zip. The zip is deleted when installing is disabled or the install
     * fails, and kept on success. Every attempted install is logged with its result as a download
     * metric tagged fromDownload.
     */
    public static PackageError installFlutterAndroidHotfixFromDownload(PackageModel pkgModel, String zipFilePath) {
        if (pkgModel == null || pkgModel.productCode == null) {
            return PackageError.Unknown;
        }
        if (!INSTALL_FLUTTER) {
            new File(zipFilePath).delete();
            return PackageError.None;
        }
        PackageError result = doInstallFlutterAndroidHotfix(pkgModel, zipFilePath);
        if (result != PackageError.None) {
            new File(zipFilePath).delete();
        }
        HashMap<String, String> extendParams = new HashMap<>();
        extendParams.put("installFrom", "fromDownload");
        PackageLogUtil.logDownloadMetrics("o_h5_flutter_hotfix_install", 1.0, pkgModel,
                result, extendParams);
        return result;
    }

    /**
     * Promotes a staged build by deleting the live hotfix folder and renaming the _bak folder over
     * it. Returns true only when the flag is on, a _bak folder exists and the rename succeeds. The
     * metric is logged only when a _bak folder was found, against the newest package model for the
     * product.
     */
    public static boolean installFlutterAndroidHotfixFromBak(String productCode) {
        boolean flutterInstallSuccess = false;
        if (!INSTALL_FLUTTER) {
            return flutterInstallSuccess;
        }
        String hotFixFolder = PackageUtil.getFlutterAbsolutePath() + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME;
        String hotFixBakFolder = PackageUtil.getFlutterAbsolutePath() + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME + "_bak";
        if (FileUtil.isFileExist(hotFixBakFolder)) {
            PackageError resultError = PackageError.None;
            File hotFixDestiFile = new File(hotFixFolder);
            // The old live folder is removed first, since renameTo onto an existing non-empty
            // directory fails. If the rename then fails, the app is left with no hotfix folder.
            if (hotFixDestiFile.exists()) {
                FileUtil.delDir(hotFixDestiFile.getAbsolutePath());
            }
            if (!new File(hotFixBakFolder).renameTo(hotFixDestiFile)) {
                resultError = PackageError.FlutterAndroidHotFix_Rename;
            }

            flutterInstallSuccess =  resultError == PackageError.None;
            PackageModel model = PackageUtil.getNewestPackageModelForProduct(productCode);
            HashMap<String, String> extendParams = new HashMap<>();
            extendParams.put("installFrom", "fromBak");
            PackageLogUtil.logDownloadMetrics("o_h5_flutter_hotfix_install", 1.0, model,
                    resultError, extendParams);
        }
        return flutterInstallSuccess;
    }

    /**
     * Rebuilds libapp.so for this device's ABI by applying the package's bsdiff patch to the
     * libapp.so in the app's native library dir, writing libappfix.so at the staging root. A
     * missing diff or hash gives FlutterAndroidHotFix_File, and a missing base so gives
     * So_Not_Found.
     */
    private static PackageError mergeFlutterAppSo(PackageModel pkgModel, String unzippedFolderPath) {
        String unzippedArchFolderPath = unzippedFolderPath + "/" + pkgModel.getProductName() + "/" + getArchName();
        File diffFile = new File(unzippedArchFolderPath + "/libapp.so.diff");
        File hashFile = new File(unzippedArchFolderPath + "/libapp.so.hash");
        if (!diffFile.exists() || !hashFile.exists()) {
            // 没有差量化文件
            return PackageError.FlutterAndroidHotFix_File;
        }
        File inAppFlutterSoFile = new File(FoundationContextHolder.getApplication().getApplicationInfo().nativeLibraryDir + "/libapp.so");
        if (!inAppFlutterSoFile.exists()) {
            // 没有基包的 so 文件
            return PackageError.FlutterAndroidHotFix_So_Not_Found;
        }
        File newSoFile = new File(unzippedFolderPath + "/" + FLUTTER_ANDROID_HOTFIX_SO_NAME);
        int bspatchResult = BsdJNI.bspatch(inAppFlutterSoFile.getAbsolutePath(),
                newSoFile.getAbsolutePath(), diffFile.getAbsolutePath());
        // A nonzero bspatch code is reported with all three paths before the error is returned.
        // The output file must also exist even when the code is 0.
        if (bspatchResult != 0) {
            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put("errorCode", bspatchResult);
            extraMap.put("oldFilePath", inAppFlutterSoFile.getAbsolutePath());
            extraMap.put("newFilePath", newSoFile.getAbsolutePath());
            extraMap.put("patchFilePath", diffFile.getAbsolutePath());
            UBTLogUtil.logMetric("o_package_patch_merge_error", 1, extraMap);
        }
        if (bspatchResult != 0 || !newSoFile.exists()) {
            return PackageError.FlutterAndroidHotFix_Merge_Fail;
        }
        // MD5 Check
        String hashString = FileUtil.file2String(hashFile);
        // The hash file holds the expected MD5 of the rebuilt so. It is compared with the computed
        // one ignoring case, so a patch applied against a different base library is rejected.
        String newSoFileMD5 = PackageDiffUtil.getFileMD5(newSoFile);
        if (!StringUtil.equalsIgnoreCase(hashString, newSoFileMD5)) {
            return PackageError.FlutterAndroidHotFix_Merge_MD5_Check;
        }
        return PackageError.None;
    }

    /**
     * Walks the unpacked asset tree recursively and mirrors it onto the destination copy, stopping
     * at the first failure. Changes already made to the destination stay in place. An empty or
     * unreadable source folder counts as success.
     */
    private static PackageError mergeFlutterAssets(String unzippedSrcFolderPath, String destiOutputFolderPath) {
        // 遍历源文件夹下的所有文件
        File[] subFileArray = new File(unzippedSrcFolderPath).listFiles();
        if (subFileArray != null && subFileArray.length > 0) {
            for (File subFile : subFileArray) {
                String subFileName = subFile.getName();
                // .hash files are not applied themselves; each is read when its matching .diff is
                // processed.
                if (subFileName.endsWith(".hash")) {
                    // 这个文件不处理
                    continue;
                }
                String targetFileName = subFileName;
                // The destination name drops the marker suffix: img/a.png.diff targets img/a.png
                // and img/b.png.delete targets img/b.png. A directory whose name ends in .delete
                // keeps its name and is recursed into, not deleted.
                if (targetFileName.endsWith(".diff")) {
                    targetFileName = targetFileName.substring(0, subFileName.lastIndexOf(".diff"));
                } else if (targetFileName.endsWith(".delete") && !subFile.isDirectory()) {
                    targetFileName = targetFileName.substring(0, subFileName.lastIndexOf(".delete"));
                }
                String subDestiOutputFilePath = destiOutputFolderPath + "/" + targetFileName;
                if (subFile.isDirectory()) {
                    PackageError result = mergeFlutterAssets(subFile.getAbsolutePath(), subDestiOutputFilePath);
                    if (result != PackageError.None) {
                        return result;
                    }
                } else {
                    // 文件
                    if (subFileName.endsWith(".delete")) {
                        // Deletion fails the merge when the target does not exist, as well as when
                        // it cannot be removed.
                        boolean result = new File(subDestiOutputFilePath).delete();
                        if (!result) {
                            return PackageError.FlutterAndroidHotFix_Merge_Assets_Delete_Fail;
                        }
                    } else if (subFileName.endsWith(".diff")) {
                        // The patch is applied in place, reading and writing the same destination
                        // file. The result is then checked against <name>.hash from the same
                        // source folder, e.g. a.png.hash for a.png.diff.
                        int merge_result = BsdJNI.bspatch(subDestiOutputFilePath, subDestiOutputFilePath, subFile.getAbsolutePath());
                        if (merge_result != 0) {
                            HashMap<String, Object> extraMap = new HashMap<>();
                            extraMap.put("errorCode", merge_result);
                            extraMap.put("oldFilePath", subDestiOutputFilePath);
                            extraMap.put("newFilePath", subDestiOutputFilePath);
                            extraMap.put("patchFilePath", subFile.getAbsolutePath());
                            UBTLogUtil.logMetric("o_package_patch_merge_error", 1, extraMap);
                            return PackageError.FlutterAndroidHotFix_Merge_Assets_Fail;
                        }
                        File deleteHashFile = new File(unzippedSrcFolderPath + "/" + targetFileName + ".hash");
                        String hashString = FileUtil.file2String(deleteHashFile);
                        String newSubDestiOutputFileMD5 = PackageDiffUtil.getFileMD5(new File(subDestiOutputFilePath));
                        if (!StringUtil.equalsIgnoreCase(hashString, newSubDestiOutputFileMD5)) {
                            return PackageError.FlutterAndroidHotFix_Merge_MD5_Check;
                        }
                    } else {
                        // 普通的新文件，直接 copy
                        boolean result = FileUtil.copyFile(subFile.getAbsolutePath(), subDestiOutputFilePath);
                        // Any other file is a new or replacement asset and is copied over the
                        // destination.
                        if (!result) {
                            return PackageError.FlutterAndroidHotFix_Merge_Assets_Copy_Fail;
                        }
                    }
                }
            }
        }
        return PackageError.None;
    }

    /**
     * Reads the built-in package id from the cflutter.version JSON bundled in the APK assets,
     * preferring mobileDBId over hybridPackageInfoID. Returns Unknown when the asset is missing or
     * empty, when it has neither key, or when any read or parse step throws.
     */
    public static String getInAppFlutterPkgid() {
        String inAppFlutterPkgid = "Unknown";
        try {
            String readString = AssetUtil.readStringFromAsset(FoundationContextHolder.getContext(), FLUTTER_ANDROID_HOTFIX_VERSION_FILE_NAME);
            if (StringUtil.isNotEmpty(readString)) {
                Map<String, String> map = JsonUtils.toSimpleMap(readString);
                if (map != null && map.containsKey("mobileDBId")) {
                    inAppFlutterPkgid = map.get("mobileDBId");
                } else if (map != null && map.containsKey("hybridPackageInfoID")) {
                    inAppFlutterPkgid = map.get("hybridPackageInfoID");
                }
            }
        } catch (Exception e) {
        }
        return inAppFlutterPkgid;
    }

    /**
     * Reports the active Flutter package id. This is the trimmed content of the live hotfix's
     * version file, or an empty string if that file reads as null, or the built-in id when no
     * hotfix is installed.
     */
    public static String getCurrentFlutterPackageVersion() {
        String currentFlutterPkgId = null;
        // The path is flutterAndroidHotfix/flutterAndroidHotfix/cflutter.version because the
        // staging folder is renamed into a subfolder of the live folder.
        String flutterHotfixFilePath = PackageUtil.getFlutterAbsolutePath() + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME + "/" + FLUTTER_ANDROID_HOTFIX_VERSION_FILE_NAME;
        if (FileUtil.isFileExist(flutterHotfixFilePath)) {
            currentFlutterPkgId = FileUtil.readFile(flutterHotfixFilePath);
            if (currentFlutterPkgId == null) {
                currentFlutterPkgId = "";
            } else {
                currentFlutterPkgId = currentFlutterPkgId.trim();
            }
        } else {
            // 没有 hotfix 文件，拿内置的
            currentFlutterPkgId = getInAppFlutterPkgid();
        }
        return currentFlutterPkgId;
    }

    /**
     * 获取 Flutter Android Hotfix 的版本号
     * 只读取 hotfix 版本号，没有 hotfix 时返回空字符串
     */
    public static String getFlutterHotfixPackageVersion() {
        String currentFlutterPkgId = "";
        // Same path as getCurrentFlutterPackageVersion, but with no fallback to the built-in id.
        String flutterHotfixFilePath = PackageUtil.getFlutterAbsolutePath() + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME + "/" + FLUTTER_ANDROID_HOTFIX_FOLDER_NAME + "/" + FLUTTER_ANDROID_HOTFIX_VERSION_FILE_NAME;
        if (FileUtil.isFileExist(flutterHotfixFilePath)) {
            currentFlutterPkgId = FileUtil.readFile(flutterHotfixFilePath);
            if (currentFlutterPkgId == null) {
                currentFlutterPkgId = "";
            } else {
                currentFlutterPkgId = currentFlutterPkgId.trim();
            }
        }
        return currentFlutterPkgId;
    }
}
