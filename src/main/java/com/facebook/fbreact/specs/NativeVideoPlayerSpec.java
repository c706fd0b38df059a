/*
 * Declares the JavaScript-facing contract of the native module registered as "VideoPlayer". A
 * concrete subclass supplies each abstract method, and React Native calls it when JavaScript
 * invokes the method of the same name. Every method here is asynchronous: it takes a ReadableMap
 * of arguments and returns nothing, so results can reach JavaScript only through the Callback,
 * which React Native allows to be invoked once per call.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeVideoPlayerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "VideoPlayer";

  public NativeVideoPlayerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this name, so changing NAME breaks every caller that
    // requests it.
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  public abstract void showVideoPlayer(ReadableMap videoInfos, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void fetchVideoMute(ReadableMap videoInfos, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void fetchVideoFristFrameImage(ReadableMap videoInfos, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void startPreload(ReadableMap videoInfos, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void cancelAllPreload(ReadableMap videoInfos, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void audioSessionActive(ReadableMap videoInfos, Callback callback);
}
