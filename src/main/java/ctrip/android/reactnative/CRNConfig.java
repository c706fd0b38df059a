/*
 * Holds process-wide CRN settings in public static fields. init stores the three host-supplied
 * configs and registers four things: a page-flow info provider, a package-merge hook that evicts
 * cached fonts, and four remote-config listeners that each replace one parsed config field
 * whenever new JSON arrives. The static query methods then read those fields to decide, for a
 * given CRNURL, whether to skip pre-rendering, whether to apply the AndroidX view fix, whether to
 * force fonts, and which directories to delete after an error. Until a listener has parsed its
 * JSON, its field is null and the matching query falls back to a fixed default. The three getters
 * return null until init has run.
 */
package ctrip.android.reactnative;

import ctrip.android.reactnative.utils.ReactFontCache;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.manager.CRNInstanceCacheManager;
import ctrip.android.reactnative.packages.CRNChannelEnv;
import ctrip.android.reactnative.packages.CRNHTTPClient;
import ctrip.android.reactnative.plugins.CRNLoadingPlugin;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.RomUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.BooleanPair;
import unnamed.CRNInstancePool;
import unnamed.PagePopHandler;
import unnamed.CRNActivityShadow;
import com.facebook.react.ReactPackage;
import unnamed.FontRegistry;
import unnamed.MobileConfigCenter;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

/**
 * CRN配置类
 */
@ProguardKeep
public class CRNConfig {
    public static CRNUIConfig uiConfig;
    public static CRNRouterConfig routerConfig;
    public static CRNContextConfig contextConfig;
    /**
     * Replaced as a whole by the CRNPreRenderConfig listener. While it is null,
     * isForceToUserCRNBaseActivity returns true for every URL.
     */
    public static CRNPreRenderConfig mCRNPreloadConfig;
    /**
     * While null, needFixAndroidXTopDisappear returns true for every URL.
     */
    public static CRNFixAndroidXViewConfig mCRNFixAndroidXViewConfig;
    /**
     * While null, forceSetFont returns only the ROM-based default.
     */
    public static CRNFontConfig crnFontConfig;
    /**
     * While null, deleteDirWhenError returns null for every message.
     */
    public static CRNErrorConfig crnErrorConfig;

