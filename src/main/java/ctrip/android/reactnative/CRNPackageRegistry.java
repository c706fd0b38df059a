/*
 * Assembles the React Native setup for the CRN host as static lists: native modules, CRN plugins,
 * React packages and view managers. Each list is made of fixed built-in instances followed by
 * extras from CRNGlobalConfig's host delegate. It also keeps a lazily built table from bundle
 * names to Java package names. registerModule fills a shared provider registry, guarded by locking
 * on the map itself. The module package from createModulePackage reads that registry on every
 * call, both in getModule and in its module-info map, so a provider registered under a built-in
 * name then replaces that module and its metadata.
 */
package ctrip.android.reactnative;

import android.text.TextUtils;

import com.brentvatne.react.ReactVideoViewManager;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.annotations.UnstableReactNativeAPI;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.blurview.BlurViewPackage;
import com.swmansion.reanimated.ReanimatedModule;
import com.swmansion.worklets.WorkletsModule;

import ctrip.android.reactnative.modules.NativeABTestModule;
import ctrip.android.reactnative.modules.NativeApplicationModule;
import ctrip.android.reactnative.modules.NativeBaseLocateModule;
import ctrip.business.crn.module.NativePermissionModule;
import ctrip.android.reactnative.modules.NativeBirthdayPickerModule;
import ctrip.android.reactnative.modules.NativeCRNEventModule;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeCRNNativeCallModule;
import ctrip.android.reactnative.modules.NativeCRNSSEClientModule;
import ctrip.android.reactnative.modules.NativeCallModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeDevelopModule;
import ctrip.android.reactnative.modules.NativeDeviceModule;
import ctrip.android.reactnative.modules.NativeDialogModule;
import ctrip.android.reactnative.modules.NativeEncryptModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.modules.NativeLocalLogModule;
import ctrip.android.reactnative.modules.NativeLogModule;
import ctrip.android.reactnative.modules.NativeMobileConfigModule;
import ctrip.android.reactnative.modules.NativeNotificationModule;
import ctrip.android.reactnative.modules.NativePackageModule;
import ctrip.android.reactnative.modules.NativePageModule;
import ctrip.android.reactnative.modules.NativeResourceModule;
import ctrip.android.reactnative.modules.NativeSOTPCookieModule;
import ctrip.android.reactnative.modules.NativeSOTPModule;
import ctrip.android.reactnative.modules.NativeScreenModule;
import ctrip.android.reactnative.modules.NativeScreenShotModule;
import ctrip.android.reactnative.modules.NativeScreenshotFeedbackModule;
import ctrip.android.reactnative.modules.NativeStorageModule;
import ctrip.android.reactnative.modules.NativeTimeModule;
import ctrip.android.reactnative.modules.NativeToastModule;
import ctrip.android.reactnative.modules.NativeUBTModule;
import ctrip.android.reactnative.modules.NativeZipPluginModule;
import ctrip.android.reactnative.packages.CRNBaseReactPackage;
import ctrip.android.reactnative.packages.RNSoundModule;
import ctrip.android.reactnative.plugins.CRNEnvPlugin;
import ctrip.android.reactnative.plugins.CRNKeepAwakePlugin;
import ctrip.android.reactnative.plugins.CRNLogPlugin;
import ctrip.android.reactnative.plugins.CRNToolsPlugin;
import ctrip.android.reactnative.views.LoadingViewManager;
import ctrip.android.reactnative.views.htmltext.HtmlTextManager;
import ctrip.android.reactnative.views.picker.PickerViewModule;
import ctrip.android.reactnative.views.recyclerview.RecyclerHeaderViewManager;
import ctrip.android.reactnative.views.recyclerview.RecyclerViewManager;
import ctrip.android.reactnative.views.scroll.QReactScrollableViewManager;
import ctrip.android.reactnative.views.scrollview.CRNScrollParentViewManager;
import ctrip.android.reactnative.views.scrollview.CustomScrollViewManager;
import ctrip.android.reactnative.views.scrollview.ScrollFooterManager;
import ctrip.android.reactnative.views.scrollview.ScrollHeaderManager;
import ctrip.android.reactnative.views.swipeview.SwipeViewManager;
import ctrip.android.reactnative.xagent.CTXAgentConsumerPlugin;
import ctrip.android.reactnative.xagent.CTXAgentProviderPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.A11yReactPackage;
import unnamed.SixthLibraryPackage;
import unnamed.SecondLibraryPackage;
import unnamed.NinthLibraryPackage;
import unnamed.ThirteenthLibraryPackage;
import unnamed.EighthLibraryPackage;
import unnamed.CRNModuleProvider;
import unnamed.EleventhLibraryPackage;
import unnamed.SeventhLibraryPackage;
import unnamed.FourthLibraryPackage;
import unnamed.TenthLibraryPackage;
import unnamed.ThirdLibraryPackage;
import unnamed.TwelfthLibraryPackage;
import unnamed.CRNNativePlugin;
import unnamed.FifthLibraryPackage;
import unnamed.FirstLibraryPackage;

