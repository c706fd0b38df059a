package unnamed;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import ctrip.android.bus.Bus;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.plugin.crn.module.NativeInputPannelModule;
import ctrip.business.plugin.crn.module.NativePhotoBrowserModule;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.crn.module.NativeVideoPlayerModule;
import ctrip.business.videoupload.plugin.NativeVideoSplitUploadModule;

/**
 * The business TurboModules that no package lists: each is registered with CRNPackageRegistry
 * under its JS name, and a new instance is made for each React context that asks for it.
 */
public class BusinessTurboModules {

    /**
     * Makes one module for a React context.
     */
    private interface ModuleFactory {
        /**
         * A constructor reference such as NativePhotoModule::new fits this shape.
         */
        NativeModule create(ReactApplicationContext reactContext);
    }

    /**
     * Registering again replaces the earlier providers, so a repeated call is harmless.
     */
    public static void register() {
        // Each line pairs the module's JS name, its class (for ReactModuleInfo) and its
        // constructor.
        register(NativeInputPannelModule.NAME, NativeInputPannelModule.class, NativeInputPannelModule::new);
        register(NativePhotoBrowserModule.NAME, NativePhotoBrowserModule.class, NativePhotoBrowserModule::new);
        register(NativePhotoModule.NAME, NativePhotoModule.class, NativePhotoModule::new);
        register(NativeVideoPlayerModule.NAME, NativeVideoPlayerModule.class, NativeVideoPlayerModule::new);
        register(NativeVideoSplitUploadModule.NAME, NativeVideoSplitUploadModule.class, NativeVideoSplitUploadModule::new);
        // The map bundle's bus object registers its "Location" module (with map navigation) over
        // the base one.
        Bus.callData(null, "crnlocationmodel/registerLocationModel");
    }

    private static void register(final String name, final Class<? extends NativeModule> moduleClass, final ModuleFactory factory) {
        // The provider captures the name, class and factory and uses them each time the registry
        // asks it.
        CRNPackageRegistry.registerModule(new CRNModuleProvider() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                // A new instance on every call, so each React context gets its own module.
                return factory.create(reactContext);
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                // Same flags as the registry's own TurboModules: no override, lazy, a TurboModule.
                return new ReactModuleInfo(name, moduleClass.getSimpleName(), false, false, false, false, true);
            }
        });
    }
}
