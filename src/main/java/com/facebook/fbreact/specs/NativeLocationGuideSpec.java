/*
 * Declares an abstract React Native module, exposed to JavaScript under NAME, with open and close
 * methods of identical shape: a ReadableMap of options and a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLocationGuideSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LocationGuide";

  public NativeLocationGuideSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @CodegenMethod
  @ReactMethod
  public abstract void openLocationGuide(ReadableMap option, Callback callback);

  /**
   * It also takes a Callback, so a subclass can report the close outcome the same way it reports
   * the open one.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void closeLocationGuide(ReadableMap option, Callback callback);
}
