/*
 * Abstract contract for the ServerPush native module. checkConnection is fire-and-forget. The
 * connection status can be read either by a blocking call that returns a map or asynchronously
 * through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeServerPushSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ServerPush";

  public NativeServerPushSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Asynchronous and without a callback, so JavaScript cannot tell when it has finished.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void checkConnection();

  /**
   * Blocks the JavaScript thread until the status map is returned.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getConnectionStatusSync();

  @ReactMethod
  @CodegenMethod
  abstract public void getConnectionStatus(Callback callback);
}
