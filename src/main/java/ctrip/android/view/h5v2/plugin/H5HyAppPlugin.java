/*
 * Answers JavaScript bridge calls from an H5 page with package versions, app identity, device
 * details and the network type. Each bridge method parses its argument into an H5URLCommand and
 * sends a JSON reply through callBackToH5 under the command's callback tag. getAppInfo and
 * getNetworkType build their replies on the main thread through mHandler, while getAppInUsePkg
 * replies on the calling thread. getDeviceInfo asks for the phone-state permission first and then
 * runs getDeviceInfoByFragment, which reads the callback tag from the shared tagname field. init
 * registers this object with the web view as its HyApp event listener.
 */
package ctrip.android.view.h5v2.plugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyAppEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.common.ConfigConstantsHolder;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientIdProvider;
import unnamed.UserInfoHolder;

/**
 * JS Plugin <br>
 * H5 HY app相关功能
 *  
 */
public class H5HyAppPlugin extends H5Plugin implements H5HyAppEventListener {
    /**
     * Tag for the error log written when the permission request fails.
     */
    public String TAG = "HyApp_a";
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by getDeviceInfo and read by getDeviceInfoByFragment, so a second getDeviceInfo call
     * before the first reply is sent replaces the tag that reply uses.
     */
    private String tagname = null;