/**
 * Holds only static members, so the provider registry and the cached bundle table are shared by
 * every caller rather than kept per instance.
 */
@UnstableReactNativeAPI
public class CRNPackageRegistry {

    /**
     * Maps a provider's name to the provider; registerModule stores only non-null providers under
     * non-empty names. Every read and write in this class synchronizes on this same map object,
     * and HashMap itself does no locking, so outside code touching it needs the same lock.
     */
    public static final Map<String, CRNModuleProvider> moduleRegistry = new HashMap<>();
    /**
     * Stays null until getBundlePackageMap first runs; the field is public and non-final, so
     * assigning it elsewhere changes what that method returns.
     */
    public static HashMap<String, String> bundlePackageMap;

    /**
     * Returns the live registry itself, so callers can lock on the returned object and so exclude
     * registerModule. The raw Map type forces the casts seen at the use sites.
     */
    public static Map getModuleRegistry() {
        return moduleRegistry;
    }

    /**
     * Builds a fresh list on each call, so each call yields new module instances bound to the
     * given context.
     */
    public static List<NativeModule> getNativeModules(ReactApplicationContext context) {
        List<NativeModule> list = new ArrayList<NativeModule>();
        // The four fixed modules come first, in this order, and the host's extra modules are
        // appended after them.
        list.addAll(
                Arrays.asList(
                        new PickerViewModule(context),
                        new RNSoundModule(context),
                        new ReanimatedModule(context),
                        new WorkletsModule(context)
                )
        );
        // The host delegate supplies app-specific modules for the same context; its whole result
        // is appended, with no check for names already in the list.
        list.addAll(
                CRNGlobalConfig.getHostDelegate().getExtNativeModules(context)
        );
        return list;
    }

    /**
     * Same pattern as getNativeModules: six fixed plugins, then whatever the host delegate
     * returns, in a new list of new plugin instances per call.
     */
    public static List<CRNNativePlugin> getCRNPlugins() {
        List<CRNNativePlugin> list = new ArrayList<CRNNativePlugin>();
        list.addAll(
                Arrays.asList(
                        new CRNToolsPlugin(),
                        new CRNEnvPlugin(),
                        new CTXAgentConsumerPlugin(),
                        new CTXAgentProviderPlugin(),
                        new CRNLogPlugin(),
                        new CRNKeepAwakePlugin()
                )
        );
        // Host plugins come after the built-ins, so anything that walks this list in order reaches
        // the built-ins first.
        list.addAll(CRNGlobalConfig.getHostDelegate().getExtCRNPlugins());
        return list;
    }

    /**
     * Returns new package instances on every call, with the React Native core package first, the
     * local and library packages next and the host's extra packages last.
     */
    public static List<ReactPackage> getReactPackages() {
        List<ReactPackage> list = new ArrayList<ReactPackage>();
        // createModulePackage() is called inside this list, so each call also builds a new module
        // package; all of those packages read the one static provider registry.
        list.addAll(
                Arrays.asList(
                        new MainReactPackage(),
                        new CRNBaseReactPackage(),
                        new FirstLibraryPackage(),
                        new SecondLibraryPackage(),
                        new ThirdLibraryPackage(),
                        new FourthLibraryPackage(),
                        new FifthLibraryPackage(),
                        new SvgPackage(),
                        new BlurViewPackage(),
                        new SixthLibraryPackage(),
                        new SeventhLibraryPackage(),
                        new EighthLibraryPackage(),
                        new NinthLibraryPackage(),
                        new TenthLibraryPackage(),
                        new EleventhLibraryPackage(),
                        new TwelfthLibraryPackage(),
                        new EleventhLibraryPackage(),
                        new A11yReactPackage(),
                        new ThirteenthLibraryPackage(),
                        createModulePackage()
                )
        );
        // Host packages are appended last, after the module package.
        list.addAll(
                CRNGlobalConfig.getHostDelegate().getExtReactPackages()
        );
        return list;
    }

