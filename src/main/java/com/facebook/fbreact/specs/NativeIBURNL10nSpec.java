/*
 * Declares an abstract React Native module for localisation queries, exposed to JavaScript under
 * NAME. Methods marked isBlockingSynchronousMethod return a double, boolean, String, WritableArray
 * or WritableMap straight to JavaScript; the rest return void and, where a result is expected,
 * deliver it through a Callback. Several lookups appear in both forms, such as the time zone
 * offset, holiday list, currency, locale and string lookups. The sync name prefix does not always
 * mean blocking: syncUpdateCurrency is asynchronous.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeIBURNL10nSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "IBURNL10n";

  public NativeIBURNL10nSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Returns a primitive double, which JavaScript receives as a plain number, and holds the
   * JavaScript thread while computing it.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double syncGetTimeZoneOffset();

  /**
   * date is a read-only map from the caller, and the returned WritableArray becomes a JavaScript
   * array.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableArray syncGetHolidayList(ReadableMap date);

  /**
   * Despite the sync prefix this call is asynchronous: it returns nothing and gives JavaScript no
   * completion signal.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void syncUpdateCurrency(ReadableMap options);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap syncGetCurrentCurrency();

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String syncGetL10nNumberString(ReadableMap number);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String syncGetL10nMeasurementString(ReadableMap measurement);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String syncGetCountryFlag(ReadableMap countryFlag);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String syncGetL10nCurrencyString(ReadableMap value);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String syncGetCurrentLocale();

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap syncGetL10nInfos(ReadableMap nullable);

  /**
   * Takes the same ReadableArray input as getStringsWithAppids, but returns the WritableMap
   * directly rather than through a Callback.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap syncGetStringsWithAppids(ReadableArray appIds);

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap syncGetStrings(ReadableMap appIds);

  /**
   * A primitive boolean offers only true or false, so there is no third value to signal an unknown
   * answer.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean syncIsStrictTaiwan();

  /**
   * Unlike syncGetCurrentLocale this form also takes a ReadableMap, and its answer arrives only
   * through the Callback.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void getCurrentLocale(ReadableMap value, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getTimeZoneOffset(ReadableMap option, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getLocalTimeDurationString(ReadableMap date, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getHolidayList(ReadableMap options, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getString(ReadableMap appIdObj, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getCurrentCurrency(ReadableMap value, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getFormattedCurrencyString(ReadableMap value, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getFormattedNumberString(ReadableMap number, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getFormattedCurrencyStrings(ReadableMap pms, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getFormattedNumberStrings(ReadableMap pms, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getSpecialCurrencyString(ReadableMap pms, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getPriceFormatWithOptions(ReadableMap options, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getPriceFormat(ReadableMap value, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getStrings(ReadableMap appIdObj, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getStringsWithAppids(ReadableArray appIds, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getLocalDateTimeString(ReadableMap options, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void getLocalDateTimeStrings(ReadableMap dateObj, Callback callback);

  /**
   * Like devTrace it takes only a map and returns nothing; with no Callback, JavaScript receives
   * no acknowledgement.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void trace(ReadableMap names);

  @CodegenMethod
  @ReactMethod
  public abstract void devTrace(ReadableMap names);

  /**
   * Any result goes through the Callback, which React Native permits to be invoked only once.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void getCurrencyFormat(ReadableMap option, Callback callback);
}
