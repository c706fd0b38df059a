/*
 * Declares the contract of the native module registered as "VideoSplitUpload": four asynchronous
 * methods that a subclass implements. Each takes a ReadableMap of parameters from JavaScript and
 * reports back through a Callback, which React Native allows to be invoked only once per call.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeVideoSplitUploadSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "VideoSplitUpload";

  public NativeVideoSplitUploadSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // Must match the module name that JavaScript requests.
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  public abstract void addVideoUploadTask(ReadableMap params, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void cancelCurrentVideoUpload(ReadableMap params, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void compressVideo(ReadableMap params, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void cancelCurrentVideoCompress(ReadableMap params, Callback callback);
}
