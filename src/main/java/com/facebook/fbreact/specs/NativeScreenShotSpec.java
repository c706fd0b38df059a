/*
 * Abstract contract for the ScreenShot native module. Each of its three capture methods runs
 * asynchronously and hands its result back to JavaScript through a single Callback, so an
 * implementation must invoke that callback to complete the call.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeScreenShotSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ScreenShot";

  public NativeScreenShotSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  abstract public void captureScreenShot(Callback callback);

  /**
   * reactTag arrives as a double because JavaScript numbers cross the bridge as doubles; it has to
   * be narrowed to an int to match a view tag.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void captureComponentShot(double reactTag, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void captureLongScroolView(Callback callback);
}
