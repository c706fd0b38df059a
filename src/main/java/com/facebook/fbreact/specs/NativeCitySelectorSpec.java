/*
 * Declares the bridge contract for the JS module named "CitySelector". Its two asynchronous
 * openers each read a menu map and report back through a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCitySelectorSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CitySelector";

  public NativeCitySelectorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Shares its exact signature with openCitySelector, so only the subclass body tells the two
   * apart.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void openCitySelectorSimpleFloat(ReadableMap menu, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void openCitySelector(ReadableMap menu, Callback Callback);
}
