/*
 * Declares an abstract React Native module exposed to JavaScript under NAME, with one method that
 * reports through a Callback and one that returns nothing at all.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeInputPannelSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "InputPannel";

  public NativeInputPannelSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @CodegenMethod
  @ReactMethod
  public abstract void showInputPannel(ReadableMap args, Callback callback);

  /**
   * There is no Callback here, so JavaScript cannot learn when or whether the call completed.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void releaseInputPannel(ReadableMap args);
}
