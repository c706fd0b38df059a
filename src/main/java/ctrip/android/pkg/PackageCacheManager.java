/*
 * Cleans up hybrid product package folders on app start, both under the ctripwebapp6 work
 * directory and in legacy webapp folders beside the app cache directory.
 * upgradeHybridWorkspaceForAppStart drives the sequence: it removes legacy folders, then runs the
 * version-upgrade pass, then the access-time pass. The upgrade pass deletes folders whose buildId
 * no longer matches the bundled package. The access-time pass evicts folders that are not
 * whitelisted and have not been used within CLEAN_TIME days once the folder count exceeds MAX_TMP.
 * Static state is shared by every method: the access-time map, the limits and whitelist reloaded
 * from remote config, and a stored app version that marks whether this version's upgrade pass has
 * already run.
 */
package ctrip.android.pkg;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.pkg.util.PackageStorageUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.filestorage.util.FileStorageUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: PackageCacheManager
 * @Description: 缓存管理
 */
public class PackageCacheManager {
    /**
     * Set at the start of deleteShareWorkFileWhenAppStart and only attached to the delete metric
     * in deletePackageInfo.
     */
    private static String categoryType = "";
    //缓存最近使用时间
    public static Map<String, Long> packageAccessCache = new HashMap<String, Long>();
    /**
     * Defaults that getPackageAccessCache overwrites from the ShareWorkCleanConfig category;
     * CLEAN_TIME counts days, because the age check multiplies it by 24*60*60*1000.
     */
    public static int MAX_TMP = 50;
    public static int CLEAN_TIME = 7;

    /**
     * Filled from the config WhiteList array; folder names listed here are never evicted by the
     * access-time pass.
     */
    public static List<String> whiteList = new ArrayList<String>();
    public static boolean ENABLE_PACKAGE_CLEAR = false;
    private static String DOMAIN = "PackageCacheManagerDomain";
    private static String KEY_VERSION = "version";


