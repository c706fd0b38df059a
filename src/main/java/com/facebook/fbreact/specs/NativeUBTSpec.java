/*
 * Abstract contract for the UBT native module. It offers the current page information either as a
 * blocking call that returns a map or asynchronously through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeUBTSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "UBT";

  public NativeUBTSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocking: the JavaScript thread waits for this map, so the implementation has to return
   * quickly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getCurrentPageInfoSync();

  @ReactMethod
  @CodegenMethod
  abstract public void getCurrentPageInfo(Callback callback);
}
