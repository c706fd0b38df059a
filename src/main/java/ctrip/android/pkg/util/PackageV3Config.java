/*
 * Answers package download and install feature switches by reading named categories from the
 * mobile config service through getMobileConfigModelByCategory, and falls back to a fixed default
 * when the category or its JSON is absent. Some switches are looked up on every call, so a config
 * change shows at once. Others are read once into static fields and then served from them, so
 * later config changes are not seen by later calls. The Hermes bytecode settings come from two
 * one-time loaders: getPureConfingInit parses the PureHBCConfig category into an object, and
 * getConfigIfNeed picks one A/B test entry from PackageHBCConfigV4 and fills several fields
 * together. The public accessors call the matching loader before reading.
 */
package ctrip.android.pkg.util;

import static ctrip.android.service.mobileconfig.CtripMobileConfigManager.getMobileConfigModelByCategory;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageV3Config {

    /**
     * Parsed PureHBCConfig category. It stays null when the category is missing, and both Hermes
     * download checks then fall back to their false defaults.
     */
    private static PureHBCConfig pureHBCConfig;
    /**
     * Set to true after the first getPureConfingInit call whether or not a config was found, so
     * the category is read at most once.
     */
    private static Boolean pureHBCConfigInit;

    /**
     * Caches the share work switch under the single key KEY_SHARE_WORK, so one entry answers for
     * every bizName passed to isEnableShareWork.
     */
    public static volatile Map<String, Boolean> chcheStatus = new HashMap<>();
    /**
     * Business names barred from share work. The set is filled from the CTWebAppShareWork
     * blackList when isEnableShareWork loads the config, and it is checked both before and after
     * that load.
     */
    public static Set shareWorkBlack = new HashSet();
    public static String KEY_SHARE_WORK = "shareWorkKey";
    private final static String KEY_7z = "7z";
    private final static String KEY_zstd = "zstd";
    /**
     * Per-key cache for enableShareWorkMerge. Every key is filled from the same config value, so
     * two keys differ only if the config changed between their first uses.
     */
    public static volatile Map<String, Boolean> chcheStatusForWorkMerge = new HashMap<>();
    /**
     * For the lazily loaded switches, null means not yet read. enableVeryHighSyncDownload stores
     * false when the config is missing, so its lookup happens once.
     */
    private static Boolean enableVeryHighSync = null;
    private static Boolean enableV4Install = null;
    private static Boolean enableReportLastDownload = null;
    private static Boolean enableMMKV = null;
    private static Boolean enablePackageDbManager = null;
    private static Boolean enableIgnoreRNRes = null;
    /**
     * Cached copy strategy. Only a non-empty value counts as cached, so an empty or missing config
     * is looked up again on each getPackageCopyType call.
     */
    private static String copyType = "";

    /**
     * Shape of the PureHBCConfig JSON, filled by JsonUtils.parse from the category's raw content.
     */
    @ProguardKeep
    public static class PureHBCConfig {
        /**
         * Packages for which disableDownloadHermes answers true.
         */
        public List<String> blackList;

        /**
         * Packages that downloadHermes accepts regardless of size or the enableUseSize switch.
         */
        public List<String> whiteList;

        /**
         * Size limit in KB. downloadHermes multiplies it by 1024 before comparing it with
         * downloadSize, so the default 2048 becomes 2,097,152.
         */
        public int hermesSizeKB = 2 * 1024;

        public boolean enableUseSize = false;
    }

    /**
     * Returns true only when the package is listed in the parsed blackList; a missing config or
     * list gives false.
     */
    public static boolean disableDownloadHermes(String packageName) {
        getPureConfingInit();
        if (pureHBCConfig != null && pureHBCConfig.blackList != null) {
            return pureHBCConfig.blackList.contains(packageName);
        }
        return false;
    }

    /**
     * Whitelisted packages pass first. Otherwise, with enableUseSize on, a positive size at or
     * under the limit passes. Example: with a limit of 2048 KB, a size of 1,500,000 passes, while
     * 3,000,000 or 0 fails.
     */
    public static boolean downloadHermes(String packageName, long downloadSize) {
        getPureConfingInit();
        if (pureHBCConfig != null && pureHBCConfig.whiteList != null && pureHBCConfig.whiteList.contains(packageName)) {
            return true;
        }

        if (pureHBCConfig != null && pureHBCConfig.enableUseSize && downloadSize > 0 && downloadSize <= pureHBCConfig.hermesSizeKB * 1024) {
            return true;
        }

        return false;
    }

    /**
     * Read from CTPackageDownloadQueueStrategy on every call, with a default of false. Unlike the
     * cached switches, a config change is seen at once.
     */
    public static boolean enableDirectlyUsePkg() {
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadQueueStrategy");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enableDirectlyUsePkg", false);
            }
        }
        return false;
    }

    /**
     * Same per-call lookup as enableDirectlyUsePkg, reading the enableDownloadToTmp key.
     */
    public static boolean enableDownloadTmp() {
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadQueueStrategy");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enableDownloadToTmp", false);
            }
        }
        return false;
    }


    private static Boolean enableH5Retry = null;

    /**
     * Reads enableH5Retry from PackageDownload only once. If the category or JSON is missing, the
     * field is set to false, so later calls return the cached value without asking again.
     */
    public static boolean enableH5Retry() {
        if (enableH5Retry == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("PackageDownload");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enableH5Retry = jsonObject.optBoolean("enableH5Retry", false);
                }
            }
        }
        if (enableH5Retry == null) {
            enableH5Retry = false;
        }
        return enableH5Retry;
    }

    /**
     * Same once-only pattern as enableH5Retry but under the class lock, reading enableIgnoreRNRes
     * from CTPackageDownloadCopyStrategy.
     */
    public static synchronized boolean enableIgnoreResCopy() {
        if (enableIgnoreRNRes == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadCopyStrategy");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enableIgnoreRNRes = jsonObject.optBoolean("enableIgnoreRNRes", false);
                }
            }
        }
        if (enableIgnoreRNRes == null) {
            enableIgnoreRNRes = false;
        }
        return enableIgnoreRNRes;
    }

    public static boolean enableMMKV() {
        return true;
    }


    /**
     * Both recommendation switches read the RecommendAndPVPreDownloadCount category on every call
     * and default to false.
     */
    public static boolean enablePVPersonRecommendDownload() {
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("RecommendAndPVPreDownloadCount");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enablePVPersonRecommend", false);
            }
        }
        return false;
    }

    public static boolean enablePersonRecommendDownload() {
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("RecommendAndPVPreDownloadCount");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enablePersonRecommend", false);
            }
        }
        return false;
    }

    /**
     * 检测线上是否启用增加上传包的最后一次下载上报
     */
    public static boolean enableReportLastDownload() {
        // Cached after the first read of ReportPkgLastDownload, and false is stored when the
        // config is absent.
        if (enableReportLastDownload == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("ReportPkgLastDownload");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enableReportLastDownload = jsonObject.optBoolean("enable", false);
                }
            }
        }
        if (enableReportLastDownload == null) {
            enableReportLastDownload = false;
        }
        return enableReportLastDownload;
    }

    /**
     * Returns the cached answer for key if one exists. Otherwise it reads enableShareWorkMerge
     * from CTWebAppShareWork, defaulting to true when the category, the JSON or the field is
     * missing, and caches the result under key.
     */
    public static synchronized boolean enableShareWorkMerge(String key) {
        if (chcheStatusForWorkMerge!=null&&chcheStatusForWorkMerge.containsKey(key)) {
            return chcheStatusForWorkMerge.get(key);
        } else {
            Boolean enable = true;
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTWebAppShareWork");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enable = jsonObject.optBoolean("enableShareWorkMerge", true);
                }
            }
        chcheStatusForWorkMerge.put(key, enable);
        return enable;
        }
    }



    /**
     * Triggers the one-time PackageHBCConfigV4 load first. Every branch of that load sets
     * enableHermesV4Compile, so it is never null by the time it is unboxed here.
     */
    public static boolean enableV4Compile() {
        getConfigIfNeed();
        return enableHermesV4Compile;
    }

    /**
     * Once-only read of enableV4Install from PackageDownload, false when absent.
     */
    public static boolean enableV4Install() {
        if (enableV4Install == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("PackageDownload");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enableV4Install = jsonObject.optBoolean("enableV4Install", false);
                }
            }
        }
        if (enableV4Install == null) {
            enableV4Install = false;
        }
        return enableV4Install;
    }

    /**
     * Once-only read of enableVeryHighSyncDownload from CTPackageDownloadQueueStrategy, false when
     * absent.
     */
    public static boolean enableVeryHighSyncDownload() {
        if (enableVeryHighSync == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadQueueStrategy");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enableVeryHighSync = jsonObject.optBoolean("enableVeryHighSyncDownload", false);
                }
            }
        }
        if (enableVeryHighSync == null) {
            enableVeryHighSync = false;
        }
        return enableVeryHighSync;
    }

    /**
     * Builds a new set on each call from the ctzConfig blackModules array. It returns an empty set
     * when the category, JSON or array is missing, and duplicate entries collapse.
     */
    public static Set<String> getCTZList() {
        Set<String> blackList = new HashSet<>();
        CtripMobileConfigModel ctripMobileConfigModel = getMobileConfigModelByCategory("ctzConfig");
        if (ctripMobileConfigModel != null) {
            JSONObject jsonObject = ctripMobileConfigModel.configJSON();
            if (jsonObject != null) {
                JSONArray ctzModules = jsonObject.optJSONArray("blackModules");
                if (ctzModules != null && ctzModules.length() > 0) {
                    for (int i = 0; i < ctzModules.length(); i++) {
                        blackList.add(ctzModules.optString(i));
                    }
                }
            }
        }
        return blackList;
    }

    /**
     * Doubles as the loaded marker for getConfigIfNeed: it is null until the first load, then true
     * or false. The fields below keep their defaults unless an A/B test entry is chosen.
     */
    private static Boolean enableHermesV4Compile = null;
    private static volatile Boolean enableHbcDiff = false;
    private static String hermesABTestGroup = "";
    /**
     * Packages allowed to use HBC diff even when enableHbcDiff is false. The set is filled once
     * from HBCDiffWhiteList.
     */
    private static Set<String> mHBCDiffWhiteSet = new HashSet<>();
    private static int hermesDiffSize = 500;

    /**
     * Loads PackageHBCConfigV4 at most once under the class lock. Every ABTestConfig element is
     * collected, and PKGClientABTest.getAbTestFromConfig returns one entry or null. The group
     * name, diff switch, HBCDiffSizeKB value (default 500) and diff white list all come from that
     * entry. If the category, JSON or chosen entry is missing, only enableHermesV4Compile is set
     * to false, which still marks the load as done.
     */
    private static synchronized void getConfigIfNeed() {
        if (enableHermesV4Compile == null) {
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("PackageHBCConfigV4");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    JSONArray array = jsonObject.optJSONArray("ABTestConfig");
                    List<JSONObject> abTestList = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            abTestList.add((JSONObject) array.opt(i));
                        }
                    }
                    JSONObject targetAbtestConfig = PKGClientABTest.getAbTestFromConfig(abTestList, 991);
                    if (targetAbtestConfig != null) {
                        hermesABTestGroup = targetAbtestConfig.optString("hermesV4ABTestGroup", "");
                        enableHbcDiff = targetAbtestConfig.optBoolean("enableHBCDiff", false);
                        hermesDiffSize = targetAbtestConfig.optInt("HBCDiffSizeKB", 500);
                        JSONArray hermesDiffWhiteList = targetAbtestConfig.optJSONArray("HBCDiffWhiteList");
                        if (hermesDiffWhiteList != null && hermesDiffWhiteList.length() > 0) {
                            for (int i = 0; i < hermesDiffWhiteList.length(); i++) {
                                mHBCDiffWhiteSet.add(hermesDiffWhiteList.optString(i));
                            }
                        }
                        enableHermesV4Compile = targetAbtestConfig.optBoolean("enableV4", false);
                    } else {
                        enableHermesV4Compile = false;
                    }
                } else {
                    enableHermesV4Compile = false;
                }
            } else {
                enableHermesV4Compile = false;
            }
        }
    }

    /**
     * Returns the cached non-empty value, or else reads copyType from
     * CTPackageDownloadCopyStrategy. An empty result is returned as is, and the lookup repeats on
     * the next call.
     */
    public static String getPackageCopyType() {
        if (StringUtil.isNotEmpty(copyType)) {
            return copyType;
        }
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadCopyStrategy");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                copyType = jsonObject.optString("copyType", "");
            }
        }
        return copyType;
    }

    /**
     * Reads and parses PureHBCConfig only on the first call. The flag is set even when the
     * category is missing, so pureHBCConfig then stays null from then on.
     */
    private static synchronized void getPureConfingInit() {
        if (pureHBCConfigInit == null) {
            CtripMobileConfigModel pureModel = getMobileConfigModelByCategory("PureHBCConfig");
            if (pureModel != null) {
                pureHBCConfig = JsonUtils.parse(pureModel.configContent, PureHBCConfig.class);
            }
        }
        pureHBCConfigInit = true;
        return;
    }


    /**
     * default 7z, rn modules use zstd.
     * @param packageName module name
     * @return zstd or 7z
     */
    public static String getZipTypeByModuleName(String packageName){
        // Null or empty names get 7z, and names starting with rn_ get zstd; for example, rn_home
        // gives zstd.
        if (StringUtil.isEmpty(packageName)){
            return KEY_7z;
        }
        if (packageName.startsWith("rn_")){
            return KEY_zstd;
        }
        return isEnableCTZ() ? KEY_7z : KEY_7z;
    }

    /**
     * Loads the A/B test config first, so the result is the default empty string when no entry was
     * chosen.
     */
    public static String hermesABTestGroup() {
        getConfigIfNeed();
        return hermesABTestGroup;
    }

    /**
     * Loads the A/B test config first, so the result is the default 500 when no entry was chosen.
     */
    public static int hermesDiffSize() {
        getConfigIfNeed();
        return hermesDiffSize;
    }

    /**
     * Queried on every call; it defaults to true when the ctzConfig category or its enable key is
     * missing.
     */
    public static boolean isEnableCTZ() {
        Boolean enableCTZ = true;
        CtripMobileConfigModel ctzConfig = getMobileConfigModelByCategory("ctzConfig");
        if (ctzConfig != null) {
            JSONObject jsonObject = ctzConfig.configJSON();
            if (jsonObject != null) {
                enableCTZ = jsonObject.optBoolean("enable", true);
            }
        }
        return enableCTZ;
    }

    /**
     * Queried on every call from CleanWorkWhenError, defaulting to false.
     */
    public static boolean isEnableDeleteWhenError() {
        Boolean enableDelete = false;
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CleanWorkWhenError");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                enableDelete = jsonObject.optBoolean("enable", false);
            }
        }
        return enableDelete;
    }

    /**
     * Queried on every call from CTPackageDownloadNetworkStrategy, defaulting to false.
     */
    public static boolean isEnableHttps() {
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTPackageDownloadNetworkStrategy");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                return jsonObject.optBoolean("enableHttps", false);
            }
        }
        return false;
    }

    public static boolean isEnableInstallWorkDirectly() {
        Boolean enableInstall = false;
        CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTWebAppInstallWorkDirectly");
        if (configModel != null) {
            JSONObject jsonObject = configModel.configJSON();
            if (jsonObject != null) {
                enableInstall = jsonObject.optBoolean("enable", false);
            }
        }
        return enableInstall;
    }

    /**
     * Returns false at once when the app package name is empty or bizName is already blacklisted.
     * The enable flag is cached once under KEY_SHARE_WORK and shared by all business names. The
     * first load also fills shareWorkBlack, and the check after the load applies the fresh
     * blacklist to the first caller too. Example: with config {enable:true, blackList:[a]}, a
     * first call with a returns false but caches true. A later call with b then returns true, and
     * a call with a returns false at the earlier check.
     */
    public static synchronized boolean isEnableShareWork(String bizName) {
        boolean enable = false;
        if(StringUtil.isEmpty(AppInfoConfig.getPackageName())){
            return enable;
        }
        if  (shareWorkBlack != null && shareWorkBlack.contains(bizName)) {
            return enable;
        }
        if (chcheStatus != null && chcheStatus.containsKey(KEY_SHARE_WORK)) {
            return chcheStatus.get(KEY_SHARE_WORK);
        } else {
            enable = true;
            CtripMobileConfigModel configModel = getMobileConfigModelByCategory("CTWebAppShareWork");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) {
                    enable = jsonObject.optBoolean("enable", true);
                    JSONArray array = jsonObject.optJSONArray("blackList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            shareWorkBlack.add(array.optString(i));
                        }
                    }
                }
            }
        }
        if (shareWorkBlack != null && shareWorkBlack.contains(bizName)) {
            return false;
        }
        chcheStatus.put(KEY_SHARE_WORK, enable);
        return enable;
    }

    /**
     * Defaults to true, unlike most other keys read from this category, which default to false.
     */
    public static boolean isNewDownload() {
        boolean enablePackageDownloadV2 = true;
        CtripMobileConfigModel packageV2Config = getMobileConfigModelByCategory("CTPackageDownloadQueueStrategy");
        if (packageV2Config != null) {
            JSONObject jsonObject = packageV2Config.configJSON();
            if (jsonObject != null) {
                enablePackageDownloadV2 = jsonObject.optBoolean("enable", true);
            }
        }
        return enablePackageDownloadV2;
    }

    /**
     * Logs through PackageLogUtil each time share work is on for bizName; the answer itself comes
     * from isEnableShareWork.
     */
    public static boolean shouldUseShareWorkForProudct(String bizName) {

        boolean isShareWorkEnabel = PackageV3Config.isEnableShareWork(bizName);
        if (isShareWorkEnabel) {
            PackageLogUtil.logShareWorkEnabel();
            return true;
        }
        return false;
    }

    /**
     * When the chosen A/B entry turns diff on for all, every package uses it; otherwise only
     * packages in the white list do.
     */
    public static boolean useHermesDiff(String pkgName) {
        getConfigIfNeed();
        if (enableHbcDiff) {
            return true;
        }

        return mHBCDiffWhiteSet != null && mHBCDiffWhiteSet.contains(pkgName);
    }

    public static boolean useNewSave() {
        return false;
    }
}
