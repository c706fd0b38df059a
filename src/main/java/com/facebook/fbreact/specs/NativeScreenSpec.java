/*
 * Abstract contract for the Screen native module, which adjusts and reads screen brightness for
 * JavaScript. The adjust and reset methods return nothing, while the current brightness is
 * available either synchronously as a double or through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeScreenSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Screen";

  public NativeScreenSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  abstract public void adjustScreenBrightnessForQRCode();

  @ReactMethod
  @CodegenMethod
  abstract public void resetScreenBrightness();

  /**
   * Blocking read: the JavaScript thread waits for the double returned here.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public double getScreenBrightnessSync();

  @ReactMethod
  @CodegenMethod
  abstract public void getScreenBrightness(Callback callback);

  /**
   * The new brightness arrives as a JavaScript number, and the callback reports the outcome
   * asynchronously.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void setScreenBrightness(double screenBrightness, Callback callback);
}
