/*
 * Turns a JS "Notification.post" call into an Android broadcast. The notification name becomes the
 * intent action and the info string becomes the "notificationInfo" extra; no callback is ever
 * sent.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.FoundationContextHolder;
import unnamed.CRNBridgeMethod;

public class CRNNotificationPlugin implements CRNPlugin{

    @CRNBridgeMethod("post")
    public void post(Activity activity, String function, ReadableMap param, Callback callback){
        NotificationParams notificationParams = ReactNativeJson.convertToPOJO(param,NotificationParams.class);
        Intent notification = new Intent(notificationParams.notificationName);
        notification.putExtra("notificationInfo",notificationParams.notificationInfo);
        Context context = FoundationContextHolder.context;
        if (context != null) {
            // Setting the package limits delivery to receivers in this app's own package. If
            // FoundationContextHolder holds no context, nothing is broadcast and the call ends
            // silently.
            notification.setPackage(context.getPackageName());
            context.sendBroadcast(notification);
        }
    }

    @Override
    public String getPluginName() {
        return "Notification";
    }

    public static class NotificationParams{
        public String notificationName;
        public String notificationInfo;
    }
}
