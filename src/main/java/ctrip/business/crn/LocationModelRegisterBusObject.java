/*
 * Registers a React Native module named "Location", backed by NativeLocateModule, with
 * CRNPackageRegistry when the bus receives the "crnlocationmodel/registerLocationModel" data job.
 * The anonymous provider creates the module on demand for a React context and describes it through
 * ReactModuleInfo. Other keys, async jobs and URL jobs do nothing.
 */
package ctrip.business.crn;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.crn.module.NativeLocateModule;

import unnamed.CRNModuleProvider;

public class LocationModelRegisterBusObject extends BusObject {

    public LocationModelRegisterBusObject(String key) {
        super(key);
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, BusObject.AsyncCallResultListener listener, Object... params) {

    }

    @Override
    public void doAsyncURLJob(Context context, String url,
                              BusObject.AsyncCallResultListener listener) {
    }

    //添加CRN
    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        // Putting the constant first makes a null bizName a no-match rather than an exception.
        // Every matching call registers another provider.
        if ("crnlocationmodel/registerLocationModel".equals(bizName)) {
            CRNPackageRegistry.registerModule(new CRNModuleProvider() {
                @Override
                public NativeModule getModule(ReactApplicationContext reactContext) {
                    // A new module is built for each context that asks, so no instance is shared
                    // between React contexts.
                    return new NativeLocateModule(reactContext);
                }

                @Override
                public String getName() {
                    return "Location";
                }

                @Override
                public ReactModuleInfo getReactModuleInfo() {
                    // getName() is reused so the registered name and the module info's name stay
                    // the same "Location"; the class name given is the simple name, not the fully
                    // qualified one.
                    return new ReactModuleInfo(
                            getName(),
                            NativeLocateModule.class.getSimpleName(),
                            false,
                            false,
                            false,
                            false,
                            true
                    );
                }
            });
        }
        // Returns true whether or not the key matched.
        return true;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
