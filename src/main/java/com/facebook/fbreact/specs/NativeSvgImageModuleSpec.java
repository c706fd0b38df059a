/*
 * Abstract contract for the RNSVGImageModule native module, with one method that takes a URI and
 * settles a Promise asynchronously.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

abstract public class NativeSvgImageModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNSVGImageModule";

  public NativeSvgImageModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The implementation must resolve or reject the promise exactly once; otherwise the JavaScript
   * await never completes.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void getBase64String(String uri, Promise promise);
}
