/*
 * Turns a JS notification into an Android broadcast whose action is the given name, with the info
 * string from the options as the "notificationInfo" extra, sent only to the app's own package.
 */
package ctrip.android.reactnative.modules;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeNotificationSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

import unnamed.ReactJsonConverter;

@ReactModule(name = NativeNotificationModule.NAME)
public class NativeNotificationModule extends NativeNotificationSpec {
    public static final String NAME = "Notification";

    public NativeNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void post(String name, ReadableMap options) {
        NotificationInfo info = ReactJsonConverter.convertToBean(options, NotificationInfo.class);
        // When conversion returns null, the broadcast still goes out with a null extra.
        if (info == null) {
            info = new NotificationInfo();
        }
        Intent intent = new Intent(name);
        intent.putExtra("notificationInfo", info.info);
        Context context = FoundationContextHolder.context;
        // Without a foundation context the notification is dropped silently.
        if (context != null) {
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Options bean for post(); its single field becomes the broadcast extra.
     */
    @ProguardKeep
    static public class NotificationInfo {
        public String info; // 描述信息
    }
}
