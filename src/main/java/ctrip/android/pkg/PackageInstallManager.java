/*
 * Installs and updates downloadable packages per product: hybrid and React Native bundles,
 * plugins, hotfixes, dynamic libraries and other package types. A downloaded response is saved to
 * disk by saveResponseBytes and signature-checked by verifyPackage, then routed by package type
 * and increment flag to the full-package or diff installers. On-demand installs go through
 * installPackageForProduct or installPackageForProductV2, which choose among the work, bak,
 * download and in-app copies. Per-product work is serialized on the interned product name string,
 * and several entry points also share the class monitor. Listener lists and the ignore sets are
 * static and shared by every caller.
 */
package ctrip.android.pkg;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.pkg.common.install.AIInstallStrategy;
import ctrip.android.pkg.crn.hbc.PackageAssetManager;
import ctrip.android.pkg.crn.hbc.utils.HermesUtil;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageFileUtils;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.android.pkg.util.Un7zUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.RSAUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.wireless.android.file.Result;
import ctrip.wireless.android.file.FileWriterHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * Every member is static, so the listener lists, ignore sets and dispatcher are process-wide. Full
 * installs and bak swaps for one product exclude each other by locking the same interned
 * product-name string.
 */
public class PackageInstallManager {
    /**
     * Listeners told when an install starts and finishes. A copy-on-write list lets listeners
     * register or unregister while invokeInstallStart or invokeInstallDone is iterating, without a
     * ConcurrentModificationException.
     */
    private static List<OnPackageInstallCallback> packageInstallCallbackList = new CopyOnWriteArrayList<>();

    /**
     * Listeners called by saveDownloadedPackageV2 and saveDownloadedPackageV4 only after a Hybrid,
     * ReactNative, MiniApp or CustomPublish package installs with PackageError.None.
     */
    private static List<OnPackageDownloadFinishCallback> packageDownloadFinishCallbacks = new CopyOnWriteArrayList<>();

    private static final String TAG = "PackageInstallManager";
    /**
     * Sign code that marks a rollback package. verifyPackage skips signature checking for it, and
     * installPlugin resets the bundle instead of merging a diff.
     */
    private static final String kRestoreFlag = "rst";

    /**
     * Mutable holder filled inside the move Runnable of the full-package installers. It lets the
     * result of a move that may run on the UI thread reach the waiting installer thread.
     */
    public static class FullPackageInstallResult {
        public boolean installResult;
        public String installFrom;
        public String installDesc;
        public String installPath;
        public boolean hasException;
    }

    /**
     * Record passed to logInstallResult. A null installPkgId is replaced there by the product's
     * in-use id, and extErrorMsg carries an exception message from a failed main-thread move.
     */
    public static class PackageInstallResult {
        public String productName;
        public String installPkgId;
        ePackageInstallState pkgInstallRet;
        public String installFrom;
        public String installTo;
        public double installTime;
        public String extErrorMsg = "";
    }

    /**
     * Tri-state outcome. Package_Not_Install means nothing needed installing, which is distinct
     * from Package_Install_Failed. stateDesc is the label written into install metrics.
     */
    public enum ePackageInstallState {
        Package_Install_Success("成功"),
        Package_Not_Install("未安装"),
        Package_Install_Failed("失败");

        public String stateDesc;

        ePackageInstallState(String state) {
            this.stateDesc = state;
        }
    }

    /**
     * 为true时，安装任务提交到安装线程池中执行，否则在当前线程直接执行
     */
    public static boolean asyncInstall = true;

    /**
     * Public entry for React Native products. It goes through the class-synchronized
     * installRNPackagesForProduct, so the sdcard debug shortcut applies here too.
     */
    public static boolean installRNPackages(Context context, String productName) {
        return installRNPackagesForProduct(context, productName);
    }

