/*
 * Abstract contract for the Storage native module. save and remove take a dictionary map and
 * return nothing. Reads come as a blocking loadSync that returns a map, or as asynchronous load
 * and getAllKeyValues calls that answer through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeStorageSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Storage";

  public NativeStorageSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Fire-and-forget: JavaScript receives no confirmation that the save finished.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void save(ReadableMap dictionary);

  /**
   * Blocks the JavaScript thread until the returned map is ready, unlike load, which answers
   * through its callback.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap loadSync(ReadableMap dictionary);

  @ReactMethod
  @CodegenMethod
  abstract public void load(ReadableMap dictionary, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void getAllKeyValues(ReadableMap option, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void remove(ReadableMap dictionary);
}
