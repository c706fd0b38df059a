/*
 * Abstract contract for the URL native module. canOpenURL and openURLWithCallback report back
 * through a callback. The other opening methods are fire-and-forget variants that differ in the
 * extra arguments they pass along with the URL.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeURLSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "URL";

  public NativeURLSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Asynchronous; the answer reaches JavaScript only through the callback.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void canOpenURL(String url, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void openURL(String url, String bizType);

  /**
   * util_extend is a map from JavaScript carrying extra options alongside the URL.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void openURLWithExtend(String url, ReadableMap util_extend);

  @ReactMethod
  @CodegenMethod
  abstract public void openURLWithPreloadKey(String url, String preloadKey, String bizType);

  @ReactMethod
  @CodegenMethod
  abstract public void openURLWithCallback(String url, String preloadKey, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void openURLWithDefaultBrowser(String url);
}
