/*
 * Exposes two tools to the web page: checking whether apps are installed, and picking a phone
 * contact. Each call parses its argument string into an H5URLCommand, which supplies the JSON
 * arguments and the callback name used to reply through callBackToH5 with a
 * ret/data/errmsg/errcode object. Contact picking spans several calls: chooseContact stores the
 * callback name in a field, and the permission dialog's grant path runs readContact to start the
 * picker. The result comes back later through callbackAddressToHybrid, which the web view can
 * reach because init registers this plugin as its tool event listener.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyToolEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.util.ContactPermissionUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OnPermissionClickListener;

public class H5HyToolPlugin extends H5Plugin implements H5HyToolEventListener {
    public String TAG = "HyTool_a";
    /**
     * Maps lowercase short app keys to Android package names; it stays empty until initPackage
     * fills it.
     */
    private HashMap<String, String> packageIdlist = new HashMap<>();
    /**
     * Callback name of the most recent chooseContact call; a later call overwrites it, so only the
     * latest request receives the picked contact.
     */
    private String chooseContactFromAddressbookCallbackName = null;

    /**
     * Runs on every checkInstalledApp call; put on an existing key only replaces the value, so
     * repeated calls keep the same nine entries.
     */
    public void initPackage() {
        packageIdlist.put("wechat", "com.tencent.mm");
        packageIdlist.put("sinaweibo", "com.sina.weibo");
        packageIdlist.put("slipay", "com.eg.android.AlipayGphone");
        packageIdlist.put("aaidumap", "com.baidu.BaiduMap");
        packageIdlist.put("amap", "com.autonavi.minimap");
        packageIdlist.put("qq", "com.tencent.mobileqq");
        packageIdlist.put("ctriptravel", "ctrip.android.view");
        packageIdlist.put("qunartravel", "com.Qunar");
        packageIdlist.put("googlemaps", "com.google.android.apps.maps");
    }

    @Override
    public void init(H5WebView h5WebView) {
        // Lets the web view route contact picker results back to callbackAddressToHybrid.
        h5WebView.setHyToolEventListener(this);
    }

    @JavascriptInterface
    public void checkInstalledApp(String uri) {
        final H5URLCommand command = new H5URLCommand(uri);
        // Fills the map before it is captured below, so the posted runnable reads a populated
        // lookup table.
        initPackage();
        final HashMap<String, String> packageInfo = this.packageIdlist;
        // The JavaScript interface method returns at once; the check runs on the plugin's handler
        // and the answer reaches the page only through the callback.
        super.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject data = command.getArgumentsDict();
                JSONObject responseData = new JSONObject();
                try {
                    // Expects arguments shaped like {"apps":[{"name":"..."}]}; a missing array or
                    // a bad entry throws JSONException, which ends the loop, but the reply below
                    // is still sent with the entries filled so far.
                    JSONArray apps = data.getJSONArray("apps");
                    for (int j = 0; j < apps.length(); j++) {
                        JSONObject tempObj = apps.getJSONObject(j);
                        String name = (String) tempObj.get("name");
                        // Every name defaults to false, so a key missing from the map reports not
                        // installed instead of being left out.
                        responseData.put(name, false);
                        if (!StringUtil.emptyOrNull(name)) {
                            // The lookup lowercases the name, so a mixed-case name matches its
                            // key, while the response keeps the name exactly as sent.
                            String packageStr = packageInfo.get(name.toLowerCase());
                            if (!StringUtil.emptyOrNull(packageStr)) {
                                boolean installFlag = DeviceInfoUtil.isAppInstalled(mContext, packageStr);
                                responseData.put(name, installFlag);
                            }

                        } else {
                            String packageStr = apps.get(j).toString();
                            boolean installFlag = DeviceInfoUtil.isAppInstalled(mContext, packageStr);
                            responseData.put(name, installFlag);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject result = new JSONObject();
                try {
                    // ret is always true and errcode always 0 here, even after a parse failure, so
                    // the page must rely on the per-app flags in data.
                    result.put("ret", true);
                    result.put("data", responseData);
                    result.put("errmsg", "");
                    result.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(command.getCallbackTagName(), result);
            }
        });
    }

    @JavascriptInterface
    public void chooseContact(String uri) {
        final H5URLCommand command = new H5URLCommand(uri);
        // Saved before the dialog appears, because the picker result arrives in
        // callbackAddressToHybrid, which has no command of its own.
        chooseContactFromAddressbookCallbackName = command.getCallbackTagName();
        // The first listener is the grant path and opens the picker; the second replies "No
        // Permissions" directly to this call's callback.
        ContactPermissionUtil.showPermissionDialog(h5Activity, new OnPermissionClickListener() {
            @Override
            public void onClick() {
                readContact();
            }
        }, new OnPermissionClickListener() {

            @Override
            public void onClick() {
                callBackToH5(command.getCallbackTagName(), "No Permissions", null);
            }
        });
    }

    @Override
    public void callbackAddressToHybrid(Uri data) {
        JSONObject jsonResult = new JSONObject();
        // With no Uri the page gets ret false and errcode 1; otherwise wrapContactJson turns the
        // Uri into the data field and errcode is 0.
        if (data == null) {
            try {
                jsonResult.put("ret", false);
                jsonResult.put("data", "");
                jsonResult.put("errmsg", "");
                jsonResult.put("errcode", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackToH5(chooseContactFromAddressbookCallbackName, jsonResult);
            return;
        }
        try {
            jsonResult.put("ret", true);
            jsonResult.put("data", H5BusinessPlugin.wrapContactJson(h5Activity, data));
            jsonResult.put("errmsg", "");
            jsonResult.put("errcode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callBackToH5(chooseContactFromAddressbookCallbackName, jsonResult);
    }

    @Override
    public void readContact() {
        // Picking from the phone-number content Uri returns a Uri for a single phone data row
        // rather than for a whole contact.
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        Fragment h5Fragment = this.h5Fragment;
        // With no fragment nothing starts and the stored callback is never answered.
        if (h5Fragment != null) {
            h5Fragment.startActivityForResult(intent, 65282);
        }
    }
}
