/*
 * Abstract React Native module registered under NAME that a subclass completes by implementing
 * open and dismiss. Both report back to JS through a Promise argument, so each call stays pending
 * in JS until that Promise is settled.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeModuleMaterialDatePickerSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "RNCMaterialDatePicker";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeModuleMaterialDatePickerSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Takes no input besides promise, which carries the result back to JS.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void dismiss(Promise promise);

    /**
     * options is the keyed map passed from JS; promise is the only channel for the outcome.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void open(ReadableMap options, Promise promise);
}
