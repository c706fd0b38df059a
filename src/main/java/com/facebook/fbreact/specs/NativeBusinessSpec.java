/*
 * Declares the bridge contract for the JS module named "Business", the widest surface in this
 * group. Most methods answer asynchronously through a Callback, and several take only a
 * ReadableMap and return nothing to JS. Three block the JS thread to return a value directly. City
 * mapping and wake-up data each exist as both a Callback form and a blocking form, so a subclass
 * must implement both paths for each.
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

public abstract class NativeBusinessSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Business";

  public NativeBusinessSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  public abstract void openAlipay(ReadableMap biz, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void getCurrentServerTime(Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void checkUpdate(Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void getCurrentCityMapping(ReadableMap info, Callback Callback);

  /**
   * Blocking twin of getCurrentCityMapping: it takes the same info map but returns the WritableMap
   * directly instead of invoking a Callback.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getCurrentCityMappingSync(ReadableMap info);

  /**
   * Has no Callback, so this call gives JS no word of success or failure.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void preDownloadPackage(ReadableMap biz);

  @ReactMethod
  @CodegenMethod
  public abstract void doBusinessJob(ReadableMap params, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void doFeedback(ReadableMap biz);

  @ReactMethod
  @CodegenMethod
  public abstract void showRateView(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  public abstract void checkPackageFeature(ReadableMap info, Callback Callback);

  @ReactMethod
  @CodegenMethod
  public abstract void logGoogleRemarking(ReadableMap info);

  /**
   * Takes only a map and returns nothing, so JS cannot tell from this call whether the mapping was
   * applied.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void setCityMapping(ReadableMap info);

  @ReactMethod
  @CodegenMethod
  public abstract void getWakeUpData(Callback callback);

  /**
   * Blocking twin of getWakeUpData; it takes no arguments and returns the map straight to JS.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getWakeUpDataSync();

  /**
   * Blocks the JS thread and returns a String at once; it takes a uniqueId plus a params map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String preloadRunCRNApplication(String uniqueId, ReadableMap params);

  @ReactMethod
  @CodegenMethod
  public abstract void pullMessageBoxUnreadMessage(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  public abstract void showAccountBindAlertIfNeed(ReadableMap param, Callback callback);

  /**
   * Like showAccountBindAlertIfNeed, takes a param map and reports back through a lowercase
   * callback parameter.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void chooseRegion(ReadableMap param, Callback callback);
}
