/*
 * Runs a bindable foreground service that keeps a call notification showing. Each start command
 * builds the notification from the intent's action and promotes the service to foreground under
 * the fixed id 5. Destroy and timeout both take it out of foreground, and binding hands callers
 * this live instance through the inner binder.
 */
package ctrip.voip.uikit.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import unnamed.NotificationFactory;

public class VoIPNotificationService extends Service {

    public static String actionReceiveCall = "ACTION_RECEIVE_CALL";
    public static String actionCallConnected = "CALL_CONNECTED";

    public final LocalBinder binder= new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a connected call, so the flag passed on is true;
        // ACTION_RECEIVE_CALL or any other action gives false.
        String action = intent != null ? intent.getAction() : actionCallConnected;
        Notification notification = NotificationFactory.buildNotification(this,actionCallConnected.equals(action));
        // From Android 11 the microphone service type is declared so the service may keep using
        // the microphone while in foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(5,notification,ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        }else{
            startForeground(5,notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTimeout(int startId) {
        stopForeground(true);
        stopSelf();
        super.onTimeout(startId);
    }

    public class LocalBinder extends Binder {
        public VoIPNotificationService getService() {
            return VoIPNotificationService.this;
        }
    }
}
