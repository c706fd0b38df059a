/*
 * Abstract contract for the VR native module, with one asynchronous method that takes a map from
 * JavaScript and reports through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeVRSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "VR";

  public NativeVRSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The callback is the only way back to JavaScript, and React Native allows it to be invoked
   * once.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void showVRBrower(ReadableMap obj, Callback callback);
}
