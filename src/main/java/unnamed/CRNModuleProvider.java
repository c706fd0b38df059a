package unnamed;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

/**
 * A native module registered at run time with CRNPackageRegistry, under its name.
 */
public interface CRNModuleProvider {
    /**
     * The name CRNPackageRegistry registers the module under.
     */
    String getName();

    NativeModule getModule(ReactApplicationContext reactContext);

    /**
     * Module metadata that React reads without building the module.
     */
    ReactModuleInfo getReactModuleInfo();
}
