/*
 * Reports and requests Android runtime permissions for named functions from H5 pages. Both methods
 * map each entry of the functions array through PermissionUtils.permissionMap to a permission
 * name, skipping names the map lacks. They answer through callBackToH5 with a JSON object mapping
 * each function name to "1" or "0". The mapped value checkGps is handled apart: checkPermissions
 * answers it from CTLocationUtil's location-service check, and requestPermissions leaves it out.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.location.CTLocationUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfigManager;

public class H5PermissionPlugin extends H5Plugin {
    public static String TAG = "Permission_a";

    /**
     * Runs synchronously on the calling thread. With null arguments or no functions key, the
     * exception is caught and printed and no callback is sent. An empty functions array or an
     * empty map gives an empty result object.
     */
    @JavascriptInterface
    public void checkPermissions(final String argument) {
        writeLog(argument);
        H5URLCommand command = new H5URLCommand(argument);
        JSONObject jsonObject = command.getArgumentsDict();
        final JSONObject result = new JSONObject();
        try {
            JSONArray functions = jsonObject.getJSONArray("functions");
            if (functions != null && functions.length() > 0 && PermissionUtils.permissionMap != null && PermissionUtils.permissionMap.size() > 0) {
                for (int i = 0; i < functions.length(); i++) {
                    // A repeated function name writes the same key again with the same value.
                    String permission = PermissionUtils.permissionMap.get(functions.getString(i));
                    if (permission != null) {
                        if (permission.equals("checkGps")) {
                            result.put(functions.getString(i), CTLocationUtil.isLocationServiceAvailable() ? "1" : "0");
                        } else {
                            result.put(functions.getString(i), PermissionUtils.hasSelfPermissions(FoundationContextHolder.getCurrentActivity(), permission) ? "1" : "0");
                        }
                    }
                }
            }
            callBackToH5(command.getCallbackTagName(), result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requests only real permissions, through CTPermissionHelper on the current activity, and
     * replies later from its callback. When nothing needs requesting, for example when only
     * checkGps functions were given, an empty result is sent at once.
     */
    @JavascriptInterface
    public void requestPermissions(final String argument) {
        writeLog(argument);
        H5URLCommand command = new H5URLCommand(argument);
        JSONObject jsonObject = command.getArgumentsDict();
        final JSONObject result = new JSONObject();
        final Map<String, String> permission_functionMap = new HashMap<>();
        try {
            JSONArray functions = jsonObject.getJSONArray("functions");
            String bizType = jsonObject.optString("bizType", "");
            List<String> needRequestPermissionList = new ArrayList<>();
            if (functions != null && functions.length() > 0 && PermissionUtils.permissionMap != null && PermissionUtils.permissionMap.size() > 0) {
                for (int i = 0; i < functions.length(); i++) {
                    String permission = PermissionUtils.permissionMap.get(functions.getString(i));
                    if (permission != null && !permission.equals("checkGps")) {
                        needRequestPermissionList.add(permission);
                        // Maps each permission back to its function name. If two functions share a
                        // permission, the later name replaces the earlier, so only that function
                        // appears in the reply.
                        permission_functionMap.put(permission, functions.getString(i));
                    }
                }
            }
            if (needRequestPermissionList.size() > 0) {
                String[] perArray = (String[]) needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                CTPermissionHelper.requestPermissions(AppConfigManager.getConfigProvider().getCurrentActivity(), perArray, true, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        try {
                            if (permissions != null && permissions.length > 0 && results != null && results.length > 0) {
                                for (int i = 0; i < permissions.length; i++) {
                                    String function = permission_functionMap.get(permissions[i]);
                                    // A grantResult of 0, Android's PERMISSION_GRANTED, is
                                    // reported as "1", and any other value as "0".
                                    result.put(function, results[i].grantResult == 0 ? "1" : "0");
                                }
                            }
                            H5PermissionPlugin.this.callBackToH5(command.getCallbackTagName(), result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionsError(String msg, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        // The error reply carries only this fixed message, not msg or the partial
                        // results.
                        H5PermissionPlugin.this.callBackToH5(command.getCallbackTagName(), "Request Permissions Error", null);
                    }
                });
            } else {
                callBackToH5(command.getCallbackTagName(), result);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