    /**
     * Maps short bundle names to Java package names; for example, get("hotel") gives
     * "ctrip.android.hotel", and a name not listed gives null. The table is filled on the first
     * call and that same map is returned afterwards.
     */
    public static HashMap<String, String> getBundlePackageMap() {
        // Once built, or once assigned through the public field, the cached map is returned
        // unchanged.
        if (bundlePackageMap != null) {
            return bundlePackageMap;
        }
        // The returned object is the live cached map, so a caller that puts or removes entries
        // changes what later calls see.
        bundlePackageMap = new HashMap<>();
        // Each key is matched as a whole, so "hotelmap" maps to "ctrip.android.hotel.map" and not
        // to the "hotel" entry, even though it shares that prefix.
        bundlePackageMap.put("main", "ctrip.android.view");
        bundlePackageMap.put("publicproduct", "ctrip.android.publicproduct");
        bundlePackageMap.put("flight", "ctrip.android.flight");
        bundlePackageMap.put("flightdispatch", "ctrip.android.flight.dispatch");
        bundlePackageMap.put("flightusecar", "ctrip.android.flight.usecar");
        bundlePackageMap.put("flightpassenger", "ctrip.android.flight.passenger");
        bundlePackageMap.put("hotel", "ctrip.android.hotel");
        bundlePackageMap.put("hotelmap", "ctrip.android.hotel.map");
        bundlePackageMap.put("hotelorder", "ctrip.android.hotel.order");
        bundlePackageMap.put("hoteldetail", "ctrip.android.hotel.detail");
        bundlePackageMap.put("hoteltool", "ctrip.android.hotel.tool");
        bundlePackageMap.put("destination", "ctrip.android.destination");
        bundlePackageMap.put("qrcode", "ctrip.android.qrcode");
        bundlePackageMap.put("myctrip", "ctrip.android.myctrip");
        bundlePackageMap.put("login", "ctrip.android.login");
        bundlePackageMap.put("schedule", "ctrip.android.schedule");
        bundlePackageMap.put("schedulejan", "ctrip.android.schedule.jan");
        bundlePackageMap.put("train", "ctrip.android.train");
        bundlePackageMap.put("trainpart", "ctrip.android.train.part");
        bundlePackageMap.put("search", "ctrip.android.search");
        bundlePackageMap.put("voice", "ctrip.android.voice");
        bundlePackageMap.put("call", "ctrip.android.call");
        bundlePackageMap.put("chat", "ctrip.android.chat");
        bundlePackageMap.put("pay", "ctrip.android.pay");
        bundlePackageMap.put("translator", "ctrip.android.translator");
        bundlePackageMap.put("webdav", "ctrip.android.webdav");
        bundlePackageMap.put("tour", "ctrip.android.tour");
        bundlePackageMap.put("debug", "ctrip.android.debug");
        // "crn" maps to this class's own package.
        bundlePackageMap.put("crn", "ctrip.android.reactnative");
        return bundlePackageMap;
    }