    /**
     * Owns the single install worker thread. Because the core size is 0 and the queue is
     * unbounded, the executor starts at most one thread, so queued installs run strictly one after
     * another.
     */
    public static class InstallDispatcherHolder {
        /**
         * With core 0 and max 1, the executor starts one worker when the pool is empty and queues
         * further tasks instead of adding threads. For example, three installs submitted at once
         * run in order on one thread, and that thread ends after 5 seconds with an empty queue.
         */
        private static volatile ThreadPoolExecutor installDispatcher = new ThreadPoolExecutor(0, 1, 5L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread tr = new Thread(r, "InstallDispatcher:");
                tr.setPriority(Thread.MAX_PRIORITY);
                return tr;
            }
        });

        private InstallDispatcherHolder() {
        }

        /**
         * When asyncInstall is false the runnable runs on the caller's thread before dispatch
         * returns, so callbacks may fire before the caller's next statement.
         */
        public static void dispatch(Runnable runnable) {
            if (asyncInstall) {
                installDispatcher.submit(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Listener contract. Start is fired before a bak swap or a download install, and done is fired
     * only on success. The type argument is a tag such as "fromBakDir" or "downloadDiff", and the
     * path may be empty.
     */
    public static interface OnPackageInstallCallback {
        void installNewPackagesStart(String productName, String path, String type);

        void installNewPackagedDone(String productName, String path, String type);

    }

    /**
     * Called once per successful server-package install with the product name, after the file is
     * installed and before the download record is saved.
     */
    public static interface OnPackageDownloadFinishCallback {
        void onPackageDownloadFinish(String productName);
    }

    /**
     * Completion callback for the async install APIs. installPkgId is the in-use package id read
     * after the install, or null when the input was empty.
     */
    public static interface InstallPackageCallback {
        void onInstallDone(boolean success, String installPkgId);
    }


    /**
     * Shared hybrid packages that installHybridPackagesForProduct installs after every hybrid
     * product. Their results are ignored, so a failing shared package never fails the product
     * install.
     */
    private static final ArrayList<String> h5CommonPackageNames = new ArrayList<>();
    /**
     * Products for which installPackageForProductV2 returns false at once without touching disk.
     * It is not guarded by sIgnoreSyncObj, unlike the set below.
     */
    private static Set<String> ignoreInstallSet = new HashSet<>();

    /**
     * Products that must not take the install-to-work-directly route even when
     * PackageUtil.canIgnoreBakForModel allows it. Their installs fall back to the bak-based paths.
     * Every read and write is done under sIgnoreSyncObj.
     */
    private static Set<String> ignoreInstallWorkDirectlySet = new HashSet<>();
    /**
     * Lock object for ignoreInstallWorkDirectlySet only.
     */
    private static final Object sIgnoreSyncObj = new Object();
    /**
     * Shared React Native packages installed after every React Native product by
     * installRNPackagesForProduct, with their results ignored.
     */
    private static final ArrayList<String> rnCommonPackageNames = new ArrayList<>();

    static {
        h5CommonPackageNames.add("advertisement");
        h5CommonPackageNames.add("lizard");
        h5CommonPackageNames.add("bridgejs");
        h5CommonPackageNames.add("h5_common");
        h5CommonPackageNames.add("ubt");
        h5CommonPackageNames.add("basewidget");
        h5CommonPackageNames.add("TBCommon");
        h5CommonPackageNames.add("hybrid3");
        rnCommonPackageNames.add("rn_common");

        rnCommonPackageNames.add("hy_flight_res");
    }


    /**
     * Adding a product here also puts it in the work-directly ignore set, so it is both skipped by
     * installPackageForProductV2 and kept off the direct-to-work install paths. Empty names are
     * dropped.
     */
    public static void addIgnoreInstallForProduct(String productName) {
        if (StringUtil.isEmpty(productName)) return;
        ignoreInstallSet.add(productName);
        addIgnoreInstallWorkDirectlyForProduct(productName);
    }

    /**
     * Blocks the direct-to-work install route for this product. Diff and full installs then use
     * wrapInstallDownloadDiffPackage or internalInstallFullPackageWithPath.
     */
    public static void addIgnoreInstallWorkDirectlyForProduct(String productName) {
        if (StringUtil.isEmpty(productName)) return;
        synchronized (sIgnoreSyncObj) {
            //这个方法可能被多个线程所调用，带锁保护
            ignoreInstallWorkDirectlySet.add(productName);
        }
    }

    /**
     * Undoes addIgnoreInstallWorkDirectlyForProduct. It leaves ignoreInstallSet unchanged, so a
     * product added through addIgnoreInstallForProduct stays skipped by
     * installPackageForProductV2.
     */
    public static void removeIgnoreInstallWorkDirectlyForProduct(String productName) {
        if (StringUtil.isEmpty(productName)) return;
        synchronized (sIgnoreSyncObj) {
            if (ignoreInstallWorkDirectlySet != null) {
                ignoreInstallWorkDirectlySet.remove(productName);
            }
        }
    }


    /**
     * Registering the same callback twice makes it fire twice, because the list keeps duplicates.
     */
    public static void addPackageDownloadFinishCallback(OnPackageDownloadFinishCallback callback) {
        packageDownloadFinishCallbacks.add(callback);
    }

    public static void addPackageInstallCallbackList(OnPackageInstallCallback callback) {
        packageInstallCallbackList.add(callback);
    }

    public static void removePackageDownloadFinishCallback(OnPackageDownloadFinishCallback callback) {
        packageDownloadFinishCallbacks.remove(callback);
    }

    public static void removePackageInstallCallbackList(OnPackageInstallCallback callback) {
        packageInstallCallbackList.remove(callback);
    }


    /**
     * Builds extra log fields for a bak install: how many entries the product's work folder holds
     * and whether its version config file looks usable. It returns an empty map if the folder is
     * missing or any step throws.
     */
    private static Map getInstallFromBakDirExtraLog(String moduleName) {
        Map map = new HashMap();
        try {
            File destWorkDir = PackageUtil.getWebappWorkDirByModule(moduleName);
            String targetInsDir = destWorkDir.getAbsolutePath();

            String target2InsDir = targetInsDir + File.separator + moduleName;
            File targetWorkDir = new File(target2InsDir);
            if (!targetWorkDir.exists()) return map;


            // A failed list() returns null, which is counted as 0 entries.
            String[] subModuleDirs = targetWorkDir.list();
            int fileSize = subModuleDirs == null ? 0 : subModuleDirs.length;
            map.put("workDir_fileSize", fileSize);

            String target2VerCfgFilePath = target2InsDir + File.separator + "_xmcd_version.cfg";
            File target2MoudleVersionFile = new File(target2VerCfgFilePath);
            boolean isVerFileExists = target2MoudleVersionFile.exists();
            long length = target2MoudleVersionFile.length();
            // A version file of 10 bytes or fewer is reported as unusable. File.length() returns 0
            // for a missing file, so the exists check and the size check agree.
            boolean isVerFileSizeOK = isVerFileExists && length > 10;
            map.put("workDir_isVerFileExist", isVerFileSizeOK);

        } catch (Exception e) {
            LogUtil.e(TAG, "getInstallFromBakDirExtraLog exception", e);
        }
        return map;
    }


    /**
     * Merges a downloaded diff through PackageDiffUtil.mergeHybridFile, then deletes the diff file
     * whatever the merge result. Empty input returns None without doing anything, so callers treat
     * it as success.
     */
    private static PackageError installDownloadDiffPackage(String toBeSaveFilePath, PackageModel pkgModel) {
        if (StringUtil.emptyOrNull(toBeSaveFilePath) || pkgModel == null) {
            return PackageError.None;
        }

        PackageError ret = PackageDiffUtil.mergeHybridFile(toBeSaveFilePath, pkgModel);
        //此处删掉，用来统一的清理删除逻辑
        FileUtil.delFile(toBeSaveFilePath);
        // The diff file is already deleted here, so callers must not expect it on disk, even after
        // a failure.
        return ret;
    }

    /**
     * 增量包合并成功后，如果Work目录不存在，则从Bak目录安装
     */
    private static PackageError installDownloadDiffPackage(PackageModel pkgModel, String toBeSaveFilePath) {
        // Overload with swapped parameters: after a successful merge, if the product still has no
        // work directory, the merged result is promoted from bak into work. For example, merge
        // returns None and there is no work folder, so installProductFromBakDir moves bak into
        // place.
        PackageError ret = installDownloadDiffPackage(toBeSaveFilePath, pkgModel);
        if (ret == PackageError.None && !PackageUtil.isExistWorkDirForProduct(pkgModel.productName)) {
            installProductFromBakDir(pkgModel.productName);
        }
        return ret;
    }


    /**
     * 利用本地下载目录的全量包/工作目录的全量包，联合增量包来生成的新包，但是安装方式却是直接安装到WorkDir
     *
     * @param pkgModel
     * @param toBeSaveFilePath
     * @return
     */
    private static PackageError installDownloadDiffPackageCombineWorkForInstallWorkDirectly(PackageModel pkgModel, String toBeSaveFilePath) {
        // Picks the base full package for the diff by matching the requested id against the work,
        // bak, download and in-app ids, in that order. The merge output is written straight into
        // the work directory.
        PackageError ret = PackageError.Unknown;
        String productName = pkgModel.productName;
        // Ids are compared as integers, so "0105" and "105" count as the same package.
        int targetPkgId = StringUtil.toInt(pkgModel.requestPkgID);
        String currentMergeWorkFolder = PackageUtil.getHybridModuleDirectoryPath(productName);
        String backWorkFolder = PackageUtil.toBeRenamedBackPathForPackage(productName);
        PackageModel usePkgModel = PackageUtil.getInUsePackageIfo(productName);
        String workPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";

        usePkgModel = PackageUtil.getInBakPackageIfo(productName);
        String bakPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";
        String abandonId = PackageUtil.inDownloadDirFullPkgIdForProduct(productName);
        String inAppFullPkgIdForProduct = PackageUtil.inApkFullPkgIdForProduct(productName);
        int workPkgIdInt = StringUtil.toInt(workPkgId);
        int bakPkgIdInt = StringUtil.toInt(bakPkgId);
        int abandonIdInt = StringUtil.toInt(abandonId);
        int appPkgIdInt = StringUtil.toInt(inAppFullPkgIdForProduct);
        // The copy type from config is stored on the model before merging so PackageDiffUtil can
        // read it.
        pkgModel.copyType = PackageV3Config.getPackageCopyType();
        // Example: requestPkgID 105 with work 105 and bak 103 merges against the current work
        // folder. With work 100 and bak 105 it merges against the bak folder instead.
        if (targetPkgId == workPkgIdInt) {
            pkgModel.installSource = PackageModel.InstallSource.DiffToWorkFromWork;
            ret = PackageDiffUtil.mergePatchFileForInstallWorkDirectly(toBeSaveFilePath, pkgModel, currentMergeWorkFolder);
        } else if (targetPkgId == bakPkgIdInt) {
            pkgModel.installSource = PackageModel.InstallSource.DiffToWorkFromBak;
            ret = PackageDiffUtil.mergePatchFileForInstallWorkDirectly(toBeSaveFilePath, pkgModel, backWorkFolder);
        } else if (targetPkgId == abandonIdInt || targetPkgId == appPkgIdInt) {
            if (targetPkgId == abandonIdInt) {
                pkgModel.installSource = PackageModel.InstallSource.DiffToWorkFromDownload;
            } else {
                pkgModel.installSource = PackageModel.InstallSource.DiffToWorkFromApp;
            }
            // Download and in-app bases both go through the direct merge without an explicit base
            // folder; only installSource records which of the two matched.
            ret = installDownloadDiffPackageForInstallWorkDirectly(pkgModel, toBeSaveFilePath);
        } else {
            // No local full package has the diff's base id, so the diff cannot be applied and the
            // caller gets Hybrid_Origin_Not_Exist.
            ret = PackageError.Hybrid_Origin_Not_Exist;
        }

        //删除安装包
        FileUtil.delFile(toBeSaveFilePath);
        //UBT日志记录
        Map map = new HashMap();
        // All candidate ids are logged so a failed base lookup can be traced;
        // installToWorkDirectly separates this trace from the generic merge's trace under the same
        // event key.
        map.put("productName", productName);
        map.put("toBeSaveFilePath", toBeSaveFilePath);
        map.put("workPath", currentMergeWorkFolder);
        map.put("bakWorkPath", backWorkFolder);
        map.put("workPkgId", workPkgId);
        map.put("bakPkgId", bakPkgId);
        map.put("appPkgId", inAppFullPkgIdForProduct);
        map.put("downloadId", abandonId);
        map.put("installToWorkDirectly", Boolean.TRUE);
        // The log is written whatever the result, including the Hybrid_Origin_Not_Exist case.
        UBTLogUtil.logDevTrace("o_package_share_work_merge", map);

        return ret;
    }


    /**
     * 利用本地下载目录的全量包/工作目录的全量包，联合增量包来生成的新包
     *
     * @param pkgModel
     * @param toBeSaveFilePath
     * @return
     */
    private static PackageError installDownloadDiffPackageCombineWork(PackageModel pkgModel, String toBeSaveFilePath) {
        // Generic form of the base selection above: the diff is merged against the chosen base,
        // but the output goes to the usual merge target rather than straight into work.
        PackageError ret = PackageError.Unknown;
        String productName = pkgModel.productName;
        int targetPkgId = StringUtil.toInt(pkgModel.requestPkgID);
        String currentMergeWorkFolder = PackageUtil.getHybridModuleDirectoryPath(productName);
        String backWorkFolder = PackageUtil.toBeRenamedBackPathForPackage(productName);
        PackageModel usePkgModel = PackageUtil.getInUsePackageIfo(productName);
        String workPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";

        usePkgModel = PackageUtil.getInBakPackageIfo(productName);
        String bakPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";
        String abandonId = PackageUtil.inDownloadDirFullPkgIdForProduct(productName);
        String inAppFullPkgIdForProduct = PackageUtil.inApkFullPkgIdForProduct(productName);
        int workPkgIdInt = StringUtil.toInt(workPkgId);
        int bakPkgIdInt = StringUtil.toInt(bakPkgId);
        int abandonIdInt = StringUtil.toInt(abandonId);
        int appPkgIdInt = StringUtil.toInt(inAppFullPkgIdForProduct);
        pkgModel.copyType = PackageV3Config.getPackageCopyType();
        // Before merging against an existing work or bak folder,
        // PackageFileUtils.checkFileHasError is run on it with the PreDownload source. Its return
        // value is not used, so the merge goes ahead either way.
        if (targetPkgId == workPkgIdInt) {
            pkgModel.installSource = PackageModel.InstallSource.DiffToGenericFromWork;
            PackageFileUtils.checkFileHasError(currentMergeWorkFolder, PackageFileUtils.Source.PreDownload);
            ret = PackageDiffUtil.mergeHybridFile(toBeSaveFilePath, pkgModel, currentMergeWorkFolder);
        } else if (targetPkgId == bakPkgIdInt) {
            pkgModel.installSource = PackageModel.InstallSource.DiffToGenericFromBak;
            PackageFileUtils.checkFileHasError(backWorkFolder, PackageFileUtils.Source.PreDownload);
            ret = PackageDiffUtil.mergeHybridFile(toBeSaveFilePath, pkgModel, backWorkFolder);
        } else if (targetPkgId == abandonIdInt || targetPkgId == appPkgIdInt) {
            if (targetPkgId == abandonIdInt) {
                pkgModel.installSource = PackageModel.InstallSource.DiffToGenericFromDownload;
            } else {
                pkgModel.installSource = PackageModel.InstallSource.DiffToGenericFromApp;
            }

            // This branch calls the two-argument merge helper, which deletes the diff file itself;
            // the deletion below then finds nothing left to remove.
            ret = installDownloadDiffPackage(toBeSaveFilePath, pkgModel);
        } else {
            ret = PackageError.Hybrid_Origin_Not_Exist;
        }

        //删除安装包
        FileUtil.delFile(toBeSaveFilePath);
        //UBT日志记录
        Map map = new HashMap();
        map.put("productName", productName);
        map.put("toBeSaveFilePath", toBeSaveFilePath);
        map.put("workPath", currentMergeWorkFolder);
        map.put("bakWorkPath", backWorkFolder);
        map.put("workPkgId", workPkgId);
        map.put("bakPkgId", bakPkgId);
        map.put("appPkgId", inAppFullPkgIdForProduct);
        map.put("downloadId", abandonId);
        UBTLogUtil.logDevTrace("o_package_share_work_merge", map);

        return ret;
    }

    /**
     * 把增量包直接合并安装到Work目录
     *
     * @param pkgModel
     * @param filePath
     */
    private static PackageError installDownloadDiffPackageForInstallWorkDirectly(PackageModel pkgModel, String filePath) {
        // Empty path or null model returns None, matching the other merge helper.
        if (StringUtil.emptyOrNull(filePath) || pkgModel == null) {
            return PackageError.None;
        }

        // PackageDiffUtil.mergePatchFileForInstallWorkDirectly is called without a base folder
        // here; the three-argument form with an explicit folder is used by the work-sharing
        // variant.
        PackageError ret = PackageDiffUtil.mergePatchFileForInstallWorkDirectly(filePath, pkgModel);
        //此处删掉，用来统一的清理删除逻辑
        FileUtil.delFile(filePath);
        return ret;
    }

    /**
     * Thin alias kept for callers; the route choice happens in wrapInstallFullPackageWithPath.
     */
    private static PackageError installFullPackageWithPath(String toBeSaveFilePath, PackageModel packageModel, boolean isFromApp) {
        return wrapInstallFullPackageWithPath(toBeSaveFilePath, packageModel, isFromApp);
    }

    /**
     * 功能：安装热修补丁。
     */
    private static PackageError installHotfix(PackageModel pkgModel, String downloadPath) {
        // The provider returns an int status. If opening the file or the call throws, the status
        // is set to 10, which maps to PackageError.Unknown below.
        int isInstallSuccess;
        try {
            isInstallSuccess = PackageConfig.installProvider.installHotfix(pkgModel.productCode, pkgModel.getPkgId(), new FileInputStream(downloadPath));
        } catch (Exception e) {
            e.printStackTrace();
            // Status 10 doubles as the exception marker, so an exception and a provider that
            // returns 10 both end up as Unknown.
            isInstallSuccess = 10;
        }


        PackageError packageError = PackageError.None;
        // Status codes are mapped one to one; any value without a case, such as 0, leaves
        // PackageError.None, so unknown codes count as success. Codes 2 and 3 both map to
        // Hotfix_Obtain_Patch_Fail.
        switch (isInstallSuccess) {
            case -1:
                packageError = PackageError.Hotfix_Rollback_Patch_Fail;
                break;
            case 1:
                packageError = PackageError.Hotfix_OS_Version;
                break;
            case 2:
            case 3:
                packageError = PackageError.Hotfix_Obtain_Patch_Fail;
                break;
            case 4:
                packageError = PackageError.Hotfix_Class_Resolve_Fail;
                break;
            case 5:
                packageError = PackageError.Hotfix_Class_Instantiation_Fail;
                break;
            case 6:
                packageError = PackageError.Hotfix_Entry_ClassInfo_File_Resolve_Fail;
                break;
            case 7:
                packageError = PackageError.Hotfix_Invalid_Patch_File;
                break;
            case 8:
                packageError = PackageError.Hotfix_Map_File_Empty;
                break;
            case 9:
                packageError = PackageError.Hotfix_Not_Complete;
                break;
            case 10:
                packageError = PackageError.Unknown;
                break;
            case 11:
                packageError = PackageError.Hotfix_Dup_Install;
                break;
        }
        // The downloaded patch is deleted after every attempt, successful or not, so a retry needs
        // a fresh download.
        File tempFile = new File(downloadPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // Metrics are logged with the final error for every outcome.
        PackageLogUtil.logDownloadMetrics("o_h5_hotfix_install", 1.0, pkgModel, packageError, null);
        return packageError;
    }

    /**
     * Class-synchronized, so it serializes with installPackagesForURL, installRNPackagesForProduct
     * and installPlugin. Only the product's own install decides the return value; shared packages
     * are installed afterwards for their side effects.
     */
    public static synchronized boolean installHybridPackagesForProduct(Context context, String productName) {
        if (StringUtil.emptyOrNull(productName) || context == null) return false;

        boolean ret = false;
        PackageLogUtil.xlgLog("[H5-Begin]进入业务:" + productName);
        ret = installPackageForProduct(productName);

        // Shared packages are installed in list order after the product, each through the same
        // version-selection logic.
        for (String commonPackageName : h5CommonPackageNames) {
            installPackageForProduct(commonPackageName);
        }

        PackageLogUtil.xlgLog("[H5-End]进入业务:" + productName);
        return ret;
    }


    /**
     * 以Product为基准进行包安装的顶层方法
     *
     * @param productName 业务模块名
     * @return
     */
    public static boolean installPackageForProduct(String productName) {

        // This branch runs before the empty-name check, so an empty name still reaches
        // installPackageForProductV2, which returns false for it.
        if (PackageV3Config.shouldUseShareWorkForProudct(productName)) {
            return installPackageForProductV2(productName, true);
        }
        if (StringUtil.emptyOrNull(productName)) return false;


        String moduleName = productName;

        // Legacy path: first any staged bak copy is swapped into work, and only if work is still
        // missing is the in-app package installed.
        ePackageInstallState ret = installProductFromBakDir(moduleName);
        boolean bSuccess = (ret == ePackageInstallState.Package_Install_Success);

        // Example: no bak and no work folder give Package_Not_Install from the bak step, then an
        // install from the in-app package; if work already exists the result stays Not_Install and
        // this returns false.
        if (!PackageUtil.isExistWorkDirForProduct(moduleName)) {
            ret = installProductFromAppPackage(moduleName);
            bSuccess = (ret == ePackageInstallState.Package_Install_Success);
        }

        return bSuccess;
    }


    /**
     * Runs installPackageForProduct on the install dispatcher and reports the in-use id before and
     * after. An empty name calls back at once on the caller's thread with (false, null).
     */
    public static void installPackageForProductAsync(String productName, final InstallPackageCallback installPackageCallback) {

        if (StringUtil.emptyOrNull(productName)) {
            installPackageCallback.onInstallDone(false, null);
            return;
        }
        final long startTime = System.currentTimeMillis();

        // Despite its name, this holds the product name; it is used both for the install and for
        // the id lookups.
        final String pkgId = productName;
        // The callback fires on the dispatcher thread, or on the caller's thread when asyncInstall
        // is false; it is not moved to the UI thread.
        InstallDispatcherHolder.dispatch(new Runnable() {
            @Override
            public void run() {
                //安装前的PkgId
                String before = PackageUtil.inUsePkgIdForProduct(pkgId);
                // The ids are read just before and just after the install, so the metric shows
                // what this install replaced.
                boolean success = installPackageForProduct(pkgId);
                //安装后的业务包
                String after = PackageUtil.inUsePkgIdForProduct(pkgId);
                long costTime = System.currentTimeMillis() - startTime;
                Map installMap = new HashMap();
                installMap.put("productName", pkgId);
                installMap.put("costTime", costTime + "");
                installMap.put("success", success + "");
                installMap.put("lastInstallPkg", before);
                installMap.put("curInstaledPkg", after);
                UBTLogUtil.logMetric("o_pkg_install_status", costTime, installMap);
                // installPackageCallback is not null-checked here or in the empty-name branch, so
                // callers must pass one.
                installPackageCallback.onInstallDone(success, after);
            }
        });

    }


    /**
     * 以Product为基准进行包安装的顶层方法
     * 内置了遍历本地所有产物 + 兜底重试机制
     *
     * @param productName
     * @param enableH5Retry 文件校验出错时是否允许清理后重试
     * @return
     */
    public static boolean installPackageForProductV2(String productName, boolean enableH5Retry) {
        // Snapshot every candidate id before doing anything, because the steps below move folders
        // and change what is in use.
        if (StringUtil.emptyOrNull(productName)) return false;


        //如果包被加入，则，直接返回包安装失败的短路标记
        if (ignoreInstallSet != null) {
            // Ignored products report failure without touching disk.
            if (ignoreInstallSet.contains(productName)) return false;
        }
        //安装前各个包的ID状态
        PackageModel usePkgModel = PackageUtil.getInUsePackageIfo(productName);
        // An absent model yields an empty id, which is then turned into an int for comparison.
        String workPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";

        usePkgModel = PackageUtil.getInBakPackageIfo(productName);
        String bakPkgId = usePkgModel != null ? usePkgModel.getPkgId() : "";
        String abandonId = PackageUtil.inDownloadDirFullPkgIdForProduct(productName);
        String inAppFullPkgIdForProduct = PackageUtil.inApkFullPkgIdForProduct(productName);

        // The rest works on integer ids, so a higher number means a newer package.
        int workPkgIdInt = StringUtil.toInt(workPkgId);
        int bakPkgIdInt = StringUtil.toInt(bakPkgId);
        int abandonIdInt = StringUtil.toInt(abandonId);
        int appPkgIdInt = StringUtil.toInt(inAppFullPkgIdForProduct);

        //最后需要记录日志的数据
        boolean isInstall = false;
        String installFrom = "";

        //如果App包号大于Work包和Bak包，则从App包安装
        if (appPkgIdInt > workPkgIdInt && appPkgIdInt > bakPkgIdInt && appPkgIdInt > 0) {
            // The in-app package wins only when it is strictly newer than both work and bak.
            // Example: work 100, bak 0, app 120 installs from app; with work 130 this step is
            // skipped.
            ePackageInstallState state = installProductFromAppDirV2(productName);
            isInstall = (state == ePackageInstallState.Package_Install_Success);
            installFrom = "app";
        }

        // A staged bak copy is always promoted when one exists. isInstall keeps an earlier in-app
        // success even if the bak swap does not succeed.
        if (bakPkgIdInt > 0) {
            ePackageInstallState state = installProductFromBakDirV2(productName);
            isInstall = (state == ePackageInstallState.Package_Install_Success || isInstall);
            if (state == ePackageInstallState.Package_Install_Success) {
                installFrom = "bak";
            }

        }


        //Work目录不存在时，从下载目录安装
        if (!PackageUtil.isExistWorkDirForProduct(productName) && abandonIdInt > 0) {
            // The download and in-app fallbacks run only while the work folder is still missing,
            // and each replaces isInstall and installFrom, so only the last attempted source is
            // reported.
            ePackageInstallState state = installProductFromDownloaderDirV2(productName);
            isInstall = (state == ePackageInstallState.Package_Install_Success);
            installFrom = "download";
        }

        //Work目录仍不存在时，从App包安装
        if (!PackageUtil.isExistWorkDirForProduct(productName) && appPkgIdInt > 0) {
            // Last resort: an in-app package with any positive id fills an empty work folder, even
            // if it is older than the downloaded one that just failed.
            ePackageInstallState state = installProductFromAppDirV2(productName);
            isInstall = (state == ePackageInstallState.Package_Install_Success);
            installFrom = "app";
        }

        // Logs the chosen source and every pre-install id, so the selection above can be replayed
        // from the trace.
        Map map = new HashMap();
        map.put("installFrom", installFrom);
        map.put("isInstall", isInstall);
        map.put("productName", productName);
        map.put("workPkgId", workPkgIdInt);
        map.put("bakPkgId", bakPkgIdInt);
        map.put("appPkgId", appPkgIdInt);
        map.put("enableH5Retry", enableH5Retry);
        map.put("downloadPkgId", abandonIdInt);
        UBTLogUtil.logDevTrace("o_package_share_work_install", map);
        //如果安装成功，但文件校验出错，则在开关打开时清理后重试
        if (isInstall && PackageFileUtils.checkFileHasError(PackageUtil.getHybridModuleDirectoryPath(productName), PackageFileUtils.Source.Install) && enableH5Retry) {
            // The retry resets the download history to the in-app id and deletes the work folder,
            // so the next pass falls back to bak, download or in-app content.
            if (PackageV3Config.enableH5Retry()) {
                updateDownloadHistory(productName);
                FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath(productName));
                UBTLogUtil.logMetric("o_package_install_retry", 0, map);
                // Recursing with enableH5Retry false allows at most one retry, so a package that
                // keeps failing the check cannot loop.
                return installPackageForProductV2(productName, false);
            }
        }

        return isInstall;
    }

    /**
     * 功能：安装CRN，HTML，DirectAPP等业务
     *
     * @param context
     * @param url
     */
    public static synchronized boolean installPackagesForURL(Context context, String url) {
        // Class-synchronized synchronous variant of installPackagesForURLV2; it returns true for
        // online HTTP URLs because they need no local package.
        if (StringUtil.emptyOrNull(url)) return false;

        boolean ret = false;
        // Local URLs are split by type: a React Native URL goes to the RN installer even when the
        // derived product name is empty, otherwise a non-empty name goes to the hybrid installer.
        if (!CtripURLUtil.isOnlineHTTPURL(url)) {
            String productName = PackageUtil.getHybridModuleNameByURL(url);
            if (CtripURLUtil.isCRNURL(url)) {
                ret = installRNPackagesForProduct(context, productName);
            } else if (!StringUtil.emptyOrNull(productName)) {
                ret = installHybridPackagesForProduct(context, productName);
            } else {
                PackageLogUtil.xlgLog("URL有错,不能解析出Hybrid业务模块名:" + url);
            }
        } else {
            // Online pages load directly, so no install is attempted and the call counts as
            // success.
            PackageLogUtil.xlgLog(String.format("----进入直连业务模块:%s", url));
            ret = true;
        }
        return ret;
    }

    /**
     * 功能：安装CRN，HTML，DirectAPP等业务
     *
     * @param context
     * @param url
     */
    public static void installPackagesForURLV2(final Context context, final String url, final InstallPackageCallback installPackageCallback) {
        // Timing starts on the caller's thread, so costTime in the metric includes the time spent
        // waiting in the dispatcher queue.
        final long startTime = System.currentTimeMillis();
        // Wraps the caller's callback so every result is delivered on the UI thread, and a null
        // callback is tolerated.
        final InstallPackageCallback installPackageCallbackInner = new InstallPackageCallback() {
            @Override
            public void onInstallDone(final boolean success, final String installPkgId) {
                if (installPackageCallback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            installPackageCallback.onInstallDone(success, installPkgId);
                        }
                    });
                }
            }
        };
        if (StringUtil.emptyOrNull(url)) {
            installPackageCallbackInner.onInstallDone(false, null);
            return;
        }
        // The product name and the pre-install id are read on the caller's thread, before the task
        // is queued.
        final String pkgName = PackageUtil.getHybridModuleNameByURL(url);
        // "before" is also the id reported for online URLs, which skip installing entirely.
        final String before = PackageUtil.inUsePkgIdForProduct(pkgName);
        // Local packages are installed on the dispatcher; online URLs call back at once with
        // success.
        if (!CtripURLUtil.isOnlineHTTPURL(url)) {
            PackageInstallManager.InstallDispatcherHolder.dispatch(new Runnable() {
                @Override
                public void run() {

                    // Read again on the worker because another queued install may have changed the
                    // id since "before" was taken; this value is only logged.
                    String lastInstallPkg = PackageUtil.inUsePkgIdForProduct(pkgName);

                    boolean ret = false;
                    if (CtripURLUtil.isCRNURL(url)) {
                        ret = installRNPackages(context, pkgName);
                    } else if (!StringUtil.emptyOrNull(pkgName)) {
                        ret = installHybridPackagesForProduct(context, pkgName);
                    } else {
                        PackageLogUtil.xlgLog("URL有错,不能解析出Hybrid业务模块名:" + url);
                    }
                    String after = PackageUtil.inUsePkgIdForProduct(pkgName);

                    // A false install result is still counted as success if the in-use id changed
                    // during this call and is not the "-pkgModelEmpty-" marker. Example: before
                    // "100", after "105" gives true; after "-pkgModelEmpty-" gives false.
                    if (ret == false) {
                        ret = !"-pkgModelEmpty-".equalsIgnoreCase(after) && !StringUtil.equalsIgnoreCase(after, before);
                    }

                    long costTime = System.currentTimeMillis() - startTime;
                    LogUtil.d(TAG, "installPackagesForURLV2 cost:" + costTime + "，async:" + asyncInstall + ", install" + ret);
                    Map installMap = new HashMap();
                    installMap.put("url", CtripURLUtil.wrapLogString(url));
                    installMap.put("productName", pkgName);
                    installMap.put("costTime", costTime + "");
                    installMap.put("success", ret + "");
                    installMap.put("lastInstallPkg", lastInstallPkg);
                    installMap.put("curInstaledPkg", after);
                    UBTLogUtil.logMetric("o_pkg_install_status", costTime, installMap);
                    installPackageCallbackInner.onInstallDone(ret, after);

                }
            });
        } else {
            // The callback is posted to the UI thread before the log line is written, so it may
            // run before or after the log.
            installPackageCallbackInner.onInstallDone(true, before);
            PackageLogUtil.xlgLog(String.format("----进入直连业务模块:%s", url));
        }
    }

    /**
     * 功能： 安装Plugin包
     *
     * @param pkgModel
     * @param toBeSaveFilePath
     * @return
     */
    private synchronized static PackageError installPlugin(PackageModel pkgModel, String toBeSaveFilePath) {
        // Class-synchronized, so only one plugin merge or reset runs at a time, and it also waits
        // for the other static synchronized installers.
        if (pkgModel == null || pkgModel.productCode == null) {
            return PackageError.Unknown;
        }
        LogUtil.d("install_plugin", "in model:" + pkgModel.productCode);
        PackageError ret = PackageError.None;
        // A rollback package carries no diff: the provider is asked to reset the bundle using a
        // fixed marker instead of a file path.
        if (kRestoreFlag.equalsIgnoreCase(pkgModel.signCode)) {
            //如果是回滚
            boolean isInstallSuccess = PackageConfig.installProvider.
                    installBundle(pkgModel.productCode, "to_be_reset_rst");
            LogUtil.d("install_plugin", "model:" + pkgModel.productCode + "_ret=" + isInstallSuccess);
            if (!isInstallSuccess) {
                ret = PackageError.Plugin_Install;
            }
        } else {

            LogUtil.e("BundleMerger", "installPlugin" + pkgModel.productCode);
            // A diff plugin needs the currently installed bundle as its merge base; without one
            // the install fails as Unknown.
            String oldZipFilePath = PackageConfig.installProvider.getBundleOriginalApkPath(pkgModel.productCode);
            if (StringUtil.emptyOrNull(oldZipFilePath)) {
                LogUtil.e("BundleMerger", "Bundle" + pkgModel.productCode + " is null");
                ret = PackageError.Unknown;
            } else {
                // The merged bundle is written next to the download with a ".cz" suffix, and this
                // file is what the provider installs.
                String mergedFilePath = toBeSaveFilePath + ".cz";
                // PackageDiffUtil.mergeZipFile returns 0 on success; any other value is treated as
                // a merge failure and logged.
                int mergedRet = PackageDiffUtil.mergeZipFile(FoundationContextHolder.context, oldZipFilePath, toBeSaveFilePath, mergedFilePath, pkgModel);
                if (mergedRet == 0) {

                    boolean isInstallSuccess = PackageConfig.installProvider.installBundle(pkgModel.productCode, mergedFilePath);
                    LogUtil.e("BundleMerger", "isInstallSuccess:" + isInstallSuccess);
                    if (!isInstallSuccess) {
                        ret = PackageError.Plugin_Install;
                    }
                } else {
                    ret = PackageError.Plugin_Merge;
                    LogUtil.e("BundleMerger", "mergeRet:" + mergedRet);
                }
            }
        }
        // The downloaded diff file is removed whatever the outcome.
        File tmpFile = new File(toBeSaveFilePath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        // Metrics are logged for every outcome, including the reset path.
        PackageLogUtil.logDownloadMetrics("o_h5_bundle_install", 1.0, pkgModel, ret, null);
        return ret;
    }


    /**
     * Always installs the in-app package through internalInstallFullPackageWithPath with isFromApp
     * true, skipping the route choice in wrapInstallFullPackageWithPath.
     */
    private static ePackageInstallState installProductFromAppDirV2(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return ePackageInstallState.Package_Not_Install;
        }

        ePackageInstallState pkgState = ePackageInstallState.Package_Not_Install;
        PackageModel pkgModel = new PackageModel();
        pkgModel.productName = productName;
        pkgModel.queuePriority = PackageModel.QueuePriority.Normal_Install;
        // A non-positive in-app id means no package is bundled, so nothing is installed and
        // Package_Not_Install is returned.
        pkgModel.packageID = PackageUtil.inAppFullPkgIdForProduct(productName);
        // The flag only matters on failure: a model marked as downloaded makes the installer reset
        // the download history and delete the path passed in.
        pkgModel.isDownloadedFromServer = !StringUtil.emptyOrNull(PackageUtil.inDownloadDirFullPkgIdForProduct(productName));

        String packagePath = PackageUtil.inDownloadDirFullPathForProduct(productName);
        if (StringUtil.toInt(pkgModel.packageID) > 0) {
            // The download-folder path is passed along, but with isFromApp true the installer
            // extracts from the APK assets and touches that path only in the failure cleanup.
            PackageError err = internalInstallFullPackageWithPath(packagePath, pkgModel, true);
            if (err == PackageError.None) {
                pkgState = ePackageInstallState.Package_Install_Success;
            }
        }

        return pkgState;
    }


    /**
     * 功能：把App包下的安装到业务模块下
     *
     * @param productName
     */
    public static ePackageInstallState installProductFromAppPackage(String productName) {
        // Public legacy installer that may in fact use the downloaded full package first and fall
        // back to the in-app copy.
        if (StringUtil.emptyOrNull(productName)) {
            return ePackageInstallState.Package_Not_Install;
        }

        ePackageInstallState pkgState = ePackageInstallState.Package_Not_Install;
        PackageModel pkgModel = new PackageModel();
        pkgModel.productName = productName;
        pkgModel.packageID = PackageUtil.inAppFullPkgIdForProduct(productName);
        pkgModel.isDownloadedFromServer = !StringUtil.emptyOrNull(PackageUtil.inDownloadDirFullPkgIdForProduct(productName));

        String packagePath = PackageUtil.inDownloadDirFullPathForProduct(productName);
        if (StringUtil.toInt(pkgModel.packageID) > 0) {
            // The first try takes the downloaded full package when one exists (isFromApp false)
            // and the in-app assets otherwise.
            PackageError err = installFullPackageWithPath(packagePath, pkgModel, !pkgModel.isDownloadedFromServer);
            // A failed first try is repeated from the in-app assets. Example: a corrupt download
            // fails, then the APK copy is installed; if the first try already used the APK, it
            // simply runs again.
            err = err != PackageError.None ? installFullPackageWithPath(packagePath, pkgModel, true) : err;
            if (err == PackageError.None) {
                pkgState = ePackageInstallState.Package_Install_Success;
            }
        }
        return pkgState;
    }


    /**
     * 功能：把备份的包安装到WebappWorkDir目录下
     *
     * @param productName
     * @return
     */
    private static ePackageInstallState installProductFromBakDir(String productName) {
        // Promotes a staged bak folder into the work location, keeping the old work folder aside
        // as "<name>_mid" until the swap succeeds so it can be restored.
        if (StringUtil.emptyOrNull(productName)) {
            return ePackageInstallState.Package_Not_Install;
        }
        ePackageInstallState packageInstallState = ePackageInstallState.Package_Not_Install;
        String workPathForLog = "";
        //通过对象同步来锁定
        synchronized (productName.intern()) {
            // Locking on the interned name serializes this with full installs of the same product,
            // which also lock on productName.intern().
            packageInstallState = ePackageInstallState.Package_Not_Install;
            PackageError packageError = PackageError.None;

            double startTs = System.currentTimeMillis();


            // The bak path is resolved even when no bak exists so that a leftover bak folder can
            // be deleted in the else branch.
            String fullBakDir = PackageUtil.toBeRenamedBackPathForPackage(productName);
            File bakWorkDir = new File(fullBakDir);

            // Steps: delete any stale _mid folder, rename work to _mid, rename bak to work, then
            // delete _mid. If the second rename fails, the work path is cleared and _mid is
            // renamed back.
            if (PackageUtil.isExistWorkBakDirForProduct(productName)) {
                //把work目录移到_mid目录，再把bak目录移到work
                File destWorkDir = PackageUtil.getWebappWorkDirByModule(productName);
                String targetInsDir = destWorkDir.getAbsolutePath();
                File targetWorkDir = new File(targetInsDir + File.separator + productName);
                workPathForLog = targetWorkDir.getAbsolutePath();
                invokeInstallStart(productName, workPathForLog, "fromInstallBak");
                // With an existing work folder, the old copy is parked as _mid first so that a
                // failed bak rename can be undone.
                if (targetWorkDir.exists()) {
                    targetInsDir = targetInsDir + File.separator + productName + "_mid";
                    targetWorkDir = new File(targetInsDir);
                    if (targetWorkDir.exists()) {
                        FileUtil.deleteFolderAndFile(targetWorkDir);
                    }
                    File work2midFolder = new File(destWorkDir.getAbsolutePath() + File.separator + productName);
                    // If work cannot be moved aside, the bak copy is left in place, and the state
                    // becomes Failed with PackageError_Hybrid_Delete_Mid_Dir.
                    if (work2midFolder.renameTo(targetWorkDir)) {
                        packageInstallState = ePackageInstallState.Package_Install_Success;
                        // Success is set twice on purpose of flow: once when work is parked, and
                        // again after bak takes its place; the else branch resets it on failure.
                        if (bakWorkDir.renameTo(new File(destWorkDir.getAbsolutePath() + File.separator + productName))) {
                            //删除_mid目录
                            packageInstallState = ePackageInstallState.Package_Install_Success;
                            FileUtil.deleteFolderAndFile(targetWorkDir);
                        } else {
                            //全量包安装失败，回滚
                            packageError = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
                            // Rollback: whatever is at the work path is removed and _mid is
                            // renamed back, so the previous package stays active.
                            packageInstallState = ePackageInstallState.Package_Not_Install;
                            // After the earlier rename this path is normally empty; deleting it
                            // clears any partial folder before _mid is restored.
                            FileUtil.deleteFolderAndFile(work2midFolder);
                            new File(targetInsDir).renameTo(new File(destWorkDir.getAbsolutePath() + File.separator + productName));

                        }
                    } else {
                        packageError = PackageError.PackageError_Hybrid_Delete_Mid_Dir;
                    }
                } else {
                    //work目录不存在，直接把bak目录移到work
                    if (bakWorkDir.renameTo(targetWorkDir)) {
                        // With no existing work folder there is nothing to back up, so a single
                        // rename does the install.
                        packageInstallState = ePackageInstallState.Package_Install_Success;
                    } else {
                        packageInstallState = ePackageInstallState.Package_Not_Install;
                        packageError = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
                    }
                }
            } else {
                // With no complete bak to promote, any partial bak folder is deleted and the
                // result stays Package_Not_Install without logging.
                workPathForLog = "";
                if (bakWorkDir.exists()) {
                    FileUtil.deleteFolderAndFile(bakWorkDir);
                }
                packageError = PackageError.None;
            }
            // Any recorded error turns the result into Package_Install_Failed, which callers treat
            // differently from Not_Install.
            if (packageError != PackageError.None) {
                packageInstallState = ePackageInstallState.Package_Install_Failed;
            }
            // Only real attempts, successful or failed, are logged, so the common no-bak case
            // produces no metrics.
            if (packageInstallState != ePackageInstallState.Package_Not_Install) {
                PackageInstallResult ret = new PackageInstallResult();
                ret.installFrom = "InBakDir";
                ret.pkgInstallRet = packageInstallState;
                ret.productName = productName;
                ret.installTo = "workDir";
                ret.installTime = (System.currentTimeMillis() - startTs) / 1000.0;

                // The extra log is read after the swap, so it describes the new work folder.
                logInstallResult(ret, packageError, getInstallFromBakDirExtraLog(productName));
            }
            // Listeners get the done event only on success, although the start event was already
            // fired before the swap was attempted.
            if (packageInstallState == ePackageInstallState.Package_Install_Success) {
                invokeInstallDone(productName, workPathForLog, "fromBakDir");
            }
        }

        return packageInstallState;
    }

    /**
     * Alias so the V2 flow has a matching name; the behaviour is identical to
     * installProductFromBakDir.
     */
    private static ePackageInstallState installProductFromBakDirV2(String productName) {
        return installProductFromBakDir(productName);
    }


    /**
     * Installs the product's downloaded full package from the download folder; nothing is done
     * when no downloaded id above 0 exists.
     */
    private static ePackageInstallState installProductFromDownloaderDirV2(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return ePackageInstallState.Package_Not_Install;
        }

        ePackageInstallState pkgState = ePackageInstallState.Package_Not_Install;
        PackageModel pkgModel = new PackageModel();
        pkgModel.productName = productName;
        pkgModel.packageID = PackageUtil.inDownloadDirFullPkgIdForProduct(productName);
        // Because packageID comes from the same lookup and must be above 0 to install, this flag
        // is always true on the install path, so isFromApp below is false.
        pkgModel.isDownloadedFromServer = !StringUtil.emptyOrNull(PackageUtil.inDownloadDirFullPkgIdForProduct(productName));

        String packagePath = PackageUtil.inDownloadDirFullPathForProduct(productName);
        // The build id of the downloaded package is stored on the model so the package info
        // written after install includes it.
        pkgModel.setBuildId(PackageUtil.inDownloadDirFullBuildIdForProduct(productName));
        if (StringUtil.toInt(pkgModel.packageID) > 0) {
            // Uses the generic installer directly, so an existing work folder makes the package
            // land in bak rather than work.
            PackageError err = internalInstallFullPackageWithPath(packagePath, pkgModel, !pkgModel.isDownloadedFromServer);
            if (err == PackageError.None) {
                pkgState = ePackageInstallState.Package_Install_Success;
            }
        }
        return pkgState;
    }

    /**
     * 功能： 安装qigsawHotfix包
     */
    private static PackageError installQigsawHotfix(PackageModel pkgModel, String downloadPath) {

        // Same pattern as installHotfix: the provider returns a status, and an exception becomes
        // 10.
        int isInstallSuccess;
        try {
            isInstallSuccess = PackageConfig.installProvider.installHotfixV2(pkgModel.productCode, new FileInputStream(downloadPath));
        } catch (Exception e) {
            e.printStackTrace();
            // 10 maps to Unknown; all negative codes below name a specific failure stage.
            isInstallSuccess = 10;
        }


        PackageError packageError = PackageError.None;
        // Only negative codes and 10 are mapped; 0 or any other unlisted value leaves
        // PackageError.None and counts as success.
        switch (isInstallSuccess) {
            case -1:
                packageError = PackageError.QigsawHotfix_Illegal_Input;
                break;
            case -2:
                packageError = PackageError.QigsawHotfix_Work_Dir_Generate_Failed;
                break;
            case -3:
                packageError = PackageError.QigsawHotfix_Copy_Patch_To_Work_Dir_Failed;
                break;
            case -4:
                packageError = PackageError.QigsawHotfix_Patch_UnZip_Dir_Generate_Failed;
                break;
            case -5:
                packageError = PackageError.QigsawHotfix_UnZip_Results_Invalid;
                break;
            case -6:
                packageError = PackageError.QigsawHotfix_Patch_Items_Not_Exist;
                break;
            case -7:
                packageError = PackageError.QigsawHotfix_Parse_SplitInfo_Contents_Failed;
                break;
            case -8:
                packageError = PackageError.QigsawHotfix_Obtain_Split_Details_Failed;
                break;
            case -9:
                packageError = PackageError.QigsawHotfix_Obtain_SplitInfo_Failed;
                break;
            case -10:
                packageError = PackageError.QigsawHotfix_Copy_Apk_File_Failed;
                break;
            case -11:
                packageError = PackageError.QigsawHotfix_Apk_File_Illegal;
                break;
            case -12:
                packageError = PackageError.QigsawHotfix_Signature_Verification_Failed;
                break;
            case -13:
                packageError = PackageError.QigsawHotfix_MD5_Check_Failed;
                break;
            case 10:
                packageError = PackageError.Unknown;
                break;
        }
        // The patch file is deleted after every attempt, like the other hotfix path.
        File tempFile = new File(downloadPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        PackageLogUtil.logDownloadMetrics("o_h5_hotfix_install", 1.0, pkgModel, packageError, null);
        return packageError;
    }

    /**
     * 非生产环境或开启xlg时，若设置了从sdcard加载RN，则跳过安装
     */
    private static synchronized boolean installRNPackagesForProduct(Context context, String productName) {
        // In a non-production build or with xlg enabled, the "rn_from_sdcard" preference lets
        // developers load bundles from storage, so installing is skipped and reported as success.
        if (!Env.isProductEnv() || LogUtil.xlgEnabled()) {
            SharedPreferences spf = FoundationContextHolder.context.
                    getSharedPreferences("test_rn_sdcard", FoundationContextHolder.context.MODE_PRIVATE);
            boolean isUsePkg = spf.getBoolean("rn_from_sdcard", false);
            if (isUsePkg) {
                return true;
            }
        }

        // The debug shortcut runs before these checks, so with it on even an empty name returns
        // true.
        if (StringUtil.emptyOrNull(productName) || context == null) return false;

        boolean ret = false;
        PackageLogUtil.xlgLog("[CRN-Begin]进入业务:" + productName);
        ret = installPackageForProduct(productName);

        // Shared React Native packages are installed after the product, with their results
        // ignored.
        for (String commonPackageName : rnCommonPackageNames) {
            installPackageForProduct(commonPackageName);
        }
        PackageLogUtil.xlgLog("[CRN-End]进入业务:" + productName);
        return ret;
    }


    /**
     * Full-package installer for the direct-to-work route: an existing bak and work folder are
     * both deleted and the new package takes the work path at once, with no bak staging.
     */
    private static PackageError internalInstallFullPackageToWorkWithPath(String toBeSaveFilePath, final PackageModel pkgModel, final boolean isFromApp) {
        if (pkgModel == null || TextUtils.isEmpty(pkgModel.productName)) {
            return PackageError.Unknown;
        }

        PackageError error = PackageError.Unknown;
        double installTs = System.currentTimeMillis();
        final String tmpUnzipDir;
        //通过对象同步来锁定
        synchronized (pkgModel.productName.intern()) {
            // Everything from here to the end runs under the product's interned-name lock,
            // including the listener calls and the failure cleanup.
            final PackageInstallResult ret = new PackageInstallResult();
            error = PackageError.None;
            // A per-product temporary unzip folder; any leftover from an earlier run is removed
            // first so stale files cannot be merged into the new install.
            tmpUnzipDir = PackageUtil.toBeSavedFullTmpPathForPackage(pkgModel.productName);

            // FileUtil.delFile is used on this path even though it normally holds a folder from an
            // earlier unzip.
            File file = new File(tmpUnzipDir);
            if (file.exists()) {
                FileUtil.delFile(tmpUnzipDir);
            }
            Map extLogMap = new HashMap();
            String installDir = null;
            String installDoneTag;
            // The in-app route never uses toBeSaveFilePath: it extracts the package bundled in the
            // APK assets straight into the webapp work root.
            if (isFromApp) {

                pkgModel.installSource = PackageModel.InstallSource.FullToWorkFromApp;

                // The asset path is worked out from the model, so packageID must already hold the
                // in-app id.
                String appPackagePath = PackageUtil.packagePathInApkAssetsDir(pkgModel);
                String work = PackageUtil.getWebappWorkDirByModule(pkgModel.productName).getAbsolutePath();
                // The product's work location is cleaned before extracting, so files left from an
                // older package cannot mix with the new one.
                PackageUtil.cleanWebappWorkDir(pkgModel.productName);
                boolean ret7z = Un7zUtil.extractAssets(FoundationContextHolder.context, appPackagePath, work);
                LogUtil.d(TAG, "Package： install from APK =" + appPackagePath + ", to:" + pkgModel.productName + ", un-7z ret=" + ret7z);
                if (!ret7z) {
                    error = PackageError.Hybrid_Unzip_Asset_File;
                } else {
                    installDir = work + File.separator + pkgModel.productName;
                    // A bundled "rn_business.hbcbundle" marks a Hermes bytecode package: the model
                    // is flagged and the asset's HBC version is written next to the package info.
                    if (StringUtil.isNotEmpty(installDir) && FileUtil.isFileExistPlus(installDir + "/" + "rn_business.hbcbundle")) {
                        pkgModel.setUseHermesFull(true);
                        pkgModel.localHermesVersion = PackageAssetManager.INSTANCE.getInAssetPackageHBCVersion(pkgModel.productName);
                        HermesUtil.INSTANCE.writeHermesInfo(pkgModel, installDir);
                    }
                    PackageUtil.writePackageInfo(pkgModel, installDir);
                }
                ret.installTo = "workDir";
                installDoneTag = "fromInApp";
            } else {


                // Download route: unzip to the temp folder, then move the product subfolder into
                // place, recording timestamps before unzip, after unzip and after the move.
                pkgModel.installSource = PackageModel.InstallSource.FullToWorkFromDownload;
                // installCostTime is optional; when present it collects exactly three timestamps
                // on the download path if the move runs.
                if (pkgModel.installCostTime != null) {
                    pkgModel.installCostTime.add(System.currentTimeMillis());
                }
                // The archive must contain a folder named after the product, since the move below
                // renames tmpUnzipDir/<productName>.
                boolean unzipRet = PackageDiffUtil.unzipFile(toBeSaveFilePath, tmpUnzipDir, pkgModel.productName, true);
                if (pkgModel.installCostTime != null) {
                    pkgModel.installCostTime.add(System.currentTimeMillis());
                }
                if (unzipRet) {
                    final String originalInstallDir = PackageUtil.getHybridModuleDirectoryPath(pkgModel.productName);

                    final String renameBakDir = PackageUtil.toBeRenamedBackPathForPackage(pkgModel.productName);


                    // A stale bak is removed before the move, and removed again inside the
                    // runnable, because it would otherwise be promoted later by
                    // installProductFromBakDir over this newer package.
                    if (new File(renameBakDir).exists()) {
                        FileUtil.deleteFolderAndFile(new File(renameBakDir));
                    }

                    // Used only when the move is posted to the UI thread; the installer thread
                    // waits on it until the move is done.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final FullPackageInstallResult fullPackageInstallResult = new FullPackageInstallResult();
                    fullPackageInstallResult.installPath = originalInstallDir;
                    fullPackageInstallResult.installDesc = "";
                    fullPackageInstallResult.installFrom = "";


                    PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", pkgModel.productName, pkgModel.packageID));

                    //清理bak和work目录后，把解压目录移动到work目录
                    final Runnable doMoveRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Both old folders are deleted so the rename below lands on an empty
                            // target.
                            if (new File(renameBakDir).exists()) {
                                FileUtil.deleteFolderAndFile(new File(renameBakDir));
                            }
                            // Deleting the old work folder first means there is a short time with
                            // no package at the work path.
                            if (new File(originalInstallDir).exists()) {
                                FileUtil.deleteFolderAndFile(new File(originalInstallDir));
                            }
                            fullPackageInstallResult.installPath = originalInstallDir;
                            ret.installTo = "workDir";
                            fullPackageInstallResult.installFrom = "fromDownloadToWorkDir";
                            File source = new File(tmpUnzipDir + File.separator + pkgModel.productName);
                            // renameTo returns false instead of throwing, for example across file
                            // systems; a false result becomes
                            // PackageError_Hybrid_Rename_Full_Bak_Dir.
                            boolean moveRet = source.renameTo(new File(fullPackageInstallResult.installPath));
                            fullPackageInstallResult.installResult = moveRet;

                            if (pkgModel.installCostTime != null) {
                                pkgModel.installCostTime.add(System.currentTimeMillis());
                            }
                            PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作 执行完毕：%s-%s-%s",
                                    pkgModel.productName, pkgModel.packageID, moveRet));
                        }
                    };


                    // The move runs inline when installs are already on the dispatcher
                    // (asyncInstall) or when the caller is the main thread; otherwise it is posted
                    // to the UI thread and awaited.
                    if (asyncInstall || ThreadUtils.isMainThread()) {
                        doMoveRunnable.run();
                    } else {
                        //切到主线程执行移动，并等待完成
                        try {
                            // Posting from a worker thread lets the folder swap happen on the UI
                            // thread, where pages read these files.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doMoveRunnable.run();
                                    latch.countDown();
                                }
                            });

                            // Blocks this thread, which still holds the product lock, until the UI
                            // thread counts the latch down.
                            latch.await();
                        } catch (Exception e) {
                            PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", pkgModel.productName, pkgModel.packageID));
                            fullPackageInstallResult.installResult = false;
                            fullPackageInstallResult.hasException = true;
                            ret.extErrorMsg = e.getMessage();
                        }
                    }

                    // An interrupt or other exception while waiting is reported as
                    // PackageError_Hybrid_Rename_Full_Bak_Dir_Thread, separate from a rename that
                    // simply returned false.
                    if (fullPackageInstallResult.hasException) {
                        error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir_Thread;
                    } else if (fullPackageInstallResult.installResult) {
                        // Hermes info for downloaded packages reads the version recorded with the
                        // downloaded package, unlike the in-app route, which reads the asset
                        // version.
                        if (new File(fullPackageInstallResult.installPath + "/" + "rn_business.hbcbundle").exists()) {
                            pkgModel.localHermesVersion = PackageUtil.inDownloadDirFullHermesVersionForProduct(pkgModel.productName, pkgModel);
                            HermesUtil.INSTANCE.writeHermesInfo(pkgModel, fullPackageInstallResult.installPath);
                        }
                        // Package info is written only after a successful move, so a folder
                        // without it was not fully installed. The temp unzip folder is then
                        // deleted.
                        PackageUtil.writePackageInfo(pkgModel, fullPackageInstallResult.installPath);
                        File tmp7zFile = new File(tmpUnzipDir);
                        FileUtil.deleteFolderAndFile(tmp7zFile);
                    } else {
                        error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
                    }

                    extLogMap.put("fullPkgInstall_installFrom", fullPackageInstallResult.installFrom);
                    extLogMap.put("fullPkgInstall_installDesc", fullPackageInstallResult.installDesc);
                    extLogMap.put("fullPkgInstall_hasException", fullPackageInstallResult.hasException);
                    extLogMap.put("fullPkgInstall_installResult", fullPackageInstallResult.installResult);
                    installDoneTag = "";
                    installDir = originalInstallDir;
                } else {
                    error = PackageError.PackageError_Hybrid_Unzip_Full_Pkg;
                    installDoneTag = "";
                }
            }

            // Log fields take their values from the paths above; installTime is in seconds.
            ret.installFrom = isFromApp == true ? "InApp" : "InFullDownload";
            ret.installPkgId = pkgModel.packageID;
            ret.productName = pkgModel.productName;
            ret.installTime = (System.currentTimeMillis() - installTs) / 1000.0;
            ret.pkgInstallRet = (error == PackageError.None) ? ePackageInstallState.Package_Install_Success : ePackageInstallState.Package_Install_Failed;

            // Every attempt is logged, with the move details added for downloads.
            logInstallResult(ret, error, extLogMap);

            if (error == PackageError.None) {
                invokeInstallDone(pkgModel.productName, installDir, installDoneTag);
            }

            //安装失败时清理下载的全量包和下载历史
            if (error != PackageError.None && pkgModel.isDownloadedFromServer) {
                // Cleanup for a failed server package: the download history falls back to the
                // in-app id and the bad file is deleted, so the next check downloads again.
                LogUtil.e("Package install need delete:【%@】", toBeSaveFilePath);

                Map deleteFullPkgPathMap = new HashMap();
                deleteFullPkgPathMap.put("path", toBeSaveFilePath);
                UBTLogUtil.logMetric("o_package_delete_fullPkgPath", 1, deleteFullPkgPathMap);

                // This resets the last download record and drops the cached response for the
                // product.
                updateDownloadHistory(pkgModel.productName);
                FileUtil.delDir(toBeSaveFilePath);
            }

        }

        return error;
    }

    /**
     * Full-package installer for the generic route. A new package never overwrites a live work
     * folder: if one exists, the unzipped package is renamed into bak for a later
     * installProductFromBakDir swap.
     */
    private static PackageError internalInstallFullPackageWithPath(String toBeSaveFilePath, final PackageModel pkgModel, final boolean isFromApp) {
        if (pkgModel == null || TextUtils.isEmpty(pkgModel.productName)) {
            return PackageError.Unknown;
        }

        // Error starts as Unknown but is set to None inside the lock, so only the steps below
        // decide the result.
        PackageError error = PackageError.Unknown;
        double installTs = System.currentTimeMillis();
        final String tmpUnzipDir;
        //通过对象同步来锁定
        synchronized (pkgModel.productName.intern()) {
            final PackageInstallResult ret = new PackageInstallResult();
            error = PackageError.None;
            tmpUnzipDir = PackageUtil.toBeSavedFullTmpPathForPackage(pkgModel.productName);

            File file = new File(tmpUnzipDir);
            if (file.exists()) {
                FileUtil.delFile(tmpUnzipDir);
            }
            Map extLogMap = new HashMap();
            String installDir = null;
            String installDoneTag;
            // The in-app route matches the direct-to-work installer: clean work, extract the
            // assets, and write Hermes and package info on success.
            if (isFromApp) {

                pkgModel.installSource = PackageModel.InstallSource.FullToGenericFromApp;

                String appPackagePath = PackageUtil.packagePathInApkAssetsDir(pkgModel);
                String work = PackageUtil.getWebappWorkDirByModule(pkgModel.productName).getAbsolutePath();
                PackageUtil.cleanWebappWorkDir(pkgModel.productName);
                boolean ret7z = Un7zUtil.extractAssets(FoundationContextHolder.context, appPackagePath, work);
                LogUtil.d(TAG, "Package： install from APK =" + appPackagePath + ", to:" + pkgModel.productName + ", un-7z ret=" + ret7z);
                if (!ret7z) {
                    error = PackageError.Hybrid_Unzip_Asset_File;
                } else {
                    installDir = work + File.separator + pkgModel.productName;
                    if (StringUtil.isNotEmpty(installDir) && FileUtil.isFileExistPlus(installDir + "/" + "rn_business.hbcbundle")) {
                        pkgModel.setUseHermesFull(true);
                        pkgModel.localHermesVersion = PackageAssetManager.INSTANCE.getInAssetPackageHBCVersion(pkgModel.productName);
                        HermesUtil.INSTANCE.writeHermesInfo(pkgModel, installDir);
                    }
                    PackageUtil.writePackageInfo(pkgModel, installDir);
                }
                ret.installTo = "workDir";
                installDoneTag = "fromInApp";
            } else {

                pkgModel.installSource = PackageModel.InstallSource.FullToGenericFromDownload;
                if (pkgModel.installCostTime != null) {
                    pkgModel.installCostTime.add(System.currentTimeMillis());
                }
                // The download route shares the three-timestamp cost recording and the temp-folder
                // layout with the direct-to-work installer.
                boolean unzipRet = PackageDiffUtil.unzipFile(toBeSaveFilePath, tmpUnzipDir, pkgModel.productName, true);
                if (pkgModel.installCostTime != null) {
                    pkgModel.installCostTime.add(System.currentTimeMillis());
                }
                if (unzipRet) {
                    final String originalInstallDir = PackageUtil.getHybridModuleDirectoryPath(pkgModel.productName);

                    final String renameBakDir = PackageUtil.toBeRenamedBackPathForPackage(pkgModel.productName);

                    // A stale bak is cleared before the move, since a live work folder makes this
                    // package the new bak.
                    if (new File(renameBakDir).exists()) {
                        FileUtil.deleteFolderAndFile(new File(renameBakDir));
                    }

                    final CountDownLatch latch = new CountDownLatch(1);
                    final FullPackageInstallResult fullPackageInstallResult = new FullPackageInstallResult();
                    fullPackageInstallResult.installPath = originalInstallDir;
                    fullPackageInstallResult.installDesc = "";
                    fullPackageInstallResult.installFrom = "";

                    PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", pkgModel.productName, pkgModel.packageID));

                    //work目录已存在时移到bak目录，否则直接移到work目录
                    final Runnable doMoveRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The target is chosen inside the runnable, so the check sees the
                            // folder as it is at move time. Example: with work present,
                            // installPath becomes the bak path and installTo becomes "bakDir".
                            if (new File(fullPackageInstallResult.installPath).exists()) {
                                fullPackageInstallResult.installPath = renameBakDir;
                                ret.installTo = "bakDir";
                                fullPackageInstallResult.installFrom = "fromDownloadToBakDir";
                                fullPackageInstallResult.installDesc = originalInstallDir;
                            } else {
                                ret.installTo = "workDir";
                                fullPackageInstallResult.installFrom = "fromDownloadToWorkDir";
                            }
                            // Whichever target was chosen, only the unzipped product subfolder is
                            // moved, and the rest of the temp folder is deleted afterwards.
                            File source = new File(tmpUnzipDir + File.separator + pkgModel.productName);
                            boolean moveRet = source.renameTo(new File(fullPackageInstallResult.installPath));
                            fullPackageInstallResult.installResult = moveRet;

                            if (pkgModel.installCostTime != null) {
                                pkgModel.installCostTime.add(System.currentTimeMillis());
                            }
                            PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作 执行完毕：%s-%s-%s",
                                    pkgModel.productName, pkgModel.packageID, moveRet));
                        }
                    };

                    // Same threading rule as the direct-to-work installer: inline on the
                    // dispatcher or main thread, otherwise posted to the UI thread and awaited
                    // under the product lock.
                    if (asyncInstall || ThreadUtils.isMainThread()) {
                        doMoveRunnable.run();
                    } else {
                        //切到主线程执行移动，并等待完成
                        try {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doMoveRunnable.run();
                                    latch.countDown();
                                }
                            });

                            latch.await();
                        } catch (Exception e) {
                            PackageLogUtil.xlgLog(String.format("全量包切换至至主线程执行move操作：%s-%s", pkgModel.productName, pkgModel.packageID));
                            fullPackageInstallResult.installResult = false;
                            fullPackageInstallResult.hasException = true;
                            ret.extErrorMsg = e.getMessage();
                        }
                    }

                    // Package info is written into the folder the package was moved to, which may
                    // be bak, so it travels with the folder when bak is later promoted.
                    if (fullPackageInstallResult.hasException) {
                        error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir_Thread;
                    } else if (fullPackageInstallResult.installResult) {
                        if (new File(fullPackageInstallResult.installPath + "/" + "rn_business.hbcbundle").exists()) {
                            pkgModel.localHermesVersion = PackageUtil.inDownloadDirFullHermesVersionForProduct(pkgModel.productName, pkgModel);
                            HermesUtil.INSTANCE.writeHermesInfo(pkgModel, fullPackageInstallResult.installPath);
                        }
                        PackageUtil.writePackageInfo(pkgModel, fullPackageInstallResult.installPath);
                        File tmp7zFile = new File(tmpUnzipDir);
                        FileUtil.deleteFolderAndFile(tmp7zFile);
                    } else {
                        error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
                    }

                    extLogMap.put("fullPkgInstall_installFrom", fullPackageInstallResult.installFrom);
                    extLogMap.put("fullPkgInstall_installDesc", fullPackageInstallResult.installDesc);
                    extLogMap.put("fullPkgInstall_hasException", fullPackageInstallResult.hasException);
                    extLogMap.put("fullPkgInstall_installResult", fullPackageInstallResult.installResult);
                    installDoneTag = "";
                    // installDir stays the work path even when the package went to bak, so the
                    // done listeners get the work location.
                    installDir = originalInstallDir;
                } else {
                    error = PackageError.PackageError_Hybrid_Unzip_Full_Pkg;
                    installDoneTag = "";
                }
            }

            ret.installFrom = isFromApp == true ? "InApp" : "InFullDownload";
            ret.installPkgId = pkgModel.packageID;
            ret.productName = pkgModel.productName;
            ret.installTime = (System.currentTimeMillis() - installTs) / 1000.0;
            ret.pkgInstallRet = (error == PackageError.None) ? ePackageInstallState.Package_Install_Success : ePackageInstallState.Package_Install_Failed;

            logInstallResult(ret, error, extLogMap);

            if (error == PackageError.None) {
                invokeInstallDone(pkgModel.productName, installDir, installDoneTag);
            }

            //安装失败时清理下载的全量包和下载历史
            if (error != PackageError.None && pkgModel.isDownloadedFromServer) {
                // A failed server package is handled as in the direct-to-work installer: download
                // history reset and the file deleted.
                LogUtil.e("Package install need delete:【%@】", toBeSaveFilePath);

                Map deleteFullPkgPathMap = new HashMap();
                deleteFullPkgPathMap.put("path", toBeSaveFilePath);
                UBTLogUtil.logMetric("o_package_delete_fullPkgPath", 1, deleteFullPkgPathMap);

                updateDownloadHistory(pkgModel.productName);
                FileUtil.delDir(toBeSaveFilePath);
            }
        }

        return error;
    }

    /**
     * 更新下载历史：把最近一次下载记录的包号重置为App内置全量包的包号，并清空下载地址
     *
     * @param productName
     */
    public static void updateDownloadHistory(String productName) {
        // Lets a product re-download from scratch: the latest download record is rewritten to the
        // in-app id with an empty URL, and the cached response is dropped.
        if (StringUtil.isEmpty(productName)) return;
        String inAppPkgId = PackageUtil.inAppFullPkgIdForProduct(productName);
        // A product with no bundled package is reset to id "0".
        if (StringUtil.isEmpty(inAppPkgId)) inAppPkgId = "0";
        boolean updateDB = false;

        PackageModel latestPackageModel = PackageDBUtil.getLastDownloadPackageModelForProduct(productName);
        // No download record means there is nothing to reset; the cached response is kept and
        // nothing is logged.
        if (latestPackageModel == null) return;
        String latestPkgId = latestPackageModel.getPkgId();
        String latestPkgURL = latestPackageModel.pkgURL;

        // The database is written only when the ids differ. Example: latest "120" with in-app
        // "100" saves "100" with an empty URL; latest "100" is left unchanged and counted as
        // updated.
        if (!inAppPkgId.equals(latestPkgId)) {

            latestPackageModel.setPkgId(inAppPkgId);
            latestPackageModel.pkgURL = "";
            updateDB = PackageDBUtil.saveDownloadedHybridPackageModel(latestPackageModel);

        } else {
            // Already matching counts as success for the metric.
            updateDB = true;
        }

        // The cached response is dropped in both cases so the next check asks the server again.
        PackageManager.removeCachedResponseForProduct(productName);
        Map map = new HashMap();
        map.put("result", updateDB);
        map.put("latestPkgId", latestPkgId);
        map.put("latestPkgURL", latestPkgURL);
        map.put("inFullPkgId", inAppPkgId);
        UBTLogUtil.logMetric("o_crn_update_inappfull_download_history", 0, map);
    }

    /**
     * Saves the model as downloaded only when both the model and a file path are present; the path
     * itself is not stored by this method.
     */
    private static void updateDownloadPackageStatus(PackageModel toBeInstallPackageModel, String filePath) {
        if (toBeInstallPackageModel == null || StringUtil.emptyOrNull(filePath)) {
            return;
        }
        PackageDBUtil.saveDownloadedHybridPackageModel(toBeInstallPackageModel);
    }

    /**
     * Checks the downloaded file's RSA signature using SHA-256 and the general public key,
     * returning PackageError.Check_Signature and deleting the file if it fails.
     */
    private static PackageError verifyPackage(PackageModel packageModel, String newPkgPath) {
        if (packageModel == null || packageModel.productCode == null) {
            return PackageError.Unknown;
        }
        // Flutter hotfix packages skip signature checking and always pass.
        if (StringUtil.equalsIgnoreCase(packageModel.packageType, "FlutterAndroidHotfix")) {
            return PackageError.None;
        }
        PackageError errCode = PackageError.None;
        //回滚的包没签名，不做校验
        boolean isInstallSuccess = false;
        // Rollback packages carry no signature and are accepted without a check.
        if (kRestoreFlag.equalsIgnoreCase(packageModel.signCode)) {
            return errCode;
        }

        String md5 = "";
        String failReason = "";
        String exceptionMsg = "";
        try {
            // An exception during verification leaves the result false, and its stack and message
            // are kept for the failure log.
            isInstallSuccess = RSAUtil.RSAVerifyBySHA256(new File(newPkgPath), RSAUtil.getGeneralPubKey(), packageModel.signCode);

        } catch (Exception e) {
            e.printStackTrace();
            failReason = getStackTraceString(e.getStackTrace());
            exceptionMsg = e.getMessage();
        }
        // On failure, the file's MD5 is compared with the expected value so the log shows whether
        // the download was intact but mis-signed or corrupted.
        if (!isInstallSuccess) {
            boolean isFileExists = false;
            long length = 0;
            File file = new File(newPkgPath);
            if (file.exists()) {
                md5 = PackageDiffUtil.getFileMD5(file);
                length = file.length();
                isFileExists = true;
            }
            boolean isDownloadSuccess = false;
            // An empty MD5, from a missing or unreadable file, leaves isDownloadSuccess false.
            if (!StringUtil.isEmpty(md5)) {
                isDownloadSuccess = md5.equalsIgnoreCase(packageModel.mD5code);
            }
            // The file is deleted on every failed check so no later step can install it; the log
            // records whether the delete worked.
            boolean deleteFile = file.delete();
            errCode = PackageError.Check_Signature;
            Map map = new HashMap();
            map.put("verifiedFailDelete", deleteFile ? "1" : "0");
            map.put("isDownloadSuccess", isDownloadSuccess ? "1" : "0");
            map.put("downloadMd5", md5);
            // JSON serialization of the model may throw; it is wrapped so the rest of the trace is
            // still sent.
            try {
                map.put("model", JsonUtils.toJson(packageModel));
                map.put("length", String.valueOf(length));
                map.put("toBeSaveFilePath", newPkgPath);
            } catch (Exception e) {
            }
            map.put("originMd5", packageModel.mD5code);
            map.put("isFileExists", isFileExists ? "1" : "0");
            map.put("model_signCode", packageModel.signCode);
            map.put("detailFailReason", failReason);
            map.put("detailMessage", exceptionMsg);
            UBTLogUtil.logDevTrace("pkg_check_signature_fail", map);
        }
        return errCode;
    }


    /**
     * Joins the stack frames with newlines, writing "(empty)" for null entries; a null or empty
     * array gives an empty string.
     */
    private static String getStackTraceString(StackTraceElement[] stackTraceElements) {
        if (stackTraceElements == null || stackTraceElements.length < 1) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (StackTraceElement item : stackTraceElements) {
            if (item == null)
                stringBuilder.append("(empty)");
            else
                stringBuilder.append(item);

            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    /**
     * True for names in either shared-package list, which are installed along with every hybrid or
     * React Native product.
     */
    public static boolean isCommonPackageForProductName(String productName) {
        return h5CommonPackageNames.contains(productName) || rnCommonPackageNames.contains(productName);
    }

    /**
     * Classic hotfix packages are identified by a productCode starting with "hf".
     * saveDownloadedPackageV2 and V4 test this before looking at packageType.
     */
    private static boolean isPkgTypeHotfix(PackageModel packageModel) {
        return packageModel != null && packageModel.productCode != null && packageModel.productCode.startsWith("hf");
    }

    /**
     * Diff route when the direct-to-work route is not allowed: the work-sharing merge is used only
     * when both work-sharing and share-work merge are enabled for the product, otherwise the
     * legacy merge plus bak promotion.
     */
    private static PackageError wrapInstallDownloadDiffPackage(PackageModel pkgModel, String toBeSaveFilePath) {
        if (PackageV3Config.shouldUseShareWorkForProudct(pkgModel.productName)) {
            if (PackageV3Config.enableShareWorkMerge(pkgModel.productName)) {
                return installDownloadDiffPackageCombineWork(pkgModel, toBeSaveFilePath);
            }
        }
        return installDownloadDiffPackage(pkgModel, toBeSaveFilePath);
    }

    /**
     * Picks the diff route. Direct-to-work applies when PackageUtil.canIgnoreBakForModel allows it
     * and the product is not in ignoreInstallWorkDirectlySet; otherwise the bak-based merge path
     * is used.
     */
    private static PackageError wrapInstallDownloadDiffPackageWithInstallWorkDirectly(PackageModel pkgModel, String toBeSaveFilePath) {
        LogUtil.d(TAG, "installDownloadDiffPackage");
        boolean shouldIgnoreTransportBak = false;
        // Read under the same lock as the add and remove methods so a concurrent change is seen
        // consistently.
        synchronized (sIgnoreSyncObj) {
            if (ignoreInstallWorkDirectlySet != null) {
                shouldIgnoreTransportBak = ignoreInstallWorkDirectlySet.contains(pkgModel.productName);
            }
        }
        // On the direct route the start event is sent again with the concrete work path;
        // saveDownloaded... already sent one with an empty path.
        if (PackageUtil.canIgnoreBakForModel(pkgModel) && !shouldIgnoreTransportBak) {
            PackageError err = PackageError.Unknown;
            File destWorkDir = PackageUtil.getWebappWorkDirByModule(pkgModel.productName);
            String targetInsDir = destWorkDir.getAbsolutePath();
            String workPathForLog = targetInsDir + File.separator + pkgModel.productName;
            invokeInstallStart(pkgModel.productName, workPathForLog, "downloadDiff");
            // The work-sharing merge is tried only with both switches on; its done event carries
            // "fromShareDiff" so listeners can tell which merge ran.
            if (PackageV3Config.shouldUseShareWorkForProudct(pkgModel.productName)) {
                if (PackageV3Config.enableShareWorkMerge(pkgModel.productName)) {
                    err = installDownloadDiffPackageCombineWorkForInstallWorkDirectly(pkgModel, toBeSaveFilePath);
                    if (err == PackageError.None) {
                        invokeInstallDone(pkgModel.productName, "", "fromShareDiff");
                    }
                    return err;
                }
            }
            err = installDownloadDiffPackageForInstallWorkDirectly(pkgModel, toBeSaveFilePath);
            if (err == PackageError.None) {
                invokeInstallDone(pkgModel.productName, "", "fromCustomerDiff");
            }
            return err;
        } else {
            // The generic merge path fires no done event from here.
            return wrapInstallDownloadDiffPackage(pkgModel, toBeSaveFilePath);
        }
    }

    /**
     * Chooses the full-package route with the same rule as the diff route; the installer it calls
     * then sets a more specific installSource.
     */
    private static PackageError wrapInstallFullPackageWithPath(String toBeSaveFilePath, PackageModel packageModel, boolean isFromApp) {
        boolean shouldIgnoreTransportBak = false;
        synchronized (sIgnoreSyncObj) {
            if (ignoreInstallWorkDirectlySet != null) {
                shouldIgnoreTransportBak = ignoreInstallWorkDirectlySet.contains(packageModel.productName);
            }
        }
        // Example: canIgnoreBakForModel true and the product not in the ignore set sends the
        // package straight to work; adding the product to the set sends it through the bak staging
        // route.
        if (PackageUtil.canIgnoreBakForModel(packageModel) && !shouldIgnoreTransportBak) {
            packageModel.installSource = PackageModel.InstallSource.FullToWork;
            return internalInstallFullPackageToWorkWithPath(toBeSaveFilePath, packageModel, isFromApp);
        }
        // Generic route: an existing work folder is kept and the new package is staged in bak.
        packageModel.installSource = PackageModel.InstallSource.FullToGeneric;
        return internalInstallFullPackageWithPath(toBeSaveFilePath, packageModel, isFromApp);
    }

    /**
     * Calls every registered listener in order on the calling thread, often a worker thread while
     * a product lock is held, so listeners must not block on another install of the same product.
     */
    public static void invokeInstallDone(String productName, String relativePath, String fromTag) {
        for (OnPackageInstallCallback installCallback : packageInstallCallbackList) {
            installCallback.installNewPackagedDone(productName, relativePath, fromTag);
        }
    }

    /**
     * Same loop as invokeInstallDone, with the same arguments and order.
     */
    public static void invokeInstallDoneV2(String productName, String relativePath, String fromTag) {
        for (OnPackageInstallCallback installCallback : packageInstallCallbackList) {
            installCallback.installNewPackagedDone(productName, relativePath, fromTag);
        }
    }

    /**
     * Start events are sent on the caller's thread; for bak swaps this happens inside the product
     * lock.
     */
    public static void invokeInstallStart(String productName, String relativePath, String fromTag) {
        for (OnPackageInstallCallback installCallback : packageInstallCallbackList) {
            installCallback.installNewPackagesStart(productName, relativePath, fromTag);
        }
    }

    /**
     * Public overload with no extra fields.
     */
    public static void logInstallResult(PackageInstallResult ret, PackageError errorType) {
        logInstallResult(ret, errorType, null);
    }

    /**
     * Builds one metric per install attempt, keyed "o_h5_install_success" or
     * "o_h5_install_failed", and mirrors it to the local debug log.
     */
    private static void logInstallResult(PackageInstallResult ret, PackageError errorType, Map extInfo) {
        if (ret == null) return;

        Map installMap = new HashMap();

        String productName = ret.productName;
        String installPkgId = ret.installPkgId;
        // Callers that do not know the installed id, such as bak swaps, get the product's current
        // in-use id, which is read after the swap.
        if (installPkgId == null) {
            installPkgId = PackageUtil.inUsePkgIdForProduct(productName);
        }
        installMap.put("productName", productName);
        installMap.put("installPkgId", installPkgId);
        installMap.put("installFrom", ret.installFrom);
        installMap.put("installTo", ret.installTo);
        installMap.put("isUIThread", ThreadUtils.isMainThread() ? "true" : "false");
        installMap.put("installSuccess", ret.pkgInstallRet.stateDesc);
        installMap.put("extErrorMsg", ret.extErrorMsg);
        // The error code is added only for real errors, so success metrics carry no errorType.
        if (errorType != PackageError.None) {
            installMap.put("errorType", errorType.code + "");
        }
        // The key follows pkgInstallRet, not errorType.
        String codeKey = (ret.pkgInstallRet != ePackageInstallState.Package_Install_Success) ? "o_h5_install_failed" : "o_h5_install_success";
        // Extra fields are merged last, so they can overwrite a base key with the same name.
        if (extInfo != null && !extInfo.isEmpty()) {
            installMap.putAll(extInfo);
        }
        UBTLogUtil.logMetric(codeKey, ret.installTime, installMap);

        //本地调试日志记录
        PackageLogUtil.xlgLog(String.format("####业务模块=[%s]，安装%s, 耗时=%.2f秒, info=%s, extInfo=%s",
                productName, (ret.pkgInstallRet.stateDesc), ret.installTime, installMap.toString(), ret.extErrorMsg));
    }

    /**
     * Reports a failed FileWriterHandle step under the same metric as exceptions, with the Result
     * code and message or a placeholder when no Result came back.
     */
    private static void reportSaveFileError(Result result, String realSavedPath) {
        Map map = new HashMap();
        if (result != null) {
            map.put("code", result.code);
            map.put("message", result.message);
        } else {
            map.put("message", "result is empty");
        }
        map.put("Source", "FileWriter");
        map.put("realSavedPath", realSavedPath);
        UBTLogUtil.logMetric("o_save_file_failed", 1, map);
    }

    /**
     * Full download pipeline: write the response to disk, verify the signature, install by type,
     * then save the download record. The returned error is the first failure, or
     * Save_H5_History_Db if only the record save failed.
     */
    public static PackageError saveDownloadedPackageV2(PackageModel packageModel, Response response) {
        if (packageModel == null || response == null) {
            return PackageError.Unknown;
        }

        String toBeSaveFilePath = PackageUtil.toBeSavedDownloadPathForPackageV2(packageModel);
        // increFlag 0 marks a full package; older full packages of the product are removed before
        // the new one is written.
        if (packageModel.increFlag == 0) {
            //下载的是全量包，这里需要把其它的全量包全部删除
            PackageUtil.cleanOldVersionFullPackage(packageModel.productName);
        }
        // Plugin bundles get the "_fullTmp_" suffix; installPlugin then writes its merge output
        // next to it with ".cz".
        if ("Bundle".equalsIgnoreCase(packageModel.packageType)) {
            toBeSaveFilePath += "_fullTmp_";
        }

        // saveResponseBytes may stage the bytes in a temp folder before moving them to this path;
        // its result also reflects the size check.
        boolean isSavedFileSuccess = saveResponseBytes(response, toBeSaveFilePath, packageModel.productName, packageModel);
        // The save-finished time is recorded even when saving failed.
        packageModel.finishSaveTimestamp = System.currentTimeMillis();
        PackageError errorCode = PackageError.Unknown;
        boolean shouldUpdateDownloadStatus = false;

        // Steps run in order: save, then verify, then install, and a failure at one step skips the
        // rest. A file that fails verification is deleted by verifyPackage and again by the else
        // branch below.
        if (isSavedFileSuccess) {
            errorCode = verifyPackage(packageModel, toBeSaveFilePath);
            if (errorCode == PackageError.None) {
                // Type routing order matters: an "hf" productCode is treated as a classic hotfix
                // before packageType is looked at.
                if (isPkgTypeHotfix(packageModel)) {
                    errorCode = installHotfix(packageModel, toBeSaveFilePath);
                    shouldUpdateDownloadStatus = true;
                } else if ("Bundle".equalsIgnoreCase(packageModel.packageType)) {
                    // Plugins are installed under the class lock in installPlugin.
                    LogUtil.d(TAG, "pkgType_Plugin");
                    errorCode = installPlugin(packageModel, toBeSaveFilePath);
                    shouldUpdateDownloadStatus = true;
                } else if ("Hybrid".equalsIgnoreCase(packageModel.packageType) || "ReactNative".equalsIgnoreCase(packageModel.packageType)
                        || "MiniApp".equalsIgnoreCase(packageModel.packageType) || "CustomPublish".equalsIgnoreCase(packageModel.packageType)) {
                    // Within the web and React Native types, a productCode starting with
                    // "QigsawHotfix" is sent to the split-APK hotfix installer instead.
                    if (StringUtil.emptyOrNull(packageModel.productCode) || !packageModel.productCode.startsWith("QigsawHotfix")) {
                        // Marking the model as from the server makes a failed full install reset
                        // the download history and delete this file.
                        packageModel.isDownloadedFromServer = true;
                        // increFlag 1 is a diff; any other value takes the full-package route.
                        if (packageModel.increFlag == 1) {
                            invokeInstallStart(packageModel.productName, "", "downloadDiff");
                            errorCode = wrapInstallDownloadDiffPackageWithInstallWorkDirectly(packageModel, toBeSaveFilePath);
                        } else {
                            invokeInstallStart(packageModel.productName, "", "downloadFull");
                            errorCode = installFullPackageWithPath(toBeSaveFilePath, packageModel, false);
                        }
                        // Download-finish listeners run only on success; an exception in one stops
                        // the rest and is logged but does not change the result.
                        if (errorCode == PackageError.None) {
                            try {
                                for (OnPackageDownloadFinishCallback callback : packageDownloadFinishCallbacks) {
                                    if (callback != null) {
                                        callback.onPackageDownloadFinish(packageModel.productName);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e("error when notification download finish callback");
                            }
                        } else {
                            // On failure the product's cached response is dropped so the next
                            // check asks the server again.
                            PackageManager.removeCachedResponseForProduct(packageModel.productName);
                        }
                        // Successful custom packages also post a notification with the productCode
                        // under the "productName" key.
                        if ("CustomPublish".equalsIgnoreCase(packageModel.packageType) && errorCode == PackageError.None) {
                            // 如果包类型为定制包类型，存储成功之后，发消息
                            try {
                                JSONObject object = new JSONObject();
                                object.put("productName", packageModel.productCode);
                                CtripEventCenter.getInstance().sendMessage("CUSTOM_PKG_DOWNLOAD_SUCCESS_NOTIFICATION", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The split hotfix is recorded as downloaded whatever its install result.
                        LogUtil.d(TAG, "QigsawHotfix");
                        errorCode = installQigsawHotfix(packageModel, toBeSaveFilePath);
                        shouldUpdateDownloadStatus = true;
                    }
                } else if ("FlutterAndroidHotfix".equalsIgnoreCase(packageModel.packageType)) {
                    LogUtil.d(TAG, "pkgType_FlutterAndroidHotfix");
                    errorCode = installFlutterAndroidHotfix(packageModel, toBeSaveFilePath);
                } else if ("So".equalsIgnoreCase(packageModel.packageType) ||
                        "TripRes".equalsIgnoreCase(packageModel.packageType)) {
                    LogUtil.d(TAG, "pkgType_DynamicSo");
                    errorCode = installDynamicSo(packageModel, toBeSaveFilePath);
                }
            } else {
                // The signature check already deleted the file; this clears any leftover at the
                // path, including a folder.
                FileUtil.deleteFolderAndFile(new File(toBeSaveFilePath));
            }

        } else {
            // A failed save is reported as Save_Download_File and the partial file is removed.
            errorCode = PackageError.Save_Download_File;
            FileUtil.deleteFolderAndFile(new File(toBeSaveFilePath));
        }
        // So and TripRes packages neither save a download record nor log here.
        if (!"So".equalsIgnoreCase(packageModel.packageType) && !"TripRes".equalsIgnoreCase(packageModel.packageType)) {

            // Hotfix, plugin and split-hotfix packages are recorded even when their install
            // failed, so the same package id is stored as downloaded. Other types are recorded
            // only on success.
            if (errorCode == PackageError.None || shouldUpdateDownloadStatus) {
                //直接保存原始Model
                boolean saveSuccess = PackageDBUtil.saveDownloadedHybridPackageModel(packageModel);
                // A record save failure replaces a successful result, so the caller sees the
                // package as not fully processed.
                if (!saveSuccess) {
                    errorCode = PackageError.Save_H5_History_Db;
                }
            }
            PackageLogUtil.xlgLog("####下载安装V2【" + packageModel.productName + "】,PkgID=" + packageModel.packageID + ", URL=" + packageModel.pkgURL + ", ret=" + errorCode);
        }
        return errorCode;
    }

    /**
     * 对已保存到本地的下载包进行校验和安装
     */
    public static PackageError saveDownloadedPackageV4(PackageModel packageModel, Response response) {

        // Same routing as saveDownloadedPackageV2, but it expects the file to be on disk already
        // at the computed path: it does not read the response, clean old full packages or record
        // the save time.
        if (packageModel == null || response == null) {
            return PackageError.Unknown;
        }

        // The path must match the one the earlier save used, including the "_fullTmp_" suffix for
        // plugins.
        String toBeSaveFilePath = PackageUtil.toBeSavedDownloadPathForPackageV2(packageModel);
        if ("Bundle".equalsIgnoreCase(packageModel.packageType)) {
            toBeSaveFilePath += "_fullTmp_";
        }

        PackageError errorCode = PackageError.Unknown;
        boolean shouldUpdateDownloadStatus = false;

        // With no save step, a missing file fails here at signature verification.
        errorCode = verifyPackage(packageModel, toBeSaveFilePath);
        if (errorCode == PackageError.None) {
            if (isPkgTypeHotfix(packageModel)) {
                errorCode = installHotfix(packageModel, toBeSaveFilePath);
                shouldUpdateDownloadStatus = true;
            } else if ("Bundle".equalsIgnoreCase(packageModel.packageType)) {
                LogUtil.d(TAG, "pkgType_Plugin");
                errorCode = installPlugin(packageModel, toBeSaveFilePath);
                shouldUpdateDownloadStatus = true;
            } else if ("Hybrid".equalsIgnoreCase(packageModel.packageType) || "ReactNative".equalsIgnoreCase(packageModel.packageType)
                    || "MiniApp".equalsIgnoreCase(packageModel.packageType) || "CustomPublish".equalsIgnoreCase(packageModel.packageType)) {
                if (StringUtil.emptyOrNull(packageModel.productCode) || !packageModel.productCode.startsWith("QigsawHotfix")) {
                    packageModel.isDownloadedFromServer = true;
                    if (packageModel.increFlag == 1) {
                        invokeInstallStart(packageModel.productName, "", "downloadDiff");
                        errorCode = wrapInstallDownloadDiffPackageWithInstallWorkDirectly(packageModel, toBeSaveFilePath);
                    } else {
                        invokeInstallStart(packageModel.productName, "", "downloadFull");
                        errorCode = installFullPackageWithPath(toBeSaveFilePath, packageModel, false);
                    }
                    if (errorCode == PackageError.None) {
                        try {
                            for (OnPackageDownloadFinishCallback callback : packageDownloadFinishCallbacks) {
                                if (callback != null) {
                                    callback.onPackageDownloadFinish(packageModel.productName);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("error when notification download finish callback");
                        }
                    } else {
                        PackageManager.removeCachedResponseForProduct(packageModel.productName);
                    }
                    if ("CustomPublish".equalsIgnoreCase(packageModel.packageType) && errorCode == PackageError.None) {
                        // 如果包类型为定制包类型，存储成功之后，发消息
                        try {
                            JSONObject object = new JSONObject();
                            object.put("productName", packageModel.productCode);
                            CtripEventCenter.getInstance().sendMessage("CUSTOM_PKG_DOWNLOAD_SUCCESS_NOTIFICATION", object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtil.d(TAG, "QigsawHotfix");
                    errorCode = installQigsawHotfix(packageModel, toBeSaveFilePath);
                    shouldUpdateDownloadStatus = true;
                }
            } else if ("FlutterAndroidHotfix".equalsIgnoreCase(packageModel.packageType)) {
                LogUtil.d(TAG, "pkgType_FlutterAndroidHotfix");
                errorCode = installFlutterAndroidHotfix(packageModel, toBeSaveFilePath);
            } else if ("So".equalsIgnoreCase(packageModel.packageType) ||
                    "TripRes".equalsIgnoreCase(packageModel.packageType)) {
                LogUtil.d(TAG, "pkgType_DynamicSo");
                errorCode = installDynamicSo(packageModel, toBeSaveFilePath);
            } else if (PackageModel.pkgCode_AI.equalsIgnoreCase(packageModel.packageType)) {
                // This version also installs AI packages through AIInstallStrategy;
                // saveDownloadedPackageV2 has no such branch.
                LogUtil.d(TAG, "pkgType__AI");
                errorCode = AIInstallStrategy.INSTANCE.install(packageModel, toBeSaveFilePath);
            }
        } else {
            FileUtil.deleteFolderAndFile(new File(toBeSaveFilePath));
        }

        // Record-keeping follows the same rules as saveDownloadedPackageV2.
        if (!"So".equalsIgnoreCase(packageModel.packageType) && !"TripRes".equalsIgnoreCase(packageModel.packageType)) {

            if (errorCode == PackageError.None || shouldUpdateDownloadStatus) {
                //直接保存原始Model
                boolean saveSuccess = PackageDBUtil.saveDownloadedHybridPackageModel(packageModel);
                if (!saveSuccess) {
                    errorCode = PackageError.Save_H5_History_Db;
                }
            }
            PackageLogUtil.xlgLog("####下载安装V2【" + packageModel.productName + "】,PkgID=" + packageModel.packageID + ", URL=" + packageModel.pkgURL + ", ret=" + errorCode);
        }
        return errorCode;
    }


    /**
     * 功能：把http结果存到磁盘
     *
     * @param response
     * @param realSavedPath
     * @return
     */
    public static boolean saveResponseBytes(Response response, String realSavedPath) {
        // Convenience overload with no product name, so temp staging is never used, and a
        // throwaway model receives the useNewSave flag.
        return saveResponseBytes(response, realSavedPath, "", new PackageModel());
    }

    /**
     * Writes the response body to realSavedPath and returns true only when the write passes its
     * size check and the file ends up at realSavedPath. Errors are logged and return false.
     */
    public static boolean saveResponseBytes(Response response, String realSavedPath, String productName, PackageModel model) {
        if (response == null || StringUtil.emptyOrNull(realSavedPath)) return false;
        String finalPath = realSavedPath;
        try {
            // Temp staging needs both the config switch and a product name; the bytes then go to
            // the product's download temp path and are moved afterwards.
            final boolean enableDownloadTmp = PackageV3Config.enableDownloadTmp() && StringUtil.isNotEmpty(productName);
            if (enableDownloadTmp) {
                finalPath = PackageUtil.getDownloadTmpDirByModule(productName);
            } else {
                finalPath = realSavedPath;
            }
            File file = new File(finalPath);
            String fileParentDir = file.getParent();
            // Only the direct parent folder is created here, with mkdir; if something that is not
            // a folder sits at that path it is deleted and recreated.
            if (!StringUtil.emptyOrNull(fileParentDir)) {
                File fileParentDirFile = new File(fileParentDir);
                if (!fileParentDirFile.exists()) {
                    fileParentDirFile.mkdir();
                }

                // After a failed mkdir isDirectory is also false, so this branch runs again and
                // tries once more.
                if (!fileParentDirFile.isDirectory()) {
                    fileParentDirFile.delete();
                    fileParentDirFile.mkdir();
                }
            }

            boolean sizeMatchOK;
            // Two writers: FileWriterHandle when useNewSave is on, otherwise Okio. The model
            // records which one was used for later diagnostics.
            if (PackageV3Config.useNewSave()) {
                if (model != null) {
                    model.useNewSave = true;
                }
                // The FileWriterHandle route has no content-length check; success depends only on
                // every write and the close succeeding.
                sizeMatchOK = writeToFileWithFileWriter(response.body().byteStream(), file.getAbsolutePath());
            } else {
                if (model != null) {
                    model.useNewSave = false;
                }
                long startTs = System.currentTimeMillis();
                // The sink is closed in finally so the file handle is released even if writing
                // throws.
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    long bytesWritten = sink.writeAll(response.body().source());
                    long contentLength = response.body().contentLength();
                    // Size rule: nothing written or a declared length of 0 fails, and a known
                    // length must match exactly. Example: length 2048 with 2048 written passes; an
                    // unknown length (-1) with 500 written passes; length 2048 with 1000 written
                    // fails.
                    if (bytesWritten <= 0
                            || contentLength == 0
                            || (contentLength > 0 && bytesWritten != contentLength)) {
                        sizeMatchOK = false;
                        Map map = new HashMap();
                        map.put("file", realSavedPath);
                        map.put("contentLength", contentLength);
                        map.put("bytesWritten", bytesWritten);
                        map.put("productName", productName);
                        map.put("costMs", System.currentTimeMillis() - startTs);
                        UBTLogUtil.logMetric("o_save_file_size_mismatch", 1, map);
                    } else {
                        sizeMatchOK = true;
                    }
                } finally {
                    sink.close();
                }
            }
            // Without staging the bytes are already at the final path.
            if (!enableDownloadTmp)
                return sizeMatchOK;
            File tmp = new File(finalPath);
            File dest = new File(realSavedPath);
            final File parentFile = dest.getParentFile();
            if (parentFile != null && (!parentFile.exists())) {
                parentFile.mkdirs();
            }
            // A rename can fail, for example across storage volumes, so copy and delete is the
            // fallback. If the copy also fails the result is false whatever the size check said.
            if (!tmp.renameTo(dest)) {
                // Parent folders of the final path are created with mkdirs just above, so a deep
                // target path still works.
                if (FileUtil.copyFile(finalPath, realSavedPath)) {
                    FileUtil.delFile(finalPath);
                } else {
                    final HashMap map = new HashMap();
                    map.put("src", finalPath);
                    map.put("dest", realSavedPath);
                    map.put("productName", productName);
                    UBTLogUtil.logMetric("o_pkg_move_file_failed", 1, map);
                    return false;
                }
            }
            return sizeMatchOK;
        } catch (Exception e) {
            // Any exception, including a null response body, is logged with both the requested and
            // the staging path and gives false.
            e.printStackTrace();
            HashMap map = new HashMap();
            map.put("file", realSavedPath);
            map.put("realSavedPath", finalPath);
            map.put("error", e.getLocalizedMessage());
            UBTLogUtil.logMetric("o_save_file_failed", 1, map);
        }

        return false;
    }

    /**
     * Streams the input to realSavedPath in 10 KB chunks through FileWriterHandle, checking each
     * Result. Any failed create, write or close is reported and returns false.
     */
    public static boolean writeToFileWithFileWriter(InputStream in, String realSavedPath) {
        // The buffer size only sets how many bytes each write call passes on; it does not limit
        // the file size.
        byte[] buffer = new byte[10 * 1024];
        int len;
        FileWriterHandle fileWriterHandle = new FileWriterHandle();
        try {
            // A null Result counts as failure at every step.
            Result result = fileWriterHandle.create(realSavedPath);
            if (result != null && result.success()) {
                // read() may return fewer bytes than the buffer holds; only len bytes are passed
                // to each write.
                while ((len = in.read(buffer)) != -1) {
                    result = fileWriterHandle.write(buffer, len);
                    if (result == null || !result.success()) {
                        reportSaveFileError(result, realSavedPath);
                        return false;
                    }
                }
                // The input stream is closed only on this success path; on the failure returns it
                // is left open.
                in.close();
                result = fileWriterHandle.close();
                if (result != null && result.success()) {
                    return true;
                } else {
                    reportSaveFileError(result, realSavedPath);
                }
            } else {
                reportSaveFileError(result, realSavedPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HashMap map = new HashMap();
            map.put("failReason", e.getMessage());
            map.put("Source", "FileWriter");
            map.put("realSavedPath", realSavedPath);
            map.put("error", e.getLocalizedMessage());
            UBTLogUtil.logMetric("o_save_file_failed", 1, map);
        }
        return false;
    }


    /**
     * Both So and TripRes packages are handed to PackageDynamicSoManager; its error is returned
     * unchanged, and saveDownloadedPackageV2 and V4 store no download record for them.
     */
    private static PackageError installDynamicSo(PackageModel pkgModel, String toBeSaveFilePath) {

        return PackageDynamicSoManager.installDynamicSoFromDownload(pkgModel, toBeSaveFilePath);

    }


    /**
     * Flutter hotfix packages are installed by PackageFlutterAndroidHotfixManager; they skip
     * signature checking in verifyPackage and get a download record only when their install
     * returns None.
     */
    private static PackageError installFlutterAndroidHotfix(PackageModel pkgModel, String toBeSaveFilePath) {

        return PackageFlutterAndroidHotfixManager.installFlutterAndroidHotfixFromDownload(pkgModel, toBeSaveFilePath);

    }

}
