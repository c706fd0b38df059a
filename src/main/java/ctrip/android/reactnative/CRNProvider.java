/*
 * Builds the React Native extension lists the bridge registers: plugins, native modules, packages
 * and view managers. It also holds a fixed map from module names to resource package names. Each
 * list method creates a new ArrayList on every call, fills it with freshly constructed built-in
 * instances in a fixed order, then appends whatever the context config adds, so built-ins always
 * come before external entries. The resource map instead is built once on first request and the
 * same static object is returned afterwards.
 */
package ctrip.android.reactnative;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.reactnative.packages.CRNABTestModule;
import ctrip.android.reactnative.packages.CRNBaseReactPackage;
import ctrip.android.reactnative.packages.CRNChannelEnv;
import ctrip.android.reactnative.packages.CRNDeviceModule;
import ctrip.android.reactnative.packages.CRNHTTPClient;
import ctrip.android.reactnative.packages.CRNMobileConfigModule;
import ctrip.android.reactnative.packages.CRNNativeCall;
import ctrip.android.reactnative.packages.CRNNativeResource;
import ctrip.android.reactnative.packages.CRNPageModule;
import ctrip.android.reactnative.packages.CRNSOTPClient;
import ctrip.android.reactnative.packages.CRNScreenModule;
import ctrip.android.reactnative.packages.CRNSotpCookieModule;
import ctrip.android.reactnative.packages.CRNStorageModule;
import ctrip.android.reactnative.packages.CRNUBTModule;
import ctrip.android.reactnative.packages.RNSoundModule;
import ctrip.android.reactnative.plugins.CRNABTestPlugin;
import ctrip.android.reactnative.plugins.CRNDevPlugin;
import ctrip.android.reactnative.plugins.CRNDevicePlugin;
import ctrip.android.reactnative.plugins.CRNEncryptPlugin;
import ctrip.android.reactnative.plugins.CRNEnvPlugin;
import ctrip.android.reactnative.plugins.CRNEventPlugin;
import ctrip.android.reactnative.plugins.CRNLoadingPlugin;
import ctrip.android.reactnative.plugins.CRNLogPlugin;
import ctrip.android.reactnative.plugins.CRNMobileConfigPlugin;
import ctrip.android.reactnative.plugins.CRNNotificationPlugin;
import ctrip.android.reactnative.plugins.CRNPackageInfoPlugin;
import ctrip.android.reactnative.plugins.CRNPagePlugin;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNScreenPlugin;
import ctrip.android.reactnative.plugins.CRNScreenShotPlugin;
import ctrip.android.reactnative.plugins.CRNSotpCookiePlugin;
import ctrip.android.reactnative.plugins.CRNStoragePlugin;
import ctrip.android.reactnative.plugins.CRNToastPlugin;
import ctrip.android.reactnative.plugins.CRNToolsPlugin;
import ctrip.android.reactnative.plugins.CRNUBTPlugin;
import ctrip.android.reactnative.plugins.CRNZipPlugin;
import ctrip.android.reactnative.views.LoadingViewManager;
import ctrip.android.reactnative.views.autoHeightWebview.AutoHeightWebViewManager;
import ctrip.android.reactnative.views.blur.BlurViewManager;
import ctrip.android.reactnative.views.gradient.LinearGradientManager;
import ctrip.android.reactnative.views.htmltext.HtmlTextManager;
import ctrip.android.reactnative.views.picker.PickerViewModule;
import ctrip.android.reactnative.views.recyclerview.RecyclerHeaderViewManager;
import ctrip.android.reactnative.views.recyclerview.RecyclerViewManager;
import ctrip.android.reactnative.views.scroll.QReactScrollableViewManager;
import ctrip.android.reactnative.views.scrollview.CustomScrollViewManager;
import ctrip.android.reactnative.views.scrollview.ScrollFooterManager;
import ctrip.android.reactnative.views.scrollview.ScrollHeaderManager;
import ctrip.android.reactnative.views.svg.SvgPackage;
import ctrip.android.reactnative.views.swipeview.SwipeViewManager;
import ctrip.android.reactnative.views.video.ReactVideoViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AddonReactPackage;
import unnamed.ComponentReactPackage;
import unnamed.CoreReactPackage;
import com.facebook.react.ReactPackage;
import unnamed.ExtraReactPackage;
import unnamed.FeatureReactPackage;
import unnamed.ModuleReactPackage;
import unnamed.PluginReactPackage;
import unnamed.SupportReactPackage;

/**
 * Static-only holder; every list method depends on CRNConfig.getContextConfig() returning a usable
 * config when it is called.
 */
