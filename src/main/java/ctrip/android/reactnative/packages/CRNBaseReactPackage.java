/*
 * Supplies React Native with this app's native modules and view managers by passing the context to
 * CRNPackageRegistry for both lists; the package keeps no state of its own.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.reactnative.CRNPackageRegistry;

import java.util.List;

public class CRNBaseReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return CRNPackageRegistry.getNativeModules(reactContext);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return CRNPackageRegistry.getViewManagers(reactContext);
    }
}
