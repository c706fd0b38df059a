/*
 * Abstract contract for the Share native module. Both methods take a map built in JavaScript, run
 * asynchronously and report back through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeShareSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Share";

  public NativeShareSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The map is only read here; any result for JavaScript goes through the callback, which React
   * Native allows to be invoked only once.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void customShare(ReadableMap shareInfoObj, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void oneShare(ReadableMap data, Callback callback);
}
