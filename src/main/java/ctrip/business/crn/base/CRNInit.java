/*
 * Connects the React Native based CRN container to the host app. initCRN loads the native
 * libraries first. It then registers with CRNGlobalConfig a host delegate, a UI callback and a
 * navigator, which supply native modules, view managers, plugins, layouts, texts and routing.
 * After that it installs page watching, UBT logging, image and resource resolvers, a status-bar
 * handler and React Native feature flags. The first request for view managers runs
 * initConfigIfNeed, which configFlag guards, to install the custom keyboard dialogs and the
 * network image URI resolver. The activity shadow copies CRN URL and pre-render timing into the
 * page-watch entry and forwards activity results; the finance-payment keyboard reports its size to
 * JS as keyboard events.
 */
package ctrip.business.crn.base;

import com.ctrip.ibu.localization.plugin.IBURNL10nConfigurationModule;
import com.ctrip.ibu.localization.plugin.IBURNL10nModule;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardDialog;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.android.reactnative.preloadv2.CRNInstanceManagerV2;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.bus.CRNBusObject;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNSnackBarPlugin;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.liveplayer.crn.CRNLivePlayerViewManager;
import ctrip.base.ui.mediatools.plugin.crn.CRNAssetSelectViewManager;
import ctrip.base.ui.mediatools.plugin.crn.CRNCameraViewManager;
import ctrip.business.crn.CRNBusinessPlugin;
import ctrip.business.crn.CRNFileStoragePlugin;
import ctrip.business.crn.CRNPDFPlugin;
import ctrip.business.crn.CRNPickerPlugin;
import ctrip.business.plugin.crn.CRNFilePlugin;
import ctrip.business.plugin.crn.CRNVideoPlayerFloatingPlugin;
import ctrip.business.crn.LottieAnimationViewManager;
import ctrip.business.crn.module.CRNPlatHomeModule;
import ctrip.business.crn.module.NativeAddressBookModule;
import ctrip.business.crn.module.NativeAlertDialogModule;
import ctrip.business.crn.module.NativeBusinessModule;
import ctrip.business.crn.module.NativeCountryCodeModule;
import ctrip.business.crn.module.NativeImagePickerModule;
import ctrip.business.crn.module.NativeLocationGuideModule;
import ctrip.business.crn.module.NativeShareModule;
import ctrip.business.crn.module.NativeURLModule;
import ctrip.business.crn.module.NativeUserModule;
import ctrip.business.crn.views.CRNMaskViewHelper;
import ctrip.business.crn.views.picker.CRNPickerManager;
import ctrip.business.crn.views.picker.DateTimePickerManager;
import ctrip.business.crnviews.videoplayer.CRNVideoPlayerManager;
import ctrip.business.crnwebview.RNCWebViewPackage;
import ctrip.business.imageloader.util.ImageLoaderUrlTransUtil;
import ctrip.business.page.CtripPageManager;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.crn.image.CRNLocalSourceHandler;
import ctrip.crn.keyboard.CRNKeyboardDialog;
import ctrip.crn.keyboard.CRNKeyboardEditText;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.RnLayouts;
import unnamed.WatchEntry;
import unnamed.ActivityResultDispatcher;
import unnamed.FontRegistry;
import unnamed.Downloader;
import unnamed.BusinessTurboModules;
import unnamed.PageWatchManager;
import unnamed.UIWatchManager;
import unnamed.StyleRes;
import unnamed.PagePopHandler;
import unnamed.CRNFragmentShadow;
import unnamed.UriMapper;
import unnamed.UrlTextUtil;
import unnamed.ImageInspectConfig;
import unnamed.ImageLoader;
import unnamed.UbtLogFacade;
import unnamed.CRNActivityShadow;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.TabLayoutIds;
import unnamed.KeyboardXmlIds;
import unnamed.ResourceIds9;
import unnamed.UriResolver;
import unnamed.CRNInstancePool;

/**
 * Only static members and nested shadow classes; nothing creates instances of it, and initCRN is
 * the entry point that wires everything else.
 */
