/*
 * Keeps process-wide CRN state in static fields: the host's delegate, UI callback and navigator,
 * plus config objects parsed from mobile-config categories. initialize stores the three hooks and
 * registers package-install, page-flow, logging and diff-merge callbacks. It then schedules loads
 * that replace each config field as a whole once its category is ready. Query methods either read
 * those fields or read a config category again on each call. Most rules match a product or module
 * name, plus the initialPage from a CRNURL, against per-name page lists in which "*" stands for
 * every page. While a field is still null, each predicate falls back to its own default.
 */
package ctrip.android.reactnative;

import ctrip.android.reactnative.utils.ReactFontCache;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.assets.ReactFontManager;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackagePreLoadManager;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.AsyncCtripMobileConfigCallBack;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.crn.image.CRNLocalSourceHandler;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.RomUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WatchEntry;
import unnamed.BundleResourceManager;
import unnamed.FontRegistry;
import unnamed.CRNHostLookup;
import unnamed.PageWatchManager;
import unnamed.PagePopHandler;
import unnamed.CRNRuntimeSwitches;
import unnamed.CRNRuntimeConfig;
import unnamed.CRNFragmentShadow;
import unnamed.CRNIntentUtil;
import unnamed.UbtLogFacade;
import unnamed.LabelIconPair;
import unnamed.CRNActivityShadow;
import unnamed.CRNNativePlugin;
import unnamed.CRNInstancePool;

/**
 * CRN全局配置类，用于管理CRN相关的全局状态和配置。
 */
@ProguardKeep
public class CRNGlobalConfig {
    /**
     * Set by initialize. Most callers go through getUiHook, which substitutes a no-op when this is
     * null, but shouldPreRenderModule reads the field directly and refuses to pre-render while it
     * is null.
     */
    public static CRNUiCallback uiHook;
    /**
     * Set by initialize and read through getNavigator. shouldPreRenderModule also requires it to
     * be non-null.
     */
    public static CRNNavigator navigator;
    /**
     * Set by initialize. getHostDelegate falls back to a default when this is null, but
     * shouldPreRenderModule checks the field itself, so the fallback never satisfies that check.
     */
    public static CRNHostDelegate hostDelegate;
    /**
     * Replaced as a whole by the loadPreRenderConfig callback and null until the first successful
     * parse. While it is null, isUrlBlocked returns true and both shouldPreRenderModule and
     * isModuleBlocked return false.
     */
    public static PreRenderConfig preRenderConfig;
    /**
     * Parsed from the CRNFixAndroidXViewConfig category. needsAndroidXFix answers false while this
     * is null.
     */
    public static AndroidXViewConfig androidXViewConfig;
    /**
     * Parsed from CRNSetFontConfig. While it is null, shouldSetFont answers with its ROM-based
     * default.
     */
    public static SetFontConfig setFontConfig;
    /**
     * Parsed from CRNDelDirErrorConfig. If present and disabled, matchErrorRule matches nothing.
     * If present with a rule list, that list replaces defaultErrorRules.
     */
    public static DelDirErrorConfig delDirErrorConfig;
    /**
     * Parsed from the CRNBlockConfig category, which is registered without the extra boolean flag
     * that most other categories pass.
     */
    public static BlockConfig blockConfig;
    /**
     * Stays false until CRNLogAPI content arrives. After that it is true exactly when the raw
     * content text contains "true" anywhere, so a later update without that text turns it off
     * again.
     */
    public static boolean logApiEnabled = false;
    /**
     * -1 means the value has not been read yet. getReloadSwitch stores the config value here the
     * first time the config model is available.
     */
    public static int reloadSwitchCache = -1;
    /**
     * Same scheme as reloadSwitchCache, filled in by getReloadAndroidSwitch from the
     * CRNReloadSwitch category.
     */
    public static int reloadAndroidCache = -1;
    /**
     * Null means the value has not been resolved. isHideLowLoading fills it on the first call and
     * never reads the config again, so a category that arrives later is not seen.
     */
    public static Boolean hideLowLoading;
    /**
     * Volatile, so a value written by one thread is visible to the others. The null check and the
     * assignment in isFixedPreRenderEnabled are separate steps, so two first calls may both read
     * the config before either one writes it.
     */
    public static volatile Boolean fixedPreRenderCache = null;
    /**
     * The host's lookup of a page's local drawable by name, for names the app's own resources lack
     * (CRNInit sets it). React Native's ResourceDrawableIdHelper has no hook to read it, so nothing
     * reads it in this build. Null until set.
     */
    public static CRNLocalSourceHandler localSourceHandler;
    /**
     * Checked before the configured or default rules, and still checked when delDirErrorConfig
     * supplies its own list. Arrays.asList gives a fixed-size list: set works on it, but add or
     * remove throws UnsupportedOperationException.
     */
    public static List<ErrorRule> primaryErrorRules = Arrays.asList(
            new ErrorRule("Trying to load ReactInstance but failed.", true, true),
            new ErrorRule("rn_common/common_android.hbc: No such file or directory", false, true));
    /**
     * Used only when delDirErrorConfig is null or has no errorRules list. Every entry here is
     * retryable and none is reportable.
     */
    public static List<ErrorRule> defaultErrorRules = Arrays.asList(
            new ErrorRule("1:0:unrecognized Unicode character", true, false),
            new ErrorRule("1:1:unrecognized Unicode character", true, false),
            new ErrorRule("Exception in HostFunction: Compiling JS failed", true, false),
            new ErrorRule("Requiring unknown module", true, false));
    /**
     * Parsed from CRNFixed and read by isFixedPreRenderAllowed and isInFixedList.
     * isFixedPreRenderEnabled reads the same category separately, for its enableFixedPreRender
     * key.
     */
    public static FixedConfig fixedConfig;
    /**
     * Parsed from CRNQuickResponseConfig. isQuickResponseBlocked and matchesQuickResponse read
     * different parts of it.
     */
    public static QuickResponseConfig quickResponseConfig;
    /**
     * Filled once, synchronously, during initialize from whatever CRNResMemoryLoadConfig holds at
     * that moment. No callback updates it later.
     */
    public static ResMemoryLoadConfig resMemoryLoadConfig;
    /**
     * Parsed from CRNRestoreToQuitConfig and read only by isInRestoreToQuitList.
     */
    public static RestoreToQuitConfig restoreToQuitConfig;

    /**
     * Services the host app supplies to CRN. When none is installed, getHostDelegate returns a
     * default in which flags are false, lists and maps are empty, and most objects are null.
     */
    public interface CRNHostDelegate {
        CRNActivityShadow getCRNActivityShadow();

        CRNFragmentShadow getCRNFragmentShadow();

        Application getApplication();

        Activity getCurrentActivity();

        boolean hasResumedActivity();

        boolean isMemberLogin();

        void uploadFiles(String inputPath);

        boolean needHookResource();

        boolean isAutoTestConfig();

        String getSubEnv();

        boolean disableDebugIconForAutoTest(Activity activity);

        Map<String, String> getDeviceInfo();

        String renderABType();

        @Nullable
        Bundle getExtInitParams(@NonNull String initType);

        void checkToSetCookie();

        @NonNull
        List<NativeModule> getExtNativeModules(@NonNull ReactApplicationContext reactContext);

        @NonNull
        List<ViewManager> getExtViewManagers(@NonNull ReactApplicationContext reactContext);

        @NonNull
        List<ReactPackage> getExtReactPackages();

        @NonNull
        List<CRNNativePlugin> getExtCRNPlugins();

        boolean isCRNConfigReady();

        void registerBusinessTurboModule();

        CRNInstancePool.ReuseInstanceConfig getReuseInstanceConfig();

