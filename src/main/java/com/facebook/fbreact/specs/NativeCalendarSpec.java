/*
 * Declares the bridge contract for the JS module named "Calendar". It covers event operations
 * (check, add, update, remove, with ByURL variants for add and remove) and control of a calendar
 * page (show, dismiss, refresh, tab, confirm-area and tip updates). Every method takes a
 * ReadableMap first, and all but setTab answer asynchronously through a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCalendarSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Calendar";

  public NativeCalendarSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Reports through the callback rather than returning a value, so JS must wait for the reply
   * before acting on it.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void isEventExist(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void addEvent(ReadableMap event, Callback callback);

  /**
   * The ByURL variants keep the same signature as addEvent and removeEvent, so what sets them
   * apart lies in the map contents and the subclass body.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void addEventByURL(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void removeEvent(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void removeEventByURL(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void updateEvent(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void showCalendar(ReadableMap event, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void dismissCalendar(ReadableMap param, Callback callback);

  /**
   * The parameter named tabId is a whole ReadableMap, not a bare id.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void refreshCalendarWithParas(ReadableMap tabId, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void updateConfirmTopInfo(ReadableMap param, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void updateConfirmButtonText(ReadableMap param, Callback callback);

  /**
   * The only method here without a Callback, so JS gets no confirmation that the tab changed.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void setTab(ReadableMap param);

  @ReactMethod
  @CodegenMethod
  public abstract void updateConfirmDescribeInfo(ReadableMap param, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void updateTimeSelectInfo(ReadableMap param, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void coverCalendarPageAction(ReadableMap param, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void showSelectTips(ReadableMap param, Callback callback);

  /**
   * Takes a param map and reports the response through the callback, like the page methods above
   * it.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void abroadHolidaysRequest(ReadableMap param, Callback callback);
}
