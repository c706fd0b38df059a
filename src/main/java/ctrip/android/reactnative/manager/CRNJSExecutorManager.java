/*
 * Decides, for each product, whether its React Native bundle runs on the Hermes executor or the
 * mixed one, and drives Hermes bytecode compilation of product packages. A single process-wide
 * instance reads persisted flags from shared preferences, then replaces them when the remote
 * HermesConfig and CRNCacheConfig categories arrive. resolveExecutorType returns HERMES only when
 * the product is enabled and both the compile marker and the .hbcbundle exist. compileIfNeeded and
 * compileWithSource hand work to the shared HermesClient, whose completion callback rewrites the
 * marker and reports metrics. productSources links each started compile to its trigger so that the
 * completion report can name the trigger.
 */
package ctrip.android.reactnative.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;

import ctrip.android.hermesv2.HermesClient;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.CompileCallback;
import unnamed.CRNIntentUtil;

public class CRNJSExecutorManager {
    /**
     * Stays null until the CRNCacheConfig category arrives; isCacheAllowed returns false for every
     * product while it is null.
     */
    @Nullable
    private CacheConfig cacheConfig;
    /**
     * Static and concurrent, so it is shared across instances. runCompileTask stores the trigger
     * before queuing a task, and the completion callback reads and removes it, so each product
     * holds at most its latest trigger.
     */
    private static Map<String, Source> productSources = new ConcurrentHashMap<>();
    /**
     * Set only when the private directory exists after initCacheDir; otherwise it stays null.
     */
    @Nullable
    private String hermesCacheDir;
    /**
     * resolveExecutorType looks up entries as product name concatenated with package id.
     * addCompiledPackage stores its argument unchanged, under the object's lock.
     */
    private Set<String> compiledPackages;
    private boolean enableParallelCompile;
    /**
     * Null means the config has not been read yet. isParallelCompileEnable fills it on first use
     * and falls back to true.
     */
    private Boolean parallelCompileEnable = null;
    /**
     * The device-level name and the tuning values below keep their defaults until
     * isParallelCompileEnable finds a matching per-level object. They are passed to every compile
     * task and written into the finish metric.
     */
    private String deviceTypeLevel = "";
    private boolean enableLazyLoad = false;
    private boolean enableBusinessLoad = false;
    private int concurrentTaskCount = 2;
    private double threadScalingFactorA = 1;
    private int threadScalingFactorB = 2;
    private boolean async = false;
    private String experimentGroup = "";
    private static final String KEY_BUILD_CACHE = "enableBuildCache";
    private static final String KEY_INCREMENT = "enableIncrement";
    /**
     * The "crn_hermes_config" preferences keep the enable override and the increment and
     * build-cache flags across launches, so they have values before the remote config arrives.
     */
    private final SharedPreferences prefs;
    /**
     * Filled through addExcludedProduct; only isProductHermesEnabled reads it. It is a plain
     * HashSet with no locking.
     */
    public Set<String> excludedProducts = new HashSet<>();

    /**
     * Static route to the process-wide HermesClient, which is bound to the application context
     * held by FoundationContextHolder.
     */
    public static HermesClient getHermesExecutor(CRNJSExecutorManager crnjsExecutorManager) {
        return crnjsExecutorManager.obtainExecutor();
    }

    /**
     * Records what triggered a compile. PackageInstall runs at priority 3 and every other source
     * at 4, and the name is reported in the start and finish metrics.
     */
    public enum Source {
        BusinessLoad,
        PackageInstall,
        BusinessPreLoad,
    }

    /**
     * Starts from preferences with a default of true and is replaced by HermesConfig.f when the
     * config arrives.
     */
    private boolean enableBuildCache;
    /**
     * Starts from preferences with a default of false. It is passed to each compile task as the
     * incremental flag and reported when a compile is cancelled.
     */
    private boolean enableIncrement;

