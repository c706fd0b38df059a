/*
 * Abstract contract for the ScreenshotFeedback native module, exposing one asynchronous method
 * whose options arrive as a map from JavaScript and whose result comes back through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeScreenshotFeedbackSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Registered separately from the ScreenShot module; the two names differ only in case and
   * suffix, so mixing them up resolves to the wrong module.
   */
  public static final String NAME = "ScreenshotFeedback";

  public NativeScreenshotFeedbackSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  abstract public void disableScreenshotFeedback(ReadableMap model, Callback callback);
}
