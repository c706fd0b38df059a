/*
 * Declares an abstract React Native module that looks up data by a key string, either
 * asynchronously with the result passed to a Callback or synchronously with the String returned.
 * JavaScript sees it under NAME.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeHotelShareMemSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HotelShareMem";

  public NativeHotelShareMemSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @CodegenMethod
  @ReactMethod
  public abstract void getShareMemData(String key, Callback callback);

  /**
   * This is a blocking call: the JavaScript thread waits until the String is returned.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getShareMemDataSync(String key);
}
