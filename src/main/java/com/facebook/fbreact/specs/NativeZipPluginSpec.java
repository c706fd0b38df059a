/*
 * Declares the contract of the native module registered as "ZipPlugin", which offers each
 * operation in a blocking form and a callback form. unzipSync and gzipSync return their String
 * result directly while the JavaScript thread waits. unzip and gzip take the same string but
 * return nothing, so their result can only arrive through the Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeZipPluginSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ZipPlugin";

  public NativeZipPluginSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String unzipSync(String input);

  @ReactMethod
  @CodegenMethod
  public abstract void unzip(String input, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String gzipSync(String txt);

  @ReactMethod
  @CodegenMethod
  public abstract void gzip(String txt, Callback callback);
}
