/*
 * Declares an abstract React Native module for device queries and display control, exposed to
 * JavaScript under NAME. Three queries come in two forms: an asynchronous method that answers
 * through a Callback, and a blocking synchronous one that returns a boolean or WritableMap
 * directly. The base class only fixes the signatures and the module name; subclasses implement
 * every method.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeDeviceSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Device";

  public NativeDeviceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Nothing at this level checks the style string; which values are accepted is up to the
   * subclass.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void setStatusBarStyle(String style);

  @CodegenMethod
  @ReactMethod
  public abstract void resetOrientation();

  @CodegenMethod
  @ReactMethod
  public abstract void forceLandscape();

  @CodegenMethod
  @ReactMethod
  public abstract void isRemoteNotificationEnabled(Callback _callback);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isRemoteNotificationEnabledSync();

  /**
   * Takes the same ReadableArray as getAppsInstallStatus but blocks the JavaScript thread until
   * the map is returned, so long lists delay scripts.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getAppsInstallStatusSync(ReadableArray url_schemes);

  @CodegenMethod
  @ReactMethod
  public abstract void getAppsInstallStatus(ReadableArray url_schemes, Callback _callback);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCurrentWifiInfoSync();

  @CodegenMethod
  @ReactMethod
  public abstract void getCurrentWifiInfo(Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void logInstalledAppList();

  /**
   * This method blocks even though its name lacks the Sync suffix, so it has to return quickly.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getConstantsV2();
}
