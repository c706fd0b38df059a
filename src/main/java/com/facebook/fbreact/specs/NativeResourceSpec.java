/*
 * Abstract React Native module registered under NAME with one blocking synchronous method for a
 * subclass to implement. JS passes a keyed map to getConstantsV2 and receives a map back inline.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeResourceSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "NativeResource";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeResourceSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The JS thread waits for the return; params arrives as a ReadableMap and the WritableMap
     * result reaches JS as a plain object.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract WritableMap getConstantsV2(ReadableMap params);
}