public class CRNInit {
    /**
     * Becomes true only as the last step of initConfigIfNeed, so if any earlier step there throws,
     * the next call runs the whole setup again.
     */
    private static boolean configFlag = false;
    /**
     * Copies CRN page timing and URL data into the page-watch entry on resume, and forwards
     * activity results to ActivityResultDispatcher.
     */
    public static class CtripCRNActivityShadow extends CRNActivityShadow {
        /**
         * Runs after the base shadow's resume work and only fills an entry that PageWatchManager
         * already tracks for this activity; activities without an entry are left alone.
         */
        @Override
        public void onResume(CtripBaseActivity activity) {
            super.onResume(activity);
            PageWatchManager pageWatchManager;
            WatchEntry pageInfo;
            String url;
            long preRenderDelayMS;
            long realPreRenderDelayMS;
            // The getPageInfo lookup doubles as the guard: a null entry means nothing to update.
            if ((pageInfo = (pageWatchManager = PageWatchManager.getInstance()).getPageInfo(activity)) != null) {
                CRNURL crnurl = null;
                if (activity instanceof CRNBaseActivity) {
                    CRNBaseActivity crnhost = (CRNBaseActivity) activity;
                    crnurl = crnhost.getCRNURL();
                    preRenderDelayMS = crnhost.getPreRenderDelayMS();
                    // Negative delays are skipped, so the entry keeps whatever value it held; zero
                    // and positive values are copied, e.g. 0 ms is stored.
                    if (preRenderDelayMS >= 0) {
                        pageInfo.setPreRenderDelay(preRenderDelayMS);
                    }
                    realPreRenderDelayMS = crnhost.getRealPreRenderDelayMS();
                    if (realPreRenderDelayMS >= 0) {
                        pageInfo.setRealPreRenderDelay(realPreRenderDelayMS);
                    }
                }
                // A non-CRN activity, or a CRN activity with no CRNURL, still gets a URL value,
                // the fixed placeholder, so the entry's url is never null here.
                url = crnurl == null ? "NULL-CRNURL" : crnurl.getUrl();
                // The URL is wrapped for logging before it is stored, and the wrapped form is what
                // the online-HTTP check below tests.
                url = CtripURLUtil.wrapLogString(url);
                pageInfo.setUrl(url);
                // Only URLs that are not online HTTP pages get a product name from the local
                // sandbox path; online pages keep the entry's existing product name.
                if (!CtripURLUtil.isOnlineHTTPURL(url)) {
                    pageInfo.setProductName(PackageFilePath.getSandboxNameByPageURL(url));
                }
            }
        }

        @Override
        public void onActivityResult(CtripBaseActivity activity, int requestCode, int resultCode, Intent data) {
            // The base shadow handles the result first, then ActivityResultDispatcher passes the
            // same request and result codes on to its own listeners.
            super.onActivityResult(activity, requestCode, resultCode, data);
            ActivityResultDispatcher.getInstance().dispatchResult(activity, requestCode, resultCode, data);
        }

        /**
         * Private, so the only instances come from getCRNActivityShadow, which builds a new one on
         * each call.
         */
        private CtripCRNActivityShadow() {
        }
    }

