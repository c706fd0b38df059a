/*
 * Abstract React Native module registered under NAME with seven asynchronous entry points for a
 * subclass to implement. Every method takes a ReadableMap of options from JS and a Callback, and
 * the Callback is the only way a result returns. In React Native a Callback may be invoked only
 * once, so each call can deliver a single reply.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePhotoSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "Photo";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativePhotoSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * options is a keyed map from JS; the outcome goes back through callback rather than a return
     * value.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void imageEdit(ReadableMap options, Callback callback);

    @ReactMethod
    @CodegenMethod
    public abstract void imageMultiEdit(ReadableMap options, Callback callback);

    /**
     * Shares the options-plus-callback shape used by every method in this class.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void performTakePhoto(ReadableMap options, Callback callback);

    @ReactMethod
    @CodegenMethod
    public abstract void selectImage(ReadableMap options, Callback callback);

    @ReactMethod
    @CodegenMethod
    public abstract void selectImageAndVideo(ReadableMap options, Callback callback);

    @ReactMethod
    @CodegenMethod
    public abstract void selectVideo(ReadableMap options, Callback callback);

    /**
     * Like the others, it returns void, so JS waits on callback for any result.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void videoRecord(ReadableMap options, Callback callback);
}