public class CRNProvider {
    /**
     * 提供业务端插件
     *
     * @return 插件列表
     */
    public static List<CRNPlugin> providePlugins() {
        // A new list per call, so callers may add or remove entries without affecting one another.
        List<CRNPlugin> plugins = new ArrayList<CRNPlugin>();
        // Fresh plugin objects are made on each call, so two calls never share plugin state.
        plugins.addAll(Arrays.asList(
                new CRNPagePlugin(),
                new CRNABTestPlugin(),
                new CRNToastPlugin(),
                new CRNEncryptPlugin(),
                new CRNEnvPlugin(),
                new CRNLogPlugin(),
                new CRNNotificationPlugin(),
                new CRNMobileConfigPlugin(),
                new CRNDevPlugin(),
                new CRNScreenShotPlugin(),
                new CRNEventPlugin(),
                new CRNZipPlugin(),
                new CRNPackageInfoPlugin(),
                new CRNLoadingPlugin(),
                new CRNToolsPlugin(),
                new CRNUBTPlugin(),
                new CRNDevicePlugin(),
                new CRNSotpCookiePlugin(),
                new CRNStoragePlugin(),
                new CRNScreenPlugin()
        ));
        // Appended after the built-ins with no check for duplicates, so an external plugin of the
        // same kind sits alongside the built-in one; a null return would make addAll throw.
        plugins.addAll(CRNConfig.getContextConfig().getExtCRNPlugins());
        return plugins;
    }

    /**
     * 提供业务端生成列表
     *
     * @return 业务端提供的module列表
     */
    public static List<NativeModule> provideNativeModules(ReactApplicationContext reactContext) {
        // Every module is built with the context passed in, so the list belongs to that one React
        // context.
        List<NativeModule> modules = new ArrayList<NativeModule>();
        // Each call constructs new module instances, which suits a rebuilt React context needing
        // its own set.
        modules.addAll(Arrays.asList(
                new CRNNativeCall(reactContext),
                new CRNHTTPClient(reactContext),
                new CRNSOTPClient(reactContext),
                new CRNDeviceModule(reactContext),
                new CRNChannelEnv(reactContext),
                new CRNNativeResource(reactContext),
                new PickerViewModule(reactContext),
                new CRNABTestModule(reactContext),
                new CRNMobileConfigModule(reactContext) ,
                new CRNPageModule(reactContext),
                new CRNStorageModule(reactContext),
                new CRNUBTModule(reactContext),
                new CRNScreenModule(reactContext),
                new CRNSotpCookieModule(reactContext),
                new RNSoundModule(reactContext)
        ));
        // The same context is handed to the config so external modules bind to it too; duplicates
        // are not filtered.
        modules.addAll(CRNConfig.getContextConfig().getExtNativeModules(reactContext));
        return modules;
    }

    /**
     * 提供业务端生成的ReactPackage列表
     *
     * @return 业务端提供的ReactPackage列表
     */
    @SuppressWarnings("rawtypes")
    public static List<ReactPackage> provideReactPackages() {
        // Core and base packages lead the list, so anything registered later follows them.
        List<ReactPackage> reactPackages = new ArrayList<ReactPackage>();
        // Ten built-in packages in a fixed order; entries later in the list come after earlier
        // ones during registration.
        reactPackages.addAll(Arrays.asList(
                new CoreReactPackage(),
                new CRNBaseReactPackage(),
                new SvgPackage(),
                new AddonReactPackage(),
                new ComponentReactPackage(),
                new ExtraReactPackage(),
                new FeatureReactPackage(),
                new ModuleReactPackage(),
                new PluginReactPackage(),
                new SupportReactPackage()
        ));
        // External packages come last; a null from the config would make addAll throw.
        reactPackages.addAll(CRNConfig.getContextConfig().getExtReactPackages());
        return reactPackages;
    }

    /**
     * 提供业务端普通View模块名
     *
     * @param reactContext reactContext
     * @return 提供业务端普通View模块名列表
     */
    public static List<ViewManager> provideViewManagers(ReactApplicationContext reactContext) {
        // View managers are built without the context, unlike the modules, but the context is
        // still passed to the config below.
        List<ViewManager> viewManagers = new ArrayList<ViewManager>();
        // Thirteen built-in managers, each a new instance per call.
        viewManagers.addAll(Arrays.asList(
                new HtmlTextManager(),
                new SwipeViewManager(),
                new LoadingViewManager(),
                new RecyclerHeaderViewManager(),
                new RecyclerViewManager(),
                new BlurViewManager(),
                new QReactScrollableViewManager(),
                new LinearGradientManager(),
                new ReactVideoViewManager(),
                new CustomScrollViewManager(),
                new ScrollHeaderManager(),
                new ScrollFooterManager(),
                new AutoHeightWebViewManager()
        ));
        // Extra managers from the config are appended in the order the config returns them.
        viewManagers.addAll(CRNConfig.getContextConfig().getExtViewManagers(reactContext));
        return viewManagers;
    }