    /**
     * Call once at startup, before any getter or query. The three arguments are stored exactly as
     * passed, including null.
     */
    public static void init(CRNContextConfig contextConfig, CRNUIConfig uiConfig, CRNRouterConfig routerConfig) {
        CRNConfig.uiConfig = uiConfig;
        CRNConfig.routerConfig = routerConfig;
        CRNConfig.contextConfig = contextConfig;

        // page flow
        CTUserPageFlow.INSTANCE().addPageFlowInfoProvider(new CTUserPageFlow.PageFlowInfoProvider() {
            @Override
            public CTUserPageFlow.PageFlowExtInfo getPageExtInfo(Activity activity) {
                // Only CRNBaseActivity and CRNPreRenderActivity carry a CRNURL. Any other
                // activity, or an empty url, yields null, so non-CRN pages get no extra info.
                CRNURL crnURL = null;
                if (activity instanceof CRNBaseActivity) {
                    CRNBaseActivity baseActivity = (CRNBaseActivity) activity;
                    crnURL = baseActivity.getCRNURL();
                } else if (activity instanceof CRNPreRenderActivity) {
                    CRNPreRenderActivity crnPreRenderActivity = (CRNPreRenderActivity) activity;
                    crnURL = crnPreRenderActivity.getCRNURL();
                }
                if (crnURL != null && !TextUtils.isEmpty(crnURL.urlStr)) {
                    String url = crnURL.urlStr;
                    // For example, a 200-character URL is cut to its first 128 characters before
                    // being handed to CtripURLUtil.miniUrl.
                    if (url.length() > 128) {//url的长度不超过128
                        url = url.substring(0, 128);
                    }
                    CTUserPageFlow.PageFlowExtInfo extInfo = new CTUserPageFlow.PageFlowExtInfo();
                    extInfo.url = CtripURLUtil.miniUrl(url);
                    extInfo.productName = crnURL.getProductName();
                    extInfo.pageType = "CRN";
                    extInfo.className = activity.getClass().getCanonicalName();
                    WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(activity);
                    // pageName stays unset when PageWatchManager has no entry for this activity.
                    if (pageInfo != null) {
                        extInfo.pageName = pageInfo.getPageName();
                    }
                    PackageModel packageModel = PackageUtil.getInUsePackageIfo(crnURL.getProductName());
                    // An empty string stands for "no in-use package" for the product.
                    extInfo.pkgId = packageModel != null ? packageModel.packageID : "";
                    return extInfo;
                }
                return null;
            }

            @Override
            public String getPageInfo(Activity activity) {
                // Unlike getPageExtInfo, only CRNBaseActivity is recognised here, so a
                // CRNPreRenderActivity yields null. The result is the canonical class name, a
                // space, then the URL truncated to 128 characters.
                CRNURL crnURL = null;
                if (activity instanceof CRNBaseActivity) {
                    CRNBaseActivity baseActivity = (CRNBaseActivity) activity;
                    crnURL = baseActivity.getCRNURL();
                }
                if (crnURL != null && !TextUtils.isEmpty(crnURL.urlStr)) {
                    String url = crnURL.urlStr;
                    if (url.length() > 128) {//url的长度不超过128
                        url = url.substring(0, 128);
                    }
                    return activity.getClass().getCanonicalName() + " " + url;
                }
                return null;
            }
        });

        PackageDiffUtil.setMergeHook(new PackageDiffUtil.MergeHook() {
            @Override
            public void mergeFile(String targetPath, String fileName) {
                try {
                    // Matches only when the target path contains the literal ".ttf" immediately
                    // followed by fileName. The font name is the target file's name up to its
                    // first dot, so a file named Icons.ttf evicts the cache entry Icons. A name
                    // without a dot makes substring throw, and the catch below prints the trace.
                    if (targetPath.contains(".ttf" + fileName)) {
                        File targetFile = new File(targetPath);
                        String name = targetFile.getName();
                        int dotIndex = name.indexOf(".");
                        String fontName = name.substring(0, dotIndex);
                        ReactFontCache.removeCache(fontName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each listener here and below replaces its field only when the pushed JSON is non-null
        // and parses. A parse exception is swallowed and leaves the previous value in place.
        MobileConfigCenter.register("CRNPreRenderConfig", new MobileConfigCenter.ConfigChangeListener() {
            @Override
            public void getCtripMobileConfigModel(MobileConfigCenter.ConfigModel configModel) {
                try {
                    if (configModel != null && configModel.json != null) {
                        mCRNPreloadConfig = JsonUtils.parse(configModel.json, CRNPreRenderConfig.class);
                    }
                } catch (Exception ignore) {
                }
            }
        }, true);

        MobileConfigCenter.register("CRNFixAndroidXViewConfig", new MobileConfigCenter.ConfigChangeListener() {
            @Override
            public void getCtripMobileConfigModel(MobileConfigCenter.ConfigModel configModel) {
                try {
                    if (configModel != null && configModel.json != null) {
                        mCRNFixAndroidXViewConfig = JsonUtils.parse(configModel.json, CRNFixAndroidXViewConfig.class);
                    }
                } catch (Exception ignore) {
                }
            }
        }, true);

        MobileConfigCenter.register("CRNSetFontConfig", new MobileConfigCenter.ConfigChangeListener() {
            @Override
            public void getCtripMobileConfigModel(MobileConfigCenter.ConfigModel configModel) {
                try {
                    if (configModel != null && configModel.json != null) {
                        crnFontConfig = JsonUtils.parse(configModel.json, CRNFontConfig.class);
                    }
                } catch (Exception ignore) {
                }
            }
        }, true);

        MobileConfigCenter.register("CRNDelDirErrorConfig", new MobileConfigCenter.ConfigChangeListener() {
            @Override
            public void getCtripMobileConfigModel(MobileConfigCenter.ConfigModel configModel) {
                try {
                    if (configModel != null && configModel.json != null) {
                        crnErrorConfig = JsonUtils.parse(configModel.json, CRNErrorConfig.class);
                    }
                } catch (Exception ignore) {
                }
            }
        }, true);
    }

    /**
     * 获取CRN的UI相关配置
     */
    public static CRNUIConfig getUiConfig() {
        // null until init has stored a value.
        return uiConfig;
    }

    /**
     * 获取CRN的Router相关配置
     */
    public static CRNRouterConfig getRouterConfig() {
        return routerConfig;
    }

    /**
     * 获取CRN的上下文配置
     */
    public static CRNContextConfig getContextConfig() {
        return contextConfig;
    }


    /**
     * return null  when crnURL or its url is empty
     * return "defaultPage"  when the url has no initialPage
     */
    public static String getInitialPageName(CRNURL crnURL) {
        String initialPageName = "defaultPage";
        if (crnURL != null) {
            String crnUrl = crnURL.urlStr;
            if (!TextUtils.isEmpty(crnUrl)) {
                // The key is matched ignoring case, so InitialPage=home and initialPage=home both
                // give home. An empty value keeps defaultPage.
                String initialPage = CRNURL.getQueryIgnoreCase("initialPage", crnUrl);
                if (!TextUtils.isEmpty(initialPage)) {
                    initialPageName = initialPage;
                }
                return initialPageName;
            }
        }
        return null;
    }

    /**
     * A true result sends the URL to CRNBaseActivity instead of pre-rendering it. True is also the
     * fallback when the config, the URL or its url string is missing. The checks run in a fixed
     * order: the URL's own allowPreRender query, then the first-batch instance check, then the
     * product and page lists.
     */
    public static boolean isForceToUserCRNBaseActivity(CRNURL crnURL) {
        if (mCRNPreloadConfig == null) {
            return true;
        } else if (crnURL == null) {
            return true;
        }
        String url = crnURL.urlStr;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String allowPreRender = CRNURL.getQueryIgnoreCase("allowPreRender", url);
        if (!TextUtils.isEmpty(allowPreRender)) {
            // Any non-empty allowPreRender value decides on its own. false or no, in any case,
            // returns true; any other value, such as yes or 1, returns false without consulting
            // the lists.
            return "false".equalsIgnoreCase(allowPreRender) || "no".equalsIgnoreCase(allowPreRender);
        }

        // When this flag is on, two cases force true: no cached instance exists for the URL, or
        // the cached instance is a first-batch one that loaded inside the configured window.
        if (mCRNPreloadConfig.disableFirstBatchInstancePreRender) {
            boolean taste = tastePreInstanceAndCheckReRenderSupported(crnURL);
            if (!taste) {
                return true;
            }
        }

        String productName = crnURL.getProductName();
        if (mCRNPreloadConfig.enable) {
            // In enable mode, only the black list counts. The result is true only when the
            // product's list holds * or the initial page name. Example: with blackList {hotel:
            // [detail]}, hotel with initialPage=detail gives true, while initialPage=list gives
            // false. A null black list or an empty product name drops to the final return true.
            if (mCRNPreloadConfig.blackList != null && !TextUtils.isEmpty(productName)) {
                String initialPageName = getInitialPageName(crnURL);
                List<String> blackPageList = mCRNPreloadConfig.blackList.get(productName);
                return blackPageList != null && (blackPageList.contains("*") || blackPageList.contains(initialPageName));
            }
        } else {
            // With pre-render disabled, only white-listed pages may pre-render. A product absent
            // from the list, a missing white list or an empty product name returns true.
            if (mCRNPreloadConfig.whiteList != null && !TextUtils.isEmpty(productName)) {
                String initialPageName = getInitialPageName(crnURL);
                List<String> whitePageList = mCRNPreloadConfig.whiteList.get(productName);
                // Example: with whiteList {flight: [*]}, every flight page returns false. A flight
                // list that holds only home returns false only for initialPage=home.
                return whitePageList == null || (!whitePageList.contains("*") && !whitePageList.contains(initialPageName));
            }
            return true;
        }
        // Reached only in enable mode, when the black list is null or the product name is empty.
        return true;
    }

    /**
     * 没有已缓存的实例时返回false；
     * 实例ID以_1或_2结尾且在disableFirstBatchInstancePreRenderTime内加载完成时返回false；其余返回true
     */
    public static boolean tastePreInstanceAndCheckReRenderSupported(CRNURL crnURL) {
        boolean tasteSupported = true;
        // The JSC cache is checked first. The Hermes cache is consulted only when no JSC instance
        // exists for this URL.
        ReactInstanceManager jscInstanceManager = CRNInstanceCacheManager.getInstanceIfExist(crnURL, JSExecutorType.JSC, true);
        ReactInstanceManager manager;
        if (jscInstanceManager != null) {
            manager = jscInstanceManager;
        } else {
            ReactInstanceManager hermesInstanceManager = CRNInstanceCacheManager.getInstanceIfExist(crnURL, JSExecutorType.HERMES, true);
            if (hermesInstanceManager != null) {
                manager = hermesInstanceManager;
            } else {
                manager = null;
            }
        }
        if (manager == null) {
            tasteSupported = false;
        } else if (manager != null && CRNInstanceInfoRegistry.get(manager) != null && CRNInstanceInfoRegistry.get(manager).commonInstanceLoadFinishTime > 0) {
            boolean instanceIdContained1 = CRNInstanceInfoRegistry.get(manager).instanceID.endsWith("_1") || CRNInstanceInfoRegistry.get(manager).instanceID.endsWith("_2");
            // Reads mCRNPreloadConfig without a null check, so it must already be set;
            // isForceToUserCRNBaseActivity ensures this before calling. Example with the default
            // 60000 ms window: an instance ID ending in _1 that finished loading 30 s ago gives
            // false, and the same instance after 61 s gives true.
            boolean isRecentLoadPreInstance = System.currentTimeMillis() - CRNInstanceInfoRegistry.get(manager).commonInstanceLoadFinishTime <= mCRNPreloadConfig.disableFirstBatchInstancePreRenderTime;
            if (instanceIdContained1 && isRecentLoadPreInstance) {
                tasteSupported = false;
            } else {
                tasteSupported = true;
            }
        }
        return tasteSupported;
    }

    public static boolean needFixAndroidXTopDisappear(CRNURL crnURL) {
        // The defaults differ by case. A null URL or a config not yet received returns true, while
        // an empty product name or url string returns false.
        if (crnURL == null || mCRNFixAndroidXViewConfig == null) {
            return true;
        }
        String productName = crnURL.getProductName();
        String initialPageName = getInitialPageName(crnURL);
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(initialPageName)) {
            return false;
        }
        // In enable mode, the fix applies everywhere except black-listed pages; a null black list,
        // or a product absent from it, returns true. Otherwise the fix applies only to
        // white-listed pages, and a null white list returns false.
        if (mCRNFixAndroidXViewConfig.enable) {
            if (mCRNFixAndroidXViewConfig.blackList == null) {
                return true;
            } else {
                List<String> blackPageList = mCRNFixAndroidXViewConfig.blackList.get(productName);
                return blackPageList == null || (!blackPageList.contains("*") && !blackPageList.contains(initialPageName));
            }
        } else {
            if (mCRNFixAndroidXViewConfig.whiteList == null) {
                return false;
            } else {
                List<String> whitePageList = mCRNFixAndroidXViewConfig.whiteList.get(productName);
                return whitePageList != null && (whitePageList.contains("*") || whitePageList.contains(initialPageName));
            }
        }
    }

    public static long getPreRenderDelayMS(String url) {
        // A non-negative preRenderDelayMS query value overrides the device default; for example,
        // preRenderDelayMS=0 returns 0. A missing, non-numeric or negative value falls back to 350
        // ms on middle-end devices, 400 ms on low-end devices, and 300 ms for any other level.
        long delayMS = -1L;
        if (!TextUtils.isEmpty(url)) {
            String delayMSDebugValue = CRNURL.getQueryIgnoreCase("preRenderDelayMS", url);
            try {
                // A missing query arrives here as null or malformed text. parseLong then throws
                // NumberFormatException, which is ignored, so delayMS stays -1.
                delayMS = Long.parseLong(delayMSDebugValue);
            } catch (NumberFormatException ignore) {
            }
        }
        if (delayMS >= 0) {
            return delayMS;
        }
        DeviceUtil.DeviceTypeLevel deviceType = DeviceUtil.getDeviceTypeLevel();
        if (deviceType == DeviceUtil.DeviceTypeLevel.MIDDLE_END) {
            return 350L;
        } else if (deviceType == DeviceUtil.DeviceTypeLevel.LOW_END) {
            return 400L;
        } else {
            return 300L;
        }
    }

    public static boolean forceSetFont(CRNURL crnURL) {
        // Without a received config, the result depends only on whether the ROM is Oppo, Vivo or
        // MIUI. With a config, forceSetList wins over forceNotSetList when a model is in both
        // lists, and a model in neither list keeps the ROM default. Models are matched by exact
        // string equality.
        boolean defaultValue = RomUtil.isOppo() || RomUtil.isVivo() || RomUtil.isMiui();
        if (crnFontConfig == null) {
            return defaultValue;
        }
        String deviceModel = DeviceUtil.getDeviceModel();

        List<String> forceSetList = crnFontConfig.forceSetList;
        if (forceSetList != null && forceSetList.contains(deviceModel)) {
            return true;
        }

        List<String> forceNotSetList = crnFontConfig.forceNotSetList;
        if (forceNotSetList != null && forceNotSetList.contains(deviceModel)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Scans delDirErrorsList in order and returns (deleteBu, deleteCommon) from the first item
     * whose errMsg is a substring of message. Null items, a null message and a null errMsg are
     * skipped. A null result means no rule matched or no config was received, which differs from a
     * pair of false values. Example: rule errMsg "unzip" with default flags and message "failed to
     * unzip bundle" give (true, false).
     */
    public static BooleanPair<Boolean, Boolean> deleteDirWhenError(String message) {
        if (crnErrorConfig != null && crnErrorConfig.delDirErrorsList != null) {
            for (CRNErrorConfigItem tmp : crnErrorConfig.delDirErrorsList) {
                if (tmp != null && message != null && tmp.errMsg != null) {
                    if (message.contains(tmp.errMsg)) {
                        return new BooleanPair<>(tmp.deleteBu, tmp.deleteCommon);
                    }
                }
            }
        }
        return null;
    }


    /**
     * CRN的UI相关配置
     */
    public interface CRNUIConfig {
        /**
         * 获取CRN Activity布局资源ID
         *
         * @return res layout id
         */
        int getCRNActivityLayoutResId();

        /**
         * 获取CRN fragment布局资源ID
         *
         * @return res layout id
         */
        int getCRNFragmentLayoutResId();

        /**
         * 获取CRN 基础加载框资源ID
         *
         * @return res layout id
         */
        int getCRNLoadingViewResId();

        /**
         * 获取加载页面文案
         *
         * @return str
         */
        String getLoadingText();

        /**
         * 获取加载页面失败引导文案
         *
         * @return str
         */
        String getLoadingFailedText();

        /**
         * 获取加载页面失败重新加载按钮
         *
         * @return str
         */
        String getRetryText();

        /**
         * Mask, loading and icon views come in show/hide pairs keyed by the activity that owns
         * them. The callbacks are CRNLoadingPlugin or React bridge types.
         */
        void showMaskView(Activity activity, CRNLoadingPlugin.ProgressParams progressParams, CRNLoadingPlugin.OnMaskBackCallback callback);

        void hideMaskView(Activity activity, String message, ReadableMap params, Callback callback);

        void showIconicLoadingV2(Activity activity, CRNLoadingPlugin.ProgressParams progressParams, CRNLoadingPlugin.OnMaskBackCallback callback);

        void hideIconicLoadingV2(Activity activity, String action, ReadableMap params, Callback callback);

        void showIconView(Activity activity, String activityName, ReadableMap params, Callback callback);

        void hideIconView(Activity activity, String activityName, ReadableMap params, Callback callback);

        void clearMaskAndDialogs(Activity activity);

        void onShowError(Context context);

        String getToastPermissionMsg();
    }

    /**
     * CRN的Context相关配置
     */
    public interface CRNContextConfig {
        /**
         * @return 返回ReactNativeHost所需的Application
         */
        Application getApplication();

        /**
         * @return 返回CRN提供的网络hook
         */
        CRNHTTPClient.CRNNetworkHook getCRNNetworkHook();

        /**
         * @return 返回CRNChannelEnv.ChannelInfo渠道信息
         */
        CRNChannelEnv.ChannelInfo getChannelInfo();

        /**
         * @return 返回子环境信息
         */
        String getSubEnv();

        /**
         * @return 返回是否需要crn库托管资源各种资源映射
         */
        boolean needHookResource();

        /**
         * @return 返回是否同步加载脚本
         */
        boolean syncLoadScript();

        /**
         * @return 返回crn用于获取最近一个Activity
         */
        Activity getCurrentActivity();

        /**
         * 校准最近一个Activity
         */
        void correctCurrentActivity(CtripBaseActivity ctripBaseActivity);

        /**
         * @return 设备信息
         */
        Map<String, String> getDeviceInfo();

        void logMarketPagePerformance(String productName, String pageCode, Map<String, String> metricsDTO);

        boolean needClearViewsWhenDestory();

        /**
         * 检验并设置COOKIE
         */
        void checkToSetCookie();

        /**
         * @return 提供的额外的扩展CRNNativeModule模块
         */
        List<NativeModule> getExtNativeModules(ReactApplicationContext reactApplicationContext);

        /**
         * @return 提供的额外的扩展ViewManager模块
         */
        List<ViewManager> getExtViewManagers(ReactApplicationContext reactApplicationContext);

        /**
         * @return 提供的额外的扩展ExtReactPackage
         */
        List<ReactPackage> getExtReactPackages();

        /**
         * ctrip.android.reactnative.plugins.CRNPlugin
         * @return 提供的额外的扩展CRNPlugin
         */
        List<CRNPlugin> getExtCRNPlugins();

        /**
         * @return 返回当前是否有已经resume的activity
         */
        boolean hasResumedActivity();

        CRNActivityShadow getCRNActivityShadow();

        /**
         * The returned CRNFragmentShadow has no-op defaults for every hook, so a host overrides
         * only the lifecycle events it needs.
         */
        CRNFragmentShadow getCRNFragmentShadow();
        boolean blockUBTLogByProductName(Map<String, ?> tags);

        CRNInstancePool.ReuseInstanceConfig getReuseInstanceConfig();
        /**
         * @return 渲染方式切换
         */
        String renderABType();
        /**
         * @return SoLib加载失败是否忽略
         */
        boolean ignoreSoLibLoadFailed();
    }

    /**
     * CRN的Router相关配置
     */
    public interface CRNRouterConfig {
        /**
         * 分发打开URL
         *
         * @param context 上下文
         * @param url     打开URL
         * @param source  打开URL来源
         * @return 如果打开成功返回true
         */
        boolean openUrl(Context context, String url, String source);

        /**
         * 返回首页
         *
         * @param activity 上下文
         */
        void gotoHome(Activity activity);

        /**
         * 返回一个页面记录管理器
         */
        PagePopHandler getPageManager();

        /**
         * 记录一个页面
         *
         * @param url 打开URL
         */
        void logCRNPage(String url);

        /**
         * 处理Profile打开
         *
         * @param activity 上下文
         */
        void handleCRNProfile(Activity activity);
    }

    /**
     * Each list maps a product name to initial page names, where * matches every page of that
     * product. enable selects which list isForceToUserCRNBaseActivity reads: the black list when
     * true, the white list when false.
     */
    @ProguardKeep
    public static class CRNPreRenderConfig {
        public Map<String, List<String>> blackList;
        public Map<String, List<String>> whiteList;
        public boolean enable = true;
        public boolean disableFirstBatchInstancePreRender = true;


        /**
         * Window in milliseconds (60000 is one minute) during which a first-batch instance, one
         * whose ID ends in _1 or _2, blocks pre-rendering after it finishes loading.
         */
        public long disableFirstBatchInstancePreRenderTime = 60000L;
    }

    @ProguardKeep
    public static class CRNFontConfig {
        public List<String> forceSetList;
        public List<String> forceNotSetList;
        public boolean enable = true;
    }

    @ProguardKeep
    public static class CRNErrorConfig {
        public List<CRNErrorConfigItem> delDirErrorsList;
    }

    /**
     * One rule for deleteDirWhenError. errMsg is matched as a substring of the error message, and
     * the two flags are returned as the pair.
     */
    @ProguardKeep
    public static class CRNErrorConfigItem {
        /**
         * Leaves the field defaults below in place: deleteBu true and deleteCommon false.
         */
        public CRNErrorConfigItem() {

        }

        public CRNErrorConfigItem(String errMsg, boolean deleteBu, boolean deleteCommon) {
            this.errMsg = errMsg;
            this.deleteBu = deleteBu;
            this.deleteCommon = deleteCommon;
        }

        public String errMsg;
        public boolean deleteBu = true;
        public boolean deleteCommon = false;
    }

    @ProguardKeep
    public static class CRNFixAndroidXViewConfig {
        public Map<String, List<String>> blackList;
        public Map<String, List<String>> whiteList;
        public boolean enable = false;
    }
}