    /**
     * Reads the "ImageInspect" mobile config and sets FontRegistry's image-size inspection from
     * it. A missing model or JSON returns early and leaves FontRegistry untouched. Otherwise
     * "crn_open" defaults to false and "ratio" to 2.0, so {"crn_open":true} turns inspection on
     * with ratio 2.0f. Any exception is swallowed, so a bad config never stops initCRN.
     */
    private static void CRNInspectImageConfig() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("ImageInspect");
            if (model == null) {
                return;
            }
            JSONObject json = model.configJSON();
            if (json == null) {
                return;
            }
            double ratio = json.optDouble("ratio", 2.0);
            boolean enabled = json.optBoolean("crn_open", false);
            // Written whether enabled or not, so a config with crn_open false actively switches
            // inspection off.
            FontRegistry.setSizeInspectOpen(enabled);
            if (enabled) {
                // Narrowed to float once and captured by the inspector below, so FontRegistry and
                // the inspector report the same ratio.
                final float configRation = (float) ratio;
                FontRegistry.setMcdImageRatio(configRation);
                FontRegistry.setImageInspector(new ImageInspectConfig() {
                    @Override
                    public float getMcdImageConfigRation() {
                        return configRation;
                    }

                    @Override
                    public boolean isReactImageSizeInspectOpen() {
                        return true;
                    }

                    @Override
                    public boolean isNeedToLogCheckSize(String mcdImageSingleTag, float mcdImageRadio, String imageRequestSize, int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
                        // Never asks for a size log, whatever the measured sizes are; only the
                        // on/off switch and the ratio take effect.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the payment keyboard from initFinancePaymentKeyboard, or null when the payment side
     * supplies no Dialog; the keyboard provider then falls back to its own dialog.
     */
    public static Dialog getFinancePaymentDialog(CRNKeyboardEditText nativeInputText, CRNKeyboardDialog.KeyboardVisibilityListener listener) {
        return initFinancePaymentKeyboard(nativeInputText, listener);
    }

    /**
     * Order matters: SoLoader is initialised before anything loads native code, CRNGlobalConfig
     * gets its host callbacks before the page, logging and resource hooks that rely on it, and the
     * React Native flags are written last.
     */
    public static void initCRN() {
        // A failure here is swallowed inside loadLibrary, so initCRN goes on and the problem only
        // shows when native code is first used.
        loadLibrary();

        CRNGlobalConfig.initialize(new CRNGlobalConfig.CRNHostDelegate() {

            @Override
            public String getSubEnv() {
                // Read from key-value storage, with the empty string as the default when no
                // sub-environment is saved.
                return CTKVStorage.getInstance().getString("SystemParams", "server_sub_env", "");
            }

            @Override
            public Bundle getExtInitParams(String jsBundleLocalPath) {
                return null;
            }

            @Override
            public List<ReactPackage> getExtReactPackages() {
                // The web view package is the one extra React package the host adds.
                return Arrays.<ReactPackage>asList(new RNCWebViewPackage());
            }

            @Override
            public List<NativeModule> getExtNativeModules(ReactApplicationContext reactApplicationContext) {
                // The fixed list is copied into an ArrayList because the list from Arrays.asList
                // has a fixed size and the addAll below would throw on it.
                List<NativeModule> list = new ArrayList<>(Arrays.asList(
                        new CRNPlatHomeModule(reactApplicationContext),
                        new NativeAddressBookModule(reactApplicationContext),
                        new NativeAlertDialogModule(reactApplicationContext),
                        new NativeBusinessModule(reactApplicationContext),
                        new NativeCountryCodeModule(reactApplicationContext),
                        new NativeImagePickerModule(reactApplicationContext),
                        new NativeLocationGuideModule(reactApplicationContext),
                        new NativeShareModule(reactApplicationContext),
                        new NativeURLModule(reactApplicationContext),
                        new NativeUserModule(reactApplicationContext),
                        new IBURNL10nModule(reactApplicationContext),
                        new IBURNL10nConfigurationModule(reactApplicationContext)
                ));

                try {
                    Activity activity = FoundationContextHolder.getCurrentActivity();
                    // Extra modules come from whatever Bus handler answers this key for the
                    // current activity. If the call fails or returns null, addAll throws, the
                    // catch absorbs it, and only the built-in modules above are returned.
                    List<NativeModule> mapPluginList = (List<NativeModule>) Bus.callData(activity, "crnplugin/getMapExtNativeModules", reactApplicationContext);
                    list.addAll(mapPluginList);
                } catch (Exception e) {
                    Log.e("", "");
                }

                return list;
            }

            @Override
            public List<ViewManager> getExtViewManagers(ReactApplicationContext reactApplicationContext) {
                // The first request for view managers also runs the one-time keyboard and image
                // URI setup; later calls return at once on configFlag.
                initConfigIfNeed();

                // Copied into an ArrayList for the same reason as the module list, so the
                // Bus-supplied managers can be appended.
                List<ViewManager> list = new ArrayList<>(Arrays.asList(
                        new LottieAnimationViewManager(),
                        new CRNVideoPlayerManager(),
                        new CRNLivePlayerViewManager(),
                        new LottieAnimationViewManager(),
                        new DateTimePickerManager(),
                        new CRNPickerManager(),
                        // The media tools' views.
                        new CRNAssetSelectViewManager(),
                        new CRNCameraViewManager()
                ));

                try {
                    Activity activity = FoundationContextHolder.getCurrentActivity();
                    // This reaches the Bus with a different key from the module lookup and also
                    // passes the React context; a failure again leaves only the built-in managers.
                    List<ViewManager> mapPluginList = (List<ViewManager>) Bus.callData(activity, "crnplugin/getExtViewManagers", reactApplicationContext);
                    list.addAll(mapPluginList);
                } catch (Exception e) {
                    Log.e("", "");
                }
                return list;
            }

            @Override
            public List<CRNNativePlugin> getExtCRNPlugins() {
                List<CRNNativePlugin> defaultList = Arrays.asList(new CRNBusinessPlugin(), new CRNPickerPlugin(), new CRNPDFPlugin(), new CRNSnackBarPlugin(), new CRNFileStoragePlugin(),
                        // The business plugins "File" and "VideoPlayerFloating".
                        new CRNFilePlugin(), new CRNVideoPlayerFloatingPlugin());
                // Copied into a growable list so the Bus plugins can be appended to the defaults.
                List<CRNNativePlugin> pluginList = new ArrayList<>(defaultList);

                try {
                    Activity activity = FoundationContextHolder.getCurrentActivity();
                    // Unlike the module and view-manager lookups, no React context is passed; any
                    // failure is swallowed silently and the defaults are returned.
                    List<CRNNativePlugin> mapPluginList = (List<CRNNativePlugin>) Bus.callData(activity, "crnplugin/getMapExtCRNPlugins");
                    pluginList.addAll(mapPluginList);
                } catch (Exception e) {
                }
                return pluginList;
            }

            @Override
            public Map<String, String> getDeviceInfo() {
                return DeviceInfoUtil.getDeviceInfoMap();
            }

            @Override
            public CRNFragmentShadow getCRNFragmentShadow() {
                // A new fragment shadow each time it is asked for; the shadow holds no state of
                // its own.
                return new CtripCRNFragmentShadow();
            }

            @Override
            public void sendLoadFailFeedback(String productName, String url, String version, String message, String traceId) {

            }

            @Override
            public void registerBusinessTurboModule() {
                // TurboModules for business code are registered through BusinessTurboModules when
                // CRNGlobalConfig asks for them.
                BusinessTurboModules.register();
            }

            @Override
            public String renderABType() {
                return "";
            }

            @Override
            public boolean needHookResource() {
                // Always true, so the CRN side is told to hook resources for every instance.
                return true;
            }

            @Override
            public void logMarketPagePerformance(String bussinessCode, String businessVersion, Map<String, String> data) {
            }

            @Override
            public void uploadFiles(String reportVersion) {

            }

            @Override
            public boolean isMemberLogin() {
                return false;
            }

            @Override
            public boolean isCRNConfigReady() {
                return false;
            }

            @Override
            public boolean hasResumedActivity() {
                return false;
            }

            // No @Override here; it forwards the activity to FoundationContextHolder so its notion
            // of the current activity matches the CRN page.
            public void correctCurrentActivity(CtripBaseActivity activity) {
                FoundationContextHolder.correctCurrentActivity(activity);
            }

            @Override
            public void checkToSetCookie() {

            }

            @Override
            public boolean syncLoadScript() {
                // Always true, so the container is told to load scripts synchronously.
                return true;
            }

            public boolean ignoreSoLibLoadFailed() {
                return false;
            }

            @Override
            public CRNActivityShadow getCRNActivityShadow() {
                return new CtripCRNActivityShadow();
            }

            @Override
            public Application getApplication() {
                return FoundationContextHolder.getApplication();
            }

            @Override
            public Activity getCurrentActivity() {
                return FoundationContextHolder.getCurrentActivity();
            }

            @Override
            public CRNInstancePool.ReuseInstanceConfig getReuseInstanceConfig() {
                try {
                    // The category key is used exactly as spelled; the config's raw content is
                    // parsed as JSON into ReuseInstanceConfig.
                    CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNReuseInstaceSwitch");
                    if (mobileConfigModel != null) {
                        return JsonUtils.parse(mobileConfigModel.configContent, CRNInstancePool.ReuseInstanceConfig.class);
                    }
                } catch (Throwable t) {
                }
                // Reached when the config is missing or parsing throws, so instance reuse settings
                // fall back to whatever the pool does with null.
                return null;
            }

            @Override
            public NativeCRNHTTPClientModule.CRNHttpListener getCRNNetworkHook() {
                return null;
            }

            @Override
            public NativeChannelModule.ChannelInfo getChannelInfo() {
                // A new ChannelInfo built with its default constructor on every call; no channel
                // values are filled in here.
                return new NativeChannelModule.ChannelInfo();
            }

            @Override
            public boolean disableDebugIconForAutoTest(Activity activity) {
                return false;
            }

            @Override
            public boolean isAutoTestConfig() {
                return false;
            }

            @Override
            public boolean blockUBTLogByProductName(Map<String, ?> productNamePage) {
                return false;
            }
        }, new CRNGlobalConfig.CRNUiCallback() {
            @Override
            public String getLoadingText() {
                // Fixed text shown while a page loads; it is not localised through this callback.
                return "努力加载中...";
            }

            @Override
            public int getCRNLoadingViewResId() {
                // The loading, fragment and activity layouts all come from RnLayouts resource ids.
                return RnLayouts.rn_loading_view;
            }

            @Override
            public String getCRNKeyboardInputFinishText() {
                return "";
            }

            @Override
            public int getCRNFragmentLayoutResId() {
                return RnLayouts.rn_base_fragment_view;
            }

            @Override
            public int getCRNActivityLayoutResId() {
                return RnLayouts.rn_activity_common;
            }

            @Override
            public String getToastPermissionMsg() {
                // The permission message is built by joining two fixed string pieces.
                return "您已关闭了System_Alert_window访问权限，" + "为了保证功能的正常使用，请前往系统设置页面开启";
            }

            @Override
            public String getRetryText() {
                return "重试";
            }

            @Override
            public String getLoadingFailedText() {
                return "页面加载失败，请稍候重试";
            }

            @Override
            public String getLoadingFailFeedbackText() {
                return "";
            }

            // A class name containing "RN" (case-sensitive) is checked first, so a name matching
            // both tests only reports a CRN load failure. Non-Activity contexts are ignored and exceptions
            // are swallowed.
            @Override
            public void onShowError(Context activity) {
                // A null context also fails the instanceof test, so only real activities go on to
                // the class-name checks.
                if (activity == null || !(activity instanceof Activity)) {
                    return;
                }
                try {
                    if (activity.getClass().getName().contains("RN")) {
                        PageWatchManager.getInstance().onCrnLoadFail((Activity) activity);
                    } else if (UrlTextUtil.normalize(activity.getClass().getName()).contains("h5") || UrlTextUtil.normalize(activity.getClass().getName()).contains("hybrid")) {
                        UIWatchManager.getInstance().onH5LoadFail((Activity) activity);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void showMaskView(Activity activity, NativeLoadingModule.MaskOptions options, NativeLoadingModule.BackListener imageCallBack) {
                // Showing and hiding the mask both go through CRNMaskViewHelper, which gets the
                // caller's options and back listener.
                CRNMaskViewHelper.showMaskView(activity, options, imageCallBack);
            }

            @Override
            public void showIconView(Activity activity, String s, ReadableMap readableMap, Callback callback) {

            }

            @Override
            public void showIconicLoadingV2(Activity activity, NativeLoadingModule.MaskOptions o, NativeLoadingModule.BackListener s) {

            }

            @Override
            public void hideMaskView(Activity activity, String s, ReadableMap readableMap, Callback callback) {
                // Only the activity is used; the string, map and callback arguments are ignored.
                CRNMaskViewHelper.hideMaskView(activity);
            }

            @Override
            public void hideIconView(Activity activity, String s, ReadableMap readableMap, Callback callback) {

            }

            @Override
            public void hideIconicLoadingV2(Activity activity, String s, ReadableMap readableMap, Callback callback) {

            }

            public void clearMaskAndDialogs(Activity activity) {
            }


        }, new CRNGlobalConfig.CRNNavigator() {

            @Override
            public void handleCRNProfile(Activity activity) {
                // Opens the CRN profile tool through the Bus handler for this key.
                Bus.callData(activity, "qrcode/crnProfileTool");
            }

            @Override
            public boolean openUrl(Context context, String url, String bundleKey) {
                // Routing goes through CTRouter, whose boolean result is passed back unchanged.
                return CTRouter.openUri(context, url, bundleKey);
            }

            @Override
            public void logCRNPage(String productName) {
            }

            @Override
            public PagePopHandler getPageManager() {
                // The page manager is the shared CtripPageManager instance, which serves as the
                // PagePopHandler.
                return CtripPageManager.instance();
            }

            @Override
            public void gotoHome(Activity activity) {
                // The home screen is named by class string, so an activity with that name must
                // exist in the app or startActivity throws.
                Intent tIntent = new Intent();
                tIntent.setClassName(FoundationContextHolder.getContext(), "com.ctripfinance.atom.home.activity.UCHomeActivity");
                // FLAG_ACTIVITY_NEW_TASK is set because the start uses the holder's context rather
                // than the passed activity, and Android requires the flag when starting from a
                // context that is not an Activity.
                tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FoundationContextHolder.getContext().startActivity(tIntent);
            }


        });
        // CRNConfig's callers get the same host answers through its context, UI and router configs.
        CRNConfig.init(new CRNHostContextConfig(), new CRNHostUIConfig(), new CRNHostRouterConfig());
        // The page watch of every screen, CRN pages (the CRN activities) reported as such.
        PageWatchManager.getInstance().init(FoundationContextHolder.getApplication(),
                new PageWatchManager.WatchConfigBuilder().addExcludedClass(CRNBaseActivityV2.class).build(), null);

        // Sends the CRN side's tracking calls to the app's UBT utilities; page info comes from the
        // current page.
        UbtLogFacade.setDelegate(new UbtLogFacade.Tracker() {
            @Override
            public Map<String, String> getUBTPageInfo() {
                return UBTLogPrivateUtil.getCurrentPageInfo();
            }

            @Override
            public void logMetrics(String key, Map<String, Object> tags) {
                // Plain metrics are logged with a value of 1, so each call counts as one event;
                // logNumberMetrics passes its value through.
                UBTLogUtil.logMetric(key, 1, tags);
            }

            @Override
            public void logNumberMetrics(String key, double value, Map<String, Object> tags) {
                UBTLogUtil.logMetric(key, value, tags);
            }

            @Override
            public void logDevTrace(String key, Map<String, Object> data) {
                UBTLogUtil.logDevTrace(key, data);
            }
        });

        // The plugins in CRNPackageRegistry are also registered with CallbackHelper, so callbacks
        // can reach them.
        CallbackHelper.getInstance().registerPlugins(CRNPackageRegistry.getCRNPlugins());
        // The React hosts the preloads build serve the registry's packages.
        CRNInstanceManagerV2.setReactPackagesSource(CRNPackageRegistry::getReactPackages);

        // Page ids come from the CRN URL's product name. Activities that are not CRNBaseActivity,
        // or have no URL, yield null, so the holder falls back to its other providers or none.
        FoundationContextHolder.setActivityPageIDProviders(new FoundationContextHolder.ActivityPageIDProvider() {
            @Override
            public String getPageIDForActivity(Activity activity) {
                CRNURL url = null;
                if (activity instanceof CRNBaseActivity) {
                    url = ((CRNBaseActivity) activity).getCRNURL();
                }
                return url != null ? url.getProductName() : null;
            }
        });

        // Pre-render configuration is loaded only after the host delegate above is in place.
        CRNGlobalConfig.loadPreRenderConfig(false);

        // The drawable and local file resolvers and the status-bar callback are installed before
        // any page can ask for images or status-bar changes.
        setLocalResourceHandler();
        setLocalAssetsResourceHandler();
        setStatusbarContentHandleCallback();

        // Unlike loadLibrary, this load is not wrapped in try/catch, so a missing library throws
        // UnsatisfiedLinkError out of initCRN.
        System.loadLibrary("c++_shared");
        CRNGlobalConfig.needsAndroidXFix(null);
        initCRNImageUrlHandler();
        CRNInspectImageConfig();
        // Runs last; the isFlagSet guard keeps a second initCRN from writing the flags again.
        overrideReactNativeFlag();
    }

    private static void initCRNImageUrlHandler() {
        // The image loader does nothing with bundle resources and returns null from both URL
        // methods, so no UBT data is read from or removed from image URLs here.
        FontRegistry.setImageLoader(new ImageLoader() {
            @Override
            public void handleBundleResource(String path, String url, String extra) {

            }

            @Override
            public HashMap<String, String> getUrlUBTDataToHashMap(String imageUrl) {
                return null;
            }

            @Override
            public String deleteUBTQueryParamsInImageUrl(String imageUrl, Map<String, String> decodeParameterMap) {
                return null;
            }
        });
    }

    /**
     * One-time setup: it installs the keyboard dialog provider, the image URI resolver and the Bus
     * plugins, then sets configFlag. Calls after a full success return at once.
     */
    public static void initConfigIfNeed() {
        if (configFlag) {
            return;
        }

        // Each setup step is timed between a Tick.start and Tick.end pair with its own label.
        Tick.start("CRN-setKeyboardDialogProvider");
        CRNKeyboardEditText.setKeyboardDialogProvider(new CRNKeyboardEditText.KeyboardDialogProvider() {
            @Override
            public Dialog initDialog(CRNKeyboardEditText nativeInputText, View rootView, String keyboardType, List<String> customButtons, CRNKeyboardDialog.KeyboardVisibilityListener onVisiableListener) {
                // These defaults apply to any keyboardType not matched below: the identity
                // keyboard type with the common_symbols layout.
                CtripKeyboardType mKeyboardType = CtripKeyboardType.SOFT_KEYBOARD_IDENTITY;
                int layoutRes = ResourceIds9.common_symbols;
                // keyboardType must not be null, because a switch on a null String throws
                // NullPointerException.
                switch (keyboardType) {
                    case "ctrip-identity": {
                        layoutRes = KeyboardXmlIds.common_keyboard_num_x;
                        mKeyboardType = CtripKeyboardType.NUMBER_X;
                        break;
                    }
                    case "ctrip-number": {
                        layoutRes = KeyboardXmlIds.common_keyboard_num;
                        mKeyboardType = CtripKeyboardType.NUMBER;
                        break;
                    }
                    case "ctrip-number-and-capital": {
                        layoutRes = KeyboardXmlIds.common_keyboard_num_abc;
                        mKeyboardType = CtripKeyboardType.NUMBER_ABC;
                        break;
                    }
                    case "ctrip-decimal": {
                        layoutRes = KeyboardXmlIds.common_keyboard_num_dot;
                        mKeyboardType = CtripKeyboardType.NUMBER_DOT;
                        break;
                    }
                    // With no break, a null payment dialog leaves the switch with the defaults
                    // untouched, so "ctrip-finance-payment" falls back to the identity-type
                    // keyboard built below.
                    case "ctrip-finance-payment": {
                        Dialog result = getFinancePaymentDialog(nativeInputText, onVisiableListener);
                        if (result != null) {
                            return result;
                        }
                    }
                }
                // Built from the input view's context, with the chosen layout, type and custom
                // buttons; the cast below relies on this being a CtripKeyboardDialog.
                Dialog mKeyboardDialog = new CtripKeyboardDialog(
                        nativeInputText.getContext(),
                        StyleRes.CtripKeyboardDialog,
                        TabLayoutIds.common_keyboardview_layout,
                        nativeInputText,
                        rootView,
                        layoutRes,
                        mKeyboardType,
                        customButtons);
                // Back press and a touch outside both close the keyboard.
                mKeyboardDialog.setCancelable(true);
                mKeyboardDialog.setCanceledOnTouchOutside(true);

                ((CtripKeyboardDialog) mKeyboardDialog).setOnVisiableListener(new CtripKeyboardDialog.OnVisiableListener() {
                    @Override
                    public void onShow() {
                        if (onVisiableListener != null) {
                            onVisiableListener.onShow();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (onVisiableListener != null) {
                            onVisiableListener.onDismiss();
                        }
                    }

                    @Override
                    public void onInputFinish() {
                        if (onVisiableListener != null) {
                            onVisiableListener.onInputFinish();
                        }
                    }
                });
                return mKeyboardDialog;
            }
        });
        Tick.end();
        Tick.start("CRN-seCRNImageResourceHandler");
        FontRegistry.setUriResolver(new UriMapper() {
            @Override
            public Uri resolveUri(Uri jsUri, HashMap<String, String> headers) {
                if (jsUri == null) {
                    return jsUri;
                }
                try {
                    String uriString = jsUri.toString();
                    if (uriString.startsWith("http") || uriString.startsWith("https")) {
                        String imageUrl = ImageLoaderUrlTransUtil.transCRNImageUrl(uriString, headers);
                        // Each rewritten image URL is written to the log before it is parsed back
                        // into a Uri.
                        LogUtil.e("CRNImage:" + imageUrl);
                        return Uri.parse(imageUrl);
                    }
                } catch (Exception e) {
                    // A failed rewrite is printed and falls through to the null return below.
                    e.printStackTrace();
                }
                return null;
            }
        });
        Tick.end();
        // The Bus plugins start after the keyboard and image hooks and just before the flag is
        // set.
        CRNBusObject.initPlugins();
        configFlag = true;
    }

    /**
     * Asks the payment Bus handler for a keyboard; a result that is null or not a Dialog gives
     * null. On show and dismiss it sends keyboardDidShow or keyboardDidHide to JS, then calls the
     * CRN listener.
     */
    private static Dialog initFinancePaymentKeyboard(CRNKeyboardEditText nativeInputText, CRNKeyboardDialog.KeyboardVisibilityListener onVisiableListener) {
        final Object result = Bus.callData(nativeInputText.getContext(), "payment/initKeyboard", nativeInputText.getContext(), nativeInputText);
        if (result != null && result instanceof Dialog) {
            Dialog mKeyboardDialog = (Dialog) result;
            mKeyboardDialog.setCancelable(true);
            mKeyboardDialog.setCanceledOnTouchOutside(true);
            // Setting this listener replaces any dismiss listener the payment side had set on the
            // dialog.
            mKeyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    final WritableMap event = Arguments.createMap();
                    final WritableMap coords = Arguments.createMap();
                    // Hiding reports a zero-size keyboard with no animation time, so JS keyboard
                    // listeners see it as gone right away.
                    coords.putDouble("height", 0);
                    coords.putDouble("width", 0);
                    event.putMap("endCoordinates", coords);
                    event.putString("easing", "keyboard");
                    event.putDouble("duration", 0);

                    // The event goes out only if the input view belongs to a React context;
                    // otherwise only the CRN listener hears of the dismissal.
                    ReactContext reactContext = UIManagerHelper.getReactContext(nativeInputText);
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("keyboardDidHide", event);
                    }

                    if (onVisiableListener != null) {
                        onVisiableListener.onDismiss();
                    }
                }
            });

            // Setting this listener replaces any show listener the payment side had set on the
            // dialog.
            mKeyboardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (result != null && result instanceof Dialog) {
                        int mPreHeight = 0;
                        int mPreWidth = 0;
                        // The decor view's size is measured in pixels once the dialog is shown and
                        // converted to dp below; at a density of 2.0, a 600 px high keyboard is
                        // reported as 300.
                        mPreWidth = ((Dialog) result).getWindow().getDecorView().getWidth();
                        mPreHeight = ((Dialog) result).getWindow().getDecorView().getHeight();
                        final WritableMap event = Arguments.createMap();
                        final WritableMap coords = Arguments.createMap();
                        coords.putDouble("height", PixelUtil.toDIPFromPixel(mPreHeight));
                        coords.putDouble("width", PixelUtil.toDIPFromPixel(mPreWidth));
                        event.putMap("endCoordinates", coords);
                        event.putString("easing", "keyboard");
                        event.putDouble("duration", 0);

                        ReactContext reactContext = UIManagerHelper.getReactContext(nativeInputText);
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("keyboardDidShow", event);
                        }
                    }
                    // The CRN listener is told after the JS event, and even when no React context
                    // was found.
                    if (onVisiableListener != null) {
                        onVisiableListener.onShow();
                    }
                }
            });

            return mKeyboardDialog;
        }

        return null;
    }

