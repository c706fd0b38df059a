package ctrip.android.pkg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.env.Package;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackageRequestListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the caches below are shared process-wide. Every File field is
 * resolved from FoundationContextHolder.context when the class initialises, so that context must
 * be set before the class is first touched.
 */
public class PackageUtil {

    /**
     * Bundled package descriptions from webapp/pkgs.json, keyed by productName.
     * inAppPackageInfoDict fills this only while it is empty and then replaces it with a freshly
     * built map.
     */
    private static HashMap<String, PackageModel> g_inAppPackageInfoDict = new HashMap<>();

    /**
     * Bundled package ids parsed from the file names under the webapp asset folder, keyed by
     * product name. When two asset names share a product, the one listed later overwrites the
     * earlier one.
     */
    private static HashMap<String, PackageModel> g_inAppPackageFileDict = new HashMap<>();

    /**
     * Maps a key from buCommonDeps.json, or from a later updateBuDeps call, to the set of names
     * listed for it. updateBuDeps overwrites entries per key and never removes keys.
     */
    private static Map<String, Set<String>> g_businessDepsDict = new ConcurrentHashMap<>();

    /**
     * Union of every dependency value seen in the most recent successful updateBuDeps pass. It is
     * cleared at the start of each pass, unlike the dictionary above.
     */
    private static Set<String> g_businessDepsSet = new CopyOnWriteArraySet<>();

    /**
     * null means webapp/env.config has not been read yet. Once read, the value is kept for the
     * life of the process.
     */
    private static String g_inAppPackageEnv = null; // 打包的包版本环境

    /**
     * Archive suffix. readInAppPackageFileInfoIfNeed strips it from asset names, but download-dir
     * scans do not.
     */
    public static final String k7zPkgFileSuffix = ".7z";
    /**
     * The download-dir parsers remove this suffix with replace(), so ".zip" is removed wherever it
     * appears in a name, not only at the end.
     */
    public static final String kZipPkgFileSuffix = ".zip";
    /**
     * Field separator in package file names. A product name containing "-" would shift every later
     * field, so the parsers assume names without it.
     */
    public static final String kFullPkgFileNameSplitTag = "-";
    /**
     * Appended to a module directory name to form its backup directory, e.g. "rn_a" becomes
     * "rn_a-bak".
     */
    public static final String kBackdNewPackageSplitTag = "-bak";
    /**
     * crn reactnative 全量升级
     */
    public static final String kHermesVersion_KEY = "version";
    public static final String kHermesVersion_v2 = "v2";
    public static final String kHermesVersion_V3 = "V3";
    public static final String kHermesVersion_V4 = "V4";

    /**
     * Marks temporary download directories. getDownloadedPackageModels deletes and skips any entry
     * whose name ends with this suffix.
     */
    public static final String fullTmpSuffix = "_fullTmp_";

    public static final String kJSCDownload = "downloadJSC";
    /**
     * Download-type token in the fourth field of a Hermes archive name. It is the only download
     * type the scanners here react to.
     */
    public static final String kHermesDownload = "downloadHermes";


    public static final String webappDirNameInAPK = "webapp";
    /**
     * 动态so的工作目录名
     */
    public static final String dynamicSoWorkDirName = "ctripDynamicSo";

    /**
     * Name of the shared work directory used for products that PackageV3Config marks as shared. It
     * is also the leading part of the per-build work directory name.
     */
    public static final String webappWorkDirNamePrefix = "ctripwebapp6";

    public static final String webappDownloadDirPrefix = "wbDownload";


    /**
     * 用于存放wb_cache
     */
    public static final String kWebAppCacheDirName = "wb_cache";

    /**
     * 存放webapp解压的目录
     */
    public static final String webappWorkDirName = webappWorkDirNamePrefix + "_" +
            AppInfoConfig.getAppInnerVersionCode() + "_" +
            Package.getPackageBuildID();
    /**
     * 存放webApp资源包下载目录
     */
    public static final String webAppDownloadDirName = webappDownloadDirPrefix + "_" +
            AppInfoConfig.getAppInnerVersionCode() + "_" +
            Package.getPackageBuildID();

    /**
     * 是否是使用本地调试模式
     */
    public static boolean kIs_Debug_Local = false;

    /**
     * Per-build work directory. Context.getDir creates it if it is missing, so it exists as soon
     * as the class is loaded.
     */
    public static final File webappWorkDir = FoundationContextHolder.context.getDir(
            webappWorkDirName, Context.MODE_PRIVATE);
    /**
     * Every download-dir scan in this class lists this directory, and every save path is built
     * under it.
     */
    public static final File webAppDownloadDir = FoundationContextHolder.context.getDir(webAppDownloadDirName,
            Context.MODE_PRIVATE);
    /**
     * wb_cache
     */
    public static final File wbcacheDir = FoundationContextHolder.context.getDir(kWebAppCacheDirName,
            Context.MODE_PRIVATE);
    /**
     * Returned by inUsePkgIdForProduct when the active module has no readable version file.
     */
    public static final String kPackageModelEmpty = "-pkgModelEmpty-"; // 模块删除资源后的占位信息
    public static final String kH5PreferenceKey = "h5_version_key";
    /**
     * JSON written into each installed module directory. The readers here use the keys pkgId,
     * pkgURL, pkgType, buildId, downloadSource and packageDownloadType.
     */
    public static final String MCD_VERSION_FILE_NAME = "_xmcd_version.cfg";

    /**
     * Returns true only when direct installs are enabled, the model's CRN type is "v5", and either
     * the product has no valid work dir or its work dir already holds rn_business.jsbundle or
     * rn_business.hbcbundle. Every other case returns false.
     */
    public static boolean canIgnoreBakForModel(PackageModel tmpModel) {
        if (!PackageV3Config.isEnableInstallWorkDirectly()) {
            return false;
        }
        if (!"v5".equals(tmpModel.getCrnPackageType())) {
            return false;
        }
        // isExistWorkDirForProduct goes through checkPackageDirIsValid, so a directory that exists
        // but fails validation is treated here as absent and also returns true.
        if (!isExistWorkDirForProduct(tmpModel.productName)) {
            return true;
        }
        // The directory path already ends with a separator, so the "/" added below doubles it.
        // java.io.File normalises the doubled separator away.
        String workDirPath = getHybridModuleDirectoryPath(tmpModel.productName);
        String jsBundlePath = workDirPath + "/rn_business.jsbundle";
        String hbcBundlePath = workDirPath + "/rn_business.hbcbundle";
        return new File(jsBundlePath).exists() || new File(hbcBundlePath).exists();
    }

