/*
 * Abstract React Native module, registered under NAME, that offers one key lookup in two forms.
 * getMobileConfig answers later through a Callback, while getMobileConfigSync hands a String
 * straight back to the caller.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeMobileConfigSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "MobileConfig";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeMobileConfigSpec(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    @CodegenMethod
    public abstract void getMobileConfig(String key, Callback callback);

    /**
     * With isBlockingSynchronousMethod the JS thread waits until this returns, and the String
     * becomes the call's result in JS.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract String getMobileConfigSync(String key);
}
