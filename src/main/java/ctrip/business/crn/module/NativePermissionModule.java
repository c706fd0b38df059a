/*
 * Lets React Native, under the name Permission, open this app's system settings page and query the
 * state of named permissions. checkPermissions looks up each requested function name in the shared
 * PermissionUtils.permissionMap to get an Android permission or the location-service marker
 * checkGps. It then reports one status string per name in a single success result map.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativePermissionSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.location.CTLocationUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.Map;

import unnamed.ReactJsonConverter;

@ReactModule(name = NativePermissionModule.NAME)
public class NativePermissionModule extends NativePermissionSpec {
    public static final String NAME = "Permission";

    public NativePermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void gotoSystemSetting(Callback callback) {
        // Falls back to the app-wide current activity; with neither, it returns without invoking
        // the callback.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = FoundationContextHolder.getCurrentActivity();
        }

        if (activity == null) {
            return;
        }

        // A URI of "package:" followed by this app's package name opens the settings screen on
        // this app's details page.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivity(intent);

        unnamed.CallbackHelper.invokeCallback(callback, unnamed.CallbackHelper.createSuccessMap());
    }

    @Override
    public void requestPermissions(ReadableMap options, Callback callback) {
        // no implement
    }

    @Override
    public void checkPermissions(ReadableMap options, Callback callback) {
        WritableMap writableMap = new WritableNativeMap();

        try {
            // Expects options.functions to be an array of names; a missing array gives a -1 error.
            ReadableArray functions = options.getArray("functions");

            if (functions == null) {
                unnamed.CallbackHelper.invokeCallback(callback,
                        unnamed.CallbackHelper.createResultMap(-1, "cant find functions"));
                return;
            }

            ArrayList<Object> realFuncList = ReactJsonConverter.toArrayList(functions);

            if (realFuncList == null) {
                unnamed.CallbackHelper.invokeCallback(callback,
                        unnamed.CallbackHelper.createResultMap(-1, "functions toArrayList error "));
                return;
            }

            Map<String, String> permissionMap = PermissionUtils.permissionMap;
            if (permissionMap == null || permissionMap.size() < 0) {
                unnamed.CallbackHelper.invokeCallback(callback,
                        unnamed.CallbackHelper.createResultMap(-1, "permissionMap null"));
                return;
            }

            // Names with no entry in the map are left out of the result entirely.
            for (int i = 0; i < realFuncList.size(); i++) {
                String result = "";
                String permission = PermissionUtils.permissionMap.get(realFuncList.get(i));
                if (permission != null) {
                    boolean isGrant = false;

                    // checkGps is not a runtime permission, so it is answered from
                    // location-service availability and can only be 1 or 0.
                    if (permission.equals("checkGps")) {
                        isGrant = CTLocationUtil.isLocationServiceAvailable()
;
                    } else {
                        isGrant = PermissionUtils.hasSelfPermissions(FoundationContextHolder.getCurrentActivity(), permission);
                    }
                    // Status codes: 1 granted, 2 denied but a rationale may still be shown, 0
                    // otherwise, which covers never asked and permanently denied.
                    if (isGrant) {
                        result = "1";
                    } else if (!permission.equals("checkGps") &&  PermissionUtils.shouldShowRequestPermissionRationale(FoundationContextHolder.getCurrentActivity(), permission)) {
                        //denied before, but not permanently
                        result = "2";
                    } else {
                        result = "0";
                    }
                    writableMap.putString((String) realFuncList.get(i), result);
                }
            }

            unnamed.CallbackHelper.invokeCallback(callback,
                    unnamed.CallbackHelper.createSuccessMap(), writableMap);
        } catch (Exception e) {
            // Any exception, for example from reading options, becomes a -1 error carrying its
            // message, plus the statuses gathered so far.
            unnamed.CallbackHelper.invokeCallback(callback,
                    unnamed.CallbackHelper.createResultMap(-1, e.getMessage()), writableMap);
        }
    }
}