    /**
     * CRN模块与资源模块映射配置
     */
    public static HashMap<String, String> mResourceModuleConfigMap;

    /**
     * 读取模块配置，首次调用时创建并缓存
     *
     * @return 模块名Map，Key为模块名，Value为对应的资源模块包名
     */
    public static HashMap<String, String> provideResourceModuleConfig() {
        // A non-null map is returned as is, so later calls share the same object and see any
        // changes a caller made to it.
        if (mResourceModuleConfigMap != null)
            return mResourceModuleConfigMap;
        // Filled once here; being a HashMap, iteration order does not follow the order of the put
        // calls.
        mResourceModuleConfigMap = new HashMap<String, String>();
        // A repeated key in these puts would silently replace the earlier value, so each module
        // name must stay unique.
        mResourceModuleConfigMap.put("main", "ctrip.android.view");
        mResourceModuleConfigMap.put("publicproduct", "ctrip.android.publicproduct");

        // Feature areas are grouped: a base name plus sub-areas whose package names extend the
        // base package.
        mResourceModuleConfigMap.put("flight", "ctrip.android.flight");
        mResourceModuleConfigMap.put("flightdispatch", "ctrip.android.flight.dispatch");
        mResourceModuleConfigMap.put("flightusecar", "ctrip.android.flight.usecar");
        mResourceModuleConfigMap.put("flightpassenger", "ctrip.android.flight.passenger");

        // Hotel entries follow the same base-plus-sub-area pattern.
        mResourceModuleConfigMap.put("hotel", "ctrip.android.hotel");
        mResourceModuleConfigMap.put("hotelmap", "ctrip.android.hotel.map");
        mResourceModuleConfigMap.put("hotelorder", "ctrip.android.hotel.order");
        mResourceModuleConfigMap.put("hoteldetail", "ctrip.android.hotel.detail");
        mResourceModuleConfigMap.put("hoteltool", "ctrip.android.hotel.tool");

        // Destination sub-areas likewise nest under the base package.
        mResourceModuleConfigMap.put("destination", "ctrip.android.destination");
        mResourceModuleConfigMap.put("destinationschedule", "ctrip.android.destination.schedule");
        mResourceModuleConfigMap.put("destinationstrategy", "ctrip.android.destination.strategy");

        mResourceModuleConfigMap.put("qrcode", "ctrip.android.qrcode");
        mResourceModuleConfigMap.put("myctrip", "ctrip.android.myctrip");

        // Login and schedule entries; the schedule sub-area extends the schedule package.
        mResourceModuleConfigMap.put("login", "ctrip.android.login");
        mResourceModuleConfigMap.put("schedule", "ctrip.android.schedule");
        mResourceModuleConfigMap.put("schedulejan", "ctrip.android.schedule.jan");

        // Train and its sub-area.
        mResourceModuleConfigMap.put("train", "ctrip.android.train");
        mResourceModuleConfigMap.put("trainpart", "ctrip.android.train.part");

        mResourceModuleConfigMap.put("search", "ctrip.android.search");

        // Single-area modules with no sub-areas.
        mResourceModuleConfigMap.put("voice", "ctrip.android.voice");
        mResourceModuleConfigMap.put("call", "ctrip.android.call");
        mResourceModuleConfigMap.put("chat", "ctrip.android.chat");
        mResourceModuleConfigMap.put("pay", "ctrip.android.pay");
        mResourceModuleConfigMap.put("translator", "ctrip.android.translator");
        mResourceModuleConfigMap.put("webdav", "ctrip.android.webdav");
        mResourceModuleConfigMap.put("customerservice", "ctrip.android.customerservice");

        // Remaining standalone entries.
        mResourceModuleConfigMap.put("tour", "ctrip.android.tour");
        mResourceModuleConfigMap.put("debug", "ctrip.android.debug");
        // The "crn" key maps to this file's own package.
        mResourceModuleConfigMap.put("crn", "ctrip.android.reactnative");
        // The same instance is returned here and on every later call.
        return mResourceModuleConfigMap;
    }
}
