/*
 * Abstract React Native module registered under NAME whose six void entry points a subclass must
 * implement. Arguments arrive as bridge types: photo and thumbnail lists as ReadableArray,
 * settings as ReadableMap and positions as double. No method returns a value or takes a Callback,
 * so JS receives no reply from any of them.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePhotoBrowserSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "PhotoBrowser";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativePhotoBrowserSpec(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    @CodegenMethod
    public abstract void addPhotos(ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void closePhotoBrowser(ReadableMap params);

    /**
     * photos and thumbnails are separate arrays passed side by side from JS.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void insertFrontPhotos(ReadableArray photos, ReadableArray thumbnails);

    /**
     * index is a double because JS numbers cross the bridge as doubles, so a position of 2 arrives
     * as 2.0 and an implementation that needs an int has to convert it.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void show(ReadableArray photos, ReadableArray thumbnails, double index, ReadableMap options);

    @ReactMethod
    @CodegenMethod
    public abstract void showNewGalleryBrowser(ReadableMap options);

    /**
     * Has the same four-argument shape as show, in the same order.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void showWithScrollCallback(ReadableArray photos, ReadableArray thumbnails, double index, ReadableMap options);
}