        NativeCRNHTTPClientModule.CRNHttpListener getCRNNetworkHook();

        boolean blockUBTLogByProductName(@NonNull Map<String, ?> commonInfo);

        NativeChannelModule.ChannelInfo getChannelInfo();

        void sendLoadFailFeedback(String productName, String moduleName, String errorMessage, String localPath, String serverPath);

        void logMarketPagePerformance(String key, String pageName, Map<String, String> tags);

        boolean syncLoadScript();
    }

    /**
     * Texts, layout resource ids and loading or mask views that the host provides. The default
     * from getUiHook returns null for every text and 0 for every resource id, so callers must
     * handle both.
     */
    public interface CRNUiCallback {
        String getLoadingText();
        String getLoadingFailedText();
        String getRetryText();
        String getToastPermissionMsg();
        String getCRNKeyboardInputFinishText();
        String getLoadingFailFeedbackText();
        void onShowError(Context context);
        int getCRNLoadingViewResId();
        int getCRNFragmentLayoutResId();
        int getCRNActivityLayoutResId();
        void showIconView(Activity activity, String url, ReadableMap readableMap, Callback loadCallBack);
        void hideIconView(Activity activity, String url, ReadableMap readableMap, Callback loadCallBack);
        void showMaskView(Activity activity, NativeLoadingModule.MaskOptions maskOptions, NativeLoadingModule.BackListener listener);
        void hideMaskView(Activity activity,String bind,ReadableMap reason,Callback callback);
        void hideIconicLoadingV2(Activity activity, String bind, ReadableMap options, Callback callback);
        void showIconicLoadingV2(Activity activity, NativeLoadingModule.MaskOptions maskOptions, NativeLoadingModule.BackListener listener);
    }

    /**
     * Navigation hooks. The default from getNavigator opens nothing, returning false from openUrl,
     * and returns a null page manager.
     */
    public interface CRNNavigator {
        PagePopHandler getPageManager();
        boolean openUrl(Context context, String url, String advertId);
        void gotoHome(Activity rnActivity);
        void logCRNPage(String pageName);
        void handleCRNProfile(Activity activity);
    }

    /**
     * Filled by JsonUtils.parse from CRNPreRenderConfig. enabled chooses the product map used by
     * isUrlBlocked, primaryMode chooses it for shouldPreRenderModule, and moduleMode chooses the
     * module map for isModuleBlocked. Each map goes from a name to a page list, where "*" matches
     * every page.
     */
    @ProguardKeep
    public static class PreRenderConfig {
        public boolean enabled = true;
        public boolean primaryMode = false;
        public boolean checkCommonInstance = true;
        public Map<String, List<String>> productRulesPrimary;
        public Map<String, List<String>> productModeRules;
        /**
         * Given in milliseconds: 60000 is 60 seconds. shouldWaitCommonInstance treats a cached
         * common instance that finished loading within this window as reusable.
         */
        public long commonInstanceWindowMs = 60000;
        public Map<String, List<String>> moduleRulesSecondary;
        public Map<String, List<String>> moduleRulesPrimary;
        public boolean moduleMode = false;
    }

    /**
     * usePrimaryRules picks which map needsAndroidXFix reads. The primary map lists pages that are
     * exempt from the fix, and the secondary map lists pages that need it.
     */
    @ProguardKeep
    public static class AndroidXViewConfig {
        public boolean usePrimaryRules = false;
        public Map<String, List<String>> primaryRules;
        public Map<String, List<String>> secondaryRules;
    }

    /**
     * The lists hold device model strings, which are compared exactly with
     * DeviceUtil.getDeviceModel(). The white list is checked before the black list.
     */
    @ProguardKeep
    public static class SetFontConfig {
        public boolean enabled = true;
        public List<String> fontWhiteList;
        public List<String> fontBlackList;
    }

    /**
     * When present, this object controls the second tier of matchErrorRule, as described at
     * delDirErrorConfig.
     */
    @ProguardKeep
    public static class DelDirErrorConfig {
        public boolean enabled = true;
        public List<ErrorRule> errorRules;
    }

    /**
     * keyword is matched as a substring of the error message, and the two flags come back from
     * matchErrorRule as a pair in the order isRetryable, reportable. The no-argument constructor
     * leaves keyword null, which matchErrorRule skips, with isRetryable true and reportable false.
     */
    @ProguardKeep
    public static class ErrorRule {
        public String keyword;
        public boolean isRetryable = true;
        public boolean reportable = false;
        public ErrorRule() {}
        public ErrorRule(String keyword, boolean isRetryable, boolean reportable) {
            this.keyword = keyword;
            this.isRetryable = isRetryable;
            this.reportable = reportable;
        }
    }

    @ProguardKeep
    public static class BlockConfig {
        public boolean enabled = true;
        public long timeoutMs = 1000;
        public long maxWaitMs = 3000;
    }

    /**
     * In isResMemoryLoadEnabled, includeList is checked first and turns a product on even when
     * enabled is false. excludeList only counts when enabled is true.
     */
    @ProguardKeep
    public static class ResMemoryLoadConfig {
        public boolean enabled = false;
        public boolean debugMode = false;
        public List<String> includeList;
        public List<String> excludeList;
    }

    /**
     * Maps a name, as passed to isInRestoreToQuitList, to the initial pages that should restore.
     * "*" covers every page.
     */
    @ProguardKeep
    public static class RestoreToQuitConfig {
        public Map<String, List<String>> restoreMap;
    }

    /**
     * useExcludeMode picks between excludeList and includeList in isFixedPreRenderAllowed.
     * fixedList is separate and is used only by isInFixedList.
     */
    @ProguardKeep
    public static class FixedConfig {
        public boolean useExcludeMode;
        public List<String> includeList;
        public List<String> excludeList;
        public List<String> fixedList;
    }

    /**
     * matchesQuickResponse uses useBlockMode to choose between blockList and allowList.
     * isQuickResponseBlocked reads blockList whatever the mode is.
     */
    @ProguardKeep
    public static class QuickResponseConfig {
        public List<String> blockList;
        public List<String> allowList;
        public boolean useBlockMode = false;
        public boolean enableLogging = false;
    }

    /**
     * Returns null for a null URL or an empty urlStr. Otherwise it returns the initialPage query
     * value, with the parameter name matched case-insensitively, or "defaultPage" when that value
     * is missing or empty. So a page list containing "defaultPage" matches every URL that has no
     * initialPage.
     */
    public static @Nullable String getInitialPage(CRNURL crnurl) {
        if (crnurl == null) {
            return null;
        }
        String urlStr = crnurl.urlStr;
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        String initialPage = CRNURL.getQueryIgnoreCase("initialPage", urlStr);
        return TextUtils.isEmpty(initialPage) ? "defaultPage" : initialPage;
    }

