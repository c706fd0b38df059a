/*
 * Abstract contract for the RNSVGSvgViewModule native module, with one asynchronous method that
 * receives a view tag and an options map and reports through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeSvgViewModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNSVGSvgViewModule";

  public NativeSvgViewModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The tag is a boxed Double rather than a primitive, so it can be null and must be checked
   * before unboxing.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void toDataURL(Double tag, ReadableMap options, Callback callback);
}
