/*
 * Abstract React Native module registered under NAME with one blocking synchronous method for a
 * subclass to implement. JS calls installTurboModule and gets a boolean back directly.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeReanimatedModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "ReanimatedModule";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeReanimatedModuleSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The JS thread blocks until this returns, and the boolean becomes the call's result in JS.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract boolean installTurboModule();
}
