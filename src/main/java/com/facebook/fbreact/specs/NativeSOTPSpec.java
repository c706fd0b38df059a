/*
 * Abstract bridge contract for the SOTP module, whose implementation receives request parameter
 * maps from JavaScript. send reports its outcome through a Promise, getCacheResponse answers
 * synchronously, and removeCache returns nothing to JavaScript.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeSOTPSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "SOTP";

  public NativeSOTPSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Asynchronous; the implementation settles the promise once, by resolve or reject, which
   * completes the JavaScript await.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void send(ReadableMap params, Promise promise);

  /**
   * Blocks the JavaScript thread until the map is returned.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getCacheResponse(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  abstract public void removeCache(ReadableMap params);

  /**
   * Takes both a Callback and a Promise. React Native requires a Promise parameter to come last,
   * so keep that order when editing this signature.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void cancel(String request_id, Callback callback, Promise promise);
}
