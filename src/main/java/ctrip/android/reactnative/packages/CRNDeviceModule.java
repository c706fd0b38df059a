/*
 * Gives JavaScript synchronous "DeviceModule" calls that switch the current activity's orientation
 * and check whether given packages are installed. Orientation changes are posted to the UI thread,
 * so the calls return before the change takes effect, and nothing happens if no activity is
 * current when the posted task runs. The install check converts the incoming map into
 * CRNDevicePlugin's parameter type and returns each package name mapped to a boolean.
 */
package ctrip.android.reactnative.packages;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.plugins.CRNDevicePlugin;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class CRNDeviceModule extends ReactContextBaseJavaModule {
    public static final String NAME = "DeviceModule";


    public CRNDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void forceLandscape() {
        // The activity is looked up inside the posted task, not when the call arrives, so it is
        // the activity that is current when the UI thread runs it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void resetOrientation() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    // Resetting locks the activity to portrait rather than clearing the requested
                    // orientation.
                    getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getAppsInstallStatus(ReadableMap packageNames) {
        if (packageNames != null) {
            CRNDevicePlugin.AppInstallStatusParams params = ReactNativeJson.convertToPOJO(packageNames,
                    CRNDevicePlugin.AppInstallStatusParams.class);
            // A missing list returns null, an empty list gives an empty map, and duplicate names
            // merge into a single key.
            if (params != null && params.list != null) {
                WritableMap result = new WritableNativeMap();
                Context context = FoundationContextHolder.context;
                for (String packageName : params.list) {
                    result.putBoolean(packageName, DeviceUtil.isAppInstalled(context, packageName));
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class AppInstallStatusParams {
        public List<String> list;
    }
}
