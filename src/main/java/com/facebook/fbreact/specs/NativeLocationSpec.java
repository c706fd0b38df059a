/*
 * Declares an abstract React Native module for location queries and map display, exposed to
 * JavaScript under NAME. All methods but one are asynchronous and deliver results through the
 * Callback passed last; getCachedLocationDataSync is the blocking exception and returns a
 * WritableMap directly.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLocationSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Location";

  public NativeLocationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @CodegenMethod
  @ReactMethod
  public abstract void bdlocate(Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getCachedLocationData(Callback _callback);

  /**
   * This is the blocking counterpart of getCachedLocationData: it holds the JavaScript thread
   * until the map is returned.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCachedLocationDataSync();

  @CodegenMethod
  @ReactMethod
  public abstract void showMapNavigation(ReadableMap option, Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void showMapPoi(ReadableMap option, Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void locate(ReadableMap option, Callback _callback);

  /**
   * No synchronous variant is declared, so JavaScript learns the answer only inside the Callback.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void hasLocationPermission(Callback _callback);
}
