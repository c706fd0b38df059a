/*
 * Abstract contract for the TripTime native module, with one blocking method that takes a type
 * string and returns a number.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeTripTimeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "TripTime";

  public NativeTripTimeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Returns a double because JavaScript numbers are doubles; the JavaScript thread blocks until it
   * returns.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public double getTimeStampSync(String type);
}
