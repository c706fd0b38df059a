/*
 * Registers the web view with React Native. createViewManagers supplies the one view manager. The
 * module info provider describes RNCWebViewModule, so the module can be built later through
 * getModule by name rather than up front.
 */
package ctrip.business.crnwebview;

import com.facebook.fbreact.specs.NativeRNCWebViewModuleSpec;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web view component for CRN pages: the "RNCWebView" view and its "RNCWebViewModule"
 * TurboModule, made lazily when JS first asks for it.
 */
public class RNCWebViewPackage extends BaseReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Only the module's own name is served; any other name gets null.
        if (NativeRNCWebViewModuleSpec.NAME.equals(name)) {
            return new RNCWebViewModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                // A new map is built on each call, holding the one module entry.
                Map<String, ReactModuleInfo> map = new HashMap<>();
                // No override, lazy, no constants, a Java TurboModule.
                map.put(NativeRNCWebViewModuleSpec.NAME, new ReactModuleInfo(
                        NativeRNCWebViewModuleSpec.NAME,
                        RNCWebViewModule.class.getName(),
                        false,
                        false,
                        false,
                        false,
                        true));
                return map;
            }
        };
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The manager holds only constants, so one instance serves every web view it creates.
        return Collections.<ViewManager>singletonList(new RNCWebViewManager());
    }
}
