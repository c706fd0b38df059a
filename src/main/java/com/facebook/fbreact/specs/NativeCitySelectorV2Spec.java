/*
 * Declares the bridge contract for the JS module named "CitySelectorV2", exposing a single
 * openCitySelector with the same signature as the one on CitySelector.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCitySelectorV2Spec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CitySelectorV2";

  public NativeCitySelectorV2Spec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Registered under a separate module name, so JS reaches this version by asking for
   * CitySelectorV2 rather than CitySelector.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void openCitySelector(ReadableMap menu, Callback Callback);
}
