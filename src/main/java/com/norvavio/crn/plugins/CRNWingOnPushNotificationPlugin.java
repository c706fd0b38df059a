/*
 * Reads and writes the push activity setting for bridge callers and reports whether system
 * notifications are on. The setting lives behind a content provider URI. synchronizePushFlag
 * writes it, logs the change to tag manager and UBT, and syncs the subscription status, while
 * getPushFlag reads it back.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

import java.util.HashMap;

import unnamed.AppDeviceInfoUtil;
import unnamed.LogUtil;
import unnamed.CToastSupport;

public class CRNWingOnPushNotificationPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnPushNotification";
    }

    @CRNBridgeMethod("checkPermissions")
    public void checkPermissions(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        boolean isEnable = CToastSupport.getInstance(activity).areNotificationsEnabled();
        // Replies 1 when notifications are enabled and 0 when they are disabled.
        callback.invoke(isEnable ? 1 : 0);
    }

    @CRNBridgeMethod("synchronizePushFlag")
    public void synchronizePushFlag(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        HashMap<String, Object> params = map.toHashMap();
        try {
            // Only the string "0" turns the setting on; any other value, or a missing key, stores
            // false, and a non-string value throws and is logged.
            String isClosed = (String)params.get("isClosed");
            Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
            ContentValues cv = new ContentValues();
            cv.put("enableActivity", "0".equals(isClosed));
            activity.getContentResolver().update(uri, cv, null, null);
            TagManagerUtil.pushScreenNameEvent("Click_\u6d3b\u52d5\u901a\u77e5_Message", "MessageSetting_Screen", "Message");
            UBTUtil.pushUBTEventData("0".equals(isClosed) ? "log_push_activity_opened" : "log_push_activity_closed", "setting", "app-push");

            AppDeviceInfoUtil.syncSubscribeStatus("app_push_setting");
            // The settings dialog is shown only when the user turned the setting on while
            // notifications are disabled at system level.
            if("0".equals(isClosed) && !CToastSupport.getInstance(activity).areNotificationsEnabled())
                PermissionUtil.showSettingDialog(activity, activity.getString(R.string.notification_permission_message));
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }

    @CRNBridgeMethod("getPushFlag")
    public void getPushFlag(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        Cursor cursor;
        // Without a row the flag stays 1. The reply is inverted against the stored value, 0 when
        // enableActivity is 1 and otherwise 1, so it has the same sense as isClosed in
        // synchronizePushFlag.
        int flag = 1;
        Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
        cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            flag = cursor.getInt(cursor.getColumnIndex("enableActivity"));
        }
        // The cursor is closed whether or not it held a row.
        if(cursor != null)
            cursor.close();
        callback.invoke(flag == 1 ? 0 : 1);
    }
}
