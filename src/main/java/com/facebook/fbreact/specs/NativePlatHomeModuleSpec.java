/*
 * Abstract React Native module registered under NAME with one blocking synchronous method for a
 * subclass to implement. JS calls getContextInfo and receives the returned map inline.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePlatHomeModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "PlatHomeModule";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativePlatHomeModuleSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The JS thread waits until this returns; the WritableMap arrives in JS as a plain object.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract WritableMap getContextInfo();
}
