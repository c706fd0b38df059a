/*
 * Builds, shows and removes the incoming-call notification, and times it out.
 * showInCallNotification gets the notification from createInCallNotification, which first
 * registers the high-importance channel, then hands it to CToastSupport under tag
 * "VOIP_IN_CALL_TAG" and id 100 and starts a timer on a main-looper Handler. When the timer fires
 * after timeoutMillis, it calls cancelInCallNotification, which stops the timer, removes the
 * tagged notification and then removes other active notifications whose title and text match the
 * configured AppInfo values. Static mutable fields shared by every call (suppressNotification,
 * insistent, fullScreenIntentEnabled, timeoutMillis, handler) change how these steps behave.
 * Manufacturer checks and notification-setting queries support these decisions.
 */
package ctrip.voip.callkit.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import ctrip.voip.uikit.ui.VoipReceiveActivity;

import unnamed.DrawableResourceIds;
import unnamed.StringLookup;
import unnamed.CallkitStrings;
import ctrip.android.pushsdk.PushConfig;
import unnamed.ColorRes3;
import androidx.core.app.NotificationCompat;
import unnamed.VoipCallManager;
import unnamed.CToastSupport;
import unnamed.AppContext;
import unnamed.FloatPermissionChecker;
import unnamed.AppInfo;

/**
 * 来电通知
 */
public class NotificationUtils {
    public static boolean active = true;
    public static String channelId = "trip_voip_incl";
    public static String channelName = "Voip InCall";
    /**
     * When true, createInCallNotification adds FLAG_INSISTENT to the built notification, so its
     * sound repeats until the notification is cancelled or the user opens it.
     */
    public static boolean insistent = false;
    /**
     * Checked only at the start of showInCallNotification; the cancel and timeout paths still run
     * while it is set.
     */
    public static boolean suppressNotification = false;  // 是否禁用掉通知栏通知
    /**
     * Delay in milliseconds before the timeout runnable cancels the notification; the default
     * 60000 gives 60 seconds.
     */
    public static int timeoutMillis = 60000;  // 来电的超时时间
    /**
     * Created lazily on the main looper by scheduleTimeout; cancelTimeout clears every callback
     * and message on it, so anything else posted here would be dropped too.
     */
    public static Handler handler = null;
    /**
     * In Android's format the first value is the delay and then off/on lengths alternate: start at
     * 0 ms, vibrate 250, pause 250, vibrate 250. The same array goes to both the builder and the
     * channel.
     */
    public static final long[] vibrationPattern = new long[]{0, 250, 250, 250};

    public enum PushType {
        OP("OP"),
        CP("CP"),
        CP2("CP2"),
        GG("GG"),
        SP("SP"),
        Other("Other")
        ;

        String name;

        PushType(String name) {
            this.name = name;
        }

        /**
         * Matches case-insensitively against each constant's name, so "cp2" gives CP2. A null or
         * empty string and any unknown value such as "XX" all give Other.
         */
        public static PushType fromString(String name) {
            if (TextUtils.isEmpty(name)) return Other;

            PushType[] types = PushType.values();
            for (PushType type : types) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Other;
        }
    }

    public static PushConfig getPushConfig() {
        return null;
    }

