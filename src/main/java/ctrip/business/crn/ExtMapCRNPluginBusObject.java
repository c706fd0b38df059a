/*
 * Answers three bus data-job keys with map-related React Native extensions: native plugins, native
 * modules and view managers. The plugin list starts with three fixed map plugins, then tries to
 * add a long list of further plugins by class name through reflection. Only classes that exist,
 * can be built with a no-argument constructor and implement CRNNativePlugin are kept. Async and
 * URL jobs do nothing, and a key that matches none of the three returns Boolean true instead of a
 * list.
 */
package ctrip.business.crn;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.bus.BusObject;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerViewManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapModule;
import ctrip.android.map.adapter.crn.CRNAdapterMapViewManager;
import ctrip.business.crn.newmap.CRNMapPopupViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewStyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapV3StyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapViewManager;
import ctrip.business.crn.newmap.CRNMapViewV3BizTypePlugin;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CRNNativePlugin;

public class ExtMapCRNPluginBusObject extends BusObject {

    public ExtMapCRNPluginBusObject(String key) {
        super(key);
    }

    /**
     * Empty: the listener is never called, so async callers get no result.
     */
    @Override
    public void doAsyncDataJob(Context context, String bizName, BusObject.AsyncCallResultListener listener, Object... params) {

    }

    @Override
    public void doAsyncURLJob(Context context, String url,
                              BusObject.AsyncCallResultListener listener) {
    }

    //添加CRNpluign
    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        // bizName must not be null, because equals is called on it.
        if (bizName.equals("crnplugin/getMapExtCRNPlugins")) {

            List<CRNNativePlugin> crnPluginList = Arrays.asList(
                    new CRNMapProxyViewStyleHelperPlugin(),
                    new CRNMapV3StyleHelperPlugin(),
                    new CRNMapViewV3BizTypePlugin()
            );

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
            // optional plugins are appended; adding to the original would throw
            // UnsupportedOperationException.
            ArrayList<CRNNativePlugin> plugins = new ArrayList<>(crnPluginList);
            // Each name is tried on its own and appended in call order, so the list's size depends
            // on which of these classes are on the classpath. One missing or failing class does
            // not stop the rest.
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnSettingsPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnEncryptPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnL2CachePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnAppMailPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnCalendarPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnCleanPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnEvaluationPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnFeedbackPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnFirebasePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnHotelIndexPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnMapPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnMarketingPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnNavigationPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnPerformancePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnPreloadPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnCameraPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnFilePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnLocatePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnPhotosPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnPushPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnSharePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnThirdPartyLoginPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnThirdPartyPaymentPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnTrackingPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnUserPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnUtilPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnUtilForH5Container2Plugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnUtilForRemoteInteractionPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnVoIPPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnNavBarPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.CRNWingOnTabBarPlugin");
            // The app's React Native modules of com.norvavio.crn.plugins (CRNPlugin, the same
            // contract), which nothing else registers.
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnDatePlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnHttpPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnJumpToHybridPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnPushNotificationPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnUBTPlugin");
            addOptionalPlugin(plugins, "com.norvavio.crn.plugins.CRNWingOnUserPlugin");
            return plugins;
        } else if (bizName.equals("crnplugin/getMapExtNativeModules")) {
             // A new list on every call, so callers may modify it.
             return new ArrayList<>(Arrays.asList(new CRNAdapterMapModule((ReactApplicationContext) params[0])));
        } else if (bizName.equals("crnplugin/getExtViewManagers")) {
            // This list is fixed-size, unlike the module list, so a caller that adds or removes a
            // manager gets UnsupportedOperationException. Each call still creates six new manager
            // instances.
            return Arrays.<ViewManager>asList(
                    new CRNMapProxyViewManager(),
                    new CRNMapViewManager(),
                    new CRNMapPopupViewManager(),
                    new CRNAdapterMapViewManager(),
                    new CRNAdapterMapMarkerViewManager(),
                    new CRNAdapterMapMarkersContainerManager()
            );
        }
        // Any other key yields true rather than a list, so callers must check the returned type.
        return true;
    }

    /**
     * Builds the plugin by reflection and appends it only if it implements CRNNativePlugin; other
     * objects are dropped without a message. A missing class is skipped silently. Other failures
     * are printed and skipped, such as no no-argument constructor, an inaccessible constructor, or
     * an exception inside the constructor (wrapped in InvocationTargetException).
     */
    private void addOptionalPlugin(List<CRNNativePlugin> crnPluginList, String className) {
        try {
            // Class.forName also runs the class's static initializers. An Error thrown there is
            // not an Exception, so neither catch handles it and it propagates out of doDataJob.
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            Object instance = constructor.newInstance();
            if (instance instanceof CRNNativePlugin) {
                CRNNativePlugin plugin = (CRNNativePlugin) instance;
                crnPluginList.add(plugin);
            }
        } catch (ClassNotFoundException e) {
            // 插件类不存在，跳过
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object doURLJob(Context context, String url) {
        // Returns null for every url.
        return null;
    }
}
