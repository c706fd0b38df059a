/*
 * On Android O and later it first makes sure the low-importance channel exists, then builds an
 * ongoing call-category notification. The notification uses the app's label as its title and the
 * app's icon as its small icon. The connected flag chooses which activity the tap opens and
 * whether a chronometer runs.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds the ongoing notification of the VoIP foreground service. Tapping it opens the call
 * screen: the dialing page once the call is connected, the receive page while it rings.
 */
public class NotificationFactory {

    private static final String CHANNEL_ID = "trip_voip_service";
    private static final String CHANNEL_NAME = "Voip Service";
    private static final String DIALING_ACTIVITY = "ctrip.voip.uikit.ui.VoipDialingActivity";
    private static final String RECEIVE_ACTIVITY = "ctrip.voip.uikit.ui.VoipReceiveActivity";

    public static Notification buildNotification(Context context, boolean connected) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it is missing, so later builds reuse it; with a
            // null manager this step is skipped.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }

        Intent intent = new Intent();
        // NEW_TASK is needed to start an activity from a context that is not an activity, and
        // SINGLE_TOP reuses the call screen when it is already on top.
        intent.setClassName(context, connected ? DIALING_ACTIVITY : RECEIVE_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flag exists only from API 23; on Android 12 and later a PendingIntent must state
            // whether it is mutable.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The dialing and receive intents name different components, so each gets its own
        // PendingIntent even with request code 0; FLAG_UPDATE_CURRENT refreshes one that already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setUsesChronometer(connected)
                .build();
    }
}
