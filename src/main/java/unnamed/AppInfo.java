package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import ctrip.voip.callkit.bean.CallEnvironment;

/**
 * The call SDK's settings for this process, set once by the host app's CallManager from its
 * VoipManagerConfig and read by the call pages and the notifications. The settings themselves are
 * CallConfig's (the same values VoipCallManager and HTTPManager read); this adds the
 * notification and voice-assistant settings of the call pages.
 */
public final class AppInfo extends CallConfig {
    private static int port;
    private static boolean agcEnabled;
    private static boolean voiceAssistantEnabled;
    private static String notificationText;

    /**
     * Static access only.
     */
    private AppInfo() {
    }

    public static void setPort(int value) {
        port = value;
    }

    /**
     * The app's name from its manifest label, for when the host app set none.
     */
    public static String resolveAppLabel(Context context) {
        // Returns "" rather than null, so callers can use the result directly.
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Missing application info or a missing label also gives "".
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * The same value as getEnvironment.
     */
    public static CallEnvironment getCallEnvironment() {
        return getEnvironment();
    }

    public static void setAgcEnabled(boolean value) {
        agcEnabled = value;
    }

    public static boolean isVoiceAssistantEnabled() {
        return voiceAssistantEnabled;
    }

    /** The incoming-call notification's icon: the incoming-call avatar, -1 for the built-in one. */
    public static int getNotificationIconRes() {
        return getServerPort();
    }

    /** The incoming-call notification's title: the default caller name. */
    public static String getNotificationTitle() {
        return getServerHost();
    }

    /** The incoming-call notification's text, or null for the localized "incoming call". */
    public static String getNotificationText() {
        return notificationText;
    }

    /** The notification title when no caller name is set: the app's name. */
    public static String getDefaultTitle(Context context) {
        // A non-empty label set by the host app wins. Otherwise the manifest label is used, or ""
        // when neither exists.
        return !TextUtils.isEmpty(getAppLabel()) ? getAppLabel() : resolveAppLabel(context);
    }
}
