/*
 * Geolocation plugin for page script. getCurrentPosition first asks for the fine location
 * permission. If granted, startLocate posts a locating request with a timeout taken from the
 * command. A coordinate goes through dispatchLocateCallback into locateCallBackV2, which filters
 * by callback version and builds a position object for the page. A refusal or a locating failure
 * sends an error string or an errcode-1 envelope to the same callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import android.Manifest;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyGeoLocationEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HyGeoLocationPlugin extends H5Plugin implements H5HyGeoLocationEventListener {
    public String TAG = "HyGeoLocation_a";
    // plugin=getCurrentPosition 地理定位插件
    @android.webkit.JavascriptInterface
    public void getCurrentPosition(String commond) {
        // Without a fragment the call returns at once and the page's callback is never answered.
        if (h5Fragment == null) {
            return;
        }

        final H5URLCommand command = new H5URLCommand(commond);
        // The command is stored on the plugin as the current request before the permission prompt
        // appears.
        urlCommand = command;
        CTPermissionHelper.requestPermissions(h5Activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                // A null or empty answer ends the request silently, without calling the page.
                if (permissions == null || permissions.length <= 0 || permissionResults == null || permissionResults.length <= 0) {
                    return;
                }
                // Only the first entry is checked, because the request names only
                // ACCESS_FINE_LOCATION.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
                    startLocate(command);
                } else {
                    // A refused permission is reported with the same "(-201)" text that a disabled
                    // location service produces in onLocationFail.
                    callBackToH5(command.getCallbackTagName(), "(-201)定位未开启", null);
                }
            }

            @Override
            public void onPermissionsError(String permission, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                LogUtil.e(TAG, "request permission error:" + permission);
            }
        });

    }

    @Override
    public void init(H5WebView webView) {
        webView.setHyGeoLocationEventListener(this);
    }

    @Override
    public void startLocate(final H5URLCommand command) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //参数处理
                JSONObject params = command.getArgumentsDict();
                String callBackFunc = command.getCallbackTagName();
                // Only timeout, read in seconds, affects the request below.
                boolean enableHighAccuracy = params.optBoolean("enableHighAccuracy");
                int timeout = params.optInt("timeout", 0);
                int maximumAge = params.optInt("maximumAge");

                int locateTimeOut = 15000;
                // timeout is seconds and is used only when it is strictly between 1 and 60. For
                // example, 10 gives 10000 ms, while 0, 1 or 60 keep the 15000 ms default.
                if (timeout > 1 && timeout < 60) {
                    locateTimeOut = timeout * 1000;
                }
                CTLocationManager.getInstance(h5Activity).startLocating(locateTimeOut, new CTLocationListener() {
                    @Override
                    public void onCoordinateSuccess(CTCoordinate2D coordinate2D) {
                        // Each success goes through dispatchLocateCallback tagged as a Geo result.
                        dispatchLocateCallback(H5HyGeoLocationPlugin.this, callBackFunc, coordinate2D, H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Geo);
                    }

                    @Override
                    public void onLocationFail(CTLocation.CTLocationFailType failType) {
                        // Fail types without a case, reaching default, keep an empty errmsg.
                        String desc = "";
                        switch (failType) {
                            case CTLocationFailTypeNotEnabled: {
                                desc = "(-201)定位未开启";
                                break;
                            }
                            case CTLocationFailTypeCoordinate: {
                                desc = "(-202)获取经纬度失败";
                                break;
                            }
                            case CTLocationFailTypeTimeout: {
                                desc = "(-203)定位超时";
                                break;
                            }
                            case CTLocationFailTypeGeoAddress: {
                                desc = "(-204)逆地址解析失败";
                                break;
                            }
                            case CTLocationFailTypeCtripCity: {
                                desc = "(-205)获取Ctrip城市信息失败";
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ret", false);
                            jsonObject.put("data", "");
                            jsonObject.put("errmsg", desc);
                            // Every failure uses errcode 1 and ret false, and the reason is only
                            // in errmsg.
                            jsonObject.put("errcode", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBackToH5(callBackFunc, jsonObject);
                    }
                });

            }
        });
    }

    /**
     * Static entry point that forwards to the private locateCallBackV2 on the given plugin.
     */
    public static void dispatchLocateCallback(H5HyGeoLocationPlugin plugin, String callbackTag, CTCoordinate2D coordinate, H5BaseLocatePlugin.CTLocateCallbackType type) {
        plugin.locateCallBackV2(callbackTag, coordinate, type);
    }

    private void locateCallBackV2(String callBackFuncName, CTCoordinate2D coordinate2D, H5BaseLocatePlugin.CTLocateCallbackType type) {
        //按回调版本跳过不需要回调的定位类型
        if (callBackFuncName != null && callBackFuncName.contains("locate_v72")) {
            if (type == H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Address || type == H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_CtripCity) {
                return;
            }
        } else {
            if (type == H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Address_CtripCity) {
                return;
            }
        }

        //回调JS数据结构
        JSONObject dataJson = coordinate2D.toJSONObjectForHybrid();
        JSONObject data = new JSONObject();

        JSONObject coords = new JSONObject();
        try {
            coords.put("accuracy", dataJson.optString("accuracy"));
            // altitude, altitudeAcccuacy, heading, timestamp and velocity are fixed placeholder
            // strings, not values from the coordinate.
            coords.put("altitude", "");
            coords.put("altitudeAcccuacy", "0");
            coords.put("heading", "-1");
            coords.put("latitude", dataJson.optString("lat"));
            coords.put("longitude", dataJson.optString("lng"));
            coords.put("timestamp", "");
            coords.put("velocity", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The page receives {type, coords}, with type taken from the coordinate's geoType.
            data.put("type", dataJson.optString("geoType"));
            data.put("coords", coords);
        } catch (JSONException e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        }

        JSONObject resultResponse = new JSONObject();
        try {
            // Success envelope: ret true, errcode 0, data holds the position object.
            resultResponse.put("ret", true);
            resultResponse.put("data", data);
            resultResponse.put("errmsg", "");
            resultResponse.put("errcode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callBackToH5(callBackFuncName, resultResponse);
    }
}