    /**
     * Any Throwable is swallowed, so a failed SoLoader.init only shows up later when native code
     * loads. SoLoader.init also hands NativeLoader its SoLoader delegate; if init throws, that
     * delegate is never set.
     */
    public static void loadLibrary() {
        // Called at the start of initCRN, before any React Native native code runs.
        try {
            // React Native 0.74 ships its libraries unmerged, so no merged-library mapping is given.
            SoLoader.init(FoundationContextHolder.getApplication(), false);
        } catch (Throwable t) {
        }
    }

    /**
     * Stays 0 until overrideReactNativeFlag has written the flags, then 1; volatile makes the new
     * value visible to other threads.
     */
    static volatile int isFlagSet = 0;

    public static void overrideReactNativeFlag() {
        // Only the first call writes the flags; later calls find isFlagSet at 1 and do nothing.
        if (isFlagSet == 0) {
            // Turns on bridgeless mode, the Fabric renderer, TurboModules and their interop
            // layers. useTurboModuleInterop keeps its default.
            // React Native 0.74 keeps these switches in ReactFeatureFlags; it has no flag for
            // retaining event emitters during gestures.
            ReactFeatureFlags.enableBridgelessArchitecture = true;
            ReactFeatureFlags.unstable_useFabricInterop = true;
            ReactFeatureFlags.enableFabricRenderer = true;
            ReactFeatureFlags.useTurboModules = true;
            isFlagSet = 1;
        }
    }

