package ctrip.android.pushsdkv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stores the push tokens that the phone makers' channels hand out. Each channel's token is kept
 * under its prefix (XM_, HW_, OP_, VI_, MZ_, GL_), and the newest one is the push token.
 */
public class StorageUtil {
    private static final String SP_NAME = "ctrip_push_token";
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_PREFIX = "token_";

    private static SharedPreferences getSP(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the token (already carrying its channel prefix) as the channel's and as the newest.
     */
    public static void savePushToken(Context context, String token, String prefix) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        // One apply writes both keys together, so the newest-token entry and the channel's entry
        // stay in step. apply writes to disk in the background.
        getSP(context).edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_PREFIX + (prefix == null ? "" : prefix), token)
                .apply();
    }

    /**
     * The newest token saved, or "" when none was.
     */
    public static String getPushToken(Context context) {
        if (context == null) {
            return "";
        }
        // The last token saved by any channel, with its prefix, e.g. "XM_" followed by the reg id.
        return getSP(context).getString(KEY_TOKEN, "");
    }

    /**
     * The token of one channel, or "" when it gave none.
     */
    public static String getPushToken(Context context, String prefix) {
        if (context == null) {
            return "";
        }
        return getSP(context).getString(KEY_PREFIX + (prefix == null ? "" : prefix), "");
    }

    /**
     * True when some channel has given a token.
     */
    public static boolean hasTokens(Context context) {
        // Checks only the newest-token key, so one saved token from any channel is enough.
        return !TextUtils.isEmpty(getPushToken(context));
    }
}