    /**
     * Stays null until the remote config parses. While it is null, isHermesEnabled treats Hermes
     * as on and no block lists apply.
     */
    @Nullable
    private HermesConfig hermesConfig;

    /**
     * The JVM initializes this nested class on the first getInstance call and runs that
     * initialization once, so the constructor also runs once, even under concurrent first calls.
     */
    public static class InstanceHolder {
        @NonNull
        public static final CRNJSExecutorManager instance = new CRNJSExecutorManager();
    }

    /**
     * Returns the live static map itself, not a copy.
     */
    public static Map getProductSources() {
        return productSources;
    }

    @NonNull
    public static CRNJSExecutorManager getInstance() {
        return CRNJSExecutorManager.InstanceHolder.instance;
    }

    private HermesClient obtainExecutor() {
        return HermesClient.getInstance(FoundationContextHolder.getContext());
    }

    /**
     * Needs a non-null application context, because the preferences lookup dereferences it
     * directly. The persisted flags are read before the config callbacks are registered, so they
     * already hold values if a callback arrives late.
     */
    public CRNJSExecutorManager() {
        initCacheDir();
        compiledPackages = new HashSet<>();
        prefs = FoundationContextHolder.getContext().getSharedPreferences("crn_hermes_config", Application.MODE_PRIVATE);
        enableIncrement = prefs.getBoolean(KEY_INCREMENT, false);
        enableBuildCache = prefs.getBoolean(KEY_BUILD_CACHE, true);
        // A null model or null content leaves the current values. A parse failure is logged and
        // ignored. Only d and f are written back to preferences; e, g and h live only in memory
        // and return to their defaults on the next launch until the config arrives again.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("HermesConfig", configModel -> {
            if (configModel == null) {
                return;
            }
            try {
                String configContent = configModel.configContent;
                if (configContent == null) {
                    return;
                }
                hermesConfig = JsonUtils.parse(configContent, HermesConfig.class);
                if (hermesConfig != null) {
                        enableIncrement = hermesConfig.d;
                        prefs.edit().putBoolean(KEY_INCREMENT, hermesConfig.d).apply();
                        enableBuildCache = hermesConfig.f;
                        prefs.edit().putBoolean(KEY_BUILD_CACHE, hermesConfig.f).apply();
                        enableParallelCompile = hermesConfig.e;
                        enableLazyLoad = hermesConfig.g;
                        enableBusinessLoad = hermesConfig.h;
                    }
            } catch (Exception e) {
                    LogUtil.e("error when in getCtripMobileConfigModel HermesConfig");
                }
            }, true);

        // Parses only when the model, its JSON form and its raw content are all present; otherwise
        // the previous cacheConfig is kept.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNCacheConfig", configModel -> {
            if (configModel == null || configModel.configJSON() == null || configModel.configContent == null) {
                    return;
                }
                cacheConfig = JsonUtils.parse(configModel.configContent, CacheConfig.class);
            }, true);
        // Runs last, so the executor is requested only after the fields and callbacks are set up.
        scheduleExecutorInit();
    }

    public JSExecutorType getJsExecutorType(@NonNull CRNURL crnurl) {
        return resolveExecutorType(crnurl);
    }

    /**
     * Ignores per-product rules and looks only at the global switch.
     */
    public JSExecutorType getDefaultExecutorType() {
        if (isHermesEnabled()) {
            return JSExecutorType.HERMES;
        }
        return JSExecutorType.MIXED;
    }

    /**
     * Android's getDir creates the directory when it is missing, so the exists check normally
     * passes. A null context leaves hermesCacheDir null.
     */
    private void initCacheDir() {
        if (FoundationContextHolder.getContext() == null) {
            return;
        }
        File hermesCacheDirFile = FoundationContextHolder.getContext().getDir("hermescompile2", Context.MODE_PRIVATE);
        if (hermesCacheDirFile != null && hermesCacheDirFile.exists()) {
            this.hermesCacheDir = hermesCacheDirFile.getAbsolutePath();
        }
    }

    /**
     * Posts to the UI thread and discards the result; the call only makes HermesClient.getInstance
     * run on that thread.
     */
    private void scheduleExecutorInit() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getHermesExecutor(CRNJSExecutorManager.this);
            }
        });
    }

    /**
     * The checks run in order: global switch, a compiled-set hit with some JS bundle present, the
     * product switch, then the files on disk. Example: marker and .hbcbundle both present,
     * .hbcbundle 800 KB and rn_business.jsbundle 1000 KB gives MIXED; with a 1200 KB .hbcbundle it
     * gives HERMES.
     */
    private JSExecutorType resolveExecutorType(@NonNull CRNURL crnurl) {
        if (!isHermesEnabled()) {
            return JSExecutorType.MIXED;
        }
        // The file names are appended directly to the base path with no separator added.
        String productBasePath = PackageUtil.getHybridModuleDirectoryPath(crnurl.getProductName());
        String configPath = productBasePath + "_crn_config_v6";
        String jsModulesDir = productBasePath + "js-modules";
        String jsBundlePath = productBasePath + "rn_business.js";
        String bundlePath = productBasePath + "rn_business.jsbundle";
        String hbcbundlePath = productBasePath + "rn_business.hbcbundle";
        String productName = crnurl.getProductName();
        String packageId = null;
        PackageModel packageModel = PackageUtil.getInUsePackageIfo(productName);
        if (packageModel != null) {
            packageId = packageModel.packageID;
        }
        boolean hasCompileCache = FileUtil.isFileExist(bundlePath);
        // A recorded product and package pair forces MIXED only when a .jsbundle, a .js bundle or
        // a js-modules directory exists; with none of them present, the checks below decide.
        if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(packageId) && compiledPackages.contains(productName + packageId)) {
            if (hasCompileCache || FileUtil.isFileExist(jsBundlePath) || FileUtil.isFileExist(jsModulesDir)) {
                return JSExecutorType.MIXED;
            }
        }

        if (!isProductHermesEnabled(crnurl.getProductName())) {
            return JSExecutorType.MIXED;
        }
        if (FileUtil.isFileExist(configPath) && FileUtil.isFileExist(hbcbundlePath)) {
            File jsBundle = new File(bundlePath);
            File hbcbundle = new File(hbcbundlePath);
            // hasCompileCache is true when rn_business.jsbundle exists. Without that file the size
            // comparison is skipped and HERMES is returned.
            if (hasCompileCache && hbcbundle.length() <= jsBundle.length()) {
                return JSExecutorType.MIXED;
            }
            return JSExecutorType.HERMES;
        } else {
            return JSExecutorType.MIXED;
        }
    }

    /**
     * Stricter than isProductHermesEnabled: a name found in either list b or list c returns false.
     * excludedProducts is not consulted here.
     */
    public boolean isHermesAllowed(String biz) {
        if (!isHermesEnabled()) {
            return false;
        }
        if (hermesConfig != null && hermesConfig.b != null && hermesConfig.b.contains(biz)) {
            return false;
        }
        if (hermesConfig != null && hermesConfig.c != null && hermesConfig.c.contains(biz)) {
            return false;
        }
        return true;
    }

    /**
     * Example: with b true and a = ["x"], "x" returns false and "y" returns true; a null list
     * allows every name.
     */
    public boolean isCacheAllowed(String biz) {
        if (cacheConfig == null) {
            return false;
        }
        if (!cacheConfig.b) {
            return false;
        }
        return cacheConfig.a == null || !cacheConfig.a.contains(biz);
    }

    /**
     * The "enable" preference written by setHermesEnabled takes precedence over the remote flag a.
     * With neither present, the result is true.
     */
    public boolean isHermesEnabled() {
        if (prefs.contains("enable")) {
            return prefs.getBoolean("enable", true);
        }
        if (hermesConfig == null) {
            return true;
        }
        return hermesConfig.a;
    }

    /**
     * Besides the global switch, a product is blocked by excludedProducts or by list b of the
     * remote config.
     */
    public boolean isProductHermesEnabled(String product) {
        if (!isHermesEnabled()) {
            return false;
        }
        if (this.excludedProducts != null && this.excludedProducts.size() > 0 && this.excludedProducts.contains(product)) {
            return false;
        }
        if (hermesConfig != null && hermesConfig.b != null && hermesConfig.b.contains(product)) {
            return false;
        }
        return true;
    }


    /**
     * Returns true when the product is enabled and either the marker or the .hbcbundle is missing;
     * an empty base path always returns false.
     */
    private boolean needsCompile(String productName, String productBasePath) {
        if (!isProductHermesEnabled(productName)) {
            return false;
        }
        return !TextUtils.isEmpty(productBasePath) && (!FileUtil.isFileExist(productBasePath + "_crn_config_v6") || !FileUtil.isFileExist(productBasePath + "rn_business.hbcbundle"));
    }

    /**
     * Returns true only when the directory exists, its package info can be read, and its non-empty
     * id differs from the id CRNIntentUtil reports for the product. Every other case returns
     * false.
     */
    private boolean isPackageOutdated(String basePath, String productName) {
        File fileDir = new File(basePath);
        if (fileDir.exists()) {
            PackageModel packageModel = PackageUtil.getPackageInfoFormPath(basePath);
            if (packageModel == null) {
                return false;
            } else {
                String remotePackageID = packageModel.getPkgId();
                if (StringUtil.isEmpty(remotePackageID)) {
                    return false;
                } else if (!remotePackageID.equals(CRNIntentUtil.getPackageId(productName))) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Empty names and empty base paths are dropped silently, without the cancel metric that
     * runCompileTask reports.
     */
    public void compileIfNeeded(String productName, String from, Source source) {
        if (TextUtils.isEmpty(productName)) {
            return;
        }
        String productBasePath = PackageUtil.getHybridModuleDirectoryPath(productName);
        if (TextUtils.isEmpty(productBasePath)) {
            return;
        }
        if (needsCompile(productName, productBasePath)) {
            compileWithSource(productName, productBasePath, from, source);
        }
    }

    /**
     * Empty ids are ignored, and a repeated id leaves the set unchanged.
     */
    public synchronized void addCompiledPackage(String packageId) {
        if (TextUtils.isEmpty(packageId)) {
            return;
        }
        if (compiledPackages.contains(packageId)) {
            return;
        }
        compiledPackages.add(packageId);
    }

    /**
     * Uses the same guard as runCompileTask: the target path must contain the product name. from
     * plays no part in this method.
     */
    public void removeCompiledTarget(String productName, String targetPath, String from) {
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(targetPath) || !targetPath.contains(productName)) {
            return;
        }
        obtainExecutor().stopCompileTask(productName, targetPath);
    }

    /**
     * Reads the config on every call and caches nothing. It returns false when the config or its
     * JSON is absent.
     */
    public boolean isLocalBlackEnabled() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HermesConfig");
        JSONObject jsonObject;
        if (configModel != null && (jsonObject = configModel.configJSON()) != null) {
            return jsonObject.optBoolean("useHermesLocalBlack", false);
        }
        return false;
    }

    /**
     * Fills the tuning fields as a side effect on its first call. If runCompileTask runs before
     * that, tasks use the defaults 2, 1 and 2, and deviceTypeLevel is reported as empty.
     */
    public boolean isParallelCompileEnable() {
        if (parallelCompileEnable == null) {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HermesConfig");
            JSONObject jsonObject;
            if (configModel != null && (jsonObject = configModel.configJSON()
                ) != null) {
                parallelCompileEnable = jsonObject.optBoolean("parallelCompileEnable", false);
                async = jsonObject.optBoolean("async", false);
                experimentGroup = jsonObject.optString("ExperimentGroup");
                deviceTypeLevel = DeviceUtil.getDeviceTypeLevelV2().name();
                // The per-device object is looked up by the enum name of the device level, and
                // keys missing from it keep the defaults shown.
                JSONObject object = jsonObject.optJSONObject(deviceTypeLevel);
                if (object != null) {
                    concurrentTaskCount = object.optInt("concurrentTaskCount", 2);
                    threadScalingFactorA = object.optDouble("threadScalingFactorA", 1);
                    threadScalingFactorB = object.optInt("threadScalingFactorB", 2);
                }
            }

        }

        // Runs when the config or its JSON was missing, so a missing config counts as enabled.
        // Because the field is then non-null, the config is never read again.
        if (parallelCompileEnable == null) {
            parallelCompileEnable = true;
        }
        return parallelCompileEnable;
    }

    /**
     * Empty names are ignored.
     */
    public void addExcludedProduct(String product) {
        if (StringUtil.isNotEmpty(product)) {
            this.excludedProducts.add(product);
        }
    }

    /**
     * apply updates the in-memory preferences at once, so isHermesEnabled sees the new value
     * immediately. From then on it overrides the remote switch for good.
     */
    public void setHermesEnabled(boolean enable) {
        prefs.edit().putBoolean("enable", enable).apply();
    }

    /**
     * Mirrors HermesConfig.g; it is false until the config arrives.
     */
    public boolean isLazyLoadEnabled() {
        return enableLazyLoad;
    }

    public void compileWithInstallSource(@NonNull final String productName, @NonNull final String filePath, final String from) {
        compileWithSource(productName, filePath, from, Source.PackageInstall);
    }

    public void compileWithSource(@NonNull final String productName, @NonNull final String filePath, final String from, @NonNull Source source) {
        runCompileTask(productName, filePath, from, source);
    }

    /**
     * Works in order: pick the priority, resolve the package id, cancel if the input is invalid or
     * the product is blocked, cancel if the same task is running, install the callback, clear the
     * marker, record the source, queue the task, then report the start.
     */
    private void runCompileTask(@NonNull final String productName, @NonNull final String filePath, final String from, @NonNull Source source) {
        int taskPriority = 4;
        if (source == Source.PackageInstall) {
            taskPriority = 3;
        }
        PackageModel packageModel = PackageUtil.getPackageInfoFormPath(filePath);
        // Prefers the id read from the target path's package info and falls back to the product's
        // in-use id.
        String useProductPkgId = (packageModel != null ? packageModel.getPkgId() : PackageUtil.inUsePkgIdForProduct(productName));
        boolean isCompiling = false;

        // Fails when the path does not contain the product name, such as a product "hotel" with a
        // target path lacking "hotel". The cancel metric then reports isCompiling as false.
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(filePath) || !filePath.contains(productName) || !isProductHermesEnabled(productName)) {
            LogUtil.e("[CRN Performance Cancel V2]" + productName + ", packageId:" + useProductPkgId + ", targetPath:" + filePath);
            Map<String, String> logMap = new HashMap<String, String>();
            logMap.put("from", from);
            logMap.put("packageId", useProductPkgId);
            logMap.put("productName", productName);
            logMap.put("inUsePkgIdFromFile", useProductPkgId);
            logMap.put("inputCompilePath", filePath);
            logMap.put("isCompiling", String.valueOf(isCompiling));
            logMap.put("enableIncrement", String.valueOf(enableIncrement));
            UBTLogUtil.logMetric("o_crn_hermes_compile_cancel", 1, logMap);
            return;
        }

        // The executor decides whether the same product, path and package id is already compiling;
        // if so, a second task is not queued.
        isCompiling = obtainExecutor().isBusinessCompiling(productName, filePath, useProductPkgId);
        if (isCompiling) {
            LogUtil.e("[CRN Performance Cancel V2]" + productName + ", packageId:" + useProductPkgId + ", targetPath:" + filePath);
            Map<String, String> logMap = new HashMap<String, String>();
            logMap.put("from", from);
            logMap.put("packageId", useProductPkgId);
            logMap.put("productName", productName);
            logMap.put("inUsePkgIdFromFile", useProductPkgId);
            logMap.put("inputCompilePath", filePath);
            logMap.put("isCompiling", String.valueOf(isCompiling));
            logMap.put("enableIncrement", String.valueOf(enableIncrement));
            UBTLogUtil.logMetric("o_crn_hermes_compile_cancel", 1, logMap);
            return;
        }

        if (LogUtil.xlgEnabled()) {
            obtainExecutor().setRemoteDebugAble(true);
        }
        // Installed before the task is queued, so it is already in place when this task completes.
        obtainExecutor().setCallback(new CompileCallback() {
            @Override
            public void onHermesCompileDone(String productName, String targetPath, String packageId, long queueTime, long costTime, int ret, long startTime, int priority, boolean incremental, boolean compileResult, String errorCode, String version) {
                String pkgVersion = getPackageVersion(targetPath);
                LogUtil.e("[CRN Performance onHermesCompileDone V2]" + productName + ", packageId:" + packageId + ", targetPath:" + targetPath + ", compileResult:" + errorCode + ", costTime:" + costTime + ", incremetal:" + incremental + ", pkgVersion:" + pkgVersion);
                Map<String, Object> logMap = new HashMap<>();
                if (compileResult) {
                    String configFilePath = targetPath + "/_crn_config_v6";
                    if (FileUtil.isFileExistPlus(configFilePath)) {
                        FileUtil.delFile(configFilePath);
                    }
                    Map<String, String> configMap = new HashMap<>();
                    configMap.put("pkgId", packageId);
                    configMap.put("version", getHermesVersion());
                    FileUtil.writeToFile(configMap.toString(), configFilePath);
                    String hbcfilePath = targetPath + "/rn_business.hbcbundle";
                    File filePath = new File(hbcfilePath);
                    if (filePath.exists() && filePath.length() > 0) {
                        // Integer division rounds down, so 1500 bytes is reported as 1 KB. Empty
                        // or missing files are not reported.
                        long kbSize = filePath.length() / 1024;
                        logMap.put("hermesSize", kbSize);
                    }
                }
                logMap.put("productName", productName);
                logMap.put("parallelcompile", "1");
                logMap.put("targetPath", targetPath);
                logMap.put("packageId", packageId);
                logMap.put("DeviceTypeLevel", deviceTypeLevel);
                logMap.put("concurrentTaskCount", concurrentTaskCount);
                logMap.put("threadScalingFactorA", threadScalingFactorA);
                logMap.put("threadScalingFactorB", threadScalingFactorB);
                logMap.put("ExperimentGroup", experimentGroup);
                logMap.put("async", async ? "1" : "0");
                logMap.put("priority", priority);
                // The total time is the time spent queued plus the compile time, for example 120 +
                // 880 = 1000.
                logMap.put("totalTime", costTime + queueTime);
                logMap.put("costTime", costTime);
                logMap.put("queueTime", queueTime);
                logMap.put("result", compileResult ? "true" : "false");
                logMap.put("incremental", String.valueOf(incremental));
                logMap.put("_crn_pkg_version", pkgVersion);
                logMap.put("version", version);
                logMap.put("HermesVersion", getHermesVersion());
                logMap.put("err_code", "" + errorCode);
                logMap.put("hermesV4ABTestGroup", PackageV3Config.hermesABTestGroup());
                logMap.put("inUsePkgIdFromFile", PackageUtil.inUsePkgIdForProduct(productName));
                // The trigger is consumed here, so a second completion for the same product
                // reports no source.
                if (productSources.containsKey(productName)) {
                    logMap.put("source", productSources.get(productName).name());
                    productSources.remove(productName);
                }
                // The local File also named filePath exists only inside the success branch, so
                // this records the outer input path that the anonymous class captured.
                logMap.put("inputCompilePath", filePath);
                UBTLogUtil.logMetric("o_crn_hermes_compile_finish", 1, logMap);
            }


            @Override
            public void onLowMemory() {
                Map<String, String> logMap = new HashMap<>();
                logMap.put("status", "onLowMemory");
                UBTLogUtil.logMetric("o_crn_hermes_compile_status", 1, logMap);
            }
        });
        // The old marker is deleted before the task is queued. Until the callback writes a new
        // one, needsCompile returns true and resolveExecutorType returns MIXED for this product.
        productSources.remove(productName);
        String configFilePath = filePath + "/_crn_config_v6";
        if (FileUtil.isFileExistPlus(configFilePath)) {
            FileUtil.delFile(configFilePath);
        }
        productSources.put(productName, source);
        // Passes the tuning fields as they are now, so their values depend on whether
        // isParallelCompileEnable has already run.
        obtainExecutor().runCompileTask(productName, filePath, useProductPkgId, taskPriority, enableIncrement, concurrentTaskCount, threadScalingFactorA, threadScalingFactorB, async, PackageV3Config.enableV4Compile());
        LogUtil.e("[CRN Performance runCompileTask V2]" + productName + ", packageId:" + useProductPkgId + ", targetPath:" + filePath);
        Map<String, String> logMap = new HashMap<String, String>();
        logMap.put("from", from);
        logMap.put("packageId", useProductPkgId);
        logMap.put("productName", productName);
        logMap.put("inUsePkgIdFromFile", useProductPkgId);
        logMap.put("inputCompilePath", filePath);
        // source is null only when a caller passes null despite the annotation; the start metric
        // then has no source entry.
        if (source != null) {
            logMap.put("source", source.name());
        }
        logMap.put("isCompiling", String.valueOf(isCompiling));
        UBTLogUtil.logMetric("o_crn_hermes_compile_start", 1, logMap);
    }

    /**
     * Returns the constant "v5" for every target path; the argument is ignored.
     */
    public String getPackageVersion(String targetPath) {
        return "v5";
    }

    /**
     * This value goes into the marker written after a successful compile and into the finish
     * metric.
     */
    public static String getHermesVersion() {
        if (PackageV3Config.enableV4Compile()) {
            return "V4";
        } else {
            return "V3";
        }
    }

    /**
     * Returns the base path when that package is outdated, else the rename-back path when that one
     * is, and otherwise the base path.
     */
    public String resolveCompilePath(String productName) {
        String productBasePath = PackageUtil.getHybridModuleDirectoryPath(productName);
        String toBeRenamedBackPath = PackageUtil.toBeRenamedBackPathForPackage(productName);
        if (isPackageOutdated(productBasePath, productName)) {
            return productBasePath;
        }
        if (isPackageOutdated(toBeRenamedBackPath, productName)) {
            return toBeRenamedBackPath;
        }
        return productBasePath;
    }

    @ProguardKeep
    public static class StringPair {
        public String a;
        public String b;
    }

    /**
     * Mapped from the HermesConfig JSON. a is the global switch, with a default of true. b blocks
     * products in both checks, while c blocks only in isHermesAllowed. d and f become the
     * persisted increment and build-cache flags, and e, g and h feed the parallel-compile,
     * lazy-load and business-load flags.
     */
    @ProguardKeep
    public static class HermesConfig {
        public boolean a = true;
        public List<String> b;
        public List<String> c;
        public boolean d;
        public boolean e;
        public boolean f;
        public boolean g;
        public boolean h;
    }

    /**
     * Mapped from CRNCacheConfig. b is the switch that isCacheAllowed reads, with a default of
     * true, and a lists the products denied caching.
     */
    @ProguardKeep
    public static class CacheConfig {
        public List<String> a;
        public boolean b = true;
    }

    /**
     * What a product's compile marker (_crn_config_v6) records: the package id its Hermes bundle
     * was compiled from and the Hermes version that compiled it.
     */
    public static class NamePair {
        public String packageId;
        public String version;
    }
}