    /**
     * Returns an anonymous lazy package: React Native asks it for modules by name through
     * getModule and learns from getReactModuleInfoProvider which names exist and what their flags
     * are. Each call makes a new package object, but every one of them reads the same static
     * registry.
     */
    public static BaseReactPackage createModulePackage() {
        return new BaseReactPackage() {
            // Resolves a name in two stages, a registered provider first and then an exact string
            // match against the built-in names; the first hit wins, and a built-in module is newly
            // constructed on every call. Example: with an empty registry, "Toast" passes the lock
            // block, matches its branch and returns a new NativeToastModule; after registerModule
            // with a provider named "Toast", the same call returns whatever that provider's
            // getModule gives.
            @Override
            public NativeModule getModule(String name, ReactApplicationContext reactContext) {
                // TextUtils.isEmpty is true for both null and "", so neither reaches the registry
                // or the name table; returning null tells the caller there is no such module.
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                // Registered providers take precedence over the built-in modules
                synchronized (getModuleRegistry()) {
                    // Holding the registry lock keeps a concurrent registerModule from changing
                    // the map between containsKey and get.
                    if (getModuleRegistry().containsKey(name)) {
                        // The provider's result is returned as-is, even if it is null; once a
                        // provider is registered under a name, the built-in module of that name is
                        // never reached.
                        return ((CRNModuleProvider) getModuleRegistry().get(name)).getModule(reactContext);
                    }
                }
                // Matching is exact and case-sensitive: "ScreenShot" and "ScreenshotFeedback" are
                // different modules, and "screenshot" matches nothing and falls through to the
                // final null.
                if ("ABTest".equals(name)) {
                    return new NativeABTestModule(reactContext);
                } else if ("Application".equals(name)) {
                    return new NativeApplicationModule(reactContext);
                } else if ("BirthdayPicker".equals(name)) {
                    return new NativeBirthdayPickerModule(reactContext);
                } else if ("Channel".equals(name)) {
                    return new NativeChannelModule(reactContext);
                } else if ("CRNEvent".equals(name)) {
                    return new NativeCRNEventModule(reactContext);
                } else if ("CRNHTTPClient".equals(name)) {
                    return new NativeCRNHTTPClientModule(reactContext);
                } else if ("CRNNativeCall".equals(name)) {
                    return new NativeCRNNativeCallModule(reactContext);
                } else if ("Develop".equals(name)) {
                    return new NativeDevelopModule(reactContext);
                } else if ("Device".equals(name)) {
                    return new NativeDeviceModule(reactContext);
                } else if ("Dialog".equals(name)) {
                    return new NativeDialogModule(reactContext);
                } else if ("Encrypt".equals(name)) {
                    return new NativeEncryptModule(reactContext);
                } else if ("Loading".equals(name)) {
                    return new NativeLoadingModule(reactContext);
                } else if ("Log".equals(name)) {
                    return new NativeLogModule(reactContext);
                } else if ("Notification".equals(name)) {
                    return new NativeNotificationModule(reactContext);
                } else if ("Package".equals(name)) {
                    return new NativePackageModule(reactContext);
                } else if ("Page".equals(name)) {
                    return new NativePageModule(reactContext);
                } else if ("Screen".equals(name)) {
                    return new NativeScreenModule(reactContext);
                } else if ("ScreenshotFeedback".equals(name)) {
                    return new NativeScreenshotFeedbackModule(reactContext);
                } else if ("ScreenShot".equals(name)) {
                    return new NativeScreenShotModule(reactContext);
                } else if ("SOTPCookie".equals(name)) {
                    return new NativeSOTPCookieModule(reactContext);
                } else if ("Storage".equals(name)) {
                    return new NativeStorageModule(reactContext);
                } else if ("Toast".equals(name)) {
                    return new NativeToastModule(reactContext);
                } else if ("UBT".equals(name)) {
                    return new NativeUBTModule(reactContext);
                } else if ("ZipPlugin".equals(name)) {
                    return new NativeZipPluginModule(reactContext);
                } else if ("MobileConfig".equals(name)) {
                    return new NativeMobileConfigModule(reactContext);
                } else if ("Call".equals(name)) {
                    return new NativeCallModule(reactContext);
                } else if ("Permission".equals(name)) {
                    // Permission's module comes from the ctrip.business.crn.module package, unlike
                    // the other built-ins here.
                    return new NativePermissionModule(reactContext);
                } else if ("Location".equals(name)) {
                    // The "Location" name is served by NativeBaseLocateModule.
                    return new NativeBaseLocateModule(reactContext);
                } else if ("NativeResource".equals(name)) {
                    return new NativeResourceModule(reactContext);
                } else if ("SOTP".equals(name)) {
                    return new NativeSOTPModule(reactContext);
                } else if ("TripTime".equals(name)) {
                    return new NativeTimeModule(reactContext);
                } else if ("CRNSSEClient".equals(name)) {
                    return new NativeCRNSSEClientModule(reactContext);
                } else if ("LocalLog".equals(name)) {
                    return new NativeLocalLogModule(reactContext);
                }
                // Any name that has no registered provider and is not listed above ends here.
                return null;
            }


            // A new provider object is returned each time, and its map is rebuilt on every
            // getReactModuleInfos call, so providers registered since the last call are picked up.
            @Override
            public ReactModuleInfoProvider getReactModuleInfoProvider() {
                return new ReactModuleInfoProvider() {

                    @Override
                    public Map<String, ReactModuleInfo> getReactModuleInfos() {
                        // Holds the built-in metadata first, and provider entries are merged in at
                        // the end. The keys are the same names getModule recognizes, so every
                        // built-in advertised here can also be created there.
                        Map<String, ReactModuleInfo> map = new HashMap<>();
                        // The five booleans follow the order of React Native's ReactModuleInfo
                        // constructor: canOverrideExistingModule, needsEagerInit, hasConstants,
                        // isCxxModule, isTurboModule. In this table the last three are always
                        // false, false, true, and only the first two vary between entries.
                        map.put(
                                "ABTest",
                                new ReactModuleInfo(
                                        "ABTest",
                                        "NativeABTestModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        // Application differs from ABTest only in the second flag, which asks for
                        // eager initialization instead of creation on first use. CRNNativeCall,
                        // Device, Page, Toast, UBT, Location and Permission have the same setting.
                        map.put(
                                "Application",
                                new ReactModuleInfo(
                                        "Application",
                                        "NativeApplicationModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "BirthdayPicker",
                                new ReactModuleInfo(
                                        "BirthdayPicker",
                                        "NativeBirthdayPickerModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Channel",
                                new ReactModuleInfo(
                                        "Channel",
                                        "NativeChannelModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "CRNEvent",
                                new ReactModuleInfo(
                                        "CRNEvent",
                                        "NativeCRNEventModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "CRNHTTPClient",
                                new ReactModuleInfo(
                                        "CRNHTTPClient",
                                        "NativeCRNHTTPClientModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "CRNNativeCall",
                                new ReactModuleInfo(
                                        "CRNNativeCall",
                                        "NativeCRNNativeCallModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Develop",
                                new ReactModuleInfo(
                                        "Develop",
                                        "NativeDevelopModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Device",
                                new ReactModuleInfo(
                                        "Device",
                                        "NativeDeviceModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Dialog",
                                new ReactModuleInfo(
                                        "Dialog",
                                        "NativeDialogModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Encrypt",
                                new ReactModuleInfo(
                                        "Encrypt",
                                        "NativeEncryptModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Loading",
                                new ReactModuleInfo(
                                        "Loading",
                                        "NativeLoadingModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Log",
                                new ReactModuleInfo(
                                        "Log",
                                        "NativeLogModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Notification",
                                new ReactModuleInfo(
                                        "Notification",
                                        "NativeNotificationModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Package",
                                new ReactModuleInfo(
                                        "Package",
                                        "NativePackageModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Page",
                                new ReactModuleInfo(
                                        "Page",
                                        "NativePageModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Screen",
                                new ReactModuleInfo(
                                        "Screen",
                                        "NativeScreenModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "ScreenshotFeedback",
                                new ReactModuleInfo(
                                        "ScreenshotFeedback",
                                        "NativeScreenshotFeedbackModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "ScreenShot",
                                new ReactModuleInfo(
                                        "ScreenShot",
                                        "NativeScreenShotModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "SOTPCookie",
                                new ReactModuleInfo(
                                        "SOTPCookie",
                                        "NativeSOTPCookieModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Storage",
                                new ReactModuleInfo(
                                        "Storage",
                                        "NativeStorageModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Toast",
                                new ReactModuleInfo(
                                        "Toast",
                                        "NativeToastModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "UBT",
                                new ReactModuleInfo(
                                        "UBT",
                                        "NativeUBTModule",
                                        false,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "ZipPlugin",
                                new ReactModuleInfo(
                                        "ZipPlugin",
                                        "NativeZipPluginModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "MobileConfig",
                                new ReactModuleInfo(
                                        "MobileConfig",
                                        "NativeMobileConfigModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Call",
                                new ReactModuleInfo(
                                        "Call",
                                        "NativeCallModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        // Location and Permission are the only entries with the first flag also
                        // true, which lets them replace a module of the same name that another
                        // package provides.
                        map.put(
                                "Location",
                                new ReactModuleInfo(
                                        "Location",
                                        "NativeLocateModule",
                                        true,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "Permission",
                                new ReactModuleInfo(
                                        "Permission",
                                        "NativePermissionModule",
                                        true,
                                        true,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "NativeResource",
                                new ReactModuleInfo(
                                        "NativeResource",
                                        "NativeResourceModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "SOTP",
                                new ReactModuleInfo(
                                        "SOTP",
                                        "NativeSOTPModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "TripTime",
                                new ReactModuleInfo(
                                        "TripTime",
                                        "NativeTimeModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "CRNSSEClient",
                                new ReactModuleInfo(
                                        "CRNSSEClient",
                                        "NativeCRNSSEClientModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        map.put(
                                "LocalLog",
                                new ReactModuleInfo(
                                        "LocalLog",
                                        "NativeLocalLogModule",
                                        false,
                                        false,
                                        false,
                                        false,
                                        true
                                )
                        );
                        // Uses the same lock as registerModule and getModule, so both loops below
                        // see one unchanging registry.
                        synchronized (CRNPackageRegistry.getModuleRegistry()) {
                            // The first pass drops every built-in entry whose name also has a
                            // registered provider. Example: with providers "Toast" and "Foo", the
                            // built-in "Toast" entry is removed, and "Foo" is passed over because
                            // it is not in the map.
                            try {
                                Iterator iterator = CRNPackageRegistry.getModuleRegistry().entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    // Keys are cast to CharSequence here and to String below;
                                    // registerModule inserts only the String returned by getName.
                                    if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && map.containsKey(entry.getKey())) {
                                        map.remove(entry.getKey());
                                    }
                                }
                            } catch (Exception e) {
                                // 异常忽略
                            }
                            // The second pass adds each provider's own info under its registered
                            // name. Continuing the example, "Toast" and "Foo" both end up with
                            // provider metadata, so the final map holds all built-ins plus all
                            // providers, and a provider wins on a shared name.
                            Iterator providerIterator = CRNPackageRegistry.getModuleRegistry().entrySet().iterator();
                            while (providerIterator.hasNext()) {
                                Map.Entry providerEntry = (Map.Entry) providerIterator.next();
                                // registerModule never stores a null provider or an empty name, so
                                // this check only matters for entries put into the public field by
                                // other code.
                                if (!TextUtils.isEmpty((CharSequence) providerEntry.getKey()) && providerEntry.getValue() != null) {
                                    // Whatever getReactModuleInfo returns is stored directly, so a
                                    // provider's flags fully replace the built-in ones for that
                                    // name.
                                    map.put((String) providerEntry.getKey(), ((CRNModuleProvider) providerEntry.getValue()).getReactModuleInfo());
                                }
                            }
                        }
                        // The returned map is a new HashMap built in this call, so changing it
                        // does not affect the registry.
                        return map;
                    }
                };
            }
        };
    }

    /**
     * Eleven fixed view managers come first, then the host's extras for this context, in a new
     * list of new instances per call.
     */
    public static List<ViewManager> getViewManagers(ReactApplicationContext context) {
        List<ViewManager> list = new ArrayList<ViewManager>();
        list.addAll(
                Arrays.asList(
                        new HtmlTextManager(),
                        new SwipeViewManager(),
                        new LoadingViewManager(),
                        new RecyclerHeaderViewManager(),
                        new RecyclerViewManager(),
                        new QReactScrollableViewManager(),
                        new ReactVideoViewManager(),
                        new CustomScrollViewManager(),
                        new ScrollHeaderManager(),
                        new ScrollFooterManager(),
                        new CRNScrollParentViewManager()
                )
        );
        // Host view managers are appended after the built-ins, with no check for names already
        // present.
        list.addAll(
                CRNGlobalConfig.getHostDelegate().getExtViewManagers(context)
        );
        return list;
    }

    // Registers a provider under its name, replacing any earlier one
    public static void registerModule(CRNModuleProvider provider) {
        // A null provider, or one whose getName is null or empty, is ignored without any signal.
        // getName is called several times here, so it has to return the same name each time for
        // the check, remove and put to use one key.
        if (provider != null && !TextUtils.isEmpty(provider.getName())) {
            // The local alias is the same object as moduleRegistry, so this lock is the one
            // getModule and getReactModuleInfos take.
            Map registry = moduleRegistry;
            synchronized (registry) {
                // Together with the put below, this makes the latest provider registered under a
                // name replace the earlier one; registering two providers named "Toast" leaves
                // only the second.
                if (registry.containsKey(provider.getName())) {
                    registry.remove(provider.getName());
                }
                registry.put(provider.getName(), provider);
            }
        }
    }
}