    /**
     * Answers true whenever it cannot decide: when there is no config, no URL, or when
     * checkCommonInstance is on and shouldWaitCommonInstance returns false. After that, enabled
     * chooses between an allow-list rule and a deny-list rule on the product name.
     */
    public static boolean isUrlBlocked(CRNURL crnurl) {
        if (preRenderConfig == null) {
            return true;
        }
        if (crnurl == null || TextUtils.isEmpty(crnurl.urlStr)) {
            return true;
        }
        // preRenderConfig is known to be non-null here, and shouldWaitCommonInstance relies on
        // that when it reads commonInstanceWindowMs.
        if (preRenderConfig.checkCommonInstance && !shouldWaitCommonInstance(crnurl)) { // 公共CRNInstance逻辑
            return true;
        }
        String productName = crnurl.getProductName();
        boolean shouldIntercept;
        // With the map {"rn_a": ["home"]}: rn_a with initialPage=home gives true, rn_a with
        // initialPage=list gives false, and rn_b finds no list and gives false. Without the map,
        // or with an empty product name, the answer is true.
        if (preRenderConfig.enabled) {
            if (preRenderConfig.productRulesPrimary != null && !TextUtils.isEmpty(productName)) {
                String initialPage = getInitialPage(crnurl);
                List<String> whiteModeList = preRenderConfig.productRulesPrimary.get(productName);
                boolean whiteListContains = (whiteModeList != null) && (whiteModeList.contains("*") || whiteModeList.contains(initialPage));
                shouldIntercept = whiteListContains;
            } else {
                shouldIntercept = true;
            }
        } else {
            // With the map {"rn_a": ["*"]}: every rn_a page gives false and any other product
            // gives true. Without the map, or with an empty product name, the answer is false.
            if (preRenderConfig.productModeRules != null && !TextUtils.isEmpty(productName)) {
                String initialPage = getInitialPage(crnurl);
                List<String> blackModeList = preRenderConfig.productModeRules.get(productName);
                boolean blackListContains = (blackModeList != null) && (blackModeList.contains("*") || blackModeList.contains(initialPage));
                shouldIntercept = !blackListContains;
            } else {
                shouldIntercept = false;
            }
        }
        return shouldIntercept;
    }

