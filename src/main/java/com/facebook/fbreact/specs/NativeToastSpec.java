/*
 * Abstract contract for the Toast native module. show and hide take a model map and return
 * nothing, while showWithCallback takes the same kind of map plus a callback for reporting back.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeToastSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Toast";

  public NativeToastSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Asynchronous, so JavaScript continues without waiting for this call to finish.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void show(ReadableMap model);

  @ReactMethod
  @CodegenMethod
  abstract public void hide(ReadableMap model);

  /**
   * The only method in this module that reports back to JavaScript.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void showWithCallback(ReadableMap model, Callback callback);
}