    /**
     * This check and the four manufacturer checks below compare Build.MANUFACTURER
     * case-insensitively and return false when it is null.
     */
    public static boolean isOppoDevice() {
        if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            return true;
        }
        return false;
    }

    public static boolean isRealmeDevice() {
        if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equalsIgnoreCase("realme")) {
            return true;
        }
        return false;
    }

    public static boolean isXiaomiDevice() {
        if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return true;
        }
        return false;
    }

    public static boolean isVivoDevice() {
        if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungDevice() {
        if (Build.MANUFACTURER != null &&
                Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            return true;
        }
        return false;
    }

    /**
     * Counts the NONE, PRIORITY and ALARMS interruption filters as do-not-disturb; ALL or UNKNOWN
     * gives false, as does a null context or a missing NotificationManager.
     */
    public static boolean isDoNotDisturbEnabled(Context context) {
        if (context == null) return false;

        boolean enabled = false;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int currentInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
            switch (currentInterruptionFilter) {
                case NotificationManager.INTERRUPTION_FILTER_NONE:
                case NotificationManager.INTERRUPTION_FILTER_PRIORITY:
                case NotificationManager.INTERRUPTION_FILTER_ALARMS:
                    enabled = true;
                    break;
                default:
                    enabled = false;
                    break;
            }
        }
        return enabled;
    }

    public static boolean areAppNotificationsEnabled(Context context) {
        // Defaults to true when the context or the manager is unavailable, so callers assume
        // notifications are allowed when this cannot check.
        if (context == null) return true;

        boolean enabled = true;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            enabled = notificationManager.areNotificationsEnabled();
        }
        return enabled;
    }

    public static boolean isFloatingEnabled() {
        return false;
    }

    /**
     * Off by default. A full-screen intent is attached only when this is true and, on API 34 and
     * later, the system also allows full-screen intents; the flag is also reported in the call
     * feedback.
     */
    public static boolean fullScreenIntentEnabled = false;
    public static void showInCallNotification(Context context, String targetUid, String callType, String bizType) {
        // Returns before posting, before the timeout and before the report, so a suppressed call
        // leaves no timer running.
        if (suppressNotification == true) return;

        // 显示通知栏
        CToastSupport manager = CToastSupport.from(context);
        Notification notification = createInCallNotification(context, targetUid, callType, bizType);
        // cancelInCallNotification removes exactly this tag and id pair.
        manager.notify("VOIP_IN_CALL_TAG", 100, notification);

        // Replaces any pending timeout, so each new incoming call gets a full timeoutMillis
        // window.
        scheduleTimeout();

        if (!FloatPermissionChecker.hasPermission(context)) {
            FloatPermissionChecker.requestPermission(context);
        }

        // report情况
        boolean canUseFullScreenIntent = true;
        // The system check exists only from API 34 (UPSIDE_DOWN_CAKE); below that the value stays
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                canUseFullScreenIntent = notificationManager.canUseFullScreenIntent();
            }
        }
        VoipCallManager.getInstance().reportCallFeedback(fullScreenIntentEnabled, canUseFullScreenIntent);
    }

    public static Notification createInCallNotification(Context context, String targetUid, String callType, String bizType) {
        // The channel must exist before the builder posts to channelId on Android 8.0 and later.
        createNotificationChannel(context);

        int iconResId = FloatPermissionChecker.isTripApp() ? DrawableResourceIds.uikit_trip_voip_avatar : DrawableResourceIds.uikit_ctrip_voip_avatar;

        // A configured icon overrides the app-dependent default unless AppInfo reports -1.
        if (AppInfo.getNotificationIconRes() != -1) {
            iconResId = AppInfo.getNotificationIconRes();
        }

        // The title is the configured notification title when it is non-empty, otherwise the
        // default title.
        String callerName = "";
        if (!TextUtils.isEmpty(AppInfo.getNotificationTitle())) {
            callerName = AppInfo.getNotificationTitle();
        } else {
            callerName =  AppInfo.getDefaultTitle(context);
        }

        String incallNotificationTitle = !TextUtils.isEmpty(AppInfo.getNotificationText()) ?
                AppInfo.getNotificationText() :
                StringLookup.get(CallkitStrings.uikit_key_voip_incall_invite_title, context.getString(CallkitStrings.uikit_incall_invite_title));

        // Example: a title text "X" becomes the content text "X...".
        String incallNotificationSubtitle = String.format("%s...", incallNotificationTitle);

        // Tapping the notification opens VoipReceiveActivity with the caller name and
        // "from_notification" as the source.
        Intent intent = VoipReceiveActivity.getIntent(context,
                targetUid,
                callType,
                callerName,
                "from_notification");

        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE is added from API 23; apps targeting Android 12 or later must state
        // mutability for each PendingIntent.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
        // with this call's extras, so the latest call's details win.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingFlags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(callerName)
                .setContentText(incallNotificationSubtitle)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(vibrationPattern)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        // An ongoing notification cannot be swiped away by the user; vivo, OPPO and realme devices
        // are left dismissible.
        if (!isVivoDevice()
                && !isOppoDevice()
                && !isRealmeDevice()) {
            // vivo、OPPO、realme 以外的机型设为常驻通知
            builder.setOngoing(true);
        }

        CToastSupport notificationManager = CToastSupport.from(context);
        boolean needFullscreenIntent = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                needFullscreenIntent = nm.canUseFullScreenIntent();
            }
        }
        if (fullScreenIntentEnabled == true && needFullscreenIntent == true) {
            PendingIntent pendingFullscreenIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setFullScreenIntent(pendingFullscreenIntent, true);
        }


        builder.setCategory(Notification.CATEGORY_CALL);

        builder.setSmallIcon(iconResId);
        builder.setColor(context.getResources().getColor(ColorRes3.uikit_trip_feed_back_commit_button_background_enable));

        Notification notification = builder.build();

        // FLAG_INSISTENT is set on the built Notification's raw flags, so it has to come after
        // build().
        if (insistent) {
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        return notification;
    }

    public static void cancelInCallNotification() {
        // The timer is stopped first so a pending timeout cannot fire again after a manual cancel;
        // if AppContext.context is null, only this step runs.
        cancelTimeout();

        if (AppContext.context != null) {
            CToastSupport.from(AppContext.context).cancel("VOIP_IN_CALL_TAG", 100);
        } else {
            return;
        }
        // 主动取消时,对于非**tag**id 来电的,手工移除
        cancelMatchingNotifications(AppInfo.getNotificationTitle(), AppInfo.getNotificationText());
    }

    /**
     * Scans the active notifications and cancels each one whose "android.title" and "android.text"
     * extras both equal the given strings exactly. Notifications missing either extra are skipped.
     * Any exception is printed and ends the scan.
     */
    public static void cancelMatchingNotifications(String callerName, String msg) {
        if (AppContext.context == null) {
            // 没有初始化
            return;
        }
        try {
            if (TextUtils.isEmpty(callerName) || TextUtils.isEmpty(msg)) {
                return;
            }
            CToastSupport notificationManager = CToastSupport.from(AppContext.context);
            StatusBarNotification[] notes = getActiveStatusBarNotifications(AppContext.context);
            if (notes == null || notes.length <= 0) {
                return;
            }
            for (StatusBarNotification note : notes) {
                String title = note.getNotification().extras.getString("android.title");
                String text = note.getNotification().extras.getString("android.text");
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                    continue;
                }
                if (title.equals(callerName) && text.equals(msg)) {
                    notificationManager.cancel(note.getTag(), note.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NotificationManager.getActiveNotifications lists only the calling app's notifications. This
     * returns null when the manager is missing or the call throws; callers treat null like an
     * empty array.
     */
    public static StatusBarNotification[] getActiveStatusBarNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }
        try {
            return notificationManager.getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On Android 8.0 and later the system keeps a channel's sound, vibration and lights from its
     * first creation and ignores later changes to them, so new values here need a new channelId.
     * Earlier versions take these settings from the builder.
     */
    public static void createNotificationChannel(Context context) {
        // >=8.0 notificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(vibrationPattern);

            // The device's default ringtone, played with ringtone usage on the ring stream so it
            // follows ringer volume rather than notification volume.
            Uri defaultShakeUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                    setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).
                    setLegacyStreamType(AudioManager.STREAM_RING).
                    build();
            notificationChannel.setSound(defaultShakeUri, audioAttributes);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The notification-permission bar hook the call-history screen reaches through the plugin bridge
     * (creating and re-attaching the bar): this app shows no such bar, so there is nothing to set up.
     */
    public static void setUpPermissionBar() {
    }

    public static void setActive(boolean enable) {
        active = enable;
    }

    /**
     * Affects only later calls to showInCallNotification; a notification already shown stays.
     */
    public static void setSuppressNotification(boolean suppress) {
        suppressNotification = suppress;
    }

    // 设置/取消来电超时
    public static void scheduleTimeout() {
        // Clearing first keeps at most one timeout pending on the shared handler.
        cancelTimeout();

        if (handler == null) {
            // The main looper makes the timeout run on the UI thread, whichever thread scheduled
            // it.
            handler = new Handler(Looper.getMainLooper());
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // cancelInCallNotification calls cancelTimeout again, which only clears an
                    // already empty queue.
                    cancelInCallNotification();
                }
            }, timeoutMillis);
        }
    }

    public static void cancelTimeout() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, not just
            // the timeout runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
