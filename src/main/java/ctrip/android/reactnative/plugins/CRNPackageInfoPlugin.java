/*
 * Answers "Package.getPackageInfo" with a JSON object that echoes the requested packageName and
 * marks it as existing. All three version fields are set to the fixed number 1111 rather than read
 * from anywhere, and the object is converted to a bridge map for the success callback.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;

import org.json.JSONObject;
import unnamed.CRNBridgeMethod;

public class CRNPackageInfoPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Package";
    }

    @CRNBridgeMethod("getPackageInfo")
    public void getPackageInfo(Activity activity, String function, ReadableMap param, Callback callback) {
        // A null param map ends the call with no callback.
        if (param == null) {
            return;
        }
        String packageName = param.getString("packageName");

        JSONObject packageInfoJson = new JSONObject();
        try {
            packageInfoJson.put("isPkgExist", true);
            packageInfoJson.put("packageName", packageName);
            packageInfoJson.put("inUsePkgVersion", 1111);
            packageInfoJson.put("inAppPkgVersion", 1111);
            packageInfoJson.put("requestPkgVersion", 1111);
        } catch (Exception e) {
            // A failure while building the object is only printed; the callback below still runs
            // with whatever fields were set.
            e.printStackTrace();
        }

        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function), ReactNativeJson.convertJsonToMap(packageInfoJson));
    }

}