    /**
     * A null config returns true. The URL is the string searched, and each pattern is what it
     * searches for. A null URL or null pattern throws inside the loop, and the catch turns that
     * into false.
     */
    public static boolean isQuickResponseBlocked(String urlStr) {
        if (quickResponseConfig == null) {
            return true;
        }
        try {
            // Matching here is case-sensitive and ignores useBlockMode, unlike
            // matchesQuickResponse.
            List<String> blacklist = quickResponseConfig.blockList;
            if (blacklist != null) {
                for (String pattern : blacklist) {
                    if (urlStr.contains(pattern)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            return false;
        }
        return false;
    }


    /**
     * Without fixedConfig, or for an empty name, the answer is false. In exclude mode a null
     * excludeList allows every non-empty name. In include mode a null includeList allows none.
     */
    public static boolean isFixedPreRenderAllowed(@Nullable String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        if (fixedConfig != null) {
            if (fixedConfig.useExcludeMode) {
                return fixedConfig.excludeList == null || !fixedConfig.excludeList.contains(productName);
            } else {
                return fixedConfig.includeList != null && fixedConfig.includeList.contains(productName);
            }
        }
        return false;
    }

    /**
     * Reads CRNConfig on every call. The black list wins over enableFetch, and enableFetch wins
     * over the white list. Example: fetchBlackList ["rn_a"] with enableFetch true gives false for
     * rn_a and true for rn_b. Names are compared exactly, case included.
     */
    public static boolean isFetchEnabled(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                JSONArray blackList = config.optJSONArray("fetchBlackList");
                if (blackList != null && blackList.length() > 0) {
                    for (int i = 0; i < blackList.length(); i++) {
                        if (productName.equals(blackList.optString(i))) {
                            return false;
                        }
                    }
                }
                boolean enable = config.optBoolean("enableFetch", false);
                if (enable) {
                    return true;
                }
                JSONArray whiteList = config.optJSONArray("fetchWhiteList");
                if (whiteList != null && whiteList.length() > 0) {
                    for (int i = 0; i < whiteList.length(); i++) {
                        if (productName.equals(whiteList.optString(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same order as isFetchEnabled, using the CRNFetchV3 category and its V3Enable key. There is
     * no empty check, so productName must be non-null because it is the receiver of each equals
     * call.
     */
    public static boolean isFetchV3Enabled(@NonNull String productName) {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNFetchV3");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                JSONArray blackList = config.optJSONArray("fetchBlackList");
                if (blackList != null && blackList.length() > 0) {
                    for (int i = 0; i < blackList.length(); i++) {
                        if (productName.equals(blackList.optString(i))) {
                            return false;
                        }
                    }
                }
                boolean enable = config.optBoolean("V3Enable", false);
                if (enable) {
                    return true;
                }
                JSONArray whiteList = config.optJSONArray("fetchWhiteList");
                if (whiteList != null && whiteList.length() > 0) {
                    for (int i = 0; i < whiteList.length(); i++) {
                        if (productName.equals(whiteList.optString(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isLogApiEnabled(){
        return logApiEnabled;
    }

    public static boolean isHideLowLoading() {
        // Resolved once only: if CRNConfig or its JSON is missing on the first call, false is
        // cached below and the config is not read again.
        if (hideLowLoading == null) {
            CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
            if (model != null) {
                JSONObject config = model.configJSON();
                if (config != null) {
                    hideLowLoading = config.optBoolean("hideLowLoading", false);
                }
            }
        }
        if (hideLowLoading == null) {
            hideLowLoading = false;
        }
        return hideLowLoading;
    }

    /**
     * A case-insensitive substring test on the whole URL, so "UsePreloadV2=TRUE" anywhere in the
     * string counts, including inside a longer parameter name.
     */
    public static boolean hasPreloadV2Flag(String url) {
        if (StringUtil.isNotEmpty(url)) {
            return url.toLowerCase().contains("usepreloadv2=true");
        }
        return false;
    }

    /**
     * 按错误信息匹配错误规则，返回规则的两个标记；未命中时返回 null。
     */
    public static LabelIconPair<Boolean, Boolean> matchErrorRule(String errorMessage) {
        // Checks three tiers in order: primaryErrorRules, then the configured rules, then
        // defaultErrorRules. The first keyword found in the message decides the result. Example:
        // with no config, "Requiring unknown module 12" gives (true, false).
        if (TextUtils.isEmpty(errorMessage)) {
            return null;
        }
        // A disabled config blocks every tier, including the primary rules.
        if (delDirErrorConfig != null && !delDirErrorConfig.enabled) {
            return null;
        }
        for (ErrorRule rule : primaryErrorRules) {
            if (rule != null && rule.keyword != null && errorMessage.contains(rule.keyword)) {
                return new LabelIconPair<>(rule.isRetryable, rule.reportable);
            }
        }
        if (delDirErrorConfig != null && delDirErrorConfig.errorRules != null) {
            for (ErrorRule rule : delDirErrorConfig.errorRules) {
                if (rule != null && rule.keyword != null && errorMessage.contains(rule.keyword)) {
                    return new LabelIconPair<>(rule.isRetryable, rule.reportable);
                }
            }
            // Once a configured list exists, the defaults are never consulted, even when that list
            // is empty or nothing in it matches.
            return null;
        }
        for (ErrorRule rule : defaultErrorRules) {
            if (rule != null && rule.keyword != null && errorMessage.contains(rule.keyword)) {
                return new LabelIconPair<>(rule.isRetryable, rule.reportable);
            }
        }
        return null;
    }

    public static boolean shouldSetFont(CRNURL crnurl) {
        // Without any font config, this is true only on OPPO, vivo or MIUI ROMs.
        boolean defaultValue = RomUtil.isOppo() || RomUtil.isVivo() || RomUtil.isMiui();
        if (setFontConfig == null) {
            return defaultValue;
        }
        String deviceModel = DeviceUtil.getDeviceModel();
        // A model on the white list returns true even if it also appears on the black list. A
        // model on neither list gets the ROM default.
        if (setFontConfig.fontWhiteList != null && setFontConfig.fontWhiteList.contains(deviceModel)) {
            return true;
        }
        if (setFontConfig.fontBlackList != null && setFontConfig.fontBlackList.contains(deviceModel)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Reads preRenderDelayMS from the URL, matching the name case-insensitively. Long.parseLong
     * throws NumberFormatException for a missing value as well as for a non-numeric one, so both
     * cases end up at -1 and fall back to the device default. Example: "preRenderDelayMS=0" gives
     * 0, while "abc" or "-5" gives 250 on a middle-end device, 300 on a low-end one and 200
     * otherwise.
     */
    public static long getPreRenderDelay(String url) {
        long delay;
        if (!TextUtils.isEmpty(url)) {
            String delayStr = CRNURL.getQueryIgnoreCase("preRenderDelayMS", url);
            try {
                delay = Long.parseLong(delayStr);
            } catch (NumberFormatException e) {
                delay = -1L;
            }
        } else {
            delay = -1L;
        }
        if (delay >= 0L) {
            return delay;
        }
        // 未指定时按设备档位取默认延迟
        DeviceUtil.DeviceTypeLevel deviceTypeLevel = DeviceUtil.getDeviceTypeLevel();
        if (deviceTypeLevel == DeviceUtil.DeviceTypeLevel.MIDDLE_END) {
            return 250L;
        }
        if (deviceTypeLevel == DeviceUtil.DeviceTypeLevel.LOW_END) {
            return 300L;
        }
        return 200L;
    }

    public static void setCRNLocalSourceHandler(CRNLocalSourceHandler handler) {
        localSourceHandler = handler;
    }

    /**
     * The fallback takes the application and current activity from FoundationContextHolder and
     * reports false for every flag, including isCRNConfigReady.
     */
    @NonNull
    public static CRNHostDelegate getHostDelegate() {
        // The fallback is created anew on each call and never stored, so two calls made while
        // nothing is set return different objects.
        return hostDelegate != null ? hostDelegate : new CRNHostDelegate() {
            @Override
            public Application getApplication() {
                return FoundationContextHolder.getApplication();
            }

            @Override
            public Activity getCurrentActivity() {
                return FoundationContextHolder.getCurrentActivity();
            }

            @Override
            public boolean hasResumedActivity() {
                return false;
            }

            @Override
            public boolean isMemberLogin() {
                return false;
            }

            @Override
            public void uploadFiles(String inputPath) {

            }

            @Override
            public boolean needHookResource() {
                return false;
            }

            @Override
            public boolean isAutoTestConfig() {
                return false;
            }

            @Override
            public String getSubEnv() {
                return "";
            }

            @Override
            public boolean disableDebugIconForAutoTest(Activity activity) {
                return false;
            }

            @Override
            public Map<String, String> getDeviceInfo() {
                return new HashMap<>();
            }

            @Override
            public String renderABType() {
                return null;
            }

            @Override
            public CRNActivityShadow getCRNActivityShadow() {
                return null;
            }

            @Override
            public CRNFragmentShadow getCRNFragmentShadow() {
                return null;
            }

            @Nullable
            @Override
            public Bundle getExtInitParams(@NonNull String initType) {
                return null;
            }

            @Override
            public void checkToSetCookie() {

            }

            @NonNull
            @Override
            public List<NativeModule> getExtNativeModules(@NonNull ReactApplicationContext reactContext) {
                return new ArrayList<>();
            }

            @NonNull
            @Override
            public List<ViewManager> getExtViewManagers(@NonNull ReactApplicationContext reactContext) {
                return new ArrayList<>();
            }

            @NonNull
            @Override
            public List<ReactPackage> getExtReactPackages() {
                return new ArrayList<>();
            }

            @NonNull
            @Override
            public List<CRNNativePlugin> getExtCRNPlugins() {
                return new ArrayList<>();
            }

            @Override
            public boolean isCRNConfigReady() {
                return false;
            }

            @Override
            public void registerBusinessTurboModule() {

            }

            @Override
            public CRNInstancePool.ReuseInstanceConfig getReuseInstanceConfig() {
                return null;
            }

            @Override
            public NativeCRNHTTPClientModule.CRNHttpListener getCRNNetworkHook() {
                return null;
            }

            @Override
            public boolean blockUBTLogByProductName(@NonNull Map<String, ?> commonInfo) {
                return false;
            }

            @Override
            public NativeChannelModule.ChannelInfo getChannelInfo() {
                return null;
            }

            @Override
            public void sendLoadFailFeedback(String url, String message, String crnMessage, String jsFileConfig, String localInfo) {

            }

            @Override
            public void logMarketPagePerformance(String pageName, String pageType, Map<String, String> properties) {

            }

            @Override
            public boolean syncLoadScript() {
                return false;
            }
        };
    }

    /**
     * Like getHostDelegate, this builds a fresh no-op on each call while uiHook is null.
     */
    @NonNull
    public static CRNUiCallback getUiHook() {
        return uiHook != null ? uiHook : new CRNUiCallback() {

            @Override
            public String getLoadingText() {
                return null;
            }

            @Override
            public String getLoadingFailedText() {
                return null;
            }

            @Override
            public String getRetryText() {
                return null;
            }

            @Override
            public String getToastPermissionMsg() {
                return null;
            }

            @Override
            public String getCRNKeyboardInputFinishText() {
                return null;
            }

            @Override
            public String getLoadingFailFeedbackText() {
                return null;
            }

            @Override
            public void onShowError(Context context) {

            }

            @Override
            public int getCRNLoadingViewResId() {
                return 0;
            }

            @Override
            public int getCRNFragmentLayoutResId() {
                return 0;
            }

            @Override
            public int getCRNActivityLayoutResId() {
                return 0;
            }

            @Override
            public void showIconView(Activity activity, String url, ReadableMap readableMap, Callback loadCallBack) {

            }

            @Override
            public void hideIconView(Activity activity, String url, ReadableMap readableMap, Callback loadCallBack) {

            }

            @Override
            public void showMaskView(Activity activity, NativeLoadingModule.MaskOptions maskOptions, NativeLoadingModule.BackListener listener) {

            }

            @Override
            public void hideMaskView(Activity activity, String bind, ReadableMap reason, Callback callback) {

            }

            @Override
            public void hideIconicLoadingV2(Activity activity, String bind, ReadableMap options, Callback callback) {

            }

            @Override
            public void showIconicLoadingV2(Activity activity, NativeLoadingModule.MaskOptions maskOptions, NativeLoadingModule.BackListener listener) {

            }
        };
    }

    /**
     * Builds a fresh no-op navigator on each call while navigator is null.
     */
    @NonNull
    public static CRNNavigator getNavigator() {
        return navigator != null ? navigator : new CRNNavigator() {
            @Override
            public PagePopHandler getPageManager() {
                return null;
            }

            @Override
            public boolean openUrl(Context context, String url, String trackSource) {
                return false;
            }

            @Override
            public void gotoHome(Activity rnActivity) {

            }

            @Override
            public void logCRNPage(String pageName) {

            }

            @Override
            public void handleCRNProfile(Activity activity) {

            }
        };
    }

    /**
     * The three hooks are stored before any other step, so they are already set when
     * registerBusinessTurboModule and the registrations below run. The config categories load
     * asynchronously, so the config fields may still be null when this returns, except
     * resMemoryLoadConfig.
     */
    public static void initialize(@NonNull CRNHostDelegate delegate, @NonNull CRNUiCallback uiCallback, @NonNull CRNNavigator crnNavigator) {
        uiHook = uiCallback;
        navigator = crnNavigator;
        hostDelegate = delegate;
        // The host's business TurboModules join the registry's lazily made modules.
        delegate.registerBusinessTurboModule();
        // Each getter forwards to CRNRuntimeSwitches at the moment it is called rather than
        // copying a value now. The target SDK version comes from the application info.
        FontRegistry.setLogger(new CRNRuntimeConfig() {
            @Override
            public boolean isSwitchOn() {
                return CRNRuntimeSwitches.isSwitchOn();
            }

            @Override
            public double getRatio() {
                return CRNRuntimeSwitches.getRatio();
            }

            @Override
            public boolean isExtraSwitchOn() {
                return CRNRuntimeSwitches.isExtraSwitchOn();
            }

            @Override
            public int getTargetSdkVersion() {
                return FoundationContextHolder.getApplication().getApplicationInfo().targetSdkVersion;
            }
        });
        // Registers one callback for package installs. At the start of an install it removes any
        // compiled output for the product, and when the install is done it decides whether to
        // compile the new bundle.
        PackageInstallManager.addPackageInstallCallbackList(new PackageInstallManager.OnPackageInstallCallback() {

            // Matches names that start with "rn_", case-sensitively, other than rn_common, which
            // is compared ignoring case. Example: rn_hotel matches; rn_common and RN_hotel do not.
            public boolean isRnProduct(String productName) {
                if (!TextUtils.isEmpty(productName) && productName.startsWith("rn_") && !StringUtil.equalsIgnoreCase("rn_common", productName)) {
                    return true;
                }
                return false;
            }

            @Override
            public void installNewPackagesStart(@NonNull String productName, @NonNull String installPath, String packageCode) {
                LogUtil.d("installNewPackagesStart" + " productName:" + productName + ", installTargetPath:" + installPath);
                if (!isRnProduct(productName)) {
                    return;
                }
                // An empty path falls back to the product's module directory.
                if (TextUtils.isEmpty(installPath)) {
                    installPath = PackageUtil.getHybridModuleDirectoryPath(productName);
                }
                boolean enableBakCompile = false;
                CtripMobileConfigModel whiteListModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HermesAutoCompileConfig");
                if (whiteListModel != null) {
                    JSONObject whiteList = whiteListModel.configJSON();
                    if (whiteList != null) {
                        enableBakCompile = whiteList.optBoolean("enabelBakCompile");
                    }
                }
                // With backup compile enabled, the compiled target removed is the one at
                // resolveCompilePath instead of the one at the install path.
                if (enableBakCompile) {
                    installPath = CRNJSExecutorManager.getInstance().resolveCompilePath(productName);
                }
                CRNJSExecutorManager.getInstance().removeCompiledTarget(productName, installPath, packageCode);
            }

            // Steps in order: filter to RN products, resolve the path, require the
            // _xmcd_version.cfg marker, drop cached fonts, require Hermes to be allowed, then
            // check whether _crn_config_v6 already exists. Backup paths are skipped when backup
            // compile is off. Uncompiled products pass a white-list gate and already-compiled ones
            // pass a version check before compiling.
            @Override
            public void installNewPackagedDone(@NonNull String productName, @NonNull String installTargetPath, String packageCode) {
                LogUtil.d("installNewPackagedDone" + " productName:" + productName + ", installTargetPath:" + installTargetPath);
                if (!isRnProduct(productName)) {
                    return;
                }
                if (TextUtils.isEmpty(installTargetPath)) {
                    installTargetPath = PackageUtil.getHybridModuleDirectoryPath(productName);
                }
                if (TextUtils.isEmpty(installTargetPath)) {
                    return;
                }
                // Without the marker file, the install is treated as failed and nothing else runs,
                // including the font cache removal.
                if (!FileUtil.isFileExist(installTargetPath + "/_xmcd_version.cfg")) {
                    LogUtil.e("[CRN Performance cancelHermesCompile] productName:" + productName + ", from:" + packageCode + ", install failed NO _xmcd_version.cfg.");
                    return;
                }
                // Cached fonts are dropped before the Hermes check, so this happens even for
                // products that are never compiled.
                BundleResourceManager.getInstance().removeFontCache(productName, installTargetPath);
                if (!CRNJSExecutorManager.getInstance().isHermesAllowed(productName)) {
                    LogUtil.e("[CRN Performance cancelHermesCompile] productName:" + productName + ", from:" + packageCode);
                    return;
                }
                boolean enableBakCompile = false;
                CtripMobileConfigModel whiteListModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HermesAutoCompileConfig");
                if (whiteListModel != null) {
                    JSONObject whiteList = whiteListModel.configJSON();
                    if (whiteList != null) {
                        enableBakCompile = whiteList.optBoolean("enabelBakCompile");
                    }
                }
                if (enableBakCompile) {
                    installTargetPath = CRNJSExecutorManager.getInstance().resolveCompilePath(productName);
                }
                // If _crn_config_v6 exists in the target directory, the product counts as already
                // compiled.
                File file = new File(installTargetPath + "/_crn_config_v6");
                boolean hasCompiledHbc = file.exists();

                // A "-bak" path with backup compile off only has its _crn_config_v6 file removed,
                // with exceptions ignored, and then stops. No compile runs there.
                if (installTargetPath.contains("-bak") && !enableBakCompile) {
                    if (hasCompiledHbc) { // delete the bak file
                        try {
                            file.delete();
                        } catch (Exception ignored) {
                        }

                    }

                    return;
                }
                if (!hasCompiledHbc) {
                    // The white list joins the config's whiteList, the recommended preload
                    // products and the business dependency set. It only gates when the config's
                    // enable flag is true; otherwise every product goes on to compile. Example:
                    // with enable true and whiteList ["rn_a"], rn_b stops here unless it is
                    // recommended or a dependency.
                    Set<String> whiteList = new HashSet<>();
                    boolean compileControlOn = false;
                    if (whiteListModel != null) {
                        JSONObject jsonObject = whiteListModel.configJSON();
                        if (jsonObject != null) {
                            JSONArray list = jsonObject.optJSONArray("whiteList");
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    whiteList.add(list.optString(i));
                                }
                            }
                            compileControlOn = jsonObject.optBoolean("enable");
                        }
                    }
                    Set<String> preLoadWhiteList = PackagePreLoadManager.getPersonRecommendProductNames();
                    if (preLoadWhiteList != null && preLoadWhiteList.size() > 0) {
                        whiteList.addAll(preLoadWhiteList);
                    }
                    Set<String> businessDeps = PackageUtil.g_businessDepsSet();
                    if (businessDeps != null && businessDeps.size() > 0) {
                        whiteList.addAll(businessDeps);
                    }
                    if (compileControlOn) {
                        if (whiteList.contains(productName)) {
                            ;
                        } else {
                            // do not need to compile
                            LogUtil.d("ReactNative", "Do not need to compile hbc.");
                            return;
                        }
                    }
                } else {
                    // An existing hbc bundle whose compiled package id equals the package id in
                    // use is not compiled again. Any other case recompiles.
                    if (FileUtil.isFileExist(installTargetPath + "/rn_business.hbcbundle")) {
                        String productAppVersion = CRNIntentUtil.getCompiledPackageId(productName);
                        String inUse = PackageUtil.inUsePkgIdForProduct(productName);
                        if (!TextUtils.isEmpty(productAppVersion) && productAppVersion.equals(inUse)) {
                            // do not need to compile the same version
                            LogUtil.d("ReactNative", "The same version work has been compiled.");
                            return;
                        }
                    }
                }
                // Compiling needs rn_business.jsbundle at the target path. Without it, only an
                // error is logged.
                if (FileUtil.isFileExist(installTargetPath + "/rn_business.jsbundle")) {
                    CRNJSExecutorManager.getInstance().compileWithInstallSource(productName, installTargetPath, packageCode);
                } else {
                    LogUtil.e("ReactNative", "Nothing was done after installNewPackagedDone.");
                }
            }
        });
        // Adds CRN details to page-flow records. Both methods return null for activities that have
        // no CRNURL, and both keep only the first 128 characters of the URL. Example: a
        // 300-character URL is cut to characters 0 through 127.
        CTUserPageFlow.INSTANCE().addPageFlowInfoProvider(new CTUserPageFlow.PageFlowInfoProvider() {
            @Override
            public CTUserPageFlow.PageFlowExtInfo getPageExtInfo(Activity activity) {
                CRNURL crnurl = CRNHostLookup.getCRNURL2(activity);
                if (null == crnurl || TextUtils.isEmpty(crnurl.urlStr)) {
                    return null;
                }
                String urlStr = crnurl.urlStr;
                if (urlStr.length() > 128) {
                    urlStr = urlStr.substring(0, 128);
                }
                CTUserPageFlow.PageFlowExtInfo flowExtInfo = new CTUserPageFlow.PageFlowExtInfo();
                flowExtInfo.url = CtripURLUtil.miniUrl(urlStr);
                flowExtInfo.productName = crnurl.getProductName();
                flowExtInfo.pageType = "CRN";
                flowExtInfo.className = activity.getClass().getCanonicalName();
                // pageName stays unset when PageWatchManager has no entry for this activity.
                WatchEntry info = PageWatchManager.getInstance().getPageInfo(activity);
                if (null != info) {
                    flowExtInfo.pageName = info.getPageName();
                }
                PackageModel model = PackageUtil.getInUsePackageIfo(crnurl.getProductName());
                // With no in-use package for the product, pkgId is the empty string rather than
                // null.
                flowExtInfo.pkgId = model != null ? model.packageID : "";
                return flowExtInfo;
            }

            @Override
            public String getPageInfo(Activity activity) {
                CRNURL crnurl = CRNHostLookup.getCRNURL2(activity);
                if (null == crnurl || TextUtils.isEmpty(crnurl.urlStr)) {
                    return null;
                }
                String urlStr = crnurl.urlStr;
                if (urlStr.length() > 128) {
                    urlStr = urlStr.substring(0, 128);
                }
                // getCanonicalName() returns null for anonymous and local classes, which would
                // make the text start with "null".
                return activity.getClass().getCanonicalName() + " " + urlStr;
            }
        });
        // Routes the facade's logging to UBTLogUtil. logNumberMetrics goes to
        // UBTLogUtil.logMetric, and logMetrics and logDevTrace both go to UBTLogUtil.logDevTrace.
        UbtLogFacade.setDelegate(new UbtLogFacade.Tracker() {
            @Override
            public Map<String, String> getUBTPageInfo() {
                return UBTLogPrivateUtil.getCurrentPageInfo();
            }

            @Override
            public void logDevTrace(String key, Map<String, Object> data) {
                UBTLogUtil.logDevTrace(key, data);
            }

            @Override
            public void logNumberMetrics(@Nullable String name, double number, @Nullable Map<String, Object> tags) {
                UBTLogUtil.logMetric(name, number, tags);
            }

            @Override
            public void logMetrics(@Nullable String name, @Nullable Map<String, Object> tags) {
                UBTLogUtil.logDevTrace(name, tags);
            }
        });

        PackageDiffUtil.setMergeHook(new PackageDiffUtil.MergeHook() {
            @Override
            public void mergeFile(String oldFilePath, String newFilePath) {
                try {
                    // 字体被合并后，需要删除缓存字体
                    if (oldFilePath.contains(".ttf" + newFilePath)) {
                        File ttfFile = new File(oldFilePath);
                        // The font family is the file name up to its first dot: "Foo.Bold.ttf"
                        // gives "Foo". A name without a dot makes indexOf return -1, and the
                        // resulting substring exception is caught below.
                        String fontName = ttfFile.getName();
                        int index = fontName.indexOf(".");
                        String fontFamily = fontName.substring(0, index);
                        ReactFontCache.removeCache(fontFamily);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pre-render config is requested first, passing true as its isCache flag. The other
        // categories follow, and each callback replaces its field only when the content parses; a
        // null model or parse failure keeps the previous value.
        loadPreRenderConfig(true);
        // The trailing true is the same flag that loadPreRenderConfig calls isCache.
        // CRNBlockConfig, CRNLogAPI and CRNFixed use the two-argument call instead.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNFixAndroidXViewConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        androidXViewConfig = JsonUtils.parse(model.configContent, AndroidXViewConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, true);
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNSetFontConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        setFontConfig = JsonUtils.parse(model.configContent, SetFontConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, true);

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNDelDirErrorConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        delDirErrorConfig = JsonUtils.parse(model.configContent, DelDirErrorConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, true);

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNBlockConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(@Nullable CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        blockConfig = JsonUtils.parse(model.configContent, BlockConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        });
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNLogAPI", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(@Nullable CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        logApiEnabled = model.configContent.contains("true");
                    } catch (Exception ignore) {
                    }
                }
            }
        });
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNQuickResponseConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        quickResponseConfig = JsonUtils.parse(model.configContent, QuickResponseConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, true);
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNRestoreToQuitConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        restoreToQuitConfig = JsonUtils.parse(model.configContent, RestoreToQuitConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, true);
        // Unlike the other categories, this one is read synchronously once. If it is not cached
        // yet at this point, resMemoryLoadConfig stays null for the rest of the process.
        CtripMobileConfigModel resMemoryLoadConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNResMemoryLoadConfig");
        if (resMemoryLoadConfigModel != null && resMemoryLoadConfigModel.configContent != null) {
            try {
                resMemoryLoadConfig = JsonUtils.parse(resMemoryLoadConfigModel.configContent, ResMemoryLoadConfig.class);
            } catch (Exception ignore) {}
        }
        // Reloads fixedConfig from CRNFixed. fixedPreRenderCache, which comes from the same
        // category, is not reset by this callback.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNFixed", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel model) {
                if (model != null && model.configContent != null) {
                    try {
                        fixedConfig = JsonUtils.parse(model.configContent, FixedConfig.class);
                    } catch (Exception ignore) {
                    }
                }
            }
        });
        CRNUiCallback uiCallback2 = uiHook;
        if (uiCallback2 != null) {
            FontRegistry.setFontDir(uiCallback2.getCRNKeyboardInputFinishText());
        }
    }

    /**
     * A usePreloadV2=true flag in the URL turns pre-rendering on regardless of any config.
     * Otherwise it needs an enabled config, all three hooks installed, a non-null plugin list and
     * a host that reports its CRN config as ready.
     */
    public static boolean shouldPreRenderModule(CRNURL crnurl) {
        if (crnurl == null) {
            return false;
        }
        if (hasPreloadV2Flag(crnurl.urlStr)) {
            return true;
        }
        if (preRenderConfig == null) {
            return false;
        }
        // 仅在启用预渲染控制时生效
        if (!preRenderConfig.enabled) {
            return false;
        }
        // 渲染条件检查：确保关键组件已初始化
        if (uiHook == null || navigator == null ||
                hostDelegate == null || hostDelegate.getExtCRNPlugins() == null ||
                !hostDelegate.isCRNConfigReady()) {
            return false;
        }
        try {
            // 决策参数计算：确定应用标识和初始页面（使用统一默认值）
            String moduleName;
            // Online HTTP URLs are keyed by module name and other URLs by product name, the same
            // choice isModuleBlocked makes.
            if (CtripURLUtil.isOnlineHTTPURL(crnurl.urlStr)) {
                moduleName = crnurl.getModuleName();
            } else {
                moduleName = crnurl.getProductName();
            }
            String initialPage = getInitialPage(crnurl);
            boolean matched;
            if (preRenderConfig.primaryMode) {
                if (preRenderConfig.productRulesPrimary != null && preRenderConfig.productRulesPrimary.containsKey(moduleName)) {
                    List<String> whiteModeList = preRenderConfig.productRulesPrimary.get(moduleName);
                    matched = (whiteModeList == null) || (!whiteModeList.contains("*") && !whiteModeList.contains(initialPage));
                } else {
                    matched = true;
                }
            } else {
                // Here the map works as an allow list. With {"rn_a": ["home"]}, rn_a with
                // initialPage=home matches, rn_a with initialPage=list does not, and a key missing
                // from the map gives false.
                if (preRenderConfig.productModeRules != null && preRenderConfig.productModeRules.containsKey(moduleName)) {
                    List<String> allowModeList = preRenderConfig.productModeRules.get(moduleName);
                    matched = (allowModeList != null) && (allowModeList.contains("*") || allowModeList.contains(initialPage));
                } else {
                    matched = false; // 默认不符合
                }
            }
            return matched;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Reads CRNLowEndRestore on every call. The switch must be on and the product must not be
     * black-listed. After that, any device level other than HIGH_END, as given by
     * getDeviceTypeLevelV2, means restore. Without the config the answer is false.
     */
    public static boolean shouldRestoreLowEnd(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        boolean shouldRestore = false;
        CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNLowEndRestore");
        if (configModel != null) {
            JSONObject object = configModel.configJSON();
            if (object != null) {
                boolean isSwitchOn = object.optBoolean("enable", false);
                if (!isSwitchOn) {
                    return false;
                }
                JSONArray blackList = object.optJSONArray("blackList");
                if (blackList != null) {
                    for (int i = 0; i < blackList.length(); i++) {
                        String blackListed = blackList.optString(i);
                        if (productName.equals(blackListed)) {
                            return false;
                        }
                    }
                }

                if (DeviceUtil.getDeviceTypeLevelV2() != DeviceUtil.DeviceTypeLevel.HIGH_END) {
                    shouldRestore = true;
                }
            }

        }
        return shouldRestore;
    }


    /**
     * Can be called again to refresh. A successful parse replaces preRenderConfig as a whole,
     * while a null model or a parse failure leaves the previous object in place.
     */
    public static void loadPreRenderConfig(boolean isCache) {
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CRNPreRenderConfig", new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel ctripMobileConfigModel) {
                if (ctripMobileConfigModel == null || ctripMobileConfigModel.configContent == null) {
                    return;
                }
                try {
                    preRenderConfig = JsonUtils.parse(ctripMobileConfigModel.configContent, PreRenderConfig.class);
                } catch (Exception e2) {
                }
            }
        }, isCache);
    }

    /**
     * Independent of useExcludeMode: only fixedList is consulted, and matching is exact.
     */
    public static boolean isInFixedList(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        if (fixedConfig != null && fixedConfig.fixedList != null) {
            return fixedConfig.fixedList.contains(productName);
        }
        return false;
    }

    /**
     * "*" restores any page, including an empty one. A specific page entry only matches a
     * non-empty initialPage. Example with {"rn_a": ["home"]}: ("rn_a", "home") gives true and
     * ("rn_a", null) gives false.
     */
    public static boolean isInRestoreToQuitList(@NonNull String s, @Nullable String initialPage) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (restoreToQuitConfig != null && restoreToQuitConfig.restoreMap != null) {
            try {
                if (restoreToQuitConfig.restoreMap.containsKey(s)) {
                    List<String> restoreModes = restoreToQuitConfig.restoreMap.get(s);
                    if (restoreModes != null) {
                        if (restoreModes.contains("*")) {
                            return true;
                        }
                        if (!TextUtils.isEmpty(initialPage) && restoreModes.contains(initialPage)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {}
        }
        return false;
    }

    /**
     * Looks up an existing instance for the URL, trying MIXED first and then HERMES. With none
     * found the answer is false. Otherwise the answer is false only for a cached instance, one
     * whose id ends in "_1" or "_2", that finished loading within commonInstanceWindowMs. Example:
     * an id of "x_1" that finished 30 seconds ago with the 60000 ms window gives false; 90 seconds
     * ago, or an id of "x_3", gives true.
     */
    public static boolean shouldWaitCommonInstance(@NonNull CRNURL crnurl) {
        ReactHostImpl existInstance = CRNInstancePool.obtainInstance(crnurl, JSExecutorType.MIXED, true);
        if (existInstance == null) {
            existInstance = CRNInstancePool.obtainInstance(crnurl, JSExecutorType.HERMES, true);
        }
        if (existInstance == null) {
            return false;
        }
        if (CRNInstanceInfoRegistry.get(existInstance) != null && CRNInstanceInfoRegistry.get(existInstance).commonInstanceLoadFinishTime > 0) {
            boolean isCachedInstance = CRNInstanceInfoRegistry.get(existInstance).instanceID.endsWith("_1") || CRNInstanceInfoRegistry.get(existInstance).instanceID.endsWith("_2");
            // The window is read from preRenderConfig, so this line needs that field to be
            // non-null.
            boolean isInReuseWindow = (System.currentTimeMillis() - CRNInstanceInfoRegistry.get(existInstance).commonInstanceLoadFinishTime) <= preRenderConfig.commonInstanceWindowMs;
            if (isCachedInstance && isInReuseWindow) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires API 29 or higher. Example: with includeList ["rn_a"], enabled false and excludeList
     * ["rn_b"], rn_a gives true and every other product gives false. With enabled true, rn_b gives
     * false and the others give true.
     */
    public static boolean isResMemoryLoadEnabled(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        if (resMemoryLoadConfig == null) {
            return false;
        }
        if (resMemoryLoadConfig.includeList != null) {
            boolean includeEnabled = resMemoryLoadConfig.includeList.contains(productName);
            if (includeEnabled) {
                return true;
            }
        }
        if (resMemoryLoadConfig.enabled) {
            return resMemoryLoadConfig.excludeList == null || !resMemoryLoadConfig.excludeList.contains(productName);
        }
        return false;
    }

    public static boolean needsAndroidXFix(CRNURL crnurl) {
        if (crnurl == null || androidXViewConfig == null) { // 参数无效或配置缺失
            return false;
        } else {
            String productName = crnurl.getProductName();
            String initialPage = getInitialPage(crnurl);
            // getInitialPage only returns empty for an empty urlStr, so in practice this mostly
            // filters out an empty product name.
            if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(initialPage)) {
                return false;
            } else if (androidXViewConfig.usePrimaryRules) { // 使用首选白名单
                // With the primary rules selected, a missing map or a product missing from the map
                // means the fix is needed. Listing "*" or the page exempts it. Example with
                // {"rn_a": ["home"]}: rn_a with initialPage=home gives false, while rn_a with
                // initialPage=list and rn_b both give true.
                if (androidXViewConfig.primaryRules == null) { // 规则未配置
                    return true;
                } else {
                    List<String> pageList = androidXViewConfig.primaryRules.get(productName);
                    return pageList == null || (!pageList.contains("*") && !pageList.contains(initialPage));
                }
            } else { // 使用黑名单
                // With the secondary rules selected, only products whose list holds "*" or the
                // page need the fix.
                if (androidXViewConfig.secondaryRules == null) {
                    return false;
                } else {
                    List<String> pageList = androidXViewConfig.secondaryRules.get(productName);
                    return pageList != null && (pageList.contains("*") || pageList.contains(initialPage));
                }
            }
        }
    }

    /**
     * Read from CRNDeviceTypeStrategy on every call, and 1000 when the config or the key is
     * absent.
     */
    public static long getDelayTime() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNDeviceTypeStrategy");
        long delayTime = 1000;
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                delayTime = config.optLong("delayTime", 1000);
            }
        }
        return delayTime;
    }

    public static int getReloadSwitch() {
        // Returns 0 without caching while the config model is missing, so later calls try again. A
        // missing key is read as 0 and cached. A configured value of -1 is cached as -1, so the
        // config is read again on every call.
        int reloadSwitch = reloadSwitchCache == -1 ? 0 : reloadSwitchCache;
        if (reloadSwitchCache == -1) {
            CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNTest");
            if (model != null) {
                JSONObject config = model.configJSON();
                if (config != null) {
                    reloadSwitchCache = reloadSwitch = config.optInt("reloadSwitch");
                }
            }
        }
        return reloadSwitch;
    }

    public static boolean isDeviceStrategyReset() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNDeviceTypeStrategy");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                return config.optBoolean("reset", false);
            }
        }
        return false;
    }

    public static boolean isMapParserEnabled() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNMapParser");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                return config.optBoolean("mapParserEnable");
            }
        }
        return false;
    }

    /**
     * onlyLoad gives 1 and is checked first, compileMeanwhile gives 2, and neither gives 0.
     * Example: with both set to true the result is 1.
     */
    public static int getDeviceStrategyMode() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNDeviceTypeStrategy");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                // onlyLoad 优先于 compileMeanwhile
                if (config.optBoolean("onlyLoad")) {
                    return 1;
                } else if (config.optBoolean("compileMeanwhile")) {
                    return 2;
                }
            }
        }
        // onlyLoad false compileMeanwhile false
        return 0;
    }

    public static int getReloadAndroidSwitch() {
        // Same caching as getReloadSwitch, reading reload_Android from CRNReloadSwitch.
        int reloadAndroidSwitch = reloadAndroidCache == -1 ? 0 : reloadAndroidCache;
        if (reloadAndroidCache == -1) {
            CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNReloadSwitch");
            if (model != null) {
                JSONObject config = model.configJSON();
                if (config != null) {
                    reloadAndroidCache = reloadAndroidSwitch = config.optInt("reload_Android");
                }
            }
        }
        return reloadAndroidSwitch;
    }

    public static boolean isFixedPreRenderEnabled() {
        // Resolved once. A present config caches enableFixedPreRender, which defaults to false. A
        // config or JSON that is missing on the first call caches true below, and that value is
        // never re-read.
        if (fixedPreRenderCache == null) {
            CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNFixed");
            if (model != null) {
                JSONObject config = model.configJSON();
                if (config != null) {
                    fixedPreRenderCache = config.optBoolean("enableFixedPreRender", false);
                }
            }
        }
        if (fixedPreRenderCache == null) {
            fixedPreRenderCache = true;
        }
        return fixedPreRenderCache;
    }

    /**
     * When the test flag is on, every non-empty product matches. Otherwise only exact names from
     * productNames match.
     */
    public static boolean isMapParserProduct(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNMapParser");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                boolean isTest = config.optBoolean("test");
                if (isTest) {
                    return true;
                }
                JSONArray productNames = config.optJSONArray("productNames");
                if (productNames != null && productNames.length() > 0) {
                    for (int i = 0; i < productNames.length(); i++) {
                        if (productName.equals(productNames.optString(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Defaults to true both when the config is missing and when the enableLocalFirst key is
     * absent.
     */
    public static boolean isLocalFirstEnabled() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                return config.optBoolean("enableLocalFirst", true);
            }
        }
        return true;
    }

    public static boolean isMapParserCompareEnabled() {
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNMapParser");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                boolean compare = config.optBoolean("compare");
                return compare;
            }
        }
        return false;
    }

    /**
     * The black list is checked first. Because the result falls through to true, a white-list hit
     * and a miss give the same answer, so only the black list can refuse a product here.
     */
    public static boolean isDeviceTypeAllowed(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNDeviceTypeStrategy");
        if (model != null) {
            JSONObject config = model.configJSON();
            if (config != null) {
                // 优先以黑名单判定禁用
                JSONArray blackList = config.optJSONArray("blackList");
                if (blackList != null && blackList.length() > 0) {
                    for (int i = 0; i < blackList.length(); i++) {
                        String name = blackList.optString(i);
                        if (productName.equals(name)) {
                            return false;
                        }
                    }
                }
                // 白名单命中则放行
                JSONArray whiteList = config.optJSONArray("whiteList");
                if (whiteList != null && whiteList.length() > 0) {
                    for (int i = 0; i < whiteList.length(); i++) {
                        String name = whiteList.optString(i);
                        if (productName.equals(name)) {
                            return true;
                        }
                    }
                }
            }
        }
        // 默认放行
        return true;
    }

    /**
     * Compares lower-cased text and skips empty keys. In block mode the answer is true unless some
     * key occurs in the URL, and a null list gives true. In allow mode only a match gives true.
     * Example: allowList ["Hotel"] with ".../HOTEL/detail" gives true.
     */
    public static boolean matchesQuickResponse(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        if (quickResponseConfig == null) {
            return false;
        }
        boolean ok = false;
        try {
            String lower = urlStr.toLowerCase();

            if (quickResponseConfig.useBlockMode) {
                // 黑名单模式，命中任一关键字则返回 false
                List<String> blackList = quickResponseConfig.blockList;
                boolean matchedBlack = false;
                if (blackList != null) {
                    for (String key : blackList) {
                        if (!TextUtils.isEmpty(key)) {
                            String k = key.toLowerCase();
                            if (lower.contains(k)) {
                                matchedBlack = true;
                                break;
                            }
                        }
                    }
                }
                ok = !matchedBlack;
            } else {
                // 白名单模式，命中任一关键字则返回 true
                List<String> whiteList = quickResponseConfig.allowList;
                boolean matchedWhite = false;
                if (whiteList != null) {
                    for (String key : whiteList) {
                        if (!TextUtils.isEmpty(key)) {
                            String k = key.toLowerCase();
                            if (lower.contains(k)) {
                                matchedWhite = true;
                                break;
                            }
                        }
                    }
                }
                ok = matchedWhite;
            }
        } catch (Throwable e) {
            // Any failure while matching gives false in either mode.
            ok = false;
        }
        return ok;
    }

    /**
     * With moduleMode on, a module is intercepted unless its primary list holds "*" or the initial
     * page, and a module missing from the map is intercepted. With it off, only modules whose
     * secondary list holds "*" or the page are intercepted. Example with moduleMode off and {"m":
     * ["home"]}: m with initialPage=home gives true, and any other page or module gives false.
     */
    public static boolean isModuleBlocked(CRNURL crnurl) {
        if (crnurl == null) {
            return false;
        }
        if (preRenderConfig == null) {
            return false;
        }
        try {
            // 在线地址取模块名，否则取产品名
            String moduleName;
            if (CtripURLUtil.isOnlineHTTPURL(crnurl.urlStr)) {
                moduleName = crnurl.getModuleName();
            } else {
                moduleName = crnurl.getProductName();
            }
            String initialPage = getInitialPage(crnurl);
            boolean intercept;
            if (preRenderConfig.moduleMode) {
                if (preRenderConfig.moduleRulesPrimary != null && preRenderConfig.moduleRulesPrimary.containsKey(moduleName)) {
                    List<String> whiteModeList = preRenderConfig.moduleRulesPrimary.get(moduleName);
                    if (whiteModeList != null) {
                        boolean whiteListContains = whiteModeList.contains("*") || whiteModeList.contains(initialPage);
                        intercept = !whiteListContains;
                    } else {
                        intercept = true;
                    }
                } else {
                    intercept = true;
                }
            } else {
                if (preRenderConfig.moduleRulesSecondary != null && preRenderConfig.moduleRulesSecondary.containsKey(moduleName)) {
                    List<String> blackModeList = preRenderConfig.moduleRulesSecondary.get(moduleName);
                    boolean blackListContains = (blackModeList != null) && (blackModeList.contains("*") || blackModeList.contains(initialPage));
                    intercept = blackListContains;
                } else {
                    intercept = false;
                }
            }
            return intercept;
        } catch (Throwable t) {
            return false;
        }
    }
}