    /**
     * app 启动时，清理缓存
     */
    public static void deleteShareWorkFileWhenAppStart(){
        // categoryType must be set before any deletion, because deletePackageInfo reports it in
        // every delete metric.
        categoryType = PackageCleanManager.enableUseNewCategory();
        PackageUtil.readInAppPackageDepsFile();
        // When V2 is on, the whole pass is delegated to PackageCleanManager and nothing below
        // runs.
        if (PackageCleanManager.useV2()){
            PackageCleanManager.deleteShareWorkFileWhenAppStartV2();
        }else {
            PackageDeleteManager.initMap();
            // Loads the access map and refreshes MAX_TMP, CLEAN_TIME, ENABLE_PACKAGE_CLEAR and the
            // whitelist before they are tested on the next line.
            getPackageAccessCache();
            if (ENABLE_PACKAGE_CLEAR && whiteList != null && !whiteList.isEmpty()){
                // Eviction runs only at clear level 2; any other level returns before the timing
                // metric is sent.
                if (FileStorageUtil.getWebAppClearLevel() != 2) return;
                double beginTime = System.currentTimeMillis();
                File work_dir =  FoundationContextHolder.context.getDir("ctripwebapp6", Context.MODE_PRIVATE);
                if(work_dir.exists()){
                    //白名单内或缓存时间内的版本信息，保留
                    List<String> whiteRelevant = new ArrayList<String>();
                    //超过缓存时间的版本信息
                    List<DeleteShareWorkFileInfo> clearRelevant = new ArrayList<DeleteShareWorkFileInfo>();
                    File[] files = work_dir.listFiles();
                    if(files!=null && files.length>0){
                        for (File file:files){
                            if (whiteList.contains(file.getName())){
                                whiteRelevant.add(file.getName());
                                //白名单内都不删除
                            }else {
                                // A folder with no recorded access keeps 0, so its age is the full
                                // epoch time and it always lands in clearRelevant.
                                long lastTime = 0;
                                try {
                                    if (packageAccessCache.containsKey(file.getName())){
                                        lastTime = packageAccessCache.get(file.getName());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // With CLEAN_TIME 7 the threshold is 604,800,000 ms, so a folder
                                // last used eight days ago is a candidate and one used yesterday
                                // is kept.
                                if (System.currentTimeMillis() - lastTime > 24L*60*60*1000*CLEAN_TIME){
                                    clearRelevant.add(new DeleteShareWorkFileInfo(file.getName(),lastTime));
                                }else {
                                    whiteRelevant.add(file.getName());
                                }
                            }
                        }
                        Collections.sort(clearRelevant);
                        // Candidates are removed only when the total folder count exceeds MAX_TMP,
                        // and then only as many as needed. For example, with MAX_TMP 50, 45 kept
                        // and 10 candidates, the total of 55 gives maxLessNum 5, so indices 5 to 9
                        // are removed. If 60 are kept, maxLessNum is 0 and every candidate goes.
                        if (whiteRelevant.size() + clearRelevant.size() > MAX_TMP){
                            int maxLessNum = Math.max(MAX_TMP - whiteRelevant.size(), 0);
                            for (int i = maxLessNum; i < clearRelevant.size(); i++){
                                removeCacheByModuleName((clearRelevant.get(i)).getProductName());
                            }
                        }
                        // removeCacheByModuleName only edits the in-memory map, so the map is
                        // saved once here after all removals.
                        saveCacheToMmkv();
                        PackageDeleteManager.updateLocalInfo();
                    }
                    double timeInterval = System.currentTimeMillis() - beginTime;
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("timeInterval", timeInterval);
                    UBTLogUtil.logMetric("o_package_outdated_clean_share_work", timeInterval, ext);
                }
            }
        }
    }

    /**
     * 升级场景下，清理buildId与内置包不一致的共享目录
     */
    public static void cleanShareWorkPackageBuildIdNotSameInAppBundleWhenAppUpgrade(boolean isFirstBootForThisPackage) {
        if (!isFirstBootForThisPackage) {
            //非升级场景直接返回
            return;
        }
        double beginTime = System.currentTimeMillis();
        // Download records and the storage cache are cleared before the folders are compared with
        // the bundle.
        PackageDBUtil.removeMMKVDownloadInfo();
        PackageStorageUtil.deleteCacheIfNeed();
        File work_dir = FoundationContextHolder.context.getDir("ctripwebapp6", Context.MODE_PRIVATE);
        //app内部版本的产品包最新版本包信息
        HashMap<String, PackageModel> inAppPackageMap = PackageUtil.inAppPackageInfoDict();
        if (work_dir.exists()) {
            File[] files = work_dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // The product name is derived from the folder path. The in-use model is
                    // fetched before the -bak branch, which may replace it with the backup model.
                    String productName = PackageUtil.getHybridModuleNameByURL(file.getAbsolutePath());
                    //从文件夹目录里找到产品名，获取signale 产品缓存模型
                    PackageModel signlePackageModel = PackageUtil.getInUsePackageIfo(productName);
                    // For backup folders the -bak suffix is stripped, and the backup's buildId is
                    // compared with the buildId of the package bundled in the APK. The folder is
                    // deleted only when both are non-empty and differ. Otherwise control falls
                    // through with the stripped name.
                    if (StringUtil.isNotEmpty(productName) && productName.contains("-bak")) {
                        String bakPkgId = "";
                        String inAppFullBuildId = "";
                        //bak 目录：判断bak和内置包的buildId是否一致
                        productName = StringUtil.replaceStr(productName, "-bak", "");
                        signlePackageModel = PackageUtil.getInBakPackageIfo(productName);
                        inAppFullBuildId = PackageUtil.inApkFullBuildIdForProduct(productName);
                        if (signlePackageModel != null && !TextUtils.isEmpty(signlePackageModel.getBuildId())) {
                            bakPkgId = signlePackageModel.getBuildId();
                        }
                        if (!TextUtils.isEmpty(bakPkgId) && !TextUtils.isEmpty(inAppFullBuildId) && !bakPkgId.equals(inAppFullBuildId)) {
                            removeProductCount++;
                            PackageInstallManager.updateDownloadHistory(productName);
                            FileUtil.delDir(file.getAbsolutePath());
                            Map<String, Object> ext = new HashMap<String, Object>();
                            ext.put("productName", file.getName());
                            ext.put("bakBuildId", bakPkgId);
                            ext.put("appBuildId", inAppFullBuildId);
                            UBTLogUtil.logMetric("o_package_upgrade_delete_diff_buildId_upgrade", 0, ext);
                            continue;
                        }
                    }
                    // Past this check, only folders whose product name is empty or rn_common are
                    // compared; every other named product is skipped.
                    if (StringUtil.isNotEmpty(productName) && !"rn_common".equals(productName)) {
                        continue;
                    }
                    String inAppPkgVersion = "";
                    String signlePackageId = "";
                    String inAppFullPkgVersion = "";
                    if (signlePackageModel != null && !TextUtils.isEmpty(signlePackageModel.getBuildId())) {
                        inAppPkgVersion = signlePackageModel.getBuildId();
                    }
                    PackageModel inPkgModel = inAppPackageMap.get(productName);
                    if (inPkgModel != null && !TextUtils.isEmpty(inPkgModel.getBuildId())) {
                        signlePackageId = inPkgModel.getBuildId();
                    }
                    // If the in-use buildId equals the buildId in the in-app package dictionary,
                    // the folder is kept without consulting the APK.
                    if (!TextUtils.isEmpty(signlePackageId) && !TextUtils.isEmpty(inAppPkgVersion) && inAppPkgVersion.equals(signlePackageId)){
                        continue;
                    }
                    //判断app的内置包buildId，是否在sandbox中相同，如果相同，跳过不处理。
                    inAppFullPkgVersion = PackageUtil.inApkFullBuildIdForProduct(productName);
                    // Otherwise the folder is deleted unless its buildId equals the APK's full
                    // buildId. For example, work "A", dictionary "B", APK "A" is kept; APK "C", or
                    // either value empty, is deleted.
                    if (TextUtils.isEmpty(inAppPkgVersion) || TextUtils.isEmpty(inAppFullPkgVersion) || !inAppPkgVersion.equals(inAppFullPkgVersion)) {
                        removeProductCount++;
                        PackageInstallManager.updateDownloadHistory(productName);
                        FileUtil.delDir(file.getAbsolutePath());
                        Map<String, Object> ext = new HashMap<String, Object>();
                        ext.put("productName", file.getName());
                        ext.put("workBuildId", inAppPkgVersion);
                        ext.put("appBuildId", inAppFullPkgVersion);
                        ext.put("pkgsId", signlePackageId);
                        UBTLogUtil.logMetric("o_package_upgrade_delete_diff_buildId_upgrade", 0, ext);
                    }
                }
            }
        }
        double timeInterval = System.currentTimeMillis() - beginTime;
        Map<String, Object> ext = new HashMap<>();
        ext.put("timeInterval", timeInterval);
        ext.put("removeProductCount", removeProductCount);
        UBTLogUtil.logMetric("o_package_upgrade_clean_share_work", timeInterval, ext);
        // Storing the current inner version makes isFirstBoot return false on later launches of
        // the same version.
        CTKVStorage.getInstance().setString(DOMAIN, KEY_VERSION, AppInfoConfig.getAppInnerVersionCode());
    }


