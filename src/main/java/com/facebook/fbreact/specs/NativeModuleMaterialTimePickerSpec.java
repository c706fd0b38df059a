/*
 * Abstract React Native module registered under NAME, exposing open and dismiss for a subclass to
 * implement. Each method is asynchronous and delivers its result to JS by settling the Promise
 * passed as its last argument.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeModuleMaterialTimePickerSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "RNCMaterialTimePicker";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeModuleMaterialTimePickerSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * promise is the sole way this call reports back to JS.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void dismiss(Promise promise);

    /**
     * options comes as a keyed map from JS; no value is returned, so the outcome travels through
     * promise.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void open(ReadableMap options, Promise promise);
}
