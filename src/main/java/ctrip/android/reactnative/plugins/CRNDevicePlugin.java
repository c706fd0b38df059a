/*
 * Exposes device controls to React Native: locking the activity to landscape, switching it to
 * portrait, and reporting which apps are installed. Each method posts its work to
 * ThreadUtils.runOnUiThread. The orientation methods never invoke the callback, while the install
 * check reports through CRNPluginManager with a success or failure map.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;
import unnamed.CRNBridgeMethod;

public class CRNDevicePlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Device";
    }

    @CRNBridgeMethod(value = "forceLandscape")
    public void forceLandscape(final Activity activity, String s, ReadableMap map, Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is sent, so the JavaScript side gets no confirmation that the
                // orientation changed.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    @CRNBridgeMethod(value = "resetOrientation")
    public void resetOrientation(final Activity activity, String s, ReadableMap map, Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This forces portrait rather than returning the activity to an unspecified
                // orientation.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    public static class AppInstallStatusParams {
        public List<String> list;
    }

    @CRNBridgeMethod(value = "getAppsInstallStatus")
    public void getAppsInstallStatus(final Activity activity, final String s, final ReadableMap map, final Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Conversion runs inside the UI-thread runnable; the list field holds the package
                // names to check.
                AppInstallStatusParams params = ReactNativeJson.convertToPOJO(map, AppInstallStatusParams.class);
                List<String> pageList = params.list;
                // A null or empty list gives the failure map "list is null"; otherwise each entry
                // maps to a boolean, so two package names give two keys, and a repeated name ends
                // up as a single key.
                if (pageList != null && !pageList.isEmpty()) {
                    WritableMap writeMap = new WritableNativeMap();
                    for (String page : params.list) {
                        boolean installed = DeviceUtil.isAppInstalled(activity, page);
                        writeMap.putBoolean(page, installed);
                    }
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(s), writeMap);
                } else {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(s, "list is null"));
                }
            }
        });
    }
}
