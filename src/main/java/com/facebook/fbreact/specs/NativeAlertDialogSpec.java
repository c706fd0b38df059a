/*
 * Declares the bridge contract for the JS module named "AlertDialog". Each method takes a
 * ReadableMap of arguments from JS and answers asynchronously through a Callback, and a subclass
 * supplies the bodies.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeAlertDialogSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "AlertDialog";

  public NativeAlertDialogSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The Callback parameter is itself named Callback, so inside an implementation the simple name
   * refers to the variable and Callback.invoke(result) calls this instance.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void checkLocationPermissionIsAccuracy(ReadableMap requestCode, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void checkLocationAccuracy(ReadableMap requestCode, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void checkLocationPermission(ReadableMap param, Callback Callback);

  /**
   * Takes the same map-then-Callback shape as its siblings; the bridge matches JS arguments by
   * position, so that order is part of the contract.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void checkLocationPermissionTimeRestrict(ReadableMap params, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void showSwitchCityDialogIfNeeded(ReadableMap requestCode, Callback Callback);
}
