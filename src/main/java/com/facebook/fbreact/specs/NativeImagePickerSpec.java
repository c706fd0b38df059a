/*
 * Declares an abstract React Native module for image and video selection, upload and conversion,
 * exposed to JavaScript under NAME. Every method is asynchronous: it returns void and reports
 * through the Callback passed last.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeImagePickerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ImagePicker";

  public NativeImagePickerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * url is a ReadableArray and header is a ReadableMap. Results reach JavaScript only through
   * callback, and React Native allows it one invocation, so progress cannot be streamed through
   * it.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void uploadImages(ReadableArray url, ReadableMap header, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void uploadVideos(ReadableArray url, ReadableMap header, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void selectImages(ReadableMap content, Callback callback);

  /**
   * Takes a single content map, where uploadImages takes separate url and header arguments.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void selectAndUploadImages(ReadableMap content, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void savePhoto(ReadableMap content, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void combinePreviewImageUrl(ReadableMap options, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void imageToBase64(ReadableMap options, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void latestAssest(ReadableMap options, Callback callback);
}
