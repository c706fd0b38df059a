package ctrip.android.pushsdkv2.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Notification helpers of the push channels.
 */
public class NotificationUtils {
    public static final String DEFAULT_CHANNEL_ID = "ctrip_push_default";

    /**
     * Creates the default notification channel (Android O and later) that channel pushes post
     * to, named channelName; recreating it is harmless.
     */
    public static void createDefaultChannel(Context context, String channelName) {
        // Notification channels exist only from Android O, so on older versions nothing is done.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // An empty name falls back to the channel id as the name the user sees.
        String name = TextUtils.isEmpty(channelName) ? DEFAULT_CHANNEL_ID : channelName;
        // The id is the same on every call, so a repeat call updates the name only and the
        // importance stays as first set.
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }
}
