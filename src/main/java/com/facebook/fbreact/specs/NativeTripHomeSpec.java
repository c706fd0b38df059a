/*
 * Abstract contract for the TripHome native module, exposing a single blocking call that returns a
 * map to JavaScript.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeTripHomeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "TripHome";

  public NativeTripHomeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocking despite lacking a Sync suffix: the JavaScript thread waits for the returned map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getHomeCityInfo();
}