    /**
     * Incremented for each folder the upgrade pass deletes and reported in its metric.
     */
    static int removeProductCount = 0;

    /**
     * 升级后首次启动时，清理bak目录中pkgId与内置包不一致的产品包
     */
    public static void cleanShareWorkPackageBakPkgIdLowerThanAppBundleWhenAppUpgrade() {
        // Uses AppBootUtil's first-boot flag, not the stored version that isFirstBoot reads.
        if (!AppBootUtil.isFirstBootForThisPackage()) {
            return;
        }
        double beginTime = System.currentTimeMillis();
        File work_dir = FoundationContextHolder.context.getDir("ctripwebapp6", Context.MODE_PRIVATE);
        HashMap<String, PackageModel> inAppPackageMap = PackageUtil.inAppPackageInfoDict();
        if (work_dir.exists()) {
            File[] files = work_dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    // Only backup folders are examined; pkgId rather than buildId is compared
                    // here.
                    if (filePath.contains("-bak")) {
                        String productName = PackageUtil.getHybridModuleNameByURL(filePath);
                        PackageModel bakSingleModel = null;
                        String bakPkgId = "";
                        String inAppFullPkgVersion = "";
                        String signlePackageId = "";
                        if (StringUtil.isNotEmpty(productName) && productName.contains("-bak")) {
                            productName = StringUtil.replaceStr(productName, "-bak", "");
                            bakSingleModel = PackageUtil.getInBakPackageIfo(productName);
                        }
                        PackageModel inModel = inAppPackageMap.get(productName);
                        signlePackageId = PackageUtil.inAppFullPkgIdForProduct(productName);
                        if (bakSingleModel != null && !TextUtils.isEmpty(bakSingleModel.getPkgId())) {
                            bakPkgId = bakSingleModel.getPkgId();
                        }
                        if (inModel != null && !TextUtils.isEmpty(inModel.getPkgId())) {
                            signlePackageId = inModel.getPkgId();
                        }
                        // A backup whose pkgId equals that reference is kept. Otherwise it
                        // survives only if it matches the APK's full pkgId; an empty value on
                        // either side means deletion. The deletion is reported as a dev trace, not
                        // a metric.
                        if (!TextUtils.isEmpty(signlePackageId) && !TextUtils.isEmpty(bakPkgId) && bakPkgId.equals(signlePackageId)) {
                            continue;
                        }
                        inAppFullPkgVersion = PackageUtil.inApkFullPkgIdForProduct(productName);
                        if (TextUtils.isEmpty(bakPkgId) || TextUtils.isEmpty(inAppFullPkgVersion) || !bakPkgId.equals(inAppFullPkgVersion)) {
                            PackageInstallManager.updateDownloadHistory(productName);
                            FileUtil.delDir(file.getAbsolutePath());
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("productName", file.getName());
                            ext.put("bakPkgId", bakPkgId);
                            ext.put("inAppPkgId", inAppFullPkgVersion);
                            ext.put("pkgsPkgId",signlePackageId);
                            UBTLogUtil.logDevTrace("o_package_upgrade_delete_diff_buildId", ext);
                        }
                    }
                }
            }
        }
        double timeInterval = System.currentTimeMillis() - beginTime;
        Map<String, Object> ext = new HashMap<>();
        ext.put("timeInterval", timeInterval);
        UBTLogUtil.logMetric("o_package_upgrade_clean_share_work", timeInterval, ext);
    }


    /**
     * app 启动时，产品包数量达到上限时清理缓存。
     */
    public static void cleanOutdatedShareWorkWhenAppStart() {
        // The config is reloaded first, so the ENABLE_PACKAGE_CLEAR check below reflects the
        // latest values.
        getPackageAccessCache();
        if (!ENABLE_PACKAGE_CLEAR) {
            return;
        }
        double beginTime = System.currentTimeMillis();
        File work_dir = FoundationContextHolder.context.getDir("ctripwebapp6", Context.MODE_PRIVATE);
        if (work_dir.exists()) {
            List<String> all_product = new ArrayList<String>();
            File[] files = work_dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String filePath = file.getName();
                    // Only folders whose names start with rn_ are counted.
                    if (filePath.startsWith("rn_")) {
                        all_product.add(filePath);
                    }
                }
                // Reaching the limit removes every counted folder, not just the excess. With
                // MAX_TMP 50, exactly 50 rn_ folders are all removed, except -bak names, which
                // removeCacheByModuleName skips.
                if (all_product.size() >= MAX_TMP) {
                    for (String moduleName : all_product) {
                        removeCacheByModuleName(moduleName);
                    }
                }
                saveCacheToMmkv();
            }
        }
        double timeInterval = System.currentTimeMillis() - beginTime;
        Map<String, Object> ext = new HashMap<>();
        ext.put("timeInterval", timeInterval);
        UBTLogUtil.logMetric("o_package_outdated_clean_share_work", timeInterval, ext);
    }


    //更新缓存，用户获取文件数据，更新缓存时间。
    public static void updateCacheByModuleName(String moduleName) {
        // Records the access time and saves right away; this timestamp is what the age check in
        // deleteShareWorkFileWhenAppStart compares. Empty names are ignored.
        if (StringUtil.isNotEmpty(moduleName)) {
            packageAccessCache.put(moduleName, System.currentTimeMillis());
            saveCacheToMmkv();
        }
    }

    //移除缓存，删除文件。
    private static void removeCacheByModuleName(String moduleName) {
        if (StringUtil.isNotEmpty(moduleName)) {
            // Backup folders are never evicted by either access-driven pass.
            if (moduleName.endsWith("-bak")) {
                return;
            }
            // The map entry is dropped without saving; the calling pass saves once after its loop.
            // The name is then queued in PackageDeleteManager.
            packageAccessCache.remove(moduleName);
            deletePackageInfo(moduleName);
            PackageDeleteManager.addDeteleItem(moduleName);
        }
    }


    /**
     * 删除产品包文件并上报信息
     */
    private static void deletePackageInfo(String moduleName) {
        if (StringUtil.isEmpty(moduleName)) return;
        // The model is read before the directory is deleted so the metric can still report its
        // pkgId, URL, type and buildId.
        PackageModel m = PackageUtil.getInUsePackageIfo(moduleName);
        PackageInstallManager.updateDownloadHistory(moduleName);
        FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath(moduleName));
        Map<String, Object> ext = new HashMap<>();
        ext.put("productName", moduleName);
        ext.put("categoryType", categoryType);
        if (m != null) {
            ext.put("pkgId", m.getPkgId());
            ext.put("pkgURL", m.pkgURL);
            ext.put("pkgType", m.packageType);
            ext.put("buildId", m.getBuildId());
        }
        UBTLogUtil.logMetric("o_package_access_delete", 0, ext);
    }


    public static void removeOldPackageDataIfNeed() {
    }


    public static void upgradeHybridWorkspaceForAppStart(boolean isFirstBootForThisPackage) {
        // The current web cache directory is created up front so later steps can rely on it.
        File work_dir = PackageUtil.wbcacheDir;
        if (!work_dir.exists()) {
            work_dir.mkdirs();
        }
        // Scans the parent of the cache directory, that is, the app's data root where the
        // versioned webapp folders live.
        String appCachePath = FoundationContextHolder.context.getCacheDir().getParent();
        ArrayList<String> toBeRemoveFolders = new ArrayList<String>();
        File file = new File(appCachePath);
        if (file.isDirectory()) {//检测此目录是文件夹
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f1 : files) {
                    String abspt = f1.getAbsolutePath();
                    if (abspt != null) {
                        // A folder counts as legacy when its path contains ctripwebapp6 but
                        // neither contains the current work directory name nor ends with
                        // ctripwebapp6, or when it contains ctripwebapp without the 6.
                        if ((abspt.contains("ctripwebapp6") && !abspt.contains(PackageUtil.webappWorkDirName) && !abspt.endsWith("ctripwebapp6"))
                                || (!abspt.contains("ctripwebapp6") && abspt.contains("ctripwebapp"))
                        ) {
                            toBeRemoveFolders.add(abspt);
                        }
                        // Stale download folders, those not containing the current download
                        // directory name, are deleted at once rather than queued.
                        if (abspt.contains("wbDownload") && !abspt.contains(PackageUtil.webAppDownloadDirName)) {
                            FileUtil.delDir(abspt);
                        }
                    }
                }
            }
        }
        // When any legacy folder exists, the web cache directory is emptied by deleting and
        // recreating it. Exceptions are printed and swallowed so startup cleanup continues.
        if (toBeRemoveFolders.size() > 0) {
            try {
                Collections.sort(toBeRemoveFolders);
                String cache_wb_path = PackageUtil.get_wb_cache_AbsolutePath();
                File cache = new File(cache_wb_path);
                if (cache.exists()) {
                    FileUtil.deleteFolderAndFile(cache);
                    cache.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cleanHistoryIfNeed(toBeRemoveFolders);
        // isFirstBoot must be read before the upgrade pass, because that pass overwrites the
        // stored version it compares against.
        boolean firstBoot = isFirstBoot();
        PackageUsageManager.traceUsage(firstBoot);
        cleanShareWorkPackageBuildIdNotSameInAppBundleWhenAppUpgrade(firstBoot);
        // The access-time pass runs last, after legacy and upgrade deletions have already shrunk
        // the work directory.
        deleteShareWorkFileWhenAppStart();
    }

    /**
     * 低端机可以开启异步删除遗留文件夹
     */
    private static void cleanHistoryIfNeed(ArrayList<String> legacyFiles) {
        boolean enableLowEnd = isEnableLowEndAsyncDelete();
        DeviceUtil.DeviceTypeLevel deviceTypeLevel = DeviceUtil.getDeviceTypeLevelV2();
        // An unknown (null) device level is treated as not low-end, so deletion stays synchronous.
        boolean isLowEndDevice = deviceTypeLevel != null && deviceTypeLevel == DeviceUtil.DeviceTypeLevel.LOW_END;
        long beginTime = System.currentTimeMillis();
        if (enableLowEnd && isLowEndDevice) {
            // 先重命名，再异步删除；重命名失败时直接删除
            ArrayList<File> renameFiles = new ArrayList<File>();
            for (String path : legacyFiles) {
                File f = new File(path);
                if (f.exists()) {
                    // Renaming within the same parent takes the folder out of the legacy name
                    // patterns immediately. The real deletion then happens on the IO thread; if
                    // the rename fails, the folder is deleted synchronously instead.
                    File renameFile = new File(f.getParent(), "pkg_to_delete_" + System.currentTimeMillis());
                    boolean bRet = f.renameTo(renameFile);
                    if (bRet) {
                        renameFiles.add(renameFile);
                    } else {
                        FileUtil.delDir(f.getAbsolutePath());
                    }
                }
            }
            long finishTime = System.currentTimeMillis();
            CTLogUtil.logInfo("PackageCacheManager", "delete old webapp rename cost: " + (finishTime - beginTime) + "ms" + ", count: " + legacyFiles.size());
            if (!renameFiles.isEmpty()) {
                final long asyncBeginTime = System.currentTimeMillis();
                ThreadUtils.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        for (File file : renameFiles) {
                            FileUtil.delDir(file.getAbsolutePath());
                        }
                        long asyncFinishTime = System.currentTimeMillis();
                        CTLogUtil.logInfo("PackageCacheManager", "delete old webapp async delete cost: " + (asyncFinishTime - asyncBeginTime) + "ms" + ", count: " + renameFiles.size());
                    }
                });
            }
        } else {
            for (String path : legacyFiles) {
                File f = new File(path);
                FileUtil.delDir(f.getAbsolutePath());
            }
            long finishTime = System.currentTimeMillis();
            CTLogUtil.logInfo("PackageCacheManager", "delete old webapp sync delete cost: " + (finishTime - beginTime) + "ms" + ", count: " + legacyFiles.size());
        }
    }





    //保存到共享空间。
    private static void saveCacheToMmkv() {
        PackageStorageUtil.updatePackageAccessCache(packageAccessCache);
    }

    /**
     * Each call re-reads the access map from storage, replacing whatever was in memory. Missing
     * config keys fall back to 50 folders, 7 days and clearing disabled.
     */
    private static void getPackageAccessCache() {
        packageAccessCache = PackageStorageUtil.getPackageAccessCache();

        CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ShareWorkCleanConfig");
        if (mobileConfigModel != null) {
            JSONObject jsonObject = mobileConfigModel.configJSON();
            if (jsonObject != null) {
                MAX_TMP = jsonObject.optInt("MaxFolderSize", 50);
                CLEAN_TIME = jsonObject.optInt("CacheTime", 7);
                ENABLE_PACKAGE_CLEAR = jsonObject.optBoolean("enable", false);
                JSONArray whiteArr = jsonObject.optJSONArray("WhiteList");
                if (whiteArr != null && whiteArr.length() > 0) {
                    for (int i = 0; i < whiteArr.length(); i++) {
                        whiteList.add(whiteArr.optString(i));
                    }
                }
                // With enableDiskNum set, a positive disk-based count caps MAX_TMP. For example,
                // 50 and 30 give 30; a count of 0 leaves 50.
                if (jsonObject.optBoolean("enableDiskNum", false)) {
                    int compareNum = FileStorageUtil.getWebAppMaxCount();
                    int whiteMaxNum = whiteList.size();
                    if (compareNum > 0) {
                        MAX_TMP = Math.min(MAX_TMP, compareNum);
                    }
                    Math.max(MAX_TMP, whiteMaxNum);
                }
            }
        }
    }

    /**
     * Async deletion is off unless the ShareWorkCleanConfigForLow category exists and sets
     * enableLowEndAsyncDelete true.
     */
    private static boolean isEnableLowEndAsyncDelete() {
        boolean isOn = false;
        CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ShareWorkCleanConfigForLow");
        if (mobileConfigModel != null && mobileConfigModel.configJSON() != null) {
            JSONObject jsonObject = mobileConfigModel.configJSON();
            isOn = jsonObject.optBoolean("enableLowEndAsyncDelete", false);
        }
        return isOn;
    }

    private static boolean isFirstBoot(){
        String isFirstLoadOldString = CTKVStorage.getInstance().getString(DOMAIN, KEY_VERSION, "");
        return !StringUtil.equalsIgnoreCase(AppInfoConfig.getAppInnerVersionCode(), isFirstLoadOldString);
    }
}
