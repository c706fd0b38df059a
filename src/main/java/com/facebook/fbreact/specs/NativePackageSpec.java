/*
 * Abstract React Native module registered under NAME that offers one lookup keyed by packageName
 * in two forms. getPackageInfo answers later through a Callback; getPackageInfoSync returns a
 * WritableMap directly.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePackageSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "Package";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativePackageSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The result reaches JS through callback; a React Native Callback may be invoked only once.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void getPackageInfo(String packageName, Callback callback);

    /**
     * The JS thread blocks until this returns, and the returned WritableMap arrives in JS as a
     * plain object.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract WritableMap getPackageInfoSync(String packageName);
}