    private static void setLocalAssetsResourceHandler() {
        FontRegistry.setResourceResolver(new UriResolver() {
            @Override
            public Uri resolveResource(Context context, Uri jsUri) {
                String resourceName = jsUri.getPath();
                if (resourceName != null) {
                    File file = new File(resourceName);
                    if (file != null && file.exists()) {
                        return Uri.parse("file://" + resourceName);
                    }
                }
                return Uri.EMPTY;
            }
        });
    }

    private static void setLocalResourceHandler() {
        CRNGlobalConfig.setCRNLocalSourceHandler(new CRNLocalSourceHandler() {
            // The package map is read once, when the handler is created, so later changes to the
            // registry's map object are the only updates it sees.
            HashMap<String, String> resourceMap = CRNPackageRegistry.getBundlePackageMap();

            // Searches each registered bundle package for a drawable with this name and returns
            // the first non-zero id. It returns 0 when the map or context is null or no package
            // has the drawable. HashMap order is unspecified, so when several packages share a
            // drawable name, which one wins is not fixed.
            @Override
            public int resolveResourceId(Context context, String name) {

                if (resourceMap != null && context != null) {
                    Iterator<String> iterator = resourceMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Map<String, String> tags = new HashMap<>();
                        if (key != null && resourceMap.get(key) != null) {
                            tags.put("package", resourceMap.get(key));
                        }
                        tags.put("name", name);
                        tags.put("from", "CRNInstanceManager_resolveResourceId");
                        // A dev trace is logged for every package tried, not just the one that
                        // matches.
                        UBTLogUtil.logDevTrace("base_rn_call_method", tags);
                        // The package comes from the map's value; if that value is null, the tags
                        // simply lack "package" and the lookup is still made.
                        int tResId = context.getResources().getIdentifier(name, "drawable", resourceMap.get(key));
                        if (tResId != 0) {
                            return tResId;
                        }
                    }
                }
                return 0;
            }
        });
    }

    public static void setStatusbarContentHandleCallback() {
        // Status-bar text colour changes are applied only on the main thread; calls from other
        // threads are dropped, not posted.
        FontRegistry.setDownloader(new Downloader() {
            public void handledCRNStatusContent(boolean isDarkStatusbarContent) {
                if (ThreadUtils.isMainThread()) {
                    CtripStatusBarUtil.setStatusBarTextColorIsDark(isDarkStatusbarContent);
                }
            }
        });
    }


    /**
     * Every lifecycle call only defers to the base fragment shadow; nothing is added here.
     */
    public static class CtripCRNFragmentShadow extends CRNFragmentShadow {
        @Override
        public void onStart(Fragment fragment) {
            super.onStart(fragment);
        }

        @Override
        public void onStop(Fragment fragment) {
            super.onStop(fragment);
        }

        /**
         * Private, so instances come only from getCRNFragmentShadow.
         */
        private CtripCRNFragmentShadow() {
        }
    }

}