    /**
     * 获取APP当前使用的包ID
     *
     * @param jsonString
     *            <br>
     *            参数格式示例
     *
     *            <br>
     *            {"pkgs":["aaaaaaab","bbbbbballi"] ,
     *            "callbackTagName":"AaCtcropImage
     *            _cda8bd58-b26d-4a83-897b-7d8649103826"}
     *
     *            <br>
     *            参数说明
     *
     *            <br>
     *            pkgs:包名列表
     *
     *            <br>
     *            <br>
     *            回调示例：
     *
     *            <br>
     *            {"aaaaaaab":"101.12.2","bbbbbballi":"12.3.0"}
     *            <br>
     *            回调说明：
     *
     *            <br>
     *            返回json对象
     *
     */
    @JavascriptInterface
    public void getAppInUsePkg(String jsonString) {
        // Runs on the bridge thread without posting to mHandler, unlike the other lookups.
        final H5URLCommand command = new H5URLCommand(jsonString);
        JSONObject jsonObject = command.getArgumentsDict();
        try {
            // With no "pkgs" array the page gets a null result, but with an empty array it gets an
            // empty object.
            JSONArray jsonarray = jsonObject.optJSONArray("pkgs");
            JSONObject packages = new JSONObject();
            if (jsonarray != null) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    // A non-string entry throws JSONException here, which ends the loop and sends
                    // no callback at all.
                    String name = jsonarray.getString(i);
                    PackageModel model = PackageUtil.getInUsePackageIfo(name);
                    // Names with no in-use package and empty names are left out, so for pkgs
                    // ["a","b"] with only "a" in use the reply is {"a": <packageID>}; a repeated
                    // name writes the same key again.
                    if (model != null && !TextUtils.isEmpty(name)) {
                        packages.put(name, model.packageID);
                    }
                }
                callBackToH5(command.getCallbackTagName(), packages);
            } else {
                callBackToH5(command.getCallbackTagName(), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取APP基本信息
     *
     * @param jsonString
     *            <br>
     *            参数格式示例
     *
     *            <br>
     *            {
     *
     *            "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
     *            }
     *
     *            <br>
     *            参数说明
     *
     *            <br>
     *            callbackTagName: CallBack标签名
     *            <br>
     *            <br>
     *            回调示例：
     *
     *            <br>
     *            { "ret": true, "data":{"clientID": "app平台", "appID": "111111",
     *            "version": "1.00", "userID": "1111111", "deviceToken": "device
     *            token", "auth": "", },
     *            "errmsg":"","errcode":0}] }
     *
     *            <br>
     *            回调说明：
     *
     *            <br>
     *            返回 app基本信息
     *
     */
    @JavascriptInterface
    public void getAppInfo(String jsonString) {
        final H5URLCommand command = new H5URLCommand(jsonString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String callBackIdentifier = command.getCallbackTagName();
                // Only clientID, appID, sourceID and systemCode come from the runtime; version is
                // a fixed string, and userID, deviceToken and auth are always empty.
                JSONObject appInfo = new JSONObject();
                try {
                    appInfo.put("clientID",
                            ClientIdProvider.getClientId());
                    appInfo.put("appID", ConfigConstantsHolder.APP_ID);
                    appInfo.put("version", "14.7.0");
                    appInfo.put("sourceID", ConfigConstantsHolder.SOURCEID);
                    appInfo.put("systemCode", ConfigConstantsHolder.SYSTEMCODE);
                    appInfo.put("userID", "");
                    appInfo.put("deviceToken", "");
                    appInfo.put("auth", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Wraps the data in the same ret/data/errmsg/errcode envelope that
                // getDeviceInfoByFragment and getNetworkType use, with errcode 0 for success.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", true);
                    jsonObject.put("data", appInfo);
                    jsonObject.put("errmsg", "");
                    jsonObject.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackToH5(callBackIdentifier, jsonObject);
            }
        });

    }

    /**
     * 获取手机相关信息
     *
     * @param jsonString
     *            <br>
     *            参数格式示例
     *
     *            <br>
     *            {
     *
     *            "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
     *            }
     *
     *            <br>
     *            参数说明
     *
     *            <br>
     *            callbackTagName: CallBack标签名
     *            <br>
     *            <br>
     *            回调示例：
     *
     *            <br>
     *            { "ret": true, "data":{"model": "iPhone7", "osVersion": "10","mac":
     *            "11:dd:22:af","idfa":"","imei":'100','platform': 'ios/android''},
     *            "errmsg":"","errcode":0]}] }
     *
     *            <br>
     *            回调说明：
     *
     *            <br>
     *            返回 手机相关信息
     *
     */
    @JavascriptInterface
    public void getDeviceInfo(String jsonString) {
        writeLog(jsonString);
        final H5URLCommand command = new H5URLCommand(jsonString);
        // Saved to the field because the reply is sent later from the permission callback, through
        // getDeviceInfoByFragment.
        tagname = command.getCallbackTagName();
        Map trace = new HashMap();
        trace.put("from", "H5HyAppPlugin");
        trace.put("currentUrl", getCurrentLoadUrl());
        // The dev trace records the page URL before permission is requested, so it is logged even
        // when the request is denied.
        UBTLogUtil.logDevTrace("app_h5_getDeviceInfo", trace);
        // 动态申请读取设备号权限
        CTPermissionHelper.requestPermissions(h5Activity, new String[]{"android.permission.READ_PHONE_STATE"}, true,
                new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                        // If either array is null or empty, no callback reaches the page and its
                        // request is left unanswered.
                        if (permissions != null && permissions.length > 0 && permissionResults != null && permissionResults.length > 0) {
                            // Only the first permission and its result are checked; a grantResult
                            // of 0 matches Android's PERMISSION_GRANTED.
                            if ("android.permission.READ_PHONE_STATE".equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == 0) {
                                getDeviceInfoByFragment(command);
                            } else {
                                // A denial uses the error form of callBackToH5 with the message
                                // "No Permissions" and no data.
                                callBackToH5(command.getCallbackTagName(), "No Permissions", null);
                            }
                        }
                    }

                    @Override
                    public void onPermissionsError(String errorString, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                        // A permission error is only logged, and the page gets no callback.
                        LogUtil.e(TAG, "request permission error:" + errorString);
                    }
                }
        );
    }

    @Override
    public void getDeviceInfoByFragment(H5URLCommand command) {
        JSONObject phoneInfo = DeviceInfoUtil.getDeviceInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            // model, osVersion and idfa are always empty; mac, imei and platform come from
            // DeviceInfoUtil's "mac", "IMEI" and "OS" keys, with empty strings when a key is
            // missing.
            jsonObject.put("model", "");
            jsonObject.put("osVersion", "");
            jsonObject.put("mac", phoneInfo.optString("mac", ""));
            jsonObject.put("idfa", "");
            jsonObject.put("imei", phoneInfo.optString("IMEI", ""));
            jsonObject.put("platform", phoneInfo.optString("OS", ""));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("ret", true);
            dataObject.put("data", jsonObject);
            dataObject.put("errmsg", "");
            dataObject.put("errcode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on whatever thread invoked this method, which for the permission path is the thread
        // CTPermissionHelper calls back on.
        callBackToH5(tagname, dataObject);
    }

    /**
     * 获取网络相关信息
     *
     * @param jsonString
     *            <br>
     *            参数格式示例
     *
     *            <br>
     *            {
     *
     *            "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
     *            }
     *
     *            <br>
     *            参数说明
     *
     *            <br>
     *            callbackTagName: CallBack标签名
     *            <br>
     *            <br>
     *            回调示例：
     *
     *            <br>
     *            {"ret":true, "data":{"type":"wifi"},"errmsg":"","errcode":0 }
     *
     *            <br>
     *            回调说明：
     *
     *            <br>
     *            返回 网络相关信息
     *
     */

    @JavascriptInterface
    public void getNetworkType(String jsonString) {
        final H5URLCommand command = new H5URLCommand(jsonString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The network type string is passed through unchanged, giving for example
                // {"ret":true,"data":{"type":"wifi"},"errmsg":"","errcode":0}.
                String networkType = NetworkStateUtil.getNetworkTypeInfo();
                JSONObject networkTypeObject = new JSONObject();
                JSONObject NetWorkTypeJsObject = new JSONObject();
                try {
                    networkTypeObject.put("type", networkType);
                    NetWorkTypeJsObject.put("ret", true);
                    NetWorkTypeJsObject.put("data", networkTypeObject);
                    NetWorkTypeJsObject.put("errmsg", "");
                    NetWorkTypeJsObject.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(command.getCallbackTagName(), NetWorkTypeJsObject);
            }
        });


    }

	@Override
	public void init(H5WebView webview) {
		// Makes this plugin the web view's HyApp event listener, so the view can call
		// getDeviceInfoByFragment and other listener methods on it.
		webview.setHyAppEventListener(this);
	}

}
