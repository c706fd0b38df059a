package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings and device checks of the call pages: the kit's UI style and options, layout direction,
 * overlay / notification / accessibility state, window colours and lock-screen display.
 */
public class FloatPermissionChecker {

    /**
     * One private preferences file holds both notification keys, so their values survive restarts
     * of the app.
     */
    private static final String PREFS = "voip_uikit_settings";
    private static final String KEY_NOTIFICATION_PERMISSION_TIME = "notification_permission_time";
    private static final String KEY_NOTIFICATION_PERMISSION_REQUESTED = "notification_permission_requested";
    /**
     * The activity gets this code in onRequestPermissionsResult, with the results for every
     * permission asked in one request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1993;
    /**
     * 10 * 1000L = 10,000 ms. Because acquire is given this timeout, the lock is released on its
     * own and no caller releases it.
     */
    private static final long WAKE_LOCK_TIMEOUT_MS = 10 * 1000L;

    /**
     * Trip style of the pages (Trip colours and avatars) instead of the base Ctrip style.
     */
    private static boolean tripTheme = false;
    private static String bizType = "";
    private static int maxCount;
    private static boolean immersive;
    private static boolean autoPlayEnabled;
    private static boolean hapticEnabled;
    private static boolean animationEnabled = true;
    private static boolean notificationServiceEnabled = true;

    // ---- UI style and options ----

    public static boolean isTripBizType() {
        return tripTheme;
    }

    public static boolean isTripTheme() {
        return tripTheme;
    }

    public static boolean isTripApp() {
        return tripTheme;
    }

    public static void setBizType(String type) {
        // Null is stored as "", so getBizType never returns null.
        bizType = type == null ? "" : type;
    }

    public static String getBizType() {
        return bizType;
    }

    public static void setMaxCount(int count) {
        maxCount = count;
    }

    public static void setImmersive(boolean enabled) {
        immersive = enabled;
    }

    public static void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    public static boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public static void setHapticEnabled(boolean enabled) {
        hapticEnabled = enabled;
    }

    public static boolean isHapticEnabled() {
        return hapticEnabled;
    }

    public static boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public static boolean isNotificationServiceEnabled() {
        return notificationServiceEnabled;
    }

    /**
     * Before Android 12 a foreground service may be started from the background, so the call
     * service can be started at once.
     */
    public static boolean shouldStartServiceDirectly() {
        // S is API 31. From then on, starting a foreground service from the background can be
        // refused.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    /**
     * The call pages load only drawable:// avatars, so no image loader has to be set up.
     */
    public static void initImageLoader() {
    }

    public static void getDefaultConfig() {
        initImageLoader();
    }

    // ---- layout direction ----

    public static boolean isRtl() {
        // This reads the default locale on every call, so a language change at runtime applies on
        // the next call.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    /**
     * True for a right-to-left language: the pages are then laid out from the right.
     */
    public static boolean isDimBackground() {
        return isRtl();
    }

    // ---- accessibility and font ----

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = accessibilityManager(context);
        // A null context or a missing service counts as disabled.
        return am != null && am.isEnabled();
    }

    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager am = accessibilityManager(context);
        // Touch exploration only counts while accessibility as a whole is on.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale above 1.3 counts as large. Exactly 1.3 does not.
        return context != null && context.getResources().getConfiguration().fontScale > 1.3f;
    }

    private static AccessibilityManager accessibilityManager(Context context) {
        if (context == null) {
            return null;
        }
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * The feedback page cannot be shown over an activity that is going away.
     */
    public static boolean isFeedbackBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // ---- overlay permission ----

    public static boolean canDrawOverlays(Context context) {
        if (context == null) {
            return false;
        }
        // Before Android 6 (M) the overlay permission comes with the install, so no check is made.
        // A null context gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean canDrawOverlays() {
        // If AppContext.context is null, this gives false.
        return canDrawOverlays(AppContext.context);
    }

    public static boolean canDrawOverlaysGlobally() {
        return canDrawOverlays(AppContext.context);
    }

    public static boolean hasPermission(Context context) {
        return canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user allows this app to draw over other apps.
     */
    public static void requestPermission(Context context) {
        // Before M there is no settings page to open, and the permission is already held.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // The context may not be an activity. Starting an activity from any other context
            // without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- notification permission ----

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Asks once: only while notifications are off and the user has not been asked before.
     */
    public static boolean shouldRequestNotificationPermission(Context context) {
        // Once notifications are on, this never asks, whether or not the user was asked before.
        if (context == null || isNotificationEnabled(context)) {
            return false;
        }
        // Only markNotificationPermissionRequested sets this flag. Until it is called, this keeps
        // returning true while notifications are off.
        return !prefs(context).getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false);
    }

    public static void markNotificationPermissionRequested(Context context) {
        if (context != null) {
            // apply writes in the background, but a read right after already sees true.
            prefs(context).edit().putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, true).apply();
        }
    }

    public static void recordNotificationPermissionTime() {
        if (AppContext.context != null) {
            // The time is stored in wall-clock milliseconds. Nothing is written when
            // AppContext.context is null.
            prefs(AppContext.context).edit().putLong(KEY_NOTIFICATION_PERMISSION_TIME, System.currentTimeMillis()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Asks for the permissions a call needs that are not granted yet: the microphone, and from
     * Android 13 notifications.
     */
    public static void checkPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Before that,
        // it is not asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        // When both permissions are granted nothing is requested, so no result callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    // ---- current activity ----

    public static Activity getCurrentActivity() {
        return ActivityRegistry.getCurrentActivity();
    }

    // ---- window ----

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            Window window = activity.getWindow();
            // The bar colour only shows while the window draws the system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

    public static void setStatusAndNavigationBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setNavigationBarColor(activity, color);
    }

    /**
     * Lets an incoming-call page show over the lock screen and turn the screen on.
     */
    @SuppressWarnings("deprecation")
    public static void showOverLockScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // From 8.1 (O_MR1), these activity calls replace the window flags used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // This is set on both paths, so the screen stays on while this window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Wakes the screen for an incoming call; the lock is released by itself after 10 s.
     */
    @SuppressWarnings("deprecation")
    public static void acquireWakeLock(Context context) {
        if (context == null) {
            return;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A screen that is already on is not woken again.
            if (pm != null && !pm.isInteractive()) {
                // ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on. Without it, the lock
                // only keeps an already lit screen on.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "voip:incoming_call");
                wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
            }
        } catch (Exception e) {
            // If creating or acquiring the lock fails, it is only logged, and the screen stays as
            // it was.
            e.printStackTrace();
        }
    }
}
