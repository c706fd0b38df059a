/*
 * React Native module "AlertDialog" that runs location permission and accuracy checks through
 * LocationPermissionHandlerImpl and reports the outcome to JS. The result goes to the callback as
 * a success map plus a "granted" code string. Each check reads an optional "customerAlertMessage",
 * passes it with the current activity to the handler, and answers from whichever listener method
 * the handler calls. The code values differ per method, and any exception while reporting is
 * swallowed. showSwitchCityDialogIfNeeded does nothing.
 */
package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeAlertDialogSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.base.dialog.location.LocationPermissionHandlerImpl;

import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.LocationAccuracyListener;
import unnamed.LocationPermissionListener;
import unnamed.LocationTimeRestrictListener;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeAlertDialogModule.NAME)
public class NativeAlertDialogModule extends NativeAlertDialogSpec {

    public static final String NAME = "AlertDialog";

    public NativeAlertDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Codes: "1" when permission is granted, "2" from onHandled, "0" from onCanceled.
     */
    @Override
    public void checkLocationPermission(ReadableMap readableMap, final Callback callback) {
        final WritableMap writableMap = new WritableNativeMap();
        String customerAlertMessage = "";
        // An absent key leaves the message empty; a key present with a null value yields null
        // here.
        if (readableMap != null && readableMap.hasKey("customerAlertMessage")) {
            customerAlertMessage = readableMap.getString("customerAlertMessage");
        }
        LocationPermissionHandlerImpl.getInstance().checkLocationPermission(getCurrentActivity(), true, new LocationPermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    writableMap.putString("granted", "1");
                    // The empty catch drops any failure while reporting. This includes a second
                    // invocation of an already used React Native callback if the handler calls
                    // more than one listener method.
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                try {
                    writableMap.putString("granted", "2");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                try {
                    writableMap.putString("granted", "0");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, customerAlertMessage);
    }

    /**
     * Codes: "1" from noNeedOpenWifi, "2" from onHandled, "0" from onCanceled.
     */
    @Override
    public void checkLocationAccuracy(ReadableMap readableMap, final Callback callback) {
        final WritableMap writableMap = new WritableNativeMap();
        String customerAlertMessage = "";
        if (readableMap != null && readableMap.hasKey("customerAlertMessage")) {
            customerAlertMessage = readableMap.getString("customerAlertMessage");
        }
        LocationPermissionHandlerImpl.getInstance().checkLocationAccuracy(getCurrentActivity(), new LocationAccuracyListener() {

            @Override
            public void noNeedOpenWifi() {
                try {
                    writableMap.putString("granted", "1");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                try {
                    writableMap.putString("granted", "2");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                try {
                    writableMap.putString("granted", "0");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, customerAlertMessage);
    }

    @Override
    public void checkLocationPermissionIsAccuracy(ReadableMap readableMap, final Callback callback) {
        // Unlike the other checks, the key is read without hasKey; a null result is turned into ""
        // on the next line.
        String customerAlertMessage = readableMap != null ? readableMap.getString("customerAlertMessage") : "";
        customerAlertMessage = customerAlertMessage == null ? "" : customerAlertMessage;
        // The whole input map is echoed back with "granted" added, so JS receives its own params
        // plus the code. Here onHandled reports "0", not the "2" that checkLocationAccuracy uses
        // for the same listener method.
        final JSONObject paramObj = ReactJsonConverter.toJsonObject(readableMap);
        LocationPermissionHandlerImpl.getInstance().checkLocationAccuracy(getCurrentActivity(), new LocationAccuracyListener() {
            @Override
            public void noNeedOpenWifi() {
                try {
                    // paramObj is shared by all three listener methods, so a later call overwrites
                    // "granted" in the same object.
                    paramObj.put("granted", "1");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableNativeMap(paramObj));
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                try {
                    paramObj.put("granted", "0");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableNativeMap(paramObj));
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                try {
                    paramObj.put("granted", "0");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableNativeMap(paramObj));
                } catch (Exception e) {
                }
            }
        }, customerAlertMessage);
    }

    /**
     * Codes: "1" when permission is granted, "2" inside the time restriction, "3" from onHandled,
     * "0" from onCanceled.
     */
    @Override
    public void checkLocationPermissionTimeRestrict(ReadableMap readableMap, final Callback callback) {
        final WritableMap writableMap = new WritableNativeMap();
        String customerAlertMessage = "";
        if (readableMap != null && readableMap.hasKey("customerAlertMessage")) {
            customerAlertMessage = readableMap.getString("customerAlertMessage");
        }
        LocationPermissionHandlerImpl.getInstance().checkLocationPermissionTimeRestrict(getCurrentActivity(), true, 1, new LocationTimeRestrictListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    writableMap.putString("granted", "1");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onWithinTimeRestrict() {
                try {
                    writableMap.putString("granted", "2");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                try {
                    writableMap.putString("granted", "3");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                try {
                    writableMap.putString("granted", "0");
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, customerAlertMessage);
    }

    /**
     * Empty: the callback is never invoked.
     */
    @Override
    public void showSwitchCityDialogIfNeeded(ReadableMap params, Callback callback) {
    }
}