    /**
     * Deletes every download-dir entry whose name starts with "product-". For example, "rn_a"
     * matches rn_a-12-34.zip but not rn_ab-1-2.zip, because the dash is part of the prefix. Empty
     * or null names return without touching anything.
     */
    public static void cleanOldVersionFullPackage(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }
        File[] fileList = webAppDownloadDir.listFiles();
        String tagPrefix = productName + kFullPkgFileNameSplitTag;
        if (fileList != null) {
            for (File tmpFile : fileList) {
                if (tmpFile.getName().startsWith(tagPrefix)) {
                    FileUtil.delFile(tmpFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Recursively removes <work dir>/<product>. getWebappWorkDirByModule decides whether that is
     * the shared or the per-build work dir, so a product is cleaned only where it is currently
     * routed.
     */
    public static void cleanWebappWorkDir(String productName) {
        String moduleDirPath = PackageUtil.getWebappWorkDirByModule(productName).getAbsolutePath()
                + File.separator + productName;
        File moduleTmpPathFile = new File(moduleDirPath);
        if (moduleTmpPathFile.exists()) {
            FileUtil.deleteFolderAndFile(moduleTmpPathFile);
        }
    }

    /**
     * Returns the live concurrent map itself, so changes made by callers are seen by updateBuDeps
     * and every other reader.
     */
    public static Map<String, Set<String>> g_businessDepsDict() {
        return g_businessDepsDict;
    }

    /**
     * Returns the live copy-on-write set, which updateBuDeps clears and refills in place.
     */
    public static Set<String> g_businessDepsSet() {
        return g_businessDepsSet;
    }

    /**
     * Resolves an asset file name under webapp in two passes. The first returns the first name
     * containing the trimmed targetInfo. The second returns the first name whose leading "-" field
     * equals productName, ignoring case. If neither matches, targetInfo itself comes back.
     * Example: target "rn_a-12-34" with only "rn_a-11-30.7z" present skips the first pass and
     * returns "rn_a-11-30.7z" from the second.
     */
    public static String getAssetNameByModuleInfo(String targetInfo, String productName) {
        AssetManager assetManager = FoundationContextHolder.context.getAssets();
        try {
            String[] list = assetManager.list(webappDirNameInAPK);
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains(targetInfo.trim())) {
                    return list[i];
                }
            }
            for (int i = 0; i < list.length; i++) {
                // Names with fewer than two "-" fields are skipped, because a bare product name
                // carries no package id.
                String[] strs = list[i].split(kFullPkgFileNameSplitTag);
                if (strs != null && strs.length >= 2) {
                    if (productName.equalsIgnoreCase(strs[0])) {
                        return list[i];
                    }
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return targetInfo;
    }

    /**
     * Never returns null. A missing directory, a missing bu.json, empty content or invalid JSON
     * all yield an empty JSONObject.
     */
    public static JSONObject getBUDataFromPkg(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return new JSONObject();
        }
        JSONObject result = new JSONObject();
        String hybridModuleUrl = getHybridModuleDirectoryPath(productName);

        File fileDir = new File(hybridModuleUrl);
        if (!fileDir.exists()) {
            return new JSONObject();
        }

        // The module directory path ends with a separator, so the added separator is doubled.
        // java.io.File normalises the path, so the file still resolves.
        hybridModuleUrl = hybridModuleUrl + File.separator + "bu.json";
        File buDataFile = new File(hybridModuleUrl);
        if (buDataFile.exists()) {
            String tmpStr = FileUtil.file2String(buDataFile);
            if (!StringUtil.emptyOrNull(tmpStr)) {

                try {
                    result = new JSONObject(tmpStr);
                } catch (Exception e) {
                    result = new JSONObject();
                }
            }
        }

        return result;
    }

    /**
     * Returns the buildId from the install dir's version file, or "" otherwise. A missing, empty
     * or unparseable file also emits a metric. A valid JSON object with no buildId key returns ""
     * without any metric.
     */
    public static String getBuildIdByInstallPath(String installPath) {
        if (StringUtil.emptyOrNull(installPath)) {
            return "";
        }
        File destDir = new File(installPath);
        if (!destDir.exists()) {
            return "";
        }

        String versionFilePath = installPath + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("workDir", installPath);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {

                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    if (jsonData.has("buildId")) {
                        String buildId = jsonData.getString("buildId");
                        return buildId;

                    }

                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("workDir", installPath);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("workDir", installPath);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }

        return "";
    }

    /**
     * Same lookup as getBuildIdByInstallPath, but reads the downloadSource key, with the same ""
     * fallbacks and metrics.
     */
    public static String getDownloadSourceByInstallPath(String installPath) {
        if (StringUtil.emptyOrNull(installPath)) {
            return "";
        }
        File destDir = new File(installPath);
        if (!destDir.exists()) {
            return "";
        }

        String versionFilePath = installPath + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("workDir", installPath);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {

                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    if (jsonData.has("downloadSource")) {
                        return jsonData.getString("downloadSource");
                    }

                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("workDir", installPath);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("workDir", installPath);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }

        return "";
    }

    /**
     * Example: product "rn_a" gives "<download dir>/rn_a_fullTmp_". Because the name ends with
     * fullTmpSuffix, the next getDownloadedPackageModels scan removes and skips it.
     */
    public static String getDownloadTmpDirByModule(String productName) {
        return webAppDownloadDir.getAbsolutePath() + File.separator + productName + fullTmpSuffix;
    }

    /**
     * Each call rescans the download directory and deletes temp entries, exactly as
     * getDownloadedPackageModels does, and returns the values in no particular order.
     */
    public static ArrayList<PackageModel> getDownloadedFullPackageModels() {
        HashMap<String, PackageModel> fullPackageDict = new HashMap<>();
        if (getDownloadedPackageModels() != null) {
            return new ArrayList<>(getDownloadedPackageModels().values());
        }
        return new ArrayList<>(fullPackageDict.values());
    }

    /**
     * Builds one model per product from the download-dir file names, keeping the entry with the
     * larger numeric packageID when names collide. Example: "rn_a-120-456-downloadHermes-v2.zip"
     * splits into five fields and also records the Hermes pkg id and version. "rn_a-120-456.zip"
     * splits into three fields. Names with fewer than three fields are ignored.
     */
    public static HashMap<String, PackageModel> getDownloadedPackageModels() {
        File[] fileList = webAppDownloadDir.listFiles();
        HashMap<String, PackageModel> fullPackageDict = new HashMap<>();
        if (fileList != null) {
            for (File tmpFile : fileList) {
                if (tmpFile.getName().endsWith(fullTmpSuffix)) {
                    // 清理tmp目录
                    try {
                        // File.delete removes only files and empty directories. A non-empty temp
                        // directory survives, but the continue below still keeps it out of the
                        // result.
                        tmpFile.delete();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    continue;
                }
                String[] tmpStrArray = tmpFile.getName().replace(kZipPkgFileSuffix, "")
                        .split(kFullPkgFileNameSplitTag);
                if (tmpStrArray != null) {
                    // Five or more fields mean the name carries a download type and an hbc version
                    // after the build id. The Hermes fields are set only when the type is
                    // kHermesDownload.
                    if (tmpStrArray.length >= 5) {
                        //带有Hermes 字段的
                        String productName = tmpStrArray[0];
                        String pkgId = tmpStrArray[1];
                        String buildId = tmpStrArray[2];
                        String downLoadType = tmpStrArray[3];
                        String hbcVersion = tmpStrArray[4];

                        PackageModel tmpModel = new PackageModel();
                        tmpModel.setPkgId(pkgId);
                        tmpModel.setBasePkgId(pkgId);
                        tmpModel.setBuildId(buildId);
                        tmpModel.productName = productName;
                        if (kHermesDownload.equals(downLoadType)) {
                            tmpModel.localHermesPkgId = pkgId;
                            tmpModel.localHermesVersion = hbcVersion;
                        }
                        // For duplicate products, the model already stored is replaced only when
                        // its numeric packageID is strictly smaller. Equal ids keep whichever
                        // entry was listed first.
                        PackageModel existingModel = fullPackageDict.get(productName);
                        if (existingModel == null) {
                            fullPackageDict.put(productName, tmpModel);
                        } else if (StringUtil.toInt(existingModel.packageID) < StringUtil
                                .toInt(tmpModel.packageID)) {
                            fullPackageDict.put(productName, tmpModel);
                        }
                    } else if (tmpStrArray.length >= 3) {
                        //不带有Hermes 字段的
                        String productName = tmpStrArray[0];
                        String pkgId = tmpStrArray[1];
                        String buildId = tmpStrArray[2];

                        PackageModel tmpModel = new PackageModel();
                        tmpModel.setPkgId(pkgId);
                        tmpModel.setBasePkgId(pkgId);
                        tmpModel.setBuildId(buildId);
                        tmpModel.productName = productName;

                        PackageModel existingModel = fullPackageDict.get(productName);
                        if (existingModel == null) {
                            fullPackageDict.put(productName, tmpModel);
                            continue;
                        }
                        if (StringUtil.toInt(existingModel.packageID) < StringUtil
                                .toInt(tmpModel.packageID)) {
                            fullPackageDict.put(productName, tmpModel);
                        }
                    }
                }
            }
        }

        return fullPackageDict;
    }

    /**
     * Lists every entry in the dynamic-so work dir and reads its version file. The directory name
     * becomes the product name, and entries whose version file is missing or unreadable are
     * dropped after getPackageInfoFormPath logs its metric.
     */
    public static ArrayList<PackageModel> getDynamicSoFullPackageModels() {
        File[] fileList = getDynamicSoWorkDir().listFiles();
        HashMap<String, PackageModel> fullPackageDict = new HashMap<>();
        if (fileList != null) {
            for (File file : fileList) {
                String dirName = file.getName();
                PackageModel tempModel =
                        getPackageInfoFormPath(getDynamicSoWorkDirName(dirName));
                if (tempModel != null) {
                    tempModel.productName = dirName;
                    fullPackageDict.put(dirName, tempModel);
                }
            }
        }
        return new ArrayList<>(fullPackageDict.values());
    }

    /**
     * 获取动态SO工作目录
     */
    public static File getDynamicSoWorkDir() {
        // Built under CTFileStorageManager's storage path. Unlike the getDir-based directories,
        // this one is not created here.
        return new File(CTFileStorageManager.getInstance().getPath() + "/" + dynamicSoWorkDirName);
    }

    /**
     * 获取动态SO工作目录的绝对路径
     */
    public static String getDynamicSoWorkDirName(String dirName) {
        return getDynamicSoWorkDir().getAbsolutePath() + "/" + dirName;
    }

    /**
     * Reads an asset as text, concatenating lines without their line breaks, so "a\nb" comes back
     * as "ab". An empty path returns null. A missing or unreadable asset returns "" after the
     * stack trace is printed.
     */
    public static String getFileContentFromAPK(String filePath) {
        if (StringUtil.emptyOrNull(filePath)) {
            return null;
        }
        String result = "";
        AssetManager assetManager = FoundationContextHolder.context.getAssets();
        try {
            InputStream is = assetManager.open(filePath);
            InputStreamReader isr = new InputStreamReader(is);
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(isr);
            String mimeTypeLine = bufferedReader.readLine();
            while (mimeTypeLine != null) {
                sb.append(mimeTypeLine);
                mimeTypeLine = bufferedReader.readLine();
            }
            result = new String(sb.toString());
            is.close();
            isr.close();
            bufferedReader.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * In local-debug mode this points at the external "webapp/" folder. Otherwise it returns the
     * per-build work dir, never the shared one, with a trailing separator.
     */
    public static String getFlutterAbsolutePath() {
        String absolutePath;
        if (kIs_Debug_Local) {
            absolutePath = FileUtil.getExternalDirPath() + "/webapp/";
        } else {
            absolutePath =
                    FoundationContextHolder.context.getDir(webappWorkDirName, Context.MODE_PRIVATE)
                            .getAbsolutePath()
                            + File.separator;
        }

        return absolutePath;
    }

    /**
     * Passes an empty module name, so the work-dir choice depends on how PackageV3Config answers
     * for "".
     */
    public static String getHybridModleFolderPath() {
        return getHybridModleFolderPathByModule("");
    }

    public static String getHybridModleFolderPathByModule(String moduleId) {
        StringBuilder hybirdURL = new StringBuilder();
        hybirdURL.append("file://");
        hybirdURL.append(getHybridWebappAbsolutePathByModuleName(moduleId));
        return hybirdURL.toString();
    }

    public static String getHybridModuleDirectoryPath(String moduleFolderName) {
        //  hybrid模块的文件夹路径
        String result = getHybridModuleURL(moduleFolderName);
        if (!TextUtils.isEmpty(result) && result.startsWith("file://")) {
            result = result.substring(7);
        }
        return result;
    }

    /**
     * For online HTTP URLs, the query string is cut off and the rest is returned as the module
     * name. Any other URL is mapped to its sandbox name by PackageFilePath. Empty input returns
     * null.
     */
    public static String getHybridModuleNameByURL(String urlString) {
        if (StringUtil.emptyOrNull(urlString)) {
            return null;
        }
        if (CtripURLUtil.isOnlineHTTPURL(urlString)) {
            try {
                // With no "?", indexOf returns -1 and substring throws. The catch below then
                // leaves the URL unchanged.
                urlString = urlString.substring(0, urlString.indexOf("?"));
            } catch (Exception e) {
                //不带参数,不需要处理任何逻辑.
            }
            return urlString;
        }
        String productName = PackageFilePath.getSandboxNameByPageURL(urlString);
        return productName;
    }

    public static String getHybridModuleURL(String productName) {
        StringBuilder hybridURL = new StringBuilder();
        hybridURL.append(getHybridModleFolderPathByModule(productName));
        if (!TextUtils.isEmpty(productName)) {
            hybridURL.append(productName + File.separator);
        }
        return hybridURL.toString();
    }

    public static String getHybridWebappAbsolutePath() {
        return getHybridWebappAbsolutePathByUrl("");
    }

    /**
     * Chooses the directory from the module name, so shared and per-build products resolve to
     * different roots. Local-debug mode overrides both.
     */
    public static String getHybridWebappAbsolutePathByModuleName(String productName) {
        String absolutePath;
        if (kIs_Debug_Local) {
            absolutePath = FileUtil.getExternalDirPath() + "/webapp/";
        } else {
            File webappDir = getWebappWorkDirByModule(productName);
            absolutePath = webappDir.getAbsolutePath() + File.separator;
        }
        return absolutePath;
    }

    /**
     * Same as the module variant, except the root is inferred from a page URL through
     * getWebappWorkDirNameByPageUrl.
     */
    public static String getHybridWebappAbsolutePathByUrl(String urlString) {
        String absolutePath;
        if (kIs_Debug_Local) {
            absolutePath = FileUtil.getExternalDirPath() + "/webapp/";
        } else {
            File webappDir = getWebappWorkDirByPageUrl(urlString);
            absolutePath = webappDir.getAbsolutePath() + File.separator;
        }
        return absolutePath;
    }

    /**
     * 获取包环境
     */
    public static String getInAppPackageEnv() {
        // getFileContentFromAPK returns "" when env.config is missing or unreadable, and that
        // empty result falls back to "PRD". Either way the value is cached from then on.
        if (g_inAppPackageEnv == null) {
            g_inAppPackageEnv = getFileContentFromAPK("webapp/env.config");
            if (StringUtil.emptyOrNull(g_inAppPackageEnv)) {
                g_inAppPackageEnv = "PRD";
            }
        }
        return g_inAppPackageEnv;
    }

    /**
     * Loads the asset-name cache if needed and returns a new list, so callers cannot change the
     * cached map through it.
     */
    public static ArrayList<PackageModel> getInAppPackagesVersionConfigV2() {
        readInAppPackageFileInfoIfNeed();
        return new ArrayList<>(g_inAppPackageFileDict.values());
    }

    /**
     * Reads the version file in the product's "-bak" directory. Empty names, names starting with
     * "http" and a missing directory return null silently. A missing, empty or malformed file logs
     * a metric and returns null.
     */
    public static PackageModel getInBakPackageIfo(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        if (productName.startsWith("http")) {
            return null;
        }
        String destDirPath = toBeRenamedBackPathForPackage(productName);
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            return null;
        }
        String versionFilePath = destDirPath + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("productName", productName);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {
                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    PackageModel tmpPackageModel = new PackageModel();
                    // pkgId is required. JSONObject.getString throws when the key is missing,
                    // which lands in the catch below. pkgURL, pkgType and buildId are optional.
                    tmpPackageModel.setPkgId(jsonData.getString("pkgId"));
                    tmpPackageModel.setBasePkgId(jsonData.getString("pkgId"));
                    if (jsonData.has("pkgURL")) {
                        String urlString = jsonData.getString("pkgURL");
                        tmpPackageModel.pkgURL = urlString;
                    }
                    if (jsonData.has("pkgType")) {
                        String pkgType = jsonData.getString("pkgType");
                        tmpPackageModel.packageType = pkgType;
                    }
                    if (jsonData.has("buildId")) {
                        String buildId = jsonData.getString("buildId");
                        tmpPackageModel.setBuildId(buildId);
                    }
                    return tmpPackageModel;

                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("productName", productName);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("productName", productName);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }
        return null;
    }

    /**
     * Same parsing as getInBakPackageIfo, but it reads the active module directory returned by
     * getHybridModuleDirectoryPath rather than the backup copy.
     */
    public static PackageModel getInUsePackageIfo(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        if (productName.startsWith("http")) {
            return null;
        }
        String hybridModuleUrl = getHybridModuleDirectoryPath(productName);

        File fileDir = new File(hybridModuleUrl);
        if (!fileDir.exists()) {
            return null;
        }

        String versionFilePath = hybridModuleUrl + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("productName", productName);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {

                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    PackageModel tmpPackageModel = new PackageModel();
                    tmpPackageModel.setPkgId(jsonData.getString("pkgId"));
                    tmpPackageModel.setBasePkgId(jsonData.getString("pkgId"));
                    if (jsonData.has("pkgURL")) {
                        String urlString = jsonData.getString("pkgURL");
                        tmpPackageModel.pkgURL = urlString;
                    }
                    if (jsonData.has("pkgType")) {
                        String pkgType = jsonData.getString("pkgType");
                        tmpPackageModel.packageType = pkgType;
                    }
                    if (jsonData.has("buildId")) {
                        String buildId = jsonData.getString("buildId");
                        tmpPackageModel.setBuildId(buildId);
                    }
                    return tmpPackageModel;


                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("productName", productName);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("productName", productName);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }
        return null;
    }

    /**
     * 从App内置包获取从未下载过的高优先级包
     */
    public static ArrayList<PackageModel> getNeverDownloadedInAppHighLevelPackages() {
        // Collects bundled entries with priorityLeve 0 whose product has no full package yet. That
        // is the case when inAppFullPkgIdForProduct, which checks downloads first and then the
        // asset names, yields an empty id or "0". Entries with remotePull 0 never appear, because
        // inAppPackageInfoDict excludes them.
        if (g_inAppPackageInfoDict == null || g_inAppPackageInfoDict.size() == 0) {
            inAppPackageInfoDict();
        }
        ArrayList<PackageModel> resultArray = new ArrayList<>();
        if (g_inAppPackageInfoDict != null) {
            for (PackageModel tmp : g_inAppPackageInfoDict.values()) {
                if (tmp != null && tmp.priorityLeve == 0) {
                    String fullPkgId = inAppFullPkgIdForProduct(tmp.productName);
                    if (!TextUtils.isEmpty(fullPkgId)
                            && !StringUtil.equalsIgnoreCase(fullPkgId, "0")) {
                        continue;
                    } else {
                        resultArray.add(tmp);
                    }
                }
            }
        }
        return resultArray;
    }

    /**
     * Shared work directory, whose name does not depend on the app version or build.
     */
    public static File getNewWebappWorkDir() {
        return FoundationContextHolder.context.getDir(webappWorkDirNamePrefix,
                Context.MODE_PRIVATE);
    }

    /**
     * 从服务端获取最新版本信息，没有则使用App内置包信息
     */
    public static PackageModel getNewestPackageModelForProduct(String productName) {
        // Prefers the model parsed from the server response. Only when that is null does it fall
        // back to the bundled pkgs.json entry, so bundled products marked remotePull 0 yield null
        // there.
        LogUtil.e("PackageUtil.getNewestPackageModelForProduct" + productName);
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        PackageModel resultModel =
                PackageManager.packageModelFromServerResponse(productName);
        if (resultModel == null) {
            inAppPackageInfoDict();
            LogUtil.e("PackageUtil.getNewestPackageModelForProduct" + productName);
            resultModel = g_inAppPackageInfoDict.get(productName);
        }
        return resultModel;
    }

    /**
     * Per-build work directory. Its name changes whenever the inner version code or package build
     * id changes.
     */
    public static File getOldWebappWorkDir() {
        return FoundationContextHolder.context.getDir(webappWorkDirName,
                Context.MODE_PRIVATE);
    }

    /**
     * Same lookup as getBuildIdByInstallPath, but reads packageDownloadType, with the same ""
     * fallbacks and metrics.
     */
    public static String getPackageDownloadType(String installPath) {

        if (StringUtil.emptyOrNull(installPath)) {
            return "";
        }
        File destDir = new File(installPath);
        if (!destDir.exists()) {
            return "";
        }
        String versionFilePath = installPath + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("workDir", installPath);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {

                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    if (jsonData.has("packageDownloadType")) {
                        return jsonData.getString("packageDownloadType");
                    }

                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("workDir", installPath);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("workDir", installPath);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }

        return "";
    }

    /**
     * If the product has no valid work dir, it first asks PackageInstallManager to install it. It
     * then returns <work dir>/<product>/<packageName> only if that path exists, and null otherwise
     * or on any exception.
     */
    public static String getPackageFilePath(String productName, String packageName) {
        if (!PackageUtil.isExistWorkDirForProduct(productName)) {
            PackageInstallManager.installPackageForProduct(productName);
        }
        try {
            String hybridModuleDirectoryPath =
                    PackageUtil.getWebappWorkDirByModule(productName).getAbsolutePath()
                            + "/" + productName + "/" + packageName;

            File fileDir = new File(hybridModuleDirectoryPath);
            if (fileDir.exists()) {
                return hybridModuleDirectoryPath;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the version file under an arbitrary install dir into a model. It requires pkgId, logs
     * the same metrics as getInUsePackageIfo with the key workDir, and returns null on every
     * failure path.
     */
    public static PackageModel getPackageInfoFormPath(String installPath) {
        if (StringUtil.emptyOrNull(installPath)) {
            return null;
        }
        File destDir = new File(installPath);
        if (!destDir.exists()) {
            return null;
        }
        String versionFilePath = installPath + File.separator + MCD_VERSION_FILE_NAME;
        File versionFile = new File(versionFilePath);
        if (!versionFile.exists()) {
            LogUtil.e("Package: versionFile Not exist:" + versionFilePath);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("versionFilePath", versionFilePath);
            extraMap.put("workDir", installPath);
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, extraMap);
        } else {
            String pkgInfoStr = FileUtil.file2String(versionFile);
            if (!StringUtil.emptyOrNull(pkgInfoStr)) {
                try {

                    JSONObject jsonData = new JSONObject(pkgInfoStr);
                    PackageModel tmpPackageModel = new PackageModel();
                    tmpPackageModel.setPkgId(jsonData.getString("pkgId"));
                    tmpPackageModel.setBasePkgId(jsonData.getString("pkgId"));
                    if (jsonData.has("pkgURL")) {
                        String urlString = jsonData.getString("pkgURL");
                        tmpPackageModel.pkgURL = urlString;
                    }
                    if (jsonData.has("pkgType")) {
                        String pkgType = jsonData.getString("pkgType");
                        tmpPackageModel.packageType = pkgType;
                    }
                    if (jsonData.has("buildId")) {
                        String buildId = jsonData.getString("buildId");
                        tmpPackageModel.setBuildId(buildId);
                    }
                    return tmpPackageModel;

                } catch (Exception conExcep) {
                    conExcep.printStackTrace();
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("versionFilePath", versionFilePath);
                    extraMap.put("workDir", installPath);
                    extraMap.put("errorMessage", conExcep.getMessage());
                    extraMap.put("pkgInfoStr", pkgInfoStr);
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, extraMap);
                }
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("versionFilePath", versionFilePath);
                extraMap.put("workDir", installPath);
                extraMap.put("pkgInfoStr", pkgInfoStr);
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, extraMap);
            }
        }

        return null;
    }

    /**
     * Context.getDir creates the chosen directory if it does not exist yet.
     */
    public static File getWebappWorkDirByModule(String productName) {
        return FoundationContextHolder.context.getDir(getWebappWorkDirNameByModule(productName),
                Context.MODE_PRIVATE);
    }

    public static File getWebappWorkDirByPageUrl(String urlString) {
        return FoundationContextHolder.context.getDir(getWebappWorkDirNameByPageUrl(urlString),
                Context.MODE_PRIVATE);
    }

    /**
     * Products that PackageV3Config routes to the shared work dir get the bare prefix. All others
     * get the per-build name.
     */
    public static String getWebappWorkDirNameByModule(String productName) {
        if (PackageV3Config.shouldUseShareWorkForProudct(productName)) {
            return webappWorkDirNamePrefix;
        }
        return webappWorkDirName;
    }

    /**
     * webappWorkDirName itself starts with webappWorkDirNamePrefix, so it must be tested first, or
     * every per-build URL would match the shared prefix. Otherwise the first path segment is taken
     * as the product: "/rn_a/index.html" splits into ["", "rn_a", ...] and gives "rn_a", while
     * "rn_a/index.html" uses index 0.
     */
    public static String getWebappWorkDirNameByPageUrl(String urlString) {
        String productName = "";

        if (!TextUtils.isEmpty(urlString)) {
            if (urlString.contains(webappWorkDirName)) {
                return webappWorkDirName;
            } else if (urlString.contains(webappWorkDirNamePrefix)) {
                return webappWorkDirNamePrefix;
            } else {
                String[] strArray = urlString.split("/");
                if (urlString.startsWith("/")) {
                    productName = strArray[1];
                } else {
                    productName = strArray[0];
                }
            }
        }
        return getWebappWorkDirNameByModule(productName);
    }

    /**
     * Returns the wb_cache directory with a trailing separator. getDir creates the directory if it
     * is missing.
     */
    public static String get_wb_cache_AbsolutePath() {

        return FoundationContextHolder.context.getDir(kWebAppCacheDirName,
                Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator;

    }

    /**
     * 从app内置包中，获取相应模块的的描述信息
     */
    public static PackageModel getinAppFullPackageModelForProduct(String productName) {
        // Makes sure the bundled pkgs.json map is loaded, then looks the product up. Products
        // excluded by remotePull 0 return null.
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        inAppPackageInfoDict();
        PackageModel tmpPackageModel = g_inAppPackageInfoDict.get(productName);
        return tmpPackageModel;
    }

    /**
     * Returns the build id from the bundled asset file name, "0" when no asset exists for the
     * product, and null for an empty name.
     */
    public static String inApkFullBuildIdForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        readInAppPackageFileInfoIfNeed();
        PackageModel tmpPackageModel = g_inAppPackageFileDict.get(productName);
        String result = "0";
        if (tmpPackageModel != null) {
            result = tmpPackageModel.getBuildId();
        }
        return result;
    }

    /**
     * Returns the package id from the bundled asset file name, "0" when no asset exists for the
     * product, and null for an empty name.
     */
    public static String inApkFullPkgIdForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        readInAppPackageFileInfoIfNeed();
        PackageModel tmpPackageModel = g_inAppPackageFileDict.get(productName);
        String result = "0";
        if (tmpPackageModel != null) {
            result = tmpPackageModel.getPkgId();
        }
        return result;
    }

    /**
     * A downloaded full package takes precedence. The bundled asset id, "0" if absent, is used
     * only when no download-dir file names this product.
     */
    public static String inAppFullPkgIdForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        String downloadPkgId = inDownloadDirFullPkgIdForProduct(productName);
        if (downloadPkgId == null) {
            return inApkFullPkgIdForProduct(productName);
        }
        return downloadPkgId;
    }

    /**
     * Parses webapp/pkgs.json only while the cache is empty. Items with remotePull 0 are skipped,
     * and a missing queuePriority defaults to High. If parsing fails, or every item is skipped,
     * the map stays empty and the asset is read again on the next call.
     */
    public static HashMap<String, PackageModel> inAppPackageInfoDict() {
        if (g_inAppPackageInfoDict.size() == 0) {
            String tmpStr = getFileContentFromAPK("webapp/pkgs.json");
            try {

                JSONArray jsonArray = new JSONArray(tmpStr);
                HashMap<String, PackageModel> model_dict = new HashMap<String, PackageModel>();
                for (int idx = 0; idx < jsonArray.length(); idx++) {
                    JSONObject jsonItem = (JSONObject) jsonArray.get(idx);
                    if (jsonItem != null && jsonItem.has("remotePull")
                            && jsonItem.getInt("remotePull") == 0) {
                        // 不需要远程拉包，则逻辑不再拉取
                    } else {
                        PackageModel tmpModel = new PackageModel(jsonItem);
                        if (tmpModel.queuePriority == null) {
                            tmpModel.queuePriority = PackageModel.QueuePriority.High; // 兼容性，若未填，默认为高
                        }
                        model_dict.put(tmpModel.productName, tmpModel);
                    }
                }
                g_inAppPackageInfoDict = model_dict;
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        return g_inAppPackageInfoDict;
    }

    /**
     * Returns the build id of the download-dir file with the greatest numeric pkg id for the
     * product, matching the name case-insensitively. Example: rn_a-10-100.zip and rn_a-12-90.zip
     * give "90". It returns null when nothing matches or the directory cannot be listed.
     */
    public static String inDownloadDirFullBuildIdForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        File[] fileList = webAppDownloadDir.listFiles();
        if (fileList == null) {
            return null;
        }
        String pkgId = null;
        String result = null;
        for (File tmpFile : fileList) {
            String[] tmpStrArray = tmpFile.getName().replace(kZipPkgFileSuffix, "")
                    .split(kFullPkgFileNameSplitTag);
            if (tmpStrArray != null && tmpStrArray.length >= 3) {
                String tmpPkgId = tmpStrArray[1];
                if (tmpStrArray[0].equalsIgnoreCase(productName)
                        && StringUtil.toInt(tmpPkgId) > StringUtil.toInt(pkgId)) {
                    pkgId = tmpPkgId;
                    result = tmpStrArray[2];
                }
            }
        }
        return result;
    }

    /**
     * Returns the fifth field of the last matching five-field name in listing order, or "" if
     * there is none. As a side effect, it sets useHermesFull(true) on the given model for a
     * downloadHermes name but never resets it to false.
     */
    public static String inDownloadDirFullHermesVersionForProduct(String productName,
                                                                  PackageModel packageModel) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }

        if (packageModel == null) {
            return null;
        }
        File[] fileList = webAppDownloadDir.listFiles();
        if (fileList == null) {
            return null;
        }

        String result = "";
        for (File tmpFile : fileList) {
            String[] tmpStrArray = tmpFile.getName().replace(kZipPkgFileSuffix, "")
                    .split(kFullPkgFileNameSplitTag);
            if (tmpStrArray != null && tmpStrArray.length >= 5) {
                if (tmpStrArray[0].equalsIgnoreCase(productName)) {
                    result = tmpStrArray[4];
                    if (kHermesDownload.equals(tmpStrArray[3])) {
                        packageModel.setUseHermesFull(true);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Like inDownloadDirFullBuildIdForProduct, but it needs only two fields and returns the
     * absolute path of the file with the highest numeric pkg id.
     */
    public static String inDownloadDirFullPathForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        File[] fileList = webAppDownloadDir.listFiles();
        if (fileList == null) {
            return null;
        }
        String pkgId = null;
        String result = null;
        for (File tmpFile : fileList) {
            String[] tmpStrArray = tmpFile.getName().replace(kZipPkgFileSuffix, "")
                    .split(kFullPkgFileNameSplitTag);
            if (tmpStrArray != null && tmpStrArray.length >= 2) {
                String tmpPkgId = tmpStrArray[1];
                if (tmpStrArray[0].equalsIgnoreCase(productName)
                        && StringUtil.toInt(tmpPkgId) > StringUtil.toInt(pkgId)) {
                    pkgId = tmpPkgId;
                    result = tmpFile.getAbsolutePath();
                }
            }
        }
        return result;
    }

    /**
     * Returns the highest numeric pkg id among the download-dir names for the product, needing
     * only two fields, or null when there are none.
     */
    public static String inDownloadDirFullPkgIdForProduct(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return null;
        }
        File[] fileList = webAppDownloadDir.listFiles();
        if (fileList == null) {
            return null;
        }
        String result = null;
        for (File tmpFile : fileList) {
            String[] tmpStrArray = tmpFile.getName().replace(kZipPkgFileSuffix, "")
                    .split(kFullPkgFileNameSplitTag);
            if (tmpStrArray != null && tmpStrArray.length >= 2) {
                String tmpPkgId = tmpStrArray[1];
                if (tmpStrArray[0].equalsIgnoreCase(productName)
                        && StringUtil.toInt(tmpPkgId) > StringUtil.toInt(result)) {
                    result = tmpPkgId;
                }
            }
        }
        return result;
    }

    /**
     * Empty names give "". An unreadable active module gives kPackageModelEmpty rather than null,
     * so callers can always compare the result as a string.
     */
    public static String inUsePkgIdForProduct(String productName) {
        /**
         * 目前使用的包id
         */
        if (StringUtil.emptyOrNull(productName)) {
            return "";
        }
        PackageModel tmpPackageModel = PackageUtil.getInUsePackageIfo(productName);
        if (tmpPackageModel != null) {
            return tmpPackageModel.packageID;
        } else {
            return PackageUtil.kPackageModelEmpty;
        }
    }

    /**
     * The "/" is appended because checkPackageDirIsValid concatenates file names directly onto the
     * path.
     */
    public static boolean isExistWorkBakDirForProduct(String productName) {
        String bakDirPath = toBeRenamedBackPathForPackage(productName) + "/";
        return checkPackageDirIsValid(productName, bakDirPath);
    }

    /**
     * Checks only that the directory exists. No version file or bundle check is made, unlike the
     * web module variants.
     */
    public static boolean isExistWorkDirForDynamicSo(String productName) {
        String workDir =
                getDynamicSoWorkDirName(productName);

        File dynamicSoDir = new File(workDir);
        return dynamicSoDir.exists();
    }

    public static boolean isExistWorkDirForProduct(String productName) {
        String workDiPath = getHybridModuleDirectoryPath(productName);
        return checkPackageDirIsValid(productName, workDiPath);
    }

    /**
     * workDiPath must end with a separator, because file names are appended to it directly. The
     * directory must exist. For rn_ products other than rn_common, one of _crn_config,
     * rn_business.jsbundle or rn_business.hbcbundle must also exist. In the production environment
     * with xlg logging off, the version file must additionally exist and be longer than 10 bytes.
     * Example: a production rn_a directory with an empty version file returns false.
     */
    private static boolean checkPackageDirIsValid(String productName, String workDiPath) {
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }
        if (StringUtil.emptyOrNull(workDiPath)) {
            return false;
        }
        File fileDir = new File(workDiPath);
        boolean isValid = false;
        if (fileDir.exists() && fileDir.isDirectory()) {
            isValid = true;
        }
        if (!isValid) {
            return isValid;
        }
        String versionPath = workDiPath + MCD_VERSION_FILE_NAME;
        boolean isReadyForRN = true;
        // rn_common skips the _crn_config check and keeps isReadyForRN true. Other rn_ products
        // fall through to the two bundle checks when the config file is absent.
        if (productName.startsWith("rn_")) {
            if (!productName.equalsIgnoreCase("rn_common")) {
                String crnCnfigPath = workDiPath + "_crn_config";
                isReadyForRN = new File(crnCnfigPath).exists();
            }
            if (!isReadyForRN) {
                String crnZip = workDiPath + "rn_business.jsbundle";
                isReadyForRN = new File(crnZip).exists();
            }
            if (!isReadyForRN) {
                String crnZip = workDiPath + "rn_business.hbcbundle";
                isReadyForRN = new File(crnZip).exists();
            }
        }

        // Outside this condition, only the directory check decides isValid, so debug and test
        // environments accept a module that has no version file.
        if (!LogUtil.xlgEnabled() && Env.isProductEnv()) {
            versionPath = workDiPath + MCD_VERSION_FILE_NAME;
            File versionFile = new File(versionPath);
            if (versionFile.exists() && versionFile.length() > 10) {
                isValid = true;
            } else {
                isValid = false;
            }
        }

        if (isValid && isReadyForRN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires an exact match, after trimming the target, against a file name in the webapp asset
     * folder. An IOException while listing yields false.
     */
    private static boolean isFileExists(String targetInfo) {

        AssetManager assetManager = FoundationContextHolder.context.getAssets();
        try {
            String[] list = assetManager.list(webappDirNameInAPK);
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(targetInfo.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills a missing build id from the bundled asset names, which changes the passed model. It
     * then returns "webapp/" plus the matching asset name. Example: rn_a with packageID 12 and
     * build 34 gives "webapp/rn_a-12-34.zip" if that asset exists, and otherwise falls back as
     * getAssetNameByModuleInfo does.
     */
    public static String packagePathInApkAssetsDir(PackageModel tmpModel) {
        if (tmpModel == null) {
            return "";
        }

        if (TextUtils.isEmpty(tmpModel.getBuildId())) {
            tmpModel.setBuildId(inApkFullBuildIdForProduct(tmpModel.productName));
        }

        return "webapp/" + getAssetNameByModuleInfo(tmpModel.productName
                + kFullPkgFileNameSplitTag + tmpModel.packageID
                + kFullPkgFileNameSplitTag + tmpModel.getBuildId(), tmpModel.productName);
    }

    /**
     * Reads the bundled dependency file only while the dictionary is empty. Once updateBuDeps has
     * stored anything, the bundled file is never consulted again.
     */
    public static void readInAppPackageDepsFile() {
        if (g_businessDepsDict.size() == 0) {
            String contentString = getFileContentFromAPK("webapp/buCommonDeps.json");
            updateBuDeps(contentString);
        }
    }

    /**
     * Strips .7z, .zip and .ctz, then splits on "-". Example: "rn_a-12-34.7z" gives product rn_a,
     * pkg id 12 and build id 34. Names with fewer than three fields are ignored, and the map is
     * reloaded on each call while it is still empty.
     */
    private static HashMap<String, PackageModel> readInAppPackageFileInfoIfNeed() {
        if (g_inAppPackageFileDict.size() == 0) {
            AssetManager assetManager = FoundationContextHolder.context.getAssets();
            try {
                String[] list = assetManager.list(webappDirNameInAPK);
                if (list != null) {
                    HashMap<String, PackageModel> result_dict = new HashMap<String, PackageModel>();
                    for (int i = 0; i < list.length; i++) {
                        String tmpString = list[i].replace(k7zPkgFileSuffix, "")
                                .replace(kZipPkgFileSuffix, "")
                                .replace(".ctz", "");
                        String[] strArray = tmpString.split(kFullPkgFileNameSplitTag);
                        if (strArray != null && strArray.length >= 3) {
                            String tmpName = strArray[0];
                            String tmpPkgId = strArray[1];
                            String tmpBuildId = strArray[2];
                            PackageModel tmpModel = new PackageModel();
                            tmpModel.productName = tmpName;
                            tmpModel.setPkgId(tmpPkgId);
                            tmpModel.setBasePkgId(tmpPkgId);
                            tmpModel.setBuildId(tmpBuildId);
                            result_dict.put(tmpModel.productName, tmpModel);
                        }
                    }
                    g_inAppPackageFileDict = result_dict;
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return g_inAppPackageFileDict;
    }

    /**
     * Debug helper that requests the newest version of the module behind a URL and shows a dialog.
     * The dialog compares the bundled, in-use and polled package ids with the result of the
     * request. It returns early, logging only, for an empty URL or when called off the main
     * thread.
     */
    public static void showPackageInfoForURL(final Activity activity, final String urlString) {
        if (StringUtil.emptyOrNull(urlString)) {
            LogUtil.e("URL不能为空，且必须要在主线程调用!");
            return;
        }
        // Toast and AlertDialog need a Looper thread, and the dialog must appear on the main one.
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            LogUtil.e("URL不能为空，且必须要在主线程调用!");
            return;
        }
        final String productName = getHybridModuleNameByURL(urlString);
        Toast.makeText(activity, "正在查询当前模块最新版本...", Toast.LENGTH_LONG).show();

        PackageManager.requestNewestPackageForProduct(PackageModel.QueuePriority.VeryHigh,
                productName, new PackageRequestListener() {

                    @Override
                    public void onPackageRequestCallback(ArrayList<PackageModel> models, ctrip.android.pkg.Error error) {
                        String pkgId = PackageUtil.inApkFullPkgIdForProduct(productName);
                        String inUsePkgId = PackageUtil.inUsePkgIdForProduct(productName);
                        String packageEnv = PackageUtil.getInAppPackageEnv();
                        PackageModel currentPackageModel =
                                PackageUtil.getNewestPackageModelForProduct(productName);
                        String ToastMessage =
                                "打包版本:" + packageEnv + "-" + pkgId + ", " + "正在使用:"
                                        + inUsePkgId + "。";
                        if (currentPackageModel != null) {

                            ToastMessage += "后台轮循版本:" + currentPackageModel.getPkgId() + "。";
                        }

                        // A failure whose domain is NO_NEW_HYBRID_PACKAGE is reported the same way
                        // as an empty success: no newer version was returned. Any other error
                        // shows its desc.
                        if (error != null || models == null || models.size() <= 0) {
                            String errMsg = "";
                            String envType = Env.getNetworkEnvType().getName();
                            if (error != null
                                    && !error.domain.equalsIgnoreCase("NO_NEW_HYBRID_PACKAGE")) {
                                errMsg = error.desc;
                                ToastMessage += "本次请求【" + envType + "环境】失败：" + errMsg
                                        + "。";
                            } else {
                                ToastMessage += "本次请求【" + envType + "环境】" + ", " + "无最新版本返回" + "。";
                            }
                        } else {
                            // Only the first returned model is reported, even if the response
                            // holds several.
                            String responsePkgId = models.get(0).getPkgId();
                            ToastMessage += ", " + "本次请求返回:" + responsePkgId + "。";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setMessage(ToastMessage);

                        builder.setTitle(productName + "模块增量信息");

                        builder.setNegativeButton("取消", null);

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
    }

    /**
     * Keeps the maxCount entries with the largest values by sorting in descending order and taking
     * from the front. The result is a ConcurrentHashMap, so the sort order is not kept in what
     * callers get. Example: {a:3, b:1, c:2} with maxCount 2 gives {a, c}. It returns null for
     * maxCount below 1 or a null map.
     */
    public static ConcurrentHashMap<String, Double> sortMapByValue(Map<String, Double> oriMap, int maxCount) {
        if (maxCount < 1) {
            return null;
        }
        if (oriMap == null) {
            return null;
        }
        ConcurrentHashMap<String, Double> sortedMap = new ConcurrentHashMap<String, Double>();
        List<Entry<String, Double>> entryList = new ArrayList<Entry<String, Double>>(
                oriMap.entrySet());
        // 按值降序排列
        Collections.sort(entryList, new Comparator<Entry<String, Double>>() {
            @Override
            public int compare(Entry<String, Double> o1, Entry<String, Double> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        Iterator<Entry<String, Double>> iter = entryList.iterator();
        Entry<String, Double> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            // Once the map is full, the loop keeps iterating but adds nothing more.
            // Collections.sort is stable, so ties at the cut keep their entry-set order.
            if (sortedMap.size() < maxCount) {
                sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * Example: "rn_a" gives "<work dir>/rn_a-bak", a sibling of the module directory inside the
     * same work dir.
     */
    public static String toBeRenamedBackPathForPackage(String productName) {
        return getWebappWorkDirByModule(productName).getAbsolutePath() + File.separator + productName
                + kBackdNewPackageSplitTag;
    }

    /**
     * Builds "<download dir>/productCode-pkgId-buildId.zip". For ReactNative packages using
     * Hermes, "-downloadHermes-<hbcVersion>" is inserted before ".zip", producing the five-field
     * names the scanners parse. The first field is productCode, while the scanners read that field
     * back as a product name.
     */
    public static String toBeSavedDownloadFullPackagePathV2(PackageModel tmpPackageModel) {
        if (tmpPackageModel == null) {
            return null;
        }

        String downloadType = "";
        boolean notTheSame = "ReactNative".equals(tmpPackageModel.packageType);
        if (notTheSame && tmpPackageModel.useHermesFull()) {
            downloadType = "-downloadHermes-" + tmpPackageModel.hbcVersion;
        }
        String result = tmpPackageModel.productCode + PackageUtil.kFullPkgFileNameSplitTag
                + tmpPackageModel.getPkgId() + PackageUtil.kFullPkgFileNameSplitTag
                + tmpPackageModel.getBuildId() + downloadType + PackageUtil.kZipPkgFileSuffix;

        result = webAppDownloadDir.getAbsolutePath() + File.separator + result;
        return result;
    }

    /**
     * The download directory is created even when the model is null. An incremental package
     * (increFlag 1) is saved as "<product>.zip", a single-field name that every download-dir scan
     * here ignores.
     */
    public static String toBeSavedDownloadPathForPackageV2(PackageModel tmpPackageModel) {
        File downDir = webAppDownloadDir;
        if (!downDir.exists()) {
            downDir.mkdirs();
        }
        String tmpString;
        if (tmpPackageModel == null) {
            return null;
        }

        if (tmpPackageModel.increFlag == 1) {
            tmpString = downDir.getAbsolutePath() + File.separator + tmpPackageModel.productName
                    + kZipPkgFileSuffix;
        } else {
            tmpString = toBeSavedDownloadFullPackagePathV2(tmpPackageModel);
        }
        return tmpString;
    }

    /**
     * Temp directory that sits beside the module directory in the same work dir, so it is switched
     * with the same shared or per-build choice.
     */
    public static String toBeSavedFullTmpPathForPackage(String productName) {
        return getWebappWorkDirByModule(productName).getAbsolutePath() + File.separator
                + productName + "-full-tmp";
    }

    /**
     * Sibling temp directory named "<product>-inapp-tmp", in whichever work dir the product is
     * routed to.
     */
    public static String toBeSavedInappTmpPathForPackage(String productName) {
        return getWebappWorkDirByModule(productName).getAbsolutePath() + File.separator
                + productName + "-inapp-tmp";
    }

    /**
     * Sibling directory named "<product>-merge", in whichever work dir the product is routed to.
     */
    public static String toBeSavedMergePathForPackage(String productName) {
        return getWebappWorkDirByModule(productName).getAbsolutePath() + File.separator
                + productName + "-merge";
    }

    /**
     * Expects a JSON object mapping each key to an array of names. Example:
     * {"rn_a":["rn_common","rn_lib"]} stores rn_a→{rn_common, rn_lib} and adds both names to the
     * set. Bad JSON, or a value that is not an array, stops the loop in the catch, which can leave
     * the set holding only the keys processed so far.
     */
    public static void updateBuDeps(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The set is cleared before parsing, but the dictionary is not. Keys missing from the
            // new JSON keep their old values in the dictionary while their names drop out of the
            // set.
            g_businessDepsSet.clear();
            for (Iterator it = jsonObject.keys(); it.hasNext(); ) {

                String key = (String) it.next();
                String value = jsonObject.get(key).toString();
                JSONArray tmpArray = new JSONArray(value);
                Set<String> valueSet = new HashSet<>();
                if (tmpArray.length() > 0) {
                    for (int i = 0; i < tmpArray.length(); i++) {
                        valueSet.add(tmpArray.optString(i));
                    }
                }
                g_businessDepsDict.put(key, valueSet);
                g_businessDepsSet.addAll(valueSet);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Unlike getHybridModuleDirectoryPath, this path has no trailing separator.
     */
    public static String workPathForPackage(String productName) {
        return getWebappWorkDirByModule(productName).getAbsolutePath() + "/"
                + productName;
    }

    public static boolean writePackageInfo(PackageModel tmpPackageModel, String destPath) {
        if (tmpPackageModel == null || destPath == null) {
            return false;
        }
        String versionFilePath = destPath + File.separator + MCD_VERSION_FILE_NAME;

        JSONObject jsonData = tmpPackageModel.toLogMetaInfo();

        boolean isSucess = FileUtil.writeToFile(jsonData.toString(), versionFilePath);

        if (!isSucess) {
            Map<String, Object> exMap = new HashMap<>();
            exMap.put("url", versionFilePath);
            exMap.put("info", jsonData.toString());
            UBTLogUtil.logMetric("o_hybrid_write_file_error", 1, exMap);

            // 写入失败时重试一次
            FileUtil.writeToFile(jsonData.toString(), versionFilePath);
        }
        return true;
    }

    public static String getHybridModleFolderPath(String urlString) {
        return "file://" + getHybridWebappAbsolutePathByUrl(urlString);
    }
}
